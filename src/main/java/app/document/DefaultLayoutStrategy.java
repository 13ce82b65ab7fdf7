package app.document;

/**
 * The strategy LayoutStrategy.create picks when a table's layout options are not enabled: walks
 * the table box's child boxes first to last. Each isFixed() steps to the next child (state) and
 * tells whether there was one; isEmpty and isVisible describe the current child.
 */
public class DefaultLayoutStrategy extends LayoutStrategy {

    /** The table box whose children are walked (a layout box, not a model Container, so source stays null). */
    public Container2 table;
    protected boolean started;

    public DefaultLayoutStrategy(Container2 table) {
        super(null);
        this.table = table;
    }

    /** The child after current in walk order; the first child when current is null. */
    protected Edge step(Edge current) {
        return current == null ? table.firstChild : current.next;
    }

    @Override
    public boolean isFixed() {
        if (!started) {
            started = true;
            state = step(null);
        } else if (state != null) {
            state = state == lastInWalk() ? null : step(state);
        }
        return state != null;
    }

    /** The last child the walk visits. */
    protected Edge lastInWalk() {
        return table.lastChild;
    }

    @Override
    public boolean isEmpty() {
        return state == null || state.isEmpty();
    }

    /** The current child has some height. */
    @Override
    public boolean isVisible() {
        return state != null && state.getHeight() > 0;
    }
}
