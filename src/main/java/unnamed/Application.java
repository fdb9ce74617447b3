package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * State of the running app, shared by the MIDlet and every screen on the controller thread.
 */
public final class Application {
	public static MIDlet midlet;
	public static AppState state;
	public static AppController controller;
	public static SettingsStore store;
	/**
	 * Index into every LanguageStrings array, each of which holds only index 0.
	 */
	public static int currentLang = 0;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Index 0 is the profile name of a first run.
	 */
	public static String[] defaultNames = { "Guest" };

	private static Display display;

	public static final void init(MIDlet midlet, Display display,
			AppState state, AppController controller) {
		Application.midlet = midlet;
		Application.display = display;
		Application.state = state;
		Application.controller = controller;

		// The banner stays up while the settings load and gives the size of a full canvas.
		BannerCanvas banner = new BannerCanvas();
		show(banner);
		screenWidth = banner.getWidth();
		screenHeight = banner.getHeight();

		store = new SettingsStore();
		store.load();
	}

	public static final void show(Displayable d) {
		display.setCurrent(d);
	}

	/**
	 * Returns true for OK, false for cancel, answerWhenStopping when state becomes 0; the screen
	 * shown before is shown again.
	 */
	public static final boolean confirm(String question,
			boolean answerWhenStopping) throws Exception {
		// Read before the form is shown, so the same screen comes back whether OK, cancel or
		// stopping ended the form.
		Displayable previous = display.getCurrent();
		boolean answer = new PromptForm(question, new Command(
				LanguageStrings.cCancel[currentLang], Command.CANCEL, 2))
				.show();
		show(previous);

		// Once the app is stopping, the button pressed is ignored and the caller gets
		// answerWhenStopping.
		return state.state == 0 ? answerWhenStopping : answer;
	}

	/**
	 * Returns only after the alert's two seconds.
	 */
	public static final void showError(String message) {
		new AlertScreen(message, 1).show();
	}
}
