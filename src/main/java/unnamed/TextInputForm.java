/*
 * Form with a free-text field of up to 1000 characters and an explanatory string item, shown as
 * soon as it is built. waitForInput polls the controller every 100 ms. OK stores the field's text
 * and Cancel stores null, and both return true; Exit or app shutdown returns false with text left
 * unchanged.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class TextInputForm extends Form {
	private final Command okCommand = new Command(LanguageStrings.cOK[Application.currentLang], Command.OK, 1);
	/**
	 * Cancel is typed SCREEN rather than CANCEL, which affects where the device places it but not
	 * how waitForInput handles it.
	 */
	private final Command cancelCommand = new Command(LanguageStrings.cCancel[Application.currentLang], Command.SCREEN, 4);
	private final Command exitCommand = new Command(LanguageStrings.cExit[Application.currentLang], Command.EXIT, 5);

	private TextField input;
	public String text = null;

	public TextInputForm() {
		super("snapnsketch");
		
		input = new TextField(LanguageStrings.dEnterText[Application.currentLang], "", 1000, TextField.ANY);
		
		addCommand(okCommand);
		addCommand(cancelCommand);
		addCommand(exitCommand);

		append(input);
		append(new StringItem(LanguageStrings.tEnterRecipient[Application.currentLang], LanguageStrings.tEnterRecipientDetail[Application.currentLang]));

		setCommandListener(Application.controller);
		Application.show(this);
	}

	public final boolean waitForInput() throws Exception {
		AppController controller = Application.controller;

		Command command;
		while (((command = controller.takeCommand()) != exitCommand) && (Application.state.state != 0)) {
			if (command == cancelCommand) {
				text = null;
				return true;
			}
			if (command == okCommand) {
				text = input.getString();
				return true;
			}

			Thread.sleep(100);
		}

		return false;
	}
}
