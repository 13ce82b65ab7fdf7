package app.render;

/** A PICT pixel map record: its header, destination frame and pixel data. */
public class PatternBase {
    public PixMapHeader pixMap;
    public Bounds frame;
    public PixData pixData;
}
