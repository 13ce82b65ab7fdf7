/*
 * A layout rule that picks a Container4 box to replace: either the given node or its next sibling.
 * The box must have a style that allows merging, must not be skipped or locked, and the chosen box
 * must be a space or a break. apply delegates to checkCandidate. The inherited replace receives
 * either the node's container or, for a break processed with skipFormatting inside a parent of
 * type 16, the section above that document. acceptsTarget decides by run type which run properties
 * qualify.
 */
package app.document;

public final class ReplaceRule  extends LayoutRule {

    @Override
    public final boolean apply(final Document3 ctxt, final ContainerBox node, boolean skipFormatting) {
        return checkCandidate(node, skipFormatting);
    }

    @Override
    public final boolean checkCandidate(ContainerBox node, boolean skipFormatting) {
        Container4 target = null;
        Container4 h0 = node instanceof Container4 ? (Container4) node : null;
        if (h0 == null) {
            return false;
        }

        Container parent = h0.getParent();

        // Only a style that allows merging can produce a target. Otherwise the method returns
        // false.
        if (((BoolSetter) ((BoxFormat) h0.format).style).allowsMerge()) {
            boolean skipped = h0.isSkipped();
            int keep = 1;
            // The node must not be skipped, its previous sibling's skipped field must be false,
            // and the node must not be locked.
            if (!(skipped || ((Container4) h0.previous).skipped) &&
                !LayoutRule.isLocked(h0)) {

                // When the previous sibling reports that it is not skipped, the node itself is the
                // target, provided it is a space or a break.
                if (!h0.previous.isSkipped()) {

                    if (isMergeable(h0)) {
                        target = h0;
                    }

                } else {

                    // Otherwise the next sibling is tried first.
                    target = (Container4) h0.next;

                    if (target != null && target.getParent() == parent && isMergeable(target)) {

                        /*
                         * Compare the last character ends of the target's box
                         */
                        if (target.getParent().getType() == 2 && !((LayoutBox4) target.getParent()).isEmpty()) {
                            LayoutBox4 g0 = (LayoutBox4) target.getParent();
                            int last = g0.getLastIndex();

                            int[] charEnds = ((GlyphRun) ((BoxFormat) g0.format).style).charEnds;

                            // keep is cleared when the following box ends a line or the last two
                            // character ends differ. With charEnds {3,5,5} and last equal to 2,
                            // charEnds[1] equals charEnds[2], so keep stays 1. A value of last
                            // below 1 would index outside the array.
                            if (((LayoutBox4) g0.next).isLineEnd() || charEnds[last - 1] !=
                                charEnds[last]) {
                                keep = 0;
                            }
                        } else {
                            keep = 0;
                        }

                        // When keep survives, the target goes back to the node itself. Otherwise
                        // the next sibling is replaced.
                        if (keep != 0) {
                            target = h0;
                        }
                    } else {
                        // When the next sibling is missing, has another parent or is neither a
                        // space nor a break, the node itself is chosen without testing
                        // isMergeable.
                        target = h0;
                    }
                }
            }
        }
        

        if (target == null) {
            return false;
        }
        
        ContainerBox container = node.getContainer();
        // A break processed with skipFormatting inside a parent of type 16 is replaced at the
        // section level. Every other case uses the node's container.
        return replace(target,
                target.isBreak() && skipFormatting && container.getParent().getType() == 16
                        ? (Section) ((Document3) container.getParent()).getParent()
                        : container,
                skipFormatting);
    }

    @Override
    public final boolean acceptsTarget(RunProperties2 tester) {
        // Type 2 always qualifies. Types 16 and 2048 qualify when their style is inline, and type
        // 16384 when the glyph run of its child at index 2 has exactly one character end.
        int p0 = tester.getType();
        if (p0 == 2) {
            return true;
        } else if (p0 == 16 || p0 == 2048) {
            return tester.getStyle().isInline();
        } else if (p0 == 16384) {
            return ((GlyphRun) ((BoxFormat) ((LayoutBox4) tester.getChildAt(2)).format).style).charEnds.length == 1;
        } else {
            return false;
        }
    }

    public static boolean isMergeable(Container4 h0) {
        return h0.isSpace() ||
               h0.isBreak();
    }

    @Override
    public final boolean isApplicable(boolean ignoreChangeBars) {
        return isApplicableByDefault(ignoreChangeBars);
    }

    @Override
    public final boolean allowsSplit() {
        return true;
    }

}
