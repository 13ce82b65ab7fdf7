package app.document;

import java.util.ArrayList;

/**
 * Gathers an SVG document's style rules for SvgConverter.layout: result holds the default rules
 * first, then those of each &lt;style&gt; element of the tree (type text/css or none, media for the
 * screen), in document order, read as BlockCollector reads an HTML page's sheets (@import'ed
 * sheets loaded relative to the document's address, @media for the screen kept).
 */
public final class StyleProcessor {
    public final ArrayList<StyleRule> result = new ArrayList<>();
    private final BlockCollector sheets;
    private final String baseUri;

    public StyleProcessor(String baseUri, ResourceLoader loader, ArrayList<StyleRule> defaults) {
        this.baseUri = baseUri;
        this.sheets = new BlockCollector(baseUri, loader, 0);
        if (defaults != null) {
            result.addAll(defaults);
        }
    }

    public final void process(SvgNode node) {
        if (node == null) {
            return;
        }
        String name = node.tagName == null ? "" : node.tagName;
        // a prefixed name ("svg:style") counts by its local part
        name = name.substring(name.indexOf(':') + 1);
        if ("style".equals(name)) {
            String type = node.lookupName("type", "");
            String media = node.lookupName("media", "");
            type = type == null ? "" : type.trim();
            media = media == null ? "" : media.trim();
            if ((type.isEmpty() || "text/css".equalsIgnoreCase(type))
                    && (media.isEmpty() || StyleSheetParser.parseMediaQueryString(media).matches)) {
                sheets.addSheet(node.getName(), baseUri, result);
            }
            return;
        }
        for (SvgNode child : node.children) {
            process(child);
        }
    }
}
