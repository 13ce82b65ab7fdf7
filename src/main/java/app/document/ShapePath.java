package app.document;

import java.util.ArrayList;

/**
 * The outline of a page border (MathUtil.computeBounds): one segment for each edge of the order
 * that the layout's border set draws. An edge is drawn where its slot of the layout's legend (the
 * border set, one CharStyle per edge index) holds a style other than CharStyle.empty; reading the
 * slots by edge index is the project's own choice.
 */
public final class ShapePath {
  public final EdgeOrder order;
  /** The edge indices that give a segment, in drawing order. */
  public final ArrayList<Integer> segments = new ArrayList<>();

  public ShapePath(EdgeOrder order) {
    this.order = order;
    ShapeOutline legend = order.layout == null ? null : order.layout.getLegend();
    if (legend == null || legend.slots == null) {
      return;
    }
    for (int i = 0; i < order.count(); i++) {
      int edge = order.edgeAt(i);
      if (edge >= 0 && edge < legend.slots.length && legend.slots[edge] != null
          && legend.slots[edge] != CharStyle.empty) {
        segments.add(edge);
      }
    }
  }

  public boolean hasSegments() {
    return !segments.isEmpty();
  }
}
