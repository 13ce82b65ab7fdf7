package app.document;

import app.render.KeyedLookup;

/**
 * The order in which the border edges of a page-border layout are drawn (MathUtil.computeBounds):
 * the lookup maps each edge index (1 left, 3 top, 2 right, 0 bottom, as computeBounds reads them)
 * to its place in the order; the edges are kept sorted by that place.
 */
public final class EdgeOrder {
  public final AxisLayout layout;
  private final int[] edges;

  public EdgeOrder(AxisLayout layout, KeyedLookup<Integer, Integer> lookup) {
    this.layout = layout;
    int n = lookup.count;
    Integer[] keys = new Integer[n];
    final int[] places = new int[n];
    for (int i = 0; i < n; i++) {
      keys[i] = lookup.keyAt(i);
      Integer place = lookup.valueAt(i);
      places[i] = place == null ? i : place;
    }
    // Sort the edge indices by their place; equal places keep the lookup's order.
    Integer[] byPlace = new Integer[n];
    for (int i = 0; i < n; i++) {
      byPlace[i] = i;
    }
    java.util.Arrays.sort(byPlace, (a, b) -> Integer.compare(places[a], places[b]));
    edges = new int[n];
    for (int i = 0; i < n; i++) {
      edges[i] = keys[byPlace[i]];
    }
  }

  /** The number of edges in the order. */
  public int count() {
    return edges.length;
  }

  /** The edge index at position i of the order. */
  public int edgeAt(int i) {
    return edges[i];
  }
}
