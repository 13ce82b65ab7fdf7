package office.core.model;

import app.render.NamedValueMap;

/**
 * Name tables of a web extension part: the store a reference's add-in comes from (storeType) and
 * the kind of a binding's data (type). Codes follow the order of the names; names are lower case.
 */
public final class ChartTypes {
    public static final NamedValueMap TYPES = table("omex", "spcatalog", "spapp", "exchange", "filesystem",
            "registry", "excatalog");
    public static final NamedValueMap BINDING_TYPES = table("matrix", "table", "text");

    private static NamedValueMap table(String... names) {
        NamedValueMap map = new NamedValueMap(false);
        for (int i = 0; i < names.length; i++) {
            map.add(names[i], i);
        }
        return map;
    }
}
