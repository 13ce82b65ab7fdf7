/*
 * Reads a whole MIME multipart input as text, splits it into parts and feeds the usable ones into
 * an HtmlImport that builds the target document. run first sets up the importer's resource loader,
 * tree builder and document builder. It then records the location of each HTML part and attaches
 * supported parts and decodable binary parts. Finally it builds from the root part. The loader
 * produces no output stream.
 */
package app.document;

import app.render.ByteSink;
import app.render.InputSource;
import java.util.ArrayList;
import java.util.HashMap;

public final class MhtmlLoader implements LoadJob {
    @Override
    public final boolean hasOutput() {
        return false;
    }

    public Document2 slide;

    public ContentHandler content;
    public InputSource input;
    
    public MhtmlLoader(InputSource in, ContentHandler pages, Document2 slide)
    {
        content = pages;
        input = in;
        this.slide = slide;
    }
    
    @Override
    public final InputSource getOutput() {
        return null;
    }
    
    @Override
    public final void run() {
        // The handler is used directly when it is already a PageSettings; otherwise it is wrapped
        // in one.
        PageSettings set = content instanceof PageSettings ? (PageSettings) content : new PageSettings(content);
        
        HtmlImport h = new HtmlImport(set);
        
        InputSource in = input;
        Document2 document = slide;
        
        StringBuilder str = new StringBuilder();
        
        byte[] buffer = new byte[4096];
        
        int len;
        while (true) {
            len = in.read(buffer, 0, 4096);
            
            // Reading stops at the first read that returns zero or less.
            if (len <= 0) {
                break;
            }
            
            for (int i = 0; i < len; i++) {
                
                // Each byte becomes the char with the same unsigned value, so no charset decoding
                // happens; byte -1 becomes char 255.
                str.append((char)(buffer[i] & 0xFF));
            }
        }
        
        String text = str.toString();
        h.resourceLoader = new ResourceLoader(h.settings.location, document.warningCallback);
        h.resourceLoader.maxSize = h.settings.limit;
        RenderOptions opt = h.settings.toSnapshot();
        h.treeBuilder = new HtmlTreeBuilder(opt, 51, h.resourceLoader);
        MimePart root = MimeParser.parseContentType(text);
        h.target = new DocumentBuilder(document);
        HashMap<String, String> head = new HashMap<>();
        ArrayList<MimePart> list = new ArrayList<>();
        root.collectParts(list);
        MimePart[] array = (MimePart[]) list.toArray(new MimePart[0]);
        for (MimePart n : array) {
            MimeHeader header = n.header;
            String location = header.location;
            // Parts with no content ID, no attachment flag and no location are ignored.
            if (!app.render.StringUtil.hasText(header.contentId) && !header.attachment && !app.render.StringUtil.hasText(location)) {
                continue;
            }
            String ctype = header.contentType;
            String loc = n.contentLocation.value.text;
            // HTML parts with a location are not imported. They only map their content location to
            // that location, and the first mapping for each key wins.
            if ("text/html".equals(ctype) && !app.render.StringUtil.isBlank(location)) {
                if (!head.containsKey(loc)) {
                    app.render.MathUtil.putValue(head, loc, location);
                }
                continue;
            }
            // A supported part picks up the HTML location recorded for its content location, so
            // this works only when that HTML part came earlier in the list.
            if (header.isSupported()) {
                if (head.containsKey(loc)) {
                    n.htmlLocation = head.get(loc);
                }
                h.addPart(n, null);
                h.parts.add(n);
            }
            
            // Octet-stream parts with a file name are added with their data only when ImageDecoder
            // can decode it.
            if ("application/octet-stream".equals(ctype) && header.hasFileName()) {
                ByteSink src = n.getData();
                if (ImageDecoder.canDecode(src)) {
                    h.addPart(n, src);
                    h.parts.add(n);
                }
            }
        }
        
        h.build(root);
    }
}
