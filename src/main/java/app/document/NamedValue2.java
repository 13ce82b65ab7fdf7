/*
 * Holds a required name with an index and a depth; a null name throws NullPointerException at
 * construction.
 */
package app.document;

import app.render.MathUtil;

public final class NamedValue2 {
    public String name;
    public int index;
    public int depth;

    public NamedValue2(String name, int index, int depth) {
        java.util.Objects.requireNonNull(name, "name");
        this.name = name;
        this.index = index;
        this.depth = depth;
    }
}
