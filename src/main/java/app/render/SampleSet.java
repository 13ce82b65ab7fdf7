package app.render;

import java.util.ArrayList;

/**
 * The samples of one ink trace: a channel array (by position in the trace format), the number of
 * samples, and the layout that maps channel codes to positions.
 */
public class SampleSet {
    public final Layout layout;
    public final Object[] channels;
    public int count;

    public SampleSet(Layout layout, Object[] channels, int count) {
        this.layout = layout;
        this.channels = channels;
        this.count = count;
    }

    /** Where each channel sits in a trace: its code by position, the channel definitions and properties. */
    public static final class Layout {
        public final int[] codes;
        public final Source source;
        public final PropertyValue[] properties;

        public Layout(int[] codes, ArrayList<Object> definitions, PropertyValue[] properties) {
            this.codes = codes;
            this.source = new Source(definitions);
            this.properties = properties;
        }

        /** The position of the channel with this code, or -1 when the trace has none. */
        public int indexOf(int code) {
            for (int i = 0; i < codes.length; i++) {
                if (codes[i] == code) {
                    return i;
                }
            }
            return -1;
        }

        /** The property (such as the resolution) of the channel at a position, or null. */
        public PropertyValue propertyAt(int position) {
            return position >= 0 && position < properties.length ? properties[position] : null;
        }
    }

    /** The trace format the layout was read from. */
    public static final class Source {
        public final Table table;

        Source(ArrayList<Object> definitions) {
            this.table = new Table(definitions);
        }
    }

    /** The channel definitions by position. */
    public static final class Table {
        public final ArrayList<Object> entries;

        Table(ArrayList<Object> entries) {
            this.entries = entries;
        }
    }
}
