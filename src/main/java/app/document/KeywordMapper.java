/*
 * directionCode maps lookup index 0 to 1, index 1 to 2 and anything else to 0. createIterator
 * throws a NullPointerException through throw null when the field's root has no source, and
 * otherwise wraps the field in a NoOpHandler2.
 */
package app.document;

import app.render.Key;

public final class KeywordMapper {
    public static int directionCode(String value) {
        int a = directionKeywords.lookup(value);
        if (a != 0) {
            if (a != 1)
                return 0;
            return 2;
        }
        return 1;
    }

    public static LoadResult createIterator(FieldState field) {
        if (field.state.handle.getRoot().getSource() == null) {
            throw null;
        } else {
                return new NoOpHandler2(field);
        }
    }

    public static final Key directionKeywords = new Key("\\o", "\\d");
}
