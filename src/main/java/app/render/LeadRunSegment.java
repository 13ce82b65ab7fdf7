package app.render;

/** The run of a line break (kind 2): it carries no text and has no width. */
public final class LeadRunSegment extends RunSegment {
    public LeadRunSegment(TextElement element, FontRef font, int kind) {
        super(element, font, "", kind);
    }
}
