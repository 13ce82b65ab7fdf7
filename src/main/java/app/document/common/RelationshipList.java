package app.document.common;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The relationships of one package part (or of the package itself), in document order; their
 * internal targets resolve against basePath, the source part's name.
 */
public final class RelationshipList implements Iterable<Relationship> {
    public final String basePath;
    private final ArrayList<Relationship> items = new ArrayList<>();

    public RelationshipList(String basePath) {
        this.basePath = basePath;
    }

    public void add(Relationship relationship) {
        items.add(relationship);
    }

    /** The first relationship of this type, or null. */
    public Relationship findByType(String type) {
        for (Relationship relationship : items) {
            if (relationship.type.equals(type)) {
                return relationship;
            }
        }
        return null;
    }

    @Override
    public Iterator<Relationship> iterator() {
        return items.iterator();
    }
}
