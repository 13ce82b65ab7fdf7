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

    public Relationship add(String id, String type, String target, boolean external) {
        Relationship relationship = new Relationship(id, type, target, external);
        items.add(relationship);
        return relationship;
    }

    /**
     * The id of the relationship of this type to this target, added with the next free "rIdN" id
     * when there is none yet.
     */
    public String getOrAddRelationship(String type, String target, boolean external) {
        for (Relationship relationship : items) {
            if (relationship.type.equals(type) && relationship.target.equals(target) && relationship.external == external) {
                return relationship.id;
            }
        }
        int n = items.size() + 1;
        while (findById("rId" + n) != null) {
            n++;
        }
        return add("rId" + n, type, target, external).id;
    }

    public Relationship findById(String id) {
        for (Relationship relationship : items) {
            if (relationship.id.equals(id)) {
                return relationship;
            }
        }
        return null;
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
