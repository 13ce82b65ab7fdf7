package app.render;

/** A parsed PICT picture: the drawing it produced and its frame. */
public class PictResult {
    public final Builder content;
    public final Bounds frame;

    public PictResult(Builder content, Bounds frame) {
        this.content = content;
        this.frame = frame;
    }
}
