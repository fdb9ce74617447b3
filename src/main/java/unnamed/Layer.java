package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The drawing: a base picture and the committed shapes over it, with undo and redo.
 */
public final class Layer {
	public Image image;
	/**
	 * True while the layer holds a picture or a shape that clear would remove.
	 */
	public boolean modified = false;

	private int width;
	private int height;
	private Image base = null;
	/**
	 * Committed tools; those from stepCount on are undone and wait for stepForward.
	 */
	private Vector steps = new Vector();
	private int stepCount = 0;

	public Layer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final void init() {
		// Must run before commit or repaint, which both draw into image.
		image = Image.createImage(width, height);
	}

	public final void commit(Tool tool) {
		// Drops any undone steps, so a new shape ends the redo history.
		steps.setSize(stepCount);
		steps.addElement(tool);
		stepCount++;
		// Painted straight on top, since the earlier steps are already in image.
		tool.paint(image.getGraphics());
		modified = true;
	}

	public final void stepBack() {
		if (stepCount > 0) {
			stepCount--;
			repaint();
		}
	}

	public final void stepForward() {
		if (stepCount < steps.size()) {
			stepCount++;
			repaint();
		}
	}

	public final void load(byte[] data) {
		// Throws on data that is no picture before base or the steps change.
		base = Image.createImage(data, 0, data.length);
		reset();
	}

	public final void clear() {
		base = null;
		reset();
	}

	public final void reset() {
		// Undone steps go too, so stepForward has nothing left to redo.
		steps.removeAllElements();
		stepCount = 0;
		repaint();
	}

	private void repaint() {
		Graphics g = image.getGraphics();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		if (base != null) {
			g.drawImage(base, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		for (int i = 0; i < stepCount; i++) {
			((Tool) steps.elementAt(i)).paint(g);
		}
		// A cleared layer with no steps is unmodified; a loaded picture keeps the layer modified
		// even after every step is undone.
		modified = base != null || stepCount > 0;
	}
}
