package app.document;

import app.render.BinaryWriter;
import app.render.ByteSink;
import app.render.CompoundFile;
import app.render.InputSource;
import app.render.OleStorage;
import java.util.ArrayList;

/**
 * Saves a document in the Word binary format (save formats 10 and 11, the formats FormatDetector
 * reads from a compound file with a WordDocument stream; 11 is the template, whose FIB sets fDot).
 * As Format30Writer does for RTF, it writes the main text of each section in its plainest form:
 * field codes are left out and field results kept, each paragraph ends with a paragraph mark
 * (0x0D) and each section but the last with a section mark (0x0C).
 *
 * The file follows [MS-DOC]: the WordDocument stream holds the FIB (nFib 0x00C1, FibRgFcLcb97),
 * the text as one uncompressed (UTF-16) piece, and default character and paragraph property
 * pages (FKPs); the 1Table stream holds the style sheet (Normal and Default Paragraph Font), the
 * section table (one default section per document section), the property bin tables, the font
 * table (the default font), the document properties (Dop) and the one-piece CLX. CompoundFile
 * writes the two streams as an [MS-CFB] compound file (512-byte sectors).
 */
public final class Format10Writer implements ObjectFactory {
    private static final int PAGE = 512;
    /** The FIB: FibBase (32), csw + fibRgW (2 + 28), cslw + fibRgLw (2 + 88), cbRgFcLcb + 93 pairs (2 + 744), cswNew (2). */
    private static final int FIB_SIZE = 900;
    private static final int FC_LCB_OFFSET = 154;
    private static final int FC_LCB_COUNT = 0x5D;
    /** Where the text starts in the WordDocument stream: the project's own choice (the first 512-byte boundary after the FIB). */
    private static final int TEXT_START = 1024;
    /** Paragraphs per PAPX page: 4 * (n + 1) + 13 * n bytes must stay below the shared PAPX at PAPX_AT. */
    private static final int PAPX_AT = 506;
    private static final int PARAGRAPHS_PER_PAGE = 29;
    /** The Dop97 size written (all options off but the default tab stop). */
    private static final int DOP_SIZE = 500;

    // Indexes of the (fc, lcb) pairs of FibRgFcLcb97 that this writer fills.
    private static final int STSHF_ORIG = 0;
    private static final int STSHF = 1;
    private static final int PLCF_SED = 6;
    private static final int PLCF_BTE_CHPX = 12;
    private static final int PLCF_BTE_PAPX = 13;
    private static final int STTBF_FFN = 15;
    private static final int DOP = 31;
    private static final int CLX = 33;

    @Override
    public final MediaType createBuilder(ExportRequest request) {
        Document2 document = request.document;
        boolean template = request.saveOptions != null && request.saveOptions.getSaveFormat() == 11;

        // The main text: runs, paragraph marks and section marks.
        StringBuilder text = new StringBuilder(4096);
        ArrayList<Integer> sectionEnds = new ArrayList<>();
        DocBody body = new DocBody(text);
        for (Node2 node = document.firstChild; node != null; node = node.nextSibling) {
            if (!(node instanceof SectionNode)) {
                continue;
            }
            SectionNode section = (SectionNode) node;
            if (!sectionEnds.isEmpty()) {
                // The previous section's last paragraph mark becomes its section mark.
                int last = text.length() - 1;
                if (last >= 0 && text.charAt(last) == '\r') {
                    text.setCharAt(last, '\f');
                } else {
                    text.append('\f');
                }
                sectionEnds.set(sectionEnds.size() - 1, text.length());
            }
            if (section.getBody() != null) {
                section.getBody().accept(body);
            }
            sectionEnds.add(text.length());
        }
        // The main text always ends with a paragraph mark.
        if (text.length() == 0 || text.charAt(text.length() - 1) != '\r') {
            text.append('\r');
        }
        if (sectionEnds.isEmpty()) {
            sectionEnds.add(text.length());
        }
        sectionEnds.set(sectionEnds.size() - 1, text.length());
        writeDocument(text, sectionEnds, template, request.stream);
        return new MediaType("application/msword");
    }

