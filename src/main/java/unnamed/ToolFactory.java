package unnamed;

/**
 * Makes the tool of a kind, with its cursor at (x, y) in a width x height canvas.
 */
public final class ToolFactory {
	public static final Tool create(int type, int x, int y, int color,
			int size, int width, int height) throws Exception {
		// Fails as Tool's constructor does when the kind has no icon.
		return new Tool(type, x, y, color, size, width, height);
	}
}
