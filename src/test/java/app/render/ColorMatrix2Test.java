package app.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColorMatrix2Test {

    @Test
    public void theOffsetRowAddsToEachChannelAndResultsAreClamped() {
        ColorMatrix2 m = new ColorMatrix2(true);
        m.setCell(4, 0, 0.5f);
        m.setCell(4, 2, -1.0f);
        Color2 out = ColorMatrix2.apply(new Color2(255, 200, 100, 50), m);
        assertEquals(255, out.red());
        assertEquals(100, out.green());
        assertEquals(0, out.blue());
        assertEquals(255, out.alpha());
    }

    @Test
    public void concatAppliesTheFirstMatrixThenTheSecond() {
        ColorMatrix2 halve = new ColorMatrix2(true);
        halve.setCell(0, 0, 0.5f);
        ColorMatrix2 addQuarter = new ColorMatrix2(true);
        addQuarter.setCell(4, 0, 0.25f);
        Color2 c = new Color2(255, 255, 0, 0);
        // (1 * 0.5) + 0.25 = 0.75 and (1 + 0.25 clamped later) * 0.5 = 0.625.
        assertEquals(191, ColorMatrix2.apply(c, ColorMatrix2.concat(halve, addQuarter)).red());
        assertEquals(159, ColorMatrix2.apply(c, ColorMatrix2.concat(addQuarter, halve)).red());
    }
}
