package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PrecomputeTablesTest {
    @Test
    public void tablesHoldNonAdjacentFormsOfEachMultiple() {
        assertArrayEquals(new byte[] {-1, 0, 1}, PrecomputeTables.primaryTable[3]);
        assertArrayEquals(new byte[] {-1, 0, -1, 0, 1}, PrecomputeTables.naf(11));
        for (int k = 0; k < PrecomputeTables.secondaryTable.length; k++) {
            byte[] digits = PrecomputeTables.secondaryTable[k];
            long value = 0;
            for (int i = digits.length - 1; i >= 0; i--) {
                value = value * 2 + digits[i];
                if (i > 0) {
                    assertTrue(digits[i] == 0 || digits[i - 1] == 0);
                }
            }
            assertEquals(k, value);
        }
    }
}
