package game;

import config.Config;

import gui.graphics.ScreenManager;

import java.io.IOException;

import network.StartInformation;
import network.TcpNegotiationClient;

/**
 * Joins the server, then plays the game once it starts
 */
public class GameThread extends Thread {
	private ScreenManager window;

	/**
	 * @param window the window of the game
	 * @param mode given by the menu, not used
	 */
	public GameThread(ScreenManager window, int mode) {
		this.window = window;
	}

	public void run() {
		try {
			StartInformation startInfo = new TcpNegotiationClient(window).connect(Config.getServerIP());
			if (startInfo.getStatus().equals("GO")) {
				ModelManager model = new ModelManager(startInfo);
				new ViewManager(window, model).setStartInfo(startInfo.getPlayerID(), model.getMap());
				model.run();
			} else {
				window.displayErrorPane(startInfo.getStatus());
			}
		} catch (IOException e) {
			window.displayErrorPane(e.toString());
		} finally {
			window.getMenu().getMenu(0).getItem(0).setEnabled(true);
		}
	}
}
