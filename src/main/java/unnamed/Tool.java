package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One shape being drawn: 0 pencil, 1 text, 2 rectangle, 3 line, 4 filled rectangle, 5 ellipse.
 * The cursor is the shape's last point until the shape is complete.
 */
public final class Tool {
	public int pointCount = 0;
	public Image icon;

	int type;
	int color;
	int size;

	private int x;
	private int y;
	private int width;
	private int height;
	private Vector points = new Vector();
	private String text;
	private boolean dirty;
	private boolean done;

	public Tool(int type, int x, int y, int color, int size, int width,
			int height) throws Exception {
		this.type = type;
		this.x = x;
		this.y = y;
		this.color = color;
		this.size = size;
		this.width = width;
		this.height = height;
		// Each kind needs /icons/toolN.png; a missing icon makes the constructor throw.
		icon = Image.createImage("/icons/tool" + type + ".png");
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final boolean isDirty() {
		return dirty;
	}

	public final boolean isDone() {
		return done;
	}

	public final void setStyle(int color, int size) {
		this.color = color;
		this.size = size;
	}

	/**
	 * Returns 3 when the shape is complete, -1 when the app must end, else 0.
	 */
	public final int handleKey(int action, int key, boolean repeated)
			throws Exception {
		// Both flags describe only the last key handled.
		dirty = false;
		done = false;
		// A held key moves 4 pixels a step, a single press 1.
		int step = repeated ? 4 : 1;
		switch (action) {
		case Canvas.UP:
			move(0, -step);
			break;
		case Canvas.DOWN:
			move(0, step);
			break;
		case Canvas.LEFT:
			move(-step, 0);
			break;
		case Canvas.RIGHT:
			move(step, 0);
			break;
		case Canvas.FIRE:
			return fire();
		default:
			break;
		}

		return 0;
	}

	private void move(int dx, int dy) {
		// Kept within 0..width-1 and 0..height-1; x 22 plus 4 in a width of 24 gives 23.
		x = Math.max(0, Math.min(width - 1, x + dx));
		y = Math.max(0, Math.min(height - 1, y + dy));
		// A pencil stroke follows the cursor while the pen is down.
		if (type == 0 && pointCount > 0) {
			addPoint();
		}
		dirty = true;
	}

	private void addPoint() {
		points.addElement(new int[] { x, y });
		pointCount++;
	}

	private int fire() throws Exception {
		dirty = true;
		if (type == 1) {
			TextInputForm form = new TextInputForm();
			// done is set whatever the form's outcome.
			done = true;
			if (!form.waitForInput()) {
				return -1;
			}
			// Cancel gives null and places nothing, as does empty text.
			if (form.text == null || form.text.length() == 0) {
				return 0;
			}
			text = form.text;
			// Text needs one point, the place it is drawn at.
			addPoint();
			return 3;
		}

		// The pencil completes on its second FIRE without a point; the others on their second
		// point.
		if (type == 0 && pointCount > 0) {
			return 3;
		}
		addPoint();

		// The first FIRE fixes one corner or end and the cursor previews the other until the
		// second FIRE completes the shape.
		return pointCount == 2 ? 3 : 0;
	}

	/**
	 * Paints the shape so far; lines are size pixels wide.
	 */
	public final void paint(Graphics g) {
		// Nothing is drawn before the first FIRE.
		if (pointCount == 0) {
			return;
		}

		g.setColor(color);
		int[] first = (int[]) points.elementAt(0);
		// From (20, 20) with the cursor at (24, 20): left 20, top 20, w 4, h 0.
		int left = Math.min(first[0], x);
		int top = Math.min(first[1], y);
		int w = Math.abs(x - first[0]);
		int h = Math.abs(y - first[1]);
		// Text and the filled rectangle are drawn once, outside the pen loop, so a size of 0 or
		// less still shows them but no outline.
		if (type == 1) {
			g.drawString(text, first[0], first[1], Graphics.TOP | Graphics.LEFT);
		} else if (type == 4) {
			// Plus 1 so the fill covers both end pixels, as drawRect's w x h outline does.
			g.fillRect(left, top, w + 1, h + 1);
		}

		// Every outline is drawn once for each pixel of a size x size pen.
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				if (type == 2) {
					g.drawRect(left + i, top + j, w, h);
				} else if (type == 5) {
					g.drawArc(left + i, top + j, w, h, 0, 360);
				} else if (type == 0 || type == 3) {
					// Each point is joined to the next, the last to the cursor.
					for (int k = 0; k < pointCount; k++) {
						int[] from = (int[]) points.elementAt(k);
						int[] to = k + 1 < pointCount ? (int[]) points
								.elementAt(k + 1) : new int[] { x, y };
						// With size 4 the line (20, 20) to (24, 20) covers x 20 to 27 and y 20 to
						// 23.
						g.drawLine(from[0] + i, from[1] + j, to[0] + i, to[1] + j);
					}
				}
			}
		}
	}
}
