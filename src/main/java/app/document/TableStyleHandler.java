/*
 * A BaseShape that resolves its style from the document's style against a shared map whose only
 * entry, key 1, is all null.
 */
package app.document;

public final class TableStyleHandler extends BaseShape {
	public static ShapeStyleMap factory;
	static {
		TableStyleHandler.factory = new ShapeStyleMap();
		TableStyleHandler.factory.register(1, new ShapeStyle(null, null, null));
	}
	
	public TableStyleHandler(final DrawingState state) {
		super(state);
		this.style = TableStyleHandler.factory.resolve(state.document.style);
	}
}
