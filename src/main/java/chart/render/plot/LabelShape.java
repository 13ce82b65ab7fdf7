package chart.render.plot;

import app.render.Bounds;
import chart.render.plot.util.ShapeGroup;
import chart.render.plot.util.Translation;

/** A laid-out axis label: the text, its size, and the shape that draws it, moved into place by its transform. */
public class LabelShape {
    public final String text;
    public final Bounds size;
    public final ShapeGroup shape;

    public LabelShape(String text, Bounds size) {
        this.text = text;
        this.size = size;
        this.shape = new Text(text, size);
        this.shape.transform = new Translation();
    }

    /** The shape of a label: its text in a box of the label's size. */
    public static final class Text extends ShapeGroup {
        public final String text;
        public final Bounds box;

        public Text(String text, Bounds box) {
            this.text = text;
            this.box = box;
        }
    }
}
