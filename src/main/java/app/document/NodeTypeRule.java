/*
 * Widens the base inline-atom rule. A node is an inline atom when the base rule says so, or when
 * its type code is 35 and its environment's style code is 24 or 25. The rule's own style code is
 * 26.
 */
package app.document;

public final class NodeTypeRule extends FormulaDefaults
{
    public NodeTypeRule(){}
    
    @Override
    public final boolean isInlineAtom(Node2 i) {
        boolean inlineAtom = super.isInlineAtom(i);
        if (inlineAtom)
        {
            return true;
        }
        
        if (i.getTypeCode() == 35)
        {
            int style = ((BlockNode)i).environment.getStyleCode();

            switch (style)
            {
                case 24:
                case 25:
                    return true;

                default: return false;
            }

        }
        
        return false;
    }
    
    @Override
    public final int getStyleCode() {

        return 26;
    }
}
