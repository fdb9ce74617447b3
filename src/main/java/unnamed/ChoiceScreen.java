/*
 * Full-screen black canvas showing an image centred, with OK, Cancel, Exit and optionally Continue
 * commands sent to the shared controller. The constructor displays it at once; waitForChoice then
 * polls the controller and maps the command to a code: 2 for OK, 1 for Cancel, 3 for Continue, and
 * 0 on Exit or app shutdown.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChoiceScreen extends Canvas {
	private final Command okCommand = new Command(
			LanguageStrings.cOK[Application.currentLang], Command.OK, 1);
	private final Command continueCommand = new Command(
			LanguageStrings.cContinueNewLayer[Application.currentLang],
			Command.OK, 2);
	private final Command cancelCommand = new Command(
			LanguageStrings.cCancel[Application.currentLang], Command.CANCEL, 3);
	private final Command exitCommand = new Command(
			LanguageStrings.cExit[Application.currentLang], Command.EXIT, 4);

	private Image image;

	public ChoiceScreen(Image image, int withContinue) {
		this.image = image;
		addCommand(okCommand);
		setCommandListener(Application.controller);
		// Only the value 1 adds Continue; any other number leaves it off.
		if (withContinue == 1) {
			addCommand(continueCommand);
		}
		addCommand(cancelCommand);
		addCommand(exitCommand);
		Application.show(this);
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(image, (getWidth() - image.getWidth()) / 2,
				(getHeight() - image.getHeight()) / 2, Graphics.TOP
						| Graphics.LEFT);
	}

	public final int waitForChoice() {
		AppController controller = Application.controller;

		Command command;
		// Polls without sleeping; a null from takeCommand matches no branch and loops again.
		while (((command = controller.takeCommand()) != exitCommand)
				&& (Application.state.state != 0)) {
			if (command == cancelCommand) {
				return 1;
			}

			if (command == continueCommand) {
				return 3;
			}

			if (command == okCommand) {
				return 2;
			}
		}

		return 0;
	}
}
