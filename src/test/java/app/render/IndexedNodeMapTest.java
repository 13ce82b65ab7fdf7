package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IndexedNodeMapTest {

    @Test
    public void entriesSurviveGrowthAndFreedSlotsAreReused() {
        IndexedNodeMap<String> map = new IndexedNodeMap<>(0);
        for (int i = 0; i < 50; i++) {
            map.put(i * 7, "v" + i, true);
        }
        assertEquals(50, map.size());
        assertEquals("v49", map.get(343));
        map.put(343, "replaced", false);
        assertEquals("replaced", map.get(343));
        map.remove(7);
        assertFalse(map.containsKey(7));
        assertNull(map.get(7));
        int countBefore = map.count;
        map.put(1000, "new", true);
        // The freed entry is taken again, so no new entry is used.
        assertEquals(countBefore, map.count);
        assertEquals(50, map.size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void addingAKeyTwiceFails() {
        IndexedNodeMap<String> map = new IndexedNodeMap<>(4);
        map.put(3, "a", true);
        map.put(3, "b", true);
    }
}
