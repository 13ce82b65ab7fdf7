/*
 * Writes WordprocessingML table properties (tblPr), table exceptions (tblPrEx) and row properties
 * (trPr) from a FormatState3 built from an IntCodec. writeRowEntry is the entry point: it builds
 * the state, collects the properties carrying a change into nextProps, and then writes either
 * table properties or exceptions followed by row properties. Each writer ends by calling
 * writeChangeTag. That method builds a second FormatState3 from the changed code and calls the
 * matching writer again with a null change. Because writeChangeTag returns at once on null, these
 * inner writes never nest another change tag.
 */
package app.document;

import app.render.Key;
import app.render.NumberFormatter;
import app.render.StringUtils;
import app.util.CommonUtils;

/**
 * Outputs table properties defined in FormatState to open xml stream.
 */
public final class TablePropertiesWriter {
    /**
     * The order matters: writeChangeTag switches on the index of the tag in this key, so 0 is
     * tblPrChange, 1 is tblPrExChange and 2 is trPrChange.
     */
    public static final Key CHANGE_TAGS = new Key("w:tblPrChange", "w:tblPrExChange", "w:trPrChange");

    public static void writeTableExceptions(FormatState3 form, IntCodec change, WordMlXmlWriter flow, boolean v24, SettingsSource opts, boolean w) {
        // Nothing is written when the v24 flag is set or the state has no table properties.
        if (v24 || form.tablePropertyCount <= 0) {
            return;
        }
        // When w is false, the children are written into whatever element is currently open.
        if (w)
            flow.startElement("w:tblPrEx");

        // Write exceptional table's metrics
        writeTableMetrics(form, flow, v24);

        // Write adding/removing of exceptional table formatting rules
        writeChangeTag("w:tblPrExChange", change, flow, v24, opts, opts.wrapChanges());

        if (w)
            flow.endElement(false);
    }

    public static void writeRowProperties(FormatState3 form, IntCodec change, WordMlXmlWriter dest, boolean v24, SettingsSource opts, boolean write) {
        // Skipped only when there are no row properties and the change is neither an insertion nor
        // a deletion; an inserted row with no properties still gets trPr for its revision mark.
        if (form.rowPropertyCount <= 0 && (change == null || (!change.isInserted() && !change.isDeleted())))
            return;

        // Compliance 2 selects the form used by the width writers below.
        boolean pct = (opts.getCompliance() == 2);

        if (write)
            dest.startElement("w:trPr");

        dest.writeValue("w:divId", form.altText);
        if (form.gridBefore != 0)
            dest.writeValue("w:gridBefore", NumberFormatter.intToText(form.gridBefore));
        if (form.gridAfter > 0)
            dest.writeValue("w:gridAfter", NumberFormatter.intToText(form.gridAfter));

        if (form.widthBefore > 0)
            dest.writeWidth("w:wBefore", form.widthBefore, 3, pct);
        if (form.widthAfter > 0)
            dest.writeWidth("w:wAfter", form.widthAfter, 3, pct);

        if (form.hidden)
            CommonUtils.configureConfig(dest, "w:hidden", null, false);

        // cantSplit and tableHeader are nullable Booleans: null writes nothing, and true and false
        // pick between the two writer calls.
        if (form.cantSplit != null) {
            if ((Boolean) form.cantSplit) {
                // Property off
                dest.writeToggle("w:cantSplit", 0);
            } else {
                CommonUtils.configureConfig(dest, "w:cantSplit", null, false);
            }
        }

        // Only the element name depends on ooxml: w:hRule versus w:h-rule. The element is closed
        // only when the call reports that it was opened.
        if (dest.startElementWithAttributes("w:trHeight", form.ooxml ? "w:hRule" : "w:h-rule", form.heightRule, "w:val", form.rowHeight))
            dest.endElement(false);

        if (form.tableHeader != null) {
            if (((Boolean) form.tableHeader))
                CommonUtils.configureConfig(dest, "w:tblHeader", null, false);
            else
                dest.writeToggle("w:tblHeader", 0);
        }

        dest.writeTableWidth("w:tblCellSpacing", form.cellSpacing, pct);
        dest.writeValue("w:jc", form.justification); // Justify
        // The row change tag precedes the insertion and deletion marks.
        writeChangeTag("w:trPrChange", change, dest, v24, opts, opts.wrapChanges());

        // A row can carry both an insertion and a deletion; each mark is closed separately.
        if (change != null) {
            if (change.isInserted()) {
                dest.writeRevision(change.getInsertion(), opts.getRevisionContext());
                dest.closeChange();
            }

            if (change.isDeleted()) {
                dest.writeRevision(change.getDeletion(), opts.getRevisionContext());
                dest.closeChange();
            }
        }

        if (write)
            dest.endElement(false);
    }

