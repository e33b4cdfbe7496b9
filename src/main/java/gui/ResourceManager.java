package gui;

import config.Config;

import gui.graphics.Animation;
import gui.graphics.Sprite;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;

import model.components.Gem;
import model.components.Player;

public class ResourceManager {

    private HashMap<String, Image> tileImages;
    // for creating faster graphics
    private GraphicsConfiguration gc;
    private Sprite[] playerSprites;
    private HashMap<Integer,Sprite> otherSprites;

    public ResourceManager(GraphicsConfiguration gc) {
        this.tileImages = new HashMap<String, Image>();
        this.gc = gc;
        // One slot per entry in Config.PLAYERS, indexed by player ID, plus a last slot for the
        // infected sprite.
        this.playerSprites = new Sprite[Config.PLAYERS.length+1];
        this.otherSprites = new HashMap<Integer,Sprite>();
        loadCreatureSprites();
        loadPowerUpSprites();
        loadTileImages();
    }

	/**
	 * check the direction of the player, set the right animation according 
	 * to this direction and update the sprite by adding the elapsed time
	 */
	public void updatePlayerSprite(Player player, long elapsedTime) {
		//récupère le sprite actuel du joueur
		Sprite sprite;
		// All infected players share one Sprite, so its animation is advanced once per infected
		// player on each update.
		if(player.isInfected())
			sprite = playerSprites[Config.PLAYERS.length];
		else
		    sprite = playerSprites[player.getID()];
		
		// update the animation
        Animation newAnim = sprite.getCurrentAnimation();

        // update sprite animation
        if (player.getVelocityX() < 0) {
            newAnim = sprite.getLeftAnim();
        } else if (player.getVelocityX() > 0) {
            newAnim = sprite.getRightAnim();
        } else if (player.getVelocityY() < 0) {
            newAnim = sprite.getUpAnim();
        } else if (player.getVelocityY() > 0) {
            newAnim = sprite.getDownAnim();
        }

        // A change of direction restarts the new animation from its first frame. Otherwise the
        // animation is advanced.
        if (sprite.getCurrentAnimation() != newAnim) {
            newAnim.start();
            sprite.setCurrentAnimation(newAnim);
        } else {
        	// update the creature's sprite animations
            newAnim.update(elapsedTime);
        }
	}

	/**
	 * this is used for the powerUp animation update
	 * @param elapsedTime the amount of time added since last update
	 */
	public void updateSettableSprites(long elapsedTime) {
		Iterator<Integer> it = otherSprites.keySet().iterator();
		while(it.hasNext()) {
			// Only each sprite's current animation advances.
			otherSprites.get(it.next()).getCurrentAnimation().update(elapsedTime);
		}
	}
	
	public HashMap<String, Image> getTileImages(){
		return tileImages;
	}
	
	public Sprite[] getPlayerSprites(){
		return playerSprites;
	}
	
	public HashMap<Integer, Sprite> getOtherSprites(){
		return otherSprites;
	}
    

    /**
     * Loads an image from the /images/ resources, returns null if it cannot be loaded.
     */
    public Image loadImage(String name) {
        try {
            // getResource gives null for a missing file, ImageIcon then throws, and this returns
            // null. loadTileImages relies on that null to stop.
            return new ImageIcon(this.getClass().getResource("/images/"+name)).getImage();
        }catch(Exception e) {
        	System.out.println("cannot load image:/images/"+name);
        	return null;
        }
    }


    /**
     * Gets a horizontally mirrored copy of the specified image.
     */
    public Image getMirrorImage(Image image) {
       return getScaledImage(image, -1, 1);
    }

    /**
     * Gets a vertically flipped copy of the specified image.
     */
    public Image getFlippedImage(Image image) {
       return getScaledImage(image, 1, -1);
    }
    
