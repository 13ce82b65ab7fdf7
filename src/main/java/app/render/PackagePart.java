package app.render;

import app.document.common.PartLookup;
import app.document.common.Relationship;
import app.document.common.RelationshipList;

/**
 * One part of an OPC package (a DOCX, say): its name (such as "/word/document.xml"), content type,
 * bytes and its own relationships, whose targets are relative to the part's name.
 */
public class PackagePart {
    public String name;
    public String contentType;
    public ByteSink stream = new ByteSink();
    public RelationshipList relations;

    public PackagePart(String name, String contentType) {
        this.name = name;
        this.contentType = contentType;
        this.relations = new RelationshipList(name);
    }

    /** The bytes, read from the start. */
    public final ByteSink getStream() {
        stream.setPosition(0L);
        return stream;
    }

    /** The extension of the part name without the dot, lower case: "xml" for "/word/a.XML". */
    public final String getExtension() {
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        return dot > slash ? name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT) : "";
    }

    /** The part name that a relationship of this part points to. */
    public final String resolveTargetName(Relationship relationship) {
        return PartLookup.resolve(name, relationship.target);
    }

    /** The part name that the relationship with this id points to, or null when there is none. */
    public final String getRelationshipTarget(String id) {
        Relationship relationship = relations.findById(id);
        return relationship == null ? null : resolveTargetName(relationship);
    }
}
