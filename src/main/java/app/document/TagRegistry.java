/*
 * Global registry of style property handlers, filled once at class load and shared through static
 * mutable fields. Each handler goes into a name map and, if it is a BaseProperty, into an ordered
 * list too. getTagHandler returns registered BaseProperty handlers only, while findHandler returns
 * any registered handler and falls back to a new ParserStreamFactory for unknown names. Since
 * register is public, handlers added later go into the same map and list.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;

public final class TagRegistry {

    /**
     * Lookup is by handler name. handlerList holds only the BaseProperty (longhand) instances, in
     * registration order.
     */
    public static HashMap<String, TagHandler> handlers = new HashMap();
    public static ArrayList<BaseProperty> handlerList = new ArrayList();

    static {
        // The static block runs once before any lookup; the order of these calls is the order
        // handlerList keeps for the BaseProperty handlers among them.
        register(new BorderBottomStyleProperty());
        register(new AwBorderBottomWidthProperty());
        register(new InsideHorizontalBorderColor());
        register(new InsideHorizontalBorderStyle());
        register(new InsideHorizontalBorderWidth());
        register(new InsideVerticalBorderColor());
        register(new InsideVerticalBorderStyle());
        register(new InsideVerticalBorderWidth());
        register(new AwBorderLeftStyleProperty());
        register(new BorderLeftWidth());
        register(new AwBorderRightStyleProperty());
        register(new AwBorderRightWidthProperty());
        register(new BorderTopStyle2());
        register(new AwBorderTopStyleProperty());
        register(new BorderTopWidthProperty2());
        register(new AwImportProperty());
        register(new AwMarginStartProperty());
        register(new PaddingBottomProperty());
        register(new PaddingLeftProperty());
        register(new PaddingRightProperty());
        register(new AwPaddingStartProperty());
        register(new PaddingTopProperty());
        register(new BackgroundProperty());
        register(new BackgroundAttachmentProperty());
        register(new BackgroundColorProperty());
        register(new BackgroundImageProperty());
        register(new BackgroundPositionProperty());
        register(new BackgroundRepeatProperty());
        register(new BaselineShift());
        register(new BorderProperty());
        register(new BorderBottomProperty());
        register(new BorderBottomColorProperty());
        register(new BorderBottomStyle());
        register(new BorderBottomWidthProperty());
        register(new BorderCollapseProperty());
        register(new BorderColorProperty());
        register(new BorderLeftProperty());
        register(new BorderLeftColorProperty());
        register(new BorderLeftStyleProperty());
        register(new BorderLeftWidthStyle());
        register(new BorderRightProperty());
        register(new BorderRightColor());
        register(new BorderRightStyle());
        register(new BorderRightWidthProperty());
        register(new BorderSpacingProperty());
        register(new BorderStyleShorthandProperty());
        register(new BorderTopProperty());
        register(new BorderTopColorProperty());
        register(new BorderTopStyle());
        register(new BorderTopWidthProperty());
        register(new BorderWidthProperty());
        register(new BoxSizingProperty());
        register(new CaptionSideProperty());
        register(new ClearProperty());
        register(new ClipPathProperty());
        register(new ForegroundColorProperty());
        register(new ContentProperty());
        register(new DirectionProperty());
        register(new DisplayTypeProperty());
        register(new DominantBaselineProperty());
        register(new FillProperty());
        register(new FillOpacityProperty());
        register(new FillRuleProperty());
        register(new FloatProperty());
        register(new FontProperty());
        register(new FontFamilyListProperty());
        register(new FontSizeProperty());
        register(new FontStyleProperty());
        register(new FontVariantProperty());
        register(new FontWeightProperty());
        register(new HeightProperty());
        register(new LeftProperty());
        register(new LetterSpacingProperty());
        register(new LineHeightProperty());
        register(new ListStyleProperty());
        register(new ListStyleImageProperty());
        register(new ListStylePositionProperty());
        register(new ListStyleTypeProperty());
        register(new MarginShorthandProperty());
        register(new MarginBottomProperty());
        register(new MarginLeftProperty());
        register(new MarginRightProperty());
        register(new MarginTopProperty());
        register(new MarkerEndProperty());
        register(new MarkerStartProperty());
        register(new MaxHeightProperty());
        register(new MinHeightProperty());
        register(new MinWidthProperty());
        register(new OpacityProperty());
        register(new OrphansProperty());
        register(new OverflowProperty());
        register(new PaddingShorthandProperty());
        register(new PaddingBottomWidthProperty());
        register(new PaddingLeftWidthProperty());
        register(new PaddingRightWidthProperty());
        register(new PaddingTopWidthProperty());
        register(new PageBreakAfterProperty());
        register(new PageBreakBeforeProperty());
        register(new PageBreakInsideProperty());
        register(new PositionProperty());
        register(new PageSizeProperty());
        register(new FontSrcProperty());
        register(new StrokeProperty());
        register(new StrokeDashArrayHandler());
        register(new StrokeDashOffsetProperty());
        register(new StrokeLinecapProperty());
        register(new StrokeLinejoinProperty());
        register(new StrokeWidthProperty());
        register(new TextAlignProperty());
        register(new TextAnchorProperty());
        register(new TextDecorationProperty());
        register(new TextDecorationStyleProperty());
        register(new TextIndentProperty());
        register(new TextTransformProperty());
        register(new UnicodeBidiProperty());
        register(new VerticalAlignProperty());
        register(new VisibilityProperty());
        register(new WhiteSpaceProperty());
        register(new WidowsProperty());
        register(new WidthProperty());
        register(new WritingModeProperty());
        register(new ZIndexProperty());
        // Registered last, so it also comes last in handlerList if it is a BaseProperty.
        register(new TagHandler123());
    }

    /**
     * Returns null when the name is unknown, and also when the registered handler is not a
     * BaseProperty (a shorthand or an unknown name).
     */
    public static BaseProperty getTagHandler(String v) {
        StringUtil.isNotEmpty(v);
        // The name is checked for emptiness before any lookup.
        MathUtil.requireNonEmpty(v, "v");

        Object handler = handlers.get(v);
        // For an unknown name get gives null, and isInstance on null is false, so null is
        // returned.
        return (BaseProperty) ((BaseProperty.class.isInstance(handler)) ? handler : null);
    }

    /**
     * Every handler goes into the map under its own name. Handlers that are also BaseProperty
     * are appended to handlerList as well.
     */
    public static void register(TagHandler handler) {
        // Keyed by the handler's own name field, so that field must be set when the handler is
        // constructed.
        MathUtil.put(handlers, handler.name, handler);
        BaseProperty listed = (BaseProperty) ((BaseProperty.class.isInstance(handler)) ? handler : null);
        if (listed != null) {
            // Only BaseProperty handlers reach the list; the others live in the map alone.
            MathUtil.add(handlerList, listed);
        }
    }

    public static TagHandler findHandler(String v) {
        StringUtil.isNotEmpty(v);
        MathUtil.requireNonEmpty(v, "v");

        TagHandler handler = app.render.GraphicsUtils.getOrNull(handlers, v);
        // An unknown name gets a fresh ParserStreamFactory on each call; this method does not
        // register it, so later calls build a new one.
        return ((handler == null) ? new ParserStreamFactory(v) : handler);
    }
}