    /**
     * Draws the image scaled by the given factors into a new image. The original image
     * is not changed.
     */
    private Image getScaledImage(Image image, float x, float y) {
        // set up the transform
        AffineTransform transform = new AffineTransform();
        transform.scale(x, y);
        // Moves the image back into place after a negative scale. For width 32 and x = -1, the
        // shift is (-1-1)*32/2 = -32, and scaling by -1 maps -32..0 onto 0..32.
        transform.translate(
            (x-1) * image.getWidth(null) / 2,
            (y-1) * image.getHeight(null) / 2);

        // create a transparent (not translucent) image
        Image newImage = gc.createCompatibleImage(
           image.getWidth(null), image.getHeight(null),
              Transparency.BITMASK);

        // draw the transformed image
        Graphics2D g = (Graphics2D)newImage.getGraphics();
        g.drawImage(image, transform, null);
        g.dispose();

        return newImage;
    }
    

    
    public void loadCreatureSprites() {
    	//La premiere image de chaque joueur est horizontale, la deuxieme est son miroir
    	//La 3eme est vue du dessus, la 4eme vue du dessous
    	//Sert pour determiner quel sprite utiliser suivant la direction du joueur
    	try {
			// Indexed [attitude][player]: 0 is the loaded side view, 1 its mirror, 2 the view from
			// above, 3 the view from below.
			Image[][] images = new Image[4][Config.PLAYERS.length];
	    	final int NB_ATTITUDES = images.length;
	    	
	    	//Lecture des images
	    	for(int i = 0; i< images[0].length; i++) {
	    		images[0][i] = loadImage(Config.PLAYERS[i] + ".gif");
	    	}
	    	
	    	images[1] = new Image[images[0].length];
	    	//Retournement dans l'autre sens
	    	for (int i = 0; i<images[0].length; i++) {
	    		images[1][i] = getMirrorImage(images[0][i]);
	    	}
	    	
	    	images[2] = new Image[images[0].length];
	    	//Lecture des images du dessus
	    	for(int i = 0; i< images[0].length; i++) {
	    		images[2][i] = loadImage(Config.PLAYERS[i]+"Up.gif");
	    	}
	    	
	    	images[3] = new Image[images[0].length];
	    	//Lecture des images du dessous
	    	for(int i = 0; i< images[0].length; i++) {
	    		images[3][i] = loadImage(Config.PLAYERS[i]+"Down.gif");
	    	}


	    	
	        Animation[][] playerAnim = new Animation[NB_ATTITUDES][Config.PLAYERS.length];
	        
	        //Création des animations suivant les sens
	        for(int j = 0; j<Config.PLAYERS.length; j++) {
	        	for(int i = 0; i< NB_ATTITUDES; i++) {
	        		playerAnim[i][j] = createPlayerAnim(images[i][j]);
	        	}
	        	
	            // The Sprite receives the rows in the order 0, 1, 2, 3.
	            playerSprites[j] = new Sprite(playerAnim[0][j], playerAnim[1][j], playerAnim[2][j], playerAnim[3][j]);
	        }
	
	
	
	        // create the "infected" player
	        Image imgLeft = loadImage("Infected.png");
	        Animation animLeft = new Animation();
	        // A single frame lasting 10 s, so the animation is effectively a still image.
	        animLeft.addFrame(imgLeft, 10000);
	        Animation animRight = new Animation();
	        animRight.addFrame(getMirrorImage(imgLeft), 10000);
	        Animation animUp = new Animation();
	        animUp.addFrame(loadImage("InfectedUp.png"), 10000);
	        Animation animDown = new Animation();
	        animDown.addFrame(loadImage("InfectedDown.png"), 10000);
	        
	        playerSprites[Config.PLAYERS.length] = new Sprite(animRight, animLeft, animUp, animDown);
	    } catch(Exception e) {
	    	System.out.println("Resource Manager Exception: "+e);
	    	e.printStackTrace();
	    }
    }
    
    private void loadPowerUpSprites() {
    	
    	//HEALTH
        Animation anim = new Animation();
        // Frames 1-2-3-2 play as a back-and-forth loop of 600 ms.
        anim.addFrame(loadImage("health1.png"),150);
        anim.addFrame(loadImage("health2.png"),150);
        anim.addFrame(loadImage("health3.png"),150);
        anim.addFrame(loadImage("health2.png"),150);
        // Keyed by Gem type. The renderer looks sprites up by Settable.getType(), so every type
        // that appears on the map needs an entry.
        otherSprites.put(Gem.LIFE,new Sprite(anim));
		
		//RADAR
        anim = new Animation();
        anim.addFrame(loadImage("radar1.png"),100);
        anim.addFrame(loadImage("radar2.png"),100);
        anim.addFrame(loadImage("radar3.png"),100);
        anim.addFrame(loadImage("radar4.png"),100);
        anim.addFrame(loadImage("radar5.png"),100);
        anim.addFrame(loadImage("radar6.png"),100);
        anim.addFrame(loadImage("radar7.png"),100);
        anim.addFrame(loadImage("radar8.png"),100);
        otherSprites.put(Gem.RADAR,new Sprite(anim));
        
		//DEAD
        anim = new Animation();
        anim.addFrame(loadImage("dead.gif"),10000);
        otherSprites.put(Gem.DEAD,new Sprite(anim));
	}

	/**
     * create animation from image
     * @param image image
     * @return animation from image
     */
    private Animation createPlayerAnim(Image image) {
        Animation anim = new Animation();
        anim.addFrame(image, 10000);
        return anim;
    }
    
    public void loadTileImages() {
        // Loads tile_A, tile_B, ... and stops at the first missing letter, so tile files must be
        // contiguous. Keys drop ".png" to match map.getTile values.
        char letter = 'A';
        while(true) {
            String name = "tile_" + letter + ".png";
            Image img = loadImage(name);
            if (img == null) {
                break;
            }
            tileImages.put("tile_"+letter, loadImage(name));
            letter++;
        }
    }
    

}
