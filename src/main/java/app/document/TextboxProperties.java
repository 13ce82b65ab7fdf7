package app.document;

/**
 * Collects the 3-D extrusion properties of a VML shape as attribute text (the shape writer in
 * XmlUtil fills the fields and counts them) and writes them as an o:extrusion element. Colours are
 * named through the exporter (colorFormatter), as PositionProperties names the shadow's.
 */
public final class TextboxProperties {
    public final Config writer;
    public final SignatureProvider colorFormatter;
    /** The number of extrusion properties set; 0 writes no element. */
    public int count;
    public String on;
    public String type;
    public String render;
    public String plane;
    public String color;
    public String metal;
    public String specularity;
    public String diffusity;
    public String shininess;
    public String edge;
    public String facet;
    public String foreDepth;
    public String backDepth;
    public String brightness;
    public String skewAngle;
    public String skewAmount;
    public String rotationX;
    public String rotationY;
    public String orientationX;
    public String orientationY;
    public String orientationZ;
    public String orientationAngle;
    public String rotationCenterX;
    public String rotationCenterY;
    public String rotationCenterZ;
    public String lockRotationCenter;
    public String autoRotationCenter;
    public String viewpointX;
    public String viewpointY;
    public String viewpointZ;
    public String viewpointOriginX;
    public String viewpointOriginY;
    public String lightFace;
    public String lightPositionX;
    public String lightPositionY;
    public String lightPositionZ;
    public String lightLevel;
    public String lightHarsh;
    public String lightPosition2X;
    public String lightPosition2Y;
    public String lightPosition2Z;
    public String lightLevel2;
    public String lightHarsh2;

    public TextboxProperties(Config writer, SignatureProvider colorFormatter) {
        this.writer = writer;
        this.colorFormatter = colorFormatter;
    }

    /** Writes o:extrusion when any extrusion property was counted. */
    public final void apply() {
        if (this.count == 0) {
            return;
        }
        this.writer.startElement("o:extrusion");
        this.writer.writeAttribute("v:ext", "view");
        this.writer.writeAttribute("on", this.on);
        this.writer.writeAttribute("type", this.type);
        this.writer.writeAttribute("render", this.render);
        this.writer.writeAttribute("viewpointorigin", join(this.viewpointOriginX, this.viewpointOriginY));
        this.writer.writeAttribute("viewpoint", join(this.viewpointX, this.viewpointY, this.viewpointZ));
        this.writer.writeAttribute("plane", this.plane);
        this.writer.writeAttribute("skewangle", this.skewAngle);
        this.writer.writeAttribute("skewamt", this.skewAmount);
        this.writer.writeAttribute("foredepth", this.foreDepth);
        this.writer.writeAttribute("backdepth", this.backDepth);
        this.writer.writeAttribute("orientation", join(this.orientationX, this.orientationY, this.orientationZ));
        this.writer.writeAttribute("orientationangle", this.orientationAngle);
        this.writer.writeAttribute("lockrotationcenter", this.lockRotationCenter);
        this.writer.writeAttribute("autorotationcenter", this.autoRotationCenter);
        this.writer.writeAttribute("rotationcenter", join(this.rotationCenterX, this.rotationCenterY, this.rotationCenterZ));
        this.writer.writeAttribute("rotationangle", join(this.rotationX, this.rotationY));
        // A colour of its own makes the extrusion's colour mode custom.
        if (this.color != null) {
            this.writer.writeAttribute("colormode", "custom");
        }
        this.writer.writeAttribute("color", this.color);
        this.writer.writeAttribute("shininess", this.shininess);
        this.writer.writeAttribute("specularity", this.specularity);
        this.writer.writeAttribute("diffusity", this.diffusity);
        this.writer.writeAttribute("metal", this.metal);
        this.writer.writeAttribute("edge", this.edge);
        this.writer.writeAttribute("facet", this.facet);
        this.writer.writeAttribute("lightface", this.lightFace);
        this.writer.writeAttribute("brightness", this.brightness);
        this.writer.writeAttribute("lightposition", join(this.lightPositionX, this.lightPositionY, this.lightPositionZ));
        this.writer.writeAttribute("lightlevel", this.lightLevel);
        this.writer.writeAttribute("lightharsh", this.lightHarsh);
        this.writer.writeAttribute("lightposition2", join(this.lightPosition2X, this.lightPosition2Y, this.lightPosition2Z));
        this.writer.writeAttribute("lightlevel2", this.lightLevel2);
        this.writer.writeAttribute("lightharsh2", this.lightHarsh2);
        this.writer.endElement(false);
    }

    /**
     * The parts joined by commas, a missing part left empty (VML then takes its default); null when
     * none is set. PositionProperties joins its shadow offsets and matrix with it.
     */
    static String join(String... parts) {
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
