/*
 * Turns parsed style rules into document styles for paragraph and run formatting. convert first
 * gathers the rules for p and span into the shared normalStyle, bodyStyle and headingStyle, then
 * creates heading styles and class-based styles. resolveStyle later picks or creates the style for
 * the node the source is currently on. createStyle and getNamedStyle both reuse a style they find,
 * run configureStyle only on a style they have just made, and then layer the given rules onto it
 * through applyStyle.
 */
package app.document;

import app.util.CommonUtils;
import app.render.Color2;
import app.render.Key;
import app.render.NameMap;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;

public final class ParagraphConverter2 extends BaseConverter {
    /**
     * Positions in this key are used as numbers elsewhere: 0 p, 1 span, 2 to 7 h1 to h6, 8 a, 9
     * em, 10 strong. headingLevel and resolveStyle depend on this order.
     */
    public static final Key BLOCK_TAGS = new Key("p", "span", "h1", "h2", "h3", "h4", "h5", "h6", "a", "em", "strong");
    /**
     * Holds the block rules taken from every p selector; configureStyle merges it into each new
     * type 1 style that is not in a small state.
     */
    public Block normalStyle = new Block();
    /**
     * Holds the run rules from p selectors, merged together with normalStyle into new type 1
     * styles.
     */
    public DocProperties bodyStyle = new DocProperties();
    /**
     * Holds the run rules from span selectors, merged into new type 2 styles that are not in a
     * small state.
     */
    public DocProperties headingStyle = new DocProperties();
    /**
     * Maps a lowercased class name to the style name chosen for it as a type 1 style, so later
     * lookups skip the search for a free name.
     */
    public NameMap styleIdsByName = new NameMap();
    /**
     * Works like styleIdsByName but for type 2 styles, so one class name can map to two different
     * style names.
     */
    public NameMap styleIdsByNameAlt = new NameMap();

