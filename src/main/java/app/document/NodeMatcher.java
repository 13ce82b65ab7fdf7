/*
 * Widens the inline-atom test to block nodes (type 35) whose environment style code is 24; its own
 * style code is 27.
 */
package app.document;

public final class NodeMatcher extends FormulaDefaults {
  @Override
  public final boolean isInlineAtom(Node2 ttnode) {
    return super.isInlineAtom(ttnode) 
        || (ttnode.getNodeType() == 35) && ((BlockNode) ttnode).environment.getStyleCode() == 24;
  }
  
  @Override
  public final int getStyleCode() {
    return 27;
  }
}
