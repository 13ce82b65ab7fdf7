/*
 * Pairs a writer context with a revision writer and builds the header or footer style name. For
 * example, a header with page kind 2 gives "style:header-left", and a footer with kind 1 gives
 * "style:footer".
 */
package app.document;

import app.render.StringUtils;

public final class HeaderFooterStyle {

    public WriterContext owner;

    public RevisionWriter2 style;

    public HeaderFooterStyle(WriterContext context, RevisionWriter2 writer)
    {

        owner = context;

        style = writer;
    }

    public static String styleNameFor(RunElement element)
    {

        String str = element.isHeader() ? "style:header" : "style:footer";

        int i = element.getPageKind();

        if ((i == 0) || (i == 2))
            str = StringUtils.format("{0}-left", str);
        return str;
    }
}
