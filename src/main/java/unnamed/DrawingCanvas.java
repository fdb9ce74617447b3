/*
 * Drawing screen: a cursor moves over a screen-sized Layer and a Tool made by ToolFactory gathers
 * points. Number keys 1-4 and 6 change colour, pen size and tool or step the layer back and
 * forward, and a toolbox row of swatches is painted at the bottom. Key callbacks on the UI thread
 * only record the held key. runLoop, on the controller's thread, polls commands and that key every
 * 50 ms and applies them under the canvas lock, which paint also takes. flushLayer commits a
 * tool's points to the layer and starts a fresh tool at the cursor.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DrawingCanvas extends Canvas {
	/**
	 * Layer and tool bounds; loadImages sets them to the full screen size.
	 */
	private int canvasWidth;
	private int canvasHeight;
	/**
	 * Viewport offset at which the layer is drawn; loadImages sets it to 0,0.
	 */
	private int viewX;
	private int viewY;
	/**
	 * Cursor in layer coordinates, copied back from the tool after each key it handles; every new
	 * tool starts here.
	 */
	private int cursorX;
	private int cursorY;

	// The toolbox display related info
	private int swatchX;
	/**
	 * The swatch row sits at the bottom edge: screen height minus the swatch image height.
	 */
	private int swatchY;
	/**
	 * Offsets added after each divider and swatch so the next element's y can shift; both are 0,
	 * so the row is flat.
	 */
	private int dividerWidth;
	private int dividerOffsetY;
	private int swatchWidth;
	private int swatchOffsetY;

	private Image dividerImage;
	private Image emptyImage;
	private Image activeImage;
	private Image pencilImage;

	private final Command openCommand = new Command(
			LanguageStrings.cOK[Application.currentLang], Command.OK, 1);
	private final Command reopenCommand = new Command(
			LanguageStrings.cContinue[Application.currentLang], Command.OK, 1);
	private final Command loadCommand = new Command(
			LanguageStrings.cLoad[Application.currentLang], Command.SCREEN, 2);
	private final Command clearCommand = new Command(
			LanguageStrings.cClear[Application.currentLang], Command.SCREEN, 3);
	private final Command resetCommand = new Command(
			LanguageStrings.cReset[Application.currentLang], Command.SCREEN, 5);
	private final Command infoCommand = new Command(
			LanguageStrings.cInfo[Application.currentLang], Command.SCREEN, 6);
	private final Command exitCommand = new Command(
			LanguageStrings.cExit[Application.currentLang], Command.EXIT, 7);
	private final Command exportCommand = new Command(
			LanguageStrings.cExport[Application.currentLang], Command.SCREEN, 8);

	/**
	 * Sixteen colours cycled by key 1; paletteIndex 0 picks the starting colour.
	 */
	private int[] palette = { 0x000000, 0xFFFFFF, 0xC0C0C0, 0xFF0000, 0xFFFF00,
			0x00FF00, 0x00FFFF, 0x0000FF, 0xFF00FF, 0xFFFF80, 0x00FF80,
			0x80FFFF, 0x8080FF, 0xFF0080, 0xFF8040, 0x804000 };
	private int paletteIndex;
	private int color;

	/**
	 * Pen sizes cycled by key 2; sizeIndex 2 starts the pen at 3.
	 */
	private int[] sizes = { 1, 2, 3, 4, 5 };
	private int sizeIndex;
	private int size;

	private int toolIndex;
	/**
	 * Tool type codes passed to ToolFactory, in the order key 3 cycles through them; toolIndex 0
	 * starts with code 0.
	 */
	private int[] tools = { 0, 3, 4, 2, 5, 1 };
	public Tool tool;
	private Layer layer;

	private AppController controller;

	/**
	 * 9999 means no key is held; runLoop also resets it after dialogs so a key pressed before one
	 * is not replayed.
	 */
	private volatile int pressedKey;
	/**
	 * Set by keyRepeated; makes every loop pass act on the key instead of waiting for the count.
	 */
	private volatile boolean repeating;
	/**
	 * Loop passes the current key has been held; the key is acted on at pass 1 and again from pass
	 * 11.
	 */
	private int repeatCount;
	// Taken by keyPressed and the loop's count, so a press's reset is not lost to the count.
	private final Object keyLock = new Object();

	/**
	 * Set just before ToolMenu is built from this canvas and again when the loop ends.
	 */
	public Layer currentLayer = null;

	/**
	 * Order matters: loadImages sets the cursor and canvas size that the first tool and the layer
	 * are created with.
	 */
	public DrawingCanvas(AppController controller, boolean isContinue)
			throws Exception {
		paletteIndex = 0;
		color = palette[paletteIndex];
		sizeIndex = 2;
		size = sizes[sizeIndex];
		toolIndex = 0;
		tool = null;
		pressedKey = 9999;
		repeating = false;
		repeatCount = 0;
		this.controller = controller;
		pencilImage = Image.createImage("/icons/pencil.png");

		loadImages();
		tool = ToolFactory.create(tools[toolIndex], cursorX, cursorY, color,
				size, canvasWidth, canvasHeight);
		layer = new Layer(canvasWidth, canvasHeight);
		layer.init();

		addCommands(isContinue);

		setCommandListener(controller);
		Application.show(this);
	}

	/**
	 * Commits only a tool that has points, then replaces it with a fresh one of the same type,
	 * colour and size at the cursor; an empty tool is kept as is.
	 */
	private void flushLayer() throws Exception {
		if (tool.pointCount != 0) {
			layer.commit(tool);
			tool = ToolFactory.create(tools[toolIndex], cursorX, cursorY,
					color, size, canvasWidth, canvasHeight);
		}
	}

	/**
	 * Besides loading icons it puts the cursor at 20,20 and sizes the canvas to the whole screen,
	 * so the toolbox row is painted over the layer's bottom.
	 */
	private void loadImages() throws Exception {
		cursorX = 20;
		cursorY = 20;

		emptyImage = Image.createImage("/icons/empty.png");
		activeImage = Image.createImage("/icons/empty_active.png");

		canvasWidth = Application.screenWidth;
		canvasHeight = Application.screenHeight;
		viewX = 0;
		viewY = 0;

		swatchX = 0;
		swatchY = Application.screenHeight - emptyImage.getHeight();

		dividerImage = Image.createImage("/icons/divider_hor.png");
		dividerWidth = dividerImage.getWidth();
		dividerOffsetY = 0;

		swatchWidth = emptyImage.getWidth();
		swatchOffsetY = 0;
	}

	/**
	 * isContinue only picks which label the open command shows; runLoop handles both commands the
	 * same way.
	 */
	private void addCommands(boolean isContinue) throws Exception {
		if (isContinue) {
			addCommand(reopenCommand);
		} else {
			addCommand(openCommand);
		}

		addCommand(clearCommand);
		addCommand(loadCommand);
		addCommand(resetCommand);
		addCommand(infoCommand);
		addCommand(exitCommand);
		addCommand(exportCommand);
	}

	public final void paint(Graphics g) {
		// Prevent interference from main loop
		synchronized (this) {
			// Local copies because sx and sy are advanced element by element across the toolbox
			// row.
			int sx = swatchX;
			int sy = swatchY;
			int sw = emptyImage.getWidth();
			int sh = emptyImage.getHeight();

			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, Application.screenWidth,
					Application.screenHeight);

			// Draw the layer in the current viewport
			g.clipRect(viewX, viewY, canvasWidth, canvasHeight);
			g.translate(viewX, viewY);

			g.drawImage(layer.image, 0, 0, Graphics.TOP | Graphics.LEFT);
			tool.paint(g);

			// The translation is undone whatever it was; clipRect only intersects, so the toolbox
			// stays inside the layer clip, which works because that clip already covers the whole
			// screen.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.clipRect(0, 0, Application.screenWidth,
					Application.screenHeight);

			// Paint the color swatch
			g.drawImage(emptyImage, sx, sy, Graphics.TOP | Graphics.LEFT);
			g.setColor(color);
			// Colour fill inset 2 pixels inside the swatch frame; a 16-pixel swatch gives an
			// 11-pixel square.
			g.fillRect(sx + 2, sy + 2, sw - 5, sh - 5);
			g.setColor(0);
			g.drawRect(sx + 2, sy + 2, sw - 5, sh - 5);

			// Draw the divider and adjust the coordinates
			sx += swatchWidth;
			sy += swatchOffsetY;
			g.drawImage(dividerImage, sx, sy, Graphics.TOP | Graphics.LEFT);
			sx += dividerWidth;
			sy += dividerOffsetY;

			// Paint the thickness swatch
			g.drawImage(emptyImage, sx, sy, Graphics.TOP | Graphics.LEFT);
			// Pen-size bar at half the swatch height, as thick as size, in black because the frame
			// above left the colour at 0.
			g.fillRect(sx + 2, sy + sh / 2, sw - 5, size);

			// Draw the divider and adjust the coordinates
			sx += swatchWidth;
			sy += swatchOffsetY;
			g.drawImage(dividerImage, sx, sy, Graphics.TOP | Graphics.LEFT);
			sx += dividerWidth;
			sy += dividerOffsetY;

			// Paint the tool icon
			g.drawImage(tool.pointCount == 0 ? emptyImage : activeImage,
					sx, sy, Graphics.TOP | Graphics.LEFT);
			g.drawImage(tool.icon, sx, sy, Graphics.TOP | Graphics.LEFT);

			// Paint the cursor
			g.drawImage(pencilImage, cursorX + viewX, cursorY + viewY, Graphics.BOTTOM | Graphics.LEFT);
		}
	}

	/**
	 * A fresh press clears repeating, so it is acted on once and then again only after 10 loop
	 * passes.
	 */
	public final void keyPressed(int k) {
		synchronized (keyLock) {
			pressedKey = k;
			repeating = false;
			repeatCount = 0;
		}
	}

	/**
	 * Platform auto-repeat makes every following loop pass act on the key and marks it repeated
	 * for the tool.
	 */
	public final void keyRepeated(int k) {
		pressedKey = k;
		repeating = true;
	}

	/**
	 * Clears the held key so later loop passes do nothing with it until the next press.
	 */
	public final void keyReleased(int k) {
		pressedKey = 9999;
		repeating = false;
		repeatCount = 0;
	}

	/**
	 * getGameAction throws IllegalArgumentException for codes that are not valid keys; those map
	 * to 9999 as no action.
	 */
	private int keyToAction(int k) {
		int action = 9999;
		try {
			action = getGameAction(k);
		} catch (Exception e) {
			// Unused keys that don't map into built-in game actions.
			// Not an error :-)
		}

		return action;
	}

	/**
	 * Each pass handles at most one command, then the held key, then sleeps 50 ms, until Exit or
	 * app shutdown. Exit, shutdown, a menu result of 0, a closed info window and a cancelled
	 * picker all return false; export returns the profile form's result.
	 */
	public final boolean runLoop() throws Exception {
		// The first paint is requested before the loop so the canvas appears even when no key is
		// pressed.
		repaint();

		Command command;
		while (((command = controller.takeCommand()) != exitCommand)
				&& (Application.state.state != 0)) {
			if (command == clearCommand) {
				// Flushing first makes the tool's pending points part of the layer that is checked
				// and cleared.
				flushLayer();
				if (layer.modified
						&& Application.confirm(
								LanguageStrings.dClearLayer[Application.currentLang],
								false)) {
					pressedKey = 9999;
					layer.clear();
				}
			}

			if (command == openCommand || command == reopenCommand) {
				flushLayer();
				if (layer.modified
						&& Application.confirm(
								LanguageStrings.dContinueNewLayer[Application.currentLang],
								false)) {
					layer.clear();
				}
				// Cleared whether or not the layer was wiped, since the menu takes key input
				// meanwhile.
				pressedKey = 9999;
				currentLayer = layer;
				ToolMenu selectionMenu = new ToolMenu(this);
				int selRet = selectionMenu.select();
				// 0 from select ends the session; any other result comes back to the canvas.
				if (selRet == 0) {
					return false;
				}
				
				Application.show(this);
			}
			
			if (command == infoCommand) {
				PromptForm infoWindow = new PromptForm(LanguageStrings.dAbout[Application.currentLang]);
				if (!infoWindow.show()) {
					return false;
				}
				pressedKey = 9999;
				Application.show(this);
			}

			if (command == resetCommand) {
				if (Application.confirm(
						LanguageStrings.dReset[Application.currentLang], false)) {
					layer.reset();
				}
				pressedKey = 9999;
				repaint();
			}

			if (command == loadCommand) {
				// Give the option to the user for image to open from
				FilePicker loadPicker = new FilePicker();
				boolean result = loadPicker.pick();
				Application.show(this);
				// A cancelled picker ends the session; a successful pick with null data leaves the
				// layer as it was.
				if (result == false) {
					return false;
				}
				byte[] bImage = loadPicker.data;
				if (bImage != null) {
					layer.load(bImage);
				}
				repaint();
			}
			
			if(command == exportCommand) {
				ProfileForm frm = new ProfileForm(Application.controller, Application.store);
				return frm.show();
			}

			// Rate limiting logic - governs reaction time on the key
			// auto-repeat while held down
			int k = 9999;
			synchronized (keyLock) {
				if (pressedKey != 9999) {
					repeatCount++;
				}
			}

			boolean bRepeated = repeating;
			// With a key held and no auto-repeat, pass 1 acts, passes 2-10 wait, and from pass 11
			// every pass acts and counts as repeated, about half a second later.
			if (repeatCount == 1 || repeatCount > 10 || repeating == true) {
				k = pressedKey;

				if (repeatCount > 10) {
					bRepeated = true;
				}
			}

			// Perform keypress processing
			boolean bSpecialKey = true;

			// Exclusively lock to prevent painting job mess up
			synchronized (this) {
				// On passes that do not act, k stays 9999, which falls to default, so the tool is
				// still called on every pass.
				switch (k) {
				// Change color
				case Canvas.KEY_NUM1:
					// After the sixteenth colour the index wraps back to 0.
					paletteIndex = (paletteIndex + 1) % palette.length;
					color = palette[paletteIndex];
					// The style change applies to the tool in progress, without flushing.
					tool.setStyle(color, size);
					repaint();
					break;

				// Change pen size
				case Canvas.KEY_NUM2:
					sizeIndex = (sizeIndex + 1) % sizes.length;
					size = sizes[sizeIndex];
					tool.setStyle(color, size);

					repaint();
					break;

				// Switch to the next tool
				case Canvas.KEY_NUM3:
					// Pending points are committed before the tool type changes, or they would go
					// with the old tool.
					flushLayer();
					toolIndex = (toolIndex + 1) % tools.length;
					tool = ToolFactory.create(tools[toolIndex], cursorX,
							cursorY, color, size, canvasWidth, canvasHeight);
					repaint();
					break;

				case Canvas.KEY_NUM4:
					// Pending points are committed before stepping back; stepping forward does not
					// flush.
					flushLayer();
					layer.stepBack();
					repaint();
					break;
				case Canvas.KEY_NUM6:
					layer.stepForward();
					repaint();
					break;

				// Any other key goes to the current tool
				default:
					bSpecialKey = false;
					break;
				}

				// Safe gamekey calculation
				int action = keyToAction(k);

				// Pass the key press to the current tool
				if (bSpecialKey == false) {
					// A result of -1 ends the session and 3 commits the tool's points; other
					// values need nothing here.
					int result = tool.handleKey(action, k, bRepeated);

					// Tool asks for the canvas to be shown again
					if (tool.isDone()) {
						pressedKey = 9999;
						Application.show(this);
					}

					// Check for app shutdown
					if (result == -1) {
						return false;
					}

					// The cursor follows the tool, so new tools and the pencil icon start where
					// the last one left off.
					cursorX = tool.getX();
					cursorY = tool.getY();
					if (tool.isDirty()) {
						repaint();
					}

					if (result == 3) {
						flushLayer();
					}
				}
			}

			// The sleep sets the 50 ms pass length in which the repeat counts are measured.
			Thread.sleep(50);
		}

		// On Exit or shutdown the pending points are committed and the user may clear a modified
		// layer; the result here is always false.
		flushLayer();
		if (layer.modified
				&& Application.confirm(
						LanguageStrings.dContinueNewLayer[Application.currentLang],
						false)) {
			layer.clear();
		}
		pressedKey = 9999;
		currentLayer = layer;

		return false;
	}
}
