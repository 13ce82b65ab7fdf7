/*
 * Stands in as a page-information source for a parent source under a freshly generated marker
 * name. The constructor creates the name and fetches the parent's marker for it, and the page
 * number is then read from the document bookmark with that same name. Text measurement uses a
 * ChildPositioner kept in a shared lazy cache. Font metrics, count and emptiness are forwarded to
 * the parent, while parent, first, text and visibility give fixed answers.
 */
package app.document;

import app.render.LazyValue;
import app.render.TextCompare;

public class PageLocator implements PageInfoSource {
    public PageInfoSource parentNode;
    public Event markerNode;
    public String markerName;
    public Document2 document;
    public LazyValue<ChildPositioner> layoutCache;


    public PageLocator(PageInfoSource runProps, Document2 expand, LazyValue<ChildPositioner> fieldLayoutStorage) {
        document = expand;
        this.parentNode = runProps;
        this.layoutCache = fieldLayoutStorage;

        // Each instance gets its own underscore-prefixed name, so the marker fetched next and the
        // bookmark read in getPageNumber use one key.
        markerName = "_" +  TextCompare.newValue().format("N");
        markerNode = this.parentNode.getMarker(markerName);
    }

    @Override
    public Event getMarker(String containerName) {
        // The argument is ignored; the marker fetched in the constructor is returned for every
        // name.
        return markerNode;
    }


    @Override
    public int getPageNumber() {
        BaseTreeNode bk = document.getBookmarks(true).get(markerName);
        // Returns 0 when no bookmark with the marker name exists.
        return (bk != null) ? PageResolver.getPageOf(bk) : 0;
    }


    @Override
    public int measureText(String name) {
        Object cached = layoutCache.value;
        if (cached == null) {
            // create the positioner on first use, for the holder's document
            LayoutStorage.DocumentHolder holder = (LayoutStorage.DocumentHolder) layoutCache;
            // The cast requires the cache to be a LayoutStorage.DocumentHolder; any other
            // LazyValue fails here with ClassCastException.
            Document2 owner = holder.document;
            // The positioner is stored back into the cache, so later calls that share this cache
            // reuse it.
            cached = layoutCache.value = new ChildPositioner(owner, new NameResolver(owner));
        }
        ChildPositioner positioner = (ChildPositioner) cached;
        // The positioner indexes this marker name before every lookup for it.
        positioner.ensureIndexed(markerName);
        return positioner.lookupIndex(markerName, name).value;
    }


    @Override
    public Event getFontMetrics() {
        return parentNode.getFontMetrics();
    }


    @Override
    public Paragraph getParent() {
        return null;
    }


    @Override
    public boolean isFirst() {
        return false;
    }


    @Override
    public int getCount() {
        return parentNode.getCount();
    }

    @Override
    public boolean isEmpty() {
        return parentNode.isEmpty();
    }


    @Override
    public String getText() {
        return null;
    }

    @Override
    public boolean isVisible() {
        return false;
    }
}
