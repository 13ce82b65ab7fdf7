/*
 * Turns an element into a ComputedStyle. It picks a handler from a table keyed by tag name, lets
 * the handler write into a new EventBus, and returns that bus's finished result. The table, the
 * SVG handler and the fallback are built on the first mapTag call. So the form, image, table and
 * cell handlers capture the mode value current at that first call. The flags value is read again
 * on every call and passed to whichever handler is chosen. Elements whose getTag() equals the SVG
 * namespace URI skip the name table entirely.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.StringLookup;

/** Maps HTML nodes to DOM-visitor actions. */
public final class HtmlTagMapper {
    /**
     * Handlers by element name. This is null until the first mapTag call fills it, and that same
     * step creates fallback and svgHandler.
     */
    public StringLookup<HtmlTagHandlers> tagStyles;
    /**
     * Given to the form, img, input, object, table, td and th handlers when the table is built.
     * Changing it after the first mapTag call does not reach those handlers.
     */
    public int mode;
    /**
     * Read on each mapTag call and passed to the chosen handler, so changes take effect on the
     * next call.
     */
    public int flags;
    public SvgTagHandler svgHandler;
    /**
     * Used for any name the table has no entry for. It is null before the first mapTag call.
     */
    public NoopVisitor fallback;

    public HtmlTagMapper(final int mode_arg, final int flags_arg) { this.mode = mode_arg; this.flags = flags_arg; }


