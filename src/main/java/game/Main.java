/*
 * Starts the program by creating a ScreenManager, the game's window; main does nothing else.
 */
package game;

import gui.graphics.ScreenManager;

public class Main {

	public static void main(String[] args) {
		new ScreenManager();
	}
}
