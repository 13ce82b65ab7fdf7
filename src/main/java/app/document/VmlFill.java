/*
 * Collects fill properties, keyed by numeric ids, as formatted attribute strings and writes them
 * as a v:fill element with an optional o:fill child. setProperty converts each value through the
 * converter, ValueConverter or AttributeValues. It also tracks in openCount how many calls count
 * toward emitting the element, and writeFill emits nothing while that count is zero or below.
 * writeFillColor separately writes the filled and fillcolor attributes, which setProperty stores
 * but does not count. Both writers read only what earlier setProperty calls stored.
 */
package app.document;

import app.render.Color2;
import app.render.StringUtils;

public final class VmlFill {
    /**
     * Raw image bytes from id 4110; getImageData exposes them, but writeFill never writes them.
     */
    public byte[] imageData;
    // Number of set properties that make writeFill emit a v:fill element.
    public int openCount = 0;
    /**
     * Written under the attribute name the converter supplies; when this is non-null, o:title is
     * written as well.
     */
    public String fillSource;
    /**
     * Set by fill types 5 and 10 respectively; when either is true, writeFill adds an o:fill
     * child, and gradientCenter wins if both are set.
     */
    public boolean centerGradient = false;
    public boolean unscaledGradient = false;
    public String fillType = null;
    /**
     * Uncounted in openCount and written only by writeFillColor, as is filled.
     */
    public String fillColor = null;
    public String opacity = null;
    public String secondColor = null;
    public String opacity2 = null;
    /**
     * Written as o:title only when fillSource is non-null.
     */
    public String title = null;
    public String angle = null;
    public String focus = null;
    /**
     * Filled from ids 397 and 398 through formatPosition; setting either one makes writeFill emit
     * focusposition.
     */
    public String focusX = null;
    public String focusY = null;
    public String aspect = null;
    public String colors = null;
    /**
     * The origin and position coordinates are each written as one pair through writePairAttribute.
     */
    public String originX = null;
    public String originY = null;
    public String positionX = null;
    public String positionY = null;
    public String method = null;
    public String recolor = null;
    public String rotate = null;
    public String filled = null;
    public String detectMouseClick = null;
    public Config writer;
    public RenderContext context;
    public SignatureProvider converter;

    public byte[] getImageData() {
        return this.imageData;
    }

    public void setFillSource(String string) {
        this.fillSource = string;
    }

    public void writeFill() {
        if (this.openCount <= 0) {
            return;
        }
        this.writer.startElement("v:fill");
        this.writer.writeAttribute(this.converter.getRelationshipAttribute(), this.fillSource);
        if (this.fillSource != null) {
            this.writer.writeAttribute("o:title", this.title);
        }
        this.writer.writeAttribute("opacity", this.opacity);
        this.writer.writeAttribute("color2", this.secondColor);
        this.writer.writeAttribute("o:opacity2", this.opacity2);
        this.writer.writeAttribute("aspect", this.aspect);
        this.writer.writePairAttribute("origin", this.originX, this.originY);
        this.writer.writePairAttribute("position", this.positionX, this.positionY);
        this.writer.writeAttribute("recolor", this.recolor);
        this.writer.writeAttribute("rotate", this.rotate);
        this.writer.writeAttribute("angle", this.angle);
        this.writer.writeAttribute("colors", this.colors);
        // focusposition and an empty focussize are written only when at least one focus coordinate
        // was set.
        if (this.focusX != null || this.focusY != null) {
            this.writer.writePairAttribute("focusposition", this.focusX, this.focusY);
            this.writer.writeAttribute("focussize", "");
        }
        this.writer.writeAttribute("method", this.method);
        this.writer.writeAttribute("focus", this.focus);
        this.writer.writeAttribute("type", this.fillType);
        this.writer.writeAttribute("o:detectmouseclick", this.detectMouseClick);
        if (this.centerGradient || this.unscaledGradient) {
            Config zWriter = this.writer;
            // The o:fill child is closed only when startElementWithAttributes reports true; the
            // final endElement closes v:fill itself.
            if (zWriter.startElementWithAttributes("o:fill", "v:ext", "view", "type", this.centerGradient ? "gradientCenter" : "gradientUnscaled")) {
                this.writer.endElement(false);
            }
        }
        this.writer.endElement(false);
    }

