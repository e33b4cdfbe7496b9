package gui.input;

/**
 * An action of the player (move, exit...) that one or more keys trigger
 */
public class GameAction {

	public static final int NORMAL = 0;
	// isPressed reports only the initial press of the key, once for each press
	public static final int DETECT_INITIAL_PRESS_ONLY = 1;

	private final String name;
	private final int behaviour;
	private boolean held;
	private int presses;

	public GameAction(String name) {
		this(name, NORMAL);
	}

	public GameAction(String name, int behaviour) {
		this.name = name;
		this.behaviour = behaviour;
	}

	public synchronized void press() {
		if (!held) {
			presses++;
		}
		held = true;
	}

	public synchronized void release() {
		held = false;
	}

	public synchronized boolean isPressed() {
		if (behaviour == DETECT_INITIAL_PRESS_ONLY) {
			if (presses == 0) {
				return false;
			}
			presses--;
			return true;
		}
		return held;
	}
}
