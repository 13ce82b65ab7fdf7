package app.document;

import java.util.ArrayDeque;

/**
 * The stories an OOXML save is inside, innermost last: a comment (4), a text box (5), a
 * footnote, a header or footer pushes its story type at its start and pops it at its end. With
 * nothing pushed the save is in the main text (story 1).
 */
public final class ShapeVisitor {
    private final ArrayDeque<Integer> stories = new ArrayDeque<>();

    public final void push(int storyType) {
        stories.push(storyType);
    }

    /**
     * Ends the innermost story, which must be the one named.
     */
    public final void pop(int storyType) {
        if (stories.isEmpty() || stories.peek() != storyType) {
            throw new IllegalStateException("Unexpected end of story " + storyType + ".");
        }
        stories.pop();
    }

    public final int current() {
        return stories.isEmpty() ? 1 : stories.peek();
    }

    /**
     * True inside a text box, whatever story holds it.
     */
    public final boolean isNested() {
        return stories.contains(5);
    }
}
