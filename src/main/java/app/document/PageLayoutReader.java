/*
 * Reads a page-layout element into a PageLayout, taking its name attribute and its properties,
 * header-style and footer-style children, then stores the layout in the context's styles under the
 * current scope. The page-usage attribute is reported instead of being stored, and unknown
 * children are skipped.
 */
package app.document;

import app.render.Key;

public final class PageLayoutReader {
    public final static Key pageLayoutAttributes = new Key("page-layout-properties", "header-style", "footer-style");

    public static void readPageLayout(OdfReadContext oe) {
        PageLayout bf = new PageLayout();
        XmlReader2 reader = oe.reader;
        while(reader.nextAttribute()) {
            if("name".equals(reader.getName())) {
                bf.name = reader.getValue();
            } else if("page-usage".equals(reader.getName())) {
                // page-usage is not stored on the layout; it is reported instead.
                oe.reportError(256, false, "style:page-layout");
            }
        }
        XmlReader2 childReader = oe.reader;
        while(childReader.readChild("page-layout", 0)) {
            String s = childReader.getName();
            int index = pageLayoutAttributes.indexOf(s);
            if(index == 0) {
                PageMasterReader.readPageMaster(oe, bf);
            } else if(index != 1) {
                if(index != 2) {
                    childReader.skip();
                } else {
                    bf.footerStyle = WordMlWriter.readHeaderFooterProperties(oe, s);
                }
            } else {
                bf.headerStyle = WordMlWriter.readHeaderFooterProperties(oe, s);
            }
        }

        oe.styles.store(bf, oe.scope, true);
    }
}
