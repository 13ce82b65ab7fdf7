/*
 * Reads one numbering level's XML children from the reader in `DocxBodyReader` into a `Style`. It
 * dispatches on each element's position in `keywords`. Markup-compatibility blocks are handled by
 * re-entering `parseProperties` for the chosen branch, so their children land in the same style.
 * Paragraph and run properties are handed to the injected readers. `parseAbstractNum` reads the
 * level's own attributes first, then resets the size and delegates to `parseProperties`.
 */
package app.document;

import app.render.Key;
import app.render.StringUtil;

public final class NumberingXmlParser
{
    /**
     * The case labels below are positions in this list, so inserting or reordering an entry shifts
     * every index and breaks the dispatch.
     */
    public static final Key keywords = new Key("numPicBullet", "abstractNum",
        "num", "numIdMacAtCleanup", "pict", "AlternateContent", "drawing",
        "abstractNumId", "restartNumberingAfterBreak", "nsid", "multiLevelType",
        "tmpl", "name", "styleLink", "numStyleLink", "lvl", "tplc", "tentative",
        "start", "numFmt", "lvlRestart", "pStyle", "isLgl", "suff", "lvlText",
        "lvlPicBulletId", "legacy", "lvlJc", "pPr", "rPr", "val", "null",
        "legacySpace", "legacyIndent", "Choice", "Fallback", "Requires",
        "lvlOverride", "startOverride");

    /**
     * Reader for the `pPr` child.
     */
    public PPrChangeReader context;

    /**
     * Reader for the `rPr` child.
     */
    public RunContentHandler parser;

    public RtfMarker2 sink;

    /**
     * Reset at the start of each `parseProperties` call and set only when a `start` element is
     * read.
     */
    public boolean hasText;
    
    public NumberingXmlParser(PPrChangeReader context, RunContentHandler parser,
                              RtfMarker2 sink)
    {
        this.context = context;
        this.parser = parser;
        this.sink = sink;
    }

