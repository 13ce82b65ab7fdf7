// Stand-in for the jigsaw library's slant layouts (com.valtaza.jigsaw, not served): the pictures
// stand side by side (or one above another), parted by slanting lines. Themes: 0 columns leaning
// right, 1 rows leaning down, 2 columns leaning left, 3 rows leaning up.
package com.valtaza.jigsaw.puzzle.template.slant;

import com.valtaza.jigsaw.puzzle.PuzzleLayout;

public class NumberSlantLayout extends PuzzleLayout {

    public static final int THEME_COUNT = 4;
    /** How far a parting line leans, as a share of the puzzle's width or height. */
    private static final float LEAN = 0.08f;

    public NumberSlantLayout(int count, int theme) {
        super(theme);
        int n = Math.max(1, count);
        int kind = theme % THEME_COUNT;
        float lean = kind < 2 ? LEAN : -LEAN;
        boolean columns = kind % 2 == 0;
        for (int i = 0; i < n; i++) {
            // Each parting line runs from (p + lean) at one edge to (p - lean) at the other; the
            // outer edges stay straight.
            float a0 = i == 0 ? 0f : (float) i / n + lean;
            float b0 = i == 0 ? 0f : (float) i / n - lean;
            float a1 = i == n - 1 ? 1f : (float) (i + 1) / n + lean;
            float b1 = i == n - 1 ? 1f : (float) (i + 1) / n - lean;
            if (columns) {
                areas.add(new Area(a0, 0f, a1, 0f, b1, 1f, b0, 1f));
            } else {
                areas.add(new Area(0f, a0, 1f, b0, 1f, b1, 0f, a1));
            }
        }
    }
}
