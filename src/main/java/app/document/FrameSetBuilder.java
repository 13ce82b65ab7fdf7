/*
 * Turns an HTML frameset element into a tree of FrameNode layouts. layoutFrames pairs each size
 * entry with the next frame or frameset child, records the size unit on a new node, copies frame
 * attributes, and loads the frame's src through the loader against baseUri. Nested framesets
 * recurse into the node built for them.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.Key;
import app.render.MathUtil;
import app.render.StringUtils;

public final class FrameSetBuilder {
    /**
     * Keywords looked up by position: indexOf gives 0 for frame, 1 for frameset, 2 for yes, 3 for
     * no and 4 for auto, which both switches below rely on.
     */
    public static final Key KEYWORDS;
    /**
     * Base against which the loader resolves each frame's src.
     */
    public String baseUri;
    public ResourceLoader loader;
    public Document2 owner;

    /**
     * Builds one FrameNode per entry of cols, or of rows when cols is empty, and pairs each
     * entry with the next frame or frameset child in order. cols sets rowsOrCols 1 and rows sets
     * 0. With neither, one "*" entry is used and rowsOrCols is left unchanged. Building stops at
     * the first entry with no child left, and extra children are ignored.
     */
    public final void layoutFrames(HtmlElement element, FrameNode layout) {
        int childIndex = 0;
        String[] sizes = new String[0];
        String value = element.attributes.getValue("cols", "");
        if (!StringUtils.isDefault(value, "")) {
            layout.rowsOrCols = 1;
            sizes = StringUtils.splitByChar(value, ',');
        } else {
            value = element.attributes.getValue("rows", "");
            // A default rows value becomes null, so the node's rowsOrCols is not touched.
            value = !StringUtils.isDefault(value, "") ? value : null;
            if (value != null) {
                layout.rowsOrCols = 0;
                sizes = StringUtils.splitByChar(value, ',');
            }
        }

        if (sizes.length == 0) {
            sizes = new String[]{"*"};
        }

        String[] entries = sizes;
        int count = sizes.length;

        for(int i = 0; i < count; ++i) {
            String size = entries[i];
            HtmlElement frame = null;

            // childIndex persists across entries and the loop steps past the matched child, so
            // each child pairs with at most one entry; e.g. cols "1,2" with children text, frame
            // A, frame B gives entry one A and entry two B.
            for(; childIndex < element.childNodes.getCount() && frame == null; ++childIndex) {
                Class<HtmlElement> elementClass = HtmlElement.class;
                DomNode child = element.childNodes.get(childIndex);
                // Non-element children become null and are passed over.
                child = elementClass.isInstance(child) ? child : null;
                HtmlElement candidate = (HtmlElement)child;
                if (candidate != null) {
                    if ("frame".equals(candidate.tagName) || "frameset".equals(candidate.tagName)) {
                        frame = candidate;
                    }
                }
            }

            if (frame == null) {
                return;
            }

            FrameNode frameLayout = new FrameNode();
            layout.children.add(frameLayout);
            // Each new node starts from the parent template's options before its own size and
            // attributes are set.
            MathUtil.copyFields(layout.template.options, frameLayout);
            String trimmed = StringUtils.trimValue(size);
            // A plain number or a length gives unitType 1 and a percentage 2, each truncated to
            // int (e.g. "25.9%" gives 2 and 25); anything else, including text that does not
            // parse, gives 3.
            CssKeyword term = StyleSheetParser.parseTermFromString(trimmed);
            if (term != null) {
                switch(term.type) {
                    case 3:
                        frameLayout.unitType = 1;
                        frameLayout.unitValue = (int)((NumberValue)term).value;
                        break;
                    case 4:
                        frameLayout.unitType = 1;
                        frameLayout.unitValue = (int)((Length)term).value;
                        break;
                    case 5:
                        frameLayout.unitType = 2;
                        frameLayout.unitValue = (int)((CssPercentage)term).value;
                        break;
                    default:
                        frameLayout.unitType = 3;
                }
            } else {
                frameLayout.unitType = 3;
            }

            // Only 0 (frame) and 1 (frameset) can occur, since the child search accepts no other
            // tags.
            switch(KEYWORDS.indexOf(frame.tagName)) {
                case 0:
                    frameLayout.title = frame.attributes.getValue("title", "");
                    frameLayout.setName(frame.attributes.getValue("name", ""));
                    frameLayout.marginWidth = frame.attributes.getInt("marginwidth", 0);
                    frameLayout.marginHeight = frame.attributes.getInt("marginheight", 0);
                    // Only frameborder 1 sets a border; any other value leaves borderMode and
                    // borderWidth untouched.
                    int keyword = frame.attributes.getInt("frameborder", 0);
                    if (keyword == 1) {
                        frameLayout.borderMode = 1;
                        frameLayout.borderWidth = GraphicsUtils.toTwentieths(4.5);
                    }

                    frameLayout.noResize = "noresize".equals(frame.attributes.getValue("noresize", ""));
                    // yes maps to scrolling 1, no to 2 and auto to 0; any other value leaves
                    // scrolling unchanged.
                    keyword = KEYWORDS.indexOf(frame.attributes.getValue("scrolling", ""));
                    switch(keyword) {
                        case 2:
                            frameLayout.scrolling = 1;
                            break;
                        case 3:
                            frameLayout.scrolling = 2;
                            break;
                        case 4:
                            frameLayout.scrolling = 0;
                    }

                    String source = frame.attributes.getValue("src", "");
                    source = TextUtil.normalizeValue(source);
                    // The src loads only when its normalized value is not the default; the loader
                    // gets mode 2, and reset runs before the bytes are stored as content.
                    if (!StringUtils.isDefault(source, "")) {
                        frameLayout.source = source;
                        byte[] content = this.loader.resolveResource(this.baseUri, source, 2).data;
                        frameLayout.reset();
                        frameLayout.content = content;
                    }
                    break;
                case 1:
                    // The nested frameset's entries build under the new node, then this loop goes
                    // on to its next entry.
                    this.layoutFrames(frame, frameLayout);
            }
        }

    }

    public FrameSetBuilder(Document2 owner, String baseUri, ResourceLoader loader) {
        this.owner = owner;
        this.baseUri = baseUri;
        this.loader = loader;
    }

    static {
        KEYWORDS = new Key("frame", "frameset", "yes", "no", "auto");
    }
}
