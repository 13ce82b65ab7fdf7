package app.document;

/**
 * Gives a style read from a Word XML styles part its name and its identifiers before it is added
 * to the document's style table: the built-in state (ElementContext's built-in names, 4094 for a
 * user style) and a style id that no registered style holds.
 */
public final class StyleNameResolver {

    private StyleNameResolver() {
    }

    /**
     * Names the style. A style marked custom, or whose name is a built-in name of another style
     * type, is a user style (state 4094); a built-in already in the table gives the style read its
     * id, so that adding the style replaces it. When the name
     * is held by a registered style of another type, replace drops that style's hold on the name;
     * without replace the new style takes the first free name made of the name and a number
     * ("Note1", "Note2"...), as ParagraphConverter2 does. With assignId the style gets the id of
     * the built-in it replaces, else the fixed id of its built-in when that id is free, else the
     * next free id.
     */
    public static void assign(String name, ElementContext styles, boolean custom, boolean replace,
            boolean assignId, ComputedStyle2 style) {
        int stateId = custom ? 4094 : StyleIdentifiers.identifierFromName(name);
        if (stateId != 4094 && ElementContext.builtInType(stateId) != style.styleType) {
            stateId = 4094;
        }
        // A built-in the table made before the styles part was read is replaced by the one read.
        ComputedStyle2 builtIn = stateId != 4094 ? styles.getBuiltIn(stateId, false) : null;
        String finalName = name;
        ComputedStyle2 existing = styles.getByName(name, false);
        if (existing != null && existing != style && existing.styleType != style.styleType) {
            if (replace) {
                styles.removeFromNames(existing);
            } else {
                int i = 1;
                while (existing != null && existing.styleType != style.styleType) {
                    finalName = name + i;
                    i++;
                    existing = styles.getByName(finalName, false);
                }
            }
        }
        style.styleName = finalName;
        style.stateId = stateId;
        if (assignId) {
            if (builtIn != null && builtIn != style) {
                style.styleId = builtIn.styleId;
            } else {
                int fixedId = stateId != 4094 ? ElementContext.fixedIdFor(stateId) : -1;
                style.styleId = fixedId >= 0 && styles.getById(fixedId, false) == null ? fixedId : styles.nextId();
            }
            style.previousId = style.styleId;
        }
    }
}
