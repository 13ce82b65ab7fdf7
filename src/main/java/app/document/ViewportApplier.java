package app.document;

/**
 * Sets up the viewport of an SVG root that has one (a viewBox), after SvgConverter.layout, which
 * resolves the size only of a root without a viewport. The viewBox ("min-x min-y width height",
 * separated by white space and/or commas) becomes the root's viewport, against which its
 * children resolve percentages (SvgValues). The root's resolved size is its declared absolute
 * width and height; a missing (or percentage) one is taken from the viewBox, keeping the
 * viewBox's aspect ratio when the other one is declared. The root has no parent to resolve a
 * percentage against, so its lengths are read without the converter's state.
 */
public final class ViewportApplier {

    private ViewportApplier() {
    }

    public static void apply(SvgContext state, SvgNode root) {
        if (root == null || !root.hasViewport()) {
            return;
        }
        if (root.viewport == null) {
            final double[] box = parseViewBox(root.lookupName("viewBox", null));
            // A viewBox that cannot be read, or whose width or height is not positive, sets up no
            // viewport (SVG 1.1, 7.7).
            if (box == null) {
                return;
            }
            final Viewport viewport = new Viewport();
            viewport.width = box[2];
            viewport.height = box[3];
            root.viewport = viewport;
        }
        final Viewport viewport = root.viewport;
        // Without a context, resolveLength reads plain lengths only: a percentage gives the default.
        double width = SvgValues.resolveLength(null, root, "width", Double.NaN);
        double height = SvgValues.resolveLength(null, root, "height", Double.NaN);
        if (!(width > 0) && !(height > 0)) {
            width = viewport.width;
            height = viewport.height;
        } else if (!(width > 0)) {
            width = viewport.height > 0 ? height * viewport.width / viewport.height : viewport.width;
        } else if (!(height > 0)) {
            height = viewport.width > 0 ? width * viewport.height / viewport.width : viewport.height;
        }
        root.resolvedWidth = width;
        root.resolvedHeight = height;
    }

    /** The four viewBox numbers, or null when there are not four or the size is not positive. */
    private static double[] parseViewBox(String value) {
        if (value == null) {
            return null;
        }
        final String[] parts = value.trim().split("[\\s,]+");
        if (parts.length != 4) {
            return null;
        }
        final double[] box = new double[4];
        try {
            for (int i = 0; i < 4; i++) {
                box[i] = Double.parseDouble(parts[i]);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        if (!(box[2] > 0) || !(box[3] > 0)) {
            return null;
        }
        return box;
    }
}
