package app.document;

/**
 * Footnote definition (type 21): "[^name]: text" at the start of a line, with the blocks that
 * follow indented by four columns or more (and blank lines between them) as its body. A footnote
 * reference (CharSetRule) finds it by name and writes its children into the footnote.
 */
public final class MatchGroup extends NodeList2 {

    public String name;

    @Override
    public final boolean matchAt(String input, int pos) {
        if (!parseLine(input, pos) || getLeadWidth() > 3 || !content.startsWith("[^")) {
            return false;
        }
        int close = content.indexOf(']', 2);
        if (close <= 2 || close + 1 >= content.length() || content.charAt(close + 1) != ':') {
            return false;
        }
        String label = content.substring(2, close);
        for (int i = 0; i < label.length(); i++) {
            if (Character.isWhitespace(label.charAt(i))) {
                return false;
            }
        }
        name = label;
        content = content.substring(close + 2);
        return true;
    }

    @Override
    public final boolean accepts(ParseNode node) {
        if (node.getType() != 11 && node.getLeadWidth() < 4) {
            return false;
        }
        children.add(node);
        node.parent = this;
        return true;
    }

    @Override
    public final int getSize() {
        return 3;
    }

    @Override
    public final byte getType() {
        return 21;
    }
}