    /**
     * Writes the compound file: the text (ending with a paragraph mark) and the CP after each
     * section's end, the last being the text's length.
     */
    private static void writeDocument(StringBuilder text, ArrayList<Integer> sectionEnds, boolean template, InputSource output) {
        int ccpText = text.length();

        // WordDocument: FIB, text, then the property pages on 512-byte boundaries.
        ByteSink word = new ByteSink(TEXT_START + 2 * ccpText + 2 * PAGE);
        BinaryWriter w = new BinaryWriter(word);
        word.setLength(TEXT_START);
        word.setPosition(TEXT_START);
        for (int i = 0; i < ccpText; i++) {
            w.writeShort((short) text.charAt(i));
        }
        int fcText = TEXT_START;
        int fcTextEnd = TEXT_START + 2 * ccpText;

        // One CHPX page: a single run over the whole text with default character properties.
        int chpxPage = alignPage(word);
        w.writeInt(fcText);
        w.writeInt(fcTextEnd);
        w.writeByte((byte) 0);
        word.setPosition((long) chpxPage * PAGE + PAGE - 1);
        w.writeByte((byte) 1);

        // PAPX pages: one entry per paragraph, each pointing at the shared PAPX (style Normal).
        ArrayList<Integer> paragraphEnds = new ArrayList<>();
        for (int i = 0; i < ccpText; i++) {
            char c = text.charAt(i);
            if (c == '\r' || (c == '\f' && sectionEnds.contains(i + 1))) {
                paragraphEnds.add(fcText + 2 * (i + 1));
            }
        }
        ArrayList<Integer> papxPages = new ArrayList<>();
        ArrayList<Integer> papxFirstFc = new ArrayList<>();
        int start = fcText;
        for (int first = 0; first < paragraphEnds.size(); first += PARAGRAPHS_PER_PAGE) {
            int count = Math.min(PARAGRAPHS_PER_PAGE, paragraphEnds.size() - first);
            int page = alignPage(word);
            long base = (long) page * PAGE;
            papxPages.add(page);
            papxFirstFc.add(start);
            w.writeInt(start);
            for (int i = 0; i < count; i++) {
                w.writeInt(paragraphEnds.get(first + i));
            }
            for (int i = 0; i < count; i++) {
                // BX: the PAPX offset in words, then an empty PHE.
                w.writeByte((byte) (PAPX_AT / 2));
                word.write(new byte[12], 0, 12);
            }
            // PapxInFkp: cb 0, cb' 1, then istd 0 (Normal) and no sprms.
            word.setPosition(base + PAPX_AT);
            w.writeByte((byte) 0);
            w.writeByte((byte) 1);
            w.writeShort((short) 0);
            word.setPosition(base + PAGE - 1);
            w.writeByte((byte) count);
            start = paragraphEnds.get(first + count - 1);
        }
        int cbMac = (int) word.getLength();

        // 1Table.
        ByteSink table = new ByteSink(4096);
        BinaryWriter t = new BinaryWriter(table);
        int[][] pairs = new int[FC_LCB_COUNT][2];

        int at = (int) table.getPosition();
        writeStyleSheet(t);
        pairs[STSHF_ORIG] = new int[] {at, (int) table.getPosition() - at};
        pairs[STSHF] = new int[] {at, (int) table.getPosition() - at};

        at = (int) table.getPosition();
        t.writeInt(0);
        for (int end : sectionEnds) {
            t.writeInt(end);
        }
        for (int i = 0; i < sectionEnds.size(); i++) {
            // Sed: fn, fcSepx (none: default section properties), fnMpr, fcMpr.
            t.writeShort((short) 0);
            t.writeInt(-1);
            t.writeShort((short) 0);
            t.writeInt(-1);
        }
        pairs[PLCF_SED] = new int[] {at, (int) table.getPosition() - at};

        at = (int) table.getPosition();
        t.writeInt(fcText);
        t.writeInt(fcTextEnd);
        t.writeInt(chpxPage);
        pairs[PLCF_BTE_CHPX] = new int[] {at, (int) table.getPosition() - at};

        at = (int) table.getPosition();
        for (int fc : papxFirstFc) {
            t.writeInt(fc);
        }
        t.writeInt(paragraphEnds.get(paragraphEnds.size() - 1));
        for (int page : papxPages) {
            t.writeInt(page);
        }
        pairs[PLCF_BTE_PAPX] = new int[] {at, (int) table.getPosition() - at};

        at = (int) table.getPosition();
        writeFontTable(t, DocProperties.getFontName());
        pairs[STTBF_FFN] = new int[] {at, (int) table.getPosition() - at};

        at = (int) table.getPosition();
        byte[] dop = new byte[DOP_SIZE];
        // dxaTab, the default tab stop: 720 twips (half an inch), the project's own choice.
        dop[10] = (byte) (720 & 0xFF);
        dop[11] = (byte) (720 >> 8);
        table.write(dop, 0, dop.length);
        pairs[DOP] = new int[] {at, DOP_SIZE};

        at = (int) table.getPosition();
        // Clx: no Prc, then the Pcdt: one piece from CP 0 to ccpText, uncompressed, at fcText.
        t.writeByte((byte) 0x02);
        t.writeInt(4 * 2 + 8);
        t.writeInt(0);
        t.writeInt(ccpText);
        t.writeShort((short) 0);
        t.writeInt(fcText);
        t.writeShort((short) 0);
        pairs[CLX] = new int[] {at, (int) table.getPosition() - at};

        writeFib(new BinaryWriter(word), word, template, ccpText, cbMac, pairs);

        OleStorage root = new OleStorage();
        root.putStream("WordDocument", word.toByteArray());
        root.putStream("1Table", table.toByteArray());
        new CompoundFile(root).writeTo(output);
    }

