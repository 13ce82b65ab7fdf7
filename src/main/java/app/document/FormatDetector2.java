package app.document;

/**
 * Names of save formats for warnings. ShapeProcessor puts the name of the save format into its
 * "DrawingML is not supported in {0} format" warning; the numbers and names are those
 * OoxmlSaveVisitor.reportUnsupported uses for the same save-format numbers.
 */
public final class FormatDetector2 {

    private FormatDetector2() {
    }

    /**
     * The name of a save-format number, such as "Pdf" for 40. An unknown number gives a message
     * string instead of throwing.
     */
    public static String getFormatName(int saveFormat) {
        switch (saveFormat) {
            case 0:
                return "Unknown";
            case 10:
                return "Doc";
            case 11:
                return "Dot";
            case 31:
                return "WordML";
            case 21:
                return "Docm";
            case 22:
                return "Dotx";
            case 23:
                return "Dotm";
            case 25:
                return "FlatOpcMacroEnabled";
            case 26:
                return "FlatOpcTemplate";
            case 27:
                return "FlatOpcTemplateMacroEnabled";
            case 40:
                return "Pdf";
            case 44:
                return "Svg";
            case 45:
                return "HtmlFixed";
            case 50:
                return "Html";
            case 52:
                return "Epub";
            case 70:
                return "Text";
            case 72:
                return "XamlFlowPack";
            case 73:
                return "Markdown";
            case 100:
                return "Tiff";
            case 101:
                return "Png";
            case 102:
                return "Bmp";
            case 104:
                return "Jpeg";
            case 105:
                return "Gif";
            case 20:
            case 24:
            case 30:
            case 41:
            case 42:
            case 46:
            case 47:
            case 48:
            case 51:
            case 60:
            case 61:
            case 71:
            case 103:
                return "";
            default:
                return "Unknown SaveFormat value.";
        }
    }
}
