/*
 * Combines and filters formatting while nodes are copied. combine copies formatting from one node
 * to another and clears property 85 on the result or on its nodes. isExcluded and matchesProperty
 * decide which properties may be dropped because linked built-in style 85 or the node's own style
 * already supplies them, or because they hold a default value.
 */
package app.document;

public final class StyleTransformer extends BaseNode implements Combiner {

    public StyleTransformer(int flags, ElementContext context) {
        super(flags, context);
    }

    @Override
    public final void mergeProperties(ParagraphBase src, ParagraphBase dst) {
        super.copyParagraphFormatting(src, dst);
    }

    /**
     * Finds the formatting of a paragraph, or the text body of a context that has a parent shape,
     * and clears property 85 there; it returns false when the node has neither.
     */
    public static boolean markHidden(Node2 source) {
        ShapeFormatting formatting = null;
        {
            ParagraphBase para = ParagraphBase.class.isInstance(source) ?
                (ParagraphBase) source : null;
            if (para != null) {
                formatting = para.getLayoutInfoLazy();
            } else {
                RenderContext ctx = RenderContext.class.isInstance(source) ?
                    (RenderContext)source : null;
                // A context without a text body or without a parent shape yields no formatting.
                if (ctx != null && ctx.hasTextBody()) {
                    if (ctx.getParentShape() != null) {
                        formatting = ctx.getTextBody();
                    }
                }
            }
        }

        if (formatting == null) {
            return false;
        }
        formatting.clearProperty(85);
        return true;
    }

    @Override
    public final Node2 combine(Node2 a, Node2 b, boolean greedy, CopyOptions options) {
        this.copyNodeFormatting(a, b);
        // When b itself has no such formatting, each node the iterator yields for the range that
        // starts and ends at b is treated instead.
        boolean marked = markHidden(b);
        if (!marked) {
            Event range = new Event(b, true, b, true);
            NodeIterator3 iterator = new NodeIterator3(range);
            while (iterator.hasNext()) {
                Node2 node = iterator.nextNode();
                markHidden(node);
            }
        }
        return b;
    }

    /**
     * Returning true excludes the property. Keys 160, 140, 500, 510 and 520 always are, as is
     * anything the base class excludes; otherwise the property is kept only when neither built-in
     * style 85 nor the own style matches it and its value is not a default.
     */
    @Override
    public final boolean isExcluded(int propertyKey, Object value, ParagraphBase paragraph) {
        boolean alwaysKept = false;
        switch (propertyKey) {
        case 160:
        case 140:
        case 500:
        case 510:
        case 520:
            alwaysKept = true;
            break;
        }

        if (!alwaysKept && !super.isExcluded(propertyKey, value, paragraph)) {
            ComputedStyle2 linkedStyle = null;
            final int styleId = 85;
            final ComputedStyle2 current = this.style;
            if (current != null) {
                final ElementContext reg = current.registry;
                linkedStyle = reg.getBuiltIn(styleId, true);
            }

            if (!this.matchesProperty(linkedStyle, propertyKey, paragraph)) {
                ComputedStyle2 own = this.style;
                if (!this.matchesProperty(own, propertyKey, paragraph) && !BaseNode.isDefaultValue(propertyKey, value)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null style, or a key the style leaves unset, never matches, and a BooleanValue2 always
     * matches. Any other value must equal both built-in style 65's value and the paragraph's run
     * value, so 12pt against 12pt and 12pt matches but 12pt against a 10pt run does not.
     */
    public final boolean matchesProperty(ComputedStyle2 source, int key, ParagraphBase paragraph) {
        if (source == null) {
            return false;
        }
        Object value = source.resolveValue(key, false);
        if (value == null) {
            return false;
        }

        if (value instanceof BooleanValue2) {
            return true;
        }
        ComputedStyle2 base = null;
        final int styleId = 65;
        ComputedStyle2 current = this.style;
        if (current != null) {
            final ElementContext reg = current.registry;
            base = reg.getBuiltIn(styleId, true);
        }

        if (base == null) {
            return false;
        }
        boolean inherit = true;
        // These keys are compared with style 65's own value only, without inheritance, and all
        // other keys use its inherited value.
        switch (key) {
        case 10010:
        case 12:
        case 13:
        case 14:
        case 15:
        case 890:
            inherit = false;
            break;
        }
        final Object resolved = base.resolveValue(key, inherit);

        if (value.equals(resolved)) {
            // A key missing from the paragraph's run properties falls back to their inherited
            // value.
            PropertyMap map = paragraph.__inline_runProperties;
            Object stored = map.getProperty(key);
            if (stored == null) {
                stored = map.getInheritedValue(key);
            }

            if (value.equals(stored)) {
                return true;
            }
        }

        return false;
    }
}
