package app.document;

/**
 * The relationship types a WordprocessingML package is read and written by, in the form of the
 * compliance it is read or saved in (level 2 strict, else transitional): the main document's type, its parts' types by
 * kind (RelationshipTypes' kinds), the footnotes', endnotes', images' and OLE objects' types. The
 * readers open a part as the part that the main document's (or the package's) relationship of that
 * type points to; the writers relate the parts they make by them.
 */
public final class StyleSheet {
    public final boolean strict;

    /** The table for the compliance level a NestingState reports (getState()). */
    public StyleSheet(int level) {
        this.strict = level == 2;
    }

    /** The relationship type of kind: 1 core, 2 extended, 3 custom properties, 6 styles, 7 numbering, ... */
    public String getRelationshipId(int kind) {
        return RelationshipTypes.get(kind, strict);
    }

    /** The relationship type of the main document part, which the package's own relationships name. */
    public String getPartName() {
        return RelationshipTypes.get(0, strict);
    }

    public String getFootnotesPath() {
        return RelationshipTypes.office("footnotes", strict);
    }

    public String getEndnotesPath() {
        return RelationshipTypes.office("endnotes", strict);
    }

    public String image() {
        return RelationshipTypes.office("image", strict);
    }

    public String oleObject() {
        return RelationshipTypes.office("oleObject", strict);
    }
}
