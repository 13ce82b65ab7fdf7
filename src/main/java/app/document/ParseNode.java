/*
 * Splits one line of input into five strings: leading whitespace, marker, content, closing trail
 * and trailing whitespace. It also links the node into a tree through NodeList2 parents. parseLine
 * calls the extractors in order, each starting where the previous piece ended, and subclasses
 * shape the split by overriding isTrailChar, getMaxLength and isSeparator. The other methods walk
 * up parent links to find ancestors with given type codes, read or flip the selected flag on
 * type-17 ancestors, or locate the node among its parent's children.
 */
package app.document;

import app.render.StringUtil;

/**
 * Abstract base class for parse tree nodes.
 * A node splits its source line into lead, marker, content, trail and tail.
 */
public abstract class ParseNode {
    
    public NodeList2 parent;
    public int depth;
    
    /**
     * All five parts start empty rather than null, so getLength and the width helpers work before
     * parseLine runs.
     */
    public ParseNode() {
        lead = "";
        marker = "";
        content = "";
        trail = "";
        tail = "";
        selected = true;
    }
    
    /**
     * Removes this node from the parent's children list and clears parent; depth is left
     * unchanged.
     */
    public final void detach() {
        NodeList2 p = parent;
        if (p != null) {
            p.children.remove(this);
            parent = null;
        }
    }
    
    public boolean isSeparator() {
        return false;
    }
    
    /**
     * Returns false on null input and leaves the earlier parts as they were; text before pos
     * belongs to no part. Worked example with the base isTrailChar: input "  text  " at pos 0
     * gives lead "  ", marker "" and tail "  ". That makes trailEnd 5, and trail is "" because
     * there is no marker. Tail is then cleared and trailStart becomes 7, so content is slice(2, 7)
     * = "text  ".
     */
    public final boolean parseLine(String input, int pos) {
        if (input == null) {
            return false;
        }
        
        lead = extractLead(input, pos);
        marker = extractMarker(input, pos + lead.length());
        tail = extractTail(input, pos + lead.length() + marker.length());
        // trailEnd is the index of the last character before the tail.
        int trailEnd = input.length() - 1 - tail.length();
        
        // Closing marker sequence, only looked for after a marker or on a separator
        int trailStart;
        if (StringUtil.isNotEmpty(marker) || isSeparator()) {
            // trailStart ends up as the index of the last content character before the closing
            // run.
            trailStart = trailEnd - (trail = extractTrail(input, pos + lead.length() + marker.length(), trailEnd)).length();
        } else {
            trail = "";
            trailStart = trailEnd;
        }
        
        // Without a closing sequence the trailing whitespace stays in the content
        if (!StringUtil.isNotEmpty(trail)) {
            // With no closing run, the tail is folded back into the content, which then runs to
            // the end of the input.
            tail = "";
            trailStart = input.length() - 1;
        }
        
        content = slice(input, pos + lead.length() + marker.length(), trailStart);
        return true;
    }
    
    public int getMaxLength() {
        return Integer.MAX_VALUE;
    }
    
    public abstract int getSize();
    
    public void writeTo(DocxRenderer renderer) {
        renderer.document.insertTextInternal(getContent(), false);
    }
    
    /**
     * Extract leading whitespace from input string.
     */
    public String extractLead(String input, int pos) {
        // Counts the characters accepted by isSpace, so only spaces and tabs form the lead.
        int endPos;
        int i;
        for (endPos = pos; endPos < input.length() && isSpace(input.charAt(endPos)); endPos++) {}
        i = endPos - pos;
        return i > 0 ? input.substring(pos, i + pos) : "";
    }
    
    /**
     * Extract content portion from input string.
     */
    public String slice(String input, int start, int end) {
        // Both ends are inclusive: start 2 and end 7 give 6 characters, and end below start gives
        // "".
        int len = end - start + 1;
        return len > 0 ? input.substring(start, len + start) : "";
    }
    
    /**
     * Extract node marker from input string.
     */
    public String extractMarker(String input, int pos) {
        // Stops at the first character that is not a marker character, or when the summed widths
        // from MarkdownUtil.charWidth equal getMaxLength exactly.
        int charLength = 0;
        int i = pos;
        
        while (i < input.length() && isTrailChar(input.charAt(i))) {
            charLength += MarkdownUtil.charWidth(input.charAt(i));
            i++;
            if (charLength == getMaxLength()) {
                break;
            }
        }
        
        return charLength > 0 ? input.substring(pos, (i - pos) + pos) : "";
    }
    
    /**
     * Extract trailing whitespace after content.
     */
    public String extractTail(String input, int pos) {
        // Scans backward from the end of the input but never below pos; if everything from pos
        // onward is whitespace, endPos becomes pos - 1 and the whole rest becomes the tail.
        if (pos >= input.length()) {
            return "";
        }
        
        int endPos = input.length();
        while (--endPos >= pos && isSpace(input.charAt(endPos))) {}
        
        int j = (input.length() - 1) - endPos;
        return j > 0 ? input.substring(endPos + 1, j + (endPos + 1)) : "";
    }
    
