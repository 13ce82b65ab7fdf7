package app.document;

import app.render.KeyedCollection;
import app.render.KeyedLookup;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The document's style table. Styles are held by style id (0x2fff means none), by state id (the
 * built-in kind; 0xffe marks a user style, which is not registered by state) and under each of
 * their comma-separated names. Root styles start from the default run and paragraph property sets.
 * Ids 0-9 are Normal and the nine headings, 10 Default Paragraph Font, 11 Normal Table and 12 No
 * List; other styles take the next free id from 15.
 */
public class ElementContext implements Iterable<ComputedStyle2> {
    public Document2 document;
    public final KeyedCollection<ComputedStyle2> byStyleId = new KeyedCollection<>();
    public final KeyedCollection<ComputedStyle2> byStateId = new KeyedCollection<>();
    public final KeyedLookup<String, ComputedStyle2> byName = new KeyedLookup<>();
    /** Each style's names joined by commas; built on demand and dropped when a name changes. */
    public HashMap<ComputedStyle2, String> nameCache;
    /** The document's default run properties (rPrDefault). */
    public DocProperties defaultRunFormat = new DocProperties();
    /** The document's default paragraph properties (pPrDefault). */
    public Block defaultParagraphFormat = new Block();
    /** The latent style table: defaults and exceptions for built-in styles not defined here. */
    public final LatentStyles latentStyles = new LatentStyles();

    public ElementContext(Document2 document) {
        this.document = document;
    }

    /** The state id of the built-in style that keeps a fixed style id, or -1. */
    public static int builtInStateFor(int styleId) {
        switch (styleId) {
            case 10:
                return 65;
            case 11:
                return 105;
            case 12:
                return 107;
            default:
                return styleId >= 0 && styleId <= 9 ? styleId : -1;
        }
    }

    /** The fixed style id of a built-in state, or -1 when it takes the next free id. */
    public static int fixedIdFor(int stateId) {
        switch (stateId) {
            case 65:
                return 10;
            case 105:
                return 11;
            case 107:
                return 12;
            default:
                return stateId >= 0 && stateId <= 9 ? stateId : -1;
        }
    }

    /** The name of a built-in state, or null for one this table cannot create. */
    public static String builtInName(int stateId) {
        if (stateId == 0) {
            return "Normal";
        }
        if (stateId >= 1 && stateId <= 9) {
            return "heading " + stateId;
        }
        switch (stateId) {
            case 65:
                return "Default Paragraph Font";
            case 85:
                return "Hyperlink";
            case 86:
                return "FollowedHyperlink";
            case 105:
                return "Normal Table";
            case 107:
                return "No List";
            default:
                return null;
        }
    }

