/*
 * Starts the deployment, points user.dir at WebContent/WEB-INF, then drives NetTravelerClient
 * through its real Swing components: the Configure Dialog's fields, combos and Save button, the
 * query field with Submit, and the result text area. Every component access goes through onEdt,
 * which runs a task on the event dispatch thread and rethrows any exception it raises. waitFor
 * polls a condition there every 200 ms for up to 60 s. Components are found by type and position
 * with all(), or by caption with button(), so the tests depend on the order in which the window
 * and dialog add them. Every window is disposed after each test.
 */
package edu.dorvivio.admg.nettraveler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import edu.dorvivio.admg.nettraveler.Deployment;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.ui.actions.ActionCommands;
import edu.dorvivio.admg.nettraveler.ui.events.Consumer;
import edu.dorvivio.admg.nettraveler.ui.events.EventsRegistry;

/**
 * The Swing client's main window, driven through its components as a user
 * would, against the local deployment's QSB. Needs a display (Xvfb).
 */
public class ClientWindowIT {

	/**
	 * The original working folder, read at class load before startNodes changes it, so
	 * restoreUserDir can put it back.
	 */
	private static final String userDir = System.getProperty("user.dir");
	private NetTravelerClient window;

	@BeforeClass
	public static void startNodes() throws Exception {
		// Fails at once with a hint when AWT is headless, since no window could be shown.
		assertFalse("the client needs a display, e.g. Xvfb :99 and DISPLAY=:99", GraphicsEnvironment.isHeadless());
		Deployment.startAll();
		// the client reads wsdl/qs.wsdl from its working folder
		System.setProperty("user.dir", new File("WebContent/WEB-INF").getAbsolutePath());
	}

	@AfterClass
	public static void restoreUserDir() {
		System.setProperty("user.dir", userDir);
	}

	@After
	public void close() throws Exception {
		// Disposes every window the application has open, the dialog included, on the EDT, so the
		// next test starts without leftover windows.
		for (Window w : Window.getWindows())
			SwingUtilities.invokeAndWait(w::dispose);
	}

	@Test
	public void configureSubmitTwoQueriesAndClear() throws Exception {
		ConfigureDialog dialog = open();
		fill(dialog, "127.0.0.1", "5432", "PostgreSQL", "nettraveler", "dbuser", "changeme");
		// Index 1 is the QSB list; index 0 is the DB type combo that fill sets.
		JComboBox<?> qsbs = all(dialog, JComboBox.class).get(1);
		click(qsbs);
		onEdt(() -> {
			// Selects the QSB whose port matches the deployment's QSB port; if several match, the
			// last one wins, and if none match, the selection is left unchanged.
			for (int i = 0; i < qsbs.getItemCount(); i++)
				if (((ServiceProfile) qsbs.getItemAt(i)).getPort() == Deployment.QSB)
					qsbs.setSelectedIndex(i);
			button(dialog, "Save").doClick();
			return null;
		});
		// Save closes the dialog, so waiting until it is no longer displayable means the settings
		// were accepted.
		waitFor(() -> !dialog.isDisplayable());

		JTextArea result = all(window, JTextArea.class).get(0);
		// a Submit is ignored while the Result Panel is blocked by the query before
		Consumer results = EventsRegistry.getInstance().getConsumer(ActionCommands.EXECUTE_QUERY_BUTTON);
		submit("select * from driver;");
		// Waits for both the total and the panel unblocking, so the next Submit is not ignored.
		waitFor(() -> result.getText().contains("Total tuples: 10") && !results.isBlock());
		for (String row : new String[] { "850001.0 Joe Vargas Ponce 1960-03-14", "850010.0 Jane Melendez San Juan 1963-01-29" })
			assertTrue(result.getText(), result.getText().contains(row));

		submit("select fname, lname from driver where city = 'Ponce';");
		waitFor(() -> result.getText().contains("Total tuples: 2") && !results.isBlock());
		String ponce = result.getText();
		// Each printed row ends with a space before the newline, so "Joe Vargas \n" confirms that
		// only the two selected columns came back; Melendez lives in San Juan and must not appear.
		assertTrue(ponce, ponce.contains("Joe Vargas \n") && ponce.contains("Peter Parker \n") && !ponce.contains("Melendez"));

		onEdt(() -> {
			button(window, "Clear").doClick();
			return null;
		});
		// Checked straight after the click, with no waiting, so the area must already be empty
		// when the Clear handler returns.
		assertEquals("", result.getText());
	}

