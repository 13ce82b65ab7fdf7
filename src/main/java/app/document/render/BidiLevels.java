package app.document.render;

/**
 * The bidirectional embedding levels of the open HTML elements, outermost first: the last entry is
 * the level the current text runs at (even left-to-right, odd right-to-left).
 */
public final class BidiLevels {
    public final int[] levels;

    public BidiLevels(int[] levels) {
        this.levels = levels;
    }
}
