package app.document;

/**
 * The format of a layout box or row: its kind (0 a plain row that may break right to left, 1 a row
 * kept whole when split), whether its width is fixed, the style that decides merging and holds the
 * glyph run, and the column layout of its section (ReplaceRule, ExtraInfo, XmlUtil).
 */
public class BoxFormat {
    public int kind;
    public boolean fixed;
    public Object style;
    public Object columnLayout;

    public boolean isFixed() {
        return fixed;
    }
}
