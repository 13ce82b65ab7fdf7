package app.render;

import java.util.ArrayList;

/** The triangles of a gouraud-shaded mesh. */
public class TripleCollector {
    public final ArrayList<SampleTriple> items;

    public TripleCollector(int capacity) {
        this.items = new ArrayList<>(capacity);
    }
}
