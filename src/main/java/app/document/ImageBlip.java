/*
 * Holds the bytes of one image, either given directly or read later from a stream. The constructor
 * detects the format from the header bytes and accepts only formats 5, 6 and 7. readFrom reads the
 * fixed-length header and stores an ImageSource for the bytes that follow. getData then loads
 * those bytes on first call, inflating them when the format is 7.
 */
package app.document;

import app.render.BlipSource;
import app.render.ByteReader;

/** Image data storage. */
public final class ImageBlip extends BlipBase {
	public int type;
	public byte[] data;
	public ImageSource cache;

	public ImageBlip() { super(); }
	public ImageBlip(BlipSource drawingRef, byte[] data, int type) {
		super(drawingRef);
		this.type = type;
		int format = FormatDetector.detect(app.render.ByteUtil.getHeaderBytes(data));
		setFormat(format);
		int resultFormat = getFormat();
		boolean ok = resultFormat == 5 || resultFormat == 6 || resultFormat == 7;
		if (ok == false) {throw new IllegalStateException("Not expected other image formats here.");}
		this.data = data;
	}

	@Override
	public final byte[] getData() {
		// Loads the bytes once; after that, data is returned directly.
		if (data == null && cache != null) {
			cache.stream.stream.seek(cache.offset);
			data = cache.format == 7 ?
					app.render.ByteUtil.readCompressed(cache.stream, cache.length) : cache.stream.readBytes(cache.length);
		}
		return data;
	}

	@Override
	public final void readFrom(ByteReader reader) {
		// The stream is left at pos plus HEADER_LENGTH whatever the header read consumed. The
		// bytes between the type byte and that point are recorded as paddingSize in the
		// ImageSource.
		int pos = (int) reader.stream.position();
		readHeader(reader);
		type = reader.readByte() & 0xFF;
		//Known remaining bytes.
		int offset = (int)reader.stream.position() - pos;
		int paddingSize = BlipBase.HEADER_LENGTH - offset;
		cache = new ImageSource(reader, (int) reader.stream.position(), paddingSize, getFormat());
		reader.stream.seek(pos + BlipBase.HEADER_LENGTH);
	}

	@Override
	public final void writeTo(RecordWriter writer) {
		writeHeader(writer);
		writer.writeByte((byte) type);
		// Format 7 data is written without its first 14 bytes.
		if (getFormat() == 7) {
			byte[] data = this.data;
			int length = data.length - 14;
			writer.output.stream.write(data, 14, length);
		} else {
			writer.writeBytes(data);
		}
	}

	@Override
	public final int getKind() { return type; }

	/**
	 * Where the image bytes are in a stream: the reader, the start offset, the byte count and the
	 * format, which decides whether getData inflates them.
	 */
	public static final class ImageSource {
		public ImageSource(ByteReader a1, int b, int c, int d) {
			super();
			this.stream = a1;
			this.offset = b;
			this.length = c;
			this.format = d;
		}

		public ByteReader stream;
		public int offset;
		public int length;
		public int format;
	}
}
