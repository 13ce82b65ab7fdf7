package app.document;

import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;

/**
 * Recognises ordered-list markers that start with a digit.
 */
public final class OrderedListMarker extends ElementNode4
{
    public OrderedListMarker()
    {
    }

    @Override // app.document.ElementNode4
    public final boolean matchesMarker(String line, int offset)
    {
        // Rejected when the prefix fails, the text is shorter than 2 characters, the indent
        // exceeds 3 or the first character is not a digit.
        if(!this.matchesPrefix(line, offset))
        {
            return false;
        }
        else if(this.text.length() < 2)
        {
            return false;
        }
        else if(this.getIndent() > 3)
        {
            return false;
        }
        else if(!Character.isDigit(this.text.charAt(0)))
        {
            return false;
        }
        else
        {
            // Indexes the last character, moved back one when that character is a delimiter.
            int delimiterIndex = this.text.length() - 1;
            if(MathUtil.isDelimiter(this.text.charAt(delimiterIndex)))
            {
                --delimiterIndex;
            }

            // More than 9 positions before the delimiter index is rejected.
            if(delimiterIndex > 9)
            {
                return false;
            }
            else if(StringUtils.countCharsIn(this.text, new char[]{'.', ')'}) != delimiterIndex)
            {
                return false;
            }
            else
            {
                // When the marker does not reach the end of the line, its last character must be a
                // delimiter.
                if(this.text.length() + offset < line.length())
                {
                    if(!MathUtil.isDelimiter(this.text.charAt(this.text.length() - 1)))
                    {
                        return false;
                    }
                }

                this.markerKind = 3;
                this.depth = MarkdownUtil.listMarkerKind(this.text.charAt(delimiterIndex));
                // The text before delimiterIndex is parsed as the list position.
                this.position = NumberFormatter.parseIntTrimmed(this.text.substring(0, delimiterIndex + 0));
                return true;
            }
        }
    }

    @Override // app.document.ElementNode4
    public final byte getTokenKind()
    {
        return 25;
    }

    /**
     * Indent plus at least 3 (indent 1 with 2 spaces gives 4), plus the first child's size unless
     * there are no children or that child is kind 22.
     */
    @Override // app.document.ElementNode4
    public final int getLevel()
    {
        int level = this.getIndent();
        level += Math.max(3, this.getSpaceCount());
        if(!this.isEmpty() && this.childAt(0).getTokenKind() != 22)
        {
            level += this.childAt(0).getSize();
        }

        return level;
    }

    @Override // app.document.ElementNode4
    public final boolean isMarkerChar(char ch)
    {
        // Accepts digits, '.' (46) and ')' (41).
        return Character.isDigit(ch) || ch == 46 || ch == 41;
    }
}
