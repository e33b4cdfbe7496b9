package game;

import config.Config;

import gui.ResourceManager;
import gui.TileMapRenderer;
import gui.graphics.ScreenManager;
import gui.input.GameAction;
import gui.input.InputManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

import model.TileMap;
import model.components.Player;

/**
 * ViewManager represents the view of the MVC
 * 
 * @see Config
 *
 */
public class ViewManager implements ModelListener {
	private int state = Config.STATE_WAITING;
	private TileMap map;
	private ResourceManager resourceManager;
	private InputManager inputManager;
	private TileMapRenderer renderer;
	private GameAction moveUp;
	private GameAction moveDown;
	private GameAction moveLeft;
	private GameAction moveRight;
	private GameAction exit;
	private GameAction ready;
	private ScreenManager window;
	private JFrame screen;
	private Model model;
	private int focusPlayer;
	private long timer = 0;
	private JMenuBar menu;
	private String messageToDisplay;
	private long messageReceived;
	private long messageDuration;
	private int offsetY;
	
	public ViewManager(ScreenManager window, Model model){
		this.window = window;
		this.model = model;
		// Registers with the model right away, so setStartInfo must run before the first
		// modelStateModified call; until then map and renderer are null.
		start();
	}
	
	/**
	 * Defines what information the viewManager needs to know before being able to do a startup
	 * 
	 * @param focusPlayer the ID of the player the view keeps track of
	 * @param map the tileMap of the world
	 */
	public void setStartInfo(int focusPlayer, TileMap map) {
		this.focusPlayer = focusPlayer;
		this.map = map;
		init();
	}
	
	/**
	 * Initializes all the input keys
	 * also initializes the resource manager that will load all the needed images
	 */
	public void init() {
        screen = window.getFrame();
      
        // Kept so stop() can put the menu back.
        menu = screen.getJMenuBar(); //récupère le menu déroulant
        screen.setJMenuBar(null);//efface le menu déroulant de la frame
        screen.getContentPane().removeAll();
        
        // Needs screen, which is set just above, because InputManager listens on that frame.
        initInput();
        resourceManager = new ResourceManager(screen.getGraphicsConfiguration());
        screen.setVisible(true);
        
        renderer = new TileMapRenderer();
        renderer.setBackground(new ImageIcon(this.getClass().getResource("/images/background.png")).getImage());
	}
	
	/**
	 * Initializes all the game actions and aligns the predetermined inputs to each action
	 */
	private void initInput() {
        moveUp = new GameAction("moveUp");
        moveDown = new GameAction("moveDown");
        moveLeft = new GameAction("moveLeft");
        moveRight = new GameAction("moveRight");
        exit = new GameAction("exit", GameAction.DETECT_INITIAL_PRESS_ONLY);
        ready = new GameAction("ready", GameAction.DETECT_INITIAL_PRESS_ONLY);

        
        inputManager = new InputManager(screen);
        inputManager.mapToKey(moveUp, KeyEvent.VK_UP);
        inputManager.mapToKey(moveDown, KeyEvent.VK_DOWN);
        inputManager.mapToKey(moveLeft, KeyEvent.VK_LEFT);
        inputManager.mapToKey(moveRight, KeyEvent.VK_RIGHT);
        inputManager.mapToKey(exit, KeyEvent.VK_ESCAPE);
        inputManager.mapToKey(ready, KeyEvent.VK_SPACE);
	}

	/**
	 * return to home screen, resets ViewManager and Model data
	 * @param disconnected true if the user disconnected, shows the intro pane
	 * 			false if contact to the server was lost, shows an error pane
	 */
	private void stop(boolean disconnected) {
		// Set before unregistering so that, until a new state arrives, checkInput cannot turn
		// space into READY (unless this value equals Config.STATE_WAITING).
		state = -1;
		model.unregister(this);
		model.stop();
		window.update();
		screen.setJMenuBar(menu);
		if(disconnected)
			window.displayIntroPane();
		else
			window.displayErrorPane("Lost contact to server!");
	}

	/**
	 * register the view to the model, make the model send an update message on data change
	 */
	public void start(){
		model.register(this);
		timer = System.currentTimeMillis();
		state = Config.STATE_WAITING;
	}
	
	/**
	 * draw the graphics of the game, everything displayed either comes from the map or needs to be drawn by the render
	 * @param g a Graphics2D object, object that is used to draw on the screen
	 */
	public void draw(Graphics2D g) {
		renderer.draw(focusPlayer, g, map, resourceManager, screen.getWidth(), screen.getHeight());
		// Before any displayMessage call, both times are 0 and the current time far exceeds 0, so
		// nothing is drawn and the null messageToDisplay is never measured. With a duration of
		// 2000 the message shows for 2 s.
		if (System.currentTimeMillis() - messageReceived <= messageDuration) {
			g.setColor(new Color(0,255,0,180));
			Font font = new Font("Arial",Font.BOLD,40);
			g.setFont(font);
			// Centred on x = 400 whatever screen.getWidth() is; a 300 px wide string starts at x =
			// 250.
			int x = 400-g.getFontMetrics().stringWidth(messageToDisplay)/2;
			int y = g.getFontMetrics().getHeight()+20;
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			g.drawString(messageToDisplay, x, y+offsetY);
		}
	}

