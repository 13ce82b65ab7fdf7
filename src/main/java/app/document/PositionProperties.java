package app.document;

/**
 * Collects the shadow properties of a VML shape as attribute text (the shape writer in XmlUtil
 * fills the fields and counts them) and writes them as a v:shadow element. Colours are named
 * through the exporter (colorFormatter), as VmlFill names them.
 */
public final class PositionProperties {
    public final Config writer;
    public final SignatureProvider colorFormatter;
    /** The number of shadow properties set; 0 writes no element. */
    public int count;
    public String on;
    public String type;
    public String obscured;
    public String color;
    public String highlight;
    public String opacity;
    public String offsetX;
    public String offsetY;
    public String offset2X;
    public String offset2Y;
    public String originX;
    public String originY;
    public String scaleXToX;
    public String scaleYToX;
    public String scaleXToY;
    public String scaleYToY;
    public String perspectiveX;
    public String perspectiveY;

    public PositionProperties(Config writer, SignatureProvider colorFormatter) {
        this.writer = writer;
        this.colorFormatter = colorFormatter;
    }

    /** Writes v:shadow when any shadow property was counted. */
    public final void apply() {
        if (this.count == 0) {
            return;
        }
        this.writer.startElement("v:shadow");
        this.writer.writeAttribute("on", this.on);
        this.writer.writeAttribute("type", this.type);
        this.writer.writeAttribute("obscured", this.obscured);
        this.writer.writeAttribute("color", this.color);
        this.writer.writeAttribute("opacity", this.opacity);
        this.writer.writeAttribute("offset", pair(this.offsetX, this.offsetY));
        this.writer.writeAttribute("color2", this.highlight);
        this.writer.writeAttribute("offset2", pair(this.offset2X, this.offset2Y));
        this.writer.writeAttribute("origin", pair(this.originX, this.originY));
        this.writer.writeAttribute("matrix", matrix());
        this.writer.endElement(false);
    }

    /** "x,y", a missing part left empty (VML then takes its default); null when both are missing. */
    private static String pair(String x, String y) {
        if (x == null && y == null) {
            return null;
        }
        return (x == null ? "" : x) + "," + (y == null ? "" : y);
    }

    /** The transform "sxx,sxy,syx,syy,px,py"; missing parts left empty; null when none is set. */
    private String matrix() {
        String[] parts = {this.scaleXToX, this.scaleYToX, this.scaleXToY, this.scaleYToY, this.perspectiveX, this.perspectiveY};
        boolean any = false;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                text.append(',');
            }
            if (parts[i] != null) {
                text.append(parts[i]);
                any = true;
            }
        }
        return any ? text.toString() : null;
    }
}
