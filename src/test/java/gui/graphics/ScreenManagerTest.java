/*
 * Checks how the window starts and what its menu actions do. Main opens the titled frame, the
 * intro pane's save button writes the server IP and name into Config, and the server menu starts,
 * launches and stops a server.
 */
package gui.graphics;

import static gui.graphics.UiTestHelper.*;
import static org.junit.Assert.*;

import config.Config;

import java.awt.Frame;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class ScreenManagerTest {
	private ScreenManager window = new ScreenManager();

	@After
	public void close() throws Exception {
		closeAll(window);
	}

	@Test
	public void startOpensTheWindowWithTheMenuAndTheIntroPane() throws Exception {
		game.Main.main(new String[0]);
		JFrame frame = null;
		// Main opens its own frame, so the displayable frame that is not the test's window is that
		// one.
		for (Frame f : Frame.getFrames())
			if (f != window.getFrame() && f.isDisplayable())
				frame = (JFrame) f;
		assertEquals("28 Seconds Later", frame.getTitle());
		assertTrue(frame.isVisible());
		assertEquals("Simulator", frame.getJMenuBar().getMenu(0).getText());
		IntroPane intro = (IntroPane) frame.getContentPane().getComponent(0);
		// A positive icon width shows that the logo image was found and loaded.
		assertTrue("the logo is loaded", find(intro, JLabel.class).get(0).getIcon().getIconWidth() > 0);
	}

	@Test
	public void saveStoresTheServerIpAndTheName() throws Exception {
		final List<JTextField> fields = find((IntroPane) pane(window), JTextField.class);
		final JButton save = find((IntroPane) pane(window), JButton.class).get(0);
		// Swing components are edited and clicked on the event dispatch thread.
		onEdt(new Runnable() {
			public void run() {
				fields.get(0).setText("127.0.0.1");
				fields.get(1).setText("Zoe");
				save.doClick();
			}
		});
		assertEquals("127.0.0.1", Config.getServerIP());
		assertEquals("Zoe", Config.getPlayerName());
		// Config is static, so the defaults are put back for later tests in the same JVM.
		Config.setServerIP("localhost");
		Config.setPlayerName("DEFAULT");
	}

	private void startServer() throws Exception {
		click(window, "Simulator", "Start TCP Server");
		waitFor("the waiting pane", new Callable<Boolean>() {
			public Boolean call() {
				return pane(window) instanceof WaitingPane;
			}
		});
	}

	private void waitForText(final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return text(window).equals(text);
			}
		});
	}

	@Test
	public void startTcpServerShowsTheWaitingPaneOnceOnly() throws Exception {
		startServer();
		assertTrue(text(window), text(window).startsWith("Server running on: "));
		assertNotNull(menuItem(window, "Server Running!", "Launch"));
		// A second start finds the server running and reports it instead of opening another
		// waiting pane.
		click(window, "Simulator", "Start TCP Server");
		waitForText("server already running!");
	}

	@Test
	public void launchWithNobodyJoinedSaysNoPlayers() throws Exception {
		startServer();
		click(window, "Server Running!", "Launch");
		waitForText("No players!");
	}

	@Test
	public void stopGoesBackToTheIntroPane() throws Exception {
		startServer();
		click(window, "Server Running!", "Stop");
		// Checked right after the click: stop takes the window back to the intro pane and removes
		// the Launch item.
		assertTrue(pane(window) instanceof IntroPane);
		assertNull(menuItem(window, "Server Running!", "Launch"));
	}
}
