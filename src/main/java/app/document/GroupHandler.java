/*
 * Base for RTF group handlers: every hook is empty by default, and the current group comes from
 * the top of the shared context's state stack.
 */
package app.document;

public abstract class GroupHandler
{
  public RtfWriterContext context;
  
  public GroupHandler(RtfWriterContext context){
    this.context = context;
  }
  
  public void handleText(RtfToken token) { }
  
  /**
   * Marks the token ignored and reports its keyword, except when a wrapper is set and is silent.
   */
  public final void handleUnknown(RtfToken token) {
    token.ignored = true;
    if ((context.wrapper == null) || (context.wrapper.isSilent() ==  false)) {
      context.reportUnsupported(token.getKeyword());
    }
  }
  
  public final GroupState currentState() {
    return context.stateStack.peek();
  }
  
  public final RtfToken getCurrentToken() {
    return currentState().token;
  }

  public void handleParam(RtfToken token) { }
  
  public void onGroupBegin() { }

  public void onGroupFinish() {}
  
  public void onGroupClose() { }
  
  public boolean isIgnorable() { return false; }
  
  public GroupHandler enterChild(GroupInfo token) { return null; }
  
  public boolean hasChildren;
  public void handleEnd(RtfToken token) { }
}
