package app.document;

import java.util.ArrayList;

/**
 * The axes bound to a chart group, in the order they were bound.
 */
public class AxisList extends ArrayList<Axis> {

    /** The axis at index, or null when index is out of range (-1 stands for no axis). */
    public final Axis byIndex(int index) {
        return index >= 0 && index < size() ? get(index) : null;
    }
}
