// Stand-in for the jigsaw library's puzzle layout (com.valtaza.jigsaw, not served): a set of areas,
// each a polygon in coordinates from 0 to 1 across the puzzle's width and height.
package com.valtaza.jigsaw.puzzle;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public abstract class PuzzleLayout {

    /** One area: its corner points as x0, y0, x1, y1, ... in 0..1 units. */
    public static class Area {
        public final float[] points;

        public Area(float... points) {
            this.points = points;
        }

        /** The polygon scaled to a box of the given size, offset by (left, top). */
        public Path toPath(float left, float top, float width, float height) {
            Path path = new Path();
            for (int i = 0; i < points.length; i += 2) {
                float x = left + points[i] * width;
                float y = top + points[i + 1] * height;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            return path;
        }

        /** The bounding box scaled to a box of the given size, offset by (left, top). */
        public RectF bounds(float left, float top, float width, float height) {
            float minX = 1f, minY = 1f, maxX = 0f, maxY = 0f;
            for (int i = 0; i < points.length; i += 2) {
                minX = Math.min(minX, points[i]);
                maxX = Math.max(maxX, points[i]);
                minY = Math.min(minY, points[i + 1]);
                maxY = Math.max(maxY, points[i + 1]);
            }
            return new RectF(left + minX * width, top + minY * height, left + maxX * width, top + maxY * height);
        }
    }

    protected final List<Area> areas = new ArrayList<>();
    protected final int theme;

    protected PuzzleLayout(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }

    public int getAreaCount() {
        return areas.size();
    }

    public List<Area> getAreas() {
        return areas;
    }

    /** A rectangular area from (l, t) to (r, b). */
    protected static Area rect(float l, float t, float r, float b) {
        return new Area(l, t, r, t, r, b, l, b);
    }
}
