package app.document;

import app.render.Key;

/**
 * Reads the control words of an RTF list level (\listlevel, here inside a list override's
 * \lfolevel) into the level: start value, number format, justification, the character after the
 * number, legal numbering, no restart, the legacy (Word 6) settings and the picture bullet.
 */
public final class ListLevelGroupHandler extends GroupHandler {
    public static final Key LEVEL_KEYWORDS = new Key(
            "\\levelstartat", "\\levelnfc", "\\levelnfcn", "\\leveljc", "\\leveljcn", "\\levelfollow",
            "\\levellegal", "\\levelnorestart", "\\levelold", "\\levelspace", "\\levelindent",
            "\\levelpicture");

    /** The list level the words are read into. */
    public final Style level;

    public ListLevelGroupHandler(RtfWriterContext context, Style level) {
        super(context);
        this.level = level;
    }

    @Override
    public final void handleText(RtfToken token) {
        switch (LEVEL_KEYWORDS.indexOf(token.getKeyword())) {
            case 0: // levelstartat
                level.trySetSize(token.getIntValue());
                break;
            case 1: // levelnfc: the same format numbers as w:numFmt is read to (0 decimal, 23 bullet, 255 none)
            case 2: // levelnfcn
                level.setKind(token.getIntValue());
                break;
            case 3: // leveljc: 0 left, 1 centred, 2 right, as the level's justification is kept
            case 4: // leveljcn
                level.setLevel(Math.max(0, Math.min(2, token.getIntValue())));
                break;
            case 5: // levelfollow: 0 tab, 1 space, 2 nothing (w:suff)
                level.setWeight(token.getIntValue());
                break;
            case 6: // levellegal (w:isLgl)
                level.setItalic(token.getIntValue() != 0);
                break;
            case 7: // levelnorestart: the level never starts again after a higher one
                if (token.getIntValue() != 0) {
                    level.trySetPosition(-1);
                }
                break;
            case 8: // levelold (w:legacy)
                level.setStrikethrough(token.getIntValue() != 0);
                break;
            case 9: // levelspace (w:legacySpace, twips)
                level.setOffsetX(token.getIntValue());
                break;
            case 10: // levelindent (w:legacyIndent, twips)
                level.setOffsetY(token.getIntValue());
                break;
            case 11: // levelpicture (w:lvlPicBulletId)
                level.setLayer(token.getIntValue());
                break;
            default:
                this.handleUnknown(token);
                break;
        }
    }
}
