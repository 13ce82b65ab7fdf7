package app.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PatternFormatterTest {
    @Test
    public void sectionsPickBySignAndDropTheMinus() {
        assertEquals("1,234.50", PatternFormatter.formatText("#,##0.00;(#,##0.00);\"zero\"", 1234.5, Region3.invariant));
        assertEquals("(3.00)", PatternFormatter.formatText("#,##0.00;(#,##0.00);\"zero\"", -3, Region3.invariant));
        assertEquals("zero", PatternFormatter.formatText("#,##0.00;(#,##0.00);\"zero\"", 0, Region3.invariant));
        assertEquals("-7", PatternFormatter.formatText("0", -7, Region3.invariant));
        assertEquals("0.25", PatternFormatter.formatText("General", 0.25, Region3.invariant));
    }

    @Test
    public void numberFormatterPatternsGoThroughTheFactory() {
        // As NumberFormatter.formatWithPattern does: a buffer copy, an inserted '#', then build.
        PatternFactory store = PatternStyle.defaultFactory;
        TextBuffer buffer = store.bufferOf(PatternStrings.create(",0.0"));
        buffer.insertChar(0, '#', buffer.getElement(0));
        PatternString built = buffer.build();
        assertEquals("#,0.0", built.value());
        assertEquals("'%'0", PatternStrings.create("%0").replace("%", "'%'").value());
        assertEquals("12,345.7", PatternFormatter.format(built, 12345.67, Region3.invariant, store).value());
        assertEquals(true, store.isDefault(PatternStrings.create("general")));
    }
}
