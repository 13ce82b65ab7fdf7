package app.document;

/**
 * Reads office:styles of styles.xml (StylesXmlLoader), the package's common styles. Its data
 * styles go to the common scope of the import's style table through PatternWriter: number,
 * currency and percentage styles as number patterns, date and time styles as date patterns
 * (their skeleton), text styles by writeDatePattern, which reads number:text-style. Nothing in
 * the tree reads a style:style, style:default-style or list style yet, so those and any other
 * child are reported and skipped, as MasterStylesReader does with master page content.
 */
public final class CommonStylesReader {
    private CommonStylesReader() {
    }

    public static void read(OdfReadContext context) {
        XmlReader2 reader = context.reader;
        while (reader.readChild("styles", 0)) {
            String name = reader.getLocalName();
            if ("number-style".equals(name) || "currency-style".equals(name)
                    || "percentage-style".equals(name)) {
                PatternWriter.writeNumberPattern(context, false);
            } else if ("date-style".equals(name) || "time-style".equals(name)) {
                PatternWriter.writeSkeletonPattern(context, false);
            } else if ("text-style".equals(name)) {
                PatternWriter.writeDatePattern(context, false);
            } else {
                context.reportError(1, true, reader.getQualifiedName());
            }
        }
    }
}
