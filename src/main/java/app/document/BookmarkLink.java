/*
 * Resolves a bookmark reference into text or a position string, returning an error result when the
 * name is empty or the bookmark is not found. createPart reads switches from the parsed field
 * arguments and dispatches on them. The \n, \r and \w forms all go through resolveBox, which picks
 * a FontResolver3 from the field ancestors of the bookmark's paragraph or from the paragraph's
 * list label. They then format that resolver through ImageDecoder, filtered by DelimiterMatcher
 * when \t is set, and pass the result through normalizeText. The switch accessors re-read
 * createPartFields on every call, so the class keeps no cached parse state.
 */
package app.document;

import app.render.Key;
import app.render.StringUtil;
import app.render.StringUtils;
import app.util.CommonUtils;

import java.util.ArrayList;

public class BookmarkLink extends FieldState implements FieldView, BookmarkAware {
    /**
     * Positions matter to getArgumentCount: indexes 0 to 6 (\f through \w) report 1 and index 7
     * (\d) reports 2.
     */
    public static final Key escapeTokens = new Key("\\f", "\\h", "\\n", "\\p", "\\r", "\\t", "\\w", "\\d");

    /** Treats brackets, braces and common punctuation as delimiter characters. */
    public static final class DelimiterMatcher implements RtfCharMapper {
        /**
         * Shared singleton; it holds no state, because nextIndex and mapIndex are identities and
         * setIndex does nothing.
         */
        public static DelimiterMatcher instance = new DelimiterMatcher();

        @Override
        public final boolean isMappable(char c) {
            // The nested switches together accept exactly ( ) : ; , - . / [ \ ] { | }, and every
            // other character falls through to false.
            if (c == '(' || c == ')' || c == ':' || c == ';') {
                return true;
            }
            switch (c) {
                case ',':
                case '-':
                case '.':
                case '/':
                    return true;
                default:
                    switch (c) {
                        case '[':
                        case '\\':
                        case ']':
                            return true;
                        default:
                            switch (c) {
                                case '{':
                                case '|':
                                case '}':
                                    return true;
                                default:
                                    return false;
                            }
                    }
            }
        }

        @Override
        public final int nextIndex(int i) {
            return i;
        }

        @Override
        public final void setIndex(int i) {
        }

        @Override
        public final int mapIndex(int i) {
            return i;
        }
    }

    /**
     * A null field or a field with no layout box for its node yields null; otherwise the result is
     * the resolver of the box's owner.
     */
    public static FontResolver3 getBoxOf(FieldState fieldState) {
        FontResolver3 fontResolver3 = null;
        if (fieldState == null) {
            return null;
        }
        LayoutBox4 paragraphBox = ImageDecoder.findBox(fieldState.state.node, fieldState);
        if (paragraphBox != null) {
            fontResolver3 = paragraphBox.owner.resolver;
        }
        return fontResolver3;
    }

