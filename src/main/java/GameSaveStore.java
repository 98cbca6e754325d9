/*
 * Persists game state to RMS record stores that each hold one record. saveGame deletes the named
 * store, recreates it and adds a single record, and loadGame reads the first record it enumerates.
 * For store "B" the record is progress followed by arcadeCount ints of arcadeData, read from and
 * written back to GameMidlet.canvas; store "A" gets an empty record. The static store field is
 * shared by every method, so calls must not overlap.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class GameSaveStore {

	private static RecordStore store = null;
	

	/**
	 * Reads must mirror writeGameState's order. An exception partway through is logged and
	 * swallowed, so fields already read stay updated and the rest are left unchanged.
	 */
	private static void readGameState(final DataInputStream dataInputStream) {
		System.out.println("loadGame(data) - in");
		
		try {
			
			GameMidlet.canvas.progress = dataInputStream.readInt();
				
			for(int i = 0; i < GameMidlet.canvas.arcadeCount; i++)
			{
				GameMidlet.canvas.arcadeData[i] = dataInputStream.readInt();
				System.out.println("LOAD DATA : " + i);
			}
		
		} catch (Exception ex) {
			System.out.println("error loadGame: " + ex);
		}
		System.out.println("loadGame(data) - out");
	}
	
	private static void writeGameState(final DataOutputStream dataOutputStream) {
		System.out.println("saveGame(data) - in");

		try {
			dataOutputStream.writeInt(GameMidlet.canvas.progress);
			
			for(int i = 0; i < GameMidlet.canvas.arcadeCount; i++)
			{
				System.out.println("SAVE ARCADE :"+i);
				dataOutputStream.writeInt(GameMidlet.canvas.arcadeData[i]);
				
			}
			
		} catch (Exception ex) {
			System.out.println("Error saveGame: " + ex);
		}
		System.out.println("saveGame(data) - out");
	}

	public static boolean canLoadGame(final String recordStorename) {
		System.out.println("canLoadGame() - in");
		boolean canLoad = false;
		try {

			// Opened without creating, so a missing store throws and counts as nothing to load.
			store = RecordStore.openRecordStore(recordStorename, false);

			canLoad = store.enumerateRecords(null, null, false).numRecords() > 0;
			store.closeRecordStore();
			store = null;
			System.gc();
		} catch (Exception ex) {
			canLoad = false;
		}

		// Reached after an exception thrown between opening and closing, while store still holds
		// the open handle.
		if (store != null) // tenta fechar o record store caso ainda estiver aberto
		{
			try {
				store.closeRecordStore();
			} catch (Exception ex) {
			}
		}
		store = null;
		System.gc();
		System.out.println("canLoadGame() - out");
		return canLoad;
	}

	private static void deleteSavedGame(String recordStorename) {
		System.out.println("deleteSavedGame(boolean) - in");
		try {
			RecordStore.deleteRecordStore(recordStorename);
		} catch (Exception ex) {
			//apanha o erro, mas diz que no existe record store
			System.out.println(ex.toString());
		}
		System.out.println("deleteSavedGame(boolean) - out");
	}

	public final void saveGame(String recordStorename) {
		System.out.println("saveGame() - in");
		// Deleting first leaves the new store with exactly one record, which loadGame relies on.
		deleteSavedGame(recordStorename);
		try {
			store = RecordStore.openRecordStore(recordStorename, true);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream daos = new DataOutputStream(outputStream);

			if(recordStorename == "B")
			{
				writeGameState(daos);
			}
			else if(recordStorename == "A")
			{
				System.out.println("saveGame(data) - in");
				
				System.out.println("saveGame(data) - out");
			}
			
			store.addRecord(outputStream.toByteArray(), 0,
					outputStream.toByteArray().length);
			store.closeRecordStore();
		} catch (Exception ex) {
			System.out.println(ex.toString());
			try {
				store.closeRecordStore();
			} catch (Exception e) {
			}
			// A failed save removes the store, so no partial record remains for canLoadGame or
			// loadGame to find.
			deleteSavedGame(recordStorename);
		} finally {
			// Runs after either path; closing a store that is already closed throws, and that
			// exception is ignored.
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (Exception ex) {
				}
			}
		}
		System.out.println("saveGame() - out");
	}

	public final void loadGame(String recordStorename) {
		System.out.println("loadGame() - in");
		try {
			// An empty store makes nextRecordId throw; the exception is logged and the canvas
			// state stays as it was.
			store = RecordStore.openRecordStore(recordStorename, false);
			RecordEnumeration recordEnu = store.enumerateRecords(null, null,
					false);
			// Only the first record the enumeration yields is read; saveGame leaves exactly one.
			int idx = recordEnu.nextRecordId();
			byte[] record = store.getRecord(idx);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
					record));
			
			if(recordStorename == "B")
			{
				readGameState(dis);
			}
			else if(recordStorename == "A")
			{
				System.out.println("loadGame(data) - in");
				
				System.out.println("loadGame(data) - out");
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		} finally {
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (Exception ex) {
				}
			}
		}
		System.out.println("loadGame() - out");
	}
}
