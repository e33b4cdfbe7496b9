/*
 * Draws one frame of the game world, scrolled to follow the focused player: a background image,
 * the visible tile columns, settables, players, an optional radar inset and a status panel listing
 * every player. It only reads the current animation frames and tile images held by the given
 * ResourceManager, so that manager must be loaded and updated by its owner. The background comes
 * from setBackground; until it is set, draw fills the screen black and draws no background image.
 */
package gui;

import config.Config;

import gui.graphics.Sprite;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;

import model.TileMap;
import model.components.Player;
import model.components.Settable;

/**
 * The TileMapRenderer class draws a TileMap on the screen.
 * It draws all tiles, settables, and players.
 */
public class TileMapRenderer {

    private Image background;


    public void setBackground(Image background) {
        this.background = background;
    }
    
    /**
     * Draws the specified TileMap.
     */
    public void draw(int playerFocus, Graphics2D g, TileMap map, ResourceManager rm, int screenWidth, int screenHeight)
    {
        // playerFocus is used directly as an index into the players array, and that player drives
        // scrolling, which players are shown and the radar.
        Player player = map.getPlayers()[playerFocus];
        Font font = new Font("Arial",Font.PLAIN,12);
        g.setFont(font);

        
        int mapWidth = Config.tilesToPixels(map.getWidth());
        int mapHeight = Config.tilesToPixels(map.getHeight());

        // get the scrolling position of the map
        // based on player's position
        
       
        int offsetX = screenWidth/2 - Math.round(player.getX()) - 48;
        // Clamping keeps the map's left edge from moving right of the screen and its right edge
        // from moving left of the screen's right side; with an 800 pixel screen and a 2000 pixel
        // map, player x 1900 gives 400-1900-48=-1548, clamped to -1200.
        offsetX = Math.min(offsetX, 0);
        offsetX = Math.max(offsetX, screenWidth - mapWidth);

        // get the y offset to draw all sprites and tiles
        int offsetY = screenHeight / 2 - Math.round(player.getY()) - 48;
        // Same clamping as for x, applied to the map height.
        offsetY = Math.min(offsetY, 0);
        offsetY = Math.max(offsetY, screenHeight - mapHeight);


        
   

        // draw black background, if needed
        
        if (background == null || screenHeight > background.getHeight(null)) {
            // The black fill runs when there is no background or the screen is taller than the
            // background image.
            g.setColor(Color.black);
            g.fillRect(0, 0, screenWidth, screenHeight);
        }

        // draw background image
        if (background != null) {
            g.drawImage(background, offsetX, offsetY, null);
        }

        // draw the visible tiles
        int firstTileX = Config.pixelsToTiles(-offsetX);
        // firstTileX counts the columns scrolled past on the left, and one extra column covers a
        // tile cut by the right edge; rows are not limited, so every row is looped.
        int lastTileX = firstTileX + Config.pixelsToTiles(screenWidth) + 1;
        
        HashMap<String,Image> tileImages = rm.getTileImages();
        for (int y=0; y<map.getHeight(); y++) {
            for (int x=firstTileX; x <= lastTileX; x++) {
            	// The value from getTile is the key into the tile image map, and any key with no
            	// image is skipped.
            	Image image = tileImages.get(map.getTile(x, y));
                if (image != null) {
                    g.drawImage(image,
                        Config.tilesToPixels(x) + offsetX,
                        Config.tilesToPixels(y) + offsetY,
                        null);
                }
            }
        }

        // draw player
        
        //first settables
        Iterator<Settable> it = map.getSettables();
        while(it.hasNext()) {
        	Settable s = it.next();
        	int x = Math.round(s.getX()) + offsetX;
            int y = Math.round(s.getY()) + offsetY;
            // The sprite is looked up by settable type, so each type placed on the map needs an
            // entry in the manager's other sprites.
            g.drawImage(rm.getOtherSprites().get(s.getType()).getCurrentAnimation().getImage(), x, y, null);
        }
        
    	//then players
        Player[] players = map.getPlayers();
        Sprite[] sprites = rm.getPlayerSprites();
        for (int i=0; i<players.length; i++) {
        	Player p = players[i];
        	
			// While the focused player is alive, only living players are drawn; once it is dead,
			// all players are drawn.
			if (!player.isAlive() || p.isAlive()) {
				int x = Math.round(p.getX()) + offsetX;
				int y = Math.round(p.getY()) + offsetY;
				if(p.isInfected()) {
					// Infected players share the extra sprite stored at index PLAYERS.length;
					// others use the sprite at their own index.
					g.drawImage(sprites[Config.PLAYERS.length].getCurrentAnimation().getImage(), x, y, null);
				} else
					g.drawImage(sprites[i].getCurrentAnimation().getImage(), x, y, null);
			}
			
        }
        
        
        //draw the radar at the bottom right
        if(player.isRadar()) {
        	// The radar is a tenth of the map's pixel size, placed 10 pixels in from the
        	// bottom-right corner; a 2000x1000 map on an 800x600 screen gives a 200x100 box at
        	// (590, 490).
        	int radarMaxX = mapWidth/10;
	        int radarMaxY = mapHeight/10;
	        int radarStartX = screenWidth - (radarMaxX + 10);
	        int radarStartY = screenHeight - (radarMaxY + 10);
	        
	        g.setColor(new Color(128,128,128,128));
	        g.fillRect(radarStartX,radarStartY,radarMaxX,radarMaxY);
	        g.setColor(new Color(0,90,0,90));
	        g.draw3DRect(radarStartX,radarStartY,radarMaxX,radarMaxY,true);
	        
	        for(int i=0;i<players.length;i++) {
	        	Player friend = map.getPlayers()[i];
	        	if(!player.isAlive() || friend.isAlive()){
		        	if(!friend.equals(player))
		        		g.setColor(Color.blue);
		        	else
		        		g.setColor(Color.green);
		        	if(friend.isInfected())
		        		g.setColor(Color.red);
		        	// Position is scaled by its fraction of the map: x 1000 of 2000 with a 200
		        	// pixel radar lands 100 pixels into the box.
		        	int radarX = (int)(friend.getX()/mapWidth*radarMaxX)+radarStartX;
		        	int radarY = (int)(friend.getY()/mapHeight*radarMaxY)+radarStartY;
		        	g.fillArc(radarX,radarY,4,4,0,360);
		        	// Names are drawn at the player's place in the main view, not on the radar.
		        	g.drawString(friend.getName(), (int)friend.getX()+offsetX, (int)friend.getY()+offsetY);
	        	}
	        }
        }
        
        int xtl = 15;//largeur de depart sur la gauche
        // The panel grows upward from y 595, 40 pixels per player, so 4 players start it at 435.
        int ytl = 595 - players.length*40; //hauteur de depart par le bas
        int xSize = 160; //largeur fixe
        int ySize = 40; //hauteur d'affichage d'un joueur
        int imageX = xtl + 5;
        int imageY = ytl + 5;
        
        g.setColor(new Color(128,128,128,128));
        g.fillRect(xtl, ytl, xSize, ySize*players.length);
        g.setColor(new Color(0,90,0,90));
        g.draw3DRect(xtl, ytl, xSize, ySize*players.length, true);
        
        //draw statistics
    	//local info
        imageY -= ySize;
    	// imageY was moved back one row, so the first increment puts the first player at ytl+5.
    	for(int i = 0; i<players.length; i++) {
    		Player currentPlayer = map.getPlayers()[i];
    		imageY += ySize;
    		String thumbPath = null;
    		if(currentPlayer.isInfected())
    			thumbPath = "/images/Thumbs/Infected.png";
    		else
    			thumbPath = "/images/Thumbs/"+Config.PLAYERS[currentPlayer.getID()]+".gif";
    		
    		final Image playerThumb = new ImageIcon(this.getClass().getResource(thumbPath)).getImage();
    		String health = "";
    		String cpu = "";
    		String ready = "";
    		if(currentPlayer.isCPU())
    			cpu = "cpu";
    		else
    			cpu = "human";
    		if(currentPlayer.isInfected()) {
    			g.setColor(new Color(255,40,40));
    			g.setFont(g.getFont().deriveFont(Font.BOLD));
    		} else {
    			g.setColor(Color.green);
    			g.setFont(g.getFont().deriveFont(Font.PLAIN));
    			// DEAD is replaced just below by the health percentage when the player is alive;
    			// an infected player who is not alive shows no health text.
    			health = "DEAD";
    		}
    		if(currentPlayer.isAlive())
    			health = currentPlayer.getHealth()+"%";
    		if(currentPlayer.isReady())
    			ready = "ready";
    		g.drawImage(playerThumb,imageX,imageY, null);
    		g.drawString(currentPlayer.getName(), imageX+40,imageY+13);
    		g.drawString(health, imageX+90,imageY+13);
    		g.drawString(cpu+" "+"score: " + currentPlayer.getScore() + " "+ready, imageX+40,imageY+28);
    	}
        
    }



}