    /** Pads the stream with zeros to the next 512-byte boundary, moves there and gives the page number. */
    private static int alignPage(ByteSink stream) {
        int page = (int) ((stream.getLength() + PAGE - 1) / PAGE);
        stream.setLength((long) (page + 1) * PAGE);
        stream.setPosition((long) page * PAGE);
        return page;
    }

    /** Writes the FIB at the start of the WordDocument stream. */
    private static void writeFib(BinaryWriter w, ByteSink word, boolean template, int ccpText, int cbMac, int[][] pairs) {
        word.setPosition(0L);
        // FibBase.
        w.writeShort((short) Worksheet.IDENT);
        w.writeShort((short) 0x00C1); // nFib
        w.writeShort((short) 0); // unused
        w.writeShort((short) 0x0409); // lid: English (United States), the project's own choice
        w.writeShort((short) 0); // pnNext
        // fDot (bit 0) for a template, fWhichTblStm (bit 9: 1Table), fExtChar (bit 12, always set).
        int flags = 0x0200 | 0x1000 | (template ? 0x0001 : 0);
        w.writeShort((short) flags);
        w.writeShort((short) 0x00BF); // nFibBack
        w.writeInt(0); // lKey
        w.writeByte((byte) 0); // envr
        w.writeByte((byte) 0); // fMac, fEmptySpecial, fLoadOverridePage, ...
        w.writeShort((short) 0); // reserved3
        w.writeShort((short) 0); // reserved4
        w.writeInt(0); // reserved5
        w.writeInt(0); // reserved6
        // FibRgW97: 14 reserved words (lidFE 0).
        w.writeShort((short) 0x000E);
        for (int i = 0; i < 14; i++) {
            w.writeShort((short) 0);
        }
        // FibRgLw97: cbMac, two reserved, ccpText, the other text lengths 0.
        w.writeShort((short) 0x0016);
        int[] longs = new int[0x16];
        longs[0] = cbMac;
        longs[3] = ccpText;
        for (int value : longs) {
            w.writeInt(value);
        }
        // FibRgFcLcb97.
        w.writeShort((short) FC_LCB_COUNT);
        for (int[] pair : pairs) {
            w.writeInt(pair[0]);
            w.writeInt(pair[1]);
        }
        w.writeShort((short) 0); // cswNew
        if (word.getPosition() != FIB_SIZE) {
            throw new IllegalStateException("FIB size " + word.getPosition());
        }
    }

