package app.document;

/**
 * Places the Office Math that BodyElementHandler meets inside a paragraph (through RevisionHandler,
 * whose calls give this class and its two methods their names): add reads an oMath element into a
 * math zone, remove an oMathPara element into a math paragraph; either way the result is appended to
 * the reader context's current node, where the element stood. The names come from the callers and
 * do not tell the role: remove places a math paragraph as add places a zone.
 */
public final class RevisionRegistry {

    private RevisionRegistry() {
    }

    /** Reads the oMath element the factory's reader is on and appends its math zone. */
    public static void add(RevisionFactory factory) {
        BlockNode math = factory.readMath();
        factory.context.currentNode.appendChild(math);
    }

    /** Reads the oMathPara element the factory's reader is on and appends its math paragraph. */
    public static void remove(RevisionFactory factory) {
        BlockNode paragraph = factory.readMathParagraph();
        factory.context.currentNode.appendChild(paragraph);
    }
}
