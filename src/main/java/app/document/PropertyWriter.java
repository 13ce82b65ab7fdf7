/*
 * Reads revised row and cell properties while keeping the earlier ones. Each write method
 * snapshots the current set, clears it, parses the new values into it with its reader, and carries
 * a few keys over from the snapshot. It then stores the snapshot, with the author and date, under
 * key 10010. parseLevelText is independent: it turns a level text pattern into a display string
 * plus per-placeholder positions and digits.
 */
package app.document;

/**
 * Responsible for copying or creating content specific to specific markup.
 *
 */
public final class PropertyWriter {

    public RunContentHandler rowWriter;
    public ParagraphPropertyReader cellWriter;

    public PropertyWriter(RunContentHandler rowWriter, ParagraphPropertyReader cellWriter)
    {
        this.rowWriter = rowWriter;
        this.cellWriter = cellWriter;
    }

    /**
     * Parses w:lvlText attribute text.
     */
    public static void parseLevelText(LevelText lvl, String lvlText)
    {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        int ii = 0;
        // Each placeholder starts with %. The next character minus '1' is appended as a code, so
        // %1 becomes character 0, and positions records the text length just after it. Two digits
        // are then read at fixed two-character steps. One literal character after the placeholder
        // is copied if it is not another %.
        while (i < lvlText.length() && lvlText.charAt(i) == '%')
        {
            i++;
            sb.append((char)((int)lvlText.charAt(i) - '1'));

            lvl.positions[ii] = (byte)sb.length();
            i += 2;
            lvl.firstDigits[ii] = lvlText.charAt(i) - '0';
            i += 2;
            lvl.secondDigits[ii] = lvlText.charAt(i) - '0';
            i += 2;

            if (i < lvlText.length() && lvlText.charAt(i) != '%')
                sb.append(lvlText.charAt(i++));
            ii++;
        }

        lvl.text = sb.toString();
    }

    /**
     * Writes row properties.
     */
    public final void writeRowProps(ReaderContext context, DocProperties props, Record style)
    {
        // The copy must be taken before clear; otherwise the stored previous state would be empty.
        DocProperties parentProps = (DocProperties)props.copy();
        props.clear();
        rowWriter.parseProperties(context, props);

        // Key 14 from the new parse is dropped. copyAttribute then brings it back from the
        // snapshot, together with keys 12, 13, 15, 40 and 30.
        props.removeProperty(14);
        parentProps.copyAttribute(props, 14);
        parentProps.copyAttribute(props, 12);
        parentProps.copyAttribute(props, 13);
        parentProps.copyAttribute(props, 15);
        parentProps.copyAttribute(props, 40);
        parentProps.copyAttribute(props, 30);
        props.setProperty(
                10010,
                new AuthoredRecord(parentProps, style.author, style.date));
    }


    /**
     * Writes cell properties.
     */
    public final void writeCellProps(ReaderContext context, Block cell, DocProperties props, Record style)
    {
        Block parentProps = (Block)cell.copy();
        cell.clear();
        cellWriter.read(context, cell, props);

        // Only keys 1125 and 1580 are carried over from the snapshot into the freshly read cell.
        parentProps.copyAttribute(cell, 1125);
        parentProps.copyAttribute(cell, 1580);

        cell.setProperty(
                10010,
                new AuthoredRecord(parentProps, style.author, style.date));
    }
}
