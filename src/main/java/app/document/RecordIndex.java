package app.document;

import app.render.BinaryReader;

import app.render.ByteSink;

// Offsets of the records stored in a stream, read from its header.
public final class RecordIndex {
    public int[] offsets;
    public boolean isV2;

    /**
     * Moves the given reader's stream position; the returned reader wraps its own copy of the
     * bytes.
     */
    public final BinaryReader openRecord(BinaryReader reader, int index) {
        byte[] data = this.readRecord(reader, index);
        return new BinaryReader(new ByteSink(data, true));
    }

    /**
     * Header layout: skip 60 bytes, read an 8-byte signature that sets isV2, skip 8, read a 16-bit
     * count, then read count entries of a 4-byte offset followed by 4 skipped bytes.
     */
    public RecordIndex(BinaryReader reader) {
        reader.skip(60);
        long signature = reader.readLong();
        this.isV2 = signature == 4778124914501567049L;
        reader.skip(8);
        // The mask keeps the count in 0..65535 instead of letting it go negative.
        int count = reader.readShort() & '\uffff';
        this.offsets = new int[count];
        for(int index = 0; index < count; ++index) {
            int offset = reader.readInt();
            reader.skip(4);
            this.offsets[index] = offset;
        }
    }

    // size of a record: distance to the next offset, or to the end of the stream for the last one
    public final int sizeOf(BinaryReader reader, int index) {
        // Assumes the offsets ascend; otherwise the size comes out negative, which readRecord
        // rejects.
        int start = this.offsets[index];
        int nextIndex = index + 1;
        int end;
        if(this.isValidIndex(nextIndex)) {
            end = this.offsets[nextIndex];
        } else {
            // end is held as an int, so a stream length beyond the int range is rejected.
            if(reader.stream.getLength() > 2147483647L) {
                throw new IllegalStateException("Invalid record index.");
            }
            end = (int)reader.stream.getLength();
        }
        return end - start;
    }

    /**
     * Returns the first matching index, or -1. Each check seeks the stream, so its position
     * changes.
     */
    public final int findRecord(BinaryReader reader) {
        for(int index = 0; index < this.offsets.length; ++index) {
            if(this.matches(reader, index)) {
                return index;
            }
        }
        return -1;
    }

    public final boolean matches(BinaryReader reader, int index) {
        // A record shorter than 8 bytes cannot hold the 8-byte tag that is compared.
        if(this.sizeOf(reader, index) < 8) {
            return false;
        } else {
            reader.stream.seek((long)this.offsets[index]);
            return reader.readLong() == 4778131524304327257L;
        }
    }

    public final void seek(BinaryReader reader, int index) {
        reader.stream.seek((long)this.offsets[index]);
    }

    public final boolean isValidIndex(int index) {
        return index >= 0 && index < this.offsets.length;
    }

    /**
     * Reads a stored record into a byte array.
     * @param reader reader over the whole stream
     * @param index index of the record
     * @return the record's bytes
     */
    public final byte[] readRecord(BinaryReader reader, int index) {
        int sizeOfRecord = this.sizeOf(reader, index);
        long start = this.offsets[index];
        // The sum is computed in long, so start plus size cannot overflow.
        if(sizeOfRecord < 0 || start < 0L || start + (long) sizeOfRecord > reader.stream.getLength()) {
            throw new IllegalStateException("Invalid record index.");
        }
        byte[] ret = new byte[sizeOfRecord];
        reader.stream.seek((long) this.offsets[index]);
        reader.stream.read(ret, 0, sizeOfRecord);
        return ret;
    }
}
