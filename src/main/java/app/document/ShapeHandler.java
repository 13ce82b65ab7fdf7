/*
 * A BaseShape that resolves its style from the document's style against a shared map whose key 1
 * sets only a line.
 */
package app.document;

public final class ShapeHandler extends BaseShape {
	public static ShapeStyleMap factory;
	static {
		ShapeHandler.factory = new ShapeStyleMap();
		ShapeHandler.factory.register(1, new ShapeStyle(null, new LineSpec(0, 14, new ColorModifierList()), null));
	}
	
	public ShapeHandler(final DrawingState state) {
		super(state);
		this.style = ShapeHandler.factory.resolve(state.document.style);
	}
}
