package app.document;

/**
 * Collects the diagram properties of a VML shape (drawing property group 1280-1343: the diagram
 * type 1280, its style 1281, scale 1285/1286, font size 1287, constraining bounds 1288, base text
 * scale 1289, and the flags 1341 do layout, 1342 reverse, 1343 do format) and writes them as an
 * o:diagram element; the diagram type also gives the group's o:editas value.
 */
public final class AnchorProperties {
    /** The VML edit-as names by diagram type. */
    private static final String[] EDIT_AS = {"canvas", "orgchart", "radial", "cycle", "stacked", "venn", "bullseye"};

    public final SignatureProvider provider;
    public final Config writer;
    /** The number of diagram properties set, the type aside; 0 writes no element. */
    public int count;
    public int diagramType = -1;
    public String style;
    public String scaleX;
    public String scaleY;
    public String fontSize;
    public String constrainBounds;
    public String baseTextScale;
    public String autoLayout;
    public String reverse;
    public String autoFormat;

    public AnchorProperties(SignatureProvider provider, Config writer) {
        this.provider = provider;
        this.writer = writer;
    }

    /** Takes one property of the diagram group; other keys are left alone. */
    public final void setProperty(int key, Object value) {
        switch (key) {
            case 1280:
                // The type goes to the group's o:editas and alone writes no o:diagram.
                diagramType = (Integer) value;
                return;
            case 1281:
                style = number(value);
                break;
            case 1285:
                scaleX = number(value);
                break;
            case 1286:
                scaleY = number(value);
                break;
            case 1287:
                fontSize = number(value);
                break;
            case 1288:
                constrainBounds = number(value);
                break;
            case 1289:
                baseTextScale = number(value);
                break;
            case 1341:
                autoLayout = ValueConverter.formatFlag(value, false);
                break;
            case 1342:
                reverse = ValueConverter.formatFlag(value, false);
                break;
            case 1343:
                autoFormat = ValueConverter.formatFlag(value, false);
                break;
            default:
                return;
        }
        count++;
    }

    /** The o:editas name of the diagram type; null when no known type was set. */
    public final String getEditAs() {
        return diagramType >= 0 && diagramType < EDIT_AS.length ? EDIT_AS[diagramType] : null;
    }

    /** Writes o:diagram when any diagram property was taken. */
    public final void write() {
        if (count == 0) {
            return;
        }
        writer.startElement("o:diagram");
        writer.writeAttribute("v:ext", "edit");
        writer.writeAttribute("dgmstyle", style);
        writer.writeAttribute("dgmscalex", scaleX);
        writer.writeAttribute("dgmscaley", scaleY);
        writer.writeAttribute("dgmfontsize", fontSize);
        writer.writeAttribute("constrainbounds", constrainBounds);
        writer.writeAttribute("dgmbasetextscale", baseTextScale);
        writer.writeAttribute("autoformat", autoFormat);
        writer.writeAttribute("reverse", reverse);
        writer.writeAttribute("autolayout", autoLayout);
        writer.endElement(false);
    }

    /** A number as it stands (an array of numbers comma-separated); null stays null. */
    private static String number(Object value) {
        if (value instanceof int[]) {
            StringBuilder text = new StringBuilder();
            for (int n : (int[]) value) {
                if (text.length() > 0) {
                    text.append(',');
                }
                text.append(n);
            }
            return text.toString();
        }
        return value == null ? null : value.toString();
    }
}
