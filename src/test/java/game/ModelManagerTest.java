/*
 * Tests the round rules by calling playRound directly with hand-made moves, without run() or any
 * network traffic. Player 0 is the only human and the master, and a listener collects every
 * announced message so its order can be checked.
 */
package game;

import static config.Config.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.TileMap;
import model.components.Gem;
import model.components.Player;
import model.components.Settable;
import network.StartInformation;

import org.junit.After;
import org.junit.Test;

/**
 * The rules of a round, as ModelManager applies them to the moves of the players
 */
public class ModelManagerTest {
	private ModelManager model;
	private Player[] players;
	private List<String> messages = new ArrayList<String>();

	public ModelManagerTest() throws Exception {
		model = new ModelManager(new StartInformation("GO", "230.0.0.1", 0, PLAYERS.clone(), new boolean[] {false, true, true, true}));
		players = model.getMap().getPlayers();
		model.register(new ModelListener() {
			public PlayerMovedMessage modelStateModified(TileMap map, long elapsedTime, int state, int roundTicker) {
				return null;
			}

			public void displayMessage(String message, long duration, int offsetY) {
				messages.add(message);
			}
		});
	}

	@After
	public void stop() {
		// stop also stops the ComManager the constructor opened.
		model.stop();
	}

	/** plays one round where player i moves in directions[i] */
	private void play(int... directions) {
		ArrayList<PlayerMovedMessage> moves = new ArrayList<PlayerMovedMessage>();
		// The moves are listed from the highest player number down, so playRound has to sort them.
		for (int i = directions.length - 1; i >= 0; i--)
			moves.add(new PlayerMovedMessage(i, directions[i]));
		model.playRound(moves);
	}

	private void startRunning() {
		// Player 0's READY makes everyone ready. Round stays 0 because run() never runs, so round
		// % 4 picks Alice to infect.
		play(READY, STILL, STILL, STILL);
	}

	private List<Settable> settables() {
		List<Settable> list = new ArrayList<Settable>();
		for (Iterator<Settable> it = model.getMap().getSettables(); it.hasNext();)
			list.add(it.next());
		return list;
	}

	/**
	 * A gem at the player's exact spot lies inside the 48-pixel touch box.
	 */
	private Gem gemOn(Player player, int type) {
		Gem gem = new Gem(type);
		gem.setX(player.getX());
		gem.setY(player.getY());
		model.getMap().addSettable(gem);
		return gem;
	}

	@Test
	public void playersMoveByTheirDirectionAndAWallStopsOnlyItsAxis() {
		players[2].setHealth(0);
		// UP_RIGHT is 9, so (9-1)%3-1 gives +1 on x and 1-(9-1)/3 gives -1 on y. DOWN_LEFT is 1
		// and gives -1 and +1, and the wall below keeps player 3 at y 848 while x loses 20.
		for (int round = 0; round < 4; round++)
			play(UP_RIGHT, STILL, RIGHT, DOWN_LEFT);
		// 5 pixels a round on each axis; the wall above stops the fourth step up
		assertEquals(92, players[0].getX(), 0.01);
		assertEquals(65, players[0].getY(), 0.01);
		assertEquals(0, players[0].getVelocityY(), 0);
		assertEquals(1160, players[1].getX(), 0.01);
		assertEquals("the dead don't move", 72, players[2].getX(), 0.01);
		assertEquals(1160 - 20, players[3].getX(), 0.01);
		assertEquals(848, players[3].getY(), 0.01);
	}

	@Test
	public void warmUpLastsUntilEveryoneIsReadyThenAPlayerIsInfected() {
		play(STILL, STILL, STILL, STILL);
		assertFalse(players[0].isReady());
		assertFalse(players[0].isInfected());
		startRunning();
		assertTrue(players[0].isReady());
		// READY zeroes the speed, so player 0 stays at x 72 in the round he gets ready.
		assertEquals(72, players[0].getX(), 0.01);
		assertTrue(players[0].isInfected());
		assertEquals("[Alice is infected!]", messages.toString());
	}

	@Test
	public void alivePlayersTakeLifeAndRadarGemsButNotDeathMarks() {
		Gem life = gemOn(players[0], Gem.LIFE);
		Gem radar = gemOn(players[0], Gem.RADAR);
		Gem mark = gemOn(players[0], Gem.DEAD);
		Gem lifeOfTheDead = gemOn(players[1], Gem.LIFE);
		players[0].setHealth(50);
		players[1].setHealth(0);
		// Player 0 takes both gems in one round, so health goes 50 + 25 = 75; the dead player 1
		// takes nothing.
		play(STILL, STILL, STILL, STILL);
		assertEquals(75, players[0].getHealth());
		assertTrue(players[0].isRadar());
		assertFalse(settables().contains(life));
		assertFalse(settables().contains(radar));
		assertTrue(settables().contains(mark));
		assertTrue(settables().contains(lifeOfTheDead));
	}

	@Test
	public void theInfectedInfectByTouchAndEachDeathScoresTheAliveUntilNoOneIsInfected() throws Exception {
		startRunning();
		// 40 pixels apart is under the 48-pixel box, so the touch infects player 1.
		players[1].setX(players[0].getX() + 40);
		players[1].setY(players[0].getY());
		play(STILL, STILL, STILL, STILL);
		assertTrue(players[1].isInfected());
		assertFalse(players[2].isInfected());

		players[0].setHealth(1);
		Thread.sleep(700); // the next runs of its PlayerDieTimerTask
		assertFalse(players[0].isAlive());
		// The first round after the death adds a DEAD gem at player 0's spot as the last settable
		// and gives a point to each player still alive.
		play(STILL, STILL, RIGHT, STILL);
		assertTrue(settables().get(settables().size() - 1).getType() == Gem.DEAD);
		assertEquals(players[0].getX(), settables().get(settables().size() - 1).getX(), 0);
		assertEquals(0, players[0].getScore());
		assertEquals(1, players[1].getScore());
		assertEquals(1, players[2].getScore());
		assertEquals("still running", 72 + 5, players[2].getX(), 0.01);

		players[1].setHealth(0);
		// Player 1's death gives player 2 a second point and ends the game, so in the next round
		// player 2 gets no speed.
		play(STILL, STILL, STILL, STILL);
		assertEquals(2, players[2].getScore());
		play(STILL, STILL, RIGHT, STILL);
		assertEquals("the game has ended", 72 + 5, players[2].getX(), 0.01);
		assertEquals("[Alice is infected!, Bob is infected!, Alice is dead!, Bob is dead!]", messages.toString());
	}
}
