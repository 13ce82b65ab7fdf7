/*
 * Decides whether an RtfToken matches by combining two subclass tests. The secondary test always
 * counts, while the primary test counts only when isDefaultResult is false; that flag is read from
 * the context's wrapper once, at construction, when a wrapper is present.
 */
package app.document;

public abstract class ConditionalRule {
    public boolean isDefaultResult = false;

    public ConditionalRule(RtfWriterContext context) {
        this.context = context;
        if (context.wrapper != null) {
            isDefaultResult = context.wrapper.getDefaultResult();
        }
    }

    public abstract boolean matchesPrimary(RtfToken action);

    public abstract boolean matchesSecondary(RtfToken action);

    public final boolean matches(RtfToken action) {
        if (matchesSecondary(action)) {
            return true;
        }
        // With isDefaultResult true, only the secondary test can produce a match.
        return !isDefaultResult && matchesPrimary(action);
    }

    public RtfWriterContext context;
}
