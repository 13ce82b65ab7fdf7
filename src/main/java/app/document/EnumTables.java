/*
 * Converts between integer enum codes of the document model and their keyword spellings. The parse
 * methods look a string up in the shared keywords table and switch on its position. The name
 * methods map a code back to a keyword, choosing camelCase when camelized is true and the
 * hyphenated form otherwise. Several pairs invert each other: parseFootnotePos and
 * noteRestartName, parseEndnotePos and footnotePositionName, parseUnderlineType and
 * noteNumberRestartName, parseHeaderFooterType and headerFooterTypeName. Unmatched strings fall to
 * each parser's default, and unknown codes give an empty string, except in headerFooterTypeName,
 * which throws.
 */
package app.document;

import app.render.Key;

/**
 * Helps reading various enumerations from the DOCX model.
 */
public final class EnumTables {
    /**
     * The case numbers in the parse methods are positions in this list, counting from 0:
     * continuous is 0, eachSect 1, each-sect 2, eachPage 3, even 10, first 11, beneathText 14 and
     * sectEnd 16. Inserting or reordering entries shifts those positions and silently changes what
     * the parsers return.
     */
    public static final Key keywords = new Key(
                    "continuous",
                    "eachSect", "each-sect",
                    "eachPage", "each-page",
                    "linesAndChars", "lines-and-chars", "lines",
                    "snapToChars", "snap-to-chars",
                    "even", "first", "pageBottom", "page-bottom", "beneathText",
                    "beneath-text", "sectEnd", "sect-end", "docEnd", "doc-end",
                    "top", "center", "both", "bottom",
                    "hyphen", "period", "colon", "emDash", "em-dash", "enDash", "en-dash",
                    "newPage", "new-page", "newSection", "new-section",
                    "page", "text",
                    "allPages", "all-pages", "firstPage",
                    "first-page", "notFirstPage", "not-first-page", "landscape",
                    "portrait", "evenPage", "even-page", "nextColumn", "next-column",
                    "nextPage", "next-page", "oddPage", "odd-page");

    /**
     * Converts a keyword string to its enum value.
     */
    public static int parseFootnotePos(String footnotePosition)
    {
        // Both spellings of sectEnd (positions 16 and 17) give 0, the code noteRestartName turns
        // back into sectEnd. Every other keyword, docEnd included, gives 3, the code
        // noteRestartName writes as docEnd.
        switch (EnumTables.keywords.indexOf(footnotePosition))
        {
            case 16:
                //sectEnd
            case 17:
                return 0;
            default:
                return 3;
        }
    }

