package mc.formgenerator.bonita;

import java.util.HashMap;

/**
 * A project's name and its properties, property id to value, as DocumentParser reads and writes
 * them.
 */
public class DataProject {

	private String projectName = null;

	private HashMap projectProperties = new HashMap();

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public HashMap getProjectProperties() {
		return projectProperties;
	}

	public void setProjectProperties(HashMap projectProperties) {
		this.projectProperties = projectProperties;
	}
}
