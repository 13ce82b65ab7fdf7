package app.document;

/**
 * A chart element LabelPlacer places on an edge of the chart (an axis, a title): whether it is
 * shown, and the edge it goes to, in LabelItem.getLevel's order (0 top, 1 bottom, 2 left, 3 right).
 */
public interface PlacedElement {
    boolean isVisible();

    int getKind();
}
