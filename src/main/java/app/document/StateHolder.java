/*
 * Groups the style node given at construction with text and page contexts, which start null and
 * are assigned by callers.
 */
package app.document;

import app.document.Node2;
import app.document.common.PageContext;
import app.document.common.TextContext;

public final class StateHolder
{
    public Node2 styleContext;
    public TextContext textContext;
    public PageContext pageContext;
    
    public StateHolder(final Node2 styleContext) {
        this.styleContext = styleContext;
    }
}
