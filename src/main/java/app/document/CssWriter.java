package app.document;

/**
 * Writes the CSS of the HTML export onto the elements of its element tree: a style goes to the element
 * opened last as its style attribute, a class name into its class attribute. Paragraph formatting is
 * turned into a style by createStyle; classMap names a document style as a CSS class.
 */
public final class CssWriter {
    public DocumentContext2 context;
    public HtmlSaveOptions options;
    public ClassMap classMap;

    public CssWriter(DocumentContext2 context, HtmlSaveOptions options) {
        this.context = context;
        this.options = options;
        this.classMap = new ClassMap(context.document, options);
    }

    /** The element the next style or class belongs to: the one the writer opened last. */
    public final LayoutBox2 currentElement() {
        return ((DocumentWriter2) context).htmlWriter.current;
    }

    /**
     * Puts the style on the current element; its properties follow those the element already has.
     * An empty style writes nothing.
     */
    public final void writeStyle(Style2 style) {
        String css = style.toCssString();
        if (css.isEmpty()) {
            return;
        }
        Declaration existing = currentElement().attributes.find("style");
        ((DocumentWriter2) context).htmlWriter.addAttribute("style", existing == null ? css : existing.getValue() + "; " + css);
    }

    /** Adds a class name to the current element's class attribute. */
    public final void addClass(String className) {
        if (className == null || className.isEmpty()) {
            return;
        }
        Declaration existing = currentElement().attributes.find("class");
        ((DocumentWriter2) context).htmlWriter.addAttribute("class", existing == null ? className : existing.getValue() + " " + className);
    }

    /** Gives the current element the class of the paragraph's style, when classes are written. */
    public final void registerCell(Paragraph paragraph) {
        if (classMap.isEnabled()) {
            addClass(classMap.getName(paragraph.getStyle(0).styleId));
        }
    }

    /**
     * The CSS of a paragraph's formatting: alignment, the indents and the spacing before and after
     * (twips, written in points). Depth is how deeply the paragraph is nested in table cells; the
     * formatting is the same at every depth.
     */
    public final Style2 createStyle(Paragraph paragraph, Block block, int depth) {
        Style2 style = new Style2();
        style.setProperty("text-align", TextUtil.toJustification(block.getAlignment()));
        style.setLength("margin-top", block.getSpacingBefore() / 20.0, 4);
        style.setLength("margin-bottom", block.getSpacingAfter() / 20.0, 4);
        style.setLength("margin-left", block.getLeftIndent() / 20.0, 4);
        style.setLength("margin-right", block.getRightIndent() / 20.0, 4);
        if (block.getFirstLineIndent() != 0) {
            style.setLength("text-indent", block.getFirstLineIndent() / 20.0, 4);
        }
        return style;
    }

    /**
     * CSS class names for the document's styles: the style's name with the options' class prefix, every
     * character that cannot stand in a class name as '_'. Classes are written when CSS export is on.
     */
    public static final class ClassMap {
        public final Document2 document;
        public final HtmlSaveOptions options;

        public ClassMap(Document2 document, HtmlSaveOptions options) {
            this.document = document;
            this.options = options;
        }

        public final boolean isEnabled() {
            return options.exportCss;
        }

        public final String getName(int styleId) {
            ComputedStyle2 style = document.styles.getById(styleId, false);
            String name = style != null && style.styleName != null ? style.styleName : "s" + styleId;
            StringBuilder sb = new StringBuilder(options.cssClassPrefix != null ? options.cssClassPrefix : "");
            for (int i = 0; i < name.length(); i++) {
                char ch = name.charAt(i);
                sb.append(Character.isLetterOrDigit(ch) || ch == '-' || ch == '_' ? ch : '_');
            }
            // A class name cannot start with a digit.
            if (sb.length() > 0 && Character.isDigit(sb.charAt(0))) {
                sb.insert(0, '_');
            }
            return sb.toString();
        }
    }
}
