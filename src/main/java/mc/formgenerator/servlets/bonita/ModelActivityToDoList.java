/*
 * Holds one project's to-do list for a JSP view: process records the project name, then fetches
 * the list from a newly created remote user session and stores both for the getters to read.
 */
package mc.formgenerator.servlets.bonita;

import hero.interfaces.UserSession;
import hero.interfaces.UserSessionHome;
import hero.interfaces.UserSessionUtil;
import hero.util.HeroException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.naming.NamingException;

public class ModelActivityToDoList {
	
	private String projectName = null;

	private Collection toDoList = null;

	public Collection getToDoList() {
		return toDoList;
	}

	public void setToDoList(Collection collection) {
		toDoList = collection;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String theProjectName) {
		this.projectName = theProjectName;
	}
	
	private Collection getBonitaToDoList(String projectName) 
		throws HeroException, RemoteException, CreateException, NamingException {
		UserSessionHome userh = UserSessionUtil.getHome();
		UserSession usersession = userh.create();
			
		Collection collectionToDoList = new ArrayList();
		try {
			// A HeroException from this lookup is dropped, so the caller gets the empty ArrayList
			// made above; other failures, such as from creating the session, still propagate out
			// of process.
			collectionToDoList = usersession.getToDoList(projectName);
		} catch(HeroException e) {
		} 
		return collectionToDoList;
	}
	
	public void process(String theProjectName) 
		throws RemoteException, HeroException, CreateException, NamingException
	{
		setProjectName(theProjectName);
		setToDoList(getBonitaToDoList(theProjectName));
	}
}
