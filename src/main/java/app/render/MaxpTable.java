/*
 * Reads and writes a font's maximum profile table field by field in stream order, with write
 * mirroring the constructor. The version picks the layout: the short form holds only the glyph
 * count, and the long form adds thirteen limits. Fields are Java shorts, so values above 32767
 * read as negative.
 */
package app.render;

public final class MaxpTable extends Table {
	public short numGlyphs;
	public short maxPoints;
	public short maxContours;
	public short maxCompositePoints;
	public short maxCompositeContours;
	public int version;
	public short maxFunctionDefs;
	public short maxInstructionDefs;
	public short maxStorage;
	public short maxSizeOfInstructions;
	public short maxComponentElements;
	public short maxZones;
	public short maxTwilightPoints;
	public short maxComponentDepth;
	public short maxStackElements;

	public MaxpTable(final BinaryReader stream) {
		this.version = stream.readInt();
		this.numGlyphs = stream.readShort();
		// 20480 is 0x00005000, the short layout; 65536 is 0x00010000, the full one.
		if (this.version == 20480) {
			return;
		}
		if (this.version == 65536) {
			this.maxPoints = stream.readShort();
			this.maxContours = stream.readShort();
			this.maxCompositePoints = stream.readShort();
			this.maxCompositeContours = stream.readShort();
			this.maxZones = stream.readShort();
			this.maxTwilightPoints = stream.readShort();
			this.maxStorage = stream.readShort();
			this.maxFunctionDefs = stream.readShort();
			this.maxInstructionDefs = stream.readShort();
			this.maxStackElements = stream.readShort();
			this.maxSizeOfInstructions = stream.readShort();
			this.maxComponentElements = stream.readShort();
			this.maxComponentDepth = stream.readShort();
			return;
		}
		// Any other version is refused, and by then the version and glyph count have already been
		// consumed from the stream.
		throw new UnsupportedOperationException("Unsupported maximum profile version.");
	}
	
	@Override
	public final void write(final Writer stream) {
		stream.writeInt(this.version);
		// Masking with 0xffff restores the unsigned value before writeUShort, e.g. a short of -1
		// is written as 65535.
		stream.writeUShort(this.numGlyphs & 0xffff);
		// Any version other than 20480 writes all thirteen limits.
		if (this.version == 20480) {
			return;
		}
		stream.writeUShort(this.maxPoints & 0xffff);
		stream.writeUShort(this.maxContours & 0xffff);
		stream.writeUShort(this.maxCompositePoints & 0xffff);
		stream.writeUShort(this.maxCompositeContours & 0xffff);
		stream.writeUShort(this.maxZones & 0xffff);
		stream.writeUShort(this.maxTwilightPoints & 0xffff);
		stream.writeUShort(this.maxStorage & 0xffff);
		stream.writeUShort(this.maxFunctionDefs & 0xffff);
		stream.writeUShort(this.maxInstructionDefs & 0xffff);
		stream.writeUShort(this.maxStackElements & 0xffff);
		stream.writeUShort(this.maxSizeOfInstructions & 0xffff);
		stream.writeUShort(this.maxComponentElements & 0xffff);
		stream.writeUShort(this.maxComponentDepth & 0xffff);
	}
}
