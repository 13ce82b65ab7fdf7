/*
 * Gathers stroke properties, delivered one id/value pair at a time, into string fields and writes
 * them out as VML. onProperty converts each value: colors go through the signature provider,
 * enumerated codes through lookup tables, and lengths, fractions and booleans through
 * ValueConverter. It keeps depth as a count of the properties that belong on the v:stroke element,
 * and flush writes that element only when depth is positive. Stroke color, weight, insetpen and
 * stroked are written by writeStrokeAttrs instead, so all properties must be delivered before
 * either output method runs.
 */
package app.document;

import app.render.Color2;
import app.render.StringUtil;

public final class VmlStrokeBuilder {
    /**
     * Bytes from property 4111; counted like other early returns but never written by this class,
     * only returned by getData.
     */
    public byte[] data;
    public SignatureProvider options;
    /**
     * Number of properties that need the v:stroke element; flush writes nothing while it is zero.
     */
    public int depth = 0;
    /**
     * Set only by setColorName and never counted.
     */
    public String colorName = null;
    public String strokeColor = null;
    public String opacity = null;
    public String color2 = null;
    public String fillType = null;
    public String title = null;
    public String strokeWeight = null;
    public Config writer;
    public String lineStyle = null;
    public String dashStyle = null;
    public String startArrow = null;
    public String endArrow = null;
    public String startArrowWidth = null;
    public String startArrowLength = null;
    public String endArrowWidth = null;
    public String endArrowLength = null;
    public String joinStyle = null;
    public String endCap = null;
    public String insetPen = null;
    public String strokeStyle = null;

    public final void flush() {
        // E.g. receiving only ids 448 and 459 leaves depth at 0, so nothing is written; a single
        // 462 makes it 1.
        if (this.depth > 0) {
            this.writer.startElement("v:stroke");
            this.writer.writeAttribute(this.options.getRelationshipAttribute(), this.colorName);
            // With a color name that has text but no title, o:title is still written through
            // writeRequiredAttribute, with a null value.
            if (this.title != null || StringUtil.hasText(this.colorName)) {
                this.writer.writeRequiredAttribute("o:title", this.title);
            }

            this.writer.writeAttribute("joinstyle", this.joinStyle);
            this.writer.writeAttribute("dashstyle", this.dashStyle);
            this.writer.writeAttribute("linestyle", this.lineStyle);
            this.writer.writeAttribute("endcap", this.endCap);
            this.writer.writeAttribute("startarrow", this.startArrow);
            this.writer.writeAttribute("startarrowwidth", this.startArrowWidth);
            this.writer.writeAttribute("startarrowlength", this.startArrowLength);
            this.writer.writeAttribute("endarrow", this.endArrow);
            this.writer.writeAttribute("endarrowwidth", this.endArrowWidth);
            this.writer.writeAttribute("endarrowlength", this.endArrowLength);
            this.writer.writeAttribute("opacity", this.opacity);
            this.writer.writeAttribute("color2", this.color2);
            this.writer.writeAttribute("filltype", this.fillType);
            this.writer.endElement(false);
        }
    }

