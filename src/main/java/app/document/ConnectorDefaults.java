package app.document;

import app.render.StringLookup;

/**
 * Completes a diagram connector algorithm's parameter store (ConnectorShape2.setLookup): every
 * connector parameter the layout left unset is put in with the default the connector takes for it
 * (ArrowOptions' initial values: begSty/endSty auto, dim 2D, connRout stra, begPts/endPts auto), so
 * the store names the connector's whole parameter set. Parameters already present are kept.
 */
public final class ConnectorDefaults {
    private ConnectorDefaults() {
    }

    public static void applyDefaults(StringLookup<String> store) {
        ArrowOptions defaults = new ArrowOptions();
        putIfAbsent(store, "begSty", FormatUtil.ARROW_STYLES.nameOf(defaults.beginStyle));
        putIfAbsent(store, "endSty", FormatUtil.ARROW_STYLES.nameOf(defaults.endStyle));
        putIfAbsent(store, "dim", FormatUtil.DIMENSIONS.nameOf(defaults.dimension));
        putIfAbsent(store, "connRout", FormatUtil.ROUTINGS.nameOf(defaults.connectorRouting));
        putIfAbsent(store, "begPts", ArrowOptions.POINT_NAMES.nameOf(defaults.beginPoints.get(0)));
        putIfAbsent(store, "endPts", ArrowOptions.POINT_NAMES.nameOf(defaults.endPoints.get(0)));
    }

    private static void putIfAbsent(StringLookup<String> store, String key, String value) {
        if (store.indexOf(key) < 0 && value != null) {
            store.put(key, value);
        }
    }
}
