package app.document;

/**
 * Reads a section's w:footnotePr or w:endnotePr into its property map, under the keys the RTF
 * section writer writes them from: footnotes 2500 position (1 bottom of page, 2 beneath text),
 * 2510 restart, 2520 start, 2530 number format; endnotes 2610 restart, 2620 start, 2630 number
 * format. Restart is 0 continuous, 1 each section, 2 each page; formats are numbering format codes.
 * An endnote's w:pos and the w:footnote/w:endnote separator references are passed over.
 */
public final class NotePropertiesReader {
    private NotePropertiesReader() {
    }

    public static void read(ReaderContext reader, String tag, PropertyMap store) {
        XmlReader2 xml = reader.getReader();
        boolean endnote = "endnotePr".equals(tag);
        int base = endnote ? 2600 : 2500;
        while (xml.readChild(tag, 0)) {
            String name = xml.getLocalName();
            String value = xml.getAttribute("val", null);
            if (value == null) {
                continue;
            }
            switch (name) {
                case "pos": {
                    String pos = plain(value);
                    if (!endnote && (pos.equals("pagebottom") || pos.equals("beneathtext"))) {
                        store.setProperty(2500, pos.equals("pagebottom") ? 1 : 2);
                    }
                    break;
                }
                case "numRestart": {
                    String restart = plain(value);
                    store.setProperty(base + 10, restart.equals("eachsect") ? 1 : restart.equals("eachpage") ? 2 : 0);
                    break;
                }
                case "numStart": {
                    int start = Symbols.parseInt(value);
                    if (start != Integer.MIN_VALUE) {
                        store.setProperty(base + 20, start);
                    }
                    break;
                }
                case "numFmt": {
                    store.setProperty(base + 30, reader.isOpenXml()
                            ? EncodingTable.parseNumberFormat(value)
                            : DocumentConstants.numberingFormats.lookup(value, 0));
                    break;
                }
                default:
                    break;
            }
        }
    }

    /** "pageBottom" and Word 2003's "page-bottom" both give "pagebottom". */
    private static String plain(String value) {
        return value.replace("-", "").toLowerCase(java.util.Locale.ROOT);
    }
}
