package app.document;

/**
 * The switches of a table of contents field (TableOfContentsField), as the code that builds the
 * table asks them: which switches are present (\o outline headings, \t styles, \l entry levels,
 * \f entry identifier, \b bookmark, the u switch: outline levels), the level ranges they give, the caption
 * labels of a table of figures (\c, \a), and the level a style maps to. LevelResolver finds a
 * paragraph's level through it.
 */
public interface Context2 {
    int getResultType();

    boolean isUpdatable();

    /** The u switch: the paragraph's own outline level counts. */
    boolean useOutlineLevel();

    /** The level \t gives the style (its name or an alias), or -1. */
    int getStyleLevel(Paragraph paragraph, ComputedStyle2 style);

    /** The heading levels of \o. */
    IntRange getOutlineLevels();

    /** The entry levels of \l. */
    IntRange getEntryLevels();

    boolean hasOutlineSwitch();

    boolean hasStyleSwitch();

    boolean hasLevelSwitch();

    boolean hasEntryIdentifierSwitch();

    String getCaptionLabel();

    int getEntryTypeId();

    boolean isTableOfFigures();

    String getCaptionLabelWithoutNumber();

    boolean hasBookmarkSwitch();

    boolean keepsResult();

    int getSwitchType(String switchName);

    /** The bookmark \b names, or null. */
    BookmarkRange findBookmarkField();
}
