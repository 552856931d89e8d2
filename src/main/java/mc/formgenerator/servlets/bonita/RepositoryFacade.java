/*
 * Records and looks up saved forms in an XML repository file that is parsed once into a DOM when
 * the facade is built. Lookups scan the form elements for an exact match on project, version and
 * activity; an empty activity stands for the project's own form. Saving adds a form element only
 * when no match exists, then rewrites the whole file from the in-memory document, so later lookups
 * on the same facade see the new entry without reparsing.
 */
package mc.formgenerator.servlets.bonita;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Keeps track of the saved forms in repository.xml: one form element a saved form, with its
 * project, version, activity (empty for the project's own form) and the path of its xform.xhtml
 * relative to the webapp root.
 */
public class RepositoryFacade {

	private String repositoryPath = null;
	/**
	 * In-memory copy that every lookup reads and every new entry changes before the file is
	 * rewritten.
	 */
	private Document repository = null;

	public RepositoryFacade(String repositoryPath)
		throws IOException, SAXException, ParserConfigurationException {
		this.repositoryPath = repositoryPath;
		// Parsing here means a missing or malformed file fails the constructor rather than a later
		// call.
		repository = new DocumentBuilderFactoryImpl().newDocumentBuilder().parse(new File(repositoryPath));
	}

	public String getProjectFormPath(String projectName, String projectVersion) {
		return getFormPath(projectName, projectVersion, "");
	}

	/**
	 * Takes the activity before the version, unlike setActivityFormPath.
	 */
	public String getActivityFormPath(String projectName, String activityName, String projectVersion) {
		return getFormPath(projectName, projectVersion, activityName);
	}

	public void setProjectFormPath(String projectName, String projectVersion) throws IOException {
		setFormPath(projectName, projectVersion, "");
	}

	public void setActivityFormPath(String projectName, String projectVersion, String activityName) throws IOException {
		setFormPath(projectName, projectVersion, activityName);
	}

	private Element getForm(String projectName, String projectVersion, String activityName) {
		// getElementsByTagName searches the whole tree in document order, so form elements at any
		// depth count, and the first match wins.
		NodeList forms = repository.getDocumentElement().getElementsByTagName("form");
		for (int i = 0; i < forms.getLength(); i++) {
			Element form = (Element)forms.item(i);
			// getAttribute gives "" for a missing attribute, so a form with no activity attribute
			// matches a project lookup.
			if (form.getAttribute("project").equals(projectName)
					&& form.getAttribute("version").equals(projectVersion)
					&& form.getAttribute("activity").equals(activityName)) {
				return form;
			}
		}
		return null;
	}

	private String getFormPath(String projectName, String projectVersion, String activityName) {
		Element form = getForm(projectName, projectVersion, activityName);
		// Null means no form is recorded for these three keys.
		return (form == null) ? null : form.getAttribute("path");
	}

	// A form saved again keeps its entry; a new one is added and the file written back.
	private void setFormPath(String projectName, String projectVersion, String activityName) throws IOException {
		if (getForm(projectName, projectVersion, activityName) != null) {
			return;
		}
		// For project "order", version "1.0" and activity "check", with "/" as separator, the
		// stored path is "/web/xforms/order/1.0/check/xform.xhtml"; without an activity it ends
		// "/order/1.0/xform.xhtml".
		String path = File.separator + "web" + File.separator + "xforms" + File.separator + projectName + File.separator + projectVersion + File.separator;
		if (!activityName.equals("")) {
			path = path + activityName + File.separator;
		}
		Element form = repository.createElement("form");
		form.setAttribute("project", projectName);
		form.setAttribute("version", projectVersion);
		form.setAttribute("activity", activityName);
		form.setAttribute("path", path + "xform.xhtml");
		repository.getDocumentElement().appendChild(form);

		// Indented UTF-8 XML, one space per level, replacing the file's whole contents.
		OutputFormat of = new OutputFormat("XML", "UTF-8", true);
		of.setIndent(1);
		of.setIndenting(true);
		FileOutputStream output = new FileOutputStream(repositoryPath);
		try {
			new XMLSerializer(output, of).serialize(repository);
		} finally {
			// Closing in finally releases the file even when serialization throws.
			output.close();
		}
	}
}
