/*
 * Implements a list-like parse node that collects child nodes according to their type codes and
 * its current state. The node chains to following siblings of types 24 and 25 through findSibling:
 * getEnclosingList follows that chain to its end, and countChildren counts its links. Marker
 * extraction builds on the base class and can extend the marker by one attached character; the
 * slice and tail hooks always return empty strings. Subclasses supply the level.
 */
package app.document;

import app.render.StringUtils;
import app.document.shared.Utils;
import app.render.MathUtil;

public abstract class ElementNode4 extends NodeList2 {
  public int startNumber;

  public int listId;

  public int markerType;

  /**
   * Moves forward while the current node reports a trailing part and a linked sibling exists, then
   * returns the parent of the last node reached, which is this node's own parent when no link
   * exists.
   */
  public final NodeList2 getEnclosingList() {
    ParseNode node;
    ParseNode next;
    for (node = this; node.hasTrailing(); node = next) {
      next = (ElementNode4) node.findSibling((byte) 24, (byte) 25);
      if (next == null) {
        break;
      }
    }
    return node.parent;
  }

  @Override
  public final String slice(String test, int f, int t) {
    return "";
  }

  @Override
  public final String extractMarker(String test, int pos) {
    final String s0 = super.extractMarker(test, pos);

    // When the base marker is non-empty, one following character that Utils.isAttachedChar accepts
    // is appended. For a two-character marker at position 4, the character at index 6 is tested,
    // but only when the text is longer than 6.
    if (s0.length() > 0) {
      int index = pos + s0.length();

      if (index < test.length()) {
        char next = test.charAt(index);

        if (Utils.isAttachedChar(next)) {
          return StringUtils.format("{0}{1}", s0, next);
        }
      }
    }

    return s0;
  }

  @Override
  public final String extractTail(String test, int pos) {
    return "";
  }

  @Override
  public final String extractTrail(String test, int f, int t) {
    return "";
  }

  /**
   * Starts from this node's first linked sibling, so the count excludes this node itself and is
   * zero when no link exists.
   */
  public final int countChildren() {
    int count = 0;

    ParseNode founded = findSibling((byte) 24, (byte) 25);

    while (founded != null) {
      count++;
      founded = founded.findSibling(
                (byte) 24,
                (byte) 25);
    }

    return count;
  }

  @Override
  public final boolean accepts(ParseNode node) {
    switch (node.getType()) {
      // When this node is still empty and directly follows a ParagraphBlock, the incoming line is
      // merged into that block, the block is marked continued, and state becomes 1. The node
      // itself is then not added.
      case 12: {
        if (isEmpty()) {
          int i = indexInParent() - 1;
          ParseNode previous = i < 0 ? null : this.parent.getChild(i);
          ParagraphBlock list
              = (ParagraphBlock) (ParagraphBlock.class.isInstance(previous) ? previous : null);
          if (list != null) {
            list.continued = true;
            MathUtil.addItem(list.lines, currentLine);
            state = 1;
            return true;
          }
        }
        MathUtil.addItem(this.children, node);
        node.parent = this;
        return true;
      }

      case 11:

        // Accepted only after a non-type-12 first child exists; it is then stored as a selected
        // ZeroWidthRun rather than as the incoming node.
        if (!isEmpty()
            && getChild(0).getType() != 12) {

          ParseNode separator = new ZeroWidthRun();
          MathUtil.addItem(this.children, separator);
          separator.parent = this;
          separator.selectAll();
          return true;
        }

        return false;

      case 16: {
        // Underline tokens without lines are accepted but dropped.
        if (((SetextUnderlineToken) node).lines.size() > 0) {
          MathUtil.addItem(this.children, node);
          node.parent = this;
        }
      }
        return true;

      case 20:
        return true;

      default:
        // Any other type is adopted only in state 3; otherwise the caller must place it elsewhere.
        if (state == 3) {
          selectAll();
          MathUtil.addItem(this.children, node);
          node.parent = this;
          return true;
        }
        return false;
    }
  }

  @Override
  public final int getSize() {
    return 3;
  }

  public abstract int getLevel();
}
