/*
 * Parses CSS from a stream of typed items (Item2) into style, @media, @page and @import rules,
 * declaration styles and single values. parseRuleList drives a sheet. At-keywords go through
 * parseAtRule to createAtRule. Other rules have their prelude split into selectors with
 * SelectorParser, and their block turned into a ComputedStyle by parseDeclarationBlock, whose
 * values come from parseTerm. collectComponentValue and skipUntil read whole component values and
 * keep bracketed groups intact; the gathered item lists are reparsed through NodeIterator. The
 * instance carries state across calls: @namespace rules fill namespaceRegistry for later
 * selectors, and importsAllowed and namespacesAllowed close once other rules appear, so rule order
 * matters.
 */
package app.document;

import app.render.Color2;
import app.render.Item2;
import app.render.Key;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Map;

public final class StyleSheetParser {
    /**
     * Serves two lookups by index. Indexes 0 to 3 name the at-rules createAtRule handles. Indexes
     * 4 to 12 are length units, which parseTerm turns into unit codes 1 to 9 by subtracting 3, so
     * "px" at index 9 becomes unit 6. The entries must keep this order.
     */
    public static final Key units = new Key("import", "namespace", "media", "page", "in", "cm", "mm", "pt", "pc", "px", "em", "ex", "rem");
    public NamespaceRegistry namespaceRegistry = new NamespaceRegistry();
    public boolean namespacesAllowed = true;
    public boolean importsAllowed = true;
    /**
     * Passed to every TagHandler.buildRule call; the constructor sets it when its first argument
     * is 2.
     */
    public boolean strictMode;
    /**
     * May be null. When set, createAtRule maps each namespace value to a prefix in uriByPrefix and
     * records the prefixes it has handed out in usedPrefixes.
     */
    public NamespaceContext namespaceContext;

    /**
     * Reads one value item and converts it. It returns null for item types it does not handle, for
     * unknown units and for malformed color or function arguments, and callers treat null as a
     * failed value. It does not skip whitespace itself, and items read before a failure are not
     * put back.
     */
    public static CssKeyword parseTerm(Iterator2 iterator2) {
        Item2 next = iterator2.next();
        if (next.isDelim('/')) {
            return CssKeyword.SLASH;
        }
        // The nested ifs dispatch on the item type: 0 is an identifier or color name, 1 a
        // function, 3 a hex color, 4 quoted text, 6 a URL and 17 the COMMA keyword. Types 9, 10
        // and 11 are the numeric forms in the switch, and any other type yields null.
        int type = next.type;
        if (type != 0) {
            // Stays 0 unless the dimension's unit is found in the units table; 0 then means the
            // unit is unknown.
            int unit = 0;
            CssColor color = null;
            if (type != 1) {
                if (type != 3) {
                    if (type != 4) {
                        if (type != 6) {
                            if (type != 17) {
                                switch (type) {
                                    case 9:
                                        return new NumberValue(((NumberToken) next).value);
                                    case 10:
                                        return new CssPercentage(((NumberToken) next).value);
                                    case 11: {
                                        DimensionToken dimension = (DimensionToken) next;
                                        // Degrees are checked first, case-insensitively, and
                                        // produce an angle instead of a length.
                                        if ("deg".equals(StringUtils.toLower(dimension.unit))) {
                                            return new CssAngle(dimension.value);
                                        }
                                        String unitName = dimension.unit;
                                        // The index minus 3 gives the unit code: in 1, cm 2, mm 3,
                                        // pt 4, pc 5, px 6, em 7, ex 8, rem 9. Indexes 0 to 3 are
                                        // at-rule names and fall to the default, so they give no
                                        // unit.
                                        switch (units.indexOf(StringUtils.toLower(unitName))) {
                                            case 4:
                                                unit = 1;
                                                break;
                                            case 5:
                                                unit = 2;
                                                break;
                                            case 6:
                                                unit = 3;
                                                break;
                                            case 7:
                                                unit = 4;
                                                break;
                                            case 8:
                                                unit = 5;
                                                break;
                                            case 9:
                                                unit = 6;
                                                break;
                                            case 10:
                                                unit = 7;
                                                break;
                                            case 11:
                                                unit = 8;
                                                break;
                                            case 12:
                                                unit = 9;
                                                break;
                                            default:
                                                break;
                                        }
                                        if (unit != 0) {
                                            return new Length(dimension.value, unit);
                                        }
                                        // A unit outside the table, such as vh, makes the whole
                                        // term fail.
                                        return null;
                                    }
                                    default:
                                        return null;
                                }
                            }
                            return CssKeyword.COMMA;
                        }
                        return new CssUrl(((StringToken) next).value);
                    }
                    return new QuotedText(((StringToken) next).value);
                }
                return ColorParser.parseHexColor(((StringToken) next).value);
            }
            // A type 1 item carries a function name, and its arguments follow as separate items up
            // to a type 19 item. rgb and hsl become colors, and any other name becomes a generic
            // CssFunction.
            String name = StringUtils.toLower(((StringToken) next).value);
            if ("rgb".equals(name)) {
                return ColorParser.parseRgbFunction(iterator2);
            }
            if ("hsl".equals(name)) {
                // toHueValue returns -Double.MAX_VALUE on failure, and its second argument is true
                // only for the hue. The components are read in the order hue, saturation,
                // lightness, and the function must then close with a type 19 item; otherwise color
                // stays null and null is returned.
                double hue = ColorParser.toHueValue(iterator2, true);
                if (hue != -Double.MAX_VALUE) {
                    double saturation = ColorParser.toHueValue(iterator2, false);
                    if (saturation != -Double.MAX_VALUE) {
                        double lightness = ColorParser.toHueValue(iterator2, false);
                        if (lightness != -Double.MAX_VALUE && iterator2.peek().type == 19) {
                            // sector is the hue in sixths of the circle, m2 the upper helper and
                            // m1 the lower one. Example hsl(120, 50%, 25%): sector 2, s 0.5, l
                            // 0.25, so m2 = 1.5 × 0.25 = 0.375 and m1 = 0.5 − 0.375 = 0.125. Red,
                            // green and blue are then sampled at sector 4, 2 and 0.
                            double sector = MathUtils.normalizeDegrees(hue) / 60.0;
                            // Saturation and lightness go through MathUtils.clamp with 100 as the
                            // limit and are then scaled to fractions of 1.
                            double s = MathUtils.clamp(saturation, 100.0) / 100.0;
                            double l = MathUtils.clamp(lightness, 100.0) / 100.0;
                            double m2;
                            if (l <= 0.5) {
                                m2 = (s + 1.0) * l;
                            } else {
                                m2 = l + s - s * l;
                            }
                            double m1 = l * 2.0 - m2;
                            int red = ColorParser.hslToRgb(m1, m2, sector + 2.0);
                            int green = ColorParser.hslToRgb(m1, m2, sector);
                            int blue = ColorParser.hslToRgb(m1, m2, sector - 2.0);
                            // The first component is fixed at 255, and the computed channels
                            // follow in red, green, blue order.
                            Color2 rgb = new Color2(255, red, green, blue);
                            color = new CssColor(rgb);
                        }
                    }
                }
                return color;
            }
            // any other function: arguments are parsed as terms up to the closing parenthesis
            ArrayList<CssKeyword> arguments = new ArrayList<>();
            while (true) {
                // For an ordinary argument, moveBack() puts the looked-at item back so that the
                // recursive parseTerm reads it. A failed argument, or reaching the end before a
                // type 19 item, fails the whole function.
                Item2 item = iterator2.peek();
                if (item.isEnd()) {
                    return null;
                }
                // Example: scale(2) gives CssFunction("scale", [NumberValue 2]), and an empty
                // argument list gives a function with an empty CssValueList.
                if (item.type == 19) {
                    CssKeyword[] values = arguments.toArray(new CssKeyword[0]);
                    CssValueList valueList = new CssValueList(values);
                    return new CssFunction(name, valueList);
                }
                iterator2.moveBack();
                CssKeyword term = parseTerm(iterator2);
                if (term == null) {
                    return null;
                }
                arguments.add(term);
                arguments.size();
            }
        }
        // For type 0, a recognized color name becomes a color, and any other identifier is kept as
        // an identifier term.
        String ident = ((StringToken) next).value;
        CssColor namedColor = ColorParser.parseColor(ident);
        if (namedColor != null) {
            return namedColor;
        }
        return new CssIdentifier(ident);
    }

