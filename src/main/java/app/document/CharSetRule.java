/*
 * Represents a negated character class in the parse tree, and getPattern wraps the base pattern as
 * "[^...]". findMatch binds the first group whose name equals the unwrapped base pattern. writeTo
 * then emits that group's child nodes between enterNode and leaveNode. When no group is bound,
 * writeTo writes the wrapped pattern as plain text, so findMatch must run before writeTo for group
 * output to appear.
 */
package app.document;

import app.render.EmptyBytes;
import app.render.MathUtil;
import app.render.StringUtils;
import java.util.Iterator;

public final class CharSetRule extends ParseRule {

    /**
     * isPlainText treats these characters as markup, so any of them makes a range non-plain.
     */
    public static char[] specialChars = new char[] {
        '~', '`', '!', ':', '&', '*', '_', '<', '\\', '[', ']', '{', '}'
    };

    public MatchGroup matched;

    /**
     * Stops at the first equal name. If nothing matches, matched keeps whatever value it had
     * before.
     */
    public final void findMatch(app.render.OrderedSet<app.document.MatchGroup> groups) {
        for (MatchGroup item : groups) {
            boolean matches = false;
            String itemType = item.name;
            String tokenType = super.getPattern();
            if (!StringUtils.areEqual(itemType, tokenType)) {
                matches = false;
            } else {
                this.matched = item;
                matches = true;
            }
            if (matches) {
                return;
            }
        }
    }

    @Override
    public final void writeTo(DocxRenderer writer) {
        if (this.matched == null) {
            writer.document.insertTextInternal(this.getPattern(), false);
            return;
        }
        writer.enterNode(this);
        Iterator<ParseNode> iter = this.matched.iterator();
        while (iter.hasNext()) {
            ParseNode child = iter.next();
            child.writeTo(writer);
        }
        writer.leaveNode(this);
    }

    @Override
    public final boolean accepts(ParseNode node) {
        // Every node is accepted: it is appended to children and reparented to this rule.
        MathUtil.addItem(this.children, node);
        node.parent = this;
        return true;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    /**
     * Checks the inclusive range start..end. For example, "a b" with 0..2 is false because of the
     * space, and "a*" with 0..1 is false because of '*'.
     */
    public static boolean isPlainText(String text, int start, int end) {
        boolean result = false;
        // An empty range (end below start) counts as not plain text.
        if (end - start + 1 <= 0) {
            return result;
        }
        result = true;
        int i = start;
        while (i <= end) {
            if (!MathUtil.isWhitespace(text.charAt(i)) && !EmptyBytes.contains(specialChars, text.charAt(i))) {
                i++;
            } else {
                return false;
            }
        }
        return result;
    }

    @Override
    public final String getPattern() {
        // For example, a base pattern "abc" yields "[^abc]".
        return StringUtils.format("{0}{1}{2}", "[^", super.getPattern(), "]");
    }

    @Override
    public final boolean matchAt(String text, int index) {
        // This rule is never matched by position, only through findMatch.
        return false;
    }

    @Override
    public final byte getType() {
        return 10;
    }
}
