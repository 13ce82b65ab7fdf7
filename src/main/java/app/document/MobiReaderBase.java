/*
 * Reads a compressed record-based file into a document. read() loads the record index and header,
 * rejects any encrypted file, and loads the Huffman and CDIC tables when the header's mode needs
 * them. It then decodes all text records through readText and passes the joined bytes to the
 * subclass's parseText. Afterwards it copies the author and subject entries into the document
 * properties and inserts a cover image when an entry names one. Subclasses supply header
 * post-processing, text parsing and image loading, and the shared reader and header fields link
 * the steps, so read() sets up header before readText runs.
 */
package app.document;

import app.render.ByteSink;
import app.render.CharsetInfo;
import app.render.BinaryReader;
import app.render.InputSource;
import app.render.StringUtil;

import java.util.ArrayList;

public abstract class MobiReaderBase implements SizeProvider, Parseable {

    /**
     * Shared by read, readText and the record index, and every record is read through it.
     */
    public BinaryReader reader;
    public FileHeader header;
    /**
     * Set only when the Huffman and CDIC tables are loaded, and readText uses it only in that
     * compression mode.
     */
    public HuffmanDecoder decoder;
    public RecordIndex recordIndex;

    public Document2 document;

    public MobiReaderBase(InputSource stream, Document2 sink) {
        document = sink;
        reader = new BinaryReader(stream);
    }

    /**
     * Appends the phrases of one CDIC record to cdic; it is called once per CDIC record, so the
     * list grows across calls toward the declared total.
     */
    public static void readCdic(BinaryReader reader, ArrayList<CdicEntry> cdic) {
        if (reader.readInt() != 1128548675) {
            throw new IllegalStateException("Unexpected CDIC header ID.");
        }
        int headerSize = reader.readInt();
        if (headerSize != 16) {
            throw new IllegalStateException("Invalid CDIC header size.");
        }
        long numEntries = reader.readInt() & 0xffffffffL;
        if (numEntries > 2147483647L) {
            throw new IllegalStateException("Invalid total number of phrases.");
        }
        long entryBits = reader.readInt() & 0xffffffffL;
        if (entryBits > 15) {
            throw new IllegalStateException("Invalid entry length.");
        }
        // Takes at most 2^entryBits phrases, capped by how many of the declared total are still
        // missing: with 1000 declared, 768 already read and 9 bits, that is min(512, 232) = 232.
        int count = 1 << (int) entryBits;
        count = Math.min(count, (int) numEntries - cdic.size());
        for (int i = 0; i < count; i++) {
            short offset = reader.readShort();
            // Phrase offsets count from the end of the 16-byte header, so the position in the
            // offset table is saved and restored around each phrase read.
            long position = reader.input.stream.getPosition();
            reader.input.stream.seek((offset & 0xffffL) + (headerSize & 0xffffffffL));
            int length = (reader.readShort() & 0xffff);
            // A clear top bit marks the phrase as still packed, and the low 15 bits give its byte
            // count, so 0x8005 is 5 raw bytes and 0x0005 is 5 packed bytes.
            boolean packed = (length & 0x8000) == 0;
            length &= 0x7fff;
            byte[] data = reader.readBytes(length);
            reader.input.stream.seek(position);
            cdic.add(new CdicEntry(data, packed));
            cdic.size();
        }
    }

    /**
     * Loads one HUFF record: 256 table entries from the table offset, then 32 min/max code pairs
     * from the code offset; huff needs 256 slots, and mincode and maxcode need 33 each.
     */
    public static void readHuff(BinaryReader reader, HuffTableEntry[] huff, int[] mincode, int[] maxcode) {
        if (reader.readInt() != 1213548102) {
            throw new IllegalStateException("Unexpected HUFF header ID.");
        }
        if (reader.readInt() != 24) {
            throw new IllegalStateException("Invalid HUFF header size.");
        }
        int tableOffset = reader.readInt();
        int codeOffset = reader.readInt();
        // Two further header ints are read past without being used.
        reader.readInt();
        reader.readInt();
        reader.input.stream.seek(tableOffset & 0xffffffffL);
        for (int i = 0; i < 256; i++) {
            int value = reader.readInt();
            huff[i] = new HuffTableEntry(value);
        }
        reader.input.stream.seek(codeOffset & 0xffffffffL);
        // Slot 0 stays zero, and the i-th pair read goes into slot i + 1.
        mincode[0] = 0;
        maxcode[0] = 0;
        for (int i = 0; i < 32; i++) {
            mincode[i + 1] = reader.readInt();
            maxcode[i + 1] = reader.readInt();
        }
    }

