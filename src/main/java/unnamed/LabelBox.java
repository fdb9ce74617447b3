/*
 * Full-width box one small-font line tall plus 4 pixels, drawing its text at the box's top with a
 * 4-pixel indent after the inherited selection outline.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabelBox extends Box {
	private static final Font labelFont = Font
			.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static final int labelHeight = labelFont.getHeight() + 4;

	private String text;

	public LabelBox(String text) {
		super(0, 0, Application.screenWidth, labelHeight);
		this.text = text;
	}

	public final void paintOutline(Graphics g) {
		super.paintOutline(g);

		g.setColor(0);
		g.drawString(text, 4, y, Graphics.TOP | Graphics.LEFT);
	}
}
