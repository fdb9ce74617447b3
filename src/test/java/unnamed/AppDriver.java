package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless launcher, in this JVM, and acts as its user.
 */
public abstract class AppDriver {
	/**
	 * MicroEmulator's home: the tests write the file system and the saved record stores under it.
	 */
	static final File emulatorHome = new File(System.getProperty("user.home"), ".microemulator");

	/**
	 * The thread that runs AppController.run for the MIDlet started last.
	 */
	static Thread controllerThread;

	/**
	 * rms "memory" starts as a first run; "file" keeps the settings under user.home.
	 */
	static void start(String rms) throws Exception {
		// The MIDlet of an earlier test, so the wait below ends only on a new one.
		MIDlet before = Application.midlet;
		// With the system class loader, the MIDlet and the tests share Application's statics.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", rms, "--impl",
				"org.microemu.cldc.file.FileSystem", "com.valtetor.eMSNLite.Main.MSN" });
		// Waits up to about 5 s, 250 passes of 20 ms, until init has set midlet and, last, store.
		for (int i = 0; Application.midlet == before || Application.store == null; i++) {
			if (i > 250) {
				throw new AssertionError("the MIDlet did not start");
			}
			Thread.sleep(20);
		}
		// Found by its stack: the running thread inside AppController.run, which stop joins.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getState() != Thread.State.TERMINATED && isController(thread)) {
				controllerThread = thread;
			}
		}
	}

	static boolean isController(Thread thread) {
		for (StackTraceElement frame : thread.getStackTrace()) {
			if (frame.getClassName().equals(AppController.class.getName())
					&& frame.getMethodName().equals("run")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Destroys the MIDlet as the host does and waits until its controller has ended, so that it
	 * takes nothing from the next start.
	 */
	@After
	public void stop() throws Exception {
		// Skipped when the app has already ended itself, as after Exit or an error.
		if (!ended()) {
			MIDletBridge.getMIDletAccess(Application.midlet).destroyApp(true);
		}
		waitUntilEnded();
	}

	static boolean ended() {
		return MIDletBridge.getMIDletContext(Application.midlet) == null;
	}

	static void waitUntilEnded() throws Exception {
		// Waits up to 10 s; a thread still alive then fails the test.
		controllerThread.join(10000);
		if (controllerThread.isAlive() || !ended()) {
			throw new AssertionError("the MIDlet did not end");
		}
	}

	static Displayable current() {
		return Display.getDisplay(Application.midlet).getCurrent();
	}

	static <T> T waitFor(Class<T> type) throws Exception {
		for (int i = 0; i < 250; i++) {
			// After the end no screen counts, so the wait fails instead of matching the last
			// screen shown.
			Displayable shown = ended() ? null : current();
			if (type.isInstance(shown)) {
				return type.cast(shown);
			}
			Thread.sleep(20);
		}
		throw new AssertionError("waited for a " + type.getSimpleName() + ", shown: " + current());
	}

	/**
	 * Gives the command with this label on the screen shown, as a soft key does.
	 */
	static void press(String label) throws Exception {
		Displayable shown = current();
		// Displayable has no public list of its commands, so this one is read by reflection.
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		for (Object command : (Vector<?>) getCommands.invoke(shown)) {
			if (((Command) command).getLabel().equals(label)) {
				// Delivered straight to the app's listener on the test thread.
				Application.controller.commandAction((Command) command, shown);
				return;
			}
		}
		throw new AssertionError(label + " is not on " + shown);
	}

	static void choose(String entry) throws Exception {
		choose(entry, true);
	}

	/**
	 * Gives the command, then answers the PromptForm it shows.
	 */
	static void answer(String command, String answer) throws Exception {
		press(command);
		waitFor(PromptForm.class);
		press(answer);
	}

	/**
	 * Waits until the List shown has the entry, then picks it, or only selects it.
	 */
	static void choose(String entry, boolean pick) throws Exception {
		// Retries for about 5 s, since the list may still be refilled after the previous choice.
		for (int tries = 0; tries < 250; tries++) {
			List list = waitFor(List.class);
			for (int i = 0; i < list.size(); i++) {
				if (list.getString(i).equals(entry)) {
					list.setSelectedIndex(i, true);
					if (pick) {
						// SELECT_COMMAND is what an IMPLICIT List gives when an entry is picked.
						Application.controller.commandAction(List.SELECT_COMMAND, list);
					}
					return;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError(entry + " is not listed");
	}

	/**
	 * Holds a key for about three of the drawing screen's 50 ms passes.
	 */
	static void key(int keyCode) throws Exception {
		DisplayAccess display = MIDletBridge.getMIDletAccess(Application.midlet).getDisplayAccess();
		display.keyPressed(keyCode);
		Thread.sleep(150);
		display.keyReleased(keyCode);
		// The pause after release gives the screen time to handle the key before the next one.
		Thread.sleep(100);
	}

	static void action(int gameAction, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			// Uses the key code the current Canvas maps to the action; fails unless a Canvas is
			// shown.
			key(((Canvas) current()).getKeyCode(gameAction));
		}
	}

	/**
	 * A first run's profile OK, then the drawing screen.
	 */
	static DrawingCanvas startDrawing() throws Exception {
		start("memory");
		waitFor(ProfileForm.class);
		// Accepts the first run's default profile, named Guest.
		press("OK");
		return waitFor(DrawingCanvas.class);
	}

	/**
	 * The line tool (key 3) from the cursor at (20, 20) four pixels right, in the pen of the
	 * moment.
	 */
	static void drawLine() throws Exception {
		key(Canvas.KEY_NUM3);
		action(Canvas.FIRE, 1);
		action(Canvas.RIGHT, 4);
		action(Canvas.FIRE, 1);
	}

	/**
	 * What the drawing screen shows now.
	 */
	static Image snapshot(DrawingCanvas canvas) {
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(image.getGraphics());
		return image;
	}

	/**
	 * The app's banner, plain 0x3060C0: the picture the tests load.
	 */
	static byte[] banner() throws Exception {
		InputStream in = AppDriver.class.getResourceAsStream("/icons/banner.png");
		byte[] picture = new byte[in.available()];
		new DataInputStream(in).readFully(picture);
		return picture;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Alpha is dropped so colours compare as 0xRRGGBB.
		return rgb[0] & 0xFFFFFF;
	}
}
