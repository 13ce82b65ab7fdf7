package app.document;

import app.render.MathUtil;

/**
 * Reads office:master-styles of styles.xml: each style:master-page becomes a master page of the
 * package (OdfReadContext.masterPages), named by its style:name, using the page layout its
 * style:page-layout-name names, with a section of its own. The header and footer content of a
 * master page is not imported; each such child is reported and skipped. Other children of
 * office:master-styles are skipped.
 */
public final class MasterStylesReader {
    public static void read(OdfReadContext context) {
        XmlReader2 reader = context.reader;
        while (reader.readChild("master-styles", 0)) {
            if (!"master-page".equals(reader.getLocalName())) {
                reader.skip();
                continue;
            }
            NamedStyleRef page = new NamedStyleRef();
            while (reader.nextAttribute()) {
                String name = reader.getLocalName();
                if ("name".equals(name)) {
                    page.styleName = reader.getValue();
                } else if ("page-layout-name".equals(name)) {
                    page.name = reader.getValue();
                } else if ("display-name".equals(name)) {
                    page.displayName = reader.getValue();
                }
            }
            page.style = new SectionNode(context.document);
            while (reader.readChild("master-page", 0)) {
                context.reportError(1, true, "style:" + reader.getLocalName());
            }
            MathUtil.addItem(context.masterPages.items, page);
        }
    }
}
