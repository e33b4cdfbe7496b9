package game;

import java.util.TimerTask;

import model.components.Player;

/**
 * Takes one point of health from the player at each run while he is infected
 */
public class PlayerDieTimerTask extends TimerTask {

	private Player player;

	public PlayerDieTimerTask(Player player) {
		this.player = player;
	}

	@Override
	public void run() {
		if (player.isInfected()) {
			player.changeHealth(-1);
		}
	}
}
