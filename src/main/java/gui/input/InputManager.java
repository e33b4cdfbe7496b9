package gui.input;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;

/**
 * Turns the key events of a component into game actions
 */
public class InputManager implements KeyListener {

	private HashMap<Integer, GameAction> keyActions = new HashMap<Integer, GameAction>();

	public InputManager(Component comp) {
		comp.addKeyListener(this);
		// keep the keys that would otherwise move the focus
		comp.setFocusTraversalKeysEnabled(false);
		comp.requestFocus();
	}

	public void mapToKey(GameAction gameAction, int keyCode) {
		keyActions.put(keyCode, gameAction);
	}

	public void keyPressed(KeyEvent e) {
		GameAction gameAction = keyActions.get(e.getKeyCode());
		if (gameAction != null) {
			gameAction.press();
			e.consume();
		}
	}

	public void keyReleased(KeyEvent e) {
		GameAction gameAction = keyActions.get(e.getKeyCode());
		if (gameAction != null) {
			gameAction.release();
			e.consume();
		}
	}

	public void keyTyped(KeyEvent e) {
		e.consume();
	}
}
