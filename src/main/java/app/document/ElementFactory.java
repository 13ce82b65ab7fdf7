package app.document;

import app.render.ByteReader;

public final class ElementFactory extends RecordFactory<RecordElement> {
	public ElementFactory() {
		super(2);
	}

	@Override
	public final RecordItem createNode(ByteReader reader) {
		return new RecordElement(reader);
	}
}
