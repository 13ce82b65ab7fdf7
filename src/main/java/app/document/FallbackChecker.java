/*
 * Decides whether a drawing shape should be rendered from its fallback shape instead of its own
 * content, and posts a warning for each such decision when a log is available. needsFallback
 * checks the shape itself and, for group shapes, each descendant shape node, stopping at the first
 * one that needs a fallback. checkFallback tests chart-hosting shapes, content parts and the newer
 * chart kind by shape type and leaves all other types alone.
 */
package app.document;

import app.render.MathUtils;
import app.util.CommonUtils;

public final class FallbackChecker {
    public BlockSource log;

    public FallbackChecker(BlockSource log) {
        this.log = log;
    }

    /**
     * Returns true as soon as one shape needs a fallback, and the warning goes to the owner
     * document's log.
     */
    public static boolean needsFallback(RenderContext shape, boolean allowInkml) {
        FallbackChecker checker = new FallbackChecker(shape.getOwnerDoc().log);

        if (checker.checkFallback(shape, allowInkml)) return true;

        // Group shapes: any child shape that needs a fallback makes the whole group fall back
        if (shape.content.getShapeType() != 9) return false;

        // Descendant nodes of kind 18 are each cast to a shape node, and those without content are
        // skipped.
        for (Node2 node : new NodeList3<>(shape, 18, true).toArray()) {
            RenderContext child = (ShapeNode) node;
            if (child.content != null && checker.checkFallback(child, allowInkml)) return true;
        }

        return false;
    }

    public final boolean checkFallback(RenderContext sg, boolean allowInkml) {
        // A shape with a non-zero fill type never falls back, whatever its content.
        if (sg.fillType != 0) return false;

        ShapeBase content = sg.content;
        if (content.getShapeType() == 8) {
            ShapeBase shape = sg.content;
            // Inside a group of the matching kind, rotation 6 or 7 with the raw value's flag set
            // falls back only when the document settings contain "doNotFlipMirrorIndents".
            if (sg.isInGroupOfKind()) {
                int rotation = sg.getRotation();
                if ((rotation == 6 || rotation == 7) && MathUtils.isSet(MathUtils.toBits(shape.getRawValue()))) {
                    BaseNode2 ownerDoc = sg.getOwnerDoc();
                    Document2 document = ownerDoc instanceof Document2 ? (Document2) ownerDoc : null;
                    if (document != null && document.options.settings.values.lookup("doNotFlipMirrorIndents") != null) {
                        reportUnsupported("Some of DrawingML shape features are not supported upon rendering.DrawingML shape will be replaced with its fallback VML shape.");
                        return true;
                    }
                }
            }
            ChartHost chartHost = (ChartHost) shape;
            // With no chart, the shape is kept as it is.
            if (chartHost.getChart() == null) return false;

            int category = ((ChartHost) sg.content).getChart().getStyleInfo().category;
            boolean unsupported;
            // Categories 27 to 38 always fall back. The eight categories listed next fall back
            // only when property 1985 or 1984 is set and non-zero, and all other categories pass
            // this test.
            switch (category) {
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                    unsupported = true;
                    break;
                case 0:
                case 2:
                case 6:
                case 8:
                case 10:
                case 11:
                case 15:
                case 16:
                    unsupported = sg.getRawProperty(1985) != null && ((Integer) sg.getRawProperty(1985)).intValue() != 0
                            || sg.getRawProperty(1984) != null && ((Integer) sg.getRawProperty(1984)).intValue() != 0;
                    break;
                default:
                    unsupported = false;
                    break;
            }
            if (unsupported) {
                reportUnsupported("Some of DrawingML shape features are not supported upon rendering.DrawingML shape will be replaced with its fallback VML shape.");
                return true;
            }

            // In a group of the matching kind, a chart whose meta kind is 5 and whose marker is
            // not 255 also falls back.
            if (!sg.isInGroupOfKind() || chartHost.getMeta().getKind() != 5 || chartHost.marker == 255) return false;
            reportUnsupported("Some of DrawingML shape features are not supported upon rendering.DrawingML shape will be replaced with its fallback VML shape.");
            return true;
        }

        String message;
        if (content.getShapeType() == 11) {
            // Ink content parts are kept when the caller allows them, and every other content part
            // falls back.
            if (allowInkml && "application/inkml+xml".equals(((StyleRecord3) content).style.contentType)) return false;
            message = "Content part is not supported and will be replaced with its fallback shape.";
        } else {
            // Shape types other than 8, 11 and 13 never fall back.
            if (content.getShapeType() != 13) return false;
            message = "New chart types of MS Word 2016 are not supported: the chart will be rendered with using its fallback shape.";
        }
        reportUnsupported(message);
        return true;
    }

    public final void reportUnsupported(String message) {
        // Without a log the warning is dropped, but the decision to fall back still stands.
        BlockSource log = this.log;
        if (log != null) {
            CommonUtils.postMessage(65536, 2, message, log);
        }
    }
}
