package app.document;

/**
 * ODF value-type names (meta:value-type) of custom document property types: 0 boolean, 1 date,
 * 2 double, 3 integer, 4 string. ODF has no integer type, so numbers of either kind are float.
 */
public final class OdfValueTypes {

    private OdfValueTypes() {
    }

    public static String getName(int type) {
        switch (type) {
            case 0:
                return "boolean";
            case 1:
                return "date";
            case 2:
            case 3:
                return "float";
            case 4:
                return "string";
            default:
                throw new IllegalArgumentException("Unknown property type " + type);
        }
    }
}
