/*
 * Builds a white panel that shows an error message above an icon loaded from the classpath;
 * ScreenManager.displayErrorPane swaps it into the frame's content pane.
 */
package gui.graphics;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ErrorPane extends JPanel{

	static final long serialVersionUID = 42L;
	
	private ImageIcon logoImage = new ImageIcon(getClass().getResource("/images/error.png") );

	public ErrorPane(String erreur){
		setBackground(Color.WHITE); 

		// Error message
		JLabel errorLabel = new JLabel();
		errorLabel.setForeground(Color.DARK_GRAY);
		errorLabel.setText(erreur);
		
		//Contraintes
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(12, 5, 5, 5);
		c.weightx = 1.0;
		c.gridwidth = 6;
		c.gridx = 0;
		c.gridy = 0;
		// The message label is added before the logo, so it comes first in the panel.
		add(errorLabel, c);
		

		//Ajout du Logos
		JLabel logoLabel = new JLabel();
		logoLabel.setForeground(Color.DARK_GRAY);
		logoLabel.setIcon(logoImage);
		add(logoLabel);
		
	}
}
