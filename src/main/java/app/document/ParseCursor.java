package app.document;

import java.util.ArrayList;

/**
 * A cursor on a text position of the layout that a relayout pass checks again
 * (AbstractContainer.processList and processItem): it stands at position inside edge (the edge
 * whose text range holds it), remembers the key of the place it stood at when it was last
 * committed (the base key), and compares it with the key of the place it stands at now. A ranged
 * cursor covers rangeLength positions from its start; its target is the list of positions it
 * hands on when it reaches the end of a paragraph. Nothing in the tree creates one yet.
 */
public final class ParseCursor {
  public Edge edge;
  public int position;
  /** Set by skip(); processList drops skipped cursors. */
  public boolean skipped;
  /** Whether the cursor stands at the end of its paragraph. */
  public boolean endOfParagraph;
  /** Whether the text the cursor stands on has been deleted. */
  public boolean deleted;
  /** Whether the cursor stands inside a field's result. */
  public boolean inField;
  /** The number of positions a ranged cursor covers; 0 for a plain cursor. */
  public int rangeLength;
  /** The positions handed on at a paragraph end; null when the cursor has no target. */
  public ArrayList<Integer> target;
  private final int startPosition;
  private KeyRef baseKey;
  private boolean resolved;

  public ParseCursor(Edge edge, int position) {
    this.edge = edge;
    this.position = position;
    this.startPosition = position;
    this.baseKey = getCurrentKey();
  }

  public boolean isDeleted() {
    return deleted || edge == null;
  }

  /** Whether the cursor's edge still lies in a box. */
  public boolean isAttached() {
    return edge != null && edge.getParent() != null;
  }

  /** Whether the cursor has not moved from the position it was made at. */
  public boolean isAtStart() {
    return position == startPosition;
  }

  public boolean isInField() {
    return inField;
  }

  public boolean hasRange() {
    return rangeLength > 0;
  }

  public boolean hasTarget() {
    return target != null;
  }

  public ArrayList<Integer> getTarget() {
    return target;
  }

  public void skip() {
    skipped = true;
  }

  /** The box the cursor's edge lies in; null when it is detached. */
  public ContainerBox getOwnerNode() {
    return edge == null ? null : edge.getParent();
  }

  /** The key of the place the cursor stands at now. */
  public KeyRef getCurrentKey() {
    return new KeyRef(getOwnerNode(), position);
  }

  /** The key of the place the cursor stood at when it was last committed. */
  public KeyRef getBaseKey() {
    return baseKey;
  }

  /** current: the key of the place now; otherwise the base key. */
  public KeyRef getKey(boolean current) {
    return current ? getCurrentKey() : baseKey;
  }

  /**
   * The key of the place that holds key's position now: the box of the edge, from the cursor's
   * edge on along the flow, whose text range holds the position.
   */
  public KeyRef lookupKey(KeyRef key) {
    if (key == null) {
      return null;
    }
    Edge found = findEdge(key.position);
    return new KeyRef(found == null ? key.box : found.getParent(), key.position);
  }

  /** Moves the cursor to the next position, onto the next edge when it leaves this one's range. */
  public void stepForward() {
    position++;
    resolved = false;
    if (edge != null && position >= edge.getEnd() && edge.getNext() != null) {
      edge = edge.getNext();
    }
  }

  /** Finds the edge whose text range now holds the cursor's position. */
  public void resolve() {
    Edge found = findEdge(position);
    if (found != null) {
      edge = found;
    }
    resolved = found != null;
  }

  public boolean isResolved() {
    return resolved;
  }

  /** Takes the place the cursor stands at now as its base. */
  public void commit() {
    baseKey = getCurrentKey();
  }

  private Edge findEdge(int at) {
    Edge e = edge;
    while (e != null && at >= e.getEnd() && e.getNext() != null) {
      e = e.getNext();
    }
    while (e != null && at < e.getStart() && e.getPrevious() != null) {
      e = e.getPrevious();
    }
    return e != null && at >= e.getStart() && at <= e.getEnd() ? e : null;
  }
}
