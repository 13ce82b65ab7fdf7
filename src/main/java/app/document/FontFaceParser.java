/*
 * Handles the one tag name held in tagMatcher. On a match it passes the context's reader and
 * target to PropertyParser.parseProperties and returns true; any other token returns false.
 */
package app.document;

import app.render.Key;

public final class FontFaceParser extends ElementHandler
{
    public static final Key tagMatcher;
    
    static {
        tagMatcher = new Key(new String[] { "ffData" });
    }
    
    @Override
    public final boolean handleToken(final String s, final ReaderContext readerContext) {
        // indexOf must return exactly 0, the position of the only entry.
        if (FontFaceParser.tagMatcher.indexOf(s) != 0) {
            return false;
        }
        PropertyParser.parseProperties(readerContext.getReader(), readerContext.target);
        return true;
    }
}
