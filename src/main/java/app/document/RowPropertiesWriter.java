package app.document;

/**
 * Writes the properties of a table row (an IntCodec, keys as TableRowHandler reads them back) as
 * RTF row control words to the writer's output. The row's \trleft and its cell definitions are
 * written by TableWriter.
 */
public final class RowPropertiesWriter {

    public RtfWriter writer;

    public RowPropertiesWriter(RtfWriter writer) {
        this.writer = writer;
    }

    /**
     * Makes one pass over the set in its order. Borders are collected and written after the loop
     * in a fixed order (top, left, bottom, right, inside horizontal, inside vertical).
     */
    public final void writeProps(IntCodec props, boolean isStyle) {
        RtfOutput out = this.writer.output;
        Border[] borders = new Border[6];
        for (int i = 0; i < props.getCount(); i++) {
            int key = props.getKeyAt(i);
            Object value = props.getValueAt(i);
            switch (key) {
                case 4010:
                case 5101: {
                    String keyword = TableKeywords.rowKeywords.getName((Integer) value);
                    if (keyword != null)
                        out.writeKeyword(keyword);
                    break;
                }
                case 4020:
                    writePadding(out, "\\trpaddl", "\\trpaddfl", (Integer) value);
                    break;
                case 4300:
                    writePadding(out, "\\trpaddt", "\\trpaddft", (Integer) value);
                    break;
                case 4310:
                    writePadding(out, "\\trpaddb", "\\trpaddfb", (Integer) value);
                    break;
                case 4320:
                    writePadding(out, "\\trpaddr", "\\trpaddfr", (Integer) value);
                    break;
                case 4040:
                    if ((Boolean) value)
                        out.writeKeyword("\\trhdr");
                    break;
                case 4050:
                case 4060:
                case 4070:
                case 4080:
                case 4090:
                case 4100:
                    borders[(key - 4050) / 10] = (Border) value;
                    break;
                case 4120: {
                    // The sign carries the rule: positive at least, negative exactly, 0 auto.
                    HeightRuleValue height = (HeightRuleValue) value;
                    out.writeKeywordValue("\\trrh", height.rule == 2 ? 0 : height.rule == 1 ? -height.height : height.height);
                    break;
                }
                case 4140:
                    writeLook(out, (Integer) value);
                    break;
                case 4150: {
                    String keyword = TableKeywords.frameKeywords.getName((Integer) value);
                    if (keyword != null)
                        out.writeKeyword(keyword);
                    break;
                }
                case 4160: {
                    String keyword = TableKeywords.verticalKeywords.getName((Integer) value);
                    if (keyword != null)
                        out.writeKeyword(keyword);
                    break;
                }
                case 4170: {
                    int x = (Integer) value;
                    out.writeKeywordValue(x < 0 ? "\\tposnegx" : "\\tposx", x);
                    break;
                }
                case 4180: {
                    String keyword = TableKeywords.xPositionKeywords.getName((Integer) value);
                    if (keyword != null)
                        out.writeKeyword(keyword);
                    break;
                }
                case 4190: {
                    int y = (Integer) value;
                    out.writeKeywordValue(y < 0 ? "\\tposnegy" : "\\tposy", y);
                    break;
                }
                case 4200: {
                    String keyword = TableKeywords.yPositionKeywords.getName((Integer) value);
                    if (keyword != null)
                        out.writeKeyword(keyword);
                    break;
                }
                case 4210:
                    out.writeKeywordValue("\\tdfrmtxtLeft", (Integer) value);
                    break;
                case 4270:
                    out.writeKeywordValue("\\tdfrmtxtRight", (Integer) value);
                    break;
                case 4220:
                    out.writeKeywordValue("\\tdfrmtxtTop", (Integer) value);
                    break;
                case 4280:
                    out.writeKeywordValue("\\tdfrmtxtBottom", (Integer) value);
                    break;
                case 4230: {
                    BorderStyle2 width = (BorderStyle2) value;
                    out.writeKeywordValue("\\trwWidth", width.value);
                    out.writeKeywordValue("\\trftsWidth", width.type);
                    break;
                }
                case 4240:
                    out.writeKeywordValue("\\trautofit", (Boolean) value ? 1 : 0);
                    break;
                case 4250:
                    out.writeKeywordValue("\\trwWidthB", (Integer) value);
                    out.writeKeywordValue("\\trftsWidthB", 3);
                    break;
                case 4260:
                    out.writeKeywordValue("\\trwWidthA", (Integer) value);
                    out.writeKeywordValue("\\trftsWidthA", 3);
                    break;
                case 4290: {
                    // One spacing for the row: the same value on all four sides.
                    BorderStyle2 spacing = (BorderStyle2) value;
                    writeSpacing(out, "\\trspdl", "\\trspdfl", spacing);
                    writeSpacing(out, "\\trspdt", "\\trspdft", spacing);
                    writeSpacing(out, "\\trspdb", "\\trspdfb", spacing);
                    writeSpacing(out, "\\trspdr", "\\trspdfr", spacing);
                    break;
                }
                case 4340:
                    out.writeKeywordValue("\\tblind", (Integer) value);
                    out.writeKeywordValue("\\tblindtype", 3);
                    break;
                case 4350:
                    // Stored as "overlap allowed"; the word says no overlap.
                    if (!(Boolean) value)
                        out.writeKeyword("\\tabsnoovrlp");
                    break;
                case 4360:
                    // Stored as "can split"; the word keeps the row together.
                    if (!(Boolean) value)
                        out.writeKeyword("\\trkeep");
                    break;
                case 4380:
                    out.writeKeyword((Boolean) value ? "\\rtlrow" : "\\ltrrow");
                    break;
                case 4500:
                    if (isStyle)
                        out.writeKeywordValue("\\tscbandsh", (Integer) value);
                    break;
                case 4510:
                    if (isStyle)
                        out.writeKeywordValue("\\tscbandsv", (Integer) value);
                    break;
                default:
                    break;
            }
        }
        String[] borderKeywords = {"\\trbrdrt", "\\trbrdrl", "\\trbrdrb", "\\trbrdrr", "\\trbrdrh", "\\trbrdrv"};
        for (int side = 0; side < borders.length; side++) {
            Border border = borders[side];
            if (border != null && border.isSet() && !border.equals(Border.INHERIT)) {
                out.writeKeyword(borderKeywords[side]);
                XmlUtil.writeBorder(this.writer, border);
            }
        }
    }

