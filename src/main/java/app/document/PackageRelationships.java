/*
 * Turns a package's relationship list into Attributes entries in a RelationshipSink, skipping the
 * types in SKIPPED_TYPES. Each internal target is looked up as a part, and its content type and
 * bytes are read. The part's own relationships are then followed recursively, with the part's name
 * as the base path. Nested entries reach output.entries before their parent, because the caller
 * appends the parent only after readRelationship returns it.
 */
package app.document;

import app.render.PackagePart;
import app.render.MathUtil;
import app.render.OrderedSet;
import app.document.common.PartLookup;
import app.document.common.Relationship;
import app.document.common.RelationshipList;
import app.render.ImageCodec;

public final class PackageRelationships {

    public static OrderedSet<String> SKIPPED_TYPES;

    /**
     * Only this top-level list is filtered by SKIPPED_TYPES; relationships reached through parts
     * are read whatever their type.
     */
    public static void readRelationships(RelationshipList relationships, PartLookup lookup, RelationshipSink output) {
        for (Relationship rel : relationships) {
            if (!SKIPPED_TYPES.contains(rel.type)) {
                Attributes entry = readRelationship(rel, relationships.basePath, lookup, output);
                if (entry != null) {
                    MathUtil.addItem(output.entries, entry);
                }
            }
        }
    }

    public static Attributes readRelationship(Relationship rel, String base, PartLookup lookup, RelationshipSink output) {
        Attributes attrs = new Attributes();
        attrs.alias = rel.id;
        String relType = rel.type;
        java.util.Objects.requireNonNull(relType, "relationshipType");
        attrs.label = relType;
        // An external relationship keeps its raw target as the name and gets no content type, data
        // or child entries.
        attrs.enabled = rel.external;
        if (attrs.enabled) {
            attrs.setName(rel.target);
        } else {
            // A target that resolves to no part yields null, so this entry and everything below it
            // are dropped without error.
            PackagePart part = lookup.find(PartLookup.resolve(base, rel.target));
            if (part == null) {
                return null;
            }
            attrs.setName(part.name);
            String ct = part.contentType;
            java.util.Objects.requireNonNull(ct, "contentType");
            attrs.description = ct;
            byte[] bytes = ImageCodec.toByteArray(part.stream);
            java.util.Objects.requireNonNull(bytes, "data");
            attrs.data = bytes;
            if (part.relations != null) {
                for (Relationship child : part.relations) {
                    Attributes childAttrs = readRelationship(child, attrs.name, lookup, output);
                    if (childAttrs != null) {
                        MathUtil.addItem(output.entries, childAttrs);
                    }
                }
            }
        }
        // tag records the base path that the target was resolved against.
        attrs.tag = base;
        return attrs;
    }

    static {
        // Each listed type is added in both forms that RelationshipTypes.get gives, once with
        // false and once with true.
        OrderedSet<String> skipped = new OrderedSet<>();
        skipped.add(RelationshipTypes.get(0, false));
        skipped.add(RelationshipTypes.get(1, false));
        skipped.add(RelationshipTypes.get(3, false));
        skipped.add(RelationshipTypes.get(2, false));
        skipped.add("http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");
        skipped.add(RelationshipTypes.get(4, false));
        skipped.add(RelationshipTypes.get(56, false));
        skipped.add(RelationshipTypes.get(0, true));
        skipped.add(RelationshipTypes.get(1, true));
        skipped.add(RelationshipTypes.get(3, true));
        skipped.add(RelationshipTypes.get(2, true));
        skipped.add("http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");
        skipped.add(RelationshipTypes.get(4, true));
        skipped.add(RelationshipTypes.get(56, true));
        SKIPPED_TYPES = skipped;
    }
}