    /**
     * Writes the table or row properties of the given entry.
     *
     * @param entry Entry to write row properties from.
     */
    public static void writeRowEntry(IntCodec entry, boolean v24, boolean write, SettingsSource opts) {
        if (entry == null)
            return;

        WordMlXmlWriter flow = opts.getWriter();
        // The form is built from a copy whose selection is reset, so the entry passed in is not
        // modified.
        var orig = (IntCodec) entry.copy();
        orig.resetSelection();

        var form = new FormatState3(orig, write, opts);

        IntCodec nextProps = null;

        if (entry.hasChange()) {
            // The working copy is merged with a reset copy of the entry, and the change marker
            // 10010 is removed before counting. This way a map holding only the marker does not
            // count as having properties.
            var newProps = (ItemSource) entry.copy();

            // Consider trPr properties from the next property map.
            ItemSource nextEntry = (IntCodec) entry.copy();
            nextEntry.resetSelection();
            newProps.merge(nextEntry);

            newProps.removeProperty(10010);

            if (newProps.getCount() > 0) {
                // Keep the change information on the merged properties.
                newProps.setProperty(10010, entry.getChange());

                // Table row properties are present.
                nextProps = (IntCodec) newProps;
            }
        } else if (entry.isInserted() || entry.isDeleted())
            nextProps = entry;

        // autoFit is nullable; only an explicit true applies auto-fit to the change properties.
        if (nextProps != null && form.autoFit != null && (Boolean) form.autoFit) {
            nextProps.applyAutoFit();
        }

        // In this mode only tblPr is written, and the exception and row writers are not reached.
        if (v24) {
            writeTableProperties(form, nextProps, flow, write, opts, true);
            return;
        }

        if (form.ooxml) {
            // Write revision identifiers
            flow.writeAttribute("w:rsidR", form.rsidR);
            flow.writeAttribute("w:rsidTr", form.rsidTr);
        }

        IntCodec nextEntry = nextProps;
        writeTableExceptions(form, nextEntry, flow, write, opts, true);
        writeRowProperties(form, nextEntry, flow, write, opts, true);
    }

    public static void writeTableProperties(FormatState3 form, IntCodec entry, WordMlXmlWriter flow, boolean v24, SettingsSource opts, boolean check) {
        if (check)
            flow.startElement("w:tblPr");

        flow.writeValue("w:tblStyle", form.tableStyle);
        flow.writeValue("w:tblStyleRowBandSize", form.rowBandSize);
        flow.writeValue("w:tblStyleColBandSize", form.colBandSize);

        if (form.ooxml && opts.getCompliance() != 0) {
            int v = opts.getDocument().getSettings().compatibility.mode;
            // The caption is written only for compatibility mode 0 or above 11; the description
            // has no such check.
            if (v == 0 || v > 11)
                flow.writeValue("w:tblCaption", form.caption);

            flow.writeValue("w:tblDescription", form.description);
        }

        // Write table positioning properties
        if (flow.startElementWithAttributes("w:tblpPr", "w:leftFromText", form.leftFromText,
                "w:rightFromText", form.rightFromText,
                "w:topFromText", form.topFromText,
                "w:bottomFromText", form.bottomFromText,
                "w:vertAnchor", form.vertAnchor,
                "w:horzAnchor", form.horzAnchor,
                "w:tblpXSpec", form.positionXSpec,
                "w:tblpX", form.positionX,
                "w:tblpYSpec", form.positionYSpec,
                "w:tblpY", form.positionY)) {
            flow.endElement(false);
        }

        // Overlap is written only to turn it off, with the value's case chosen by ooxml.
        if (!form.overlap) {
            flow.writeValue("w:tblOverlap", form.ooxml ? "never" : "Never");
        }

        if (form.bidiVisual) {
            CommonUtils.configureConfig(flow, "w:bidiVisual", null, false);
        }

        // Write the rest of the metrics
        if (form.tablePropertyCount > 0)
            writeTableMetrics(form, flow, v24);

        writeChangeTag("w:tblPrChange", entry, flow, v24, opts, opts.wrapChanges());

        if (check)
            flow.endElement(false);
    }

