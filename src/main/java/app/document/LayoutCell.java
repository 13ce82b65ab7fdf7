/*
 * Per-layout values for scale, baseline, mode and a two-element coordinate array, plus the page
 * count of the media item's document taken at construction.
 */
package app.document;

public final class LayoutCell {

    public float scale;
    public float baseline;
    public int mode;
    public float[] coords;

    public int pageCount;

    public LayoutCell(MediaItem it) {
        coords = new float[2];
        pageCount = it.getDocument().getPageCount();
    }
}
