/*
 * MIDlet entry point: creates an AppController, which runs the app on its own thread, and writes
 * lifecycle codes 1, 3 and 0 into the AppState it polls.
 */
package com.valtetor.eMSNLite.Main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppController;
import unnamed.AppState;

public class MSN extends MIDlet {
	private AppState state = new AppState();

	public MSN() {
		state.state = 1;
		new AppController(this, state, Display.getDisplay(this));
	}

	public void startApp() {
		state.state = 1;
	}

	public void pauseApp() {
		state.state = 3;
		notifyPaused();
	}

	public void destroyApp(boolean unconditional) {
		state.state = 0;
	}
}
