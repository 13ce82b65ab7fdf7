// Stand-in for the jigsaw library's straight layouts (com.valtaza.jigsaw, not served): the puzzle is
// cut by straight lines into as many rectangles as pictures. Each theme is one way of cutting it.
package com.valtaza.jigsaw.puzzle.template.straight;

import android.graphics.RectF;
import android.util.SparseArray;

import com.valtaza.jigsaw.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NumberStraightLayout extends PuzzleLayout {

    private static final SparseArray<List<List<RectF>>> CUTS = new SparseArray<>();

    /** The theme is taken modulo the number of cuttings for this count. */
    public NumberStraightLayout(int count, int theme) {
        super(theme);
        List<List<RectF>> cuts = themes(count);
        for (RectF r : cuts.get(theme % cuts.size())) {
            areas.add(rect(r.left, r.top, r.right, r.bottom));
        }
    }

    /** How many themes there are for the count. */
    public static int themeCount(int count) {
        return themes(count).size();
    }

    /**
     * Every way of cutting the unit square into count rectangles by repeated cuts across a
     * rectangle at a multiple of 1/n of it, without repeats; the evenest cuts come first.
     */
    private static synchronized List<List<RectF>> themes(int count) {
        List<List<RectF>> cached = CUTS.get(count);
        if (cached == null) {
            Map<String, List<RectF>> unique = new LinkedHashMap<>();
            for (List<RectF> cut : cut(new RectF(0, 0, 1, 1), Math.max(1, count))) {
                StringBuilder key = new StringBuilder();
                for (RectF r : cut) {
                    key.append(Math.round(r.left * 1000)).append(',').append(Math.round(r.top * 1000)).append(',')
                            .append(Math.round(r.right * 1000)).append(',').append(Math.round(r.bottom * 1000)).append(';');
                }
                if (!unique.containsKey(key.toString())) {
                    unique.put(key.toString(), cut);
                }
            }
            cached = new ArrayList<>(unique.values());
            CUTS.put(count, cached);
        }
        return cached;
    }

    private static List<List<RectF>> cut(RectF box, int n) {
        List<List<RectF>> result = new ArrayList<>();
        if (n == 1) {
            List<RectF> one = new ArrayList<>();
            one.add(box);
            result.add(one);
            return result;
        }
        for (int vertical = 1; vertical >= 0; vertical--) {
            for (int k = 1; k < n; k++) {
                float f = (float) k / n;
                RectF first, second;
                if (vertical == 1) {
                    float x = box.left + box.width() * f;
                    first = new RectF(box.left, box.top, x, box.bottom);
                    second = new RectF(x, box.top, box.right, box.bottom);
                } else {
                    float y = box.top + box.height() * f;
                    first = new RectF(box.left, box.top, box.right, y);
                    second = new RectF(box.left, y, box.right, box.bottom);
                }
                for (List<RectF> a : cut(first, k)) {
                    for (List<RectF> b : cut(second, n - k)) {
                        List<RectF> both = new ArrayList<>(a);
                        both.addAll(b);
                        result.add(both);
                    }
                }
            }
        }
        return result;
    }
}
