/*
 * Stand-in for the Bonita workflow engine (hero.*), which no package registry serves: only the
 * members this project calls, working in memory on the data file described in EngineSession.
 */
package hero.interfaces;

import hero.util.StrutsProjectValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.CreateException;

public class AllProjectsSessionLocal extends EngineSession {

	AllProjectsSessionLocal() throws CreateException {
	}

	/** Every project of the engine. */
	public Collection getProjects() {
		Collection projects = new ArrayList();
		for (Iterator it = projectNames().iterator(); it.hasNext();) {
			projects.add(new StrutsProjectValue((String)it.next()));
		}
		return projects;
	}
}
