package office.core.model;

import java.net.URI;
import java.util.ArrayDeque;
import java.util.HashMap;
import office.core.model.util.PartEntry2;

/**
 * The parts of a document package by name. open hands out a reader of a part and close ends the
 * last one opened; reader() is the part being read.
 */
public class DocumentParts {
    public final HashMap<String, PartEntry2> parts = new HashMap<>();
    public Object options;
    private final ArrayDeque<PartReader> opened = new ArrayDeque<>();

    public final void add(PartEntry2 part) {
        parts.put(part.name, part);
    }

    public final PartReader open(String name) {
        PartEntry2 part = parts.get(name);
        if (part == null) {
            throw new IllegalArgumentException("No part " + name);
        }
        PartReader reader = new PartReader(part, this, 0, options);
        opened.push(reader);
        return reader;
    }

    public final PartReader reader() {
        return opened.peek();
    }

    public final void close() {
        opened.pop();
    }

    /** The part a relationship of from points at (its target taken relative to from), or null. */
    public final PartEntry2 related(PartEntry2 from, String relId) {
        String target = relId == null ? null : from.rels.get(relId);
        if (target == null) {
            return null;
        }
        String name = URI.create("/" + from.name).resolve(target).getPath();
        return parts.get(name.substring(1));
    }
}
