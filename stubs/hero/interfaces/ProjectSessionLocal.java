/*
 * Stand-in for the Bonita workflow engine (hero.*), which no package registry serves: only the
 * members this project calls, working in memory on the data file described in EngineSession.
 */
package hero.interfaces;

import hero.util.HeroException;

import javax.ejb.CreateException;

import org.w3c.dom.Element;

public class ProjectSessionLocal extends EngineSession {

	private Element project;

	ProjectSessionLocal() throws CreateException {
	}

	public void initProject(String projectName) throws HeroException {
		project = project(projectName);
	}

	/** A node of the project given to initProject. */
	public BnNodeValue getNodeValue(String nodeName) throws HeroException {
		Element node = named(project, "node", nodeName);
		return new BnNodeValue(node.getAttribute("name"), Integer.parseInt(node.getAttribute("state")));
	}
}
