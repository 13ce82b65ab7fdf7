package app.render;

import java.util.ArrayList;

/** The offsets at which the pieces of a content stream begin. */
public class OffsetTable {
    public final ArrayList<Integer> offsets = new ArrayList<>();
}