    public static void writeTableMetrics(FormatState3 form, WordMlXmlWriter flow, boolean v24) {
        // In this mode the left and right borders are written as w:start and w:end.
        boolean pct = (form.ooxml && form.conformance == 2);

        flow.writeTableWidth("w:tblW", form.tableWidth, pct);

        // Justification
        flow.writeValue("w:jc", form.justification);
        flow.writeTableWidth("w:tblCellSpacing", form.cellSpacing, pct);

        flow.writeTableWidth("w:tblInd", form.tableIndent, pct);

        // Write borders
        flow.writeBorders("w:tblBorders", "w:top", form.topBorder,
                pct ? "w:start" : "w:left", form.leftBorder,
                "w:bottom", form.bottomBorder,
                pct ? "w:end" : "w:right", form.rightBorder,
                "w:insideH", form.insideHBorder,
                "w:insideV", form.insideVBorder);

        flow.writeShading(form.shading);

        // Write layout restrictions
        if (!v24 && !((Boolean) form.autoFit))
            if (flow.startElementWithAttributes("w:tblLayout", "w:type", form.ooxml ? "fixed" : "Fixed"))
                flow.endElement(false);

        flow.writeCellMargins("w:tblCellMar", form.cellMarginTop, form.cellMarginLeft, form.cellMarginBottom, form.cellMarginRight, pct);

        String lv = null;
        if (form.ooxml || v24) {
            lv = form.tableLook;
            if (lv == null)
                return;

            // Outside strict OOXML conformance, the raw look string is written as it is.
            if (!(form.ooxml && form.conformance == 2)) {
                // Outputting string value is enough.
                flow.writeValue("w:tblLook", lv);
                return;
            }

            // Write bitset values for conditional formatting
            int value = IntCodec.toLookBits(Symbols.parseHex(lv));
            // A look value of zero writes no tblLook element.
            if (value == 0)
                return;

            flow.startElement("w:tblLook");
            flow.writeBooleanAttribute("w:firstColumn", (value & 0x80) != 0);
            flow.writeBooleanAttribute("w:firstRow", (value & 0x20) != 0);
            flow.writeBooleanAttribute("w:lastColumn", (value & 0x100) != 0);
            flow.writeBooleanAttribute("w:lastRow", (value & 0x40) != 0);
            flow.writeBooleanAttribute("w:noHBand", (value & 0x200) == 0);
            flow.writeBooleanAttribute("w:noVBand", (value & 0x400) == 0);
            flow.endElement(false);
            return;
        }

        lv = form.tableLook;

        // In the legacy format, a missing look writes the default value built from 672. An
        // explicit look equal to the value built from 1536 is omitted.
        if (lv == null) {
            flow.writeValue("w:tblLook", NumberFormatter.formatIntGrouped4(IntCodec.toLookBits(672)));
        } else if (!StringUtils.areEqual(lv, NumberFormatter.formatIntGrouped4(IntCodec.toLookBits(1536)))) {
            flow.writeValue("w:tblLook", form.tableLook);
        }
    }

    public static void writeChangeTag(String tag, IntCodec code, WordMlXmlWriter flow, boolean v24, SettingsSource opts, boolean request) {
        // A missing code or a code without a change writes nothing, which is also what stops the
        // inner writers below from recursing.
        if (code == null || !code.hasChange())
            return;

        // Write tracked changes about table properties
        FormatState3 form = new FormatState3(code, v24, opts);

        int id = CHANGE_TAGS.indexOf(tag);
        switch (id) {
            case 0:
                // <w:tblPrChange>
                if (form.tablePropertyCount <= 0)
                    return;

                flow.startChange(code.getChange(), tag, opts.getRevisionContext());
                // A null change is passed so that the nested property write does not emit another
                // change tag.
                writeTableProperties(form, null, flow, v24, opts, request);
                break;

            case 1:
                // <w:tblPrExChange>
                if (form.tablePropertyCount <= 0)
                    return;

                // Write tracked change about exceptional table
                flow.startChange(code.getChange(), tag, opts.getRevisionContext());
                writeTableExceptions(form, null, flow, v24, opts, request);
                break;

            case 2:
                // <w:trPrChange>
                if (form.rowPropertyCount <= 0)
                    return;

                // Write tracked changes about row properties
                flow.startChange(code.getChange(), tag, opts.getRevisionContext());
                writeRowProperties(form, null, flow, v24, opts, request);
                break;

            default:
                // Any tag outside CHANGE_TAGS is rejected.
                throw new IllegalArgumentException("Unexpected tag name.");
        }

        // Closes the change element opened in the chosen branch; early returns skip this because
        // they open nothing.
        flow.closeChange();
    }
}
