package app.render;

import app.document.common.PartLookup;
import app.document.common.Relationship;
import app.document.common.RelationshipList;
import java.util.HashMap;

/**
 * Reads the parts of an OPC package (a zip or a flat XML package) on demand. A subclass reads a
 * part's bytes and relationships from its source in {@link #loadPart}; the parts read are kept by
 * name, and relationships lead from the package or from a part to the parts they name.
 */
public abstract class PackageReader {
    /** The package's own relationships (those of "/_rels/.rels"). */
    public final RelationshipList relationships = new RelationshipList("/");
    private final HashMap<String, PackagePart> parts = new HashMap<>();
    /** Finds a part by name, reading it from the source the first time. */
    public final PartLookup partMap = this::getPart;

    /** Reads the named part from the source; null when the package has no such part. */
    public abstract PackagePart loadPart(String name);

    /** The named part, read once and then kept; null when the package has none. */
    public final PackagePart getPart(String name) {
        if (name == null) {
            return null;
        }
        PackagePart part = parts.get(name);
        if (part == null && !parts.containsKey(name)) {
            part = loadPart(name);
            parts.put(name, part);
        }
        return part;
    }

    /**
     * The part that the first relationship of this type points to: from the package itself when
     * via is null, else from the part that the package relationship via points to. Null when
     * there is none or the target is outside the package.
     */
    public final PackagePart getRelatedPart(Relationship via, String type) {
        PackagePart source = via == null ? null : getPart(PartLookup.resolve("/", via.target));
        if (via != null && source == null) {
            return null;
        }
        RelationshipList list = source == null ? relationships : source.relations;
        Relationship relationship = list == null ? null : list.findByType(type);
        if (relationship == null || relationship.external) {
            return null;
        }
        return getPart(PartLookup.resolve(source == null ? "/" : source.name, relationship.target));
    }

    /** The part that the source part's relationship with this id points to; null when there is none. */
    public final PackagePart resolveRelationship(PackagePart source, String id) {
        Relationship relationship = source == null || source.relations == null ? null : source.relations.findById(id);
        if (relationship == null || relationship.external) {
            return null;
        }
        return getPart(PartLookup.resolve(source.name, relationship.target));
    }
}
