package app.document;

import app.render.ByteSink;
import app.render.CharsetInfo;
import java.util.ArrayList;

/**
 * Imports the parts of an MHTML message (MhtmlLoader): the resources are registered with the
 * resource loader under the names the HTML refers to them by ("cid:" and the Content-ID, or the
 * Content-Location, and relative to the page that holds them), then the message's HTML part is read into the target by the tree builder.
 */
public final class HtmlImport {
    public final PageSettings settings;
    public ResourceLoader resourceLoader;
    public HtmlTreeBuilder treeBuilder;
    public DocumentBuilder target;
    public final ArrayList<MimePart> parts = new ArrayList<>();

    public HtmlImport(PageSettings settings) {
        this.settings = settings;
    }

    /** Registers the part's data (its decoded body when data is null) for the HTML to load. */
    public void addPart(MimePart part, ByteSink data) {
        byte[] bytes = (data != null ? data : part.getData()).toByteArray();
        MimeHeader header = part.header;
        if (header.contentId != null && !header.contentId.isEmpty()) {
            resourceLoader.cidCache.put("cid:" + header.contentId, bytes);
        }
        if (header.location != null && !header.location.isEmpty()) {
            resourceLoader.cidCache.put(header.location, bytes);
            // The page refers to a resource beside it by the path relative to the page.
            String page = part.htmlLocation;
            int slash = page != null ? page.lastIndexOf('/') : -1;
            if (slash >= 0 && header.location.length() > slash + 1 && header.location.startsWith(page.substring(0, slash + 1))) {
                resourceLoader.cidCache.put(header.location.substring(slash + 1), bytes);
            }
        }
    }

    /**
     * Reads the HTML part into the target: the multipart/related "start" part when the message
     * names one (RFC 2387), else the first text/html part.
     */
    public void build(MimePart root) {
        ArrayList<MimePart> all = new ArrayList<>();
        root.collectParts(all);
        MimePart html = null;
        HeaderField type = root.contentType.find("Content-Type");
        String startId = type != null ? type.value.get("start") : null;
        if (startId != null && startId.startsWith("<") && startId.endsWith(">")) {
            startId = startId.substring(1, startId.length() - 1);
        }
        for (MimePart part : all) {
            if (startId != null && startId.equals(part.header.contentId)) {
                html = part;
                break;
            }
            if (html == null && "text/html".equals(part.header.contentType)) {
                html = part;
            }
        }
        if (html == null) {
            return;
        }
        CharsetInfo charset = null;
        if (html.charset != null && !html.charset.isEmpty()) {
            try {
                charset = CharsetInfo.forName(html.charset);
            } catch (IllegalArgumentException e) {
                // an unknown charset is sniffed from the HTML instead
            }
        }
        ByteSink input = html.getData();
        treeBuilder.loadDocument(input, charset, target);
    }
}
