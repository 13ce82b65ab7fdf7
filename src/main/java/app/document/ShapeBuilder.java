package app.document;

/**
 * Converts image pixel data to vector outline paths.
 * Performs edge detection and shape extraction.
 */
public final class ShapeBuilder {

    /**
     * Regenerates a region from the specified bitmap content.
     * Converts pixel data into vector outline paths.
     * @param buffer The bitmap to process.
     * @param width The bitmap width.
     * @param height The bitmap height.
     * @return The resulting span collection.
     */
    public static app.document.SpanResult fromMask(app.render.PixelBuffer buffer, int width, int height) {
        // If mask mode is disabled, return full rectangular region
        if (!buffer.hasMask) {
            // Without a mask the whole bitmap becomes one rectangle, with corners (0,0),
            // (width,0), (width,height) and (0,height).
            app.document.SpanRange path = new app.document.SpanRange(new long[]{
                app.render.MathUtil.pack(0, 0), app.render.MathUtil.pack(width, 0),
                app.render.MathUtil.pack(width, height), app.render.MathUtil.pack(0, height)
            });
            app.document.SpanResult result = new app.document.SpanResult();
            app.render.MathUtil.addItem(result.spans, path);
            return result;
        }

        // These hold the first and last set pixel column of each row, and -1 in both marks a row
        // with no set pixel. Pixels between the two are never inspected, so holes inside a row are
        // not traced.
        int[] left = new int[height];
        int[] right = new int[height];
        int i;
        int j;

        // Scan each row to find the left and right boundaries of the shape
        for (j = 0; j < height; j++) {
            for (i = 0; i < width; i++) {
                if (buffer.mask[j * width + i] != 0) {
                    break;
                }
            }
            // i reaches width only when the scan found no set pixel in the row.
            left[j] = i == width ? -1 : i;

            if (left[j] != -1) {
                // A set pixel exists at left[j], so this scan stops at or after it and right[j] is
                // never below left[j].
                for (i = width - 1; i >= 0 && buffer.mask[j * width + i] == 0; i--) {
                    // no-op
                }
                right[j] = i;
            } else {
                right[j] = -1;
            }
        }

        app.document.SpanResult spans = new app.document.SpanResult();
        app.document.SpanRange spans2 = new app.document.SpanRange();
        boolean inShape = false; // Adding points to current path

        // Scan rows from bottom for processing
        for (j = height - 1; j >= 0; j--) {
            // Rows are walked bottom to top, appending right edges. The left edge is then appended
            // top to bottom, which closes the outline. Each run of consecutive non-empty rows
            // becomes one path.
            if (right[j] != -1) {
                app.document.ShapeBuilder.addPoint(spans2, app.render.MathUtil.pack(right[j], j));
                if (!inShape) {
                    // height is reused as the exclusive bottom row of the path being built, so
                    // addLeftEdge stops at that path's last row.
                    height = j + 1; // End row of the left edge for this path
                }
                if (j == 0) {
                    app.document.ShapeBuilder.addLeftEdge(spans2, left, j, height);
                }
                inShape = true;
            } else if (inShape) {
                app.document.ShapeBuilder.addLeftEdge(spans2, left, j, height);
                app.render.MathUtil.addItem(spans.spans, spans2); // Save path
                spans2 = new app.document.SpanRange();
                inShape = false;
            }
        }

        // A shape that reaches row 0 is saved only here.
        if (spans2.getCount() > 0) {
            app.render.MathUtil.addItem(spans.spans, spans2);
        }

        return spans;
    }

    /**
     * An empty image yields a single path covering region.
     */
    public static app.document.SpanResult fromImage(byte[] array, app.render.Bounds region) {
        if (app.render.ByteUtil.isEmpty(array)) {
            app.document.SpanRange path = new app.document.SpanRange(region);
            app.document.SpanResult result = new app.document.SpanResult();
            app.render.MathUtil.addItem(result.spans, path);
            return result;
        }

        float f;
        float f2;
        app.render.BitmapImage bitmap = new app.render.BitmapImage(array);
        app.document.SpanResult spans;
        try {
            // The size is read before dispose runs in finally.
            spans = fromMask(bitmap.toArgbBuffer(), bitmap.getWidth(), bitmap.getHeight());
            f = (float) bitmap.getWidth();
            f2 = bitmap.getHeight();
        } finally {
            bitmap.dispose();
        }
        if (spans.getCount() == 0) {
            return new app.document.SpanResult();
        }

        // Paths come out in bitmap pixels. They are scaled into region only when its size differs
        // and neither bitmap side is zero. Example: a 100x50 bitmap placed into a 200x100 region
        // scales by 2 and 2.
        if (!(region.width == f && region.height == f2) && f != 0 && f2 != 0 && !app.render.Bounds.isEqual(region, app.render.Bounds.EMPTY)) {
            app.render.Matrix2 matrix = new app.render.Matrix2();
            float width = region.width / f;
            float height = region.height / f2;
            matrix.scale(width, height);
            matrix.translate(region.x, region.y);
            for (int i = 0; i < spans.getCount(); i++) {
                app.document.SpanRange r = spans.get(i);
                r.transform(matrix);
            }
        }

        return spans;
    }

    /**
     * When three consecutive points share an x, the last one is replaced instead of appended, so a
     * vertical run keeps only its two ends. The low 32 bits of a point hold x as float bits.
     */
    public static void addPoint(app.document.SpanRange path, long point) {
        int count = path.getCount();
        if (count >= 2) {
            float x2 = Float.intBitsToFloat((int) path.getVertex(count - 2).x);
            float y2 = Float.intBitsToFloat((int) path.getVertex(count - 1).x);
            float x3 = Float.intBitsToFloat((int) point);
            if (x2 == y2 && y2 == x3) {
                // Replace the last point since we don't need 3 points to be in a line
                int last = count - 1;
                if (last < 0 || last >= path.vertices.size()) {
                    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
                }
                path.vertices.set(last, new app.document.VertexPoint(point));
                return;
            }
        }

        app.render.MathUtil.addItem(path.vertices, new app.document.VertexPoint(point));
    }

    /**
     * Adds left boundary points for rows from `from` (inclusive) to `to` (exclusive), top down,
     * skipping empty rows.
     */
    public static void addLeftEdge(app.document.SpanRange path, int[] array, int from, int to) {
        for (int i = from; i < to; i++) {
            int u = array[i];
            if (u != -1) {
                app.document.ShapeBuilder.addPoint(path, app.render.MathUtil.pack(u, i));
            }
        }
    }
}
