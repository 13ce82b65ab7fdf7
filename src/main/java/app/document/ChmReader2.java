/*
 * Reads a compiled HTML Help file and hands its topic pages to ChmReader. It checks the ITSF
 * header, walks the chain of PMGL directory chunks into a name-to-entry map, and installs that map
 * on ChmReader so that findEntry works. It then sets up LZX block decoding, but only when the
 * reset table, content and control data entries all exist as files. Next it takes the start and
 * home pages from #system, falling back to #windows and #strings, and gathers topic names from the
 * contents HTML. Finally it runs processTopics while the document's fileName and sizeProvider are
 * temporarily replaced.
 */
package app.document;

import app.base.support.io.StreamHelpers;
import app.render.ByteReader;
import app.render.ByteSink;
import app.render.CharsetInfo;
import app.render.CodePages;
import app.render.InputSource;
import app.render.MathUtil;
import app.render.OrderedSet;
import app.render.Region3;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reader for .CHM (HTML Help) files. */
public final class ChmReader2 implements Parseable {

    /**
     * Source of the raw CHM bytes; read() passes it to ChmReader and then parses through
     * chm.stream.
     */
    public InputSource stream;

    /** The store of text nodes. */
    public TextNode2 store;

    /** The document manager. */
    public Document2 context;

    /** Initializes a new instance of the ChmReader2 class. */
    public ChmReader2(InputSource ins, ContentHandler handler, Document2 document) {
        this.stream = ins;
        // A handler that already is a TextNode2 is reused as is; any other handler is wrapped, so
        // store is always a TextNode2.
        this.store = handler instanceof TextNode2 ? (TextNode2)handler : new TextNode2(handler);
        this.context = document;
    }

