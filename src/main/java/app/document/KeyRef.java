package app.document;

/**
 * A key of a place in the layout (ParseCursor's keys, compared by AbstractContainer.processList
 * and processItem): the box that holds the place and the text position in it. Two keys are the
 * same when they name the same box (by identity) and position; a null key is the same as none.
 */
public final class KeyRef {
  public final ContainerBox box;
  public final int position;

  public KeyRef(ContainerBox box, int position) {
    this.box = box;
    this.position = position;
  }

  public boolean sameAs(KeyRef other) {
    return other != null && other.box == box && other.position == position;
  }
}
