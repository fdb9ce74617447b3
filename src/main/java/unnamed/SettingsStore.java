/*
 * Keeps the user's name, password, version, timestamp and three recent-value lists in a single
 * record of the record store. load reads the first enumerated record. Any failure, including an
 * empty store, resets every field to defaults and sets newRecord, so the next save adds a record
 * instead of overwriting one. The three lists follow the fixed fields in the same order on read
 * and write, and an error within them is ignored, keeping what was read or written so far.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SettingsStore {
	public String name;
	public String password;
	public int version;
	public long timestamp;

	/**
	 * Each list holds at most 10 entries and falls back to its default entry when reset or read
	 * back empty.
	 */
	public RecentList recipients = new RecentList(10, "recipient@test.com");
	public RecentList subjects = new RecentList(10, "Hi");
	public RecentList messages = new RecentList(10, "Hi");

	public boolean newRecord;
	private int recordId;

	public final synchronized void load() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("snapnsketch1", true);
			RecordEnumeration re = rs.enumerateRecords(null, null, true);
			System.out.println("test1");
			recordId = re.nextRecordId();
			System.out.println("test2, id=" + recordId);
			ByteArrayInputStream bais = new ByteArrayInputStream(rs
					.getRecord(recordId));
			DataInputStream dis = new DataInputStream(bais);

			name = dis.readUTF();
			password = dis.readUTF();
			version = dis.readInt();
			timestamp = dis.readLong();

			// An exception inside the lists, such as running out of data, keeps the fields already
			// read and still counts as a loaded record.
			try {
				recipients.readFrom(dis);
				subjects.readFrom(dis);
				messages.readFrom(dis);
			} catch (Exception e) {
			}

			newRecord = false;
		} catch (Exception e) {
			e.printStackTrace();

			// Reset the state
			name = Application.defaultNames[0];
			password = "";
			version = 0;
			timestamp = System.currentTimeMillis();
			recipients.reset();
			subjects.reset();
			messages.reset();
			newRecord = true;
		} finally {
			close(rs);
		}
	}

	public final synchronized void save() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("snapnsketch1", true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			// Space left in the store, passed to the lists so entries that would push the record
			// past it are dropped.
			int maximumRecordSize = rs.getSizeAvailable();

			dos.writeUTF(name);
			dos.writeUTF(password);
			dos.writeInt(version);
			dos.writeLong(timestamp);

			try {
				recipients.writeTo(dos, baos, maximumRecordSize);
				subjects.writeTo(dos, baos, maximumRecordSize);
				messages.writeTo(dos, baos, maximumRecordSize);
			} catch (Exception e) {
			}

			byte data[] = baos.toByteArray();
			// The first save adds the record that load reads; later saves overwrite it.
			if (newRecord) {
				recordId = rs.addRecord(data, 0, data.length);
				newRecord = false;
			} else {
				rs.setRecord(recordId, data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(rs);
		}
	}

	/**
	 * Closes the store on the error paths too, so a failed load or save does not leave it open.
	 */
	private void close(RecordStore rs) {
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
