/*
 * Decides which hyperlink anchors become XAML Hyperlink elements and writes them: accept filters
 * and warns through the sink, onLoad opens the element with the anchor as NavigateUri, and onReset
 * closes it, so each onLoad needs a matching onReset. normalize leaves anchors unchanged.
 */
package app.document;

import app.render.WarningSink;
import app.render.StringUtils;
import app.render.UriUtil;

/**
 * Writes hyperlinks as XAML 'Hyperlink' elements.
 */
public final class HyperlinkWriter extends ReferenceState {
    
    public Config writer_conf;
    
    public WarningSink reporter_notify;

    public HyperlinkWriter(Config w, WarningSink rep) {
        writer_conf = w;
        reporter_notify = rep;
    }

    /* A hyperlink is exported only if it is not a bookmark, which XAML does not support,
     * and its target is a valid URI. */
    @Override
    public final boolean accept(String anchor, boolean isInternal) {
        // An anchor starting with "#" is rejected at once; any other must yield a URI from
        // tryCreate, so text that fails to parse gets the invalid-URI warning and false.
        boolean accept = !StringUtils.startsWith(anchor, "#", 5);
        if(!accept)
        {
            reporter_notify.warn(1, "Bookmarks are not supported in XAML, so hyperlinks to bookmarks will not be exported.");
        }
        else
        {
            if (UriUtil.tryCreate(anchor) != null)
            {
                accept = true;
            }
            else
            {
                accept = false;
            }
            if (!accept)
            {
                reporter_notify.warn(1, StringUtils.format("Uri {0} is not valid and hyperlink will not be exported.", anchor));
            }
        }
        return accept;
    }

    @Override
    public final String normalize(String anchor) {
        return anchor;
    }

    @Override
    public final void onLoad(String anchor, String imageMap, String content, boolean isInternal) {
        writer_conf.startElement("Hyperlink");
        writer_conf.writeAttribute("NavigateUri", anchor);
    }

    @Override
    public final void onReset() {
        writer_conf.endElement(false);
    }
}
