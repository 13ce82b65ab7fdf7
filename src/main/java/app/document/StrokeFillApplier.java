package app.document;

import app.render.FillStyle;
import app.render.ImagePaint;
import app.render.PathNode;
import app.render.Visitor4;

/**
 * Gives every path of a drawn group one outline and one fill: the text outline and fill of the
 * first run, laid over the glyph paths of text drawn line by line along a path
 * (AxisLabelLayout). A part whose flag is off leaves the paths' own stroke or fill.
 */
public final class StrokeFillApplier extends Visitor4 {
    public final ImagePaint stroke;
    public final FillStyle fill;
    public final boolean applyStroke;
    public final boolean applyFill;

    public StrokeFillApplier(ImagePaint stroke, FillStyle fill, boolean applyStroke, boolean applyFill) {
        this.stroke = stroke;
        this.fill = fill;
        this.applyStroke = applyStroke;
        this.applyFill = applyFill;
    }

    @Override
    public void visitPath(PathNode path) {
        if (applyStroke) {
            path.strokeStyle = stroke;
        }
        if (applyFill) {
            path.fillStyle = fill;
        }
    }
}