    /** Parses the CHM file. */
    @Override
    public final void read() {

        // Read CHM
        ChmReader chm = new ChmReader(this.stream, this.context, this.store);


        ////////////////////////////////////////////////////////////////////////
        // read headers of the CHM file
        ////////////////////////////////////////////////////////////////////////

        ByteReader reader = chm.stream;

        // initial header
        String signature = new String(reader.readFixed(4));
        // The file must start with the four ASCII bytes ITSF; anything else fails at once, before
        // any offsets are trusted.
        if (!"ITSF".equals(signature)) {
            throw new IllegalStateException(
                "Expected initial header start signature 'ITSF' here but got something else.");
        }

        // The version read here decides below whether the header carries an explicit content
        // offset.
        int version = reader.readInt();
        // Skips 12 header bytes and then reads the language id.
        int languageId = StreamHelpers.skipAndReadInt(reader.stream, 12L, reader);

        // encoding derived from the language id of the file
        CharsetInfo encoding = CharsetInfo.getDefault();
        // When the language id maps to no region or code page, the default charset stays in use;
        // only these two exception types are swallowed.
        try {
            Region3 reg = Region3.fromLcid(languageId);
            encoding = CodePages.forCodePage(reg.getTextInfo().codePage);
        } catch (IllegalArgumentException | UnsupportedOperationException e) {
            // default already set
        }

        // skip over section data
        reader.stream.setPosition(reader.stream.getPosition() + 48L);

        // header section 2
        long sectionOffset  = reader.readLong();
        // Together with sectionOffset, this gives the fallback content offset for old headers.
        long sectionLength  = reader.readLong();
        long contentOffset;
        // Masking compares the version as unsigned, so a raw value of -1 counts as large. Below
        // version 3 the content follows the directory, e.g. offset 0x78 plus length 0x1000 gives
        // 0x1078.
        if ((version & 0xffffffffL) >= 3L) {
            // header section 3
            contentOffset = reader.readLong();
        }
        else
            contentOffset = sectionOffset + sectionLength;

        // jump to start of file index
        chm.stream.stream.setPosition(sectionOffset);
        // Kept on the ChmReader so that reset table addresses can later be made absolute.
        chm.contentOffset = contentOffset;

        // parse file index:
        // start with section headers
        ByteReader stream = chm.stream;
        // The directory header sits at sectionOffset and must start with ITSP.
        signature = new String(stream.readFixed(4));
        if (!"ITSP".equals(signature)) {
            throw new IllegalStateException(
                "Expected directory header start signature 'ITSP' here but got something else.");
        }

        // Both calls skip 12 bytes first; the second value is the index of the first chunk to
        // read.
        int chunkSize = StreamHelpers.skipAndReadInt(stream.stream, 12L, stream);
        int chunkIndex = StreamHelpers.skipAndReadInt(stream.stream, 12L, stream);

        // Skips the rest of the directory header; the position left here becomes the base address
        // of chunk 0.
        stream.stream.setPosition(stream.stream.getPosition() + 48L);

        // parse file index: walk the chain of directory chunks
        reader = chm.stream;

        Map<String, DirectoryEntry> files = new HashMap<>();
        // Chunk n starts at blockoffset + n * chunkSize.
        long blockoffset = reader.stream.getPosition();

        // The loop ends when a chunk's link, read below, is negative.
        while (chunkIndex >= 0) {

            // read block
            long chunkLength = chunkSize & 4294967295L;
            // Example: chunkSize 4096, chunkIndex 2 and blockoffset 0x98 give offset 8192 + 0x98.
            long offset = chunkIndex * chunkLength + blockoffset;
            reader.stream.setPosition(offset);
            signature = new String(reader.readFixed(4));

            // check signature
            if ("PMGI".equals(signature)) {
                // skip index chunk
                reader.stream.setPosition(chunkLength - 4L + reader.stream.getPosition());
                // Index (PMGI) chunks hold no file entries; stepping to the next index moves on,
                // and the position is reset at the top of the loop.
                chunkIndex++;
                continue;
            }
            // Any chunk type other than PMGI or PMGL aborts the parse.
            if (!"PMGL".equals(signature)) {
                throw new IllegalStateException("Unknown chunk type.");
            }

            // read free space / quickref area
            int free = reader.readInt();

            // follow links to next entry in file index
            chunkIndex = StreamHelpers.skipAndReadInt(reader.stream, 8L, reader);

            // read file entries
            long limit = offset + chunkLength - free;
            // Entries fill the chunk up to its trailing free area. Example: a chunk at 8344 with
            // length 4096 and 200 free bytes is read until position 12240.
            while (reader.stream.getPosition() < limit) {
                // The name length is a variable-length number; it is range-checked before the int
                // cast.
                long nameLen = DirectoryEntry.readVarLong(reader);

                // read file name
                if (nameLen > Integer.MAX_VALUE) {
                    throw new IllegalStateException("Directory entry has malformed data.");
                }
                // Names are decoded with the default charset, not with the encoding chosen from
                // the language id.
                byte[] nameBytes = reader.readBytes((int)nameLen);
                String name = StringUtils.asString(
                    CharsetInfo.getDefault().decode(nameBytes));

                // strip the leading slash
                if(StringUtils.startsWith(name, "/", 5))
                    name = name.substring(1);

                // The second variable-length number is compared with 1 to set the directory flag;
                // the offset and length follow.
                boolean isDir = DirectoryEntry.readVarLong(reader) == 1;
                long off  = DirectoryEntry.readVarLong(reader);
                long len  = DirectoryEntry.readVarLong(reader);

                // create new entry for files
                DirectoryEntry entry = new DirectoryEntry(name, isDir, off, len);

                // do not register unnamed files
                if (StringUtil.hasText(entry.name)) {
                    // Only entries with text in their name are stored, keyed by the name without
                    // its leading slash.
                    MathUtil.put(files, entry.name, entry);
                }
            }
        } // while (more dir chunks)

        // register all files in the directory
        chm.directory = new NameIndex(files);

        // look up the compression entries in the directory
        DirectoryEntry reset_table = chm.findEntry("::dataspace/storage/mscompressed/transform/{7fc28940-9d31-11d0-9b27-00a0c91e9c7c}/instancedata/resettable");

        DirectoryEntry content = chm.findEntry("::dataspace/storage/mscompressed/content");
        DirectoryEntry control = chm.findEntry("::dataspace/storage/mscompressed/controldata");
        // Stays null unless all three compression entries exist and are not directories; in that
        // case no LZX decoder is installed.
        ResetTable resetTable = null;

        if (reset_table != null
         && !reset_table.isDirectory
         && content != null
         && !content.isDirectory
         && control != null
         && !control.isDirectory) {

            // read content of reset_table entry into a new stream
            byte[] temp_stream_content = chm.readEntryData(reset_table);
            // The reset table entry's bytes are parsed from an in-memory reader.
            ByteReader me = new ByteReader(new ByteSink(temp_stream_content, true));

            // Each field read skips 4 bytes first, and 8 more bytes are skipped before windowSize.
            int entryCnt = StreamHelpers.skipAndReadInt(me.stream, 4L, me);
            int tableOffset = StreamHelpers.skipAndReadInt(me.stream, 4L, me);
            me.stream.setPosition(me.stream.getPosition() + 8L);
            long windowSize = me.readLong();
            long windowsPerReset = me.readLong();

            // The table must fit inside the entry. Example: with 100 bytes and tableOffset 40, at
            // most 7 entries of 8 bytes fit.
            if (entryCnt < 0
             || tableOffset < 0
             || tableOffset > temp_stream_content.length
             || (long)entryCnt * 8L > (long)temp_stream_content.length - tableOffset) {
                throw new IllegalStateException("Reset table has malformed data.");
            }

            me.stream.setPosition(tableOffset);

            // One slot more than entryCnt, for an end address.
            long[] blockAddress = new long[entryCnt + 1];

            for (int i = 0; i < entryCnt; i++) {
                // Stored addresses count from the start of the content entry; adding contentOffset
                // and content.offset makes them absolute file positions.
                blockAddress[i]
                    = (long)me.readLong()
                    + chm.contentOffset
                    + content.offset;
            }

            // The extra slot places the end one windowSize past the start of the content.
            blockAddress[entryCnt] = chm.contentOffset + content.offset + windowSize;

            resetTable = new ResetTable(windowsPerReset, blockAddress);
        }

        // parse instance data
        CellIndex section = null;
        if (resetTable != null) {
            DirectoryEntry entry = chm.findEntry("::dataspace/storage/mscompressed/controldata");
            if (entry == null) {
                section = null;
            } else {
                // read content of `entry` into a new stream
                byte[] temp_stream_content = chm.readEntryData(entry);
                // Control data is also parsed from its own in-memory copy.
                ByteReader me = new ByteReader(new ByteSink(temp_stream_content, true));

                // The LZXC signature comes after a 4-byte field.
                me.stream.setPosition(me.stream.getPosition() + 4L);

                // check signature
                signature = new String(me.readFixed(4));

                if (!"LZXC".equals(signature)) {
                    throw new IllegalStateException(
                        "Expected section compressed data start signature 'LZXC' here but got something else.");
                }

                // check version
                int version3 = me.readInt();
                // Together with windowSize, this configures the CellIndex for the block decoder.
                int resetInterval = me.readInt();
                int windowSize = me.readInt();

                // Version 2 stores the window size in units of 32768 bytes, so 2 becomes 65536.
                if (version3 == 2)
                    windowSize = windowSize * 32768;

                section = new CellIndex(resetInterval, windowSize);
            }
        }

        // The decoder is installed before #system or any later entry is read.
        if (section != null)
            chm.lzxSource = new BlockDecoder(section, resetTable, chm.stream); // read blocks (LZXC)


        ////////////////////////////////////////////////////////////////////////
        // finally, parse the CHM contents
        ////////////////////////////////////////////////////////////////////////

        // CHM start and home
        DirectoryEntry systemEntry = chm.findEntry("#system");
        String homeFile = null;
        String startFile = null;
        if (systemEntry != null) {

            byte[] data = chm.readEntryData(systemEntry);

            // #system data begins with a 4-byte header; each record is a 2-byte ordinal, a 2-byte
            // length, and then the value bytes.
            int pos = 4;
            int length;
            while (pos < data.length) {
                int valuePos = pos + 4;
                // Stops when the next record's 4-byte header does not fit.
                if (valuePos >= data.length)
                    break;

                short ordinal = MathUtil.readShort(data, pos);
                pos += 2;
                length = MathUtil.readShort(data, pos);

                // Only ordinals 0 (start file) and 2 (home file) are used; other records are
                // jumped over.
                if (ordinal != 0 && ordinal != 2) {
                    pos = length + valuePos;
                    continue;
                }

                pos = valuePos + length;
                // A value that runs past the data ends the scan.
                if (pos > data.length)
                    break;

                if (length > 0) {
                    // Decodes length - 1 bytes, leaving out the value's last byte; a length of 11
                    // yields 10 bytes.
                    String value = StringUtils.asString(encoding.decodeRange(data,
                                                                    valuePos, // index
                                                                    length - 1)); // # chars

                    if (StringUtil.isNotEmpty(value)) {
                        if (ordinal == 0)
                            startFile = value;
                        else
                            homeFile = value;
                    }
                }
            }
        }

        // if no home page or no contents file, consult the #windows table
        String tocFile;
        // #windows is consulted when there is no home page or the start file is not a contents
        // file.
        if(!StringUtil.hasText(homeFile) || !ChmReader.isHhcFile(startFile)){

            DirectoryEntry windowsEntry = chm.findEntry("#windows");
            DirectoryEntry stringsEntry = chm.findEntry("#strings");

            if(windowsEntry != null && stringsEntry != null){

                byte[] win = chm.readEntryData(windowsEntry);
                byte[] str = chm.readEntryData(stringsEntry);

                // readString takes a field offset into the #windows data together with the
                // #strings bytes; 0x68 supplies the fallback home page and 0x60 the contents file.
                String titleFile = StringUtils.asString(
                    WindowsTable.readString(win, str, 0x68, encoding));
                       tocFile   = StringUtils.asString(
                    WindowsTable.readString(win, str, 0x60, encoding));

                if(!StringUtil.hasText(homeFile))
                    homeFile = titleFile;

                // A start file that is a contents file wins over the one named in #windows.
                if(ChmReader.isHhcFile(startFile))
                    tocFile = startFile;

            }
            else
                tocFile = startFile;
        }
        else
            tocFile = startFile;

        // traverse the table of contents
        List<String> htmFiles = new ArrayList<>();
        // The home page, when known, is always the first topic.
        if (StringUtil.hasText(homeFile)) {
            htmFiles.add(homeFile);
            htmFiles.size();
        }

        // traverse the contents file
        if(ChmReader.isHhcFile(tocFile)){

            String homeDir = "";
            if(ChmReader.isHhcFile(tocFile)) homeDir = ""; // We already have the full name.

            DirectoryEntry tocEntry = chm.findEntry(homeDir + tocFile);

            if (tocEntry != null) {
                byte[] temp_stream_content2 = chm.readEntryData(tocEntry);

                // Seeded with the topics already listed, which is at most the home page.
                OrderedSet<String> uniqueSet = new OrderedSet<>(htmFiles);

                // traverse the ToC html to define names
                XmlUtil.collectDefinedNames(
                    HtmlParser.parseString(
                        encoding.decode(temp_stream_content2), new ParseOptions(), false, false
                    ).root,
                    htmFiles, uniqueSet
                );
            }
        }

        Document2 doc = chm.document.doc;
        String oldName = doc.fileName;
        SizeProvider oldSp = doc.sizeProvider;
        // Both fields are restored in finally, so a failing topic does not leave the document
        // holding the ChmReader as its size provider.
        try {
            doc.fileName = "";
            doc.sizeProvider = chm;

            // process each topic
            chm.processTopics(htmFiles);
        } finally {
            chm.document.doc.fileName = oldName;
            chm.document.doc.sizeProvider = oldSp;
        }

    }

    @Override
    public final boolean needsReload() {
        // A CHM is parsed once from its stream and never asks to be reloaded.
        return false;
    }

    @Override
    public final InputSource getReloadStream() {
        return null;
    }

}
