package app.document;

import app.render.ContentDecoder;
import app.render.UrlUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Gathers the style rules of an HTML document's style sheets for HtmlTreeBuilder.buildLayout:
 * the text of each &lt;style&gt; element and each &lt;link rel="stylesheet"&gt; sheet, in document
 * order, parsed by StyleSheetParser over a CssTokenizer. An @import'ed sheet (loaded through the
 * resource loader, relative to the sheet that imports it) gives its rules in the @import's place,
 * and an @media rule gives its rules when its media list applies to the screen, as does a sheet
 * whose media attribute does. Sheets inside &lt;svg&gt; are left to the SVG converter.
 */
public final class BlockCollector {
    /** The style rules of every sheet, in cascade order. */
    public final ArrayList<StyleRule> blocks = new ArrayList<>();
    /** The style rules of the sheets written in the page itself (its &lt;style&gt; elements). */
    public final ArrayList<StyleRule> inlineStyles = new ArrayList<>();
    public final String baseUrl;
    public final ResourceLoader loader;
    public final int mode;
    /** Sheets already read, so that an @import cycle ends. */
    private final HashSet<String> loaded = new HashSet<>();

    public BlockCollector(String baseUrl, ResourceLoader loader, int mode) {
        this.baseUrl = baseUrl;
        this.loader = loader;
        this.mode = mode;
    }

    public final void collect(HtmlElement root) {
        if (root != null) {
            visit(root);
        }
    }

    private void visit(HtmlElement element) {
        String name = element.tagName == null ? "" : element.tagName.toLowerCase();
        if ("svg".equals(name)) {
            return;
        }
        if ("style".equals(name)) {
            if (isCss(element) && appliesToScreen(element)) {
                ArrayList<StyleRule> rules = new ArrayList<>();
                addSheet(TagNames.getText(element, false), baseUrl, rules);
                blocks.addAll(rules);
                inlineStyles.addAll(rules);
            }
            return;
        }
        if ("link".equals(name)) {
            String rel = " " + element.attributes.getValue("rel", "").toLowerCase().replace('\t', ' ').replace('\n', ' ') + " ";
            String href = element.attributes.getValue("href", "").trim();
            if (rel.contains(" stylesheet ") && !rel.contains(" alternate ") && !href.isEmpty()
                    && isCss(element) && appliesToScreen(element)) {
                addLinked(baseUrl, href, blocks);
            }
            return;
        }
        for (DomNode child : element.childNodes) {
            if (child instanceof HtmlElement) {
                visit((HtmlElement) child);
            }
        }
    }

    /** No type attribute, an empty one, or text/css. */
    private static boolean isCss(HtmlElement element) {
        String type = element.attributes.getValue("type", "").trim();
        return type.isEmpty() || "text/css".equalsIgnoreCase(type);
    }

    private static boolean appliesToScreen(HtmlElement element) {
        String media = element.attributes.getValue("media", "").trim();
        return media.isEmpty() || StyleSheetParser.parseMediaQueryString(media).matches;
    }

    /** Loads the sheet at href (relative to base) and adds its rules. */
    private void addLinked(String base, String href, ArrayList<StyleRule> into) {
        String url = UrlUtil.combine(base, href);
        if (url == null || !loaded.add(url) || loader == null) {
            return;
        }
        LoadResult result = loader.resolveResource(base, href, 0);
        if (result == null || result.status == 1 || result.data == null) {
            return;
        }
        addSheet(ContentDecoder.decode(result.data), url, into);
    }

    /** Parses a sheet's text (its address sheetUrl, for @import) and adds its style rules. */
    final void addSheet(String css, String sheetUrl, ArrayList<StyleRule> into) {
        StyleSheetParser parser = new StyleSheetParser(mode, null);
        addRules(parser.parseRuleList(new CssTokenizer(css), true), sheetUrl, into);
    }

    private void addRules(Iterable<CodeHolder> rules, String sheetUrl, ArrayList<StyleRule> into) {
        for (CodeHolder rule : rules) {
            if (rule instanceof StyleRule) {
                into.add((StyleRule) rule);
            } else if (rule instanceof MediaRule) {
                MediaRule media = (MediaRule) rule;
                if (media.media.matches) {
                    addRules(Arrays.asList(media.rules), sheetUrl, into);
                }
            } else if (rule instanceof NamedOperator) {
                // @import: its name is the sheet's address, parent its media list.
                NamedOperator imported = (NamedOperator) rule;
                if (imported.parent == null || imported.parent.matches) {
                    addLinked(sheetUrl, imported.name, into);
                }
            }
        }
    }
}