    /** The built-in state named so (ignoring case), or -1. */
    public static int builtInStateNamed(String name) {
        if (name == null) {
            return -1;
        }
        for (int sti : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 65, 85, 86, 105, 107}) {
            if (builtInName(sti).equalsIgnoreCase(name)) {
                return sti;
            }
        }
        return -1;
    }

    /** 2 for character, 3 for table, 4 for list and 1 for paragraph styles. */
    public static int builtInType(int stateId) {
        switch (stateId) {
            case 65:
            case 85:
            case 86:
                return 2;
            case 105:
                return 3;
            case 107:
                return 4;
            default:
                return 1;
        }
    }

    /** The style with the id; missing and create set, a built-in with a fixed id is added. */
    public ComputedStyle2 getById(int styleId, boolean create) {
        int index = byStyleId.indexOfKey(styleId);
        if (index >= 0) {
            return byStyleId.valueAt(index);
        }
        int stateId = builtInStateFor(styleId);
        return create && stateId >= 0 ? addBuiltIn(stateId, styleId) : null;
    }

    /** The style with the id, else the one with fallbackId (0x2fff for none), else null. */
    public ComputedStyle2 lookupStyle(int styleId, int fallbackId) {
        ComputedStyle2 style = getById(styleId, false);
        return style == null && fallbackId != 0x2fff ? getById(fallbackId, false) : style;
    }

    /** The built-in style of the state; missing and create set, it is added when its name is known. */
    public ComputedStyle2 getBuiltIn(int stateId, boolean create) {
        int index = byStateId.indexOfKey(stateId);
        if (index >= 0) {
            return byStateId.valueAt(index);
        }
        if (!create || builtInName(stateId) == null) {
            return null;
        }
        int fixedId = fixedIdFor(stateId);
        return addBuiltIn(stateId, fixedId >= 0 ? fixedId : nextId());
    }

    public ComputedStyle2 getByName(String name) {
        return getByName(name, false);
    }

    /** The style registered under the name; missing, create set and the name a built-in's, that style. */
    public ComputedStyle2 getByName(String name, boolean create) {
        ComputedStyle2 style = byName.get(name);
        if (style != null || !create) {
            return style;
        }
        int stateId = builtInStateNamed(name);
        return stateId >= 0 ? getBuiltIn(stateId, true) : null;
    }

    /** This table's counterpart of another table's style: the same built-in, else a style of its type and name. */
    public ComputedStyle2 findMatching(ComputedStyle2 other) {
        if (other.hasCustomId()) {
            return getBuiltIn(other.stateId, false);
        }
        ComputedStyle2 style = getByName(other.styleName, false);
        return style != null && style.styleType == other.styleType ? style : null;
    }

    /** The first id from 15 that no style holds. */
    public int nextId() {
        int id = 15;
        while (byStyleId.indexOfKey(id) >= 0) {
            id++;
        }
        return id;
    }

    /** Registers the style by id, by state (unless a user style) and under each of its names. */
    public ComputedStyle2 add(ComputedStyle2 style) {
        style.registry = this;
        byStyleId.set(style.styleId, style);
        if (style.hasCustomId()) {
            byStateId.set(style.stateId, style);
        }
        if (style.styleName != null) {
            for (String name : style.styleName.split(",")) {
                if (name.length() != 0) {
                    byName.put(name, style);
                }
            }
        }
        nameCache = null;
        return style;
    }

    /** Registers the style as add does, and under each alias too; aliases may be null. */
    public ComputedStyle2 add(ComputedStyle2 style, String[] aliases) {
        add(style);
        if (aliases != null) {
            for (String alias : aliases) {
                if (alias != null && alias.length() != 0 && byName.indexOf(alias) < 0) {
                    byName.put(alias, style);
                }
            }
        }
        return style;
    }

    /** Adds a user style of the type under the name, with the next free id. */
    public ComputedStyle2 add(int type, String name) {
        return add(ComputedStyle2.create(type, nextId(), 0xffe, name));
    }

    private ComputedStyle2 addBuiltIn(int stateId, int styleId) {
        int type = builtInType(stateId);
        ComputedStyle2 style = ComputedStyle2.create(type, styleId, stateId, builtInName(stateId));
        if (type == 1 && styleId != 0) {
            style.parentId = 0;
        }
        if (type == 1 && stateId >= 1 && stateId <= 9) {
            style.nextId = 0;
        }
        return add(style);
    }

    /** Drops every name that points at the style. */
    public void removeFromNames(ComputedStyle2 style) {
        for (int i = byName.count - 1; i >= 0; i--) {
            if (byName.valueAt(i) == style) {
                byName.removeAt(i);
            }
        }
        nameCache = null;
    }

    /** The style's own name when primaryOnly is set, else every name it is registered under, comma-joined. */
    public String getNameFor(ComputedStyle2 style, boolean primaryOnly) {
        if (primaryOnly) {
            return style.styleName;
        }
        if (nameCache == null) {
            nameCache = new HashMap<>();
            for (Map.Entry<String, ComputedStyle2> entry : byName) {
                String names = nameCache.get(entry.getValue());
                nameCache.put(entry.getValue(), names == null ? entry.getKey() : names + "," + entry.getKey());
            }
        }
        String names = nameCache.get(style);
        return names != null ? names : style.styleName;
    }

    /** The styles in the order of their ids. */
    @Override
    public Iterator<ComputedStyle2> iterator() {
        ArrayList<ComputedStyle2> styles = new ArrayList<>(byStyleId.size());
        for (int i = 0; i < byStyleId.size(); i++) {
            styles.add(byStyleId.valueAt(i));
        }
        return styles.iterator();
    }
}
