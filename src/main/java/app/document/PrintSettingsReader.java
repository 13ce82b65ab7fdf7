package app.document;

/**
 * Reads the print-layout switches a section may carry (w:mirrorMargins, w:printTwoOnOne,
 * w:bookFoldPrinting, w:bookFoldRevPrinting) into the document's settings. The four are one
 * setting, DocumentOptions.weight, as the DOCX and Word 2003 XML writers write them back:
 * 1 mirror margins, 2 two pages on one sheet, 3 book fold, 4 reversed book fold.
 */
public final class PrintSettingsReader {
    private PrintSettingsReader() {
    }

    /** Reads the switch the reader stands on; one switched off clears the setting only if it held it. */
    public static void read(ReaderContext context, DocumentOptions settings) {
        XmlReader2 reader = context.getReader();
        int mode;
        switch (SectionPropertiesParser.SECTION_TAGS.indexOf(reader.getLocalName())) {
            case 22:
                mode = 3;
                break;
            case 23:
                mode = 4;
                break;
            case 24:
                mode = 1;
                break;
            case 25:
                mode = 2;
                break;
            default:
                reader.skip();
                return;
        }
        if (reader.readOnOff()) {
            settings.weight = mode;
        } else if (settings.weight == mode) {
            settings.weight = 0;
        }
    }
}
