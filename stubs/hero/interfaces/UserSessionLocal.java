/*
 * Stand-in for the Bonita workflow engine (hero.*), which no package registry serves: only the
 * members this project calls, working in memory on the data file described in EngineSession.
 */
package hero.interfaces;

import hero.util.HeroException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.CreateException;

public class UserSessionLocal extends EngineSession {

	UserSessionLocal() throws CreateException {
	}

	/** Every project of the engine. */
	public Collection getProjectList() {
		Collection projects = new ArrayList();
		for (Iterator it = projectNames().iterator(); it.hasNext();) {
			projects.add(new BnProjectLightValue((String)it.next()));
		}
		return projects;
	}

	/** The names of the project's ready and anticipable nodes. */
	public Collection getToDoList(String projectName) throws HeroException {
		return nodeNames(projectName, 1, 2);
	}

	/** The names of the project's executing and anticipating nodes. */
	public Collection getActivityList(String projectName) throws HeroException {
		return nodeNames(projectName, 4, 5);
	}
}