    public final void parseProperties(Style style, DocxBodyReader reader)
    {
        XmlReader dr = reader.currentReader;
        final NestingState nestingState = reader.nestingState;
        // The loop reads only the children of the element the reader is on now, which is also what
        // makes the recursive calls read the Choice or Fallback contents.
        final String primary = dr.getLocalName();
        hasText = false;

        String parameter;
        while (dr.readChildOf(primary))
        {
            switch (keywords.indexOf(dr.getLocalName()))
            {
                case 5: // AlternateContent
                    XmlReader dr1 = reader.currentReader;
                    boolean hasChoice = false;
                    while (dr1.readChildWithin("AlternateContent", 0))
                    {
                        switch (keywords.indexOf(dr1.getLocalName()))
                        {
                            case 34: // Choice
                                XmlReader dr3 = reader.currentReader;
                                // Only the first supported Choice is taken; a later Fallback is
                                // taken only when no Choice was taken.
                                boolean choiceSupported = false;
                                while (dr3.moveToNextAttribute())
                                {
                                    switch (keywords.indexOf(dr3.getLocalName()))
                                    {
                                        case 36: // Requires
                                            parameter = dr3.getValue();
                                            // the last Requires attribute decides whether the choice is taken
                                            choiceSupported = StringUtil.isNotEmpty(parameter)
                                                && NamespaceSupport.isSupported(dr3.lookupNamespace(parameter));
                                            break;
                                        default:
                                            dr3.reportUnexpectedAttribute(0x1000000, 9, dr3.getLocalName());
                                    }
                                }

                                // The reader must return from the attributes to the element before
                                // recursing into it or skipping it.
                                dr3.moveToElement();
                                if (!hasChoice && choiceSupported)
                                {
                                    hasChoice = true;
                                    // The recursion reads this Choice's children into the same
                                    // style.
                                    parseProperties(style, reader);
                                }
                                else
                                {
                                    dr3.skip();
                                }

                                break;
                            case 35: // Fallback
                                if (!hasChoice)
                                {
                                    parseProperties(style, reader);
                                }
                                else
                                {
                                    // A Choice was already taken, so the Fallback content is
                                    // skipped.
                                    dr1.skipChildren();
                                }

                                break;
                            default:
                                dr1.reportUnexpectedElement(0x1000000, 9, dr1.getLocalName());
                                break;
                        }
                    }

                    break;
                case 18: // start
                    // Marks the text flag as seen; the size is only tried, not forced.
                    style.trySetSize(dr.readIntValue());
                    hasText = true;
                    break;
                case 19: // numFmt
                    style.setKind(EncodingTable.parseNumberFormat(dr.getAttribute("val", null)));
                    // For this kind, the custom `format` attribute is stored on the root. The
                    // root's kind is set only when the format is non-empty, but its name is always
                    // overwritten, even with "".
                    if (style.getKind() == 65280)
                    {
                        final String s = dr.getAttribute("format",
                            "");
                        if (StringUtil.isNotEmpty(s))
                        {
                            style.getRoot().setKind(65280);
                        }

                        style.getRoot().name = s;
                    }
                    break;
                case 20: // lvlRestart
                    // Stored zero-based, so a value of 1 becomes 0.
                    style.trySetPosition(dr.readIntValue() - 1);
                    break;
                case 21: // pStyle
                    style.setFlags(reader.getStyleIndex(dr.getAttribute("val", null), 12287));
                    break;
                case 22: // isLgl
                    style.setItalic(dr.readOnOffValue());
                    break;
                case 23: // suff
                    style.setWeight(NumberingEnums.SUFFIXES.parse(dr.getAttribute("val", null), 0));
                    break;
                case 24: // lvlText
                    while (dr.moveToNextAttribute())
                    {
                        switch (keywords.indexOf(dr.getLocalName()))
                        {
                            case 30: // val
                                String name = dr.getValue();
                                // Each "%n" for n from 1 to 10 becomes the character with code n -
                                // 1. For example, "%1.%2." becomes char 0, ".", char 1, ".".
                                for (int index = 0; index < 10; ++index)
                                {
                                    name = name.replace("%" + (index + 1),
                                        Character.toString((char) index));
                                }

                                style.setName(name);
                                break;
                            case 31: // null
                                // A true `null` attribute clears the text to "".
                                if (dr.getBooleanValue())
                                {
                                    style.setName("");
                                }

                                break;
                        }
                    }

                    break;
                case 25: // lvlPicBulletId
                    // The raw id is replaced by its position in `numPicBulletIds` when it is
                    // listed. With ids [7, 3], a value of 3 becomes 1; an unlisted id is kept as
                    // read.
                    style.setIndex(dr.readIntValue());
                    final int numPicBulletPos = reader.numPicBulletIds
                        .indexOf(style.getIndex());
                    if (numPicBulletPos >= 0)
                    {
                        style.setIndex(numPicBulletPos);
                    }

                    break;
                case 26: // legacy
                    while (dr.moveToNextAttribute())
                    {
                        switch (keywords.indexOf(dr.getLocalName()))
                        {
                            // The `legacy` attribute on the `legacy` element sets the
                            // strikethrough flag.
                            case 26: // legacy
                                style.setStrikethrough(dr.getBooleanValue());
                                break;
                            case 32: // legacySpace
                                // The spacing and indent attributes are twips values, converted
                                // through the reader's nesting state.
                                style.setOffsetX(dr.getTwipsValue(nestingState));
                                break;
                            case 33: // legacyIndent
                                style.setOffsetY(dr.getTwipsValue(nestingState));
                                break;
                            default:
                                dr.getLocalName();
                        }
                    }

                    break;
                case 27: // lvlJc
                    switch (NumberingEnums.JUSTIFICATIONS
                        .lookup(parameter = dr.getAttribute("val", null)))
                    {
                        // Codes 1 to 4 map to levels 0, 1, 2 and 2. Codes 1 and 4 also mark the
                        // nesting state, and any other code falls back to level 0.
                        case 1:
                            nestingState.mark();
                            style.setLevel(0);
                            break;
                        case 2:
                            style.setLevel(1);
                            break;
                        case 3:
                            style.setLevel(2);
                            break;
                        case 4:
                            nestingState.mark();
                            style.setLevel(2);
                            break;
                        default:
                            style.setLevel(0);
                            break;
                    }

                    break;
                case 28: // pPr
                    this.context.readParagraphProperties(reader, style.getAttributes(),
                        style.getTags());
                    break;
                case 29: // rPr
                    parser.parseProperties(reader,
                        style.getTags());
                    break;
                default:
                    // Unknown elements are skipped whole, so the loop stays in step.
                    dr.skip();
            }
        }
    }

    public final void parseAbstractNum(Style style, DocxBodyReader reader)
    {
        XmlReader dr = reader.currentReader;
        // Filled from the `tentative` attribute and stored in `underlined`.
        boolean restartOnSection = false;
        while (dr.moveToNextAttribute())
        {
            switch (keywords.indexOf(dr.getLocalName()))
            {
                case 16: // tplc
                    // The parsed value is not kept.
                    Symbols.parseHex(dr.getValue());
                    break;
                case 17: // tentative
                    restartOnSection = dr.getBooleanValue();
                    break;
            }
        }

        // Returns to the element after the attribute scan so `parseProperties` can read its
        // children.
        dr.moveToElement();
        style.underlined = restartOnSection;
        // The size is reset first so that a `start` child overrides it.
        style.setSize(0);
        parseProperties(style, reader);
    }
}
