package app.document;

import java.util.ArrayList;

/**
 * Opens and closes the HTML element that holds a block of exported content under an id
 * (CommentIndex.writeComment puts each comment body in one, with the id "_cmntN" that
 * HtmlTreeBuilder reads back). The element is a div (the project's own choice) opened on the
 * HtmlWriter; the two flags of start are kept with the open element, unread by the tree so far, as
 * startFlag and secondFlag.
 */
public final class ElementBuilder {
  public final HtmlWriter writer;
  private final ArrayList<boolean[]> open = new ArrayList<>();

  public ElementBuilder(HtmlWriter writer) {
    this.writer = writer;
  }

  /** Opens a div with the given id (none when id is null or empty) under the current element. */
  public void start(String id, boolean startFlag, boolean secondFlag) {
    writer.startElement("div", 0);
    if (id != null && !id.isEmpty()) {
      writer.writeAttribute("id", id);
    }
    open.add(new boolean[] {startFlag, secondFlag});
  }

  /** Closes the element opened by the last start. */
  public void end() {
    if (open.isEmpty()) {
      throw new IllegalStateException("No element is open.");
    }
    open.remove(open.size() - 1);
    writer.endElement();
  }

  /** The first flag the open element was started with; false when none is open. */
  public boolean startFlag() {
    return !open.isEmpty() && open.get(open.size() - 1)[0];
  }

  /** The second flag the open element was started with; false when none is open. */
  public boolean secondFlag() {
    return !open.isEmpty() && open.get(open.size() - 1)[1];
  }
}
