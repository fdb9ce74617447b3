/*
 * Checks that a ten-entry RecentList evicts its oldest entry on overflow, and that writeTo caps
 * the entries it writes by a byte budget, which readFrom then returns as its count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class RecentListTest {
	@Test
	public void holdsItsCapacityAndEvictsTheOldest() throws Exception {
		RecentList list = new RecentList(10, "a0");
		for (int i = 1; i < 10; i++) {
			Thread.sleep(2);
			list.add("a" + i);
		}
		assertEquals(10, list.entryCount());
		list.add("b");
		assertEquals(10, list.entryCount());
		// The eleventh add dropped "a0", so index 0 now holds the oldest entry left.
		assertEquals("a1", list.getEntry(0));
	}

	@Test
	public void writesTheCountOfTheEntriesThatFit() throws Exception {
		RecentList first = new RecentList(10, "aaaa");
		first.add("bbbb");
		first.add("cccc");
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(sink);
		// 40 bytes leave room for two entries.
		first.writeTo(out, sink, 40);
		// A zero budget still writes this single entry; both lists share the stream and are read
		// back in order.
		new RecentList(10, "zz").writeTo(out, sink, 0);

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(sink.toByteArray()));
		RecentList read = new RecentList(10, "");
		assertEquals(2, read.readFrom(in));
		assertEquals("bbbb", read.getEntry(1));
		assertEquals(1, read.readFrom(in));
		assertEquals("zz", read.getEntry(0));
	}
}
