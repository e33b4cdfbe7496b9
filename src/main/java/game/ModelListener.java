package game;

import model.TileMap;

/**
 * What the model tells of each round, and asks for the local player's move
 */
public interface ModelListener {

	public PlayerMovedMessage modelStateModified(TileMap map, long elapsedTime, int state, int roundTicker);

	public void displayMessage(String message, long duration, int offsetY);
}
