/*
 * Holds a text string as a tree node and, when visited, calls enterText, then the base node's
 * accept, then exit.
 */
package app.render;

public final class TextNode extends Node {
    public String text;

    public TextNode(String text) {
        this.text = text;
    }

    @Override
    public final void accept(Visitor3 visitor) {
        visitor.enterText(this);
        super.accept(visitor);
        visitor.exit();
    }
}
