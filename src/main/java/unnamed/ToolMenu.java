/*
 * Shows the committed drawing with the six tool names stacked over it as outlined rows. UP and
 * DOWN move the highlight, and FIRE or OK picks a tool, which replaces DrawingCanvas.tool.
 * keyPressed runs on the UI thread and only sets selection and fired. select runs on the
 * controller thread, where it polls AppController for commands and reads those two volatile
 * fields. The tool swap therefore happens in select, not in the key handler.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * List of the tool kinds over the drawing; the picked kind becomes the canvas's tool.
 */
public final class ToolMenu extends Canvas {
	private final Command okCommand = new Command(
			LanguageStrings.cOK[Application.currentLang], Command.OK, 1);
	private final Command cancelCommand = new Command(
			LanguageStrings.cCancel[Application.currentLang], Command.CANCEL, 2);
	private final Command exitCommand = new Command(
			LanguageStrings.cExit[Application.currentLang], Command.EXIT, 3);

	/**
	 * Row i is tool kind i.
	 */
	private String[][] names = { LanguageStrings.tPencil, LanguageStrings.tText,
			LanguageStrings.tRectangle, LanguageStrings.tLine,
			LanguageStrings.tFilledRectangle, LanguageStrings.tEllipse };
	private LabelBox[] rows = new LabelBox[names.length];
	private volatile int selection;
	private volatile boolean fired = false;

	private DrawingCanvas canvas;

	public ToolMenu(DrawingCanvas canvas) {
		this.canvas = canvas;
		// Rows stack top-down, each starting at the previous row's bottom; with rows 15 px high,
		// row 3 starts at y = 45.
		int y = 0;
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new LabelBox(names[i][Application.currentLang]);
			rows[i].setPosition(0, y);
			y += rows[i].getHeight();
		}
		// Opens on the current tool's row, which works because row i is kind i.
		selection = canvas.tool.type;

		addCommand(okCommand);
		addCommand(cancelCommand);
		addCommand(exitCommand);
		setCommandListener(Application.controller);
	}

	public final void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(canvas.currentLayer.image, 0, 0, Graphics.TOP
				| Graphics.LEFT);
		for (int i = 0; i < rows.length; i++) {
			rows[i].setSelected(i == selection);
			rows[i].paintOutline(g);
		}
	}

	protected final void keyPressed(int k) {
		int action = getGameAction(k);
		if (action == UP) {
			// Clamped, not wrapped: UP on row 0 stays at 0, and DOWN on row 5 stays at 5.
			selection = Math.max(0, selection - 1);
		} else if (action == DOWN) {
			selection = Math.min(rows.length - 1, selection + 1);
		} else if (action == FIRE) {
			// Not cleared here; select acts on it at its next poll even when no command is
			// waiting.
			fired = true;
		}
		repaint();
	}

	/**
	 * Returns 1 when a tool is picked or on cancel, 0 on exit or when state becomes 0.
	 */
	public final int select() throws Exception {
		Application.show(this);

		AppController controller = Application.controller;
		Command command;
		while (((command = controller.takeCommand()) != exitCommand)
				&& (Application.state.state != 0)) {
			if (command == cancelCommand) {
				return 1;
			}

			// A FIRE key counts like OK, and either one builds the tool from the highlighted row
			// at that moment.
			if (command == okCommand || fired) {
				// The new tool keeps the old one's cursor, colour and size.
				Tool tool = canvas.tool;
				canvas.tool = ToolFactory.create(selection, tool.getX(),
						tool.getY(), tool.color, tool.size,
						Application.screenWidth, Application.screenHeight);
				// A pick and cancel both return 1, so the caller cannot tell them apart; only exit
				// or state 0 gives 0.
				return 1;
			}

			// The pause keeps the loop from spinning, so a FIRE press is acted on within about 50
			// ms.
			Thread.sleep(50);
		}

		return 0;
	}
}
