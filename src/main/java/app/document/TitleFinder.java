package app.document;

/**
 * Copies the size of the title item onto the title item of another collection.
 */
public final class TitleFinder implements Handler3 {

  public Iterable<Node2> items;

  /**
   * Initializes this instance.
   * @param items Items to search.
   */
  public TitleFinder(Iterable<Node2> items) {
    this.items = items;
  }

  /** {@inheritDoc} */
  @Override
  public final void handle(Event collection) {
    // Both collections must contain a title item; otherwise nothing is copied.
    var thisTitle = findTitleItem(items);
    var otherTitle = findTitleItem(collection);
    if (thisTitle == null || otherTitle == null) {
      return;
    }
    otherTitle.setHeightAttr(thisTitle.getHeight());
    otherTitle.setWidthAttr(thisTitle.getWidth());
  }

  /**
   * Returns the first item with type code 18, cast to ShapeNode, or null when there is none.
   */
  public static ShapeNode findTitleItem(Iterable<Node2> items) {
    for (var i : items) {
      if (i.getTypeCode() == 18) {
        return (ShapeNode) i;
      }
    }
    return null;
  }
}
