package app.document;

import java.util.ArrayList;

/**
 * The master pages of an OpenDocument package (style:master-page in office:master-styles), in
 * document order (OdfReadContext.masterPages). Each is a NamedStyleRef: its styleName is the
 * master page's name, its name the page layout it uses, its style the section it becomes.
 */
public final class MasterPageList {
    public final ArrayList<NamedStyleRef> items = new ArrayList<>();

    /** The master page of the name, or null when there is none. */
    public NamedStyleRef find(String name) {
        for (NamedStyleRef page : items) {
            if (page.styleName != null && page.styleName.equals(name)) {
                return page;
            }
        }
        return null;
    }
}
