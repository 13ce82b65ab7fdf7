package app.document;

import app.render.ByteReader;

public final class BlipRecord extends DataBlock {
	public byte[] uid;
	public int flags;
	public int blipType;
	public int borderWidth;
	public int borderHeight;
	public int sizeBytes;
	public int cropLeft;
	public int cropTop;
	public int cropRight;
	public int cropBottom;
	public int tag;
	public boolean hasPicture;
	public BlipData picture;

	@Override
	public final void visit(final ByteReader reader) {
		// End offset of this record's body. Child records are read until the stream reaches it.
		final int n = (int) (reader.stream.getPosition() + this.header.dataLength);
		borderWidth = (reader.readByte() & 0xFF);
		borderHeight = (reader.readByte() & 0xFF);
		uid = reader.readBytes(16);
		blipType = reader.readShort();
		sizeBytes = reader.readInt();
		cropLeft = reader.readInt();
		cropTop = reader.readInt();
		cropRight = (reader.readByte() & 0xFF);
		cropBottom = (reader.readByte() & 0xFF);
		flags = (reader.readByte() & 0xFF);
		tag = (reader.readByte() & 0xFF);
		// A nonzero byte in cropBottom is rejected.
		if (cropBottom > 0) {
			throw new IllegalStateException("Found a BLIP with a name and this is not yet supported.");
		}
		// The 36 fixed bytes above have been read. Any remaining bytes set hasPicture, even if no
		// BlipData is found.
		while (reader.stream.getPosition() < n) {
			hasPicture = true;
			DataBlock record = ImageDecoder.readRecord(reader, this.owner);
			if (!BlipData.class.isInstance(record)) {
				record = null;
			}
			final BlipData data = (BlipData) record;
			// Only BlipData children are kept. With several, the last one wins.
			if (data != null) {
				this.picture = data;
			}
		}
	}

	@Override
	public final void writeData(final RecordWriter writer) {
		// The start is remembered so the fixed 36 bytes can be rewritten in place once sizeBytes
		// is known. The size does not change, so the rewrite overwrites exactly.
		final int n = (int) writer.output.stream.getPosition();
		this.writeFields(writer);
		// Rewrite the header fields once the picture size is known.
		if (hasPicture && picture != null) {
			sizeBytes = picture.write(writer);
			final int e = (int) writer.output.stream.getPosition();
			writer.output.stream.seek(n);
			this.writeFields(writer);
			writer.output.stream.seek(e);
		}
	}

	public final void writeFields(final RecordWriter writer) {
		writer.writeByte((byte) borderWidth);
		writer.writeByte((byte) borderHeight);
		writer.writeBytes(uid);
		writer.output.writeShort((short) blipType);
		writer.output.writeInt(sizeBytes);
		writer.output.writeInt(cropLeft);
		writer.output.writeInt((int) (cropTop & 0xFFFFFFFFL));
		writer.writeByte((byte) cropRight);
		writer.writeByte((byte) cropBottom);
		writer.writeByte((byte) flags);
		writer.writeByte((byte) tag);
	}

	public BlipRecord() {
		super(61447, 2);
	}

	/**
	 * The picture's bytes: the blip's body after its UIDs (a second UID when the instance is the
	 * odd one of its pair) and, for a bitmap (JPEG, PNG, DIB, TIFF), the tag byte, for a metafile
	 * (EMF, WMF, PICT), the 34-byte metafile header, whose compression byte 0 means the data is
	 * deflated. Empty when the record holds no picture.
	 */
	public final byte[] getData() {
		if (picture == null || picture.rawBytes == null) {
			return new byte[0];
		}
		byte[] body = picture.rawBytes;
		int instance = picture.header.instance;
		int offset = (instance & 1) != 0 ? 32 : 16;
		int kind = picture.header.recordType - 0xF018;
		// 2 EMF, 3 WMF, 4 PICT; the others are bitmaps.
		boolean metafile = kind == 2 || kind == 3 || kind == 4;
		if (!metafile) {
			offset += 1;
			return offset >= body.length ? new byte[0] : java.util.Arrays.copyOfRange(body, offset, body.length);
		}
		if (offset + 34 > body.length) {
			return new byte[0];
		}
		boolean deflated = body[offset + 32] == 0;
		byte[] data = java.util.Arrays.copyOfRange(body, offset + 34, body.length);
		if (!deflated) {
			return data;
		}
		java.util.zip.Inflater inflater = new java.util.zip.Inflater();
		try {
			inflater.setInput(data);
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(data.length * 2);
			byte[] buffer = new byte[8192];
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (java.util.zip.DataFormatException e) {
			throw new IllegalStateException("Invalid compressed metafile in a BLIP.", e);
		} finally {
			inflater.end();
		}
	}
}
