/*
 * Holds a paragraph's text and layout data and derives its plain text from whichever source is
 * present: laid-out lines of runs, or cached text built from a section's cache labels. copy clones
 * the object and then replaces section, lines and props with their copy() results and items with a
 * snapshot.
 */
package app.document;

import app.render.StringUtil;
import app.render.StringUtils;

public final class Paragraph3 extends ItemHolder2 implements Cloneable
{
    public int position;
    public String sourceText;
    public ChartDataRef section;
    public RunProperties props;
    public String text;
    public LineList lines;
    
    public Paragraph3() {
        this.position = 0;
    }
    
    /**
     * With lines present, the text of every TextPart run is joined across all lines with no
     * separator, and other runs are ignored. An empty line list yields an empty string rather than
     * falling back to buildText.
     */
    public String getText() {
        if (this.lines != null) {
            final StringBuilder builder = new StringBuilder();
            for (final Line line : this.lines.getLines()) {
                final StringBuilder sb = new StringBuilder();
                for (final Object item : line.runs) {
                    final TextPart textPart = item instanceof TextPart ? (TextPart)item : null;
                    if (textPart != null) {
                        final String text = textPart.getText();
                        if (text == null) {
                            continue;
                        }
                        sb.append(text);
                    }
                }
                final String value = sb.toString();
                if (value == null) {
                    continue;
                }
                builder.append(value);
            }
            return builder.toString();
        }
        return this.buildText();
    }
    
    public String buildText() {
        // Builds only when text is empty and a section exists, and caches the result in text. Each
        // non-null cache item adds its label, if any, and a space, and the whole string is then
        // space-normalized.
        if (!StringUtil.isNotEmpty(this.text) && this.section != null) {
            final StringBuilder buffer = new StringBuilder();
            for (int n = 0; n < this.section.cache.getLength(); ++n) {
                final Measure item = this.section.cache.get(n);
                if (item != null) {
                    final String text = item.label();
                    if (text != null) {
                        buffer.append(text);
                    }
                    buffer.append(" ");
                }
            }
            this.text = StringUtils.normalizeSpaces(buffer.toString());
        }
        return this.text;
    }
    
    /**
     * Sets sourceText and text and clears position and section, so buildText returns a non-empty
     * sample instead of rebuilding; lines and props are left unchanged.
     */
    public void reset(final String sampleText) {
        this.position = 0;
        this.sourceText = sampleText;
        this.text = sampleText;
        this.section = null;
    }
    
    public Paragraph3 copy() {
        Paragraph3 clone;
        try {
            clone = (Paragraph3)this.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (this.section != null) {
            clone.section = this.section.copy();
        }
        if (this.lines != null) {
            clone.lines = this.lines.copy();
        }
        if (this.props != null) {
            clone.props = this.props.copy();
        }
        clone.items = this.snapshot();
        return clone;
    }
    
    /**
     * Returns null when lines are absent, empty, or start with a null entry, which makes
     * startsNewSection return false in those cases.
     */
    public Line getFirstLine() {
        return (this.lines != null && this.lines.getLines().size() > 0 && this.lines.getLines().get(0) != null) ? ((Line)this.lines.getLines().get(0)) : null;
    }
    
    public boolean startsNewSection() {
        return this.getFirstLine() != null && this.getFirstLine().getFormat().newSection;
    }
}
