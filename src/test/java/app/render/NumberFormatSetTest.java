package app.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatSetTest {
    @Test
    public void invariantFormatsRoundHalfUpAndDropNegativeZero() {
        NumberFormatSet f = new NumberFormatSet();
        assertEquals("0.1", f.float8Format.format(NumberFormatSet.normalize(NumberFormatSet.adjustPrecision(0.1f, 8))));
        assertEquals("2.68", f.twoDecimalFormat.format(NumberFormatSet.adjustPrecision(2.675, 2)));
        assertEquals("0", f.decimalFormats[3].format(NumberFormatSet.normalize(-0.0)));
        assertEquals("1.235", f.decimalFormats[3].format(NumberFormatSet.adjustPrecision(1.2345, 3)));
        assertEquals("12,345", f.groupedFormat.format(12345));
    }

    @Test
    public void integersPadAndGroup() {
        NumberFormatSet f = new NumberFormatSet();
        assertEquals("0,042", f.formatInt(42, 4, true));
        assertEquals("07", f.formatInt(7, 2, false));
        assertEquals("-1,234,567", f.formatInt(-1234567, 0, true));
    }

    @Test
    public void parsingTakesTheWholeText() {
        NumberFormatSet f = new NumberFormatSet();
        assertEquals(-12.5, NumberFormatSet.parse(" -12.5 ", f.defaultFormat), 0);
    }

    @Test(expected = NumberFormatException.class)
    public void parsingRefusesTrailingText() {
        NumberFormatSet.parse("12px", new NumberFormatSet().defaultFormat);
    }

    @Test
    public void percentPatternsAndParentheses() {
        assertEquals("45%", NumberFormatSet.formatWithPattern(0.45, "0%", true, false));
        assertEquals("(1,234.50)", NumberFormatSet.formatWithPattern(-1234.5, "#,##0.00", false, true));
    }
}
