package app.document;

/**
 * The fill flags a reader's options single out: XmlUtil's gradient conversion asks matches(fill)
 * to decide the shade mode and the order of the gradient stops. The flags are OfficeArt fill
 * style boolean properties (MS-ODRAW 2.3.7.43, ids 441-447), which the reader stores on the fill
 * as Boolean values under their own ids; a fill matches when one of the selected flags is set on
 * it. By default no flag is selected (the project's own choice: nothing in the tree selects one),
 * so no fill matches.
 */
public final class ParserOptionsFlags {

    /** The selected property ids, as bits 0-6 for ids 441-447. */
    private static volatile int selected;

    private ParserOptionsFlags() {
    }

    /** Selects or clears the fill boolean property id (441-447). */
    public static synchronized void select(int propertyId, boolean on) {
        if (propertyId < 441 || propertyId > 447) {
            throw new IllegalArgumentException("Not a fill style boolean property: " + propertyId);
        }
        int bit = 1 << (propertyId - 441);
        selected = on ? (selected | bit) : (selected & ~bit);
    }

    /** Whether one of the selected flags is set on fill. */
    public static boolean matches(FillFormat fill) {
        int bits = selected;
        for (int i = 0; bits != 0; i++, bits >>>= 1) {
            if ((bits & 1) != 0 && Boolean.TRUE.equals(fill.getProperty(441 + i))) {
                return true;
            }
        }
        return false;
    }
}