	@Test
	public void dialogRefusesAnEmptyField() throws Exception {
		ConfigureDialog dialog = open();
		// The password, the last field, is left empty.
		fill(dialog, "127.0.0.1", "5432", "PostgreSQL", "nettraveler", "dbuser", "");
		JComboBox<?> qsbs = all(dialog, JComboBox.class).get(1);
		click(qsbs);
		onEdt(() -> {
			button(dialog, "Save").doClick();
			return null;
		});
		// With a field empty, the QSB list stays empty and Save leaves the dialog open.
		assertEquals(0, qsbs.getItemCount());
		assertTrue(dialog.isShowing());
	}

	/** Opens the window and, as at start, its Configure Dialog. */
	private ConfigureDialog open() throws Exception {
		// The window is created on the EDT. invokeLater below does not wait for configure to
		// return, so the dialog is found by polling instead.
		window = onEdt(() -> new NetTravelerClient());
		SwingUtilities.invokeLater(() -> {
			window.setVisible(true);
			window.configure();
		});
		AtomicReference<ConfigureDialog> dialog = new AtomicReference<ConfigureDialog>();
		// Polls the window's owned windows until a showing ConfigureDialog appears; the
		// AtomicReference carries it out of the lambda.
		waitFor(() -> {
			for (Window w : window.getOwnedWindows())
				if (w instanceof ConfigureDialog && w.isShowing())
					dialog.set((ConfigureDialog) w);
			return dialog.get() != null;
		});
		return dialog.get();
	}

	/** Types the catalog's settings: IP, port, DB name, user, password, and picks the DB type. */
	private void fill(ConfigureDialog dialog, String ip, String port, String type, String db, String user, String password) throws Exception {
		onEdt(() -> {
			List<JTextField> fields = all(dialog, JTextField.class);
			// The five values go into the first five text fields in component order; any later
			// fields are left untouched.
			String[] values = { ip, port, db, user, password };
			for (int i = 0; i < values.length; i++)
				fields.get(i).setText(values[i]);
			all(dialog, JComboBox.class).get(0).setSelectedItem(type);
			return null;
		});
	}

	/** Clicks the component, as the QSB list is filled on a click. */
	private void click(Component c) throws Exception {
		onEdt(() -> {
			// A synthetic left-button click at (5,5) with a click count of 1, dispatched straight
			// to the component's listeners.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	private void submit(String query) throws Exception {
		onEdt(() -> {
			// The window's first text field is the query field.
			all(window, JTextField.class).get(0).setText(query);
			button(window, "Submit").doClick();
			return null;
		});
	}

	/**
	 * Returns the first button in component order whose caption equals text; if there is none, the
	 * test fails with an AssertionError.
	 */
	private static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** The components of the class under c, in the order they were added. */
	private static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth-first: a matching container is added before its own children. Only getComponents
		// is walked, so windows owned by c are not searched.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	private static <T> T onEdt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		// invokeAndWait would wrap the task's exception in an InvocationTargetException, and a
		// Runnable cannot throw a Callable's checked exceptions anyway. So the exception is caught
		// inside the runnable and rethrown here unwrapped.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 60 s from now. The condition is evaluated on the EDT every 200 ms, and a
		// true result returns at once, so a condition that is already true costs no sleep.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200))
			if (onEdt(condition))
				return;
		throw new AssertionError("timed out");
	}
}
