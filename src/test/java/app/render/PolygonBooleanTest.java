package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import org.junit.Test;

public class PolygonBooleanTest {
    private static MhList square(long x, long y, long size) {
        MhList p = new MhList(4);
        p.items.add(new Point(x, y));
        p.items.add(new Point(x + size, y));
        p.items.add(new Point(x + size, y + size));
        p.items.add(new Point(x, y + size));
        return p;
    }

    private static double area(MhList p) {
        double sum = 0;
        int n = p.getCount();
        for (int i = 0; i < n; i++) {
            Point a = p.get(i);
            Point b = p.get((i + 1) % n);
            sum += (double) a.x * b.y - (double) b.x * a.y;
        }
        return Math.abs(sum / 2);
    }

    @Test
    public void overlappingSquaresUniteIntoOneOutline() {
        Path2 source = new Path2();
        source.items.add(square(0, 0, 10));
        source.items.add(square(5, 5, 10));
        Rasterizer r = new Rasterizer();
        r.setSource(source);
        Path2 result = new Path2();
        r.renderPath(1, result, 1, 1);
        assertEquals(1, result.getCount());
        assertEquals(175.0, area(result.get(0)), 1e-9);
        assertEquals(8, result.get(0).getCount());
    }

    @Test
    public void windingRulesDecideHoles() {
        Path2 source = new Path2();
        source.items.add(square(0, 0, 30));
        source.items.add(square(10, 10, 10));
        Rasterizer r = new Rasterizer();
        r.setSource(source);
        Path2 nonZero = new Path2();
        r.renderPath(1, nonZero, 1, 1);
        assertEquals(1, nonZero.getCount());
        Path2 evenOdd = new Path2();
        r.renderPath(1, evenOdd, 0, 0);
        assertEquals(2, evenOdd.getCount());
        assertEquals(900.0, area(evenOdd.get(0)), 1e-9);
        assertEquals(100.0, area(evenOdd.get(1)), 1e-9);
        // The hole runs the other way round from its outline.
        assertTrue(Rasterizer.isClockwise(evenOdd.get(0)) != Rasterizer.isClockwise(evenOdd.get(1)));
    }

    @Test
    public void clipOperationsAndOrientation() {
        Rasterizer r = new Rasterizer();
        r.setSource(new Path2());
        r.addPolygon(square(0, 0, 10), 0, true);
        r.addPolygon(square(5, 0, 10), 1, true);
        Path2 intersection = new Path2();
        r.renderPath(0, intersection, 1, 1);
        assertEquals(50.0, area(intersection.get(0)), 1e-9);
        Path2 difference = new Path2();
        r.renderPath(2, difference, 1, 1);
        assertEquals(50.0, area(difference.get(0)), 1e-9);
        assertTrue(Rasterizer.isClockwise(square(0, 0, 1)));
        MhList reversed = new MhList();
        ArrayList<Point> pts = square(0, 0, 1).items;
        for (int i = pts.size() - 1; i >= 0; i--) {
            reversed.items.add(pts.get(i));
        }
        assertFalse(Rasterizer.isClockwise(reversed));
    }
}
