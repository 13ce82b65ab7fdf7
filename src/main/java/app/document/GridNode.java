package app.document;

/**
 * The presOf element of a diagram layout definition (kind 8): selects, by its iteration
 * attributes, the data points that the current layout node presents.
 */
public final class GridNode extends Element2 {
    public GridState grid = new GridState();

    @Override
    public final int getKind() {
        return 8;
    }

    /**
     * The points that grid selects from the walker's current point become the current layout
     * node's items.
     */
    @Override
    public final void accept(LayoutWalker walker) {
        walker.currentEntry.items = walker.engine.resolver.resolve(this.grid, walker.parent);
    }
}
