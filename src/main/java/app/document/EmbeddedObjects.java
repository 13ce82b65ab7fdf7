package app.document;

import app.render.PackagePart;
import app.render.StringUtil;

/**
 * Resolves a chart's reference to an embedded part (ChartSpaceReader, c:userShapes r:id): the
 * package part the relationship id names in the part being read, or null for an empty id or one
 * that names no part. The referenced part itself is read later through its relationship type
 * (UserShapesReader).
 */
public final class EmbeddedObjects {
    private EmbeddedObjects() {
    }

    public static PackagePart read(DocxBodyReader reader, String relationshipId) {
        if (!StringUtil.isNotEmpty(relationshipId)) {
            return null;
        }
        return reader.findPartContent(relationshipId);
    }
}
