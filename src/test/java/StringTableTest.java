/*
 * Checks that a known id gives its trimmed value and an unknown id gives null.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StringTableTest {

    @Test
    public void knownIdsGiveTrimmedValues() {
        StringTable strings = new StringTable();
        assertEquals("Progress:", strings.getString("progress"));
        assertNull(strings.getString("none"));
    }
}
