package app.document;

/** A markup element as far as a name test needs it: its tag name. */
public interface MarkupNode {
    String name();
}
