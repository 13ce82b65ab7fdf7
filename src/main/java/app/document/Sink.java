package app.document;

/**
 * What a {@link CommandBuffer} applies its recorded commands to (CommandBuffer.process). The sink
 * holds one item per context index; each item names the target whose properties a command sets
 * (ColumnSetter sets the column index of the item at its context index).
 * <p>
 * Read by ColumnSetter.process; nothing in the tree creates a sink yet.
 */
public final class Sink {
    public Item[] items;

    public Sink(Item[] items) {
        this.items = items;
    }

    /** A sink of count items, each with its own target. */
    public Sink(int count) {
        this.items = new Item[count];
        for (int i = 0; i < count; i++) {
            this.items[i] = new Item(new Target());
        }
    }

    /** One entry of the sink: the target the command at this index acts on. */
    public static final class Item {
        public Target target;

        public Item(Target target) {
            this.target = target;
        }
    }

    /** The object a command changes; its settable values are in its properties. */
    public static final class Target {
        private final Properties properties = new Properties();

        public Properties getProperties() {
            return properties;
        }
    }

    /** The values the commands set on a target. */
    public static final class Properties {
        /** The column the target is placed in; -1 until a command sets it (the project's own choice). */
        private int columnIndex = -1;

        public int getColumnIndex() {
            return columnIndex;
        }

        public void setColumnIndex(int columnIndex) {
            this.columnIndex = columnIndex;
        }
    }
}