    @Override
    @Deprecated
    public int getArgumentCount(String flag) {
        // Example: "\d" is at index 7 and gives 2, "\h" gives 1, and a token not in the key gives
        // indexOf's non-match and lands on 0.
        switch (escapeTokens.indexOf(flag)) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return 1;
            case 7:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    @Deprecated
    public boolean isDeprecatedFlag() {
        return true;
    }

    @Override
    @Deprecated
    public boolean isLegacyEnabled() {
        return true;
    }

    /**
     * An empty list is rejected before the range is checked, and list order decides which field
     * wins when several fields qualify.
     */
    public static FieldState findFirstMatch(BookmarkRange bookmarkRange, ArrayList<FieldState> arrayList) {
        if (arrayList.size() == 0) {
            return null;
        }
        if (bookmarkRange == null) {
            return null;
        }
        // This collects the nodes under the bookmark's event with filter 22; a field matches when
        // its own node is among them.
        ArrayList<Node2> nodes = NodeFilter.collect(bookmarkRange.getEvent(), 22);
        for (FieldState fieldState : arrayList) {
            if (nodes.contains(fieldState.state.node)) {
                return fieldState;
            }
        }
        return null;
    }

    /**
     * Returns the first field whose secondary range, collected with filter 9, contains the
     * bookmark's start node.
     */
    public static FieldState findBestMatch(BookmarkRange bookmarkRange, ArrayList<FieldState> arrayList) {
        if (arrayList.size() == 0) {
            return null;
        }
        if (bookmarkRange == null) {
            return null;
        }
        for (FieldState fieldState : arrayList) {
            if (NodeFilter.collect(fieldState.getSecondaryRange(), 9).contains(bookmarkRange.start)) {
                return fieldState;
            }
        }
        return null;
    }

    /** Picks the box of the best matching ancestor, falling back to the picture's own label box. */
    public static FontResolver3 resolveBox(BookmarkRange bookmarkRange, Paragraph startPicture) {
        // These are the paragraph's matching field ancestors in the order collectMatching gives,
        // and every later lookup in this method reuses them.
        ArrayList<FieldState> ancestors = ElementStackWalker.collectMatching(startPicture, false, 90);
        FontResolver3 box;
        // The resolver is chosen in priority order: the best-match field's box, then the
        // paragraph's list label resolver, then the first-match field's box.
        if ((getBoxOf(findBestMatch(bookmarkRange, ancestors)) != null ? getBoxOf(findBestMatch(bookmarkRange, ancestors)) : startPicture.getListLabel().resolver) != null) {
            if (getBoxOf(findBestMatch(bookmarkRange, ancestors)) == null) {
                box = startPicture.getListLabel().resolver;
            } else {
                box = getBoxOf(findBestMatch(bookmarkRange, ancestors));
            }
        } else {
            box = getBoxOf(findFirstMatch(bookmarkRange, ancestors));
        }
        // When the chosen resolver exists, the same priority is evaluated again to return it.
        if (box != null) {
            FieldState match;
            if ((getBoxOf(findBestMatch(bookmarkRange, ancestors)) != null ? getBoxOf(findBestMatch(bookmarkRange, ancestors)) : startPicture.getListLabel().resolver) != null) {
                if (getBoxOf(findBestMatch(bookmarkRange, ancestors)) == null) {
                    return startPicture.getListLabel().resolver;
                }
                match = findBestMatch(bookmarkRange, ancestors);
            } else {
                match = findFirstMatch(bookmarkRange, ancestors);
            }
            return getBoxOf(match);
        }
        // If nothing was found, this falls back to the box of the first ancestor, or to null when
        // there are no ancestors.
        return getBoxOf(ancestors.size() == 0 ? null : ancestors.get(0));
    }

    /**
     * Yields the numbering text relative to picture2, dropping the leading levels it shares with
     * the nearest comparable number. Example: resolveBox has styles A,B,C at offsets 1,2,3 and the
     * found box has A,B,D at 1,2,5; two levels match, so formatting starts at level 2.
     */
    public static String buildRangeText(BookmarkRange bookmarkRange, Paragraph picture, Paragraph picture2, boolean removeDelimiters, String str) {
        FontResolver3 box;
        FontResolver3 resolveBox = resolveBox(bookmarkRange, picture);
        if (resolveBox == null) {
            return normalizeText(null);
        }
        int i = 0;
        Style firstStyle = resolveBox.styleAt(0);
        Document2 slide = picture2.getSlide();
        // getClass on a null slide throws a NullPointerException here, before the iterator is
        // built.
        slide.getClass();
        ChildNodeIterator nodeIterator4 = new ChildNodeIterator(new NodeList3(slide, 8, true));
        FontResolver3 fontResolver3 = null;
        // Find the last box up to picture2 that starts with the same style
        while (nodeIterator4.hasNext()) {
            Paragraph picture3 = (Paragraph) nodeIterator4.next();
            // Each paragraph's box is its enclosing field's box, or failing that its list label
            // resolver, which mirrors the fallback in resolveBox.
            if (getBoxOf(getFirstAncestor(picture3)) != null) {
                box = getBoxOf(getFirstAncestor(picture3));
            } else {
                box = picture3.getListLabel().resolver;
            }
            boolean sameStart = true;
            // Only a box whose level 0 has the same style object as resolveBox counts, and the
            // last such box seen is kept.
            if (box == null || box.styleAt(0) != firstStyle) {
                sameStart = false;
            }
            if (sameStart) {
                fontResolver3 = box;
            }
            // The break comes after the check, so picture2 itself can supply the box and
            // paragraphs after it are never looked at.
            if (picture3 == picture2) {
                break;
            }
        }
        // When no comparable box exists, i stays 0 and the whole number is formatted.
        if (fontResolver3 != null) {
            int common = 0;
            while (i < resolveBox.count) {
                Style otherStyle = fontResolver3.styleAt(i);
                Style style = resolveBox.styleAt(i);
                int otherOffset = fontResolver3.offsetAt(i);
                int offset = resolveBox.offsetAt(i);
                // A level is shared only if both its style and its offset match; the first
                // difference ends the prefix.
                if (otherStyle != style || otherOffset != offset) {
                    break;
                }
                common++;
                i++;
            }
            i = common;
        }
        // Formatting starts at the first unshared level, and str comes from the \d switch
        // argument.
        return normalizeText(ImageDecoder.formatFrom(resolveBox, i, getCharFilter(removeDelimiters), str));
    }

    /**
     * Formats every level of the resolved box; with no resolver, normalizeText receives null.
     */
    public static String buildTextContent(BookmarkRange bookmarkRange, Paragraph picture, boolean removeDelimiters) {
        FontResolver3 resolveBox = resolveBox(bookmarkRange, picture);
        return normalizeText(resolveBox == null ? null : ImageDecoder.format(resolveBox, getCharFilter(removeDelimiters)));
    }

    public static FieldState getFirstAncestor(Paragraph picture) {
        ArrayList<FieldState> collectMatching = ElementStackWalker.collectMatching(picture, false, 90);
        if (collectMatching.size() == 0) {
            return null;
        }
        return collectMatching.get(0);
    }

    @Override
    @Deprecated
    public String getReferenceName() {
        return getBookmarkName();
    }

    /**
     * True when any of \n, \r or \w is present; \p alone does not count.
     */
    public final boolean hasAnyLinkFlag() {
        return hasNAttribute() || hasRAttribute() || hasWAttribute();
    }

    @Override
    public final int getPartKind() {
        boolean hasAnyLinkFlag = hasAnyLinkFlag();
        // A lone \p returns 0 without asking RefFieldSupport.
        if (!hasAnyLinkFlag && hasPAttribute()) {
            return 0;
        }
        return RefFieldSupport.countParts(this, getBookmarkName(), hasAnyLinkFlag);
    }

    /**
     * The bookmark name is the first field argument.
     */
    public String getBookmarkName() {
        return createPartFields().getArgument(0);
    }

    /**
     * Order of steps: validate the name, find the bookmark, compute the lookup state, then check
     * switches with priority \n, \r, \w, \p before the default result. For example, \r together
     * with \n still takes the \n branch.
     */
    @Override
    public final LoadResult createPart() {
        if (!StringUtil.hasText(getBookmarkName())) {
            return new ErrorResult(this, "Error! No bookmark name given.");
        }
        BookmarkRange bookmarkRange = FileOpener.findBookmark(this, getBookmarkName());
        if (bookmarkRange == null) {
            return new ErrorResult(this, "Error! Reference source not found.");
        }
        // The bookmark event is passed on only when none of \n, \r, \w or \p is set.
        Event event = (hasNAttribute() || hasRAttribute() || hasWAttribute() || hasPAttribute()) ? null : bookmarkRange.getEvent();
        boolean hasAnyLinkFlag = hasAnyLinkFlag();
        Event documentEvent = new Event(getDocument(), false, this.state.context, false);
        PositionLookup lookup = new PositionLookup(documentEvent, bookmarkRange.start);
        // run must come before matched is read, because matched is the lookup's result.
        lookup.run();
        boolean matched = lookup.matched;
        RefFieldSupport.prepare(this, hasAnyLinkFlag);
        Paragraph picture = RefFieldSupport.findPicture(bookmarkRange.start, true);
        if (hasNAttribute()) {
            return createResult(bookmarkRange, buildTextContent(bookmarkRange, picture, hasTAttribute()));
        }
        if (hasRAttribute()) {
            // picture2 is the field's own paragraph, so \r text is relative to where the field
            // sits.
            return createResult(bookmarkRange, buildRangeText(bookmarkRange, picture, this.state.node.getPicture(), hasTAttribute(), createPartFields().getSwitchArgument("\\d", false)));
        }
        if (hasWAttribute()) {
            return createResult(bookmarkRange, buildRangeTextFrom(bookmarkRange, picture, hasTAttribute(), createPartFields().getSwitchArgument("\\d", false)));
        }
        if (hasPAttribute()) {
            // \p with no text switch returns only the formatted position.
            return new HyperlinkBlock(this, Bookmarks.formatRange(this, bookmarkRange), true);
        }
        // The \f switch only toggles the last flag of the default result.
        return RefFieldSupport.buildResult(this, bookmarkRange, event, picture, matched, createPartFields().getSwitch("\\f") != null);
    }

    public boolean hasHAttribute() {
        return createPartFields().getSwitch("\\h") != null;
    }

    public boolean hasNAttribute() {
        return createPartFields().getSwitch("\\n") != null;
    }

    public boolean hasWAttribute() {
        return createPartFields().getSwitch("\\w") != null;
    }

    public boolean hasRAttribute() {
        return createPartFields().getSwitch("\\r") != null;
    }

    public boolean hasPAttribute() {
        return createPartFields().getSwitch("\\p") != null;
    }

    public boolean hasTAttribute() {
        return createPartFields().getSwitch("\\t") != null;
    }

    /**
     * With \p also set, the position is appended after a space. For example, text "3" and position
     * P become "3 P".
     */
    public final HyperlinkBlock createResult(BookmarkRange bookmarkRange, String str) {
        if (hasPAttribute()) {
            String position = Bookmarks.formatRange(this, bookmarkRange);
            // The capacity is both lengths plus one for the space.
            StringBuilder sb = new StringBuilder(str.length() + position.length() + 1);
            sb.append(str);
            sb.append(' ');
            sb.append(position);
            str = sb.toString();
        }
        return new HyperlinkBlock(this, str, true);
    }

    /** Returns "0" for empty text and drops a trailing period. */
    public static String normalizeText(String str) {
        // Empty text becomes "0", and only a single trailing period is dropped: "1.2." gives "1.2"
        // and "1.." gives "1.".
        return !StringUtil.hasText(str) ? "0" : CommonUtils.charFromEnd(str, 1) == '.' ? StringUtils.remove(str, str.length() - 1, 1) : str;
    }

    public static RtfCharMapper getCharFilter(boolean removeDelimiters) {
        // With no delimiter removal the filter is null and formatting gets no character filter.
        return removeDelimiters ? DelimiterMatcher.instance : null;
    }

    /**
     * Unlike buildTextContent, this passes str through formatFrom starting at level 0.
     */
    public static String buildRangeTextFrom(BookmarkRange bookmarkRange, Paragraph picture, boolean removeDelimiters, String str) {
        FontResolver3 resolveBox = resolveBox(bookmarkRange, picture);
        if (resolveBox != null) {
            return normalizeText(ImageDecoder.formatFrom(resolveBox, 0, getCharFilter(removeDelimiters), str));
        }
        return normalizeText(null);
    }

    /** Cuts the label text down to the part between the first and last control characters. */
    public static String getTrailingText(Paragraph picture) {
        // A paragraph without a list label yields normalizeText(""), which is "0".
        if (!picture.hasListLabel()) {
            return normalizeText("");
        }
        ListLabelAttributes labelAttributes = picture.getListLabel();
        int firstIndex = -1;
        int trailingCount = -1;
        // firstIndex is the first control character's position, and trailingCount is the number of
        // characters after the last one. For example, in a 6-char text with control characters at
        // 1 and 4, firstIndex is 1 and trailingCount is 1.
        for (int index = 0; index < labelAttributes.getListItem().getText().length(); index++) {
            if (Style.isControlChar(labelAttributes.getListItem().getText().charAt(index))) {
                if (firstIndex == -1) {
                    firstIndex = index;
                }
                trailingCount = labelAttributes.getListItem().getText().length() - index - 1;
            }
        }
        // The positions found in the list item text are applied to the alternative family names
        // string, not to the item text itself.
        String altFamilyNames = labelAttributes.getAltFamilyNames();
        // A firstIndex of 0 or -1 (no control character) removes nothing from the front.
        if (firstIndex > 0) {
            altFamilyNames = StringUtils.remove(altFamilyNames, 0, firstIndex);
        }
        // A trailingCount of 0 or -1 keeps the end intact; otherwise that many characters are cut
        // from the end.
        return normalizeText(trailingCount > 0 ? StringUtils.left(altFamilyNames, altFamilyNames.length() - trailingCount) : altFamilyNames);
    }
}
