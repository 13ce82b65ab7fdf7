package app.render;

/**
 * The stroke an outline is drawn with (OutlineSpec.stroke, handed by BlockBox2 to PathBuilder.addQuad):
 * its line width and colour. A plain holder; nothing in the tree creates one yet.
 */
public final class Stroke {
    public final float width;
    public final Color2 color;

    public Stroke(float width, Color2 color) {
        this.width = width;
        this.color = color;
    }
}
