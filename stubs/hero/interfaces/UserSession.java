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

public class UserSession extends EngineSession {

	UserSession() throws CreateException {
	}

	/** The names of the projects whose name holds "_instance". */
	public Collection getInstancesListNames() {
		Collection names = new ArrayList();
		for (Iterator it = projectNames().iterator(); it.hasNext();) {
			String name = (String)it.next();
			if (name.indexOf("_instance") >= 0) {
				names.add(name);
			}
		}
		return names;
	}

	/** The names of the project's ready and anticipable nodes. */
	public Collection getToDoList(String projectName) throws HeroException {
		return nodeNames(projectName, 1, 2);
	}
}