    /**
     * Runs two passes over source.paragraphs. The first must finish before the second starts. The
     * second creates styles, and configureStyle copies normalStyle, bodyStyle and headingStyle
     * into a style only when it is created, so every p and span rule has to be gathered
     * beforehand.
     */
    @Override
    public final void convert() {
        for (StyleRule pendingBox : this.source.paragraphs) {
            for (Selector selector : pendingBox.selectors) {
                Selector selector2 = selector;
                ElementNameMatcher cast = ElementNameMatcher.class.isInstance(selector2) ? (ElementNameMatcher) selector2 : null;
                if (cast != null) {
                    // A p rule feeds normalStyle here and bodyStyle through case 0 below.
                    if ("p".equals(cast.name)) {
                        this.blockApplier.applyRules(new BlockFormat(this.normalStyle, this.document.styles), pendingBox.style);
                    }
                    switch (BLOCK_TAGS.indexOf(cast.name)) {
                        case 0:
                            this.runApplier.apply(new ShapeFormatting(this.bodyStyle, this.document), 1, pendingBox.style);
                            break;
                        case 1:
                            this.runApplier.apply(new ShapeFormatting(this.headingStyle, this.document), 2, pendingBox.style);
                            break;
                    }
                }
            }
        }
        for (StyleRule pendingBox2 : this.source.paragraphs) {
            for (Selector selector3 : pendingBox2.selectors) {
                Selector selector4 = selector3;
                ElementNameMatcher cast2 = ElementNameMatcher.class.isInstance(selector4) ? (ElementNameMatcher) selector4 : null;
                if (cast2 != null) {
                    // For h1 to h6 this gives 1 to 6, and that level is passed straight on as the
                    // style id. Other element names, such as p or span, create nothing in this
                    // pass.
                    int headingLevel = headingLevel(cast2.name);
                    if (headingLevel != 12287) {
                        createStyle(headingLevel, pendingBox2.style);
                    }
                } else {
                    ClassSelector cast3 = ClassSelector.class.isInstance(selector4) ? (ClassSelector) selector4 : null;
                    if (cast3 != null) {
                        // A bare class selector always makes or extends a type 1 style.
                        getNamedStyle(cast3.className, 1, pendingBox2.style);
                    } else {
                        CombinedKey cast4 = CombinedKey.class.isInstance(selector4) ? (CombinedKey) selector4 : null;
                        if (cast4 != null) {
                            ElementNameMatcher cast5 = ElementNameMatcher.class.isInstance(cast4.first) ? (ElementNameMatcher) cast4.first : null;
                            ClassSelector cast6 = ClassSelector.class.isInstance(cast4.second) ? (ClassSelector) cast4.second : null;
                            // Only an element followed by a class counts. span.x yields a type 2
                            // style for x, any other element such as p.x yields a type 1 style,
                            // and every other combination is ignored.
                            if (!(cast5 == null || cast6 == null)) {
                                getNamedStyle(cast6.className, "span".equals(cast5.name) ? 2 : 1, pendingBox2.style);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final ComputedStyle2 defaultStyle() {
        return null;
    }

    /**
     * Import type 1 resolves a paragraph style and type 2 a run style for source.currentNode();
     * any other type returns null.
     */
    @Override
    public final ComputedStyle2 resolveStyle(int importType) {
        switch (importType) {
            case 1:
                LocaleTree currentNode = this.source.currentNode();
                int headingLevel = headingLevel(currentNode.getDisplayName());
                if (headingLevel != 12287) {
                    return createStyle(headingLevel, ComputedStyle.EMPTY);
                }
                // A non-empty p whose first child is flagged is looked up by its first key,
                // lowercased. No key gives style id 94, msonormal gives id 0, and anything else
                // gives a type 1 named style. Every other p, and any tag that is not a heading,
                // falls back to id 0.
                if ("p".equals(currentNode.getDisplayName()) && !currentNode.isEmpty() && this.source.getChild(0).flagged) {
                    String[] keys = currentNode.getKeys();
                    if (keys.length <= 0) {
                        return createStyle(94, ComputedStyle.EMPTY);
                    }
                    String s = StringUtils.toLower(keys[0]);
                    if ("msonormal".equals(s)) {
                        return createStyle(0, ComputedStyle.EMPTY);
                    }
                    return getNamedStyle(s, 1, ComputedStyle.EMPTY);
                }
                return createStyle(0, ComputedStyle.EMPTY);
            case 2:
                String displayName = this.source.currentNode().getDisplayName();
                // Only a, em and strong (indexes 8 to 10) have fixed style ids. 12287 here means
                // none of them matched, the same sentinel that headingLevel uses.
                int tagIndex = BLOCK_TAGS.indexOf(displayName);
                int i = 12287;
                switch (tagIndex) {
                    case 8:
                        i = 85;
                        break;
                    case 9:
                        i = 88;
                        break;
                    case 10:
                        i = 87;
                        break;
                }
                if (i == 12287) {
                    String[] keys2 = this.source.currentNode().getKeys();
                    // A run tag with no key tries fallbackStyle first and uses style id 65 only
                    // when that returns null.
                    if (keys2.length <= 0) {
                        ComputedStyle2 fallback = fallbackStyle();
                        if (fallback != null) {
                            return fallback;
                        }
                        return createStyle(65, ComputedStyle.EMPTY);
                    }
                    // getNamedStyle lowercases the key, but the loop below compares class names
                    // ignoring case, so a rule written for Note still reaches a node keyed note.
                    // Each matching rule is applied again on every call, on top of whatever the
                    // style already holds.
                    ComputedStyle2 namedStyle = getNamedStyle(keys2[0], 2, ComputedStyle.EMPTY);
                    for (StyleRule pendingBox : this.source.paragraphs) {
                        for (Selector selector : pendingBox.selectors) {
                            Selector selector2 = selector;
                            ClassSelector cast = ClassSelector.class.isInstance(selector2) ? (ClassSelector) selector2 : null;
                            if (cast != null && StringUtils.equalsIgnoreCase(cast.className, keys2[0])) {
                                applyStyle(namedStyle, pendingBox.style);
                            }
                        }
                    }
                    return namedStyle;
                }
                return createStyle(i, ComputedStyle.EMPTY);
            default:
                return null;
        }
    }

    /**
     * Looks up the style by id without creating it. Only when it is absent does it create it
     * through getById with true and give it defaults via configureStyle, so defaults are set once
     * per id. The given rules are then applied whether or not the style is new.
     */
    public final ComputedStyle2 createStyle(int styleValues, ComputedStyle computedStyle) {
        ComputedStyle2 existing = this.document.styles.getById(styleValues, false);
        ComputedStyle2 computedStyle2 = existing;
        if (existing == null) {
            ComputedStyle2 created = this.document.styles.getById(styleValues, true);
            computedStyle2 = created;
            configureStyle(created);
        }
        applyStyle(computedStyle2, computedStyle);
        return computedStyle2;
    }

    /**
     * Chooses the name map by styleType and returns null for any type other than 1 or 2. A null
     * name throws NullPointerException from requireNonNull.
     */
    public final ComputedStyle2 getNamedStyle(String canonical, int styleType, ComputedStyle computedStyle) {
        NameMap nameMap;
        java.util.Objects.requireNonNull(canonical);
        switch (styleType) {
            case 1:
                nameMap = this.styleIdsByName;
                break;
            case 2:
                nameMap = this.styleIdsByNameAlt;
                break;
            default:
                return null;
        }
        String s = StringUtils.toLower(canonical);
        String mapped = nameMap.get(s);
        String str = mapped;
        // With no earlier mapping, the search starts from the lowercased name itself and accepts
        // an existing style of the same type. Example: if note already names a type 1 style and
        // type 2 is asked for, note1 is tried next, then note2, until a name is free or holds a
        // type 2 style.
        if (mapped == null) {
            String candidate = s;
            ComputedStyle2 existing = this.document.styles.getByName(s, false);
            int i = 1;
            // find a free name when one is taken by a style of another type
            while (existing != null && existing.styleType != styleType) {
                String sb = CommonUtils.newBuilderOf(s).append(NumberFormatter.intToString(i)).toString();
                candidate = sb;
                i++;
                existing = this.document.styles.getByName(sb, false);
            }
            str = candidate;
        }
        ComputedStyle2 style = this.document.styles.getByName(str, false);
        ComputedStyle2 computedStyle2 = style;
        if (style == null) {
            // A new style gets the next id from the collection, with parent id 10 for type 2 or 0
            // otherwise. The name mapping is stored only here, after the style has been added.
            ComputedStyle2 create = ComputedStyle2.create(styleType, this.document.styles.nextId(), 4094, str);
            create.parentId = styleType == 2 ? 10 : 0;
            create.clearDefaults();
            this.document.styles.add(create);
            configureStyle(create);
            nameMap.put(s, str, true);
            computedStyle2 = create;
        }
        applyStyle(computedStyle2, computedStyle);
        return computedStyle2;
    }

    /**
     * Does nothing unless the style is type 1 or 2 and the rules have at least one entry. A type 1
     * style first gets the block rules through a fresh Block. Both types then get the run rules
     * through a fresh DocProperties, and each is merged separately.
     */
    public final void applyStyle(ComputedStyle2 computedStyle2, ComputedStyle computedStyle) {
        if ((computedStyle2.styleType == 1 || computedStyle2.styleType == 2) && computedStyle.getCount() != 0) {
            if (computedStyle2.styleType == 1) {
                Block block = new Block();
                this.blockApplier.applyRules(new BlockFormat(block, this.document.styles), computedStyle);
                computedStyle2.mergeFrom(block, null);
            }
            DocProperties docProperties = new DocProperties();
            this.runApplier.apply(new ShapeFormatting(docProperties, this.document), computedStyle2.styleType, computedStyle);
            computedStyle2.mergeFrom(null, docProperties);
        }
    }

    /**
     * Gives a newly created style its defaults. Type 1 styles get fixed alignment, spacing and
     * line spacing, fixed font names and a font size chosen by stateId: 48 for 1, 36 for 2, 27 for
     * 3, 20 for 5, 15 for 6 and 24 for any other value. Styles not in a small state then also
     * take, after these defaults, the shared rules that convert gathered: type 1 from normalStyle
     * and bodyStyle, type 2 from headingStyle.
     */
    public final void configureStyle(ComputedStyle2 computedStyle2) {
        int i;
        if (computedStyle2.styleType == 1) {
            Block block = new Block();
            block.setAlignment(0);
            block.setProperty(1200, 100);
            block.setProperty(1210, Boolean.TRUE);
            block.setSpacingAfter(100);
            block.setProperty(1230, Boolean.TRUE);
            block.setLineSpacing(240);
            block.setLineSpacingRule(2);
            block.setProperty(1050, Boolean.FALSE);
            block.setProperty(1040, Boolean.FALSE);
            switch (computedStyle2.stateId) {
                case 1:
                    i = 48;
                    break;
                case 2:
                    i = 36;
                    break;
                case 3:
                    i = 27;
                    break;
                case 5:
                    i = 20;
                    break;
                case 6:
                    i = 15;
                    break;
                default:
                    i = 24;
                    break;
            }
            DocProperties docProperties = new DocProperties();
            docProperties.setAsciiFont("Times New Roman");
            docProperties.setFarEastFont("Times New Roman");
            docProperties.setOtherFont("Times New Roman");
            docProperties.setProperty(235, new FontName(131075));
            docProperties.setFontSize(i);
            docProperties.setComplexFontSize(i);
            docProperties.put(160, Color2.DEFAULT_COLOR);
            if (computedStyle2.stateId == 1) {
                docProperties.setProperty(220, 36);
            }
            // Small-state type 1 styles get four on/off properties here, and the check below makes
            // them skip the shared rules.
            if (computedStyle2.isSmallState()) {
                docProperties.setProperty(60, BooleanValue2.ON);
                docProperties.setProperty(250, BooleanValue2.ON);
                docProperties.setProperty(70, BooleanValue2.OFF);
                docProperties.setProperty(260, BooleanValue2.OFF);
            }
            computedStyle2.mergeFrom(block, docProperties);
        }
        if (!computedStyle2.isSmallState()) {
            switch (computedStyle2.styleType) {
                case 1:
                    computedStyle2.mergeFrom(this.normalStyle, this.bodyStyle);
                    return;
                case 2:
                    computedStyle2.mergeFrom(null, this.headingStyle);
                    return;
                default:
                    return;
            }
        }
    }

    public ParagraphConverter2(Document2 slide, Settings settings, BlockStyleApplier blockStyleApplier, Registry registry) {
        super(slide, settings, blockStyleApplier, registry);
    }

    /**
     * Maps h1 to h6 to levels 1 to 6; for example h3 sits at index 4 and returns 3. Any other name
     * returns the 12287 sentinel that callers test for.
     */
    public static int headingLevel(String str) {
        switch (BLOCK_TAGS.indexOf(str)) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            default:
                return 12287;
        }
    }
}