    /**
     * Parses a string that must hold exactly one value. One leading whitespace item is skipped and
     * the tokenizer is put in strict mode. Null is returned if anything follows the term or if the
     * term's type is 7 or 8.
     */
    public static CssKeyword parseTermFromString(String str) {
        CssTokenizer nodeIterator2 = new CssTokenizer(str);
        // next() reads the first item and, if it was whitespace, reads a second. The moveBack()
        // then undoes the last read, so the iterator ends just past any leading whitespace.
        if (nodeIterator2.next().isWhitespace()) {
            nodeIterator2.next();
        }
        nodeIterator2.moveBack();
        nodeIterator2.strict = true;
        CssKeyword term = parseTerm(nodeIterator2);
        if (term != null) {
            int i = term.type;
            if (i != 7 && i != 8) {
                // The item after the term must be the end, so input such as "10px 5px" returns
                // null.
                return nodeIterator2.peek().isEnd() ? term : null;
            }
        }
        return null;
    }

    /**
     * Decides whether a comma-separated media query list applies, giving only a yes or no. The
     * list matches when any query is the bare identifier all or screen, case-insensitively, and an
     * empty list matches as well. Any further component value in a query makes that query fail.
     */
    public static MediaList parseMediaQuery(Iterator2 iterator2) {
        // The moveBack() after this check shows that peek() reads the item, so a non-end first
        // item is put back before the loop.
        if (iterator2.peek().isEnd()) {
            return new MediaList(true);
        }
        iterator2.moveBack();
        ArrayList<Item2> arrayList = new ArrayList<>();
        String mediaType = null;
        boolean matchesScreen = false;
        while (true) {
            // A type 17 item ends the current query, and the end item ends the list. Every other
            // item starts one component value, which is collected whole, so a bracketed group
            // counts as a single value.
            Item2 next = iterator2.peek();
            if (!next.isEnd() && next.type != 17) {
                iterator2.moveBack();
                arrayList.clear();
                collectComponentValue(iterator2, arrayList);
                // A query counts only if its first component value is a lone identifier and
                // nothing follows it. Any later value sets mediaType to "", which matches neither name.
                if (mediaType != null || arrayList.size() != 1 || arrayList.get(0).type != 0) {
                    mediaType = "";
                } else {
                    mediaType = StringUtils.toLower(((StringToken) next).value);
                }
            } else {
                // Example: items identifier print, type 17, identifier screen. mediaType is set to
                // print, is reset at the separator, is set to screen and matches at the end,
                // giving MediaList(true).
                if ("all".equals(mediaType) || "screen".equals(mediaType)) {
                    matchesScreen = true;
                }
                if (next.isEnd()) {
                    return new MediaList(matchesScreen);
                }
                // null marks the start of a fresh query, so its first component value may set the
                // type again.
                mediaType = null;
            }
        }
    }

