package app.render;

/**
 * The image data GraphicsUtils.computeRowBytes scales a row by: count, the number of entries (of
 * the palette, as computeRowBytes names it) each 64th of the factor is multiplied by. Nothing in
 * the tree creates one yet.
 */
public class ImageInfo {
    public int count;
}
