/*
 * Iterates CellNode items and also reports font metrics, paragraph format, a field result, whether
 * entries exist and the run's first and last position.
 */
package app.document;

public interface RunCollection extends Iterable<CellNode> {
    CellAddress getFontMetrics();

    CellAddress getParagraphFormat();

    BoolValue getFieldResult();

    boolean hasEntries();

    boolean isFirstRun();

    boolean isLastRun();
}
