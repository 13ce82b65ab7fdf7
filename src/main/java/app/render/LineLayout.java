package app.render;

import java.util.ArrayList;

/** One laid-out paragraph node: its items and the line segments the breaker made of them. */
public final class LineLayout {
    public final LayoutNode node;
    public final ParagraphLayout paragraph;
    public ArrayList<LayoutItem> items = new ArrayList<>();
    public ArrayList<PositionedItem> segments = new ArrayList<>();

    public LineLayout(LayoutNode node, ParagraphLayout paragraph) {
        this.node = node;
        this.paragraph = paragraph;
    }
}
