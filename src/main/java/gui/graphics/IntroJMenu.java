/*
 * Menu bar for the intro screen: one Simulator menu whose items share a single listener that
 * starts the game client thread, starts the TCP negotiation server, or shuts the application down.
 * Both started threads receive the ScreenManager so they can change what the frame shows.
 */
package gui.graphics;

import game.GameThread;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import network.TcpNegotiationServer;

public class IntroJMenu extends JMenuBar {

	static final long serialVersionUID = 42L;
	final ScreenManager window;	
	String[] multiItems = {"Join Simulation", "Start TCP Server"};
	JMenuItem item;
	IntroPane introPane;
	Container contentPane;

	public IntroJMenu(ScreenManager win) {	
		this.window=win;
		
		ActionListener menuListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {		
				// Items are matched by action command, which defaults to the item text, so the
				// labels in multiItems must stay identical to the strings compared here.
				if( event.getActionCommand().equals(multiItems[0]) ) { 
					
					// Disables this same item so a second click cannot start another game thread.
					getMenu(0).getItem(0).setEnabled(false);
					new GameThread(window, 2).start();
					 
					
				}else if( event.getActionCommand().equals(multiItems[1]) ) { 
					
					new TcpNegotiationServer(window).start();
					
				}else if( event.getActionCommand().equals("Exit") ){
					window.getFrame().dispose();
					System.exit(0);	
				}
			}
		}; //END ANONYMOUS CLASS
		
	
		
		
		
		JMenu gemRaceMenu = new JMenu("Simulator");
		
		gemRaceMenu.add( item = new JMenuItem( multiItems[0] ) );
		item.addActionListener( menuListener);
		
		gemRaceMenu.add( item = new JMenuItem( multiItems[1] ) );
		item.addActionListener( menuListener);	
		
		gemRaceMenu.addSeparator();

		gemRaceMenu.add( item = new JMenuItem("Exit"));
		item.addActionListener( menuListener);
		
		
		add(gemRaceMenu);
		
	}
	
}
