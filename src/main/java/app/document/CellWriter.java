/*
 * Writes the RTF control words for one table cell, or for the cell part of a table style when
 * isStyle is true, from a PropertyList keyed by integer tags. writeCellProperties walks the
 * entries once and writes simple settings (width, merging, keyword lookups, padding, flags) as
 * soon as it sees their tag. Borders and shading are only collected during that pass. After the
 * loop it emits the borders in a fixed order through writeBorder and then the shading, each
 * falling back to the list's default when unset, so their output order never depends on the order
 * of the entries.
 */
package app.document;

public final class CellWriter {

    public RtfWriter writer;

    public CellWriter(RtfWriter writer) {
        this.writer = writer;
    }

    /**
     * Border values that are null, unset or equal to Border.INHERIT are replaced by the default
     * stored for the same tag, which is why the source is cast to PropertyList. The side keyword
     * comes from the style or cell table by tag. A visible border is followed by its details from
     * XmlUtil.writeBorder; an invisible one gets \brdrnone only in cell mode, so a style gets just
     * the side keyword.
     */
    public final void writeBorder(Border b, StyleSource source, int tag, boolean isStyle) {
        if (b == null || !b.isSet() || b.equals(Border.INHERIT)) {
            b = (Border) ((PropertyList) source).getDefault(tag);
        }
        if (b.isVisible() || this.writer.output != null) {
            this.writer.output.writeKeyword((isStyle ? RtfTableProperties.STYLE_BORDER_KEYWORDS : RtfTableProperties.CELL_BORDER_KEYWORDS).keywordFor(tag));
            if (b.isVisible()) {
                XmlUtil.writeBorder(this.writer, b);
            } else if (!isStyle) {
                this.writer.output.writeKeyword("\\brdrnone");
            }
        } else {
            throw null;
        }
    }

