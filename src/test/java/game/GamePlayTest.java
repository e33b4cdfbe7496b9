/*
 * Runs two clients against a real negotiation server in one JVM and plays two game loops side by
 * side, each with its own window, model thread and ViewManager, joined the way GameThread joins
 * them. A Record listener beside each view logs, for every round, each player's position as the
 * model saw it before playing that round, along with the latest state and round number. The tests
 * press keys in the windows and compare the two records, which shows whether the peers stay in
 * lockstep through moves, infection and death, a player leaving, and stray multicast datagrams.
 */
package game;

import static gui.graphics.UiTestHelper.*;
import static org.junit.Assert.*;

import config.Config;

import gui.graphics.IntroPane;
import gui.graphics.ScreenManager;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import model.TileMap;
import model.components.Gem;
import model.components.Player;
import model.components.Settable;
import network.StartInformation;
import network.TcpNegotiationClient;
import network.TcpNegotiationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Two players joined to a server play one game, each in his window, as GameThread joins
 * the classes, with a listener beside each view that records what the model tells it
 */
public class GamePlayTest {
	private TcpNegotiationServer server;
	private ScreenManager[] windows = new ScreenManager[2];
	private ModelManager[] models = new ModelManager[2];
	private Record[] records = {new Record(), new Record()};

	/**
	 * Returns null as its move, and run() keeps the move of the last listener in the list, so
	 * Record must not be the last one registered.
	 */
	static class Record implements ModelListener {
		/**
		 * Stays -1 until the first round reaches the listener, so it matches no game state before
		 * then.
		 */
		volatile int state = -1;
		volatile int round;
		/**
		 * Keyed by round, written by the model thread and read by the test thread. Each value has
		 * one "x,y " entry per player in array order, so split(" ")[1] is player 1.
		 */
		Map<Integer, String> positions = new ConcurrentHashMap<Integer, String>();

		public PlayerMovedMessage modelStateModified(TileMap map, long elapsedTime, int state, int roundTicker) {
			String s = "";
			for (Player p : map.getPlayers())
				s += p.getX() + "," + p.getY() + " ";
			positions.put(roundTicker, s);
			this.state = state;
			round = roundTicker;
			return null;
		}

		public void displayMessage(String message, long duration, int offsetY) {
		}
	}

