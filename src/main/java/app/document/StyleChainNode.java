/*
 * Links font specs into a parent chain in which nodes flagged terminal end the upward search.
 * resolveValue starts at the parent, finds the nearest terminal ancestor, and returns this node's
 * value only when there is no such ancestor or ancestor value, or when their targets differ by
 * sameAs. Without an own value it returns null. DEFAULT has no values and both flags set.
 */
package app.document;

public final class StyleChainNode
{
    public StyleChainNode(FontSpec3 p_valueRef,
                    FontSpec3 p_defaultQuartzFontConfiguration, boolean p_includeChildStyles,
                    StyleChainNode p_parentStyleSheet, boolean p_includeParentStyles)
    {
        ownValue = p_valueRef;
        flagged = p_includeChildStyles;
        parent = p_parentStyleSheet;
        terminal = p_includeParentStyles;
        fallbackValue = p_defaultQuartzFontConfiguration;
    }

    // returns the own value unless it equals the value of the nearest terminal ancestor
    public final StyleProperty resolveValue()
    {
        if(ownValue != null)
        {
            StyleProperty parentNode = null;
            StyleChainNode ptr = parent;
            // The search begins at the parent, so this node's own terminal flag has no effect on
            // its own result.
            while(ptr != null)
            {
                if(ptr.terminal)
                {
                    parentNode = ptr.ownValue;
                    break;
                }
                else
                    ptr = ptr.parent;
            }

            if((ownValue != null ||
                    parentNode != null) &&
                ((ownValue == null ||
                    parentNode == null ||
                    !(ownValue.target.sameAs(parentNode.target)))))
                return ownValue;
        }

        return null;
    }

    public FontSpec3 ownValue;
    public boolean flagged;
    public StyleChainNode parent;
    public boolean terminal;
    public FontSpec3 fallbackValue;

    public static StyleChainNode DEFAULT = new StyleChainNode(null, null,
        true, null, true);
}
