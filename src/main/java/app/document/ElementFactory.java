/*
 * Record factory that passes 2 to its base and builds each FootnoteValue straight from the reader.
 */
package app.document;

import app.render.ByteReader;

public final class ElementFactory extends RecordFactoryBase<FootnoteValue> {
	public ElementFactory() {
		super(2);
	}

	@Override
	public final FootnoteValue createRecord(ByteReader reader) {
		return new FootnoteValue(reader);
	}
}
