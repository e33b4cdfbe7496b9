/*
 * Owns the application's single JFrame and switches its content between the intro, waiting and
 * error panels, while also serving as the double-buffered drawing surface. The constructor
 * installs the intro menu and intro panel, then creates a two-buffer strategy on the event thread.
 * Game code then obtains a Graphics2D from getGraphics, draws, and calls update to flip the
 * buffers. The waiting screen adds a server menu whose Stop and Launch items act on the
 * TcpNegotiationServer passed in.
 */
package gui.graphics;

import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import network.TcpNegotiationServer;

public class ScreenManager {

	// The graphics environment in which the gui runs.
	private JFrame frame;
	private JMenuBar menu;
	private TcpNegotiationServer tcpServer;
	private JMenu serverMenu;


	public ScreenManager() {

		// ------ Instantiation & initialisation of the gui ----
		setFrame(new JFrame());
		setMenu(new IntroJMenu(this));
		getFrame().setTitle("28 Seconds Later");
		getFrame().setVisible(true);
		getFrame().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getFrame().setIgnoreRepaint(false);
		getFrame().setSize(800, 600);
		getFrame().setResizable(false);
		getFrame().setJMenuBar(menu);
		

		getFrame().getContentPane().add(new IntroPane());
		getFrame().setVisible(true); // Affichage du container

		// Created once and refilled by displayWaitingPane, so repeated calls reuse the same menu
		// instead of stacking new ones.
		serverMenu = new JMenu("Server Running!");

		// Application active rendering automatiquement
		try {
			// invokeAndWait blocks until the buffer strategy exists on the event thread; an
			// interruption or a failure inside run is swallowed.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					getFrame().createBufferStrategy(2); // Essaye differentes méthodes s'il le faut
				}
			});
		} catch (InterruptedException ex) {
			// ignore
		} catch (InvocationTargetException ex) {
			// ignore
		}
	}

	public Graphics2D getGraphics() {
		BufferStrategy strategy = getFrame().getBufferStrategy();
		// Returns the back buffer's graphics; anything drawn stays hidden until update shows it.
		return (Graphics2D) strategy.getDrawGraphics();
	}

	public void update() {
		BufferStrategy strategy = getFrame().getBufferStrategy();
		// If the buffer contents were lost, the frame is not flipped, so that frame is skipped.
		if (!strategy.contentsLost()) {
			strategy.show();
		}
		Toolkit.getDefaultToolkit().sync(); // Reveil le thread du toolkit pour mise a jour immediate du graph
	}

	public JFrame getFrame() {
		return frame;
	}

	/**
	 * Returns 0 while no frame is set, as getHeight does.
	 */
	public int getWidth() {
		Window w = getFrame();
		if (w != null) {
			return w.getWidth();
		}
		else {
			return 0;
		}
	}

	public int getHeight() {
		Window w = getFrame();
		if (w != null) {
			return w.getHeight();
		}
		else {
			return 0;
		}
	}
	
	
	public BufferedImage createCompatibleImage(int w, int h, int transparancy) {
		Window win = getFrame();
		if( win != null ) {
			GraphicsConfiguration gc = win.getGraphicsConfiguration();
			return gc.createCompatibleImage(w, h, transparancy);
		}
		
		return null;
	}
	
	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	public JMenuBar getMenu() {
		return menu;
	}

	public void setMenu(JMenuBar menu) {
		this.menu = menu;
	}
	
	public void displayIntroPane(){
		getFrame().getContentPane().removeAll();
		getFrame().getContentPane().add(new IntroPane());
		getFrame().setVisible(true);
		menu.updateUI();
	}
	
	public void displayWaitingPane(String Address, TcpNegotiationServer ts){
		tcpServer = ts;
		// Clears the items from any earlier call, so the address, Stop and Launch items appear
		// only once.
		serverMenu.removeAll();
		JMenuItem item;
		serverMenu.add( item = new JMenuItem(Address ));
		item.setEnabled(false);
		serverMenu.add( item = new JMenuItem("Stop" ));
		item.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					tcpServer.stopServer();
					// Removes the server menu, then rebuilds the intro screen; displayIntroPane
					// calls updateUI so the menu bar redraws without it.
					menu.remove(serverMenu);
					displayIntroPane();
					
		    }});;
		    serverMenu.add( item = new JMenuItem("Launch" ));
			item.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					System.out.println( tcpServer.launch() );
			 }});	
		menu.add(serverMenu);
		getFrame().getContentPane().removeAll();
		getFrame().getContentPane().add(new WaitingPane(Address));
		getFrame().setVisible(true);
	}
	
	public void displayErrorPane(String erreur){
		getFrame().getContentPane().removeAll();
		getFrame().getContentPane().add(new ErrorPane(erreur));
		getFrame().setVisible(true);
	}

}
