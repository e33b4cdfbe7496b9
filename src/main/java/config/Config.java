package config;

import java.util.Random;

/**
 * Constants and settings shared by the whole game
 */
public class Config {
	// game states
	public static final int STATE_WAITING = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_ENDGAME = 2;

	// directions, numbered as on a numeric keypad
	public static final int READY = 0;
	public static final int DOWN_LEFT = 1;
	public static final int DOWN = 2;
	public static final int DOWN_RIGHT = 3;
	public static final int LEFT = 4;
	public static final int STILL = 5;
	public static final int RIGHT = 6;
	public static final int UP_LEFT = 7;
	public static final int UP = 8;
	public static final int UP_RIGHT = 9;

	// names of the players, also the base names of their images
	public static final String[] PLAYERS = {"Alice", "Bob", "Carol", "Dave"};

	// time in millis by which one round advances the game
	public static final int ROUND_TIME = 20;

	private static final int TILE_SIZE = 64;

	public static final Random rand = new Random();

	private static String serverIP = "localhost";
	private static String playerName = "DEFAULT";

	public static int tilesToPixels(int tiles) {
		return tiles * TILE_SIZE;
	}

	public static int pixelsToTiles(int pixels) {
		return Math.floorDiv(pixels, TILE_SIZE);
	}

	public static String getServerIP() {
		return serverIP;
	}

	public static void setServerIP(String ip) {
		serverIP = ip;
	}

	public static String getPlayerName() {
		return playerName;
	}

	public static void setPlayerName(String name) {
		playerName = name;
	}
}
