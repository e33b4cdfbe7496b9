/*
 * Intro screen panel: a logo, a separator, and one row with the server address field, the player
 * name field and a Save button, laid out on a GridBagLayout. Both fields start from the current
 * Config values, and Save writes the edited text back into Config.
 */
package gui.graphics;

import config.Config;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class IntroPane extends JPanel {

	static final long serialVersionUID = 42L;
	
	private ImageIcon logoImage = new ImageIcon(getClass().getResource("/images/IntroLogo.png") );
	
	JTextField serverIPField;
	JTextField nameField;
	JButton saveButton;
	
	public IntroPane() {
		System.out.println(getClass().getResource("/images/Intrologo.png"));
		setBackground(Color.WHITE);
	
	
		JLabel logoLabel = new JLabel();
		JLabel serverLabel = new JLabel("Server IP:");
		
		logoLabel.setForeground(Color.DARK_GRAY);
		serverLabel.setForeground(Color.DARK_GRAY);
		
	
		logoLabel.setIcon(logoImage);
		
		serverIPField = new JTextField();
		serverIPField.setForeground(Color.BLACK);
		serverIPField.setText(Config.getServerIP());
		serverIPField.setSize(new Dimension(20,300));
		nameField = new JTextField();
		nameField.setForeground(Color.BLACK);
		nameField.setText(Config.getPlayerName());
		nameField.setSize(new Dimension(20,300));
		
		saveButton = new JButton();
		saveButton.setText("Save");
	
	
		//Set layout manager
		setLayout(new GridBagLayout());
		
		//Contraintes
		GridBagConstraints c = new GridBagConstraints();
		// Rows 0 and 1 span six columns, so the logo and the separator sit above the whole form
		// row.
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(12, 5, 5, 5);
		c.weightx = 1.0;
		c.gridwidth = 6;
		c.gridx = 0;
		c.gridy = 0;
		add(logoLabel, c);
		
		c.gridy = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new JSeparator(),c);
		
		// Row 2 places one component per column: the label at 0 (right-aligned), the address at 1,
		// the name at 2 and the button at 3 (left-aligned).
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 2;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		add(serverLabel,c);
		
		// The same constraints object is reused, so fill and anchor carry over between add calls;
		// each is reset before the component that needs a different value.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.gridx = 1;
		add(serverIPField,c);
		
		c.gridx = 2;
		add(nameField,c);
		
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = 1;
		c.gridx = 3;
		add(saveButton,c);

		
		

		saveButton.addActionListener(new ActionListener() {
		      public void actionPerformed(ActionEvent evt) {
		 	      saveButtonActionPerformed(evt);
		      }
		    });
		
	}
	
	/**
	 * Copies the text as typed, without any checks, into Config; the new values show up the next
	 * time an IntroPane is built or Config is queried.
	 */
	private void saveButtonActionPerformed(ActionEvent evt) {
		Config.setServerIP(serverIPField.getText());
		Config.setPlayerName(nameField.getText());
		System.out.println("ServerIP: "+ Config.getServerIP());
	    System.out.println("save ok");
	}
}
