/*
 * Builds document paragraphs from an XML text source, turning nesting depth into left indentation.
 * The constructor opens the reader and clears two attributes on the first section. read then goes
 * through the reader events in order. Some events start a new paragraph, and text events insert
 * text. Before each insert, applyIndent sets or clears the current paragraph's left indent from
 * the reader depth.
 */
package app.document;

import app.render.InputSource;
import app.render.StringUtils;
import app.render.XmlTextReader;
import app.render.XmlUtil;

public final class TextParagraphWriter implements Parseable {
    public DocumentBuilder writer;
    public XmlTextReader xmlReader;

    public TextParagraphWriter(InputSource source, Document2 slide) {
        this.xmlReader = XmlUtil.createReader(source);
        this.writer = new DocumentBuilder(slide);
        // Attributes 190 and 350 are removed from the first section's properties before any
        // content is written.
        slide.sections.getSection(0).properties.removeAttribute(190);
        slide.sections.getSection(0).properties.removeAttribute(350);
    }

    @Override
    public final void read() {
        // The first event of type 1 reuses the paragraph the builder already has; each later one
        // starts a new paragraph.
        boolean first = true;
        int previousEvent = this.xmlReader.getEventCode();

        while(this.xmlReader.advance()) {
            switch (this.xmlReader.getEventCode()) {
                case 1:
                    if (first) {
                        first = false;
                    } else {
                        this.writer.insertParagraph();
                    }

                    this.applyIndent();
                    break;
                case 2:
                    // An event of type 2 inserts a paragraph only when the previous tracked event
                    // was also type 2. previousEvent tracks only types 1, 2 and 4, so text-only
                    // events of type 24 do not reset it.
                    if (previousEvent == 2) {
                        this.writer.insertParagraph();
                    }

                    this.applyIndent();
                // Type 2 falls through into this group of cases, which does nothing more.
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 25:
                default:
                    break;
                case 4:
                case 24:
                    this.applyIndent();
                    // The space attribute is looked up with an empty namespace; only the exact
                    // value "preserve" keeps tabs and runs of spaces.
                    boolean preserveSpace = "preserve".equals(this.xmlReader.reader.attributes.get("", "space"));
                    // Every CRLF, CR and LF becomes a single space even when space is preserved,
                    // so the text never contains line breaks.
                    String text = this.xmlReader.getValue().replace("\r\n", " ").replace("\r", " ").replace("\n", " ");
                    if (!preserveSpace) {
                        text = StringUtils.collapseWhitespace(text.replace("\t", " "));
                    }

                    this.writer.insertText(text, false);
            }

            // Only event types 1, 2 and 4 are remembered as the previous event; type 24 is not.
            if (this.xmlReader.getEventCode() == 1 || this.xmlReader.getEventCode() == 2 || this.xmlReader.getEventCode() == 4) {
                previousEvent = this.xmlReader.getEventCode();
            }
        }

    }

    /**
     * Depth 1 and below count as level 0 once reduced by one. Levels 1 to 10 become 360 per level,
     * so depth 3 gives 720, and anything deeper is capped at 4320.
     */
    public final void applyIndent() {
        int level = this.xmlReader.getDepth();
        --level;
        if (level > 0) {
            if (level <= 10) {
                level *= 360;
            } else {
                level = 4320;
            }

            this.writer.currentParagraph().format.setLeftIndent(level);
        } else if (this.writer.currentParagraph().format.getLeftIndent() > 0) {
            this.writer.currentParagraph().format.removeAttribute(1160);
        }

    }

    @Override
    public final InputSource getReloadStream() {
        // This parser never asks to be reloaded, so there is no reload stream.
        return null;
    }

    @Override
    public final boolean needsReload() {
        return false;
    }
}
