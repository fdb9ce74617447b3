/*
 * Runs the application on a thread of its own and carries commands from the UI thread to the
 * screen loops that poll for them. The thread initialises Application, shows the profile form when
 * no settings record exists, and repeats drawing sessions while each returns true. It then saves
 * settings and destroys the MIDlet, which it also does after an error is shown. Both listener
 * methods keep only the latest command, under the lock.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.midlet.MIDlet;

public final class AppController implements CommandListener, Runnable,
		ItemCommandListener {
	private Object lock = new Object();
	private Command pendingCommand = null;
	private Display display;
	private AppState state;
	private MIDlet midlet;

	public AppController(MIDlet midlet, AppState state, Display display) {
		this.midlet = midlet;
		this.state = state;
		this.display = display;

		Thread t = new Thread(this);
		t.start();
	}

	public final void run() {
		try {
			Application.init(this.midlet, this.display,
					this.state, this);
			startScreens();

			AlertScreen exitScreen = new AlertScreen(
					LanguageStrings.cBye[Application.currentLang], 0);
			Application.store.save();
			exitScreen.show();
		} catch (Exception e) {
			e.printStackTrace();
			Application.showError(LanguageStrings.dError[Application.currentLang]
					+ e.getMessage());
		}

		Application.midlet.notifyDestroyed();
	}

	private void startScreens() throws Exception {
		if (Application.store.newRecord) {
			ProfileForm frm = new ProfileForm(this,
					Application.store);
			// A false result from the profile form skips the drawing sessions but still reaches
			// the save and the goodbye screen.
			if (!frm.show()) {
				return;
			}
		}

		boolean cont = true;
		while (cont) {
			DrawingCanvas dcanvas = new DrawingCanvas(this, true);
			cont = dcanvas.runLoop();
		}
	}

	public final void commandAction(Command c, Displayable d) {
		// Post the command for the waiting screen loop
		synchronized (lock) {
			this.pendingCommand = c;
		}
	}

	// MIDP 2.0 extension
	public final void commandAction(Command c, Item i) {
		// Post the command for the waiting screen loop
		synchronized (lock) {
			this.pendingCommand = c;
		}
	}

	/**
	 * Returns null when nothing is posted; each command is returned once, and one posted before
	 * the last was taken is lost.
	 */
	public final Command takeCommand() {
		Command nextCommand = null;
		synchronized (lock) {
			nextCommand = this.pendingCommand;
			this.pendingCommand = null;
		}

		return nextCommand;
	}
}
