package app.document;

import app.render.CharsetInfo;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Anchors of a MOBI book: a link is written filepos=NNNN, the byte offset of its target in the
 * book text, which is one part (0).
 */
public final class AnchorMapper extends AnchorLinker {
    private static final Pattern FILEPOS = Pattern.compile("filepos=['\"]?(\\d+)['\"]?", Pattern.CASE_INSENSITIVE);

    public AnchorMapper(CharsetInfo encoder) {
        super(encoder, "filepos=['\"]?\\d+['\"]?");
    }

    /** Null when the link's offset does not fit an int. */
    @Override
    public AnchorEntry createAnchor(String s) {
        Matcher m = FILEPOS.matcher(s);
        if (!m.find()) {
            return null;
        }
        int position;
        try {
            position = Integer.parseInt(m.group(1));
        } catch (NumberFormatException e) {
            return null;
        }
        return new AnchorEntry(position, 0, position, "filepos" + position, s);
    }
}
