/*
 * Holds a text group's size and lines; when visited it installs itself as the walker's current
 * entry layout, and it reports kind 0.
 */
package app.document;

import app.render.StringLookup;

/**
 * Holds lines and area of text group.
 */
public final class TextGroupState extends Element2 {
    public int width;
    public int height;
    public StringLookup<String> textLines = new StringLookup<String>(true);

    @Override
    public final void accept(LayoutWalker settings) {
        settings.currentEntry.layout = this;
    }

    @Override
    public final int getKind() {
        return 0;
    }
}
