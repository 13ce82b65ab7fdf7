package app.document;

import app.render.Color2;
import app.render.EntryStack;
import java.util.Stack;

/**
 * The shadings a page painter draws over (RenderContext5.palette): a run's or field's shading is
 * pushed while its colours are worked out and popped after. An automatic text colour is black,
 * or white over a dark shading, as a document's automatic font colour is.
 */
public final class ShadingPalette {
    private final Stack<Shading> shadings = new EntryStack<>();

    public void pushShading(Shading shading) {
        this.shadings.push(shading);
    }

    public Shading popShading() {
        return this.shadings.pop();
    }

    /**
     * The colour text is drawn in: color where it is set, else fallback where that is set, else
     * the automatic colour for the shadings below.
     */
    public Color2 textColor(Color2 color, Color2 fallback) {
        if (color != null && !color.isEmpty()) {
            return color;
        }
        if (fallback != null && !fallback.isEmpty()) {
            return fallback;
        }
        return isDark(background()) ? Color2.WHITE : Color2.BLACK;
    }

    /** The colour the innermost shading that shows lays under text; EMPTY where none shows. */
    private Color2 background() {
        for (int i = this.shadings.size() - 1; i >= 0; i--) {
            Shading shading = this.shadings.get(i);
            if (shading == null || !shading.isVisible()) {
                continue;
            }
            // A solid pattern (1) is all foreground; the other patterns show their background.
            Color2 color = shading.getPattern() == 1 ? shading.getForeground() : shading.getBackground();
            if (color != null && !color.isEmpty()) {
                return color;
            }
        }
        return Color2.EMPTY;
    }

    private static boolean isDark(Color2 color) {
        if (color.isEmpty() || color.alpha() < 128) {
            return false;
        }
        // Perceived brightness (ITU-R BT.601 weights) on 0..255; under half is dark.
        int brightness = (color.red() * 299 + color.green() * 587 + color.blue() * 114) / 1000;
        return brightness < 128;
    }
}
