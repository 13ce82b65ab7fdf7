package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReaderTest {
    @Test
    public void stepsThroughTheChannelsOfATraceFormat() {
        Reader in = new Reader(new XmlStreamReader("<ink><traceFormat>"
                + "<channel name='X' type='decimal' max='2047'><mapping/></channel>"
                + "<channel name='F' type='boolean'/></traceFormat><trace>1 2</trace></ink>", true));
        assertTrue(in.source.hasElement("traceFormat", 0));
        assertEquals("channel", in.source.currentName());
        assertEquals("X", in.source.getString("name", ""));
        assertEquals(2047.0, in.source.getDouble("max", Double.NaN), 0);
        assertTrue(Double.isNaN(in.source.getDouble("min", Double.NaN)));
        assertTrue(in.source.hasElement("traceFormat", 0));
        assertEquals("boolean", in.source.getString("type", "decimal"));
        assertEquals("+ve", in.source.getString("orientation", "+ve"));
        assertFalse(in.source.hasElement("traceFormat", 0));
    }
}
