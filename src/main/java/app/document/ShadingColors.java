package app.document;

import app.render.Color2;

/**
 * Colours that follow from a shading.
 */
public final class ShadingColors {
    private ShadingColors() {
    }

    /**
     * The automatic text colour over the shading: white over a dark shading, black otherwise.
     * The shading's look is its pattern's blend of foreground (automatic: black) over
     * background (automatic: white).
     */
    public static Color2 colorOf(Shading shading) {
        Color2 back = shading.getBackground() == null || shading.getBackground().isEmpty()
                ? Color2.WHITE : shading.getBackground();
        Color2 fore = shading.getForeground() == null || shading.getForeground().isEmpty()
                ? Color2.BLACK : shading.getForeground();
        Color2 look = ShadingPatterns.blend(back, fore, ShadingPatterns.getShade(shading.getPattern()));
        double brightness = 0.299 * look.getRed() + 0.587 * look.getGreen() + 0.114 * look.getBlue();
        return brightness < 128 ? Color2.WHITE : Color2.BLACK;
    }
}
