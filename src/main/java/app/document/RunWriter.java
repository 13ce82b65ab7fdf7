/*
 * Writes text runs as WordprocessingML elements through the context's XML writer. startRun opens a
 * run and writes its formatting, recording from the revision marks whether the run is inserted or
 * deleted. writeRun splits the run text into fieldParser matches and writes each piece as a text,
 * reference, separator, tab, break or hyphen element. endRun closes the run and clears the
 * revision flags, so content must be written between a startRun and its endRun.
 */
package app.document;

import app.render.NumberFormatter;
import app.render.XmlWriter;
import app.render.Result;

public final class RunWriter extends RunHandler {
    /**
     * Each match is handled by the first group with text, checked in this order: 10 plain text, 1
     * note reference, 2 and 3 separators, 4 annotation reference, 5 tab, 6 another special
     * element, 7 a break character, 9 a soft hyphen and 8 a no-break hyphen.
     */
    public static app.render.Regex fieldParser = new app.render.Regex("", 0);
    public WriterContext fieldContext;
    public boolean inDeletion;
    /**
     * A value of 0 selects footnote references; any other value selects endnote references.
     */
    public int noteKind;
    public boolean suppressed;
    public XmlWriter writer;

    public RunWriter(WriterContext fieldContext) {
        this.noteKind = 0;
        this.fieldContext = fieldContext;
        this.writer = fieldContext.writer;
    }

    @Override
    public final void endRun(DocProperties q) {
        this.writer.endElement(false);
        if (this.suppressed) {
            this.suppressed = false;
        }
        if (this.inDeletion) {
            this.inDeletion = false;
        }
    }

    @Override
    public final void startRun(ParagraphBase r) {
        DocProperties properties = r.runProperties;
        // In a field result with resolved formatting turned on, the properties are resolved
        // through ImageDecoder.readProps instead of being taken from the run as stored.
        if (this.fieldContext.useResolvedFormatting && r.getOwnerField() != null && r.getOwnerField().isFieldResult()) {
            properties = ImageDecoder.readProps(r, 1);
        }
        writeRunFormat(properties, r);
    }