	/** another class than PlayerMovedMessage, which tells when it is read */
	static class Stray implements Serializable {
		/**
		 * Set only if a receiver deserializes a Stray, so a false value shows that the datagram
		 * was skipped unread.
		 */
		static volatile boolean read;

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			read = true;
			in.defaultReadObject();
		}
	}

	@Before
	public void join() throws Exception {
		server = new TcpNegotiationServer(new ScreenManager());
		server.start();
		// Each client connects on its own thread because connect returns its StartInformation only
		// after the server launches the game.
		final StartInformation[] infos = new StartInformation[2];
		for (int i = 0; i < 2; i++) {
			final int id = i;
			windows[i] = new ScreenManager();
			// The loop waits for the server to count this client before it changes the name, so
			// Ann joins first as player 0 and Ben joins second.
			Config.setPlayerName(i == 0 ? "Ann" : "Ben");
			new Thread() {
				public void run() {
					infos[id] = new TcpNegotiationClient(windows[id]).connect("127.0.0.1");
				}
			}.start();
			waitFor("player " + i, new Callable<Boolean>() {
				public Boolean call() {
					return server.getWaitingPlayers() == id + 1;
				}
			});
		}
		// Config is static and shared by every test in the JVM, so the default name is put back.
		Config.setPlayerName("DEFAULT");
		server.launch();
		waitFor("GO", new Callable<Boolean>() {
			public Boolean call() {
				return infos[0] != null && infos[1] != null;
			}
		});
		for (int i = 0; i < 2; i++)
			models[i] = new ModelManager(infos[i]);
		for (int i = 0; i < 2; i++) {
			final ModelManager model = models[i];
			// Registered before the view is built, so that any listener the view adds comes later
			// and its move is the one run() sends.
			model.register(records[i]);
			new ViewManager(windows[i], model).setStartInfo(infos[i].getPlayerID(), model.getMap());
			new Thread() {
				public void run() {
					// run() loops until stop(), so the test thread stays free to press keys and
					// poll.
					model.run();
				}
			}.start();
		}
	}

	@After
	public void close() throws Exception {
		for (int i = 0; i < 2; i++) {
			// A window whose menu bar is back has already left the game, as after the escape test,
			// so only models still in play are stopped.
			if (windows[i].getFrame().getJMenuBar() == null)
				models[i].stop();
		}
		server.stopServer();
		closeAll(windows[0]);
	}

	/**
	 * Holding the key for 300 ms spans about fifteen 20 ms rounds before the release.
	 */
	private void press(int window, int keyCode) throws Exception {
		key(windows[window].getFrame(), KeyEvent.KEY_PRESSED, keyCode);
		Thread.sleep(300);
		key(windows[window].getFrame(), KeyEvent.KEY_RELEASED, keyCode);
	}

	private Player player(int window, int i) {
		return models[window].getMap().getPlayers()[i];
	}

	@Test
	public void theArrowKeysMoveTheOwnPlayerAlikeInBothWindowsAndTheCpuPlayersMove() throws Exception {
		// Window 1 shows the name the server gave player 0, which proves Ann joined first; with ID
		// 0, window 0 is the master.
		assertEquals("Ann", player(1, 0).getName());
		assertTrue(player(0, 2).isCPU() && player(0, 3).isCPU() && !player(0, 1).isCPU());
		// Ben is player 1 in window 1 and starts at x 1160. The key stays down until his x drops
		// below that.
		key(windows[1].getFrame(), KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
		waitFor("the own player to move left", new Callable<Boolean>() {
			public Boolean call() {
				return player(1, 1).getX() < 1160;
			}
		});
		key(windows[1].getFrame(), KeyEvent.KEY_RELEASED, KeyEvent.VK_LEFT);
		// Only the master, window 0, makes up the CPU moves. The wait ends once either CPU player
		// leaves its start at 72,848 or 1160,848.
		waitFor("the CPU players to move", new Callable<Boolean>() {
			public Boolean call() {
				return player(0, 2).getX() != 72 || player(0, 2).getY() != 848 || player(0, 3).getX() != 1160 || player(0, 3).getY() != 848;
			}
		});
		// Window 0 showing player 1 off 1160.0 in a round that both windows have recorded means
		// Ben's move reached the other peer.
		waitFor("the move to reach the other window", new Callable<Boolean>() {
			public Boolean call() {
				int last = Math.min(records[0].round, records[1].round) - 1;
				return last >= 0 && !records[0].positions.get(last).split(" ")[1].startsWith("1160.0,");
			}
		});
		// Every round that both windows have recorded, from round 0 on, must show the same
		// positions in each.
		int rounds = Math.min(records[0].round, records[1].round);
		for (int round = 0; round < rounds; round++)
			assertEquals("round " + round, records[0].positions.get(round), records[1].positions.get(round));
	}

	@Test
	public void onceBothAreReadyTheInfectedDieAndTheGameEndsAlikeInBothWindows() throws Exception {
		// The CPU players are ready from the start. Both windows therefore leave the waiting state
		// in the same round, and round % 4 picks the same player to infect in each.
		press(0, KeyEvent.VK_SPACE);
		press(1, KeyEvent.VK_SPACE);
		waitFor("the game to run", new Callable<Boolean>() {
			public Boolean call() {
				return records[0].state == Config.STATE_RUNNING && records[1].state == Config.STATE_RUNNING;
			}
		});
		// Each poll drops every infected player to 1 health in both windows alike, so the next
		// point lost ends them, including anyone infected later.
		waitFor("the end of the game", new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < 4; i++) {
					for (int window = 0; window < 2; window++) {
						if (player(window, i).isInfected())
							player(window, i).setHealth(1);
					}
				}
				return records[0].state == Config.STATE_ENDGAME && records[1].state == Config.STATE_ENDGAME;
			}
		});
		// Each death adds a point to every player still alive in that model, so the scores agree
		// only if both windows saw the same deaths.
		for (int i = 0; i < 4; i++)
			assertEquals(player(0, i).getScore(), player(1, i).getScore());
		// A death mark is the DEAD gem that playRound leaves where a player died.
		boolean marked = false;
		for (Iterator<Settable> it = models[1].getMap().getSettables(); it.hasNext();)
			marked |= it.next().getType() == Gem.DEAD;
		assertTrue("a dead player's mark is on the map", marked);
	}

	@Test
	public void escapeBringsOnePlayerBackToTheIntroPaneWhileTheOtherPlaysOn() throws Exception {
		press(0, KeyEvent.VK_ESCAPE);
		waitFor("the intro pane", new Callable<Boolean>() {
			public Boolean call() {
				// The menu bar is gone during play, so its return shows that this window is back
				// at the menu.
				return pane(windows[0]) instanceof IntroPane && windows[0].getFrame().getJMenuBar() != null;
			}
		});
		// Another 100 rounds in window 1 show that its loop no longer waits for the moves of the
		// player who left.
		final int round = records[1].round;
		waitFor("the other to play on", new Callable<Boolean>() {
			public Boolean call() {
				return records[1].round > round + 100;
			}
		});
		// Window 1 takes over as master and makes up player 0's moves, which turns that player
		// into a CPU.
		assertTrue(models[1].isMaster());
		assertTrue(player(1, 0).isCPU());
	}

	@Test
	public void datagramsThatAreNoMoveAreSkippedUnreadWhileBothPlayOnTogether() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(new Stray());
		out.close();
		DatagramSocket socket = new DatagramSocket();
		for (byte[] data : new byte[][] {bytes.toByteArray(), "hello".getBytes()})
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(server.getMulticastGroupIP()), 4444));
		socket.close();
		// The larger of the two round counts is the baseline, so both windows must pass it.
		final int round = Math.max(records[0].round, records[1].round);
		waitFor("both to play on", new Callable<Boolean>() {
			public Boolean call() {
				return records[0].round > round + 200 && records[1].round > round + 200;
			}
		});
		// No human was turned into a CPU, so neither model lost a player's moves over the bad
		// datagrams.
		assertFalse("the other class was read", Stray.read);
		assertFalse("a human was made a CPU player", player(0, 1).isCPU() || player(1, 0).isCPU());
	}
}