    /** Converts an element with the handler registered for its name; SVG elements and unknown names get their own handlers. */
    public final ComputedStyle mapTag(final LocaleTree element_arg) {
        // One-time build. Once this block has run, the table, fallback and svgHandler are all
        // non-null, so the lookup below never lands on a null handler.
        if (tagStyles == null) {
            tagStyles = new StringLookup<HtmlTagHandlers>(false);
            tagStyles.put("a", new LinkStyle());
            tagStyles.put("abbr", new AbbrStyle());
            tagStyles.put("address", new AddressStyle());
            tagStyles.put("article", new ArticleStyle());
            tagStyles.put("aside", new AsideStyle());
            tagStyles.put("applet", new ImageAlignmentHandler());
            tagStyles.put("b", new BoldStyle());
            tagStyles.put("big", new BigStyle());
            tagStyles.put("bdo", new BidiStyle());
            tagStyles.put("blockquote", new BlockquoteStyle());
            tagStyles.put("body", new HtmlBodyStyler());
            tagStyles.put("br", new BreakStyle());
            tagStyles.put("caption", new CaptionStyleRule());
            tagStyles.put("center", new CenterStyle());
            tagStyles.put("cite", new FontStyleDefaultRule());
            tagStyles.put("code", new DefaultFontFamilyRule());
            tagStyles.put("col", new HiddenDisplayHandler());
            tagStyles.put("colgroup", new ColgroupStyle());
            tagStyles.put("del", new DelStyle());

            tagStyles.put("dfn", new FontStyleRule2());
            tagStyles.put("dir", new DirStyle());
            tagStyles.put("div", new DivStyle());
            tagStyles.put("dd", new IndentedBlockStyle());
            tagStyles.put("dl", new DlStyle());
            tagStyles.put("dt", new DtStyle());
            tagStyles.put("em", new FontStyle());
            tagStyles.put("embed", new ImageAlignmentHandler());
            tagStyles.put("figcaption", new FigcaptionStyle());
            tagStyles.put("figure", new FigureStyle());

            tagStyles.put("font", new FontStyleTagStyle());
            tagStyles.put("footer", new FooterStyle());
            tagStyles.put("form", new FormStyle(this.mode));
            tagStyles.put("h1", new HeadingStyle1());
            tagStyles.put("h2", new DefaultStyleSheet());
            tagStyles.put("h3", new HeadingStyle3());
            tagStyles.put("h4", new HeadingStyle4());
            tagStyles.put("h5", new HeadingStyle5());
            tagStyles.put("h6", new SmallTextStyleRule());
            tagStyles.put("header", new HeaderStyle());
            tagStyles.put("hgroup", new HgroupStyle());
            tagStyles.put("hr", new HrStyle());
            tagStyles.put("html", new HtmlStyle());
            tagStyles.put("i", new FontStyleRule());
            tagStyles.put("iframe", new ImgAttributeMapper());
            tagStyles.put("img", new ImageStyleMapper(this.mode));
            // img, input and object each get a separate ImageStyleMapper instance, all built with
            // the same mode.
            tagStyles.put("input", new ImageStyleMapper(this.mode));
            tagStyles.put("ins", new InsStyle());
            tagStyles.put("kbd", new DefaultFontFamilyRule());
            tagStyles.put("legend", new LegendStyle());
            tagStyles.put("li", new LiStyle());
            tagStyles.put("listing", new TextRunStyleRule());
            tagStyles.put("mark", new MarkStyle());
            tagStyles.put("marquee", new MarqueeStyle());
            tagStyles.put("menu", new ListItemStyler());
            tagStyles.put("nav", new DisplayProperty());
            tagStyles.put("object", new ImageStyleMapper(this.mode));
            tagStyles.put("ol", new ListStyleRule());
            tagStyles.put("p", new ParagraphStyle());
            tagStyles.put("plaintext", new PreserveWhitespaceRule());
            tagStyles.put("pre", new TextRunStyleRule());
            tagStyles.put("s", new TextDecorationStyle());
            tagStyles.put("samp", new DefaultFontFamilyRule());
            tagStyles.put("section", new DisplayBlockRule());
            tagStyles.put("select", new SansSerifStyle());
            tagStyles.put("small", new SmallStyle());
            tagStyles.put("strike", new TextDecorationHandler());
            tagStyles.put("strong", new FontWeightRule());
            tagStyles.put("sub", new SubStyle());
            tagStyles.put("summary", new DisplayProperty2());
            tagStyles.put("sup", new TextStyleRule());
            tagStyles.put("table", new TableStyle(this.mode));
            // tbody, tfoot and thead each get their own TableSectionRule instance rather than one
            // shared object.
            tagStyles.put("tbody", new TableSectionRule());
            tagStyles.put("td", new CellStyle(this.mode));
            tagStyles.put("textarea", new TextareaStyle());
            tagStyles.put("tfoot", new TableSectionRule());
            tagStyles.put("th", new CellStyle(this.mode));
            tagStyles.put("thead", new TableSectionRule());
            tagStyles.put("tr", new RowStyle());
            tagStyles.put("tt", new FontFamilyRule());
            tagStyles.put("u", new UnderlineStyle());
            tagStyles.put("ul", new UlStyle());
            tagStyles.put("var", new VarStyle());
            tagStyles.put("video", new TableBorderSetter());
            tagStyles.put("xmp", new TextStyleDefaults2());
            fallback = new NoopVisitor();
            svgHandler = new SvgTagHandler();
        }
        // Each call gets its own bus. The handler writes into it, and finish() turns what it holds
        // into the returned style.
        final EventBus drawEvent = new EventBus();

        HtmlTagHandlers handler;
        // The test uses getTag(), not the display name. An element whose getTag() equals the SVG
        // namespace URI goes to svgHandler even if its display name matches an HTML entry such as
        // a.
        if ("http://www.w3.org/2000/svg".equals(element_arg.getTag())) handler = svgHandler;
        else {
            // Looked up by getDisplayName(). A name that was not put into the table above yields
            // null and falls through to the NoopVisitor fallback.
            handler = GraphicsUtils.findStringValue(tagStyles, element_arg.getDisplayName());
            if (handler == null) handler = fallback;
        }

        // The handler gets the element, the bus to write into and the current flags. Whatever it
        // adds to the bus is what finish() returns below.
        handler.handle(element_arg, drawEvent, this.flags);
        return drawEvent.finish();
    }
}
