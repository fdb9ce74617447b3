package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * Message shown for about two seconds; kind 0 is information, 1 an error.
 */
public final class AlertScreen extends Alert {
	public AlertScreen(String text, int kind) {
		// Any kind other than 1 is shown as information.
		super("snapnsketch", text, null, kind == 1 ? AlertType.ERROR
				: AlertType.INFO);
	}

	/**
	 * Returns after about two seconds, so the text is seen before the caller goes on.
	 */
	public final void show() {
		Application.show(this);
		try {
			// An interrupt ends the wait early and is ignored.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
	}
}
