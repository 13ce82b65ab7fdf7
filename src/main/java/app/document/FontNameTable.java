/*
 * Holds a static table of known font names, indexed 0 to 35 and filled once by the static
 * initializer, and checks a document's runs against it. `hasUnmappedFont` walks every run whose
 * font is set, reads each font property listed in DocProperties.fontKeys, and returns true at the
 * first name the table cannot find. An empty run list, or runs with no font set, yield false.
 */
package app.document;

import app.render.NamedValueMap;
import java.util.ArrayList;
import java.util.Iterator;

public final class FontNameTable {
    /**
     * Shared by every caller; entries are added only in the static block below.
     */
    public static NamedValueMap fontNames = new NamedValueMap(true);

    // True when a run sets a font that is not in the known font table.
    public static boolean hasUnmappedFont(FontSource styles) {
        // The runs collection is cast to ArrayList, so items() must return one or a
        // ClassCastException is raised.
        Iterator iterator = ((ArrayList) styles.getRuns().items()).iterator();
        while (iterator.hasNext()) {
            RunInfo style = (RunInfo) iterator.next();
            // Runs without a font set are skipped without reading their properties.
            if (style.isFontSet()) {
                PropertyMap props = style.getProps();
                int[] fontKeys = DocProperties.fontKeys;
                int length = fontKeys.length;
                for (int i = 0; i < length; i++) {
                    int keyId = fontKeys[i];
                    // Only font keys actually present on the run are checked, so a run setting
                    // just one key is judged by that one name.
                    if (props.hasProperty(keyId)) {
                        FontName fontName = (FontName) props.getProperty(keyId);
                        // Integer.MIN_VALUE is the not-found result of indexOf, so it is the only
                        // test for an unknown name.
                        if (fontNames.indexOf(fontName.getName()) == Integer.MIN_VALUE) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    static {
        // Lookups match on the name text; the indices run 0 to 35 in insertion order.
        fontNames.put(0, "Times New Roman");
        fontNames.put(1, "Arial");
        fontNames.put(2, "Courier New");
        fontNames.put(3, "Symbol");
        fontNames.put(4, "Helvetica");
        fontNames.put(5, "Courier");
        fontNames.put(6, "Tms Rmn");
        fontNames.put(7, "Helv");
        fontNames.put(8, "New York");
        fontNames.put(9, "System");
        fontNames.put(10, "Wingdings");
        fontNames.put(11, "MS Mincho");
        fontNames.put(12, "Batang");
        fontNames.put(13, "SimSun");
        fontNames.put(14, "PMingLiU");
        fontNames.put(15, "MS Gothic");
        fontNames.put(16, "Dotum");
        fontNames.put(17, "SimHei");
        fontNames.put(18, "MingLiU");
        fontNames.put(19, "Mincho");
        fontNames.put(20, "Gulim");
        fontNames.put(21, "Century");
        fontNames.put(22, "Angsana New");
        fontNames.put(23, "Cordia New");
        fontNames.put(24, "Mangal");
        fontNames.put(25, "Latha");
        fontNames.put(26, "Sylfaen");
        fontNames.put(27, "Vrinda");
        fontNames.put(28, "Raavi");
        fontNames.put(29, "Shruti");
        fontNames.put(30, "Sendnya");
        fontNames.put(31, "Gautami");
        fontNames.put(32, "Tunga");
        fontNames.put(33, "Estrangelo Edessa");
        fontNames.put(34, "Arial Unicode MS");
        fontNames.put(35, "Tahoma");
    }
}
