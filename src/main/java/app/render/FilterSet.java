package app.render;

import java.util.ArrayList;

/**
 * Runs colour filters over a render tree (PdfPageRenderer.applyPageGroup turns a page grey with a
 * TransformFilter): the solid and pattern colours of paths, the colours of text, and the pixels
 * of images, each through every filter in order.
 */
public final class FilterSet extends Visitor4 {
    private final ArrayList<BaseFilter> filters;

    public FilterSet(ArrayList<BaseFilter> filters) {
        this.filters = filters;
    }

    private Color2 filter(Color2 color) {
        if (color == null || color.isEmpty()) {
            return color;
        }
        Color2 result = color;
        for (BaseFilter filter : this.filters) {
            result = filter.filterColor(result);
        }
        return result;
    }

    private void filter(FillStyle fill) {
        if (fill instanceof TokenReader) {
            TokenReader solid = (TokenReader) fill;
            solid.color = this.filter(solid.color);
        } else if (fill instanceof PatternFill) {
            PatternFill pattern = (PatternFill) fill;
            pattern.foreColor = this.filter(pattern.foreColor);
            pattern.backColor = this.filter(pattern.backColor);
        }
    }

    @Override
    public void visitPath(PathNode path) {
        if (path.strokeStyle != null) {
            this.filter(path.strokeStyle.brush);
        }
        this.filter(path.fillStyle);
    }

    @Override
    public void visitText(TextRun run) {
        run.fillColor = this.filter(run.fillColor);
        run.outlineColor = this.filter(run.outlineColor);
    }

    @Override
    public void visitImage(ImageNode image) {
        if (image.data == null) {
            return;
        }
        ImageProcessor processor = new ImageProcessor(image.data);
        try {
            for (BaseFilter filter : this.filters) {
                filter.applyTo(processor);
            }
            // Applies the pen the filters set up before the pixels are read back.
            processor.checkNotDisposed();
            image.data = processor.toBytes();
        } finally {
            processor.dispose();
        }
    }
}
