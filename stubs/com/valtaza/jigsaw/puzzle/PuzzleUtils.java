// Stand-in for the jigsaw library's layout factory (com.valtaza.jigsaw, not served).
package com.valtaza.jigsaw.puzzle;

import com.valtaza.jigsaw.puzzle.template.slant.NumberSlantLayout;
import com.valtaza.jigsaw.puzzle.template.straight.NumberStraightLayout;

import java.util.ArrayList;
import java.util.List;

public final class PuzzleUtils {

    private PuzzleUtils() {
    }

    /** Type 0 is a slant layout, any other a straight one, for count pictures in the theme. */
    public static PuzzleLayout getPuzzleLayout(int type, int count, int theme) {
        if (type == 0) {
            return new NumberSlantLayout(count, theme);
        }
        return new NumberStraightLayout(count, theme);
    }

    /** Every layout that holds count pictures: the slant themes, then the straight ones. */
    public static List<PuzzleLayout> getPuzzleLayouts(int count) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int theme = 0; theme < NumberSlantLayout.THEME_COUNT; theme++) {
            layouts.add(new NumberSlantLayout(count, theme));
        }
        int straight = NumberStraightLayout.themeCount(count);
        for (int theme = 0; theme < straight; theme++) {
            layouts.add(new NumberStraightLayout(count, theme));
        }
        return layouts;
    }
}
