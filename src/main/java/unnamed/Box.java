/*
 * Rectangle with a position, a size and a selection flag, plus one saved clip rectangle so callers
 * can narrow the Graphics clip and then restore it. Subclasses override paintOutline to add
 * content.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Box {
	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;

	private int clipX = 0;
	private int clipY = 0;
	private int clipWidth = 0;
	private int clipHeight = 0;

	public int selected = 0;

	public Box() {
	}

	public Box(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void setSelected(boolean yes) {
		selected = yes ? 1 : 0;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void paintOutline(Graphics g) {
		if (selected == 1) {
			g.setColor(0);
			// Width and height minus one because drawRect covers width+1 pixels; a 10x10 box
			// outlines pixels 0..9.
			g.drawRect(x, y, width - 1, height - 1);
		}
	}

	public final void saveClip(Graphics g) {
		clipWidth = g.getClipWidth();
		clipHeight = g.getClipHeight();
		clipX = g.getClipX();
		clipY = g.getClipY();
	}

	public final void restoreClip(Graphics g) {
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
