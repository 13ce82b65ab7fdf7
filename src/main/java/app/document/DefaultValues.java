package app.document;

/**
 * The shared defaults of every PropertySet (PropertySet.defaultValues), one for each property id
 * its getters read: 0 align, 1 enabled, 2 wrap, 3 column span, 7 visible, 8 tabs, 12 and 13
 * indents, 14 line spacing, 16 top, 17 left and 18 bottom margin, 19 columns. The values are the
 * project's own choice: left aligned, enabled, wrapping, visible, one column spanned and one column,
 * no tabs, and no indents, spacing or margins.
 */
public final class DefaultValues extends PropertyBase {
    public static final DefaultValues INSTANCE = new DefaultValues();

    public DefaultValues() {
        set(0, 0);
        set(1, true);
        set(2, true);
        set(3, 1);
        set(7, true);
        set(8, new Angle());
        set(12, 0);
        set(13, 0);
        set(14, 0);
        set(16, 0);
        set(17, 0);
        set(18, 0);
        set(19, 1);
    }
}
