package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

/**
 * Text with OK and a second command, Exit unless another is given.
 */
public class PromptForm extends Form {
	/**
	 * Each form makes its own OK, and commands are compared by identity, so a command from another
	 * screen never matches.
	 */
	private final Command okCommand = new Command(
			LanguageStrings.cOK[Application.currentLang], Command.OK, 1);
	private final Command backCommand;

	public PromptForm(String text) {
		this(text, new Command(LanguageStrings.cExit[Application.currentLang],
				Command.EXIT, 2));
	}

	/**
	 * Package-private: callers in the package pass their own second command, such as Cancel.
	 */
	PromptForm(String text, Command backCommand) {
		super("snapnsketch");
		this.backCommand = backCommand;
		append(text);
		addCommand(okCommand);
		addCommand(backCommand);
		setCommandListener(Application.controller);
	}

	/**
	 * Shows the form; returns true on OK, false on the second command or when state becomes 0.
	 */
	public boolean show() throws Exception {
		Application.show(this);

		AppController controller = Application.controller;
		Command command;
		// Commands other than OK and backCommand are skipped, with a 100 ms pause before the next
		// is taken.
		while (((command = controller.takeCommand()) != backCommand)
				&& (Application.state.state != 0)) {
			if (command == okCommand) {
				return true;
			}

			Thread.sleep(100);
		}

		return false;
	}
}
