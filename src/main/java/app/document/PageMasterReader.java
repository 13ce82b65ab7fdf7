package app.document;

/**
 * Reads a style:page-layout-properties element (ODF 1.2, 17.2) into the page layout that
 * PageLayoutReader builds: the page size, the margins, the print orientation, the page number
 * format and the writing mode. Its child elements (background image, columns, footnote
 * separator) are skipped.
 */
public final class PageMasterReader {
    private PageMasterReader() {
    }

    public static void readPageMaster(OdfReadContext oe, PageLayout layout) {
        PageLayoutProperties properties = new PageLayoutProperties();
        XmlReader2 reader = oe.reader;
        while (reader.nextAttribute()) {
            String name = reader.getName();
            String value = reader.getValue();
            if ("page-width".equals(name)) {
                properties.pageWidth = MeasureUnits.toPoints(value);
            } else if ("page-height".equals(name)) {
                properties.pageHeight = MeasureUnits.toPoints(value);
            } else if ("margin-top".equals(name)) {
                properties.marginTop = MeasureUnits.toPoints(value);
            } else if ("margin-bottom".equals(name)) {
                properties.marginBottom = MeasureUnits.toPoints(value);
            } else if ("margin-left".equals(name)) {
                properties.marginLeft = MeasureUnits.toPoints(value);
            } else if ("margin-right".equals(name)) {
                properties.marginRight = MeasureUnits.toPoints(value);
            } else if ("print-orientation".equals(name)) {
                properties.printOrientation = value;
            } else if ("num-format".equals(name)) {
                properties.numFormat = value;
            } else if ("writing-mode".equals(name)) {
                properties.writingMode = value;
            }
        }
        while (reader.readChild("page-layout-properties", 0)) {
            reader.skip();
        }
        layout.properties = properties;
    }
}