    /**
     * Consumes whole component values until the next item has type i, which is left unread, or the
     * input ends. Nested groups are read as single values, so a matching closer inside them does
     * not stop the scan. For example, with i = 21 after an opening 20, the items a, a nested 20…21
     * group and c are collected, and the scan stops at the outer closer.
     */
    public static void skipUntil(Iterator2 iterator2, int i, ArrayList<Item2> arrayList) {
        while (true) {
            Item2 next = iterator2.next();
            if (next.isEnd()) {
                return;
            }
            // The looked-at item is put back, so either the caller or collectComponentValue reads
            // it.
            iterator2.moveBack();
            if (next.type == i) {
                return;
            } else {
                collectComponentValue(iterator2, arrayList);
            }
        }
    }

    /**
     * Reads one component value: either a single item, or a group opened by type 1 or 18 (closed
     * by 19), 20 (closed by 21) or 22 (closed by 23). For a group, the opener, all nested values
     * and the closer are appended to arrayList in order, and a null list means they are only
     * skipped. An unclosed group is read up to the end with no closer.
     */
    public static void collectComponentValue(Iterator2 iterator2, ArrayList<Item2> arrayList) {
        Item2 next = iterator2.next();
        next.isEnd();
        if (arrayList != null) {
            arrayList.add(next);
            arrayList.size();
        }
        int openType = next.type;
        int closeType = 19;
        // 24 serves as the no-group marker, so an opener of any other type is a single item.
        if (openType != 1 && openType != 18) {
            closeType = 20 == openType ? 21 : 22 == openType ? 23 : 24;
        }
        if (24 != closeType) {
            skipUntil(iterator2, closeType, arrayList);
            // next() followed by moveBack() looks at the item after the group without consuming
            // it, so only a real closer is read and recorded.
            Item2 next2 = iterator2.next();
            iterator2.moveBack();
            if (next2.isEnd()) {
                return;
            }
            Item2 next3 = iterator2.next();
            if (arrayList != null) {
                arrayList.add(next3);
                arrayList.size();
            }
        }
    }

