package app.document;

import java.util.HashSet;

/**
 * Mends the style links a DOCX read can leave broken, once every style is read (DocxBodyReader):
 * a basedOn or next link to the style itself or to a style id the document does not hold is reset
 * to unset (0x2fff), and a basedOn chain that comes back to the style is cut at the style, so the
 * recursive property walks over getParentStyle always end.
 */
public final class StyleFixer {
    private StyleFixer() {
    }

    public static void fix(ComputedStyle2 style) {
        style.clearDefaults();
        ElementContext registry = style.registry;
        if (registry == null) {
            return;
        }
        if (style.parentId != 0x2fff && registry.getById(style.parentId, false) == null) {
            style.parentId = 0x2fff;
        }
        if (style.nextId != 0x2fff && registry.getById(style.nextId, false) == null) {
            style.nextId = 0x2fff;
        }
        HashSet<ComputedStyle2> seen = new HashSet<>();
        seen.add(style);
        for (ComputedStyle2 parent = style.getParentStyle(); parent != null; parent = parent.getParentStyle()) {
            if (parent == style) {
                // The chain comes back to this style; the loop is cut here.
                style.parentId = 0x2fff;
                return;
            }
            if (!seen.add(parent)) {
                // A loop above this style; it is cut when the fix reaches a style in it.
                return;
            }
        }
    }
}
