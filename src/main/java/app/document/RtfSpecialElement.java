/*
 * An RtfElement subclass, built on a Document2, that reports kind 16 from getKind.
 */
package app.document;

public final class RtfSpecialElement extends RtfElement {
    public RtfSpecialElement(Document2 document) {
        super(document);
    }

    @Override
    public final int getKind() {
        return 16;
    }
}
