/*
 * Implements the shape-handler callbacks so that a drawing yields only placeholder objects, and
 * most of the callbacks do nothing. createPicture wraps the shape's position frame in a
 * PictureShape. finish attaches a TextShape built from the stored start index, frame and length to
 * the counter's owner. reset calls discard on that owner and clears the current shape.
 */
package app.document;

import app.document.shared.PositionFrame;

public final class DrawingBuilder implements ShapeHandler2 {
	public IdCounter context;
	public int startIndex;
	public int length;
	public PositionFrame shapeInfo;
	public TextShape current;

	public DrawingBuilder(IdCounter context, int startIndex, int length, PositionFrame shapeInfo) {
		this.context = context;
		this.startIndex = startIndex;
		this.length = length;
		this.shapeInfo = shapeInfo;
	}


	@Override
	public final ComponentFactory createPicture(NodeLayout2 shape) {
		PositionFrame info = WordMlWriter.createPositionFrame(shape.getPosition(), context);
		// Here the position frame comes before the length, which is the reverse of the TextShape
		// constructor's order.
		return new PictureShape(context, startIndex, info, length);
	}

	@Override
	public final ComponentFactory getCurrentPicture() {
		// Returns a fresh DefaultFactory on every call; no picture is tracked between calls.
		return new DefaultFactory();
	}

	@Override
	public final void addRect(ItemLayout shape) {
	}

	@Override
	public final void addLine(LeafLayout shape) {
	}

	@Override
	public final void removeLine(LeafLayout shape) {
	}

	@Override
	public final void addEllipse(MediaItem shape) {
	}

	@Override
	public final void onBeginGroup(CellMergeNode g) {
	}

	@Override
	public final void onEndGroup(CellMergeNode g) {
	}

	@Override
	public final void addText(ChainLayout t) {
	}

	@Override
	public final void reset() {
		IdCounter counter = this.context;
		counter.owner.discard();
		this.current = null;
	}

	@Override
	public final void setProperty(BoxItem2 pr) {
	}

	@Override
	public final void beginShape() {
	}

	@Override
	public final void endShape() {
	}

	@Override
	public final void finish() {
		// current keeps the last attached shape so reset can clear it; calling finish twice
		// without a reset attaches a second TextShape.
		TextShape textShape = new TextShape(this.startIndex, this.shapeInfo, this.length);
		this.current = textShape;
		IdCounter counter = this.context;
		counter.owner.attach(textShape);
	}

	@Override
	public final void addTextRun(ChainLayout gr) {
	}
}