    /**
     * Writes the STSH: the Stshi and fifteen style slots, with Normal (istd 0, a paragraph
     * style) and Default Paragraph Font (istd 10, a character style); the rest are empty.
     */
    private static void writeStyleSheet(BinaryWriter t) {
        // LPStshi: cbStshi, then Stshif and ftcBi.
        t.writeShort((short) 20);
        t.writeShort((short) 15); // cstd
        t.writeShort((short) 10); // cbSTDBaseInFile: StdfBase only
        t.writeShort((short) 1); // fStdStylenamesWritten
        t.writeShort((short) 15); // stiMaxWhenSaved
        t.writeShort((short) 15); // istdMaxFixedWhenSaved
        t.writeShort((short) 0); // nVerBuiltInNamesWhenSaved
        t.writeShort((short) 0); // rgftcStandardChpStsh: ASCII, East Asian, other: font 0
        t.writeShort((short) 0);
        t.writeShort((short) 0);
        t.writeShort((short) 0); // ftcBi
        for (int istd = 0; istd < 15; istd++) {
            if (istd == 0) {
                // Normal: sti 0, paragraph style, no base, next Normal, a PAPX with istd 0 and an empty CHPX.
                writeStyle(t, 0, 1, 0, "Normal", new byte[] {2, 0, 0, 0, 0, 0});
            } else if (istd == 10) {
                // Default Paragraph Font: sti 65, character style, no base, next itself, an empty CHPX.
                writeStyle(t, 65, 2, 10, "Default Paragraph Font", new byte[] {0, 0});
            } else {
                t.writeShort((short) 0);
            }
        }
    }

    /** Writes one LPStd: cbStd, StdfBase, the name as an Xstz and the UPXs (each already padded to even length). */
    private static void writeStyle(BinaryWriter t, int sti, int stk, int istdNext, String name, byte[] upxs) {
        int cupx = stk == 1 ? 2 : 1;
        int cbStd = 10 + 2 + 2 * name.length() + 2 + upxs.length;
        t.writeShort((short) cbStd);
        t.writeShort((short) (sti & 0x0FFF));
        t.writeShort((short) ((stk & 0xF) | (0x0FFF << 4))); // stk, istdBase none
        t.writeShort((short) ((cupx & 0xF) | (istdNext << 4)));
        t.writeShort((short) cbStd); // bchUpe
        t.writeShort((short) 0); // grfstd
        t.writeShort((short) name.length());
        for (int i = 0; i < name.length(); i++) {
            t.writeShort((short) name.charAt(i));
        }
        t.writeShort((short) 0);
        t.baseStream.write(upxs, 0, upxs.length);
    }

    /** Writes the SttbfFfn with the one font: TrueType, normal weight, ANSI character set. */
    private static void writeFontTable(BinaryWriter t, String fontName) {
        String name = fontName == null || fontName.isEmpty() ? "Times New Roman" : fontName;
        t.writeShort((short) 1); // cData
        t.writeShort((short) 0); // cbExtra
        int size = 40 + 2 * (name.length() + 1);
        t.writeByte((byte) (size - 1)); // cbFfnM1
        t.writeByte((byte) (0x04 | (1 << 4))); // fTrueType, ff roman (1): the project's own choice
        t.writeShort((short) 400); // wWeight
        t.writeByte((byte) 0); // chs: ANSI
        t.writeByte((byte) 0); // ixchSzAlt: no alternate name
        t.baseStream.write(new byte[10 + 24], 0, 34); // panose, fs: none given
        for (int i = 0; i < name.length(); i++) {
            t.writeShort((short) name.charAt(i));
        }
        t.writeShort((short) 0);
    }

    /** Collects the main text: the runs outside field codes, one paragraph mark per paragraph. */
    private static final class DocBody extends Format30Writer.FieldResultVisitor {
        private final StringBuilder out;

        DocBody(StringBuilder out) {
            this.out = out;
        }

        @Override
        public int visitRun(Text2 runNode) {
            if (inFieldCode() || runNode.text == null) {
                return CONTINUE;
            }
            String text = runNode.text;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // Tabs, line and page breaks stay; other control characters (paragraph and cell
                // marks, field marks) carry no text here, as in Format30Writer.
                if (c >= 0x20 || c == '\t' || c == '\u000b' || c == '\u000c') {
                    out.append(c);
                }
            }
            return CONTINUE;
        }

        @Override
        public int visitParagraphEnd(Paragraph p) {
            out.append('\r');
            return CONTINUE;
        }
    }
}
