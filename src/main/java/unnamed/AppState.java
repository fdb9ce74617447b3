/*
 * Shared lifecycle status; volatile so polling loops on other threads see updates.
 */
package unnamed;

public final class AppState {
	public volatile int state;
}
