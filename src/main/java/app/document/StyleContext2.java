/*
 * Groups four style references together; all fields are public and start null.
 */
package app.document;

public final class StyleContext2 {
    public StringTable textStyle;
    public BlockSource sectionStyle;
    public TableStyleData tableStyle;
    public ThemePart paragraphStyle;

    public StyleContext2() {
        super();
    }
}
