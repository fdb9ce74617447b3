package unnamed;

import java.io.DataInputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Lists the file system's roots and folders and previews the picture chosen; data holds its bytes.
 */
public final class FilePicker {
	/**
	 * Each picker makes its own commands and compares them by identity, so a command from another
	 * screen never matches.
	 */
	private final Command cancelCommand = new Command(
			LanguageStrings.cCancel[Application.currentLang], Command.CANCEL, 2);
	private final Command exitCommand = new Command(
			LanguageStrings.cExit[Application.currentLang], Command.EXIT, 3);

	public byte[] data = null;

	private List list = new List(LanguageStrings.cLoad[Application.currentLang],
			List.IMPLICIT);
	/**
	 * The folder listed, as "root/folder/"; empty while the roots are listed.
	 */
	private String path = "";

	/**
	 * Returns true with data set on a picture's OK, true with data null on cancel, false on exit
	 * or when state becomes 0.
	 */
	public final boolean pick() throws Exception {
		list.addCommand(cancelCommand);
		list.addCommand(exitCommand);
		list.setCommandListener(Application.controller);
		fill();

		AppController controller = Application.controller;
		Command command;
		// Exit and stopping both end the loop with false; commands other than cancel and SELECT
		// only cost a 100 ms pause.
		while (((command = controller.takeCommand()) != exitCommand)
				&& (Application.state.state != 0)) {
			if (command == cancelCommand) {
				return true;
			}

			if (command == List.SELECT_COMMAND) {
				String name = list.getString(list.getSelectedIndex());
				if (name.equals("..")) {
					// Drops the last folder because the search for '/' starts before the trailing
					// one: "c/photos/" becomes "c/", and "c/" becomes "", which lists the roots
					// again.
					path = path.substring(0,
							path.lastIndexOf('/', path.length() - 2) + 1);
				} else if (name.endsWith("/")) {
					// Root and folder names end in "/", so path keeps its trailing slash.
					path += name;
				} else {
					// Choice 0 ends the picker as exit does and 2 keeps the picture; any other
					// value, including 1 for a file that is no picture, lists the folder again.
					int choice = preview(name);
					if (choice == 0) {
						return false;
					}
					if (choice == 2) {
						return true;
					}
				}
				fill();
			}

			Thread.sleep(100);
		}

		return false;
	}

	/**
	 * Shows the list of the roots, or of the folder with ".." first.
	 */
	private void fill() throws Exception {
		list.deleteAll();
		Enumeration names;
		if (path.length() == 0) {
			names = FileSystemRegistry.listRoots();
		} else {
			// ".." is only offered below a root; from a root folder it leads back to the list of
			// roots.
			list.append("..", null);
			FileConnection folder = (FileConnection) Connector.open("file:///"
					+ path, Connector.READ);
			names = folder.list();
			folder.close();
		}
		while (names.hasMoreElements()) {
			list.append((String) names.nextElement(), null);
		}
		Application.show(list);
	}

	/**
	 * Returns ChoiceScreen's choice for a picture, keeping its bytes in data on OK; 1 for bytes
	 * that are no picture, after saying so.
	 */
	private int preview(String name) throws Exception {
		FileConnection file = (FileConnection) Connector.open("file:///" + path
				+ name, Connector.READ);
		byte[] bytes = new byte[(int) file.fileSize()];
		DataInputStream in = file.openDataInputStream();
		in.readFully(bytes);
		in.close();
		file.close();

		Image image;
		try {
			// Image.createImage throws IllegalArgumentException for bytes it cannot decode; other
			// failures reach the caller.
			image = Image.createImage(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			new AlertScreen(LanguageStrings.dNotPicture[Application.currentLang],
					1).show();
			return 1;
		}

		int choice = new ChoiceScreen(image, 0).waitForChoice();
		// data is set only on choice 2, so every other outcome leaves it as it was.
		if (choice == 2) {
			data = bytes;
		}

		return choice;
	}
}