    /**
     * Builds a style from "name: value" declarations separated by type 16 tokens. When parseAtRules is true,
     * an at-keyword (type 2) is parsed as an at-rule and its result discarded. When parseAtRules is false, it
     * is skipped like other junk up to the next type 16.
     */
    public final ComputedStyle parseDeclarationBlock(Iterator2 iterator2, boolean parseAtRules) {
        // Each accepted declaration's ComputedStyle is added here, and build() is returned once
        // the end item is reached, so an empty block still builds.
        EventBus eventBus = new EventBus();
        while (true) {
            Item2 peek = iterator2.peek();
            if (peek.isEnd()) {
                return eventBus.build();
            }
            // There are three cases. An identifier starts a declaration, and a lone type 16 item
            // is skipped. Anything else, including an at-keyword when parseAtRules is false, is
            // discarded together with the component values after it, up to and including the next
            // type 16 item.
            if (!parseAtRules || peek.type != 2) {
                int i = peek.type;
                ComputedStyle computedStyle = null;
                if (i != 0) {
                    if (i != 16) {
                        iterator2.moveBack();
                        while (true) {
                            Item2 next = iterator2.next();
                            if (next.type == 16 || next.isEnd()) {
                                break;
                            } else {
                                iterator2.moveBack();
                                collectComponentValue(iterator2, null);
                            }
                        }
                    }
                } else {
                    // value is the property name, and the item after it must be type 15. Otherwise
                    // that item is put back, unless it is type 16 or the end, so the outer loop
                    // handles it and this declaration yields nothing.
                    String value = ((StringToken) peek).value;
                    StringUtil.isNotEmpty(value);
                    Item2 peek2 = iterator2.peek();
                    int nextType = peek2.type;
                    if (nextType != 15) {
                        if (nextType != 16 && !peek2.isEnd()) {
                            iterator2.moveBack();
                        }
                    } else {
                        ArrayList<Item2> arrayList = new ArrayList<>();
                        // The value runs up to the next type 16 item, which is consumed, or up to
                        // the end. Each component value is collected whole, whitespace included.
                        for (Item2 peek3 = iterator2.peek(); peek3.type != 16 && !peek3.isEnd(); peek3 = iterator2.next()) {
                            iterator2.moveBack();
                            collectComponentValue(iterator2, arrayList);
                        }
                        // position of a trailing "important" identifier, if any
                        int size = arrayList.size() - 1;
                        // Scans from the right for the last identifier that reads important in any
                        // letter case. size ends at its index, or at -1 when there is none.
                        while (true) {
                            if (size < 0) {
                                size = -1;
                                break;
                            }
                            Item2 item = arrayList.get(size);
                            if (!item.isWhitespace() && item.type == 0 && "important".equals(StringUtils.toLower(((StringToken) item).value))) {
                                break;
                            } else {
                                size--;
                            }
                        }
                        boolean important = false;
                        // An important at index 0 has nothing before it, so no '!' is sought.
                        // Otherwise the walk moves left to the nearest '!' delimiter, and
                        // MathUtil.removeRange gets its index and the count of items from there to
                        // the end. Example: red, whitespace, !, important puts important at 3 and
                        // ! at 2, so items 2 and 3 go and important is set. If no '!' is found,
                        // nothing is removed.
                        if (size > 0) {
                            while (--size >= 0) {
                                Item2 item = arrayList.get(size);
                                if (!item.isWhitespace() && item.isDelim('!')) {
                                    MathUtil.removeRange(arrayList, size, arrayList.size() - size);
                                    important = true;
                                    break;
                                }
                            }
                        }
                        // The whitespace left before the removed '!' (or at the end of the value)
                        // is dropped, so the term loop does not meet it at the end.
                        if (arrayList.size() > 0 && ((Item2) CommonUtils.getFromEndMinus(arrayList, 1)).isWhitespace()) {
                            arrayList.remove(arrayList.size() - 1);
                        }
                        // The handler found by the lowercased property name turns the values into
                        // a style. font-family gets its own grouping, because one family name may
                        // span several identifiers.
                        TagHandler findHandler = TagRegistry.findHandler(StringUtils.toLower(value));
                        CssValueList valueList;
                        if ("font-family".equals(findHandler.name)) {
                            // comma separated family names; unquoted words are joined with single spaces
                            ArrayList<CssKeyword> families = new ArrayList<>();
                            Iterator2 valueIterator = new NodeIterator(arrayList);
                            StringBuilder builder = new StringBuilder();
                            boolean hasFamily = false;
                            boolean multiWord = false;
                            // Each pass reads one item. A family is either one quoted string or a
                            // run of identifiers; mixing the two, an empty family or any other
                            // item type gives an empty list, and the declaration is then dropped.
                            // Example: string "A B", type 17, identifiers Times and Roman give
                            // QuotedText A B, COMMA, QuotedText Times Roman, while a lone
                            // identifier such as serif stays a CssIdentifier.
                            while (true) {
                                Item2 item = valueIterator.peek();
                                if (!item.isEnd() && item.type != 17) {
                                    if (item.type == 4) {
                                        if (builder.length() > 0) {
                                            valueList = new CssValueList();
                                            break;
                                        }
                                        if (families.size() > 0) {
                                            families.add(CssKeyword.COMMA);
                                            families.size();
                                        }
                                        families.add(new QuotedText(((StringToken) item).value));
                                        families.size();
                                    } else {
                                        if (item.type != 0) {
                                            valueList = new CssValueList();
                                            break;
                                        }
                                        if (builder.length() == 0 && hasFamily) {
                                            valueList = new CssValueList();
                                            break;
                                        }
                                        if (builder.length() > 0) {
                                            builder.append(' ');
                                            multiWord = true;
                                        }
                                        String word = ((StringToken) item).value;
                                        if (word != null) {
                                            builder.append(word);
                                        }
                                    }
                                    hasFamily = true;
                                    continue;
                                }
                                // This is reached at a type 17 item or at the end. The pending
                                // identifier run is flushed as one family, and COMMA keywords go
                                // only between families.
                                if (!hasFamily) {
                                    valueList = new CssValueList();
                                    break;
                                }
                                if (builder.length() > 0) {
                                    if (families.size() > 0) {
                                        families.add(CssKeyword.COMMA);
                                        families.size();
                                    }
                                    families.add(multiWord ? new QuotedText(builder.toString()) : new CssIdentifier(builder.toString()));
                                    families.size();
                                    builder.setLength(0);
                                    multiWord = false;
                                }
                                if (item.isEnd()) {
                                    valueList = new CssValueList(families.toArray(new CssKeyword[0]));
                                    break;
                                }
                                hasFamily = false;
                            }
                        } else {
                            Iterator2 valueIterator = new NodeIterator(arrayList);
                            ArrayList<CssKeyword> values = new ArrayList<>();
                            // Terms are parsed one after another, skipping one whitespace item
                            // before each. A single term that parseTerm rejects empties the list,
                            // so the whole declaration is dropped.
                            while (true) {
                                // next() followed by moveBack() tests for the end without
                                // consuming anything.
                                Item2 item = valueIterator.next();
                                valueIterator.moveBack();
                                if (item.isEnd()) {
                                    valueList = new CssValueList(values.toArray(new CssKeyword[0]));
                                    break;
                                }
                                // Reading a second item only when the first was whitespace, then
                                // stepping back one, leaves the iterator just past that
                                // whitespace.
                                if (valueIterator.next().isWhitespace()) {
                                    valueIterator.next();
                                }
                                valueIterator.moveBack();
                                CssKeyword term = parseTerm(valueIterator);
                                if (term == null) {
                                    valueList = new CssValueList();
                                    break;
                                }
                                values.add(term);
                                values.size();
                            }
                        }
                        // An empty list stands for a parse failure or an empty value, and either
                        // way no style is built. The null check below also covers handlers that
                        // build nothing.
                        if (valueList.getCount() != 0) {
                            computedStyle = findHandler.buildRule(valueList, important, this.strictMode);
                        }
                    }
                }
                if (computedStyle != null) {
                    eventBus.add(computedStyle);
                }
            } else {
                // With parseAtRules true, an at-keyword is parsed as an at-rule, so its prelude
                // and block are consumed together. Because topLevel is false, the import and
                // namespace flags stay unchanged.
                iterator2.moveBack();
                parseAtRule(iterator2, false);
            }
        }
    }

