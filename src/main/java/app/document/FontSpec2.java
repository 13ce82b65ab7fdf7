/*
 * Mutable font description whose constructor sets size and italic and starts with ascent 1 and
 * descent 0; the other fields keep Java defaults.
 */
package app.document;

public final class FontSpec2 {
    public int ascent;
    public boolean bold;
    public Style font;
    public ListStyle encoding;
    public int descent;
    public int size;
    public int weight;
    public boolean italic;

    public FontSpec2(int size, boolean italic) {
        this.size = size;
        this.italic = italic;
        this.ascent = 1;
        this.descent = 0;
    }
}
