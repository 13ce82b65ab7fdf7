/*
 * Represents a run bound to a list-level style entry, which is looked up lazily in the document's
 * lists by styleId, plus FormatState overrides in runStyles. Font lookups prefer a matching
 * override and otherwise read the style entry's children. Runs are ordered by position alone.
 * Equality first compares structure, then the found styles, then the children one by one, and
 * finally the overrides, all while sharing one visited set. copyWithDocument makes a clone that
 * re-resolves its style in another document.
 */
package app.document;

import app.render.ComparedPair;
import app.render.MathUtil;
import app.render.OrderedSet;

public class StyleRun implements Cloneable, Comparable {
    public LevelCollection getFont() {
        // Reads from the last level's children, not this entry's own.
        return getStyleCache().findLast().children;
    }

    public ComputedStyle2 getStyle() {
        // Returns null when the cached entry's styleId is 12.
        if (getStyleCache().styleId != 12) {
            return getStyleCache().findStyle();
        }

        return null;
    }

    public boolean hasStyle() {
        return getStyleCache().level != 0;
    }

    @Override
    public int compareTo(Object other) {
        StyleRun that = (StyleRun) other;
        // Ordering uses position only, so compareTo returning 0 does not imply equals.
        return MathUtil.compare(position, that.position);
    }

    public int position;
    public int index;
    public RunList2 runStyles;
    public Document2 document;
    public LayoutPosition3 cachedStyle;
    public int styleId;
    /** w:num's w:durableId. */
    public int durableId;


    public StyleRun(LayoutPosition3 layout, int position) {
        runStyles = new RunList2();
        cachedStyle = layout;
        document = layout.document;
        // The cached entry is taken as given, so no lookup happens. The other constructor leaves
        // styleId 0, so its first getStyleCache reads document.lists.get(0).
        styleId = layout.position;
        this.position = position;
    }


    public StyleRun(Document2 document, int position) {
        runStyles = new RunList2();
        this.document = document;
        this.position = position;
    }

    @Override
    public boolean equals(Object obj) {
        if (MathUtil.isSameRef(null, obj)) {
            return false;
        }

        if (MathUtil.isSameRef(this, obj)) {
            return true;
        }

        if (StyleRun.class != obj.getClass()) {
            return false;
        }

        StyleRun other =  (StyleRun) obj;
        // Each top-level comparison starts a new visited set, and equalsStyle passes it to every
        // nested comparison.
        OrderedSet<ComparedPair> visited = new OrderedSet<ComparedPair>();

        return equalsStyle(other, visited);
    }
    public final boolean equalsStyle(StyleRun other, OrderedSet<ComparedPair> visited) {
        boolean result = false;

        // The do-while(false) loop lets each failed check break out with result still false;
        // result becomes true only after all checks pass.
        do {
            if (other == null) {
                break;
            }

            LayoutPosition3 thisStyle = getStyleCache();
            LayoutPosition3 otherStyle = other.getStyleCache();

            // A null other entry, or any difference in level, child count, isLast or hasSibling,
            // makes the runs unequal.
            boolean bUseSimpleComparison =
                otherStyle == null ||
                thisStyle.level != otherStyle.level ||
                thisStyle.children.getCount() != otherStyle.children.getCount() ||
                thisStyle.isLast() != otherStyle.isLast() ||
                thisStyle.hasSibling() != otherStyle.hasSibling();

            if (bUseSimpleComparison) {
                // The result is true only if all above options are equal.
                break;
            }

            ComputedStyle2 style1 = thisStyle.findStyle();
            ComputedStyle2 style2 = otherStyle.findStyle();

            // When this run's style is null the style check is skipped, whatever the other style
            // is.
            bUseSimpleComparison = style1 != null && (!style1.isSameAs(style2, visited));

            if (bUseSimpleComparison) {
                // The result is true only if both styles are the same.
                break;
            }

            boolean equals = true;

            // The children are compared pairwise by index; the counts are already known to be
            // equal.
            for (int i = 0; i < thisStyle.children.getCount(); i++) {
                if (!thisStyle.children.get(i).isEquivalent(
                    otherStyle.children.get(i),
                    visited)) {

                    equals = false;
                    break;
                }
            }

            if (!equals) {
                break;
            }

            result = true;

            // runStyles are compared last, using the same visited set.
            if (!runStyles.equalsWith(other.runStyles, visited)) {
                result = false;
            }

        } while (false);

        return result;

    }

    @Override
    public int hashCode() {
        // The hash is the style entry's hash times 397, XOR the runStyles hash.
        int hash = getStyleCache().hashCode();

        hash *= 397;
        hash ^= runStyles.hashCode();

        return hash;
    }


    public final Style getFontSpec(int fieldType) {
        FormatState fontSpec = findStyleRun(fieldType);

        // A locked override with the requested count supplies its font; otherwise the last level's
        // font at that index is used.
        return (fontSpec != null)
            ? fontSpec.font
            : getFont().get(fieldType);
    }

    public final int getFontValue(int fieldType) {
      FormatState fontSpec = findBoldRun(fieldType);

      int value;

      if (fontSpec != null) {
          // An override that is both underline and locked gives its font size, while an
          // underline-only override gives its level. Without an override, the entry's own children
          // are used, or the last level's when the entry has none.
          value = (fontSpec.underline && fontSpec.locked)
              ? fontSpec.font.getSize()
              : fontSpec.level;
      } else {

          LevelCollection properties = getStyleCache().getChildren();

          if (properties.getCount() == 0) {
              // No direct entries: use the ones of the last level.
              properties = getStyleCache().findLast().children;
          }

          Style attributes =
              properties.get(fieldType);

          value = attributes.getSize();
      }


      return value;
    }

    public final FormatState findStyleRun(int fieldType) {
      // Without a style, only overrides whose font count is 0 can match, whatever field type was
      // asked for.
      if (!hasStyle()) {
          fieldType = 0;
      }

        for (FormatState current : runStyles) {
            if (current.font.getCount() == fieldType &&
                current.locked) {
                return current;
            }
        }

        return null;
    }

    public final FormatState findBoldRun(int fieldType) {
        // Unlike findStyleRun, this matches on the underline flag and never resets fieldType.
        for (FormatState current : runStyles) {
            if (current.font.getCount() == fieldType &&
                current.underline) {
                return current;
            }
        }

        return null;
    }

    public final LayoutPosition3 getStyleCache() {
        if (cachedStyle == null) {
            // The entry is resolved once and then kept; copyWithDocument clears it so the clone
            // resolves styleId in its new document.
            cachedStyle = document.lists.get(styleId);
        }

        return cachedStyle;
    }

    /**
     * The shallow clone keeps styleId, index and durableId. It then gets the new document and
     * position, a cleared cache, and a new RunList2 filled with each override converted by
     * withStyle for the destination document.
     */
    public final StyleRun copyWithDocument(Document2 destDocument, int newStart) {
        Object cloned;
        try {
            cloned = clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
        StyleRun clone = (StyleRun) cloned;
        clone.document = destDocument;
        clone.position = newStart;
        clone.cachedStyle = null;
        clone.runStyles = new RunList2();

        for (FormatState item : runStyles) {
            MathUtil.addItem(
                clone.runStyles.items,
                item.withStyle(destDocument));
        }

        return clone;
    }
}