    /**
     * Decodes minorVersion text records starting at record 1 + baseOffset. It strips each record's
     * trailing entries, decompresses it by majorVersion and concatenates the results; a
     * majorVersion other than 1, 2 or 17480 adds nothing for that record.
     */
    public final byte[] readText() {
        app.render.ByteSink output = new app.render.ByteSink(0);
        for (int i = 0; i < header.minorVersion; i++) {
            byte[] slice = this.recordIndex.readRecord(reader, 1 + header.baseOffset + i);
            int last = slice.length;
            // Every set bit of the extra-data flags marks a trailing entry to strip from the record end
            for (int flag = 0x8000; flag != 0; flag >>= 1) {
                // Flags are walked from bit 15 down, so the entry of the highest set bit is cut
                // from the very end and the bit-0 entry last, nearest the text.
                if ((header.extension & 0xffffffffL & flag) == 0) {
                    continue;
                }
                int extra = 0;
                if (flag != 1) {
                    // Size stored as a variable-width integer read backwards from the end
                    int shift = 0;
                    // Bytes are read backwards, 7 bits each with the last byte lowest, until one
                    // has its top bit set. The value is the whole entry length including its size
                    // bytes, since only extra is subtracted; a final byte 0x85 gives 5 and removes
                    // five bytes.
                    for (int j = last - 1; j >= 0; --j) {
                        extra += ((slice[j] & 0x7f) << (shift * 7));
                        if ((slice[j] & 0x80) != 0) {
                            break;
                        }
                        shift++;
                    }
                } else {
                    // Bit 0 uses one trailing byte whose low two bits count further bytes to drop,
                    // so a final 0x03 removes four bytes in all.
                    --last;
                    extra = (slice[last] & 3);
                }
                last -= extra;
            }

            if (last < 0) {
                throw new IllegalStateException("Invalid text record trailing data.");
            }
            switch (header.majorVersion) {
                case 1:
                    output.write(slice, 0, last);
                    break;
                case 2:
                    int len = Math.min(Math.max(last, 0), slice.length);
                    if (len == 0) {
                        break;
                    }
                    // Each record decodes into a fresh buffer: byte 0 and bytes 9 to 127 are
                    // literals, bytes 1 to 8 copy that many following bytes verbatim, bytes 128 to
                    // 191 begin a two-byte back-reference, and bytes 192 to 255 stand for a space
                    // plus the byte XOR 0x80.
                    DecodeBuffer dec = new DecodeBuffer();
                    for (int p = 0; p < len; ) {
                        byte b = slice[p++];
                        if (b == 0) {
                            dec.writeByte(b);
                            continue;
                        }
                        int bi = b & 0xff;
                        if (bi <= 8) {
                            dec.copyBytes(slice, len, p, bi);
                            p += bi;
                        }
                        else if (bi <= 127) {
                            dec.writeByte(b);
                        } else if (bi <= 191) {
                            bi &= 0x3f;
                            // A back-reference cut off at the record end is dropped without
                            // output.
                            if (p < len) {
                                bi = (bi << 8) | (slice[p++] & 0xff);
                                // The 14 bits hold an 11-bit distance and a 3-bit length minus 3,
                                // so bytes 0x80 0x2A give distance 5 and length 5; a distance of
                                // 0, or one beyond what has been written, throws.
                                int distance = (bi & 0x3ff8) >> 3;
                                if (distance == 0 || distance > dec.position) {
                                    throw new IllegalStateException("Invalid text record back-reference.");
                                }
                                int lz77 = dec.position - distance;
                                dec.copyBytes(dec.buffer, dec.buffer.length, lz77, 3 + (bi & 0x7));
                            }
                        } else {
                            // For example, 0xC1 yields a space followed by byte 0x41.
                            dec.writeByte((byte) ' ');
                            dec.writeByte((byte) (0x80 ^ bi));
                        }
                    }
                    output.write(dec.buffer, 0, dec.position);
                    break;
                case 17480:
                    // In the Huffman/CDIC mode the decoder gets the trimmed length and writes
                    // straight into output.
                    decoder.decode(slice, last, output);
                    break;
            }
        }
        return output.toArray();
    }

    public abstract void parseText(byte[] in);

    public abstract void onHeaderLoaded();

    public abstract byte[] readImage(int index);

    /**
     * Reports that no reload is needed and offers no reload stream.
     */
    @Override
    public final boolean needsReload(){
        return false;
    }

    @Override
    public final app.render.InputSource getReloadStream() {
        return null;
    }