    /**
     * Converts a keyword string to its enum value.
     */
    public static int parseEndnotePos(String endnotePosition)
    {
        // Both spellings of beneathText (14 and 15) give 2. Anything else, pageBottom included,
        // gives 1, which matches the codes footnotePositionName reads.
        switch (EnumTables.keywords.indexOf(endnotePosition))
        {
            case 14:
                //beneathText
            case 15:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Converts a keyword string to its enum value.
     */
    public static int parseUnderlineType(String values)
    {
        // eachSect and each-sect give 1, eachPage and each-page give 2, and everything else gives
        // 0. Code 0 is the one noteNumberRestartName writes as an empty string.
        switch (EnumTables.keywords.indexOf(values))
        {
            case 1:
                //eachSect
            case 2:
            {
                return 1;
            }
            case 3:
                //eachPage
            case 4:
            {
                return 2;
            }
            default:
            {
                return 0;
            }
        }
    }

    /**
     * Writes the section break keyword for codes 0 to 4. "continuous" has only one spelling, so
     * camelized has no effect on code 0.
     */
    public static String sectionBreakName(int sectionBreakType, boolean camelized)
    {
        switch (sectionBreakType)
        {
            case 0:
            {
                return "continuous";
            }
            case 1:
            {
                return camelized ? "nextColumn" : "next-column";
            }
            case 2:
            {
                return camelized ? "nextPage" : "next-page";
            }
            case 3:
            {
                return camelized ? "evenPage" : "even-page";
            }
            case 4:
            {
                return camelized ? "oddPage" : "odd-page";
            }
        }

        return "";
    }

    /**
     * Names exist only for codes 0 to 2; camelized selects, for example, "notFirstPage" over
     * "not-first-page".
     */
    public static String pageNumberRestartName(int restart, boolean camelized)
    {
        switch (restart)
        {
            case 0:
            {
                return camelized ? "allPages" : "all-pages";
            }
            case 1:
            {
                return camelized ? "firstPage" : "first-page";
            }
            case 2:
            {
                return camelized ? "notFirstPage" : "not-first-page";
            }
        }

        return "";
    }

    /**
     * Here continuous is code 2, while in sectionBreakName it is code 0; the two numbering schemes
     * are separate.
     */
    public static String sectionStartName(int type, boolean camelized)
    {
        switch (type)
        {
            case 0:
            {
                return camelized ? "newPage" : "new-page";
            }
            case 1:
            {
                return camelized ? "newSection" : "new-section";
            }
            case 2:
            {
                return "continuous";
            }
        }

        return "";
    }

    /**
     * Gets dash name.
     */
    public static String dashName(int dashType, boolean camelized)
    {
        // Codes 0 to 2 have a single spelling, so only codes 3 and 4 depend on camelized.
        switch (dashType)
        {
            case 0:
            {
                return "hyphen";
            }
            case 1:
            {
                return "period";
            }
            case 2:
            {
                return "colon";
            }
            case 3:
            {
                return camelized ? "emDash" : "em-dash";
            }
            case 4:
            {
                return camelized ? "enDash" : "en-dash";
            }
        }

        return "";
    }

    /**
     * Only codes 0 and 3 have names. Codes 1 and 2, and any other code, give an empty string.
     */
    public static String noteRestartName(int restart, boolean camelized)
    {
        switch (restart)
        {
            case 0:
            {
                return camelized ? "sectEnd" : "sect-end";
            }
            case 3:
            {
                return camelized ? "docEnd" : "doc-end";
            }
        }

        return "";
    }

    /**
     * Only codes 1 and 2 have names; these are the values parseEndnotePos returns.
     */
    public static String footnotePositionName(int position, boolean camelized)
    {
        switch (position)
        {
            case 1:
            {
                return camelized ? "pageBottom" : "page-bottom";
            }
            case 2:
            {
                return camelized ? "beneathText" : "beneath-text";
            }
        }

        return "";
    }

    /**
     * Codes come in pairs. With word true, parseHeaderFooterType returns 0, 1 or 4; with word
     * false it returns 2, 3 or 5. Codes 1 and 3 are not just respelled: camelized gives "default",
     * otherwise "odd".
     */
    public static String headerFooterTypeName(int headerFooterType, boolean camelized)
    {
        switch (headerFooterType)
        {
            case 0:
            case 2:
            {
                return "even";
            }
            case 1:
            case 3:
            {
                return camelized ? "default" : "odd";
            }
            case 4:
            case 5:
            {
                return "first";
            }
        }

        // Unlike the other name methods, an unknown code here is an error rather than an empty
        // string.
        throw new IllegalStateException("Unknown header footer type.");
    }

    /**
     * Code 0 and unknown codes give an empty string. Only codes 1 and 3 have a camelized variant.
     */
    public static String lineGridName(int lineGrid, boolean camelized)
    {
        switch (lineGrid)
        {
            case 1:
            {
                return camelized ? "linesAndChars" : "lines-and-chars";
            }
            case 2:
            {
                return "lines";
            }
            case 3:
            {
                return camelized ? "snapToChars" : "snap-to-chars";
            }
        }

        return "";
    }

    public static String noteNumberRestartName(int restart, boolean camelized)
    {
        switch (restart)
        {
            // Code 0 has no keyword and yields the same empty string as an unknown code.
            // parseUnderlineType maps any unmatched string back to 0.
            case 0:
            {
                return "";
            }
            case 1:
            {
                return camelized ? "eachSect" : "each-sect";
            }
            case 2:
            {
                return camelized ? "eachPage" : "each-page";
            }
        }

        return "";
    }

    /**
     * The word flag selects between two code families; for "first", true gives 4 and false gives
     * 5. Any string other than first or even gives 1 or 3. For example, "default", which is not in
     * the keyword table, reaches that default.
     */
    public static int parseHeaderFooterType(String xmlType, boolean word)
    {
        switch (EnumTables.keywords.indexOf(xmlType))
        {
            case 11:
            {
                //first
                return word ? 4 : 5;
            }
            case 10:
            {
                //even
                return word ? 0 : 2;
            }
            default:
            {
                return word ? 1 : 3;
            }
        }
    }

    /**
     * Gets Orientation name.
     *
     * @param orientation The orientation.
     */
    public static String orientationName(int orientation)
    {
        // Code 1 is portrait and code 2 is landscape. Code 0 and any other code give an empty
        // string.
        switch (orientation)
        {
            case 1:
            {
                return "portrait";
            }
            case 2:
            {
                return "landscape";
            }
        }

        return "";
    }

    /**
     * Gets VerticalAlignTypeName.
     *
     * @param type The VerticalAlignType.
     */
    public static String verticalAlignName(int type)
    {
        // Codes 0 to 3 map to top, center, both and bottom. These names have a single spelling, so
        // the method takes no camelized flag.
        switch (type)
        {
            case 0:
            {
                return "top";
            }
            case 1:
            {
                return "center";
            }
            case 2:
            {
                return "both";
            }
            case 3:
            {
                return "bottom";
            }
        }

        return "";
    }

    /**
     * Gets TextWrapType name.
     *
     * @param type The TextWrapType.
     */
    public static String wrapTypeName(int type)
    {
        // Code 0 is "text" and code 1 is "page"; any other code gives an empty string.
        switch (type)
        {
            case 0:
            {
                return "text";
            }
            case 1:
            {
                return "page";
            }
        }

        return "";
    }
}
