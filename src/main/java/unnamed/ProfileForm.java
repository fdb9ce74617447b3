package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

/**
 * The profile: name, password and the recent recipients, subjects and messages, each with a field
 * for a new entry. OK saves them.
 */
public final class ProfileForm extends PromptForm {
	private SettingsStore store;
	private TextField name;
	private TextField password;
	private RecentList[] lists;
	private TextField[] newEntries;

	/**
	 * Commands reach the form through controller, the app's one controller.
	 */
	public ProfileForm(AppController controller, SettingsStore store) {
		// Cancel replaces PromptForm's Exit as the second command; a first run's Cancel ends the
		// app.
		super(LanguageStrings.dProfile[Application.currentLang], new Command(
				LanguageStrings.cCancel[Application.currentLang],
				Command.CANCEL, 2));
		this.store = store;
		name = new TextField(LanguageStrings.tName[Application.currentLang],
				store.name, 100, TextField.ANY);
		password = new TextField(
				LanguageStrings.tPassword[Application.currentLang],
				store.password, 100, TextField.PASSWORD);
		// Item order matters: text 0, name 1, password 2, then a popup and a new-entry field per
		// list, so the first new entry, for recipients, is item 4.
		append(name);
		append(password);

		// These are the store's own list objects, so add below changes the store's lists directly.
		lists = new RecentList[] { store.recipients, store.subjects,
				store.messages };
		String[][] listLabels = { LanguageStrings.tRecipients,
				LanguageStrings.tSubjects, LanguageStrings.tMessages };
		String[][] entryLabels = { LanguageStrings.tEnterRecipient,
				LanguageStrings.tEnterSubject, LanguageStrings.tEnterMessage };
		newEntries = new TextField[lists.length];
		for (int i = 0; i < lists.length; i++) {
			ChoiceGroup recent = new ChoiceGroup(
					listLabels[i][Application.currentLang], Choice.POPUP);
			for (int j = 0; j < lists[i].entryCount(); j++) {
				recent.append(lists[i].getEntry(j), null);
			}
			newEntries[i] = new TextField(
					entryLabels[i][Application.currentLang], "", 100,
					TextField.ANY);
			append(recent);
			append(newEntries[i]);
		}
	}

	/**
	 * Returns true after OK has saved the profile, false on cancel or when state becomes 0.
	 */
	public final boolean show() throws Exception {
		// On cancel or stop nothing in store is changed or saved.
		if (!super.show()) {
			return false;
		}

		store.name = name.getString();
		store.password = password.getString();
		for (int i = 0; i < lists.length; i++) {
			// An empty field adds nothing.
			if (newEntries[i].getString().length() > 0) {
				lists[i].add(newEntries[i].getString());
			}
		}
		// Set before save so the saved profile carries the time of this OK.
		store.timestamp = System.currentTimeMillis();
		store.save();

		return true;
	}
}
