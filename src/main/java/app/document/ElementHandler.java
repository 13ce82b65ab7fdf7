package app.document;

/**
 * Receives opening list-level nodes and closing end nodes, and reports completion through
 * isFinished.
 */
public abstract class ElementHandler
{
    public abstract void onOpen(ListLevelNode node);

    public abstract void onClose(EndNode node);

    public abstract boolean isFinished();
}
