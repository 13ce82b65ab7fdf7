package app.document;

/**
 * The box an element makes: inline (initial), block, list-item, one of the table boxes, or none.
 */
public final class DisplayTypeProperty extends ValuedProperty {
    public static final CssKeyword INLINE = new CssIdentifier("inline");
    public static final CssKeyword TABLE = new CssIdentifier("table");
    public static final CssKeyword INLINE_TABLE = new CssIdentifier("inline-table");
    public static final CssKeyword TABLE_ROW = new CssIdentifier("table-row");
    public static final CssKeyword TABLE_COLUMN_GROUP = new CssIdentifier("table-column-group");
    public static final CssKeyword TABLE_COLUMN = new CssIdentifier("table-column");
    public static final CssKeyword TABLE_CELL = new CssIdentifier("table-cell");

    public DisplayTypeProperty() {
        super("display", false, INLINE,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    INLINE, CssKeyword.BLOCK, CssKeyword.LIST_ITEM, CssKeyword.INLINE_BLOCK, TABLE,
                    INLINE_TABLE, CssKeyword.TABLE_ROW_GROUP, CssKeyword.TABLE_HEADER_GROUP,
                    CssKeyword.TABLE_FOOTER_GROUP, TABLE_ROW, TABLE_COLUMN_GROUP, TABLE_COLUMN, TABLE_CELL,
                    CssKeyword.TABLE_CAPTION, CssKeyword.NONE
                }));
    }
}
