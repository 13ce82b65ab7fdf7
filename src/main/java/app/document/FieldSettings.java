/*
 * Holds formatting options parsed from a field's arguments. The constructor reads the first
 * argument as the font name and takes its format as the font family. It treats the presence of \b
 * and \i as bold and italic, and stores the values of the \f, \r, \t and \y switches. hasTabInfo
 * reports whether the \t value came back non-null.
 */
package app.document;

/**
 * Simple expando object for Field parsing.
 *
 */
public final class FieldSettings {
    /**
     * The font family setting.
     */
    public Event fontFamily;

    /**
     * The font name setting.
     */
    public String fontName;

    public boolean bold;

    public boolean italic;

    public String charset;

    public int charsetId;

    public String revisionId;

    public Event tabStops;

    public String tabInfo;

    public String label;

    public final boolean hasTabInfo()
    {
        return tabInfo != null;
    }

    /**
     * Initializes properties from specified field arguments.
     */
    public FieldSettings(FieldState args)
    {
        SwitchParser arguments = args.getLayout();
        fontFamily = arguments.formatOf(
                arguments.itemAt(0));
        fontName = args.getLayout().textOf(0);
        bold = args.getLayout().findSwitch("\\b") != null;
        italic = args.getLayout().findSwitch("\\i") != null;
        charset = args.getLayout().getSwitchValue("\\f", false);
        // The id is looked up from the \f value through DocxTableHelper, so charset must be read
        // first.
        charsetId = DocxTableHelper.indexOfName(charset);
        revisionId = args.getLayout().getSwitchValue("\\r", false);
        SwitchParser tabArguments = args.getLayout();
        ArgEntry tabSwitch = tabArguments.findSwitch("\\t");
        // The format lookup still runs when there is no \t switch; it is then passed null.
        tabStops = tabArguments.formatOf(
                tabSwitch != null ? tabSwitch.format : null);
        tabInfo = args.getLayout().getSwitchValue("\\t", false);
        label = args.getLayout().getSwitchValue("\\y", false);
    }
}
