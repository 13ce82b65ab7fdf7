package app.document;

/**
 * Names of save formats for warnings. ShapeProcessor puts the name of the save format into its
 * "DrawingML is not supported in {0} format" warning, by the table OoxmlSaveVisitor's warnings use.
 */
public final class FormatDetector2 {

    private FormatDetector2() {
    }

    /**
     * The name of a save-format number, such as "Pdf" for 40. An unknown number gives a message
     * string instead of throwing.
     */
    public static String getFormatName(int saveFormat) {
        return OoxmlSaveVisitor.formatName(saveFormat);
    }
}
