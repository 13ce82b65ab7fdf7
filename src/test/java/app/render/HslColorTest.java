package app.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HslColorTest {

    @Test
    public void rgbToHslAndBackKeepsTheColour() {
        Color2 orange = new Color2(200, 255, 128, 0);
        HslColor hsl = new HslColor(orange);
        assertEquals(30.0 / 360.0, hsl.hue, 1e-3);
        assertEquals(1.0, hsl.saturation, 1e-9);
        assertEquals(0.5, hsl.luminance, 1e-3);
        assertEquals(orange, hsl.toRgb());
    }

    @Test
    public void shiftingTheHueByAHalfGivesTheComplement() {
        HslColor red = new HslColor(new Color2(255, 255, 0, 0));
        red.setHue(red.hue + 0.5);
        assertEquals(new Color2(255, 0, 255, 255), red.toRgb());
        red.setHue(-0.25);
        assertEquals(0.75, red.hue, 1e-12);
    }
}
