/*
 * Helpers that let tests drive the game window as a user would, running each action on the Swing
 * event thread through onEdt. Menu items are found by menu text and item text, then clicked; key
 * events are sent to a frame; and the shown pane and label text are read back. waitFor polls from
 * the test thread until the window reaches a state. closeAll uses menuItem's null result to decide
 * whether to stop the server before disposing every frame.
 */
package gui.graphics;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Drives the window of the game as a user would, for the tests
 */
public class UiTestHelper {

	public static void onEdt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Polls every 50 ms for up to 15 seconds; the deadline is only checked after a false
		// result, so a condition that is already true returns at once.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** stops the window's server if it runs, then closes every window */
	public static void closeAll(ScreenManager window) throws Exception {
		// Checking first keeps click from failing on a null item when no server menu is shown.
		if (menuItem(window, "Server Running!", "Stop") != null)
			click(window, "Server Running!", "Stop");
		for (final Frame frame : Frame.getFrames())
			onEdt(new Runnable() {
				public void run() {
					frame.dispose();
				}
			});
	}

	public static JMenuItem menuItem(ScreenManager window, String menuText, String itemText) {
		JMenuBar bar = window.getFrame().getJMenuBar();
		for (int i = 0; bar != null && i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			// Only menus whose text matches exactly are searched; null entries, such as
			// separators, are skipped below.
			for (int j = 0; menu.getText().equals(menuText) && j < menu.getItemCount(); j++) {
				if (menu.getItem(j) != null && menu.getItem(j).getText().equals(itemText))
					return menu.getItem(j);
			}
		}
		// Reached when there is no menu bar or no match; click would then fail inside
		// invokeAndWait.
		return null;
	}

	public static void click(final ScreenManager window, final String menuText, final String itemText) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				menuItem(window, menuText, itemText).doClick();
			}
		});
	}

	public static void key(final JFrame frame, final int id, final int keyCode) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// Sent with no modifiers and no character, so only the key code carries meaning.
				frame.dispatchEvent(new KeyEvent(frame, id, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	public static <T extends Component> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			// Recursion makes the result depth-first, with each match listed before matches nested
			// inside it.
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	/** the pane the window shows now */
	public static Component pane(ScreenManager window) {
		Component[] shown = window.getFrame().getContentPane().getComponents();
		// The first child of the content pane, or null when it is empty.
		return shown.length == 0 ? null : shown[0];
	}

	public static String text(ScreenManager window) {
		String s = "";
		// Label texts are joined in depth-first order with no separator, so labels "Score" and "3"
		// give "Score3".
		for (JLabel label : find(window.getFrame().getContentPane(), JLabel.class))
			s += label.getText();
		return s;
	}
}
