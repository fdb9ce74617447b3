/*
 * Drives the app end to end through AppDriver. Each test starts the MIDlet, waits for a screen
 * type, presses soft-key labels or sends keys. It then checks the settings store, the tool's
 * fields or pixels of a snapshot of the drawing screen. All tests share one JVM and the static
 * Application state, so each depends on AppDriver's @After stop ending the controller thread
 * before the next start. In these tests key 1 changes the colour, 2 the size and 3 the tool, while
 * 4 undoes and 6 redoes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletAccess;

/**
 * Each of the app's jobs, used as a person would through the running MIDlet.
 */
public class JobsTest extends AppDriver {
	/**
	 * Layer.repaint fills the background with this, so a WHITE pixel means nothing is drawn there.
	 */
	static final int WHITE = 0xFFFFFF;

	@Test
	public void firstRunProfileThenDrawingWithToolbox() throws Exception {
		start("memory");
		// Items: 0 is the form's text, 1 the name, 2 the password, then a recent list and a
		// new-entry field per list, so item 4 is the new recipient.
		ProfileForm form = waitFor(ProfileForm.class);
		((TextField) form.get(1)).setString("Ann");
		((TextField) form.get(4)).setString("bob@example.com");
		press("OK");
		DrawingCanvas canvas = waitFor(DrawingCanvas.class);

		assertEquals("Ann", Application.store.name);
		assertFalse(Application.store.newRecord);
		// The colour swatch, black, sits at the bottom left.
		assertEquals(0, pixel(snapshot(canvas), 4, canvas.getHeight() - 8));
	}

	@Test
	public void profileCancelEndsTheApp() throws Exception {
		start("memory");
		waitFor(ProfileForm.class);
		press("Cancel");
		waitUntilEnded();
	}

	@Test
	public void colourSizeAndLineToolDrawWithKeys() throws Exception {
		DrawingCanvas canvas = startDrawing();
		// Three colour presses end on red, 0xFF0000, and one size press gives a 4-pixel pen.
		key(Canvas.KEY_NUM1);
		key(Canvas.KEY_NUM1);
		key(Canvas.KEY_NUM1);
		key(Canvas.KEY_NUM2);
		drawLine();

		Image shown = snapshot(canvas);
		int bottom = canvas.getHeight() - 8;
		// The colour swatch at the bottom left now shows red.
		assertEquals(0xFF0000, pixel(shown, 4, bottom));
		// The tool icon shows the line tool.
		assertEquals(0x008000, pixel(shown, 40, bottom));
		// Red, from (20, 20) to (24, 20), 4 pixels wide.
		assertEquals(0xFF0000, pixel(shown, 27, 23));
		// A 4-pixel pen draws the line once per offset 0 to 3 in x and y, so the ink covers x 20
		// to 27 and y 20 to 23. That makes (27, 23) red and (22, 24) white.
		assertEquals(WHITE, pixel(shown, 22, 24));
		assertEquals(0, canvas.tool.pointCount);
	}

	@Test
	public void textToolPlacesTheFormsTextCancelNothingExitEnds() throws Exception {
		DrawingCanvas canvas = startDrawing();
		for (int i = 0; i < 5; i++) {
			// Five presses reach the text tool, whose FIRE opens a TextInputForm.
			key(Canvas.KEY_NUM3);
		}
		action(Canvas.FIRE, 1);
		waitFor(TextInputForm.class);
		// Cancel gives null text, so Tool.fire returns 0 and places no point.
		press("Cancel");
		waitFor(DrawingCanvas.class);
		assertEquals(0, canvas.tool.pointCount);

		action(Canvas.FIRE, 1);
		TextInputForm form = waitFor(TextInputForm.class);
		((TextField) form.get(0)).setString("WW");
		press("OK");
		waitFor(DrawingCanvas.class);
		Image shown = snapshot(canvas);
		boolean inked = false;
		// The text is anchored top-left at the cursor (20, 20), so row 26 crosses the glyphs
		// somewhere in x 20 to 39.
		for (int x = 20; x < 40; x++) {
			inked |= pixel(shown, x, 26) != WHITE;
		}
		assertTrue(inked);

		action(Canvas.FIRE, 1);
		waitFor(TextInputForm.class);
		// Exit makes waitForInput false, so Tool.fire returns -1 and the app ends.
		press("Exit");
		waitUntilEnded();
	}

	@Test
	public void stepBackAndForward() throws Exception {
		DrawingCanvas canvas = startDrawing();
		drawLine();
		// Pixel (22, 21) lies inside the black line, so it is white after the undo and black again
		// after the redo.
		key(Canvas.KEY_NUM4);
		assertEquals(WHITE, pixel(snapshot(canvas), 22, 21));
		key(Canvas.KEY_NUM6);
		assertEquals(0, pixel(snapshot(canvas), 22, 21));
	}

	@Test
	public void clearAsksOnlyWhenTheLayerHoldsSomething() throws Exception {
		DrawingCanvas canvas = startDrawing();
		press("Clear");
		// An empty layer is not modified, so Clear asks nothing and the canvas stays shown.
		Thread.sleep(300);
		assertSame(canvas, current());

		drawLine();
		answer("Clear", "Cancel");
		waitFor(DrawingCanvas.class);
		assertEquals(0, pixel(snapshot(canvas), 22, 21));
		answer("Clear", "OK");
		waitFor(DrawingCanvas.class);
		assertEquals(WHITE, pixel(snapshot(canvas), 22, 21));
	}

