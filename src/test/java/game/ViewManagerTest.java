/*
 * Builds a ViewManager on a model whose scores would sort players 3 and 2 ahead of the rest. It
 * hands the view one ENDGAME round, then checks that each player still sits at the index of its
 * ID.
 */
package game;

import static org.junit.Assert.*;

import config.Config;

import gui.graphics.ScreenManager;

import model.components.Player;
import network.StartInformation;

import org.junit.Test;

public class ViewManagerTest {

	@Test
	public void theScoreTableLeavesThePlayersInTheirPlaces() throws Exception {
		ScreenManager window = new ScreenManager();
		ModelManager model = new ModelManager(new StartInformation("GO", "230.0.0.1", 0, Config.PLAYERS.clone(), new boolean[] {false, true, true, true}));
		ViewManager view = new ViewManager(window, model);
		view.setStartInfo(0, model.getMap());
		Player[] players = model.getMap().getPlayers();
		players[3].setScore(2);
		players[2].setScore(1);
		// Called directly, as run() would call it, with the end state.
		view.modelStateModified(model.getMap(), Config.ROUND_TIME, Config.STATE_ENDGAME, 0);
		for (int i = 0; i < players.length; i++)
			assertEquals(i, players[i].getID());
		model.stop();
		window.getFrame().dispose();
	}
}