    /**
     * The at-keyword is read here. The prelude ends at type 16, at a block (type 20 through 21,
     * closer consumed), or at the end. topLevel marks top level.
     */
    public final CodeHolder parseAtRule(Iterator2 iterator2, boolean topLevel) {
        CodeHolder codeHolder = null;
        // The first item is taken as the at-keyword, so callers put it back before calling.
        String name = StringUtils.toLower(((StringToken) iterator2.next()).value);
        boolean done = false;
        ArrayList<Item2> arrayList = new ArrayList<>();
        // Prelude values are gathered into arrayList one component value at a time. The loop body
        // repeats only for prelude items and stops at type 16, at a type 20 group or at the end.
        while (!done) {
            int i = iterator2.next().type;
            if (i == 16) {
                codeHolder = createAtRule(name, arrayList, null, topLevel);
            } else if (i != 20) {
                if (i != 24) {
                    iterator2.moveBack();
                    collectComponentValue(iterator2, arrayList);
                    continue;
                }
                codeHolder = createAtRule(name, arrayList, null, topLevel);
            } else {
                // The block content goes into arrayList2 without its opener, and the closer is
                // then read and dropped. The block is passed on as an item list, so that
                // createAtRule can reparse it through NodeIterator.
                ArrayList<Item2> arrayList2 = new ArrayList<>();
                skipUntil(iterator2, 21, arrayList2);
                iterator2.next();
                codeHolder = createAtRule(name, arrayList, arrayList2, topLevel);
            }
            done = true;
        }
        // Only a successful top-level rule changes the flags. After it, @import is refused unless
        // the rule was itself an @import, and @namespace is refused unless the rule was @import or
        // @namespace. createAtRule returns null for @namespace, so a namespace rule never clears
        // either flag.
        if (topLevel) {
            if (this.importsAllowed && codeHolder != null && !"import".equals(name)) {
                this.importsAllowed = false;
            }
            if (this.namespacesAllowed && codeHolder != null && !"import".equals(name) && !"namespace".equals(name)) {
                this.namespacesAllowed = false;
            }
        }
        return codeHolder;
    }

