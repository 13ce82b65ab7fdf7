package app.document;

import app.render.StringUtil;
import java.util.HashMap;

/**
 * Reads a DrawingML theme (a:theme) into a ThemePart: its name, part and namespace, the colour
 * scheme and the heading and body fonts of the font scheme. The theme becomes the reader's
 * document's theme.
 */
final class ThemeReader {

    /** The colour scheme's slots in ThemePart's (ThemeColors') numbering: dk1 is 0, folHlink 11. */
    private static final String[] COLOR_SLOTS = {
        "dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3", "accent4", "accent5", "accent6",
        "hlink", "folHlink",
    };

    private ThemeReader() {
    }

    /**
     * Reads the theme part the main document relates to; without one, the theme the current reader
     * stands on (ThemeLoader pushes the default theme's stream so). Null when there is neither.
     */
    static ThemePart read(DocxBodyReader reader) {
        XmlReader opened = reader.openRelationship(
                RelationshipTypes.office("theme", reader.getStyleSheet().strict));
        XmlReader xml = opened != null ? opened : reader.currentReader;
        try {
            if (xml == null || !"theme".equals(xml.getLocalName())) {
                return null;
            }
            Document2 document = reader.getDocument();
            ThemePart theme = new ThemePart();
            theme.part = xml.pkg;
            if (StringUtil.hasText(xml.getNamespace())) {
                theme.namespace = xml.getNamespace();
            }
            theme.name = xml.getAttribute("name", theme.name);
            while (xml.readChild("theme")) {
                if ("themeElements".equals(xml.getLocalName())) {
                    readElements(xml, theme, reader.nestingState);
                } else {
                    xml.skip();
                }
            }
            theme.owner = document;
            theme.document = document;
            document.documentProperties = theme;
            return theme;
        } finally {
            if (opened != null) {
                reader.popReader();
            }
        }
    }

    private static void readElements(XmlReader xml, ThemePart theme, NestingState state) {
        while (xml.readChild("themeElements")) {
            String name = xml.getLocalName();
            if ("clrScheme".equals(name)) {
                while (xml.readChild("clrScheme")) {
                    int slot = slotOf(xml.getLocalName());
                    if (slot < 0) {
                        xml.skip();
                        continue;
                    }
                    FormulaPart color = ColorParser3.parseColorList(xml, state);
                    if (color != null) {
                        theme.setColor(slot, color);
                    }
                }
            } else if ("fontScheme".equals(name)) {
                while (xml.readChild("fontScheme")) {
                    String group = xml.getLocalName();
                    if ("majorFont".equals(group)) {
                        readFonts(xml, group, theme.majorFonts);
                    } else if ("minorFont".equals(group)) {
                        readFonts(xml, group, theme.minorFonts);
                    } else {
                        xml.skip();
                    }
                }
            } else {
                xml.skip();
            }
        }
    }

    /** The latin, cs and ea typefaces under FontName's script slots 1, 2 and 3; empty ones are left out. */
    private static void readFonts(XmlReader xml, String group, HashMap<Integer, String> fonts) {
        while (xml.readChild(group)) {
            String name = xml.getLocalName();
            int script = "latin".equals(name) ? ThemePart.LATIN : "cs".equals(name) ? 2 : "ea".equals(name) ? 3 : 0;
            String typeface = xml.getAttribute("typeface", null);
            if (script != 0 && StringUtil.hasText(typeface)) {
                fonts.put(script, typeface);
            }
            xml.skip();
        }
    }

    private static int slotOf(String name) {
        for (int i = 0; i < COLOR_SLOTS.length; i++) {
            if (COLOR_SLOTS[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
