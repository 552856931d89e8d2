package mc.formgenerator.bonita;

import java.util.HashMap;

/**
 * An activity of a project: the project's name and properties, plus the activity's name and its
 * properties, property id to value.
 */
public class DataActivity extends DataProject {

	private String activityName = null;

	private HashMap activityProperties = new HashMap();

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public HashMap getActivityProperties() {
		return activityProperties;
	}

	public void setActivityProperties(HashMap activityProperties) {
		this.activityProperties = activityProperties;
	}
}
