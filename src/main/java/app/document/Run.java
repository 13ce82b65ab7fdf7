package app.document;

/**
 * A run of a layout line (node type 32): the elements first to last it spans, its run attributes,
 * the anchor of a floating object it carries (null when none) and the settings it is laid out
 * under. LayoutMeasurer reads it; nothing in the tree creates one yet.
 */
public class Run extends Node2 {
    public RunAttributes attributes;
    public AnchorInfo anchor;
    public TextBlock.Settings settings = new TextBlock.Settings();
    public Element first;
    public Element last;

    public Run(RunAttributes attributes) {
        this.attributes = attributes;
    }

    @Override
    public int getNodeType() {
        return 32;
    }

    /** A visitor has no callback for a layout run, so the visit goes on past it. */
    @Override
    public boolean accept(DocumentVisitor visitor) {
        return true;
    }

    public final TextBlock.Settings getSettings() {
        return this.settings;
    }

    /** The text of the run's elements, first to last. */
    @Override
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (Element element = this.first; element != null; element = element.next) {
            text.append(element.text);
            if (element == this.last) {
                break;
            }
        }
        return text.toString();
    }

    /** The story (element chain of the text block) the run's elements belong to; null until set. */
    public Story story;

    public final Story getStory() {
        return this.story;
    }

    /** The length of the run's text. */
    public final int getLength() {
        return getText().length();
    }
}
