package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * Sorted, duplicate-free list of strings with a parallel vector of insertion times; entries and
 * times must always change together at the same index.
 */
public final class RecentList {
	private Vector entries = new Vector();
	private Vector times = new Vector();

	private int capacity;
	private String defaultEntry;

	public RecentList(int capacity, String defaultEntry) {
		this.capacity = capacity;
		this.defaultEntry = defaultEntry;
		// The list always starts with the default entry, so it is never empty after construction.
		add(defaultEntry);
	}

	public final void reset() {
		entries.removeAllElements();
		times.removeAllElements();
		add(defaultEntry);
	}

	public final int entryCount() {
		return entries.size();
	}

	public final String getEntry(int index) {
		return (String) entries.elementAt(index);
	}

	public final void add(String entry) {
		insertSorted(entry);
		// Eviction runs after the insert, so the list holds at most capacity entries; with
		// capacity 10 an eleventh add drops the oldest and leaves 10.
		if (entries.size() > capacity) {
			evictOldest();
		}
	}

	private void insertSorted(String entry) {
		int i;
		for (i = 0; i < entries.size(); i++) {
			String e = (String) entries.elementAt(i);
			if (entry.compareTo(e) == 0) {
				// Duplicates are ignored and keep their original time, so re-adding does not
				// refresh age.
				return;
			}
			if (entry.compareTo(e) < 0) {
				break;
			}
		}
		entries.insertElementAt(entry, i);
		// The time goes to the same index as the entry to keep both vectors aligned.
		times.insertElementAt(new Long(System.currentTimeMillis()), i);
	}

	private void evictOldest() {
		long oldest = ((Long) times.elementAt(0)).longValue();
		int eIdx = 0;
		// Strict less-than keeps the first index on equal times, so ties evict the earliest-sorted
		// entry.
		for (int i = 0; i < times.size(); i++) {
			long time = ((Long) times.elementAt(i)).longValue();
			if (time < oldest) {
				oldest = time;
				eIdx = i;
			}
		}
		entries.removeElementAt(eIdx);
		times.removeElementAt(eIdx);
	}

	public final int readFrom(DataInputStream in) throws Exception {
		// Both vectors are cleared first so a read never appends to old data.
		entries.removeAllElements();
		times.removeAllElements();

		int entryCount = in.readInt();
		// Stored order is taken as is; entries are not re-sorted or de-duplicated on read.
		for (int i = 0; i < entryCount; i++) {
			entries.addElement(in.readUTF());
			times.addElement(new Long(in.readLong()));
		}

		// An empty stored list falls back to the default entry; the returned count is still 0.
		if (entryCount == 0) {
			add(defaultEntry);
		}

		return entryCount;
	}

	public final void writeTo(DataOutputStream out, ByteArrayOutputStream sink,
			int maximumRecordSize) throws Exception {
		// The entries that fit are gathered first, so the count written is the count that follows;
		// the count's 4 bytes are reckoned as already in the sink.
		ByteArrayOutputStream kept = new ByteArrayOutputStream();
		DataOutputStream keptOut = new DataOutputStream(kept);
		int keptCount = 0;
		for (int i = 0; i < entries.size(); i++) {
			String entry = (String) entries.elementAt(i);
			long time = ((Long) times.elementAt(i)).longValue();

			// Skip entries that would not fit into the remaining record space
			if (maximumRecordSize == 0
					|| (sink.toByteArray().length + 4 + kept.size() + 4 + (entry.length() * 4)) < maximumRecordSize) {
				keptOut.writeUTF(entry);
				keptOut.writeLong(time);
				keptCount++;
			}
		}
		out.writeInt(keptCount);
		out.write(kept.toByteArray());
	}
}
