/*
 * Inline link node whose text is either a URI with a scheme or an e-mail address. The static
 * isValidEmail checks a text range for either form. render writes the node into a document as a
 * hyperlink field, adding a mailto: prefix when the text has an '@' and no ':'. getText reports
 * the text wrapped in angle brackets, while render uses the unwrapped text.
 */
package app.document;

import app.render.EmptyBytes;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;

public final class EmailLink extends TextNode {
    /**
     * Punctuation allowed in the local part besides letters and digits; a leading dot and
     * consecutive dots are rejected separately in isValidEmail.
     */
    public static char[] localPartChars = {'.', '+', '-', '!', '#', '$', '%', '&', '\'', '*', '/', '=', '?', '^', '_', '`', '{', '|', '}', '~'};
    /**
     * Punctuation allowed in a scheme after its first letter.
     */
    public static char[] schemeChars = {'.', '+', '-'};

    /**
     * Returns true if the range [start, end] of the text is either a URI with a scheme
     * or an e-mail address.
     */
    public static boolean isValidEmail(String str, int start, int end) {
        int length = (end - start) + 1;
        int colonIndex = StringUtils.indexOf(str, ':', start, length);
        // A colon makes the text a URI candidate; if the scheme or the rest fails, control falls
        // through to the e-mail checks below rather than returning false.
        if (colonIndex != -1) {
            int schemeEnd = colonIndex - 1;
            int schemeLength = (schemeEnd - start) + 1;
            boolean validScheme = false;
            if (schemeLength >= 2 && schemeLength <= 32 && Character.isLetter(str.charAt(start))) {
                validScheme = true;
                for (int index = start + 1; index <= schemeEnd; index++) {
                    if (!Character.isLetterOrDigit(str.charAt(index)) && !EmptyBytes.containsChar(schemeChars, str.charAt(index))) {
                        validScheme = false;
                        break;
                    }
                }
            }
            if (validScheme) {
                boolean validRest = true;
                // Any whitespace, '<' or '>' between the colon and end rejects the URI form.
                for (int index = colonIndex + 1; index <= end; index++) {
                    char cCharAt = str.charAt(index);
                    if (MarkdownUtil.isWhitespace(cCharAt) || cCharAt == '<' || cCharAt == '>') {
                        validRest = false;
                        break;
                    }
                }
                if (validRest) {
                    return true;
                }
            }
        }
        if (length <= 0) {
            return false;
        }
        // A trailing '@' or '.' is rejected here, so the domain after the first '@' is never empty
        // and never ends in an empty label.
        char last = str.charAt(end);
        if (last == '@' || last == '.') {
            return false;
        }
        // Only the first '@' splits local part from domain; any later '@' fails the domain
        // character check.
        int atIndex = StringUtils.indexOf(str, '@', start, length);
        if (atIndex == -1) {
            return false;
        }
        int localEnd = atIndex - 1;
        boolean validLocalPart = true;
        // An empty local part, a range that starts with '@', skips these checks and leaves
        // validLocalPart true.
        if ((localEnd - start) + 1 > 0) {
            if (str.charAt(start) == '.') {
                validLocalPart = false;
            } else {
                for (int index = start; index <= localEnd; index++) {
                    char cCharAt = str.charAt(index);
                    // charAt(index - 1) is read only for a dot, and a dot at start was already
                    // rejected, so it never reads before start.
                    if (!Character.isLetterOrDigit(cCharAt) && !EmptyBytes.containsChar(localPartChars, cCharAt)
                            || cCharAt == '.' && str.charAt(index - 1) == '.') {
                        validLocalPart = false;
                        break;
                    }
                }
            }
        }
        if (!validLocalPart) {
            return false;
        }
        // Each domain label: 1..63 letters, digits or '-', starting with a letter or digit and not ending with '-'.
        int labelStart = atIndex + 1;
        while (labelStart <= end) {
            int dotIndex = StringUtils.indexOf(str, '.', labelStart, (end - labelStart) + 1);
            int labelEnd = dotIndex == -1 ? end : dotIndex - 1;
            int labelLength = (labelEnd - labelStart) + 1;
            if (labelLength <= 0 || labelLength > 63 || !Character.isLetterOrDigit(str.charAt(labelStart))
                    || str.charAt(labelEnd) == '-') {
                return false;
            }
            for (int index = labelStart + 1; index <= labelEnd; index++) {
                char cCharAt = str.charAt(index);
                if (!Character.isLetterOrDigit(cCharAt) && cCharAt != '-') {
                    return false;
                }
            }
            // Adding 2 steps over the dot; after the last label, labelStart becomes end + 2 and
            // the loop stops.
            labelStart = labelEnd + 2;
        }
        return true;
    }

    @Override
    public final void render(DocxRenderer docxRenderer) {
        docxRenderer.enterNode(this);
        DocumentBuilder documentBuilder = docxRenderer.document;
        String displayText = super.getText();
        boolean looksLikeEmail = false;
        for (int i = 0; i < super.getText().length(); i++) {
            char cCharAt = super.getText().charAt(i);
            if (cCharAt == ':') {
                looksLikeEmail = false;
                break;
            }
            if (cCharAt == '@') {
                looksLikeEmail = true;
            }
        }
        String href;
        if (looksLikeEmail) {
            href = StringUtils.format("mailto:{0}", super.getText());
        } else {
            href = super.getText();
        }
        if (documentBuilder == null) {
            throw new NullPointerException();
        }
        java.util.Objects.requireNonNull(displayText, "displayText");
        java.util.Objects.requireNonNull(href, "hrefOrBookmark");
        // The steps run in a fixed order: open the hyperlink, write the display text, then create
        // the closing node, store it as endNode and bind it with the start and middle nodes.
        SelectionRange rangeInsertHyperlink = documentBuilder.insertHyperlink(href, false, "", "");
        documentBuilder.insertTextInternal(displayText, false);
        ControlWord2 controlWord2CreateBreakState = documentBuilder.createBreakState(88, true);
        rangeInsertHyperlink.endNode = controlWord2CreateBreakState;
        ImageDecoder.bindFieldNodes(rangeInsertHyperlink.startNode, rangeInsertHyperlink.middleNode, controlWord2CreateBreakState);
        docxRenderer.exitNode(this);
    }

    @Override
    public final boolean attach(ParseNode parseNode) {
        // Adds the child, sets its parent link and always reports success.
        MathUtil.add(this.children, parseNode);
        parseNode.parent = this;
        return true;
    }

    @Override
    public final boolean acceptsText(String str, int i) {
        return false;
    }

    public EmailLink() {
    }

    @Override
    public final byte getTag() {
        return (byte) 6;
    }

    @Override
    public final int getKind() {
        return 1;
    }

    @Override
    public final String getText() {
        return StringUtils.format("{0}{1}{2}", '<', super.getText(), '>');
    }
}