    @Override
    public final void read() throws DrmException {
        // The index is built first because every later read goes through it, including the header
        // at record 0.
        recordIndex = new RecordIndex(reader);

        recordIndex.seek(reader, 0);
        FileHeader palmDoc = new FileHeader(reader, 0);
        header = palmDoc;
        // The hook may replace header, so palmDoc is reloaded from it before the checks below.
        onHeaderLoaded();
        palmDoc = header;
        // Zero means unencrypted; flags 1 and 2 raise DrmException and any other nonzero value
        // raises IllegalStateException.
        final int encryption = palmDoc.flags;
        if (encryption != 0) {
            if (encryption == 1) {
                throw new DrmException("Old MobiPocket encryption is not yet supported.");
            }

            if (encryption != 2) {
                throw new IllegalStateException("Unknown encryption.");
            }

            throw new DrmException("MobiPocket encryption is not yet supported.");
        }

        if (palmDoc.majorVersion == 17480) {
            // Huffman/CDIC compression: load the decoding tables
            HuffTableEntry[] huff = new HuffTableEntry[256];
            int[] mincode = new int[33];
            int[] maxcode = new int[33];
            // The HUFF record sits at resolveOffset(lineGap), and the unitCount - 1 CDIC records
            // right after it all feed one phrase list.
            byte[] slice = recordIndex.readRecord(reader, palmDoc.resolveOffset(palmDoc.lineGap));

            app.render.ByteSink huffStream = new ByteSink(slice, true);
            // Each table stream is closed in finally, even when a header check throws.
            try {
                BinaryReader huffReader = new BinaryReader(huffStream);
                readHuff(huffReader, huff, mincode, maxcode);
            } finally {
                huffStream.close();
            }

            ArrayList<CdicEntry> cdic = new ArrayList<>();
            for (int i = 0; i < palmDoc.unitCount - 1; i++) {
                slice = recordIndex.readRecord(this.reader, palmDoc.resolveOffset(palmDoc.lineGap) + i + 1);
                ByteSink cdicStream = new app.render.ByteSink(slice, true);
                try {
                    BinaryReader cdicReader = new BinaryReader(cdicStream);
                    readCdic(cdicReader, cdic);
                } finally {
                    cdicStream.close();
                }
            }

            decoder = new HuffmanDecoder(huff, mincode, maxcode, cdic);
        }

        String author = "";
        String fileName = document.fileName;
        SizeProvider previousProvider = document.sizeProvider;
        // The document's fileName is blanked and its sizeProvider points at this reader only while
        // parseText runs, and the finally block restores both even if parsing throws.
        try {
            document.fileName = "";
            document.sizeProvider = this;
            parseText(readText());
        } finally {
            document.fileName = fileName;
            document.sizeProvider = previousProvider;
        }

        app.render.CharsetInfo encoding = header.charset;
        // Entry 100 supplies the author, decoded with the header's charset; a missing entry or
        // blank text leaves the property untouched.
        SizedPayload authorEntry = header.entries != null ? header.findEntry(100) : null;
        if (authorEntry != null) {
            author = encoding.getString(authorEntry.payload);
        }

        if (StringUtil.hasText(author)) {
            document.properties.getByName("Author").setValue(author);
        }

        FileHeader entriesHeader = header;
        encoding = entriesHeader.charset;
        StringBuilder sb = new StringBuilder();
        if (entriesHeader.entries != null) {
            // Every entry tagged 105 contributes, joined by newlines, so two such entries give
            // "first\nsecond" as the subject.
            for (SizedPayload e : entriesHeader.entries) {
                boolean isSubject = e.tag == 105;
                if (isSubject) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(encoding.getString(e.payload));
                }
            }
        }
        String buf = sb.toString();
        if (StringUtil.hasText(buf)) {
            document.properties.setSubject(buf);
        }

        FileHeader imageHeader = this.header;
        SizedPayload entry;
        int imageIndex = -1;
        if (imageHeader.entries != null) {
            entry = imageHeader.findEntry(201);
        } else {
            entry = null;
        }

        if (entry != null) {
            int index = entry.getIntValue();
            // Entry 201 gives the image index; a negative value, like a missing entry, inserts
            // nothing.
            if (index >= 0) {
                imageIndex = index;
            }
        }

        if (imageIndex != -1) {
            DocumentBuilder builder = new DocumentBuilder(document);
            // Inserts the image bytes the subclass returns, then a break of type 1.
            builder.insertImage(readImage(imageIndex));
            builder.insertBreakOfType(1, true);
        }
    }
}
