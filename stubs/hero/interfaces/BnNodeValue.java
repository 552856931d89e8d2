/*
 * Stand-in for the Bonita workflow engine (hero.*), which no package registry serves: only the
 * members this project calls, working in memory on the data file described in EngineSession.
 */
package hero.interfaces;

public class BnNodeValue {

	private String name;
	private int state;

	public BnNodeValue(String name, int state) {
		this.name = name;
		this.state = state;
	}

	public String getName() {
		return name;
	}

	/** 1 ready, 2 anticipable, 4 executing, 5 anticipating. */
	public int getState() {
		return state;
	}
}
