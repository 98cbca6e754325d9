/*
 * Checks the round trip of GameSaveStore through record stores: progress and arcadeData come back,
 * store "A" gets one empty record, and a record shorter than a full save fills only the fields it
 * covers. Each test writes and reads the fields of the shown canvas.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.Test;

public class GameSaveStoreTest {

    private final GameSaveStore saves = new GameSaveStore();
    private GameCanvas canvas;

    @Before
    public void start() throws Exception {
        Host.start();
        canvas = GameMidlet.canvas;
    }

    @Test
    public void savedValuesComeBack() throws Exception {
        try {
            // Starts with no store so canLoadGame can be seen going from false to true; a store
            // that is already missing is fine.
            RecordStore.deleteRecordStore("B");
        } catch (RecordStoreNotFoundException e) {
        }
        assertFalse(GameSaveStore.canLoadGame("B"));
        canvas.progress = 7;
        canvas.arcadeData = new int[] {1, 2, 3};
        saves.saveGame("B");
        assertTrue(GameSaveStore.canLoadGame("B"));

        canvas.progress = 0;
        canvas.arcadeData = new int[3];
        saves.loadGame("B");
        assertEquals(7, canvas.progress);
        assertArrayEquals(new int[] {1, 2, 3}, canvas.arcadeData);
    }

    @Test
    public void storeASavesAnEmptyRecord() throws Exception {
        saves.saveGame("A");
        RecordStore store = RecordStore.openRecordStore("A", false);
        assertEquals(1, store.getNumRecords());
        assertEquals(0, store.getRecordSize(store.enumerateRecords(null, null, false).nextRecordId()));
        store.closeRecordStore();
    }

    @Test
    public void shortRecordKeepsWhatWasRead() throws Exception {
        saves.saveGame("B");
        RecordStore store = RecordStore.openRecordStore("B", false);
        int id = store.enumerateRecords(null, null, false).nextRecordId();
        // The eight bytes are two big-endian ints, 5 and 6, where a full save of 3 counters would
        // need 16.
        store.setRecord(id, new byte[] {0, 0, 0, 5, 0, 0, 0, 6}, 0, 8);
        store.closeRecordStore();

        canvas.progress = 0;
        canvas.arcadeData = new int[] {9, 9, 9};
        saves.loadGame("B");
        assertEquals(5, canvas.progress);
        // The load stops after the two ints: progress becomes 5, the first counter 6, and the
        // other two keep their 9.
        assertArrayEquals(new int[] {6, 9, 9}, canvas.arcadeData);
    }
}
