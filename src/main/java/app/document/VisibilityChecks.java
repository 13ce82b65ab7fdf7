/*
 * Static tests for whether paragraphs, borders and content holders have anything to show.
 */
package app.document;

public final class VisibilityChecks {

    public static boolean hasNonZeroSpacing(Pass2 paragraphElement) {
        // Walks the runs' children, each cast to ParagraphState, and returns true at the first
        // with non-zero spacing before or after; false when all are zero or there are none. Null
        // runs raise a NullPointerException.
        RowCollection paragraphNode = paragraphElement.getRuns();

        if (paragraphNode == null) {
            throw null;
        } else {
            ChildNodeIterator<?> lm = new ChildNodeIterator<>(paragraphNode);

            ParagraphState s;

            do {
                if (!lm.hasNext()) {
                    return false;
                }

                s = (ParagraphState) lm.next();
            } while (s.props.getSpacingBefore() == 0 && s.props.getSpacingAfter() == 0);

            return true;
        }
    }

    public static boolean hasContent(Border border) {
        // A missing border or one of zero width counts as empty.
        return border != null && border.getWidth() != 0;
    }

    public static boolean hasAnyDecoration(PathData border) {
        // True when any of the four sides has content; the PathData itself must not be null.
        return hasContent(border.getTop()) || hasContent(border.getBottom()) || hasContent(border.getLeft())
                || hasContent(border.getRight());
    }

    public static boolean isShown(Pass2 holder) {

        Container o = holder;

        // An owner of node type 19 hides the holder; a non-blank holder with a non-empty style set
        // is always shown.
        if (holder.getOwner().getNodeType() == 19) {
            return false;
        } else if (holder.isBlank() || holder.getStyleSet().isEmpty()) {
            // Otherwise descends through type-5 holders while they float, via each one's first
            // container child, stopping at the first that does not float.
            while (o != null && o.getNodeType() == 5) {
                Pass2 holder2 = (Pass2) o;

                if (!holder2.isFloating()) {
                    break;
                }

                o = holder2.getContent().firstContainerChild();
            }

            // Hidden only if the descent ends on a type-8 node whose data at index 1 is valid;
            // shown in every other case.
            Paragraph picture = o != null && o.getNodeType() == 8 ? (Paragraph) o : null;
            return !(picture != null && picture.getDataAt(1).isValid());
        } else {
            return true;
        }
    }

}
