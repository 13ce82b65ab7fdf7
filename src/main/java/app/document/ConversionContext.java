package app.document;

import app.render.ObjectStack;

/**
 * The state a conversion carries while it walks its source. LayoutBuilder reads it through its node
 * factory (the element converter, and whether the current paragraph is hidden or right to left,
 * which it saves and restores around each paragraph); TextStyleApplier reads the HTML import's
 * side of it (the element scope being converted, its computed style and the run-state stack).
 * One class serves both readers; each sets and reads only its own members.
 */
public class ConversionContext {

    public ElementConverter converter;
    public boolean hidden;
    public boolean rightToLeft;

    /** The open element scopes, innermost on top. */
    public ObjectStack<Scope> scopes = new ObjectStack<>();
    /** The run states of the open inline elements, innermost on top. */
    public ObjectStack<RunState> styleStack = new ObjectStack<>();

    /** The innermost open element scope, or null when none is open. */
    public Scope current() {
        return scopes.isEmpty() ? null : scopes.peek();
    }

    /** The computed style of the innermost open scope, or null when none is open. */
    public ComputedStyle getStyle() {
        Scope scope = current();
        return scope == null ? null : scope.style;
    }

    /** An open element of the conversion: its frame and the style computed for it. */
    public static final class Scope {
        public ElementFrame frame;
        public ComputedStyle style;

        public Scope(ElementFrame frame, ComputedStyle style) {
            this.frame = frame;
            this.style = style;
        }
    }
}
