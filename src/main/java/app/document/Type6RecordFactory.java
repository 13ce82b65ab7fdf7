/*
 * Registers record type 6 with the base factory and builds each Type6Record directly from the
 * reader.
 */
package app.document;

import app.render.ByteReader;

public final class Type6RecordFactory extends RecordFactoryBase<Type6Record> {
	@Override
	public final DataRecord createRecord(ByteReader reader) {
		return new Type6Record(reader);
	}

	public Type6RecordFactory() {
		super(6);
	}
}