    /**
     * Parses rules until the type 24 end token. topLevel is true only at top level, where type 13 and 14
     * tokens are dropped. Rules that fail are skipped, not returned.
     */
    public final ArrayList<CodeHolder> parseRuleList(Iterator2 iterator2, boolean topLevel) {
        ArrayList<CodeHolder> arrayList = new ArrayList<>();
        while (true) {
            CodeHolder styleRule;
            // The moveBack() calls in the branches show that peek() reads the item. Type 2 starts
            // an at-rule and type 24 ends the list. At top level, type 13 and 14 items are read
            // and ignored.
            int i = iterator2.peek().type;
            if (i != 2) {
                if (i != 24) {
                    if (topLevel && (i == 14 || i == 13)) {
                        continue;
                    }
                    iterator2.moveBack();
                    // A qualified rule: prelude component values go into arrayList2 until a type
                    // 20 group starts, and if the end comes first the rule is dropped.
                    boolean atEnd = false;
                    ArrayList<Item2> arrayList2 = new ArrayList<>();
                    styleRule = null;
                    while (true) {
                        int tokenType = iterator2.next().type;
                        if (tokenType == 20) {
                            ArrayList<Item2> arrayList3 = new ArrayList<>();
                            // The block body, without its opener, is gathered into arrayList3, and
                            // the closer is then consumed. arrayList4 receives the parsed
                            // selectors, and arrayList5 holds the items of the selector being
                            // built.
                            skipUntil(iterator2, 21, arrayList3);
                            iterator2.next();
                            ArrayList<Selector> arrayList4 = new ArrayList<>();
                            ArrayList<Item2> arrayList5 = new ArrayList<>();
                            int tokenIndex = 0;
                            while (true) {
                                Selector[] selectorArr;
                                // Splits the prelude at type 17 tokens. tokenIndex runs one past the end
                                // so the last selector is parsed too. Leading whitespace of each
                                // selector is skipped and one trailing whitespace item is removed.
                                if (tokenIndex <= arrayList2.size()) {
                                    // Example: prelude items a, type 17, whitespace, b. a is
                                    // gathered, and the type 17 item at index 1 parses [a]. The
                                    // whitespace at index 2 is skipped as leading and b is
                                    // gathered. Index 4 equals the size and parses [b], and index
                                    // 5 ends the loop with two selectors.
                                    if (tokenIndex < arrayList2.size() && arrayList2.get(tokenIndex).type != 17) {
                                        if (arrayList5.size() > 0 || !arrayList2.get(tokenIndex).isWhitespace()) {
                                            arrayList5.add(arrayList2.get(tokenIndex));
                                            arrayList5.size();
                                        }
                                        tokenIndex++;
                                        continue;
                                    }
                                    if (arrayList5.size() > 0 && ((Item2) CommonUtils.getFromEnd(arrayList5, -1)).isWhitespace()) {
                                        arrayList5.remove(arrayList5.size() - 1);
                                    }
                                    // pos, current and next are set by hand: current is the item
                                    // at pos, next the one after it, and Item2.EOF stands in past
                                    // the end.
                                    SelectorParser selectorParser = new SelectorParser(arrayList5, this.namespaceRegistry);
                                    selectorParser.pos = 0;
                                    ArrayList<Item2> tokens = selectorParser.tokens;
                                    Selector selector = null;
                                    if (tokens != null && tokens.size() > 0) {
                                        selectorParser.current = selectorParser.pos < selectorParser.tokens.size() ? selectorParser.tokens.get(selectorParser.pos) : Item2.EOF;
                                        int nextPos = selectorParser.pos + 1;
                                        selectorParser.next = nextPos < selectorParser.tokens.size() ? selectorParser.tokens.get(nextPos) : Item2.EOF;
                                        // A selector is a first compound followed by combinator
                                        // and compound pairs; any step that fails leaves selector
                                        // null.
                                        CompoundSelector compound = selectorParser.parseCompound();
                                        if (compound != null) {
                                            ArrayList<Combinator> combinators = new ArrayList<>();
                                            while (!selectorParser.current.isEnd()) {
                                                // whitespace around an explicit combinator is not a descendant combinator
                                                if (selectorParser.current.isWhitespace() && (selectorParser.next.isDelim('+') || selectorParser.next.isDelim('>') || selectorParser.next.isDelim('~'))) {
                                                    selectorParser.advance();
                                                }
                                                Item2 current = selectorParser.current;
                                                Combinator combinator = null;
                                                if (current.isDelim('+')) {
                                                    Item2 delim = selectorParser.expect(8);
                                                    if (delim != null && ((CharLiteral) delim).ch == '+') {
                                                        selectorParser.advance();
                                                        CompoundSelector target = selectorParser.parseCompound();
                                                        if (target != null) {
                                                            combinator = new AdjacentSiblingCombinator(target);
                                                        }
                                                    }
                                                } else if (current.isDelim('>')) {
                                                    Item2 delim = selectorParser.expect(8);
                                                    if (delim != null && ((CharLiteral) delim).ch == '>') {
                                                        selectorParser.advance();
                                                        CompoundSelector target = selectorParser.parseCompound();
                                                        if (target != null) {
                                                            combinator = new ChildCombinator(target);
                                                        }
                                                    }
                                                } else if (current.isDelim('~')) {
                                                    Item2 delim = selectorParser.expect(8);
                                                    if (delim != null && ((CharLiteral) delim).ch == '~') {
                                                        selectorParser.advance();
                                                        CompoundSelector target = selectorParser.parseCompound();
                                                        if (target != null) {
                                                            combinator = new GeneralSiblingCombinator(target);
                                                        }
                                                    }
                                                } else if (current.isWhitespace()) {
                                                    CompoundSelector target;
                                                    if (selectorParser.expect(12) != null && (target = selectorParser.parseCompound()) != null) {
                                                        combinator = new DescendantCombinator(target);
                                                    }
                                                }
                                                // An item that is not a combinator followed by a
                                                // valid compound rejects the whole selector, not
                                                // just its remainder.
                                                if (combinator == null) {
                                                    combinators = null;
                                                    break;
                                                }
                                                combinators.add(combinator);
                                                combinators.size();
                                            }
                                            if (combinators != null) {
                                                if (combinators.size() > 0) {
                                                    // only the last compound selector may carry a pseudo-element
                                                    boolean misplacedPseudoElement = compound.hasPseudoElement();
                                                    // The loop stops before the last combinator, whose
                                                    // target is the one compound allowed a
                                                    // pseudo-element. Example: a::before > b is
                                                    // rejected, while a > b::before is accepted.
                                                    for (int i5 = 0; !misplacedPseudoElement && i5 < combinators.size() - 1; i5++) {
                                                        misplacedPseudoElement = combinators.get(i5).selector.hasPseudoElement();
                                                    }
                                                    if (!misplacedPseudoElement) {
                                                        selector = new ComplexSelector(compound, combinators);
                                                    }
                                                } else {
                                                    selector = compound;
                                                }
                                            }
                                        }
                                    }
                                    if (selector != null) {
                                        arrayList4.add(selector);
                                        arrayList4.size();
                                        arrayList5.clear();
                                        tokenIndex++;
                                        continue;
                                    }
                                    // One bad selector gives an empty array, so the whole rule is
                                    // dropped rather than kept with the selectors that parsed.
                                    selectorArr = new Selector[0];
                                } else {
                                    selectorArr = arrayList4.toArray(new Selector[0]);
                                }
                                if (selectorArr.length != 0) {
                                    // Declarations are parsed with parseAtRules false, so
                                    // at-keywords inside a style block are skipped as junk.
                                    ComputedStyle parseDeclarationBlock = parseDeclarationBlock(new NodeIterator(arrayList3), false);
                                    styleRule = new StyleRule(selectorArr, parseDeclarationBlock);
                                }
                                break;
                            }
                            break;
                        }
                        // Any item other than the end belongs to the prelude, and
                        // collectComponentValue reads groups whole. The end item stops the rule,
                        // which then has no block.
                        if (tokenType != 24) {
                            iterator2.moveBack();
                            collectComponentValue(iterator2, arrayList2);
                        } else {
                            atEnd = true;
                        }
                        if (atEnd) {
                            break;
                        }
                    }
                    // A style rule counts as content, so @import and @namespace rules after it are
                    // no longer accepted.
                    if (styleRule != null) {
                        this.importsAllowed = false;
                        this.namespacesAllowed = false;
                    }
                    // A dropped rule does not end the list, and parsing resumes with the next
                    // item.
                    if (styleRule == null) {
                        continue;
                    }
                } else {
                    styleRule = null;
                }
            } else {
                iterator2.moveBack();
                styleRule = parseAtRule(iterator2, topLevel);
                if (styleRule == null) {
                    continue;
                }
            }
            // Only the end item reaches this point with a null rule, so the list is complete.
            if (styleRule == null) {
                return arrayList;
            }
            arrayList.add(styleRule);
            arrayList.size();
        }
    }

