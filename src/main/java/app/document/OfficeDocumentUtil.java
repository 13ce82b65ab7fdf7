/*
 * Collects static helpers for Office documents. It keeps a table of display names keyed by file
 * extension, reads and writes length-prefixed strings in code page 1251, and builds OleStorage
 * objects that embed either raw bytes or a copied input stream. Each storage builder looks up a
 * class id from its name argument, writes an OLE header record first and then writes its payload
 * records in a fixed order.
 */
package app.document;

import app.render.ByteReader;
import app.render.ByteSink;
import app.render.CanvasWrapper;
import app.render.CharsetInfo;
import app.render.CodePages;
import app.render.DateTime;
import app.render.InputSource;
import app.render.LocaleFactory;
import app.render.OleStorage;
import app.render.Settings;
import app.render.StringUtil;
import app.render.TextCompare;
import app.render.ImageCodec;
import java.util.HashMap;

public final class OfficeDocumentUtil
{


    public static Settings<byte[]> primaryCache;

    public static Settings<byte[]> secondaryCache;
    /**
     * Maps lowercase extensions without a dot to display names. The static initializer fills it.
     */
    public static HashMap<String, String> descriptions = new HashMap<String, String>();

    // Takes alternating extension / description pairs.
    private static void addDescriptions(String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            OfficeDocumentUtil.descriptions.put(pairs[i], pairs[i + 1]);
        }
    }

    static {
        addDescriptions("bmp", "Bitmap Image", "doc", "MS Word 97-2003 Document", "docm", "MS Word Macro-"
                + " Enabled Document", "docx", "Microsoft Word Document", "dot", "MS Word 97-2003 Template", "dotm", "MS Word Macro-"
                + " Enabled Template", "dotx", "Microsoft Word Template", "html", "HTML Document", "mpp", "MS Project Document", "odp",
                "OpenDocument Presentation", "ods", "OpenDocument Spreadsheet", "odt", "OpenDocument Text", "packager", "Packager", "pdf",
                "Adobe Acrobat Document", "pot", "MS PowerPoint 97-2003 Template", "potm", "MS PowerPoint Mcr-Enbld Template", "potx",
                "MS PowerPoint Template", "pps", "MS PowerPoint 97-2003 Show", "ppsm", "MS PowerPoint Mcr-Enbld Show", "ppsx",
                "MS PowerPoint Show", "ppt", "MS PowerPoint 97-2003 Presentation", "pptm", "MS PowerPoint Mcr-Enbld Presentation", "pptx",
                "MS PowerPoint Presentation", "sldx", "Microsoft PowerPoint Document2", "vsd", "Microsoft Visio Document", "xls",
                "MS Excel 97-2003 Worksheet", "xlsb", "MS Excel Binary Worksheet", "xlsm", "MS Excel Macro-"
                        + " Enabled Worksheet", "xlsx", "Microsoft Excel Worksheet", "xlt", "MS Excel 97-2003 Template", "xltm",
                "MS Excel Macro-" + " Enabled Template", "xltx", "Microsoft Excel Template"
        );



        new DateTime(2013, 5, 3, 12, 23, 0);
    }

    public static Object firstLock = new Object();
    public static Object secondLock = new Object();

    /**
     * n counts the trailing terminator: n - 1 bytes are decoded and the last byte is skipped, so n
     * = 4 gives three characters and consumes four bytes. A non-positive n returns "" and reads
     * nothing.
     */
    public static String readString(final ByteReader byteReader, final int n) {
        String decode;
        if (n > 0) {
            decode = CodePages.forCodePage(1251).decode(byteReader.readBytes(n - 1));
            byteReader.skipByte();
        } else {
            decode = "";
        }
        return decode;
    }

    public static String readString(final ByteReader byteReader) {
        // Reads the length prefix first and then the string it describes, matching the layout
        // writeString produces.
        return readString(byteReader, byteReader.readLength());
    }

    public static OleStorage createFromBytes(final String s, final byte[] bytes) {
        final String classId = ClassIdLookup.find(s);
        final InputSource source = new ByteSink(bytes, true);
        final OleStorage archiveWriter = new OleStorage(new TextCompare(classId));
        new OleHeaderRecord(1).writeTo(archiveWriter);
        final OleNativeData nativeDataRecord = new OleNativeData();
        // The whole source is copied into a new buffer, which becomes the native data record's
        // payload. That record is written after the header record.
        final int n = (int)source.getLength();
        final byte[] buffer = new byte[n];
        source.read(buffer, 0, n);
        nativeDataRecord.data = buffer;
        nativeDataRecord.writeTo(archiveWriter);
        return archiveWriter;
    }

    public static void cacheResource(final String s, final String s2) {
        // Loads resource s2 relative to the Document2 class, encodes it with ImageCodec and stores
        // it in primaryCache under the key s.
        OfficeDocumentUtil.primaryCache.put(s, ImageCodec.encode(LocaleFactory.load(s2, Document2.class)), true);
    }

    public static OleStorage createFromPackage(final String s, final EmbeddedPackage embeddedPackage, final boolean b) {
        return createPackage(s, embeddedPackage.source, "Package", b);
    }

    public static OleStorage createEmbeddedOdf(final String s, final InputSource inputSource) {
        // Rewinds first so the whole source is copied even after earlier reads; createFromPackage
        // does not rewind.
        inputSource.seek(0L);
        return createPackage(s, inputSource, "EmbeddedOdf", true);
    }

    public static void writeOptionalString(final CanvasWrapper canvasWrapper, final String s) {
        if (StringUtil.hasText(s)) {
            writeString(canvasWrapper, s);
        } else {
            // Without text, only a zero length is written, and readString turns that back into an
            // empty string without reading further.
            canvasWrapper.writeInt(0);
        }
    }

    public static void writeString(final CanvasWrapper canvasWrapper, String s) {
        if (s == null) {
            s = "";
        }
        // The length includes the zero terminator written last. In a single-byte code page the
        // character count equals the byte count, so "ab" is written as 3, two bytes, then 0.
        canvasWrapper.writeInt(s.length() + 1);
        canvasWrapper.writeBytes(CodePages.forCodePage(1251).getBytes(s));
        canvasWrapper.writeByte((byte)0);
    }

    public static OleStorage createPackage(final String s, final InputSource inputSource, final String s2, final boolean b) {
        final String classId = ClassIdLookup.find(s);
        final OleStorage archiveWriter = new OleStorage(new TextCompare(classId));
        new OleHeaderRecord(1).writeTo(archiveWriter);
        final ByteSink wrap = new ByteSink(0);
        // The input is copied into an in-memory sink, which becomes the stream named s2 in the
        // storage.
        ImageCodec.copy(inputSource, wrap);
        archiveWriter.addStream(s2, wrap);
        final ObjInfoRecord objInfoRecord = new ObjInfoRecord();
        // Bit 64 is set only when b is true; size and count are fixed.
        objInfoRecord.type = (0x0 | (b ? 64 : 0));
        objInfoRecord.size = 1;
        objInfoRecord.count = 3;
        objInfoRecord.writeTo(archiveWriter);
        final OleNameRecord ole = new OleNameRecord();
        ole.name = s;
        ole.classId = new TextCompare(classId);
        ole.prefix = "";
        ole.writeTo(archiveWriter);
        return archiveWriter;
    }
}
