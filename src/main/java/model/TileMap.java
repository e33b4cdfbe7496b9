package model;

import config.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import model.components.Gem;
import model.components.Player;
import model.components.Settable;

public class TileMap {
	
	private String[][] tiles; // Tableau contenant les tiles de la map
	private LinkedList<Settable> settables = new LinkedList<Settable>(); // Items present sur la map durant le jeu
	private Player[] players; // Tableau contenant les joueurs multijoueurs
	private String[] playerNames; // Couche logique supplémentaire: Les joueurs ayant un nom mais pas de player asscocié
	private int nbPlayers;
	
	/**
	 * The number of names fixes the player count and the player array size.
	 */
	public TileMap(String[] playerNames) {
		this.playerNames = playerNames;
		nbPlayers = playerNames.length;
		players = new Player[nbPlayers];
	}

	public int getWidth() {
		// Tiles are indexed [x][y], so the outer length is the column count.
		return tiles.length;
	}

	public int getHeight() {
		// Needs a loaded map with at least one column, since it reads tiles[0].
		return tiles[0].length;
	}

	public String getTile(int x, int y) {
		// Coordinates off the map give null, so isFree reports them as free.
		if (x < 0 || x >= getWidth() ||	y < 0 || y >= getHeight()) {
			return null;
		}
		return tiles[x][y];
	}

	public void setTile(int x, int y, String tile) {
		tiles[x][y] = tile;
	}
	
	public Player[] getPlayers() {
		return players;
	}
	
	public void addPlayer(Player player, int index) {
		players[index] = player;
	}
	
	public void addSettable(Settable s) {
		settables.add(s);
	}
	
	public void removeSettable(Settable s) {
		settables.remove(s);
	}
	
	public Iterator<Settable> getSettables() {
		return settables.iterator();
	}
	
	public boolean isFree(int x, int y) {
		// Only null cells are free. Spaces, '*', 'l', 'r' and the tail of lines shorter than the
		// widest line all leave null.
		if( getTile(x, y) == null )
			return true;
		return false;
	}
	
	/**
	 * Loads the map from a text file, one line per row in the map.
	 * 	'#': Comment
	 * 	'A' through 'Z': A wall with a letter tile.
	 *  '*': A player
	 *  'l': A normal gem
	 *  'r': A red gem
	 */
	public void loadMap() throws IOException {
		
		int placedPlayers = 0;
		ArrayList<String> lines = new ArrayList<String>(); 
		int width = 0;
		int height = 0;					

		try {
			InputStream is = getClass().getResourceAsStream("/maps/map.txt");
			// read every line in the text file into the list
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));			
			while (true) {
				String line = reader.readLine();
				// no more lines to read
				if (line == null)
					break;
				// add every line except for comments
				if( !line.startsWith("#") ) {
					lines.add(line);
					// Width is the longest line; shorter lines leave null cells on the right.
					width = Math.max(width, line.length());
				}
			}
			
			reader.close();
			
			// parse the lines to fill the tile map
			height = lines.size();
			tiles = new String[width][height];
			for (int y = 0; y < height; y++) {
				String line = lines.get(y);
				for (int x = 0; x < line.length(); x++) {
					char ch = line.charAt(x);					
					
					// check if the char represents tile A, B, C, ...
					// subtract the 'A' from the char to get index
					
					int tile = ch - 'A';
					if (tile >= 0 && tile <= 25) {
						setTile(x, y, "tile_" + ch);
					}
					// check if the char represents a player
					else if (ch == '*') {					
						// Players take the names in the order their '*' is read, top to bottom and
						// left to right; extra '*' marks are ignored.
						if(placedPlayers < nbPlayers) {
							Player player = new Player(placedPlayers, playerNames[placedPlayers]);	
							// Centres a 48-pixel span in the tile and ends it at the tile's lower
							// edge. With a 64-pixel tile at x=2, y=3: x = 128 + 8 = 136, y = 256 -
							// 48 = 208.
							player.setX( Config.tilesToPixels(x) + ((Config.tilesToPixels(1)-48)/2) );
							player.setY( Config.tilesToPixels(y+1)-48 );
							
							addPlayer(player, placedPlayers);		
							players[placedPlayers] = player;
							placedPlayers++;
						}
					}
					// init the gem based on what char was read
					else if (ch == 'l') {
						Gem gem = new Gem(Gem.LIFE);   	
						gem.setX( Config.tilesToPixels(x) + ((Config.tilesToPixels(1)-48)/2) );
						gem.setY( Config.tilesToPixels(y+1)-48 );
						addSettable(gem);
					}
					else if (ch == 'r') {
						Gem gem = new Gem(Gem.RADAR);   	
						gem.setX( Config.tilesToPixels(x) + ((Config.tilesToPixels(1)-48)/2) );
						gem.setY( Config.tilesToPixels(y+1)-48 );
						addSettable(gem);
					}	
				}				
			}
			
			//Fin du chargement de la map: replacement random des joueurs précédements créés
			for(int i=placedPlayers; i<nbPlayers; i++) {			
				Player player = new Player(i, playerNames[i]);
				setRandomPos(player);				
				addPlayer(player, i);		
				players[i] = player;
			}


		} catch (IOException e) {
			e.printStackTrace();
		}				
	}

	
	/**
	 * Keeps drawing random cells until one is null, so the map needs at least one free cell. Uses
	 * the same centring as loadMap.
	 */
	private void setRandomPos(Settable settable) {
		boolean foundSpot = false;
		
		while(!foundSpot){		
			int randTileX = Config.rand.nextInt(getWidth());
			int randTileY = Config.rand.nextInt(getHeight());

			if( isFree(randTileX, randTileY) ) {
				foundSpot = true;
				settable.setX( Config.tilesToPixels(randTileX) + ((Config.tilesToPixels(1)-48)/2) );
				settable.setY( Config.tilesToPixels(randTileY+1)-48 );				
			}
		}
	}

}
