/*
 * Writes an EPUB package file at OEBPS/<bookId>.opf. It holds the manifest item lists, spine list,
 * nav flag and package id handed in at construction. writeItem emits one empty item element and
 * passes its id through resolveId, so an optional idMap can rename ids.
 */
package app.document;

import app.render.Settings;
import app.render.StringUtils;

public final class OpfPackageWriter extends EpubDocumentWriter
{
    public Iterable<FieldSource> items;
    public Iterable<FieldSource> spineItems;
    public Settings<String> idMap;
    public String packageId;
    public boolean includeNav;
    public String baseName;
    
    public OpfPackageWriter(final String bookId, final ExportRequest pageRange, final Iterable<FieldSource> fonts, final Iterable<FieldSource> chaps, final boolean includeNav, final String packageId) {
        super(StringUtils.format("OEBPS/{0}.opf", bookId), bookId, pageRange);
        this.items = fonts;
        this.spineItems = chaps;
        this.includeNav = includeNav;
        this.packageId = packageId;
        this.baseName = bookId;
    }
    
    public final void writeItem(String id, final String href, final String mime) {
        this.startElement("item");
        this.writeAttribute("id", this.resolveId(id));
        this.writeAttribute("href", href);
        this.writeAttribute("media-type", mime);
        this.endElement(false);
    }
    
    /**
     * Returns the mapped id when idMap is set and has an entry for it. Otherwise the id comes back
     * unchanged, e.g. with no map "c1" stays "c1".
     */
    public final String resolveId(final String meta) {
        if (this.idMap != null) {
            final String newId = this.idMap.get(meta);
            if (newId != null) {
                return newId;
            }
        }
        return meta;
    }
}
