package app.document;

import app.render.Color2;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.PathNode;

/**
 * Draws the edges of a border grid (BorderBuilder) into a page painter: the edge from one grid
 * point to another on its row (the first point's getBottom), down its column (getRight), or
 * across its cell (diagonal, anti-diagonal), in the border's colour, width and style.
 */
public final class BorderPainter {

    /**
     * Draws the edge from start to end. In a table (joinCorners) an edge that ends at a point where
     * two edges join (type 1 or 2) runs on by half its width, so the joined lines close the corner.
     */
    public void drawLine(BorderSegment start, BorderSegment end, boolean joinCorners, RenderContext5 ctx) {
        float x1 = start.getX();
        float y1 = MathUtil.unpackY(start.position);
        float x2 = end.getX();
        float y2 = MathUtil.unpackY(end.position);
        boolean horizontal = y1 == y2;
        boolean vertical = x1 == x2;
        Border border;
        if (horizontal) {
            border = start.getBottom();
        } else if (vertical) {
            border = start.getRight();
        } else if (x2 > x1) {
            border = start.getDiagonal();
        } else {
            border = start.getAntiDiagonal();
        }
        if (border == null || !border.isVisible()) {
            return;
        }

        float width = border.getLineWidth();
        if (joinCorners && (horizontal || vertical)) {
            float half = width / 2.0F;
            if (start.type == 1 || start.type == 2) {
                if (horizontal) {
                    x1 -= half;
                } else {
                    y1 -= half;
                }
            }
            if (end.type == 1 || end.type == 2) {
                if (horizontal) {
                    x2 += half;
                } else {
                    y2 += half;
                }
            }
        }

        Color2 color = border.getColor();
        color = color == null || color.isEmpty() ? ctx.mapColor(Color2.EMPTY) : color;
        ImagePaint pen = new ImagePaint(color, width);
        switch (border.getStyle()) {
            case 3:
                // Double: two lines with a gap as wide as one of them.
                pen.setStops(new float[] {0.0F, 1.0F / 3.0F, 2.0F / 3.0F, 1.0F});
                break;
            case 10:
                // Triple: three lines with two gaps.
                pen.setStops(new float[] {0.0F, 0.2F, 0.4F, 0.6F, 0.8F, 1.0F});
                break;
            case 6:
                pen.setDashStyle(2);
                break;
            case 7:
            case 22:
                pen.setDashStyle(1);
                break;
            case 8:
                pen.setDashStyle(3);
                break;
            case 9:
                pen.setDashStyle(4);
                break;
            default:
                break;
        }

        PathNode line = PathNode.line(ctx.mapPoint(MathUtil.pack(x1, y1)), ctx.mapPoint(MathUtil.pack(x2, y2)));
        line.strokeStyle = pen;
        ctx.current.add(line);
    }
}
