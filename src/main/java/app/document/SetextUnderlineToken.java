/*
 * Recognises an underline line made of '=' or '-' characters, after parseLine has split the line
 * into lead, marker, content and trail.
 */
package app.document;

import app.render.StringUtil;

import java.util.ArrayList;

public final class SetextUnderlineToken extends HeadingNode {

    public ArrayList<String> lines = new ArrayList<>();

    public String text;

    @Override
    public final byte getType() {
        return 16;
    }

    @Override
    public final int getLeadLength() {
        // Adds the indent width of the leading whitespace of the first stored line; if that line
        // has no non-whitespace character, nothing is added.
        int width = getLeadWidth();
        if(lines.size() > 0) {
            String line = lines.get(0);
            int end = StringUtil.indexOfNonWhitespace(line);
            if(end != -1) {
                width += MarkdownUtil.indentWidth(line.substring(0, end));
            }
        }
        return width;
    }

    @Override
    public final boolean isTrailChar(char c) {
        return (c == '=') || (c == '-');
    }

    @Override
    public final int getLength() {
        // Uses text when set, otherwise content.
        return ((text != null) ? text: content).length() + marker.length();
    }

    @Override
    public final boolean matchAt(String line, int pos) {
        if(!parseLine(line, pos)) {
            return false;
        }
        if(getLeadWidth() > 3) {
            return false;
        }
        if(marker.length() == 0) {
            return false;
        }
        char c = marker.charAt(0);
        // Every marker character must equal the first one, so "===" and "--" pass while "=-=" is
        // rejected.
        for(int i = 1; i < marker.length(); ++i) {
            if(marker.charAt(i) != c) {
                return false;
            }
        }
        if(StringUtil.isBlank(content) && StringUtil.isBlank(trail)) {
            // Any content or trailing text besides the marker rules the line out. An '=' underline
            // yields level 1 and a '-' underline yields level 2.
            depth = 2;
            level = (c == '=') ? 1: 2;
        }
        else {
            return false;
        }
        return true;
    }
    
}
