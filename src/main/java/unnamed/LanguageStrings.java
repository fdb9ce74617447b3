/*
 * Every text the user sees lives here as one array per text, grouped as command labels, dialog
 * texts and field labels. Screens read the element at Application.currentLang when they build a
 * command, form or row, so a label is fixed when that screen is made. Adding a language means
 * adding an element at the same index to every array. Any array left one short throws
 * ArrayIndexOutOfBoundsException the first time that text is read in the new language.
 */
package unnamed;

/**
 * The app's texts, one array per text indexed by Application.currentLang; index 0 is English.
 */
public final class LanguageStrings {
	// Commands
	public static final String[] cOK = { "OK" };
	public static final String[] cContinue = { "Continue" };
	public static final String[] cLoad = { "Load" };
	public static final String[] cClear = { "Clear" };
	public static final String[] cReset = { "Reset" };
	public static final String[] cInfo = { "Info" };
	public static final String[] cExit = { "Exit" };
	public static final String[] cExport = { "Export" };
	public static final String[] cCancel = { "Cancel" };
	public static final String[] cContinueNewLayer = { "Continue in new layer" };
	public static final String[] cBye = { "Goodbye!" };

	// Dialogs
	public static final String[] dClearLayer = { "Clear the layer?" };
	public static final String[] dContinueNewLayer = { "Start a new layer?" };
	public static final String[] dAbout = { "snapnsketch: a small sketching app." };
	public static final String[] dReset = { "Drop the shapes and go back to the loaded picture?" };
	/**
	 * Ends in a space, and JobsTest checks that an error alert's text starts with exactly this.
	 */
	public static final String[] dError = { "Error: " };
	public static final String[] dEnterText = { "Enter text" };
	public static final String[] dNotPicture = { "This file is not a picture." };
	public static final String[] dProfile = { "Your profile" };

	// Labels
	public static final String[] tEnterRecipient = { "Enter recipient" };
	/**
	 * Points the user to the profile form, which the tests open through the Export command.
	 */
	public static final String[] tEnterRecipientDetail = { "The recipient is set in the profile (Export)." };
	public static final String[] tEnterSubject = { "Enter subject" };
	public static final String[] tEnterMessage = { "Enter message" };
	public static final String[] tRecipients = { "Recent recipients" };
	public static final String[] tSubjects = { "Recent subjects" };
	public static final String[] tMessages = { "Recent messages" };
	public static final String[] tName = { "Name" };
	public static final String[] tPassword = { "Password" };
	/**
	 * These six are read through ToolMenu's names, whose row i is tool kind i, from pencil 0 to
	 * ellipse 5, matching Tool's numbering.
	 */
	public static final String[] tPencil = { "Pencil" };
	public static final String[] tText = { "Text" };
	public static final String[] tRectangle = { "Rectangle" };
	public static final String[] tLine = { "Line" };
	public static final String[] tFilledRectangle = { "Filled rectangle" };
	public static final String[] tEllipse = { "Ellipse" };
}
