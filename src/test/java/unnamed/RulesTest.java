/*
 * Tests tool shapes, undo history, reset and clear on a 60 by 60 Layer, and the saved settings
 * record, each after AppDriver's start("memory"). The helpers drag a tool of a given kind from
 * (10, 10) to (30, 30), build an initialised Layer, and turn a pixel into 0 for white or 1 for any
 * other colour.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The rules the jobs rest on: the tools' shapes, the layer's steps, the settings record and the
 * screens' other answers.
 */
public class RulesTest extends AppDriver {
	/**
	 * FIRE at (10, 10), five steps right and down of 4 pixels each to (30, 30), FIRE.
	 */
	static Tool shape(int kind) throws Exception {
		Tool tool = ToolFactory.create(kind, 10, 10, 0, 1, 60, 60);
		tool.handleKey(Canvas.FIRE, 0, false);
		for (int i = 0; i < 5; i++) {
			tool.handleKey(Canvas.RIGHT, 0, true);
			tool.handleKey(Canvas.DOWN, 0, true);
		}
		assertEquals(3, tool.handleKey(Canvas.FIRE, 0, false));
		return tool;
	}

	static Layer layer() {
		Layer layer = new Layer(60, 60);
		layer.init();
		return layer;
	}

	static int ink(Layer layer, int x, int y) {
		return pixel(layer.image, x, y) == 0xFFFFFF ? 0 : 1;
	}

	@Test
	public void eachKindPaintsItsShape() throws Exception {
		start("memory");
		// Per kind, ink at (20, 18), (20, 20), (20, 10) and (10, 10).
		int[][] expected = { { 0, 1, 0, 0, 1 }, { 3, 0, 1, 0, 1 }, { 2, 0, 0, 1, 1 },
				{ 4, 1, 1, 1, 1 }, { 5, 0, 0, 1, 0 } };
		// Each row holds a kind, then its expected ink at the four points; kind 4, for instance,
		// paints all four and kind 5 only (20, 10).
		for (int i = 0; i < expected.length; i++) {
			Layer layer = layer();
			layer.commit(shape(expected[i][0]));
			int[] inked = { ink(layer, 20, 18), ink(layer, 20, 20), ink(layer, 20, 10),
					ink(layer, 10, 10) };
			assertEquals("kind " + expected[i][0], expected[i][1] + "" + expected[i][2]
					+ expected[i][3] + expected[i][4], "" + inked[0] + inked[1] + inked[2] + inked[3]);
		}
	}

	@Test
	public void stepsUndoRedoAndANewCommitDropsTheUndone() throws Exception {
		start("memory");
		Layer layer = layer();
		// Stepping back before any commit has nothing to undo.
		layer.stepBack();
		layer.commit(shape(3));
		layer.stepBack();
		assertEquals(0, ink(layer, 20, 20));
		assertFalse(layer.modified);
		layer.stepForward();
		// The second step forward has nothing left to redo.
		layer.stepForward();
		assertEquals(1, ink(layer, 20, 20));
		layer.stepBack();
		// Committing after an undo discards the undone kind 3 shape, so the next step forward
		// restores nothing.
		layer.commit(shape(2));
		layer.stepForward();
		assertEquals(0, ink(layer, 20, 20));
		assertEquals(1, ink(layer, 20, 10));
	}

	@Test
	public void resetKeepsTheLoadedPictureAndClearDropsIt() throws Exception {
		start("memory");
		Layer layer = layer();
		layer.load(banner());
		layer.commit(shape(4));
		// reset goes back to the loaded banner, not to white.
		layer.reset();
		assertEquals(0x3060C0, pixel(layer.image, 20, 20));
		layer.clear();
		assertEquals(0xFFFFFF, pixel(layer.image, 20, 20));
		assertFalse(layer.modified);
	}

	@Test
	public void settingsSurviveASecondSaveOfANewRecord() throws Exception {
		start("memory");
		SettingsStore store = new SettingsStore();
		store.load();
		store.name = "First";
		store.save();
		store.name = "Second";
		store.subjects.add("Sketch");
		store.save();

		SettingsStore loaded = new SettingsStore();
		loaded.load();
		assertEquals("Second", loaded.name);
		assertEquals("Sketch", loaded.subjects.getEntry(1));
		assertFalse(loaded.newRecord);
		// The second save rewrote the one record instead of adding another.
		assertEquals(1, RecordStore.openRecordStore("snapnsketch1", false).getNumRecords());
	}
}
