package game;

import config.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import model.TileMap;
import model.components.Gem;
import model.components.Player;
import model.components.Settable;
import network.ComManager;
import network.StartInformation;
import network.Ticker;

/**
 * ModelManager represents the model of the MVC: it runs the rounds of the game.
 * Every peer computes the same world from the same moves, which the Ticker collects round by round.
 */
public class ModelManager implements Model {
	private static final int SIZE = 48; // players and gems are boxes of this size in pixels
	private static final long MESSAGE_DURATION = 2000;

	private CopyOnWriteArrayList<ModelListener> listeners = new CopyOnWriteArrayList<ModelListener>();
	private TileMap map;
	private Player[] players;
	private boolean[] deathMarked; // the dead whose mark is on the map
	private int playerID;
	private boolean master;
	private Ticker ticker;
	private ComManager comManager;
	private volatile boolean running = true;
	private int state = Config.STATE_WAITING;
	private int round = 0;

	public ModelManager(StartInformation startInfo) throws IOException {
		playerID = startInfo.getPlayerID();
		map = new TileMap(startInfo.getPlayers());
		map.loadMap();
		players = map.getPlayers();
		deathMarked = new boolean[players.length];
		for (int i = 0; i < players.length; i++) {
			players[i].setCPU(startInfo.getCpu()[i]);
			players[i].setReady(startInfo.getCpu()[i]); // CPU players are ready from the start
		}
		master = playerID == 0; // the first human to join
		ticker = new Ticker(players.length, playerID, this);
		comManager = new ComManager(startInfo.getMulticastGroupIP(), ticker);
	}

	/**
	 * runs the rounds until stop: sends the local move (and the CPU moves when master),
	 * then plays the moves of all the players for the round
	 */
	public void run() {
		while (running) {
			long roundStart = System.currentTimeMillis();
			PlayerMovedMessage move = null;
			for (ModelListener listener : listeners) {
				move = listener.modelStateModified(map, Config.ROUND_TIME, state, round);
			}
			if (!running)
				break;
			move.setRound(round);
			move.setMasterNb(master ? playerID : -1);
			ticker.add(move);
			comManager.sendPlayerMovedMessage(move);
			if (master) {
				for (int i = 0; i < players.length; i++) {
					if (players[i].isCPU())
						sendCpuMessage(i);
				}
			}
			playRound(ticker.nextLoop(round));
			round++;
			long left = Config.ROUND_TIME - (System.currentTimeMillis() - roundStart);
			if (left > 0) {
				try {
					Thread.sleep(left);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * applies the moves of a round and updates the world by the round time
	 */
	void playRound(ArrayList<PlayerMovedMessage> moves) {
		Collections.sort(moves, new Comparator<PlayerMovedMessage>() {
			@Override
			public int compare(PlayerMovedMessage m1, PlayerMovedMessage m2) {
				return m1.getPlayerNumber() - m2.getPlayerNumber();
			}
		});
		for (PlayerMovedMessage move : moves) {
			Player player = players[move.getPlayerNumber()];
			int dir = move.getDirection();
			if (dir == Config.READY && state == Config.STATE_WAITING)
				player.setReady(true);
			if (dir == Config.READY || !player.isAlive() || state == Config.STATE_ENDGAME) {
				player.setVelocityX(0);
				player.setVelocityY(0);
			} else { // keypad numbering: the column gives x (left, none, right), the row y (down, none, up)
				player.setVelocityX(player.getMaxSpeed() * ((dir - 1) % 3 - 1));
				player.setVelocityY(player.getMaxSpeed() * (1 - (dir - 1) / 3));
			}
		}

		for (Player player : players) {
			float x = player.getX() + player.getVelocityX() * Config.ROUND_TIME;
			if (isFree(x, player.getY()))
				player.setX(x);
			else
				player.collideHorizontal();
			float y = player.getY() + player.getVelocityY() * Config.ROUND_TIME;
			if (isFree(player.getX(), y))
				player.setY(y);
			else
				player.collideVertical();
			if (player.isAlive())
				takeGems(player);
		}

		if (state == Config.STATE_WAITING) {
			boolean allReady = true;
			for (Player player : players)
				allReady &= player.isReady();
			if (allReady) {
				state = Config.STATE_RUNNING;
				infect(players[round % players.length]);
			}
		} else if (state == Config.STATE_RUNNING) {
			for (Player infected : players) {
				for (Player healthy : players) {
					if (infected.isInfected() && healthy.isAlive() && !healthy.isInfected() && touching(infected, healthy))
						infect(healthy);
				}
			}
			boolean anyInfected = false;
			for (int i = 0; i < players.length; i++) {
				if (!players[i].isAlive() && !deathMarked[i]) {
					deathMarked[i] = true;
					Gem mark = new Gem(Gem.DEAD);
					mark.setX(players[i].getX());
					mark.setY(players[i].getY());
					map.addSettable(mark);
					for (Player alive : players) {
						if (alive.isAlive())
							alive.setScore(alive.getScore() + 1);
					}
					announce(players[i].getName() + " is dead!", 50);
				}
				anyInfected |= players[i].isInfected();
			}
			if (!anyInfected)
				state = Config.STATE_ENDGAME;
		}
	}

	private void takeGems(Player player) {
		Iterator<Settable> it = map.getSettables();
		while (it.hasNext()) {
			Settable gem = it.next();
			if (gem.getType() != Gem.DEAD && touching(player, gem)) {
				it.remove();
				if (gem.getType() == Gem.LIFE)
					player.changeHealth(25);
				else
					player.setRadar(true);
			}
		}
	}

	private void infect(Player player) {
		player.setInfected(true);
		announce(player.getName() + " is infected!", 0);
	}

	private void announce(String message, int offsetY) {
		for (ModelListener listener : listeners)
			listener.displayMessage(message, MESSAGE_DURATION, offsetY);
	}

	private boolean touching(Settable s1, Settable s2) {
		return Math.abs(s1.getX() - s2.getX()) < SIZE && Math.abs(s1.getY() - s2.getY()) < SIZE;
	}

	/**
	 * @return true if a box at x, y overlaps no wall tile
	 */
	private boolean isFree(float x, float y) {
		for (int tileX = Config.pixelsToTiles((int) x); tileX <= Config.pixelsToTiles((int) x + SIZE - 1); tileX++) {
			for (int tileY = Config.pixelsToTiles((int) y); tileY <= Config.pixelsToTiles((int) y + SIZE - 1); tileY++) {
				if (!map.isFree(tileX, tileY))
					return false;
			}
		}
		return true;
	}

	/**
	 * makes up the move of player i for the current round, as the master, and hands it to the ticker.
	 * A human whose move is made up has left: the CPU plays him from then on.
	 */
	public void sendCpuMessage(int i) {
		players[i].setCPU(true);
		PlayerMovedMessage move = new PlayerMovedMessage(i, players[i].getDirection(Config.ROUND_TIME));
		move.setRound(round);
		move.setMasterNb(playerID);
		ticker.add(move);
	}

	public void register(ModelListener listener) {
		listeners.add(listener);
	}

	public void unregister(ModelListener listener) {
		listeners.remove(listener);
	}

	public void stop() {
		running = false;
		comManager.stop();
	}

	public int getNbPlayers() {
		return players.length;
	}

	public TileMap getMap() {
		return map;
	}

	public ComManager getComManager() {
		return comManager;
	}

	public boolean isMaster() {
		return master;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}
}