    public final void onProperty(int id, Object value) {
        // Incremented first; cases that return keep the increment, while plain breaks and breaks
        // to the label reach the final decrement and take it back.
        ++this.depth;
        // Properties that leave through this label are not written on the stroke element and are not counted
        uncounted:
        switch (id) {
            // Stroke color is uncounted: this plain break also reaches the decrement, and
            // writeStrokeAttrs writes the value.
            case 448:
                this.strokeColor = this.options.describe((Color2) value);
                break;
            // Opacity and color2 return early, so they stay counted and make flush write the
            // element.
            case 449:
                this.opacity = ValueConverter.toFraction(value);
                return;
            case 450:
                this.color2 = this.options.describe((Color2) value);
                return;
            case 451:
                break;
            case 452: {
                // Each cast demands the matching value type, Integer for enumerated codes and
                // Color2 for colors; any other type throws ClassCastException.
                int code = (Integer) value;
                this.fillType = AttributeValues.fillTypes.nameOf(code, "");
                return;
            }
            case 481:
            case 482:
            case 4121:
                break;
            case 4111:
                this.data = (byte[]) value;
                return;
            default:
                // Ids not handled above pass through nested switches, each default handing the id
                // to the next.
                switch (id) {
                    case 454:
                        this.title = (String) value;
                        return;
                    case 455:
                    case 457:
                    case 458:
                        break uncounted;
                    case 456:
                        break uncounted;
                    case 459: {
                        Integer width = (Integer) value;
                        // A width of zero or less leaves any earlier weight unchanged.
                        if (width > 0) {
                            this.strokeWeight = ValueConverter.toLength(width);
                        }
                        break uncounted;
                    }
                    case 460:
                        break uncounted;
                    case 461: {
                        int code = (Integer) value;
                        this.lineStyle = AttributeValues.lineStyles.nameOf(code, "");
                        return;
                    }
                    case 462: {
                        int code = (Integer) value;
                        this.dashStyle = AttributeValues.dashStyles.nameOf(code, "");
                        return;
                    }
                    case 463:
                        // This unlabeled break leaves only the inner switch, and the outer one
                        // then ends too, so 463 reaches the decrement like the labeled breaks.
                        break;
                    case 464: {
                        int code = (Integer) value;
                        this.startArrow = AttributeValues.arrowTypes.nameOf(code, "");
                        return;
                    }
                    case 465: {
                        int code = (Integer) value;
                        this.endArrow = AttributeValues.arrowTypes.nameOf(code, "");
                        return;
                    }
                    case 466: {
                        int code = (Integer) value;
                        this.startArrowWidth = AttributeValues.arrowWidths.nameOf(code, "");
                        return;
                    }
                    case 467: {
                        int code = (Integer) value;
                        this.startArrowLength = AttributeValues.arrowLengths.nameOf(code, "");
                        return;
                    }
                    case 468: {
                        int code = (Integer) value;
                        this.endArrowWidth = AttributeValues.arrowWidths.nameOf(code, "");
                        return;
                    }
                    case 469: {
                        int code = (Integer) value;
                        this.endArrowLength = AttributeValues.arrowLengths.nameOf(code, "");
                        return;
                    }
                    case 470: {
                        int code = (Integer) value;
                        this.joinStyle = AttributeValues.joinStyles.nameOf(code, "");
                        return;
                    }
                    case 471: {
                        int code = (Integer) value;
                        this.endCap = AttributeValues.endCaps.nameOf(code, "");
                        return;
                    }
                    default:
                        switch (id) {
                            case 473:
                            case 474:
                            case 475:
                                break uncounted;
                            default:
                                switch (id) {
                                    case 477:
                                    case 478:
                                    case 479:
                                        break uncounted;
                                    default:
                                        switch (id) {
                                            case 503:
                                            case 504:
                                            case 506:
                                            case 507:
                                                break uncounted;
                                            case 505:
                                                // insetpen and stroked are kept but uncounted, since
                                                // writeStrokeAttrs writes them.
                                                this.insetPen = ValueConverter.toBoolean(value);
                                                break uncounted;
                                            case 508:
                                                this.strokeStyle = ValueConverter.toBoolean(value);
                                                break uncounted;
                                            case 509:
                                            case 510:
                                            case 511:
                                                break uncounted;
                                            default:
                                                // Ids matched by no case return here and stay
                                                // counted, so an unknown id alone makes flush write
                                                // the element.
                                                return;
                                        }
                                }
                        }
                }
        }
        // Reached only through the plain and labeled breaks.
        --this.depth;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setJoinStyle(String v) {
        // depth rises only when a null or empty join style is replaced by one with text; e.g. null
        // to round adds 1, round to miter adds nothing, and clearing it does not subtract.
        if (!StringUtil.hasText(this.joinStyle) && StringUtil.hasText(v)) {
            ++this.depth;
        }
        this.joinStyle = v;
    }

    public final String getJoinStyle() {
        return this.joinStyle;
    }

    public final void setColorName(String v) {
        this.colorName = v;
    }

    /**
     * Independent of depth: writes the uncounted stroke fields even when flush writes no element.
     */
    public final void writeStrokeAttrs() {
        this.writer.writeAttribute("stroked", this.strokeStyle);
        this.writer.writeAttribute("strokecolor", this.strokeColor);
        this.writer.writeAttribute("strokeweight", this.strokeWeight);
        this.writer.writeAttribute("insetpen", this.insetPen);
    }

    /**
     * a is the writer both output methods use; a1 supplies the relationship attribute name and the
     * color descriptions.
     */
    public VmlStrokeBuilder(Config a, SignatureProvider a1) {
        this.writer = a;
        this.options = a1;
    }
}
