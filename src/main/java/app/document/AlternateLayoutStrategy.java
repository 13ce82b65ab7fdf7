package app.document;

/**
 * The strategy LayoutStrategy.create picks when a table's layout options are enabled: walks the
 * table box's child boxes last to first (the reverse order is the project's own choice for the
 * alternate walk).
 */
public class AlternateLayoutStrategy extends DefaultLayoutStrategy {

    public AlternateLayoutStrategy(Container2 table) {
        super(table);
    }

    @Override
    protected Edge step(Edge current) {
        return current == null ? table.lastChild : current.prev;
    }

    @Override
    protected Edge lastInWalk() {
        return table.firstChild;
    }
}
