/*
 * Expression node with no content: empty text, a fixed kind code, every visitor accepted
 * unvisited.
 */
package app.document;

public final class EmptyExpression extends Node2 {

    public EmptyExpression(Document2 doc) {
        // A null document falls back to the defaults' document.
        document = (doc == null) ? getDefaults().document : doc;
    }

    @Override
    public final boolean accept(DocumentVisitor visitor) {
        return true;
    }

    @Override
    public final String text() {
        return "";
    }

    @Override
    public final int kind() {
        return 0x26;
    }
}
