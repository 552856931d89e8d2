/*
 * Stand-in for the Bonita workflow engine (hero.*), which no package registry serves: only the
 * members this project calls, working in memory on the data file described in EngineSession.
 */
package hero.util;

public class StrutsProjectValue {

	private String name;

	public StrutsProjectValue(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