    public final void writeCellProperties(PropertyList properties, boolean isStyle) {
        Border topLeft = null;
        Border top = null;
        Border topRight = null;
        Border leftToRight = null;
        Border rightToLeft = null;
        Border left = null;
        Border right = null;
        Border l2r = null;
        Shading shading = null;
        // Entries are read by position; tags with no case are ignored, and for a repeated border
        // or shading tag the last entry wins.
        for (int i = 0; i < properties.getCount(); i++) {
            int tag = properties.getKeyAt(i);
            Object obj = properties.getValueAt(i);
            boolean enabled;
            switch (tag) {
                // The width value is skipped for an auto width, but its unit keyword \clftsWidth
                // is still written.
                case 3020:
                    BorderStyle2 border = (BorderStyle2) obj;
                    RtfOutput out = this.writer.output;
                    if (out != null) {
                        if (!border.isAuto()) {
                            out.writeKeywordValue("\\clwWidth", border.width);
                        }
                        out.writeKeywordValue("\\clftsWidth", border.unit);
                        break;
                    }
                    throw null;
                case 3030:
                    // 1 writes \clvmgf, which starts a vertically merged range, and 2 writes
                    // \clvmrg, which continues it; any other value writes nothing.
                    switch (((Integer) obj).intValue()) {
                        case 1:
                            this.writer.output.writeKeyword("\\clvmgf");
                            break;
                        case 2:
                            this.writer.output.writeKeyword("\\clvmrg");
                            break;
                        default:
                            break;
                    }
                    break;
                case 3040:
                    // Same scheme for horizontal merging: 1 gives \clmgf, 2 gives \clmrg, and
                    // other values write nothing.
                    switch (((Integer) obj).intValue()) {
                        case 1:
                            this.writer.output.writeKeyword("\\clmgf");
                            break;
                        case 2:
                            this.writer.output.writeKeyword("\\clmrg");
                            break;
                        default:
                            break;
                    }
                    break;
                case 3050:
                    this.writer.output.writeKeyword(RtfTableProperties.COMMON_KEYWORDS.keywordFor((Integer) obj));
                    break;
                case 3060:
                    this.writer.output.writeKeyword((isStyle ? RtfTableProperties.STYLE_KEYWORDS : RtfTableProperties.CELL_KEYWORDS).keywordFor((Integer) obj));
                    break;
                // Each padding value is followed by its fl3 unit keyword, in the \ts form for
                // styles and the \cl form for cells; tags 3070, 3080, 3090 and 3100 write the
                // left, bottom, top and right padding respectively.
                case 3070:
                    this.writer.output.writeKeywordValue(isStyle ? "\\tscellpaddl" : "\\clpadl", (Integer) obj);
                    this.writer.output.writeKeyword(isStyle ? "\\tscellpaddfl3" : "\\clpadfl3");
                    break;
                case 3080:
                    this.writer.output.writeKeywordValue(isStyle ? "\\tscellpaddb" : "\\clpadb", (Integer) obj);
                    this.writer.output.writeKeyword(isStyle ? "\\tscellpaddfb3" : "\\clpadfb3");
                    break;
                case 3090:
                    this.writer.output.writeKeywordValue(isStyle ? "\\tscellpaddt" : "\\clpadt", (Integer) obj);
                    this.writer.output.writeKeyword(isStyle ? "\\tscellpaddft3" : "\\clpadft3");
                    break;
                case 3100:
                    this.writer.output.writeKeywordValue(isStyle ? "\\tscellpaddr" : "\\clpadr", (Integer) obj);
                    this.writer.output.writeKeyword(isStyle ? "\\tscellpaddfr3" : "\\clpadfr3");
                    break;
                // Border and shading tags are only remembered here; they are written after the
                // loop.
                case 3110:
                    right = (Border) obj;
                    break;
                case 3120:
                    topLeft = (Border) obj;
                    break;
                case 3130:
                    top = (Border) obj;
                    break;
                case 3140:
                    topRight = (Border) obj;
                    break;
                case 3150:
                    leftToRight = (Border) obj;
                    break;
                case 3160:
                    rightToLeft = (Border) obj;
                    break;
                case 3170:
                    shading = (Shading) obj;
                    break;
                case 3180:
                    RtfOutput out2 = this.writer.output;
                    String noWrapKeyword = isStyle ? "\\tsnowrap" : "\\clNoWrap";
                    // The stored flag is inverted, so \tsnowrap or \clNoWrap is written only when
                    // the value is false.
                    boolean noWrap = !((Boolean) obj).booleanValue();
                    if (out2 != null) {
                        if (!noWrap) {
                            break;
                        } else {
                            out2.writeKeyword(noWrapKeyword);
                            break;
                        }
                    }
                    throw null;
                // \clFitText is written only for true, and the keyword is the same in style and
                // cell mode.
                case 3190:
                    enabled = ((Boolean) obj).booleanValue();
                    RtfOutput out3 = this.writer.output;
                    if (out3 != null) {
                        if (!enabled) {
                            break;
                        } else {
                            out3.writeKeyword("\\clFitText");
                            break;
                        }
                    }
                    throw null;
                case 3200:
                    left = (Border) obj;
                    break;
                case 3210:
                    l2r = (Border) obj;
                    break;
                // \clhidemark is written only for true, and it is also not switched by isStyle.
                case 3220:
                    enabled = ((Boolean) obj).booleanValue();
                    RtfOutput out31 = this.writer.output;
                    if (out31 != null) {
                        if (!enabled) {
                            break;
                        } else {
                            out31.writeKeyword("\\clhidemark");
                            break;
                        }
                    }
                    throw null;
                default:
                    break;
            }
        }
        // Every side is written even when its tag is absent from the list, because writeBorder
        // then uses the default for that tag.
        writeBorder(topLeft, properties, 3120, isStyle);
        writeBorder(topRight, properties, 3140, isStyle);
        writeBorder(right, properties, 3110, isStyle);
        writeBorder(top, properties, 3130, isStyle);
        writeBorder(rightToLeft, properties, 3160, isStyle);
        writeBorder(leftToRight, properties, 3150, isStyle);
        // Tags 3200 and 3210 are emitted only for styles; in cell mode their collected values are
        // dropped.
        if (isStyle) {
            writeBorder(left, properties, 3200, isStyle);
            writeBorder(l2r, properties, 3210, isStyle);
        }
        // Shading falls back to the default for tag 3170 when absent or unset. Only visible
        // shading produces output, using the style or cell keyword set plus a pattern keyword
        // looked up from shading.getPattern().
        if (shading == null || shading.isUnset()) {
            shading = (Shading) properties.getDefault(3170);
        }
        if (shading.isVisible()) {
            ChartXmlWriter.writePositionAttrs(this.writer, shading, isStyle ? "\\tscellpct" : "\\clshdng", isStyle ? "\\tscellcbpat" : "\\clcbpat", isStyle ? "\\tscellcfpat" : "\\clcfpat", (isStyle ? RtfTableProperties.STYLE_SHADING_KEYWORDS : RtfTableProperties.CELL_SHADING_KEYWORDS).keywordFor(shading.getPattern()));
        }
    }
}
