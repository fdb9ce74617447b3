/*
 * If loading the banner resource fails, the constructor only prints the exception and paint draws
 * the white fill alone.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Start-up screen: the banner image centred on white.
 */
public final class BannerCanvas extends Canvas {
	private Image image;

	public BannerCanvas() {
		try {
			image = Image.createImage("/icons/banner.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (image != null) {
			// HCENTER|VCENTER anchors the image's centre at the screen centre, so no size
			// arithmetic is needed.
			g.drawImage(image, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
