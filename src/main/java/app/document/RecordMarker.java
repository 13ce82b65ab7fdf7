/*
 * A shared handler that walks each node the event's NodeIterator3 yields and sets layout flag 440
 * to true on every ParagraphBase among them; other nodes are skipped.
 */
package app.document;

public final class RecordMarker implements Handler3 {
    public static RecordMarker INSTANCE = new RecordMarker();

  @Override
  public final void handle(Event event)
  {
    NodeIterator3 iterator = new NodeIterator3(event);

    while(iterator.hasNext())
    {
      Class<ParagraphBase> type = ParagraphBase.class;
      Node2 node = iterator.nextNode();
      ParagraphBase paragraph = type.isInstance(node) ? (ParagraphBase) node : null;
      if (paragraph != null)
      {
        paragraph.getLayoutInfoLazy().setFlag(440, true);
      }
    }
  }
}
