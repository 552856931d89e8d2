/*
 * Holds a project name and four Hashtables, each replaced whole by its setter. Each getter builds
 * a new Vector from its table's values, so keys are dropped and order follows Hashtable iteration
 * rather than insertion order.
 */
package mc.formgenerator.bonita;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Contains informations about todolists and activitylists.
 */
public class Worklist implements Serializable
{
	private String projectName = null;
	
	/**
	 * All four tables start empty, so a getter called before its setter returns an empty Vector.
	 */
	private Hashtable todoListReady = new Hashtable();
	private Hashtable todoListAnti = new Hashtable();
	private Hashtable activityListAnti = new Hashtable();
	private Hashtable activityListExec = new Hashtable();
	 
	public Worklist(){}

	public String getProjectName() {
		return projectName ;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	public Vector getTodoListReady() {
		return new Vector(todoListReady.values());
	}

	/**
	 * Stores the given table itself; passing null makes the matching getter throw
	 * NullPointerException.
	 */
	public void setTodoListReady(Hashtable todoListReady) {
		this.todoListReady = todoListReady;
	}
	
	public Vector getTodoListAnti() {
		return new Vector(todoListAnti.values());
	}

	public void setTodoListAnti(Hashtable todoListAnti) {
		this.todoListAnti = todoListAnti;
	}

	public Vector getActivityListAnti() {
		return new Vector(activityListAnti.values());
	}

	public void setActivityListAnti(Hashtable activityListAnti) {
		this.activityListAnti = activityListAnti;
	}
	
	public Vector getActivityListExec() {
		return new Vector(activityListExec.values());
	}

	public void setActivityListExec(Hashtable activityListExec) {
		this.activityListExec = activityListExec;
	}
	
}
