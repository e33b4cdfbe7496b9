/*
 * Panel shown while the TCP server waits: it displays the given address text above a waiting icon,
 * and ScreenManager.displayWaitingPane places it in the frame.
 */
package gui.graphics;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WaitingPane extends JPanel{

	static final long serialVersionUID = 42L;
	
	private ImageIcon logoImage = new ImageIcon(getClass().getResource("/images/waiting.png") );

	public WaitingPane(String Address){
		setBackground(Color.WHITE); 

		// Adress Ip
		JLabel addressIp = new JLabel();
		addressIp.setForeground(Color.DARK_GRAY);
		addressIp.setText(Address);
		
		//Contraintes
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(12, 5, 5, 5);
		c.weightx = 1.0;
		c.gridwidth = 6;
		c.gridx = 0;
		c.gridy = 0;
		// The address label is added before the icon, so it is shown first.
		add(addressIp, c);
		

		//Ajout du Logos
		JLabel logoLabel = new JLabel();
		logoLabel.setForeground(Color.DARK_GRAY);
		logoLabel.setIcon(logoImage);
		add(logoLabel);
		
	}
}
