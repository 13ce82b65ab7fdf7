package app.document;

/** What XmlUtil.parseFontHeader reads from a font header: the ascent, descent and the two values. */
public class FontState {
    public int ascent;
    public int descent;
    public String firstValue;
    public String secondValue;
}
