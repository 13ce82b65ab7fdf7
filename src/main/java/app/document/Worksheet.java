package app.document;

import app.render.ByteReader;

/**
 * The File Information Block of a Word binary document, read from the start of its WordDocument
 * stream (MS-DOC FIB): the base's identifier, version and flags, then the count-prefixed blocks
 * of 16-bit and 32-bit values and the table of (offset, length) pairs that say where each
 * structure lies in the table stream. The pairs the readers and writers use are named:
 * footnotes (the footnote and endnote reference and text tables), fileInfo (the document
 * variables and the protection bookmarks' names, starts, ends and user names) and locations (the
 * drawn shapes' anchors and textboxes of the main document and of the headers). A writer updates
 * a pair in place when it writes that structure.
 */
public final class Worksheet
{
    /** The identifier every Word binary document starts with. */
    public static final int IDENT = 0xA5EC;

    public int ident;
    /** The format version (nFib). */
    public int version;
    /** The base's flag word: bit 0 template, 2 fast saved, 8 encrypted, 9 table stream 1Table. */
    public int baseFlags;
    /** The document was last saved incrementally (fast save): its text is in pieces. */
    public boolean fastSaved;
    /** The document is encrypted or obfuscated and must be decrypted before it is read. */
    public boolean flags;
    /** The 16-bit and 32-bit value blocks, as stored. */
    public short[] words;
    public int[] longs;
    /** Every (offset, length) pair of the table, in order. */
    public CellPoint[] pairs;

    public final Footnotes footnotes;
    public final FileInfo fileInfo;
    public final Locations locations;

    /**
     * Reads the FIB at offset. An identifier other than IDENT is reported to warnings (when
     * given) and the rest is read as it stands.
     */
    public Worksheet(ByteReader reader, BlockSource warnings, int offset)
    {
        reader.stream.seek(offset);
        ident = reader.readShort() & 0xFFFF;
        version = reader.readShort() & 0xFFFF;
        if (ident != IDENT && warnings != null)
        {
            warnings.report(new DocumentException(1, 16, "The file information block has an unknown identifier."));
        }
        reader.readShort(); // unused
        reader.readShort(); // lid
        reader.readShort(); // pnNext
        baseFlags = reader.readShort() & 0xFFFF;
        fastSaved = (baseFlags & 0x4) != 0;
        flags = (baseFlags & 0x100) != 0;
        // nFibBack, lKey, envr, the second flag byte and three reserved fields close the base.
        reader.stream.seek(offset + 32);

        int wordCount = reader.readShort() & 0xFFFF;
        words = new short[wordCount];
        for (int i = 0; i < wordCount; i++)
        {
            words[i] = reader.readShort();
        }
        int longCount = reader.readShort() & 0xFFFF;
        longs = new int[longCount];
        for (int i = 0; i < longCount; i++)
        {
            longs[i] = reader.readInt();
        }
        int pairCount = reader.readShort() & 0xFFFF;
        pairs = new CellPoint[Math.max(pairCount, FileInfo.PROTECTION_USERS + 1)];
        for (int i = 0; i < pairs.length; i++)
        {
            // Pairs a version before Word 2003 has no room for stay empty.
            pairs[i] = i < pairCount ? new CellPoint(reader.readInt(), reader.readInt()) : new CellPoint();
        }
        footnotes = new Footnotes(pairs);
        fileInfo = new FileInfo(pairs);
        locations = new Locations(pairs);
    }

    /** True for a document encrypted or obfuscated (the base's fEncrypted bit). */
    public final boolean isEncrypted()
    {
        return flags;
    }

    /** The footnote and endnote tables: the reference positions and the text positions. */
    public static final class Footnotes
    {
        public CellPoint footnoteStart;
        public CellPoint footnoteEnd;
        public CellPoint endnoteStart;
        public CellPoint endnoteEnd;

        Footnotes(CellPoint[] pairs)
        {
            footnoteStart = pairs[2];  // PlcffndRef
            footnoteEnd = pairs[3];    // PlcffndTxt
            endnoteStart = pairs[46];  // PlcfendRef
            endnoteEnd = pairs[47];    // PlcfendTxt
        }
    }

    /** The document variables and the protection bookmarks (ranges editable by named users). */
    public static final class FileInfo
    {
        static final int PROTECTION_USERS = 144;

        public CellPoint variablesLocation;
        public CellPoint nameTable;
        public CellPoint startTable;
        public CellPoint endTable;
        public CellPoint stringTable;

        FileInfo(CellPoint[] pairs)
        {
            variablesLocation = pairs[60];      // StwUser
            nameTable = pairs[141];             // SttbfBkmkProt
            startTable = pairs[142];            // PlcfBkfProt
            endTable = pairs[143];              // PlcfBklProt
            stringTable = pairs[PROTECTION_USERS]; // SttbProtUser
        }
    }

    /**
     * The shape anchors (PlcSpaMom/PlcSpaHdr), the textbox text ranges (PlcftxbxTxt/
     * PlcfHdrtxbxTxt) and the textbox breaks (PlcfTxbxBkd/PlcfTxbxHdrBkd), for the main document
     * and for the headers (other).
     */
    public static final class Locations
    {
        public CellPoint mainHorizontal;
        public CellPoint otherHorizontal;
        public CellPoint mainVertical;
        public CellPoint otherVertical;
        public CellPoint mainSize;
        public CellPoint otherSize;

        Locations(CellPoint[] pairs)
        {
            mainHorizontal = pairs[40];
            otherHorizontal = pairs[41];
            mainVertical = pairs[56];
            otherVertical = pairs[58];
            mainSize = pairs[75];
            otherSize = pairs[76];
        }
    }
}