    /**
     * Extract trailing characters before tail.
     */
    public String extractTrail(String input, int start, int end) {
        // Walks backward from end while characters are marker characters and pos has not dropped
        // below start. The run is accepted only if a Character.isWhitespace character precedes it,
        // so marker characters glued to the last word stay in the content.
        int pos;
        for (pos = end; pos >= start && isTrailChar(input.charAt(pos)); pos--) {}
        
        if (pos >= 0 && Character.isWhitespace(input.charAt(pos))) {
            int length = end - pos;
            return length > 0 ? input.substring(pos + 1, length + pos + 1) : "";
        }
        return "";
    }
    
    /**
     * Determine if character belongs to a marker, either leading or closing.
     */
    public boolean isTrailChar(char c) {
        // The base class recognizes no marker characters, so marker and trail stay empty unless a
        // subclass overrides this.
        return false;
    }
    
    public final int getLeadWidth() {
        return MarkdownUtil.indentWidth(lead);
    }
    
    /**
     * Gives the same result as getLeadWidth, but unlike it this one can be overridden.
     */
    public int getLeadLength() {
        return MarkdownUtil.indentWidth(lead);
    }
    
    public final int getMarkerLength() {
        return MarkdownUtil.indentWidth(marker);
    }
    
    public String getContent() {
        return content;
    }
    
    public final int getContentLength() {
        // Gives the width of the content's leading whitespace. When the content has no
        // non-whitespace character, including when it is empty, it gives the raw character count
        // instead.
        int i = StringUtil.indexOfNonWhitespace(content);
        return i == -1 ? content.length() : MarkdownUtil.indentWidth(content.substring(0, i + 0));
    }
    
    /**
     * Counts raw characters of all five parts, not display widths.
     */
    public int getLength() {
        return lead.length() + marker.length() + content.length() + trail.length() + tail.length();
    }
    
    public abstract boolean matchAt(String input, int pos);
    
    public abstract boolean accepts(ParseNode node);
    
    public abstract byte getType();
    
    /**
     * Matches by identity against each child and returns -1 when there is no parent or the node is
     * not among its children.
     */
    public final int indexInParent() {
        if (parent != null) {
            for (int i = 0; i < parent.getCount(); i++) {
                if (parent.getChild(i) == this) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    public boolean isSpace(char c) {
        return c == ' ' || c == '\t';
    }
    
    public final boolean hasTrailing() {
        return findSibling((byte) 24, (byte) 25) != null;
    }
    
    public final NodeList2 findSibling(byte... types) {
        NodeList2 c;
        // Starts at the parent, so the node's own type is never tested; the result is the nearest
        // ancestor matching any of the given codes.
        for (c = parent; c != null && !c.isType(types); c = c.parent) {}
        return c;
    }
    
    public final boolean isType(byte... types) {
        for (byte type : types) {
            if (getType() == type) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * True when some ancestor has type 17.
     */
    public final boolean hasCheckmark() {
        return findAncestor((byte) 17) != null;
    }
    
    public final NodeList2 findAncestor(byte type) {
        NodeList2 c;
        for (c = parent; c != null && c.getType() != type; c = c.parent) {}
        return c;
    }
    
    /**
     * Needs a non-null parent, because parent.getCount() is called directly; returns null when
     * this is the last child.
     */
    public final ParseNode nextSibling() {
        int i = indexInParent() + 1;
        return i < parent.getCount() ? parent.getChild(i) : null;
    }
    
    public final NodeList2 firstWithFlag(boolean flag) {
        NodeList2 c;
        // Nearest type-17 ancestor whose selected flag equals flag; lastWithFlag instead keeps
        // overwriting and ends with the farthest one.
        for (c = parent; c != null && !(c.getType() == 17 && c.selected == flag); c = c.parent) {}
        return c;
    }
    
    public final NodeList2 lastWithFlag(boolean flag) {
        NodeList2 i = parent;
        NodeList2 last;
        for (last = null; i != null; i = i.parent) {
            if (i.getType() == 17 && i.selected == flag) {
                last = i;
            }
        }
        return last;
    }
    
    /**
     * Flips the flag on every type-17 ancestor independently and leaves this node's own flag
     * alone; selectAll below sets them all to true instead.
     */
    public final void toggleSelected() {
        NodeList2 i;
        for (i = parent; i != null; i = i.parent) {
            if (i.getType() == 17) {
                i.selected ^= true;
            }
        }
    }
    
    public final void selectAll() {
        NodeList2 i;
        for (i = parent; i != null; i = i.parent) {
            if (i.getType() == 17) {
                i.selected = true;
            }
        }
    }
    
    /**
     * Compares the first child by identity and gives false when there is no parent.
     */
    public final boolean isFirst() {
        return parent != null && parent.getChild(0) == this;
    }
    
    /**
     * Whitespace prepending the marker when parsing the line to a node
     */
    public String lead;
    
    /**
     * The leading marker characters
     */
    public String marker;
    
    /**
     * The actual contents of this node
     */
    public String content;
    
    /**
     * Closing marker characters at the end of the content
     */
    public String trail;
    
    /**
     * Trailing whitespace at the end of the line
     */
    public String tail;
    
    /**
     * Starts true. On type-17 ancestors, this flag is what the flag walks read, flip and set.
     */
    public boolean selected;
    
}
