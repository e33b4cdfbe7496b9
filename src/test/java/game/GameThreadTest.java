/*
 * Drives GameThread through the menus the way a user would. A host window can start a server and a
 * player window joins it, and the test checks the panes, texts and menu item states at each step.
 */
package game;

import static gui.graphics.UiTestHelper.*;
import static org.junit.Assert.*;

import config.Config;

import gui.graphics.IntroPane;
import gui.graphics.ScreenManager;
import gui.graphics.WaitingPane;

import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

/**
 * Joining a game from the menu, as a user does
 */
public class GameThreadTest {
	private ScreenManager host = new ScreenManager();
	private ScreenManager player = new ScreenManager();

	/**
	 * JUnit builds a new instance for each test, so every test aims at a server on this machine.
	 */
	public GameThreadTest() {
		Config.setServerIP("127.0.0.1");
	}

	@After
	public void close() throws Exception {
		closeAll(host);
	}

	private void waitForText(final ScreenManager window, final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				// GameThread's finally block enables the join item again, so waiting for the item
				// as well as the text shows the thread has ended.
				return text(window).startsWith(text) && menuItem(window, "Simulator", "Join Simulation").isEnabled();
			}
		});
	}

	@Test
	public void joinWithNoServerShowsComErrorAndCanBeTriedAgain() throws Exception {
		click(player, "Simulator", "Join Simulation");
		waitForText(player, "Com ERROR");
		player.displayIntroPane();
		// A failed join leaves the item usable, so a second try reaches the same error.
		click(player, "Simulator", "Join Simulation");
		waitForText(player, "Com ERROR");
	}

	@Test
	public void joinWaitsForLaunchThenPlaysUntilEscapeWhileLateClientsGetFull() throws Exception {
		click(host, "Simulator", "Start TCP Server");
		waitFor("the server", new Callable<Boolean>() {
			public Boolean call() {
				return pane(host) instanceof WaitingPane;
			}
		});
		click(player, "Simulator", "Join Simulation");
		waitFor("the human players", new Callable<Boolean>() {
			public Boolean call() {
				return text(player).equals("Connected! waiting for game to start\nhuman players: \n#1 Alice(you)\n");
			}
		});
		// The join item stays disabled while the client waits for the launch.
		assertFalse(menuItem(player, "Simulator", "Join Simulation").isEnabled());

		click(host, "Server Running!", "Launch");
		waitFor("the game", new Callable<Boolean>() {
			public Boolean call() {
				return player.getFrame().getJMenuBar() == null && pane(player) == null;
			}
		});
		// A join after the launch is refused, and the status FULL reaches the error pane.
		click(host, "Simulator", "Join Simulation");
		waitForText(host, "FULL");

		key(player.getFrame(), KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE);
		waitFor("the intro pane", new Callable<Boolean>() {
			public Boolean call() {
				return pane(player) instanceof IntroPane && menuItem(player, "Simulator", "Join Simulation").isEnabled();
			}
		});
	}
}