    @Override
    public final void writeRun(ParagraphBase r) {
        app.render.XmlWriter elementWriter;
        String elementName;
        String runText = r.getText();
        if (r.runProperties.hasAttribute(885)) {
            writeSpecialRun(this.fieldContext, r);
            return;
        }
        // Runs with no text, or whose first char has code 1, write nothing.
        if (!app.render.StringUtil.hasText(runText) || runText.charAt(0) == 1) {
            return;
        }
        char firstChar = runText.charAt(0);
        boolean isSymbol = app.render.StringUtil.isSymbolChar(firstChar);
        boolean symbolFont = r.runProperties.hasAttribute(230);
        // Characters that pass isSymbolChar, in a run with attribute 230, get an element naming
        // the alternate font and the char code formatted by formatIntGrouped4.
        if (isSymbol && symbolFont) {
            // Every symbol character gets a run of its own.
            for (int i = 0; i < runText.length(); i++) {
                startRun(r);
                XmlWriter xmlWriter = this.writer;
                String altFontName = r.runProperties.getAltFontName();
                if (xmlWriter.startElementWithAttributes("", "w:font", altFontName, "w:char", app.render.NumberFormatter.formatIntGrouped4(runText.charAt(i)))) {
                    this.writer.endElement(false);
                }
                endRun(r.runProperties);
            }
            return;
        }
        startRun(r);
        for (Result zv : fieldParser.matches(runText)) {
            String text = zv.groups().get(10).value;
            if (app.render.StringUtil.hasText(text)) {
                if (!app.render.StringUtil.hasText(text)) {
                    continue;
                } else {
                    // Inside a field code, text goes to instrText, or to delInstrText when the run
                    // is deleted; outside a field code, deleted text goes to delText. inDeletion
                    // was set by the startRun call above.
                    String textElement = this.fieldContext.fieldState.isInFieldCode() ? this.inDeletion ? "w:delInstrText" : "w:instrText" : this.inDeletion ? "w:delText" : this.writer.isCompatibilityMode() ? "" : "";
                    app.render.XmlWriter textWriter = this.writer;
                    textWriter.startElement(textElement);
                    textWriter.writeText(text);
                    textWriter.endElement(false);
                }
            } else if (app.render.StringUtil.hasText(zv.groups().get(1).value)) {
                String refName = this.noteKind == 0 ? "w:footnoteRef" : "w:endnoteRef";
                app.render.XmlWriter refWriter = this.writer;
                refWriter.startElement(refName);
                refWriter.writeText(null);
                refWriter.endElement(false);
            } else {
                if (app.render.StringUtil.hasText(zv.groups().get(2).value)) {
                    elementWriter = this.writer;
                    elementName = "w:separator";
                } else if (app.render.StringUtil.hasText(zv.groups().get(3).value)) {
                    elementWriter = this.writer;
                    elementName = "w:continuationSeparator";
                } else if (app.render.StringUtil.hasText(zv.groups().get(4).value)) {
                    elementWriter = this.writer;
                    elementName = "w:annotationRef";
                } else if (app.render.StringUtil.hasText(zv.groups().get(5).value)) {
                    app.render.XmlWriter tabWriter = this.writer;
                    tabWriter.startElement("w:tab");
                    tabWriter.writeText(null);
                    tabWriter.endElement(false);
                    continue;
                } else if (app.render.StringUtil.hasText(zv.groups().get(6).value)) {
                    elementWriter = this.writer;
                    elementName = "";
                } else {
                    String breakText = zv.groups().get(7).value;
                    if (app.render.StringUtil.hasText(breakText)) {
                        char breakChar = breakText.charAt(0);
                        int indent = r.runProperties.getIndentFirst();
                        // Only char 11 with a non-zero first indent gets a clear attribute, which
                        // StyleMapper.floatClearName derives from that indent.
                        String floatClearName = (breakChar != 11 || indent == 0) ? null : StyleMapper.floatClearName(indent);
                        // Char 11 with zero indent falls to the plain element below; every other
                        // break char gets its type from StyleMapper.breakName with no clear value.
                        if (breakChar != 11 || indent != 0) {
                            XmlWriter breakWriter = this.writer;
                            String breakName = StyleMapper.breakName(breakChar, false);
                            if (breakWriter.startElementWithAttributes("", "w:type", breakName, "w:clear", floatClearName)) {
                                this.writer.endElement(false);
                            }
                        } else {
                            app.render.XmlWriter emptyWriter = this.writer;
                            emptyWriter.startElement("");
                            emptyWriter.writeText(null);
                            emptyWriter.endElement(false);
                        }
                        continue;
                    } else if (app.render.StringUtil.hasText(zv.groups().get(9).value)) {
                        // A run that is not made of soft hyphens alone is split around them.
                        if (!app.render.StringUtils.textEquals(runText, Flags3.softHyphens, 5)) {
                            // Closing and reopening starts a new run at the hyphen; the new
                            // startRun sets the revision flags again after endRun cleared them.
                            endRun(r.runProperties);
                            startRun(r);
                        }
                        elementWriter = this.writer;
                        elementName = "w:softHyphen";
                    } else {
                        if (!app.render.StringUtil.hasText(zv.groups().get(8).value)) {
                            continue;
                        } else {
                            // The same split as for soft hyphens, tested against the no-break
                            // hyphen text.
                            if (!app.render.StringUtils.textEquals(runText, Flags3.noBreakHyphens, 5)) {
                                endRun(r.runProperties);
                                startRun(r);
                            }
                            elementWriter = this.writer;
                            elementName = "w:noBreakHyphen";
                        }
                    }
                }
                app.render.XmlWriter specialWriter = elementWriter;
                specialWriter.startElement(elementName);
                specialWriter.writeText(null);
                specialWriter.endElement(false);
            }
        }
        // Closes the run opened before the loop; the split points above only close and reopen runs
        // within it.
        endRun(r.runProperties);
    }

    public final boolean writeRunFormat(DocProperties q, app.document.ListLabelSource listLabelSource) {
        // Inserted or moved-to runs set suppressed, and deleted or moved-from runs set inDeletion;
        // both stay set until endRun.
        this.suppressed = q.isInserted() || q.isMovedTo();
        this.inDeletion = q.isDeleted() || q.isMovedFrom();
        XmlWriter xmlWriter = this.writer;
        xmlWriter.startElement(xmlWriter.isCompatibilityMode() ? "" : "");
        // The formatting writer is one shared instance, created on first use.
        if (PredicateRule.instance == null) {
            PredicateRule.instance = new PredicateRule();
        }
        return PredicateRule.instance.writeRunProperties(q, listLabelSource, false, this.fieldContext);
    }
}
