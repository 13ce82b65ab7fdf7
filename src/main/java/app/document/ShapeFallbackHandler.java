package app.document;

import app.render.MathUtil;
import app.render.StringUtil;
import app.util.CommonUtils;
import java.util.HashMap;

/**
 * Handles VML or DrawingML fallback shapes saving.
 */
public final class ShapeFallbackHandler {
	/**
	 * Holds document exporting context data.
	 */
	public ExportRequest context;

	/**
	 * Holds format flags.
	 */
	public int flags;

	/**
	 * Holds the visitor that is run over converted shapes.
	 */
	public DocumentVisitor handler;

	/**
	 * Holds replaced shapes and their fallbacks.
	 */
	public HashMap<Node2, Node2> replacements;

	/**
	 * Wraps the shape into a new node and attaches it to the wrapper.
	 *
	 * @param shape   Shape to wrap.
	 * @param wrapper Shape wrapper.
	 */
	public static void addShapeWrapper(RenderContext shape, RenderContext wrapper) {
		// The wrapper node belongs to the wrapper's document, and the shape becomes its last
		// child.
		Paragraph parentNode = new WrapperNode(wrapper.getDocument());
		parentNode.insertChild(shape, parentNode.lastChild, true);
		ElementData wrapperData = new ElementData();
		wrapperData.owner = parentNode;
		// The wrapper reaches its wrapped shape through attribute key 790.
		wrapper.attributes.set(790, wrapperData);
	}

	/**
	 * Initializes a new instance of the ShapeFallbackHandler class.
	 *
	 * @param exportContext exporting context
	 */
	public ShapeFallbackHandler(ExportRequest exportContext, int flags, DocumentVisitor handler) {
		context = exportContext;
		this.flags = flags;
		this.handler = handler;

		replacements = new HashMap<Node2, Node2>();
	}

	/**
	 * Converts a VML shape that needs a fallback.
	 *
	 * @param shape    Shape to process.
	 * @param isHeader Is shape from header/footer.
	 * @return Whether the shape needed a fallback.
	 */
	public final boolean processShape(RenderContext shape, boolean isHeader) {
		// Returns true whenever a fallback is needed, even when canConvert is false and nothing
		// changes.
		if (needsFallback(shape)) {
			if (shape.canConvert()) {
				shape.normalize();

				RenderContext fallbackShape = ShapeConverter.convert(shape, false, context);

				boolean isPicture = (fallbackShape.isImage() && !fallbackShape.isLinked());

				// A non-linked picture fallback with image type 9 removes the shape without
				// inserting the fallback.
				if (isPicture && fallbackShape.imageData.getImageType() == 9)
					shape.remove();
				else {
					boolean isWatermark = false;
					// Watermarks are detected only for word art in headers and footers, by a
					// case-insensitive name match.
					if ((isHeader && shape.isWordArt()))
						isWatermark = StringUtil.equalsIgnoreCase(shape.getName(), "PowerPlusWaterMarkObject");

					// Inline shapes, horizontal rules and watermarks keep the original and carry
					// the converted shape in a wrapper. Others are replaced and a warning is
					// logged.
					if (needsFallback(shape) && (shape.isInline() || shape.isHorizontalRule() || isWatermark))
						addShapeWrapper(fallbackShape, shape);
					else {
						WordMlWriter.appendToParent(fallbackShape, shape);
						shape.remove();
						logWarning(4, "VML shape is not supported in Strict Open XML Document format and will be converted to DrawingML.");
					}

					// The visitor runs on the converted shape in both branches. Shape type 17
					// skips the layout update.
					fallbackShape.accept(handler);
					if (shape.getShapeType() != 17) fallbackShape.updateLayout();
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Sends warning to user.
	 *
	 * @param source  Warning source.
	 * @param message Warning message.
	 */
	public final void logWarning(int source, String message) {
		final BlockSource result = context.document.warningCallback;

		// Without a warning callback, the warning is dropped.
		if (result != null)
			CommonUtils.postMessage(65536, source, message, result);
	}

	/**
	 * Verifies whether the shape needs fallback save.
	 *
	 * @param shape Processing shape.
	 * @return Whether the shape should be saved as fallback.
	 */
	public final boolean needsFallback(RenderContext shape) {
		// Requires markup language 1, a fallback that is absent or not markup language 0, flat
		// save options, and format level 2.
		return ((shape.markupLanguage == 1) && ((shape.getFallbackShape() == null) || (shape.getFallbackShape().markupLanguage != 0)) && ((context.saveOptions instanceof FlatFormatSaveOptions) &&
																							getFormatLevel() == 2));
	}

	/**
	 * Replaces the shape with its fallback.
	 *
	 * @param shape Processing shape.
	 */
	public final void replaceWithFallback(RenderContext shape) {
		final RenderContext fallbackShape = shape.getFallbackShape();
		final DocumentVisitor visitor = handler;

		RenderContext copy = null;
		RenderContext out = shape.getFallbackShape();
		if (out == null) {
			copy = null;
		}
		else {
			// The fallback takes over the original's attributes and position before it replaces
			// the shape.
			out.attributes = shape.attributes;
			out.setPosition(shape.getPosition());
			if (StringUtil.isEmpty(shape.getAlternativeText()) && !StringUtil.isEmpty(out.getAlternativeText()))
				out.setAlternativeText(shape.getAlternativeText());

			WordMlWriter.appendToParent(out, shape);
			out.accept(visitor);
			shape.remove();
			copy = out;
		}
		// With no fallback, nothing is logged or recorded.
		if (copy != null) {
			logWarning(2, "DrawingML shape is replaced with fallback Shape, some formatting might be lost.");
			// The entry is keyed by the removed shape, with its fallback as the value.
			MathUtil.putValue(replacements, shape, fallbackShape);
		}
	}

	/**
	 * Gets export format level from the nesting state and the flat save options.
	 *
	 * @return Export format level.
	 */
	public final int getFormatLevel() {
		// Null options are passed when the save options are not flat.
		return NestingState.effectiveLevel(context.document.nestingState, (context.saveOptions instanceof FlatFormatSaveOptions) ? (FlatFormatSaveOptions) context.saveOptions : null);
	}

	/**
	 * Verifies whether flag 0x40 is set.
	 *
	 * @return Is flag set.
	 */
	public final boolean isFlagSet() {
		// True only when bit 64 is set.
		return (flags & 64) == 64;
	}

	/**
	 * Verifies whether the export targets drawing objects.
	 *
	 * @return Operation result.
	 */
	public final boolean isDrawingObject() {
		// True for the listed formats, for flat export, or for save format 60.
		return (isTextBoxType() || context.isFlatExport() || context.saveOptions.getSaveFormat() == 60);
	}

	/**
	 * Verifies whether the save format is one of the listed formats.
	 *
	 * @return Operation result.
	 */
	public final boolean isTextBoxType() {
		final int saveFormat = context.saveOptions.getSaveFormat();

		return (saveFormat == 52 || saveFormat == 50 || saveFormat == 51 || saveFormat == 71 ||
				                          saveFormat == 72);
	}
}
