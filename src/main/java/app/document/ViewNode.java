/*
 * Base for layout view nodes that forward events to a parent. The owner context comes through
 * getSourceNode, which returns null here, so dispatch sends nothing unless a subclass supplies a
 * source node.
 */
package app.document;

public abstract class ViewNode {
  public LayoutNode3 parent;

  public static void dispatch(final ViewNode node, final int type) {

    // Nothing is sent without an owner context, layout options or a listener.
    if (node == null || node.getOwnerContext() == null) {
      return;
    }

    final NodeOwner nodeContext = node.getOwnerContext();

    final Document2 slide = nodeContext.slide;

    if (slide.layoutOptions == null || slide.layoutOptions.listener == null) {
      return;
    }

    final SizeHolder sizeHolder =
        new SizeHolder(
            slide,
            nodeContext,
            (Edge) (Edge.class.isInstance(node) ? node : null),
            type);

    // For nodes other than BlockBox2, events whose size is 8 to 11 are dropped.
    if (!(node instanceof BlockBox2)) {
      switch (sizeHolder.size) {
        case 8:
        case 9:
        case 10:
        case 11:
          return;
      }
    }

    nodeContext.slide.layoutOptions.listener.onEvent(sizeHolder);
  }

  public final RunStyle getSettings() {
    return (RunStyle) this.getOwnerContext().getDefaults().style;
  }

  public PageSpec getRenderState() {
    return this.getOwnerContext().slide.layoutOptions;
  }

  public NodeOwner getOwnerContext() {
    if (this.getSourceNode() == null) {
      return null;
    }
    return this.getSourceNode().owner;
  }

  public void onChange(AbstractLayoutNode sender) {}

  public abstract boolean isReady();

  /**
   * Subclasses that receive async messages must override this.
   */
  public void handleAsync(LayoutEvent msg) {
    throw new UnsupportedOperationException("Async message not handled.");
  }

  public abstract void setActive(boolean flag);

  public void setParent(LayoutNode3 layoutNode3) {
    this.parent = layoutNode3;
  }

  public void forward(final Object sender, final LayoutEvent msg) {
    if (this.getParent() != null) {
      this.getParent().relay(sender, msg);
    }
  }

  public LayoutNode3 getParent() {
    return this.parent;
  }

  public AbstractLayoutNode getSourceNode() {
    return null;
  }
}
