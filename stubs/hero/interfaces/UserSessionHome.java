/*
 * Stand-in for the Bonita workflow engine (hero.*), which no package registry serves: only the
 * members this project calls, working in memory on the data file described in EngineSession.
 */
package hero.interfaces;

import javax.ejb.CreateException;

public class UserSessionHome {

	public UserSession create() throws CreateException {
		return new UserSession();
	}
}
