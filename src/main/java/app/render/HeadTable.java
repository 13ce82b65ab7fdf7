package app.render;

/**
 * Font header table (head); fields are read and written in table order, 54 bytes in all.
 */
public final class HeadTable extends Table {
	public int version;
	public int fontRevision;
	public int checkSumAdjustment;
	public int magicNumber;
	public short flags;
	public short unitsPerEm;
	public long created;
	public long modified;
	public short xMin;
	public short yMin;
	public short xMax;
	public short yMax;
	public short macStyle;
	public short lowestRecPPEM;
	public short fontDirectionHint;
	/** 0 for short (16-bit, halved) loca offsets, 1 for long (32-bit) ones. */
	public short indexToLocFormat;
	public short glyphDataFormat;

	/** Reads the table from the stream, which stands at the table's start. */
	public static HeadTable read(final BinaryReader stream) {
		final HeadTable table = new HeadTable();
		table.version = stream.readInt();
		table.fontRevision = stream.readInt();
		table.checkSumAdjustment = stream.readInt();
		table.magicNumber = stream.readInt();
		table.flags = stream.readShort();
		table.unitsPerEm = stream.readShort();
		table.created = stream.readLong();
		table.modified = stream.readLong();
		table.xMin = stream.readShort();
		table.yMin = stream.readShort();
		table.xMax = stream.readShort();
		table.yMax = stream.readShort();
		table.macStyle = stream.readShort();
		table.lowestRecPPEM = stream.readShort();
		table.fontDirectionHint = stream.readShort();
		table.indexToLocFormat = stream.readShort();
		table.glyphDataFormat = stream.readShort();
		return table;
	}

	@Override
	public final void write(final Writer stream) {
		stream.writeInt(this.version);
		stream.writeInt(this.fontRevision);
		stream.writeInt(this.checkSumAdjustment);
		stream.writeInt(this.magicNumber);
		stream.writeShort(this.flags);
		stream.writeShort(this.unitsPerEm);
		stream.writeInt((int) (this.created >>> 32));
		stream.writeInt((int) this.created);
		stream.writeInt((int) (this.modified >>> 32));
		stream.writeInt((int) this.modified);
		stream.writeShort(this.xMin);
		stream.writeShort(this.yMin);
		stream.writeShort(this.xMax);
		stream.writeShort(this.yMax);
		stream.writeShort(this.macStyle);
		stream.writeShort(this.lowestRecPPEM);
		stream.writeShort(this.fontDirectionHint);
		stream.writeShort(this.indexToLocFormat);
		stream.writeShort(this.glyphDataFormat);
	}

	/** The table's bytes, as write gives them. */
	public final byte[] toBytes() {
		final Writer writer = new Writer();
		this.write(writer);
		return writer.toByteArray();
	}
}
