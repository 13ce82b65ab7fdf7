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
        this.writer.writeAttribute("offset", TextboxProperties.join(this.offsetX, this.offsetY));
        this.writer.writeAttribute("color2", this.highlight);
        this.writer.writeAttribute("offset2", TextboxProperties.join(this.offset2X, this.offset2Y));
        this.writer.writeAttribute("origin", TextboxProperties.join(this.originX, this.originY));
        // The transform "sxx,sxy,syx,syy,px,py".
        this.writer.writeAttribute("matrix", TextboxProperties.join(this.scaleXToX, this.scaleYToX, this.scaleXToY,
                this.scaleYToY, this.perspectiveX, this.perspectiveY));
        this.writer.endElement(false);
    }
}