	/**
	 * advances the animations by the elapsed time.
	 * Every player has a sprite that can be animated, every settable too.
	 * @see Player
	 * @see Settable
	 */
	public void viewUpdate(long elapsedTime) {
		// The loop is bounded by the model's player count, not the array length, so
		// map.getPlayers() must hold at least that many entries.
		for (int i=0; i<model.getNbPlayers(); i++) {
			resourceManager.updatePlayerSprite(map.getPlayers()[i], elapsedTime);
		}
		resourceManager.updateSettableSprites(elapsedTime);		
	}
	
	/**
	 * Retrieves the player input since the last check
	 * @return a playerMove message with the direction chosen by the player
	 */
	private PlayerMovedMessage checkInput() {
		// stop(true) runs, but a move message is still built and returned for this tick.
		if (exit.isPressed()) {
			stop(true);
		}
		
		int dir = Config.STILL;
		
		// Vertical keys are checked first: up beats down, and right beats left. Up+down+right
		// gives UP_RIGHT.
		if (moveUp.isPressed()) {
			if (moveRight.isPressed()) {
				dir = Config.UP_RIGHT;
			} else if (moveLeft.isPressed()) {
				dir = Config.UP_LEFT;
			} else {
				dir = Config.UP;
			}
		} else if (moveDown.isPressed()) {
			if (moveRight.isPressed()) {
				dir = Config.DOWN_RIGHT;
			} else if (moveLeft.isPressed()) {
				dir = Config.DOWN_LEFT;
			} else {
				dir = Config.DOWN;
			}
		} else if (moveRight.isPressed()) {
			dir =Config.RIGHT;
		} else if (moveLeft.isPressed()) {
			dir =Config.LEFT;
		}else
			dir = Config.STILL;
		
		//Si on est en mode rechauffement et que le joueur veut commencer la partie
		if (state == Config.STATE_WAITING && ready.isPressed()) {
			dir = Config.READY;
		}
		return new PlayerMovedMessage(focusPlayer, dir);
		
	}
	
	/**
	 * display a temporary message to the user on the map
	 * @param message message to be displayed
	 * @param duration time in millis during which the message is displayed
	 * @param offsetY y offset, the original position of the message is set in "draw"
	 */
	public void displayMessage(String message, long duration, int offsetY) {
		messageToDisplay = message;
		this.offsetY = offsetY;
		messageReceived = System.currentTimeMillis();
		messageDuration = duration;
	}
	
	/**
	 * method called by the model on any state change on the model
	 * @return a playerMove message generated by the keyboard input since the last check
	 * @param map the map on which the model was changed, which needs to be set in the view
	 */
	@Override
	public PlayerMovedMessage modelStateModified(TileMap map,long elapsedTime, int state, int roundTicker) {
		this.map = map;
		this.state = state;
		timer = System.currentTimeMillis();
		viewUpdate(elapsedTime);
		Graphics2D g = window.getGraphics();
		// The frame is drawn and shown only in the running, waiting and endgame states.
		if(state == Config.STATE_RUNNING || state == Config.STATE_WAITING) {
			draw(g);
			if(state == Config.STATE_WAITING) {
				g.setColor(new Color(0,255,0,180));
				Font font = new Font("Arial",Font.BOLD,40);
				g.setFont(font);
				String message = "Warm up! (press space when ready)";
				int x = 400-g.getFontMetrics().stringWidth(message)/2;
				int y = g.getFontMetrics().getHeight()+20;
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
				g.drawString(message, x, y);
			}
			g.setColor(new Color(255,0,0,180));
			g.setFont(new Font("Arial",Font.BOLD,20));
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			g.drawString("rendering: " + roundTicker, 40, 40);			
			g.dispose();
			window.update();
		} else if(state == Config.STATE_ENDGAME) {
			g.setColor(new Color(0,255,0,180));
			Font font = new Font("Arial",Font.BOLD,40);
			g.setFont(font);
			String message = "GAME HAS ENDED! you can disconnect!";
			int x = 400-g.getFontMetrics().stringWidth(message)/2;
			int y = g.getFontMetrics().getHeight()+20;
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			g.drawString(message, x, y);
			Comparator<Player> playerComparator = new Comparator<Player>() {

				@Override
				public int compare( Player o1, Player o2 ) {
					// Highest score first.
					return o2.getScore() - o1.getScore();
				}
			};
			// Sorts a clone, because the map's array is indexed by player ID elsewhere
			// (focusPlayer, sprite lookup), and sorting it in place would break that.
			Player[] scoreTable = map.getPlayers().clone();
			font = new Font("Arial",Font.PLAIN,24);
			Arrays.sort( scoreTable, playerComparator );
			y+= g.getFontMetrics().getHeight()*2;
			g.drawString("Scores :", 200, y);
			for (int i=0;i<scoreTable.length;i++) {
				if(focusPlayer == scoreTable[i].getID())
					g.setColor(new Color(0,255,0,180));
				else
					g.setColor(new Color(0,0,255,180));
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
				// Rows are spaced at 1.2 × the line height. With a 40 px line height they fall 48,
				// 96, 144 px below y.
				g.drawString((i+1)+" : "+scoreTable[i].getName()+" : ", 200, (int)(y+(i+1)*(g.getFontMetrics().getHeight()*1.2)));
				g.drawString(""+scoreTable[i].getScore(), 450, (int)(y+(i+1)*(g.getFontMetrics().getHeight()*1.2)));
			}
			g.dispose();
			window.update();
		}
        // Input is polled on every model update, in every state, and the result goes back to the
        // model.
        return checkInput();
	}
	
	

}
