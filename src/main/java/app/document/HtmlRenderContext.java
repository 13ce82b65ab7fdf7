package app.document;

import app.render.ObjectStack;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The HTML import's cascade state: the stack of open elements, each with its computed style, and
 * the block state the block renderer reads (pending border specs, flow values, the implicit span).
 * A pushed element's style is the parent's inherited properties (CSS 2.1 6.2: the properties
 * marked "Inherited: yes").
 */
public final class HtmlRenderContext {

    /** The CSS 2.1 properties whose computed value passes to the children (property index). */
    private static final HashSet<String> INHERITED = new HashSet<>(Arrays.asList(
            "azimuth", "border-collapse", "border-spacing", "caption-side", "color", "cursor",
            "direction", "elevation", "empty-cells", "font-family", "font-size", "font-style",
            "font-variant", "font-weight", "font", "letter-spacing", "line-height",
            "list-style-image", "list-style-position", "list-style-type", "list-style", "orphans",
            "pitch-range", "pitch", "quotes", "richness", "speak-header", "speak-numeral",
            "speak-punctuation", "speak", "speech-rate", "stress", "text-align", "text-indent",
            "text-transform", "visibility", "voice-family", "volume", "white-space", "widows",
            "word-spacing"));

    /** The open elements, outermost first. */
    public final ArrayList<ElementEntry> entries = new ArrayList<>();
    /** Border specs waiting for the next block, innermost on top. */
    public final ObjectStack<BorderSpec> borderSpecs = new ObjectStack<>();
    public final FlowState flow = new FlowState();
    public final StyleResolver styleResolver;
    /** Set while the span the renderer opened around loose block content is open. */
    public boolean implicitSpanOpened;
    public ComputedStyle implicitSpanStyle;
    public int implicitSpanLevel;

    public HtmlRenderContext(ArrayList<StyleRule> blocks, ArrayList<StyleRule> inlineStyles,
            String htmlStyle, String bodyStyle, CascadeContext cascade, TagUtil tagUtil,
            StyleResolver styleResolver, ArrayList<StyleRule> rules, StyleFactory styleFactory,
            PositionTracker positionTracker, boolean useExistingFormatting) {
        this.styleResolver = styleResolver;
    }

    public final boolean isEmpty() {
        return entries.isEmpty();
    }

    /**
     * The entry depth levels below the top (0 = the current element), or null past the bottom.
     */
    public final ElementEntry peekEntry(int depth) {
        int index = entries.size() - 1 - depth;
        return index >= 0 ? entries.get(index) : null;
    }

    /** The current element's computed style (the empty style when nothing is open). */
    public final ComputedStyle currentStyle() {
        return entries.isEmpty() ? ComputedStyle.EMPTY : entries.get(entries.size() - 1).style;
    }

    /** True when an open element below the current one is inline (the content sits in a run). */
    public final boolean isInInlineScope() {
        for (int i = entries.size() - 2; i >= 0; i--) {
            if (entries.get(i).element.isInline()) {
                return true;
            }
        }
        return false;
    }

    /** True when an open element has display: none, which hides its whole content. */
    public final boolean isHidden() {
        for (ElementEntry entry : entries) {
            StyleProperty display = entry.style.find("display");
            if (display != null && display.target.is(CssKeyword.NONE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens an element with the style it inherits from the current one (CSS 2.1 6.2). Its
     * declared values are not applied here: no CSS tokenizer reads a style string in the tree yet,
     * and selectors match LocaleTree nodes, which HtmlElement is not. The flag's sense is not shown
     * by the callers (the renderer's implicit span passes false).
     */
    public final void pushElement(HtmlElement element, boolean flag) {
        ComputedStyle style = new ComputedStyle();
        for (StyleProperty property : currentStyle()) {
            if (INHERITED.contains(property.getName())) {
                style.declarations.put(property);
            }
        }
        ElementEntry entry = new ElementEntry();
        entry.element = element;
        entry.style = style;
        // position is not inherited, so the new style holds none and the entry's position stays 0.
        entries.add(entry);
    }

    /** The boxes of the open elements as the block renderer lays them out (BlockRenderer.newBoxInfo). */
    public final BoxLayout layout = new BoxLayout();

    /** The open elements' boxes; the current one is the innermost open element's. */
    public final class BoxLayout {
        /** The innermost open element, or null when none is open. */
        public ElementEntry getCurrent() {
            return peekEntry(0);
        }
    }
}