    public void setProperty(int n, Object object) {
        // Every call first counts toward openCount. Ids 414, 415, 422, 444, 445 and 446 restore
        // the old count, and 385, 443 and false values of 441 and 442 subtract it again, so none
        // of these can enable writeFill alone. Ids missing from the switch, and 4110, still count:
        // an unknown id raises openCount by one without setting anything.
        int n2 = this.openCount;
        this.openCount = n2 + 1;
        switch (n) {
            case 415: {
                this.openCount = n2;
                break;
            }
            case 422: {
                this.openCount = n2;
                break;
            }
            case 384: {
                Integer n3 = (Integer)object;
                this.fillType = AttributeValues.fillTypeName(n3);
                // Type 5 marks a centred gradient and type 10 an unscaled one; any other type only
                // sets fillType.
                if (n3 == 5) {
                    this.centerGradient = true;
                    break;
                }
                if (n3 != 10) break;
                this.unscaledGradient = true;
                break;
            }
            case 385: {
                this.fillColor = this.converter.describe((Color2)object);
                --this.openCount;
                break;
            }
            case 386: {
                this.opacity = ValueConverter.formatValue(object);
                break;
            }
            case 387: {
                this.secondColor = this.converter.describe((Color2)object);
                break;
            }
            case 388: {
                this.opacity2 = ValueConverter.formatValue(object);
                break;
            }
            case 405: {
                this.aspect = AttributeValues.aspectName((Integer)object);
                break;
            }
            case 407: {
                // Builds "position color;" entries: a stop at level 0 gets position 0, one whose
                // level equals the last index gets 1, and others use formatPosition of the level,
                // so with three stops levels 0 and 2 map to 0 and 1. Entries whose formatted
                // string is null are skipped, and an empty result becomes "".
                StyleKey[] arrtfs = (StyleKey[])object;
                SignatureProvider signatureProvider = this.converter;
                StringBuilder stringBuilder = new StringBuilder();
                int n4 = 0;
                while (n4 < arrtfs.length) {
                    String string;
                    int n5 = arrtfs[n4].level;
                    Color2 color2 = arrtfs[n4].color;
                    if (n5 == 0) {
                        string = StringUtils.format("{0} {1};", 0, signatureProvider.describe(color2));
                        if (string == null) {
                            ++n4;
                            continue;
                        }
                    } else if (n5 == arrtfs.length - 1) {
                        string = StringUtils.format("{0} {1};", 1, signatureProvider.describe(color2));
                        if (string == null) {
                            ++n4;
                            continue;
                        }
                    } else {
                        String string2 = "{0} {1};";
                        Object[] arrobject = new Object[]{ValueConverter.formatPosition(n5, true), signatureProvider.describe(color2)};
                        string = StringUtils.format(string2, arrobject);
                        if (string == null) {
                            ++n4;
                            continue;
                        }
                    }
                    stringBuilder.append(string);
                    ++n4;
                }
                // drop the trailing separator
                this.colors = stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1 + 0) : "";
                break;
            }
            case 396: {
                this.focus = ValueConverter.formatFocus((Integer)object);
                break;
            }
            case 414: {
                this.openCount = n2;
                break;
            }
            case 441: {
                // Ids 441 and 442 count only when true; a false value leaves the attribute null.
                if (((Boolean)object).booleanValue()) {
                    this.recolor = ValueConverter.formatFlag(object, false);
                    break;
                }
                --this.openCount;
                break;
            }
            case 4110: {
                this.imageData = (byte[])object;
                break;
            }
            case 442: {
                if (((Boolean)object).booleanValue()) {
                    this.rotate = ValueConverter.formatFlag(object, false);
                    break;
                }
                --this.openCount;
                break;
            }
            case 395: {
                this.angle = ValueConverter.formatValue(object);
                break;
            }
            case 444: {
                this.openCount = n2;
                break;
            }
            case 445: {
                this.openCount = n2;
                break;
            }
            case 443: {
                this.filled = ValueConverter.formatFlag(object, false);
                --this.openCount;
                break;
            }
            case 408: {
                this.originX = ValueConverter.formatValue(object);
                break;
            }
            case 409: {
                this.originY = ValueConverter.formatValue(object);
                break;
            }
            case 410: {
                this.positionX = ValueConverter.formatValue(object);
                break;
            }
            case 411: {
                this.positionY = ValueConverter.formatValue(object);
                break;
            }
            case 412: {
                // Only 0x4000000B gives "linear sigma"; every other value gives "none".
                if ((Integer)object == 0x4000000B) {
                    this.method = "linear sigma";
                    break;
                }
                this.method = "none";
                break;
            }
            case 391: {
                this.title = (String)object;
                break;
            }
            case 446: {
                this.openCount = n2;
                break;
            }
            case 397: {
                this.focusX = ValueConverter.formatPosition((Integer)object, false);
                break;
            }
            case 447: {
                this.detectMouseClick = ValueConverter.formatFlag(object, false);
                break;
            }
            case 398: {
                this.focusY = ValueConverter.formatPosition((Integer)object, false);
            }
        }
    }

    /**
     * writeFill uses the writer and converter, while writeFillColor uses the context and writer.
     */
    public VmlFill(RenderContext context, Config zWriter, SignatureProvider signatureProvider) {
        this.writer = zWriter;
        this.context = context;
        this.converter = signatureProvider;
    }

    public void writeFillColor() {
        // Shape kind 20 omits the filled attribute; fillcolor is written for every kind.
        if (this.context.getShapeKind() != 20) {
            this.writer.writeAttribute("filled", this.filled);
        }
        this.writer.writeAttribute("fillcolor", this.fillColor);
    }
}