    /** A default cell margin in twips, then its unit word with 3 (twips) as TableRowHandler reads it. */
    private static void writePadding(RtfOutput out, String valueKeyword, String unitKeyword, int twips) {
        out.writeKeywordValue(valueKeyword, twips);
        out.writeKeywordValue(unitKeyword, 3);
    }

    /** A spacing value, then its unit word; nothing when the spacing is not specified. */
    private static void writeSpacing(RtfOutput out, String valueKeyword, String unitKeyword, BorderStyle2 spacing) {
        if (!spacing.isSpecified())
            return;
        out.writeKeywordValue(valueKeyword, spacing.value);
        out.writeKeywordValue(unitKeyword, spacing.type);
    }

    /**
     * The table look bits as TableRowHandler.setBorderFlag sets them: 32 header rows, 64 last
     * row, 128 header columns, 256 last column; 512 and 1024 are set while rows and columns are
     * banded, so their words are written when the bit is clear.
     */
    private static void writeLook(RtfOutput out, int look) {
        if ((look & 32) != 0)
            out.writeKeyword("\\tbllkhdrrows");
        if ((look & 64) != 0)
            out.writeKeyword("\\tbllklastrow");
        if ((look & 128) != 0)
            out.writeKeyword("\\tbllkhdrcols");
        if ((look & 256) != 0)
            out.writeKeyword("\\tbllklastcol");
        if ((look & 512) == 0)
            out.writeKeyword("\\tbllknorowband");
        if ((look & 1024) == 0)
            out.writeKeyword("\\tbllknocolband");
    }
}