	@Test
	public void resetDropsTheShapes() throws Exception {
		DrawingCanvas canvas = startDrawing();
		drawLine();
		answer("Reset", "OK");
		waitFor(DrawingCanvas.class);
		assertEquals(WHITE, pixel(snapshot(canvas), 22, 21));
	}

	@Test
	public void continuePicksAToolFromTheMenu() throws Exception {
		DrawingCanvas canvas = startDrawing();
		key(Canvas.KEY_NUM2);
		drawLine();
		answer("Continue", "Cancel");
		waitFor(ToolMenu.class);
		action(Canvas.DOWN, 2);
		action(Canvas.FIRE, 1);
		waitFor(DrawingCanvas.class);

		// Line (3) to ellipse (5), with the old colour, size and cursor.
		assertEquals(5, canvas.tool.type);
		assertEquals(0, canvas.tool.color);
		assertEquals(4, canvas.tool.size);
		// The cursor is still at x 24, where four RIGHT moves from 20 ended the line.
		assertEquals(24, canvas.tool.getX());
		assertEquals(0, pixel(snapshot(canvas), 22, 21));

		// Either answer leads to the tool menu, and its Exit makes select return 0, which ends the
		// app.
		answer("Continue", "OK");
		waitFor(ToolMenu.class);
		press("Exit");
		waitUntilEnded();
	}

	@Test
	public void loadRefusesTextAndPutsAPictureOnTheLayer() throws Exception {
		// The emulator's file system lives under emulatorHome, so root c is listed as "c/".
		File root = new File(emulatorHome, "filesystem/c");
		root.mkdirs();
		write(new File(root, "note.txt"), "not a picture".getBytes());
		write(new File(root, "banner.png"), banner());

		DrawingCanvas canvas = startDrawing();
		press("Load");
		// The folder is only selected, and Cancel makes pick return true with no data, bringing
		// back the drawing screen.
		choose("c/", false);
		press("Cancel");
		waitFor(DrawingCanvas.class);
		press("Load");
		choose("c/");
		choose("note.txt");
		// note.txt fails Image.createImage, so preview alerts and returns 1, leaving the folder
		// listed for the next choice.
		waitFor(AlertScreen.class);
		choose("banner.png");
		waitFor(ChoiceScreen.class);
		press("OK");
		waitFor(DrawingCanvas.class);
		// The banner is plain 0x3060C0, so this pixel shows the picture became the layer's base.
		assertEquals(0x3060C0, pixel(snapshot(canvas), 1, 1));
	}

	@Test
	public void infoShowsTheAboutTextAndReturns() throws Exception {
		DrawingCanvas canvas = startDrawing();
		answer("Info", "OK");
		assertSame(canvas, waitFor(DrawingCanvas.class));
	}

	@Test
	public void exportShowsTheSavedProfileThenAFreshDrawing() throws Exception {
		DrawingCanvas canvas = startDrawing();
		press("Export");
		ProfileForm form = waitFor(ProfileForm.class);
		// The form is filled from the store, which holds the first run's default name.
		assertEquals("Guest", ((TextField) form.get(1)).getString());
		press("OK");
		assertNotSame(canvas, waitFor(DrawingCanvas.class));
	}

	@Test
	public void exitKeepsThePendingShapeSavesAndEnds() throws Exception {
		DrawingCanvas canvas = startDrawing();
		key(Canvas.KEY_NUM3);
		action(Canvas.FIRE, 1);
		answer("Exit", "Cancel");
		// Cancel still leads to an alert and the end of the app, and the started line leaves the
		// layer modified.
		waitFor(AlertScreen.class);
		assertTrue(canvas.currentLayer.modified);
		waitUntilEnded();
	}

	@Test
	public void secondStartSkipsTheProfileForm() throws Exception {
		// Removing the stored record makes the first file-backed start a first run.
		new File(emulatorHome, "suite-null/snapnsketch1.rs").delete();
		start("file");
		ProfileForm form = waitFor(ProfileForm.class);
		((TextField) form.get(1)).setString("Kept");
		press("OK");
		waitFor(DrawingCanvas.class);
		press("Exit");
		waitUntilEnded();

		// The saved profile lets this start go straight to the drawing screen.
		start("file");
		waitFor(DrawingCanvas.class);
		assertEquals("Kept", Application.store.name);
	}

	@Test
	public void screensWaitWhilePausedAndDestroyEndsThem() throws Exception {
		startDrawing();
		MIDletAccess host = MIDletBridge.getMIDletAccess(Application.midlet);
		host.pauseApp();
		// The form appears while the app is paused, and after startApp the state reads 1.
		press("Info");
		waitFor(PromptForm.class);
		host.startApp();
		assertEquals(1, Application.state.state);
		// Destroying the app while the form waits must end the controller within waitUntilEnded's
		// ten seconds.
		host.destroyApp(true);
		waitUntilEnded();
	}

	@Test
	public void anErrorIsShownThenTheAppEnds() throws Exception {
		File folder = new File(emulatorHome, "filesystem/c/gone");
		folder.mkdirs();
		startDrawing();
		press("Load");
		choose("c/");
		choose("gone/", false);
		// The folder is deleted after it was listed, so opening it fails and the error alert is
		// shown before the app ends.
		folder.delete();
		choose("gone/", true);
		AlertScreen alert = waitFor(AlertScreen.class);
		assertTrue(alert.getString().startsWith("Error: "));
		waitUntilEnded();
	}

	/**
	 * Writes a host file for the emulator's file system to list.
	 */
	static void write(File file, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}
}
