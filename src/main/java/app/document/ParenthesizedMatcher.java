/*
 * Decides whether this delimiter run can pair with a later run of kind 9. The text between them is
 * checked against link-destination rules: an optional destination, optionally followed by a quoted
 * or parenthesized title. Pairing also needs a run of kind 7 that ends right before this one
 * starts. That run must already be matched, or must be able to find its own match while this pair
 * is tentatively in place.
 */
package app.document;

import app.render.LinkUtil;

public final class ParenthesizedMatcher extends AbstractRangeFunction {
    public ParenthesizedMatcher(TextSegment source2, int i) {
        super(source2, i);
    }

    @Override
    public final boolean allowsNesting() {
        return false;
    }

    @Override
    public final int getMarkerKind() {
        return 8;
    }

    /**
     * Reads the element held in next and accepts it only if it is a kind 7 run whose end is
     * exactly one position before this run's start. Anything else gives null, and the cast
     * requires next to hold a DelimiterRun.
     */
    public final DelimiterRun getPrevSibling() {
        LinkedElement sibling = this.next;
        if (sibling == null) {
            return null;
        }
        DelimiterRun node = (DelimiterRun) sibling;
        if (node.getMarkerKind() != 7) {
            return null;
        }
        if (node.end + 1 == this.start) {
            return node;
        }
        return null;
    }

    @Override
    public final boolean canPairWith(DelimiterRun node) {
        boolean valid;
        boolean destinationValid;
        // Only kind 9 runs qualify, and a run that is already matched cannot pair again.
        if (node.getMarkerKind() != 9) {
            return false;
        }
        if (isMatched()) {
            return false;
        }
        String str = this.text;
        // from and to bound the text strictly between the two runs; when that text is empty or
        // only whitespace, the range is valid.
        int from = this.end + 1;
        int to = node.start - 1;
        int indexOfNonWhitespace = MarkdownUtil.indexOfNonWhitespace(str, from, to);
        if (indexOfNonWhitespace == -1) {
            valid = true;
        } else {
            // The destination runs from the first non-whitespace character up to the next
            // whitespace, or to the end of the range.
            int indexOfWhitespace = MarkdownUtil.indexOfWhitespace(str, indexOfNonWhitespace, to);
            int destinationEnd = indexOfWhitespace;
            if (indexOfWhitespace == -1) {
                destinationEnd = to;
            }
            // When LinkUtil.isEmptyRange holds, the destination fails only if an unescaped < or >
            // lies between its first and last characters. Otherwise a destination starting with <
            // fails outright.
            if (LinkUtil.isEmptyRange(str, indexOfNonWhitespace, destinationEnd)) {
                destinationValid = !MarkdownUtil.containsUnescaped(str, indexOfNonWhitespace + 1, destinationEnd - 1, '<', '>');
            } else if (str.charAt(indexOfNonWhitespace) != '<') {
                // unescaped parentheses in the destination must stay balanced
                int opened = 0;
                int closed = 0;
                char previous = 0;
                int pos = indexOfNonWhitespace;
                while (true) {
                    // Example: a(b)c ends with one opened and one closed and passes, while a)b
                    // fails at the ) because closed exceeds opened. A character right after a
                    // backslash is not counted.
                    if (pos > destinationEnd) {
                        destinationValid = opened == closed;
                        break;
                    }
                    char charAt = str.charAt(pos);
                    if (previous != '\\') {
                        if (charAt == '(') {
                            opened++;
                        } else if (charAt == ')') {
                            closed++;
                        }
                        if (opened < closed) {
                            destinationValid = false;
                            break;
                        }
                    }
                    pos++;
                    previous = charAt;
                }
            } else {
                destinationValid = false;
            }
            if (!destinationValid) {
                valid = false;
            } else {
                // Any text after the destination is treated as a title, spanning the first to the
                // last non-whitespace character.
                int titleStart = MarkdownUtil.indexOfNonWhitespace(str, destinationEnd + 1, to);
                if (titleStart == -1) {
                    valid = true;
                } else {
                    int titleEnd = to;
                    while (titleEnd >= 0 && MarkdownUtil.isWhitespace(str.charAt(titleEnd))) {
                        titleEnd--;
                    }
                    int length = (titleEnd - titleStart) + 1;
                    if (length <= 0) {
                        valid = true;
                    } else if (length < 2) {
                        valid = false;
                    } else {
                        char opening = str.charAt(titleStart);
                        // Example: "t" and (t) pass, since ( pairs with ), but 't" fails because
                        // the closer must match the opener. A backslash before the closer, or an
                        // unescaped delimiter inside, also fails.
                        if (opening != '\"' && opening != '\'' && opening != '(') {
                            valid = false;
                        } else {
                            int beforeEnd = titleEnd - 1;
                            if (str.charAt(beforeEnd) == '\\') {
                                valid = false;
                            } else {
                                char closing = str.charAt(titleEnd);
                                valid = (closing == '\"' || closing == '\'' || closing == ')')
                                        && closing == (opening == '(' ? ')' : opening)
                                        && !MarkdownUtil.containsUnescaped(str, titleStart + 1, beforeEnd, opening, closing);
                            }
                        }
                    }
                }
            }
        }
        if (!valid) {
            return false;
        }
        // Passing the text checks is not enough; the adjacent kind 7 run must also work out.
        DelimiterRun prevSibling = getPrevSibling();
        if (prevSibling == null) {
            return false;
        }
        if (prevSibling.isMatched()) {
            return true;
        }
        // The pairing with node is set only so that prevSibling.findMatch can see it, and it is
        // removed with unpair before the answer is returned.
        pairWith(node);
        DelimiterRun found = prevSibling.findMatch();
        unpair();
        return found != null;
    }
}
