/*
 * Holds a packed array of shape-path elements: three short header fields (count, size, element
 * size) followed by raw bytes. Constructors fill the bytes from ints (4 bytes each) or point pairs
 * (8 bytes each), least significant byte first. readInts and readShapes parse the bytes back.
 * read/writeComplexData move the header and bytes to and from a record stream. Point values pass
 * through encodeSize and decodeSize so their flag survives the round trip.
 */
package app.document;

import app.render.ByteReader;
import app.render.ByteSink;
import app.render.CanvasWrapper;
import app.render.CharsetInfo;

public class ShapePathData
extends ShapeBase2 {
    public int count;
    public int size;
    public int elementSize;

    // Flagged values in 0..127 are stored with the high bit set.
    public static int encodeSize(FormulaValue drawingMLFormulaValue) {
        // Unflagged values, and flagged values outside 0..127, pass through unchanged, so flagged
        // 200 later decodes as unflagged 200.
        int n = drawingMLFormulaValue.value;
        if (drawingMLFormulaValue.flagged && n >= 0 && n <= 127) {
            return Integer.MIN_VALUE | n;
        }
        return n;
    }

    /**
     * A value with the top bit set whose low 31 bits fall in 0..127 becomes flagged, e.g.
     * 0x80000005 gives (5, true); every other value, including -1, is returned unflagged and
     * unchanged.
     */
    public static FormulaValue decodeSize(int n) {
        if ((Integer.MIN_VALUE & n) != 0) {
            int n2 = Integer.MAX_VALUE & n;
            if (n2 >= 0 && n2 <= 127) {
                return new FormulaValue(n2, true);
            }
        }
        return new FormulaValue(n, false);
    }

    @Override
    public final void writeComplexData(CanvasWrapper officeArtContentChild) {
        officeArtContentChild.writeShort((short)this.count);
        officeArtContentChild.writeShort((short)this.size);
        officeArtContentChild.writeShort((short)this.elementSize);
        officeArtContentChild.writeBytes(this.data);
    }

    @Override
    public final void readComplexData(ByteReader officeArtRecordHeader) {
        // An empty record carries no header, so the three fields keep their previous values.
        if (this.dataLength == 0) {
            return;
        }
        // Masking with 0xFFFF reads each short as unsigned 0..65535.
        this.count = officeArtRecordHeader.readShort() & 0xFFFF;
        this.size = officeArtRecordHeader.readShort() & 0xFFFF;
        this.elementSize = officeArtRecordHeader.readShort() & 0xFFFF;
        // An element size of 65520 is treated as 4; the data length is count times element size,
        // so 10 elements of 8 bytes read 80 bytes, and size plays no part.
        this.elementSize = this.elementSize == 65520 ? 4 : this.elementSize;
        this.data = officeArtRecordHeader.readBytes(this.count * this.elementSize);
    }

    public final int[] readInts() {
        // Returns null, not an empty array, when there are no elements.
        if (this.count == 0) {
            return null;
        }
        ByteSink outStream = new ByteSink(this.data, true);
        int[] arrn = null;
        try {
            ByteReader officeArtRecordHeader = new ByteReader(outStream);
            arrn = new int[this.count];
            for (int i = 0; i < this.count; ++i) {
                arrn[i] = officeArtRecordHeader.readInt();
            }
        }
        finally {
            outStream.close();
        }
        return arrn;
    }

    public final PointPair2[] readShapes() {
        if (this.count == 0) {
            return null;
        }
        ByteSink outStream = new ByteSink(this.data, true);
        PointPair2[] arrdrawingMLPointPairs = null;
        try {
            ByteReader officeArtRecordHeader = new ByteReader(outStream);
            arrdrawingMLPointPairs = new PointPair2[this.count];
            // Element size picks the layout: 4 means two unsigned 16-bit coordinates, 8 means two
            // 32-bit values run through decodeSize, and anything else throws.
            switch (this.elementSize) {
                case 4: {
                    for (int i = 0; i < this.count; ++i) {
                        int n = officeArtRecordHeader.readShort() & 0xFFFF;
                        int n2 = officeArtRecordHeader.readShort() & 0xFFFF;
                        arrdrawingMLPointPairs[i] = new PointPair2(n, n2);
                    }
                    break;
                }
                case 8: {
                    for (int i = 0; i < this.count; ++i) {
                        int n = officeArtRecordHeader.readInt();
                        int n3 = officeArtRecordHeader.readInt();
                        arrdrawingMLPointPairs[i] = new PointPair2(ShapePathData.decodeSize(n), ShapePathData.decodeSize(n3));
                    }
                    break;
                }
                default: {
                    throw new IllegalStateException("Unknown format for shape path.");
                }
            }
        }
        finally {
            outStream.close();
        }
        return arrdrawingMLPointPairs;
    }

    /**
     * Allocates n2 elements of n3 bytes each; the base length adds 6 for the three header shorts,
     * so 5 pairs of 8 bytes give 46.
     */
    public ShapePathData(int n, int n2, int n3) {
        super(n, n2 * n3 + 6);
        this.count = n2;
        this.size = n2;
        this.elementSize = n3;
        this.data = new byte[n3 * n2];
    }

    /**
     * Each int becomes 4 bytes, least significant first, e.g. 0x01020304 is stored as 04 03 02 01.
     */
    public ShapePathData(int n, int[] arrn) {
        this(n, arrn.length, 4);
        ByteSink outStream = new ByteSink(this.data, true);
        try {
            CharsetInfo.init();
            byte[] arrby = new byte[16];
            for (int i = 0; i < arrn.length; ++i) {
                arrby[0] = (byte)arrn[i];
                arrby[1] = (byte)(arrn[i] >>> 8);
                arrby[2] = (byte)(arrn[i] >>> 16);
                arrby[3] = (byte)(arrn[i] >>> 24);
                outStream.write(arrby, 0, 4);
            }
        }
        finally {
            outStream.close();
        }
    }

    /**
     * Each pair becomes 8 bytes: the encoded first value, then the encoded second.
     */
    public ShapePathData(int n, PointPair2[] arrdrawingMLPointPairs) {
        this(n, arrdrawingMLPointPairs.length, 8);
        ByteSink outStream = new ByteSink(this.data, true);
        try {
            CharsetInfo.init();
            byte[] arrby = new byte[16];
            for (int i = 0; i < arrdrawingMLPointPairs.length; ++i) {
                int n2 = ShapePathData.encodeSize(arrdrawingMLPointPairs[i].first);
                arrby[0] = (byte)n2;
                arrby[1] = (byte)(n2 >>> 8);
                arrby[2] = (byte)(n2 >>> 16);
                arrby[3] = (byte)(n2 >>> 24);
                outStream.write(arrby, 0, 4);
                n2 = ShapePathData.encodeSize(arrdrawingMLPointPairs[i].second);
                arrby[0] = (byte)n2;
                arrby[1] = (byte)(n2 >>> 8);
                arrby[2] = (byte)(n2 >>> 16);
                arrby[3] = (byte)(n2 >>> 24);
                outStream.write(arrby, 0, 4);
            }
        }
        finally {
            outStream.close();
        }
    }

    /**
     * Sets only the base fields; the header and data come later from readComplexData.
     */
    public ShapePathData(int n, int n2) {
        super(n, n2);
    }
}
