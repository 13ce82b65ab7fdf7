/*
 * Record factory for type 26 that builds a WindowHeader from the reader for each record.
 */
package app.document;

import app.render.ByteReader;

public final class Version26Registry extends RecordFactoryBase<WindowHeader> {
    @Override
    public final SourceListener createRecord(ByteReader reader) {
        return new WindowHeader(reader);
    }

    public Version26Registry() {
        super(26);
    }
}
