/*
 * Stand-in for the Bonita workflow engine (hero.*), which no package registry serves: only the
 * members this project calls, working in memory on the data file described in EngineSession.
 */
package hero.util;

public class HeroException extends Exception {

	public HeroException(String message) {
		super(message);
	}
}
