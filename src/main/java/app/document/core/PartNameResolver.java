package app.document.core;

import app.common.Holder;
import app.document.common.PartLookup;
import app.document.common.Relationship;
import app.document.common.RelationshipList;
import app.render.PackagePart;
import java.util.LinkedHashMap;

/**
 * The parts of an OPC package being written, by name, with the package's own relationships
 * ("/_rels/.rels"). New parts are registered here and linked from the part (or the package) that
 * refers to them; part names are absolute ("/word/media/image1.png") and relationship targets
 * relative to the source part. {@link app.render.PartIndex} adds how the package is written out.
 */
public class PartNameResolver {

    /** The parts written so far, by part name, in the order they were added. */
    public static final class PartStore {
        public final LinkedHashMap<String, PackagePart> partsByName = new LinkedHashMap<>();
    }

    public final PartStore partStore = new PartStore();
    public final RelationshipList rootRelations = new RelationshipList("/");

    /** The part with this name, or null when the package has none yet. */
    public PackagePart findPart(String name) {
        return name == null ? null : partStore.partsByName.get(name);
    }

    /**
     * The part that the first relationship of this type points to, from the source part or, when
     * source is null, from the package. Null when there is none or its target is external.
     */
    public PackagePart getRelatedPart(PackagePart source, String relationshipType) {
        RelationshipList relations = source == null ? rootRelations : source.relations;
        Relationship relationship = relations.findByType(relationshipType);
        if (relationship == null || relationship.external)
            return null;
        return findPart(PartLookup.resolve(source == null ? "/" : source.name, relationship.target));
    }

    /**
     * Adds a part of this content type, named relative to the source part, and a relationship of
     * the given type to it from the source part (or from the package when source is null). The
     * relationship id goes to outRelationshipId when one is given.
     */
    public PackagePart createPart(PackagePart source, String partName, String contentType,
            String relationshipType, Holder<String> outRelationshipId) {
        String name = resolve(source == null ? "/" : source.name, partName);
        PackagePart part = new PackagePart(name, contentType);
        partStore.partsByName.put(name, part);
        RelationshipList relations = source == null ? rootRelations : source.relations;
        String id = relations.getOrAddRelationship(relationshipType,
                makeRelative(source == null ? "/" : source.name, name), false);
        if (outRelationshipId != null)
            outRelationshipId.value = id;
        return part;
    }

    /** As createPart, for a caller that does not need the relationship id. */
    public PackagePart createRelatedPart(PackagePart source, String partName, String contentType,
            String relationshipType) {
        return createPart(source, partName, contentType, relationshipType, null);
    }

    /** The part name that a name read from the base part stands for (absolute names stay). */
    public static String resolve(String basePartName, String name) {
        return PartLookup.resolve(basePartName, name);
    }

    /**
     * The relationship target that leads from the source part to the target part: "media/a.png"
     * from "/word/document.xml" to "/word/media/a.png", "../media/a.png" from
     * "/word/charts/chart1.xml".
     */
    public static String makeRelative(String sourcePartName, String targetPartName) {
        String target = PartLookup.resolve("/", targetPartName);
        int slash = sourcePartName == null ? -1 : sourcePartName.lastIndexOf('/');
        String folder = slash >= 0 ? sourcePartName.substring(0, slash + 1) : "/";
        String[] from = folder.substring(1).isEmpty() ? new String[0] : folder.substring(1).split("/");
        String[] to = target.substring(1).split("/");
        int common = 0;
        while (common < from.length && common < to.length - 1 && from[common].equals(to[common]))
            common++;
        StringBuilder relative = new StringBuilder();
        for (int i = common; i < from.length; i++)
            relative.append("../");
        for (int i = common; i < to.length; i++) {
            if (i > common)
                relative.append('/');
            relative.append(to[i]);
        }
        return relative.toString();
    }
}
