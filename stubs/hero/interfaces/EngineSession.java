/*
 * Stand-in for the Bonita workflow engine (hero.*), which no package registry serves: only the
 * members this project calls, working in memory on the data file described in EngineSession.
 */
package hero.interfaces;

import hero.util.HeroException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * What every session of the stand-in shares: the engine's projects and their nodes, read when the
 * session is created from the XML file named by the system property hero.data (by default
 * stubs/hero-data.xml):
 * &lt;engine&gt;&lt;project name="..."&gt;&lt;node name="..." state="1"/&gt;...&lt;/project&gt;...&lt;/engine&gt;
 */
abstract class EngineSession {

	private Element engine;

	EngineSession() throws CreateException {
		try {
			File data = new File(System.getProperty("hero.data", "stubs/hero-data.xml"));
			engine = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data).getDocumentElement();
		} catch (Exception e) {
			throw new CreateException("Cannot read the engine data: " + e.getMessage());
		}
	}

	Collection projectNames() {
		Collection names = new ArrayList();
		NodeList projects = engine.getElementsByTagName("project");
		for (int i = 0; i < projects.getLength(); i++) {
			names.add(((Element)projects.item(i)).getAttribute("name"));
		}
		return names;
	}

	Element project(String projectName) throws HeroException {
		return named(engine, "project", projectName);
	}

	/** The names of the project's nodes that are in either of the two states. */
	Collection nodeNames(String projectName, int state1, int state2) throws HeroException {
		Collection names = new ArrayList();
		NodeList nodes = project(projectName).getElementsByTagName("node");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element node = (Element)nodes.item(i);
			int state = Integer.parseInt(node.getAttribute("state"));
			if (state == state1 || state == state2) {
				names.add(node.getAttribute("name"));
			}
		}
		return names;
	}

	static Element named(Element parent, String tag, String name) throws HeroException {
		NodeList elements = parent.getElementsByTagName(tag);
		for (int i = 0; i < elements.getLength(); i++) {
			if (((Element)elements.item(i)).getAttribute("name").equals(name)) {
				return (Element)elements.item(i);
			}
		}
		throw new HeroException("Unknown " + tag + ": " + name);
	}
}