    /**
     * Builds the rule for the at-rule called name from its prelude items (arrayList) and block
     * items (arrayList2, null when there was no block). Only import, namespace, media and page are
     * handled. Other names return null, as does any form these branches reject.
     */
    public final CodeHolder createAtRule(String name, ArrayList<Item2> arrayList, ArrayList<Item2> arrayList2, boolean topLevel) {
        StringUtil.validateName(name);
        int indexOf = units.indexOf(name);
        CodeHolder codeHolder = null;
        // Index 0 is import, which is handled at the end of the method.
        if (indexOf != 0) {
            String declaredPrefix = "";
            boolean found = false;
            // Index 1 is namespace, 2 is media and 3 is page.
            if (indexOf != 1) {
                if (indexOf != 2) {
                    if (indexOf != 3) {
                        return null;
                    }
                    // Page selectors form a comma-separated list of an optional name followed by
                    // optional pseudo-pages first, left, right or blank, compared in lowercase.
                    // The name auto, and any name that carries a pseudo-page, are turned into an
                    // empty string and left out. Example: items toc, type 17, index, type 15, left
                    // give the names [toc]. Any other shape leaves pageSelectorList null, and no
                    // rule is made.
                    Iterator2 nodeIterator3 = new NodeIterator(arrayList);
                    PageSelector pageSelectorList;
                    if (!nodeIterator3.peek().isEnd()) {
                        nodeIterator3.moveBack();
                        ArrayList<String> arrayList3 = new ArrayList<>();
                        selectors:
                        while (true) {
                            String pageName = null;
                            while (true) {
                                Item2 peek3 = nodeIterator3.peek();
                                int tokenType = peek3.type;
                                // The first identifier or type 15 item starts a selector. Another
                                // such item after pageName is set falls through to the failure at
                                // the end of this loop.
                                if (tokenType == 0 || tokenType == 15) {
                                    if (pageName == null) {
                                        nodeIterator3.moveBack();
                                        Item2 next = nodeIterator3.next();
                                        if (next.type == 0) {
                                            pageName = ((StringToken) next).value;
                                            if ("auto".equals(StringUtils.toLower(pageName))) {
                                                pageName = "";
                                            }
                                            next = nodeIterator3.next();
                                        } else {
                                            pageName = null;
                                        }
                                        // A type 15 item must be followed by one of the four
                                        // pseudo-page identifiers. Anything else restarts the
                                        // outer loop at the following item, with no name.
                                        while (next.type == 15) {
                                            Item2 pseudo = nodeIterator3.next();
                                            if (pseudo.type != 0) {
                                                continue selectors;
                                            }
                                            String lower = StringUtils.toLower(((StringToken) pseudo).value);
                                            if (!"first".equals(lower) && !"left".equals(lower) && !"right".equals(lower) && !"blank".equals(lower)) {
                                                continue selectors;
                                            }
                                            next = nodeIterator3.next();
                                            pageName = "";
                                        }
                                        // The item read past the selector is put back for the next
                                        // peek().
                                        nodeIterator3.moveBack();
                                        continue;
                                    }
                                } else if ((tokenType == 17 || tokenType == 24) && pageName != null) {
                                    if (!"".equals(pageName)) {
                                        arrayList3.add(pageName);
                                        arrayList3.size();
                                    }
                                    if (peek3.isEnd()) {
                                        pageSelectorList = new PageSelector(arrayList3.toArray(new String[0]));
                                        break selectors;
                                    }
                                    break;
                                }
                                pageSelectorList = null;
                                break selectors;
                            }
                        }
                    } else {
                        // An empty prelude gives a PageSelector with null names.
                        pageSelectorList = new PageSelector(null);
                    }
                    if (pageSelectorList != null) {
                        // parseAtRules is true here, so at-rules inside a page block are consumed and
                        // discarded.
                        ComputedStyle parseDeclarationBlock = parseDeclarationBlock(new NodeIterator(arrayList2), true);
                        codeHolder = new PageRule(pageSelectorList, parseDeclarationBlock);
                    }
                    return codeHolder;
                }
                // @media needs a block, and without one no rule is made. Nested rules are parsed
                // with topLevel false, and only those whose ruleType is 0, 2 or 3 are kept. The
                // backward loop removes the others without shifting the indexes it has yet to
                // visit.
                if (arrayList2 != null) {
                    MediaList mediaList = parseMediaQuery(new NodeIterator(arrayList));
                    ArrayList<CodeHolder> rules = parseRuleList(new NodeIterator(arrayList2), false);
                    int size = rules.size();
                    while (--size >= 0) {
                        int ruleType = rules.get(size).ruleType;
                        if (ruleType != 0 && ruleType != 3 && rules.get(size).ruleType != 2) {
                            rules.remove(size);
                        }
                    }
                    codeHolder = new MediaRule(mediaList, rules.toArray(new CodeHolder[0]));
                }
                return codeHolder;
            }
            // @namespace is accepted only at top level, while still allowed and with no block. The
            // prelude is an optional identifier prefix followed by a type 4 or 6 value, with
            // nothing after it.
            if (this.namespacesAllowed && topLevel && arrayList2 == null) {
                Iterator2 nodeIterator = new NodeIterator(arrayList);
                Item2 peek = nodeIterator.peek();
                if (peek.type == 0) {
                    declaredPrefix = ((StringToken) peek).value;
                    peek = nodeIterator.peek();
                }
                int i = peek.type;
                if (i == 4 || i == 6) {
                    String value = ((StringToken) peek).value;
                    if (nodeIterator.peek().isEnd()) {
                        NamespaceRef findMapValueOrNull;
                        // An existing entry for this prefix, or the default entry when the prefix
                        // is empty, that has a URI is being redeclared. With a context, the prefix
                        // the context gave the old URI is moved over to the new value.
                        if (StringUtil.isNotEmpty(declaredPrefix)) {
                            NamespaceRegistry namespaceRegistry = this.namespaceRegistry;
                            StringUtil.isNotEmpty(declaredPrefix);
                            findMapValueOrNull = namespaceRegistry.map.get(declaredPrefix);
                        } else {
                            findMapValueOrNull = this.namespaceRegistry.defaultNamespace();
                        }
                        String prefix;
                        if (findMapValueOrNull != null && findMapValueOrNull.hasUri()) {
                            NamespaceContext namespaceContext2 = this.namespaceContext;
                            if (namespaceContext2 != null) {
                                String uri = findMapValueOrNull.uri;
                                prefix = namespaceContext2.uriByPrefix.get(uri);
                                MathUtil.removeIfPresent(namespaceContext2.uriByPrefix, uri);
                                MathUtil.put(namespaceContext2.uriByPrefix, value, prefix);
                            } else {
                                prefix = findMapValueOrNull.prefix;
                            }
                        } else {
                            // With no earlier entry and a context present, a value already seen
                            // reuses its prefix; otherwise a new prefix is made.
                            NamespaceContext namespaceContext = this.namespaceContext;
                            if (namespaceContext != null) {
                                Map<String, String> map = namespaceContext.uriByPrefix;
                                Object existingPrefix;
                                if (value != null && map.containsKey(value)) {
                                    existingPrefix = map.get(value);
                                    found = true;
                                } else {
                                    existingPrefix = null;
                                }
                                prefix = (String) existingPrefix;
                                if (!found) {
                                    // pick an unused prefix by appending a counter
                                    String basePrefix = StringUtil.isNotEmpty(declaredPrefix) ? declaredPrefix : "ns";
                                    prefix = basePrefix;
                                    int suffix = 1;
                                    // Example: with ns and ns1 already used and no declared
                                    // prefix, ns and ns1 are tried and ns2 is chosen. It is then
                                    // recorded in both context collections.
                                    while (namespaceContext.usedPrefixes.contains(prefix)) {
                                        prefix = CommonUtils.newBuilderOf(basePrefix).append(NumberFormatter.intToString(suffix)).toString();
                                        suffix++;
                                    }
                                    MathUtil.put(namespaceContext.uriByPrefix, value, prefix);
                                    namespaceContext.usedPrefixes.add(prefix);
                                }
                            } else {
                                // Without a context, the declared prefix, possibly empty, is used
                                // unchanged.
                                prefix = declaredPrefix;
                            }
                        }
                        // The registry entry is keyed by the declared prefix, while the
                        // NamespaceRef carries the prefix chosen above.
                        NamespaceRegistry namespaceRegistry = this.namespaceRegistry;
                        NamespaceRef namespaceRef = new NamespaceRef(prefix, value);
                        namespaceRegistry.map.put(declaredPrefix, namespaceRef);
                    }
                }
            }
            // A namespace declaration only updates state, so this branch yields no rule.
            return null;
        }
        // @import is accepted only while allowed and when it has no block. Its first prelude item
        // must be type 4 or 6, and the remaining items form the media list. An unmatched media
        // list therefore gives a MediaList that does not match rather than no rule.
        if (this.importsAllowed && arrayList2 == null) {
            Iterator2 nodeIterator2 = new NodeIterator(arrayList);
            Item2 peek2 = nodeIterator2.peek();
            int tokenType = peek2.type;
            if (tokenType == 4 || tokenType == 6) {
                String value2 = ((StringToken) peek2).value;
                MediaList mediaList = parseMediaQuery(nodeIterator2);
                codeHolder = new NamedOperator(value2, mediaList);
            }
        }
        return codeHolder;
    }

    /**
     * A first argument of 2 turns on strictMode, and any other value leaves it off.
     */
    public StyleSheetParser(int i, NamespaceContext namespaceContext) {
        this.strictMode = i == 2;
        this.namespaceContext = namespaceContext;
    }

    /**
     * Tokenizes str and evaluates it as a media query list. Unlike parseTermFromString, it leaves
     * the tokenizer non-strict.
     */
    public static MediaList parseMediaQueryString(String str) {
        return parseMediaQuery(new CssTokenizer(str));
    }
}
