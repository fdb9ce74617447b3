package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The banner image is loaded but not kept; paint draws nothing.
 */
public final class BannerCanvas extends Canvas {
	public BannerCanvas() {
		try {
			Image image = Image.createImage("/icons/banner.png");
		} catch (Exception e) {
			// A missing resource only prints a trace; the canvas is still built.
			e.printStackTrace();
		}
	}

	public final void paint(Graphics g) {
	}
}
