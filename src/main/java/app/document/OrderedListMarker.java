/*
 * Recognises an ordered list marker at an offset in a line and, on success, records the node
 * state, the marker kind and the start number. getLevel sums the lead length, the content length
 * (at least 3) and the first child's lead width. isTrailChar accepts digits, periods and closing
 * parentheses.
 */
package app.document;

import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;

public final class OrderedListMarker extends ElementNode4
{
    public OrderedListMarker()
    {
    }

    @Override
    public final boolean matchAt(String line, int offset)
    {
        // parseLine fills marker; a marker shorter than 2 characters, more than 3 leading
        // characters, or a first character that is not a digit rejects the match.
        if(!this.parseLine(line, offset))
        {
            return false;
        }
        else if(this.marker.length() < 2)
        {
            return false;
        }
        else if(this.getLeadLength() > 3)
        {
            return false;
        }
        else if(!Character.isDigit(this.marker.charAt(0)))
        {
            return false;
        }
        else
        {
            // delimiterIndex starts at the last character and steps back one when that character
            // is a delimiter; a value above 9 rejects the match.
            int delimiterIndex = this.marker.length() - 1;
            if(MathUtil.isDelimiter(this.marker.charAt(delimiterIndex)))
            {
                --delimiterIndex;
            }

            if(delimiterIndex > 9)
            {
                return false;
            }
            else if(StringUtils.countCharsIn(this.marker, new char[]{'.', ')'}) != delimiterIndex)
            {
                return false;
            }
            else
            {
                // When the marker stops before the end of the line, its last character must be a
                // delimiter.
                if(this.marker.length() + offset < line.length())
                {
                    if(!MathUtil.isDelimiter(this.marker.charAt(this.marker.length() - 1)))
                    {
                        return false;
                    }
                }

                this.state = 3;
                this.markerType = MarkdownUtil.listMarkerKind(this.marker.charAt(delimiterIndex));
                // The start number is parsed from the characters before delimiterIndex.
                this.startNumber = NumberFormatter.parseIntTrimmed(this.marker.substring(0, delimiterIndex + 0));
                return true;
            }
        }
    }

    @Override
    public final byte getType()
    {
        return 25;
    }

    @Override
    public final int getLevel()
    {
        // Example: lead 1 and content length 2 give 1 + max(3, 2) = 4, plus the first child's lead
        // width unless that child has type 22.
        int level = this.getLeadLength();
        level += Math.max(3, this.getContentLength());
        if(!this.isEmpty() && this.getChild(0).getType() != 22)
        {
            level += this.getChild(0).getLeadWidth();
        }

        return level;
    }

    @Override
    public final boolean isTrailChar(char ch)
    {
        // 46 is '.' and 41 is ')'.
        return Character.isDigit(ch) || ch == 46 || ch == 41;
    }
}
