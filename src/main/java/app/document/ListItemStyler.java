/*
 * Writes list-item properties for an element onto an event bus. It writes display list-item, a
 * padding-start length, and a bullet type chosen by how many list elements (ol, ul, dir, menu) it
 * finds. It finds 0 for disc, 1 for circle, and 2 or more for square.
 */
package app.document;

public final class ListItemStyler extends DisplayBase
{
  @Override
  public final void applyListStyle(StyleFlags flags, EventBus bus)
  {
    bus.add(new NamedStream("display", CssKeyword.LIST_ITEM, (byte)0));

    CssKeyword listStyle;

    // Count enclosing list elements, stopping at two
    LocaleTree node = flags.getNode();
    int count;
    // The walk starts at the node itself and follows getNextChild. It stops at null or at a count
    // of two, so deeper levels still give square.
    for (count = 0; node != null && count < 2; node = node.getNextChild())
    {
      if ("ol".equals(node.getDisplayName()) || "ul".equals(node.getDisplayName()) || "dir".equals(node.getDisplayName()) || "menu".equals(node.getDisplayName()))
        count = count + 1;
    }

    switch (count)
    {
      case 0:
        listStyle = CssKeyword.DISC;
        break;
      case 1:
        listStyle = CssKeyword.CIRCLE;
        break;
      default:
        listStyle = CssKeyword.SQUARE;
        break;
    }

    bus.add(new NamedStream("list-style-type", listStyle, (byte)0));
    // A fixed padding of 40 with unit code 6 is written for every list item, whatever the bullet
    // type.
    bus.add(new NamedStream("-aw-padding-start", new Length(40.0, 6), (byte)0));
  }
}
