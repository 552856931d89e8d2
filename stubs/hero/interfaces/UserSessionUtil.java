/*
 * Stand-in for the Bonita workflow engine (hero.*), which no package registry serves: only the
 * members this project calls, working in memory on the data file described in EngineSession.
 */
package hero.interfaces;

import javax.naming.NamingException;

public class UserSessionUtil {

	public static UserSessionHome getHome() throws NamingException {
		return new UserSessionHome();
	}

	public static UserSessionLocalHome getLocalHome() throws NamingException {
		return new UserSessionLocalHome();
	}
}
