package app.document;

import app.render.BinaryReader;

import app.render.ByteReader;
import app.render.ByteSink;
import app.render.ByteUtil;
import app.render.CharInfo;
import app.render.Chars;
import app.render.CharsetInfo;
import app.render.CompoundFile;
import app.render.DirectoryEntry;
import app.render.DocumentReader;
import app.render.FileInputSource;
import app.render.InputSource;
import app.render.ItemList;
import app.render.MimeTypes;
import app.document.NameTable;
import app.render.PackagePart;
import app.render.PackageReader;
import app.render.PathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.XmlPackageReader;
import app.render.XmlProlog;
import app.render.XmlUtil;
import java.util.zip.ZipException;

public final class FormatDetector
{
    public static final NameTable CONTENT_TYPES = new NameTable("Application", "Default", "Override",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml",
            "application/vnd.ms-word.document.macroEnabled.main+xml",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml",
            "application/vnd.ms-word.template.macroEnabledTemplate.main+xml");

    public DocumentReader reader;
    public StyleState3 result;

    /**
     * Detects the format of a stream that declares no encoding (text is tried in the default
     * charset); the result's code is 255 when nothing was recognized. The stream is left where it was.
     */
    public static StyleState3 detect(InputSource source)
    {
        return new FormatDetector().detect(source, CharsetInfo.getDefault());
    }

    public final StyleState3 detect(InputSource source, CharsetInfo charset)
    {
        this.reader = new DocumentReader(source, charset);
        this.result = new StyleState3();

        try
        {   // For files using some specialized container format, we first detect that container:

            if (!detectOleContainer() && !detectZipPackage())
            {
                boolean rtf = this.reader.matchesPrefix("{\\rtf");

                if (rtf)
                {
                    this.result.opacity = 30;
                }

                if (!rtf && !detectZipEntry())
                {
                    detectMiscFormats();
                }
            }
        }
        finally {
            this.reader.release();
        }

        return this.result;
    }

    public final boolean detectMiscFormats()
    {
        // Internet message headers?
        StyleState3 r1 = detectInternetArtifacts();
        if (r1 != null)
        {
            this.result = r1;
            return true;
        }

        // Microsoft HTML help?
        StyleState3 r2 = detectHelpProject();
        if (r2 != null)
        {
            this.result = r2;
            return true;
        }

        // Electronic publication (only zip based types detected so far)
        StyleState3 r3 = detectElectronicBooks();
        if (r3 != null)
        {
            this.result = r3;
            return true;
        }

        // No, so maybe it's a PDF?
        if (detectStreamFormats())
            return true;

        // Word 2003 XML, flat Word 2007+ package or another known XML type?
        if (detectXmlDocument())
            return true;

        // Some other document starting with an XML prolog?
        StyleState3 r5 = detectXmlProlog();
        if (r5 != null)
        {
            this.result = r5;
            return true;
        }

        this.reader.release();

        // There is a chance that the text belongs to some text-only type.

        StyleState3 r7 = detectTextOnlyFormats();
        if (r7 != null)
        {
            this.result = r7;
            return true;
        }

        // Detect if this is a binary file:

        if (ByteUtil.leadingZeros(this.reader.input) != 0)
            return false; // well, no text!

        // Accept as text...

        StyleState3 r8 = detectRawText();
        if (r8 != null)
        {
            this.result = r8;
            return true;
        }

        return false;
    }

    // Detects if the source document is part of an archive:

    public final boolean detectZipEntry()
    {
        int id = 0;
        BinaryReader reader = new BinaryReader(this.reader.input);

        RecordIndex index = null;

        try
        {
            index = new RecordIndex(reader);
        }
        catch (Exception ignored)
        {
            // not zip file
        }

        if (index != null && index.isV2)
        {
            FileHeader header = null;

            try
            {   // read local header of the first entry:
                index.seek(reader, 0);
                header = new FileHeader(reader, 0);
            }
            catch (Exception ignored)
            {
                // failed, not a part of an archive
            }

            if (header != null)
            {
                if (header.encoding == 8)
                    // deflated, assuming this part of archive:
                    id = 2;
                else
                {   // not deflated, check if there is an index that can be used to locate the last entry.
                    int last = header.findLastIndex();

                    if (index.isValidIndex(last) && index.matches(reader, last))
					{
						id = 2;
                        // seems to be last, assuming this part of archive:
					}
					else
                    {
                        int found = index.findRecord(reader);

                        if (found != -1)
						{
							id = 2;
                            // index found, assuming this part of archive
						}
						else
                        {
							if (header.encoding < 8)
							{
								id = 1;
                                // stored, assuming standalone entry
							}
							else
							{
								id = 0;
							}
                        }
                    }
                }
            }
        }

        // Reset the stream
        this.reader.input.seek(0L);

        switch (id)
        {
            case 1:
                this.result.opacity = 52;
                return true;
            case 2:
                this.result.opacity = 54;
                return true;
        }

        return false;
    }

    // Detects ePub by its mimetype entry

    private StyleState3 detectElectronicBooks()
    {
        this.reader.mark();
        if (this.reader.matches(ArchiveReader.SIGNATURE))
        {
            ArchiveReader file = new ArchiveReader(this.reader.input);

            try
            {
                while (file.hasNext())
                {   // verify the mime entry:
                    if (StringUtils.regionMatches(file.entryName(), "mimetype", 6))
                    {
                        byte[] data = file.readAll();
                        String value = StringUtils.trimNulls(CharsetInfo.getDefault().decode(data));

                        if ("application/epub+zip".equals(StringUtils.toStringValue(value)))
                        {   // ePub format found
                            StyleState3 r1 = new StyleState3();
                            r1.opacity = 55;
                            r1.fill = CharsetInfo.getDefault();
                            return r1;
                        }
                    }
                }

                return null;
            }
            finally {
                file.close();
            }
        }

        return null;
    }

    // Detects microsoft HTML help format

    private StyleState3 detectHelpProject()
    {
        this.reader.mark();
        check:
        if (this.reader.matchesPrefix("ITSF"))
        {
            InputSource input = this.reader.input;
            input.seek(input.getPosition() + 24L);

            for (byte b : ChmSignature.FIRST_GUID) // check the first GUID
            {
                if (!this.reader.hasMore() || b != (byte) this.reader.input.readByte())
                    // not a proper HTML help file
					break check;
            }

            for (byte c : ChmSignature.SECOND_GUID) // and the second GUID
            {
                if (!this.reader.hasMore() || c != (byte) this.reader.input.readByte())
                    // not a proper HTML help file
                    break check;
            }

            StyleState3 r1 = new StyleState3();
            r1.opacity = 53;
            r1.fill = CharsetInfo.unknownCharset();
            return r1;
        }

        return null;
    }

    // Detects PDF by its header, either at the start or further in the data

    private boolean detectStreamFormats()
    {
        StyleState3 current = this.result;

        if (this.reader.matchesPrefix("%PDF") || this.reader.find("%PDF"))
        {
            if (current != null)
                current.opacity = 64;
            return true;
        }

        return false;
    }

    // Detects Word 2003 XML, flat Word 2007+ packages and other known XML types

    private boolean detectXmlDocument()
    {
        this.reader.rewind();
        boolean word = this.reader.find("<w:wordDocument");

        if (word)
        {
            this.result.opacity = 31;
            return true;
        }

        boolean flat = this.reader.find("<pkg:package");

        if (flat)
        {
            this.reader.skipBlanks();
            PackageReader packageReader = new XmlPackageReader(this.reader.input);
            PackagePart part = packageReader.getRelatedPart(null, RelationshipTypes.get(0, false));
            PackagePart main = part == null ? packageReader.getRelatedPart(null, RelationshipTypes.get(0, true)) : part;

            // the index follows the order of CONTENT_TYPES
            switch (main == null ? -1 : CONTENT_TYPES.typeIndex(main.contentType))
            {
                case 3:
                    this.result.opacity = 24;
                    break;
                case 4:
                    this.result.opacity = 25;
                    break;
                case 5:
                    this.result.opacity = 26;
                    break;
                case 6:
                    this.result.opacity = 27;
                    break;
                default:
                    flat = false;
                    break;
            }
        }

        if (flat)
            return true;

        this.reader.rewind();
        StyleState3 xml = XmlTypeDetector.detect(this.reader);

        if (xml.opacity == 50)
        {
            this.result = xml;
            return true;
        }

        return false;
    }

    // Detects a document with an XML prolog, taking the charset from its declaration

    private StyleState3 detectXmlProlog()
    {
        this.reader.mark();
        String encoding;

        try
        {
            XmlProlog prolog = XmlUtil.readProlog(this.reader.input);

            if (!prolog.exists())
                return null;

            encoding = prolog.getDeclaration().attributes.encoding;
        }
        catch (IllegalStateException e)
        {
            return null;
        }

        StyleState3 r1 = new StyleState3();
        r1.opacity = 65;
        r1.fill = StringUtil.hasText(encoding) ? CharsetInfo.forName(encoding) : CharsetInfo.getDefault();
        return r1;
    }

    // Detects text-only types, either from the file extension or by scoring the lines

    private StyleState3 detectTextOnlyFormats()
    {
        DocumentReader text = this.reader;
        text.position = 0;
        text.textMode = true;
        text.commit();

        DocumentReader source = this.reader;
        FileInputSource file = (FileInputSource)(source.input instanceof FileInputSource ? source.input : null);
        StyleState3 r4;

        if (file == null || !StringUtil.hasText(file.path)
                || MimeTypes.getTypeCode(PathUtil.getExtension(file.path)) != 33)
        {
            TextFormatScorer scorer = new TextFormatScorer(source);
            int hits = 0;
            int score = 0;

            scan:
            while (true)
            {
                LineReader lines = scorer.lines;
                lines.previousLine = lines.line;
                lines.previousMatches = lines.matches;
                lines.matches = new ItemList<>();
                StringBuilder builder = new StringBuilder();

                while (true)
                {
                    boolean hasLine;

                    if (lines.hasMore())
                    {
                        char ch = lines.reader.read();

                        if (EncodingChars.isHighChar(ch) && !EncodingChars.isMapped(ch, lines.reader.charset.encoding.codePage))
                            lines.invalidChars++;

                        if (ch == '\t')
                        {   // a tab counts as four spaces
                            builder.append(StringUtils.repeat(' ', 4));
                            continue;
                        }

                        if (ch != '\n')
                        {
                            if (ch != '\r')
                            {
                                builder.append(ch);
                                continue;
                            }

                            builder.append('\n');

                            if (lines.hasMore() && '\n' != lines.reader.read())
                                lines.reader.unread();
                        }
                        else
                            builder.append('\n');

                        lines.line = builder.toString();
                        hasLine = true;
                    }
                    else
                        hasLine = (lines.line = builder.toString()).length() > 0;

                    if (hasLine)
                    {
                        LineReader current = scorer.lines;

                        // give up when too many characters don't fit the charset
                        if (!((double) current.invalidChars / Math.min(current.reader.input.getLength(), 1024L) > 0.01))
                        {
                            for (LineRule rule : scorer.rules)
                            {
                                LineReader target = scorer.lines;
                                rule.score = 0;

                                if (rule.matches(target))
                                {
                                    target.matches.add(rule.result());
                                    int ruleScore = rule.score;
                                    hits += ruleScore;
                                    score = rule.weight() * ruleScore + score;

                                    if (score >= 12 && hits >= 2)
                                    {
                                        CharsetInfo charset = scorer.lines.reader.charset;
                                        r4 = new StyleState3();
                                        r4.opacity = 63;
                                        r4.fill = charset;
                                        break scan;
                                    }
                                }
                            }

                            continue scan;
                        }
                    }

                    r4 = null;
                    break scan;
                }
            }
        }
        else
        {
            CharsetInfo charset = source.charset;
            r4 = new StyleState3();
            r4.opacity = 63;
            r4.fill = charset;
        }

        return r4;
    }

    // Detects internet message headers (content-type or mime-version)

    private StyleState3 detectInternetArtifacts()
    {
        DocumentReader reader = this.reader;
        reader.mark();
        boolean mime = false;
        StyleState3 r1;

        headers:
        while (true)
        {
            if (mime)
            {
                r1 = new StyleState3();
                r1.opacity = 51;
                r1.fill = CharsetInfo.unknownCharset();
                break;
            }

            StringBuilder name = new StringBuilder();
            int state = 0; // 0: usable header name, 1: skip the line, 2: empty line
            boolean spaced = false;
            String key;

            while (true)
            {
                if (reader.hasMore())
                {
                    char ch = reader.read();

                    if (ch == '\t')
                    {
                        spaced = true;
                        continue;
                    }

                    if (ch != '\n')
                    {
                        if (ch != '\r')
                        {
                            if (ch == ' ')
                            {
                                spaced = true;
                                continue;
                            }

                            if (ch != ':')
                            {
                                if (!(Character.isLetter(ch) || Character.isDigit(ch) || ch == '-') || spaced)
                                    state = 1;

                                name.append(ch);
                                continue;
                            }

                            key = name.length() != 0 ? name.toString() : null;
                            state = name.length() != 0 && state == 0 ? 0 : 1;
                        }
                        else
                        {
                            if (reader.hasMore() && reader.read() != '\n')
                                reader.unread();

                            key = name.length() != 0 ? name.toString() : null;
                            state = name.length() == 0 ? 2 : 1;
                        }
                    }
                    else
                    {
                        key = name.length() != 0 ? name.toString() : null;
                        state = name.length() == 0 ? 2 : 1;
                    }
                }
                else
                {
                    key = "";
                }

                break;
            }

            if (state == 1)
                continue;

            if (state == 2)
            {
                r1 = null;
                break;
            }

            // read the value, including folded continuation lines
            StringBuilder value = new StringBuilder();
            boolean allBlank = true;

            values:
            while (true)
            {
                boolean printable = false;

                while (true)
                {
                    String line;

                    if (reader.hasMore())
                    {
                        char ch = reader.read();

                        if (ch != '\0')
                        {
                            value.append(ch);

                            if (allBlank && !StringUtil.isBlank(ch))
                                allBlank = false;

                            if (ch != '\\' && ch != '\r' && ch != '\n')
                            {
                                if (!printable)
                                {
                                    if (ch >= ' ' && ch <= '~' || ch == '\t')
                                    {
                                        printable = true;
                                        continue;
                                    }

                                    break;
                                }

                                continue;
                            }

                            if (!reader.hasMore())
                                continue;

                            char next = reader.read();

                            if (ch == '\\')
                                continue;

                            if (next != '\0')
                            {
                                reader.unread();

                                if (ch == '\r' && next == '\n')
                                    continue;

                                if (next == ' ' || next == '\t')
                                {   // folded header line
                                    reader.commit();
                                    continue;
                                }

                                line = printable || allBlank ? value.toString() : null;
                            }
                            else
                                line = null;
                        }
                        else
                            line = null;
                    }
                    else
                        line = null;

                    if (line == null)
                        break values;

                    if (StringUtil.equalsIgnoreCase(key, "content-type") ||
                        StringUtil.equalsIgnoreCase(key, "mime-version"))
                        mime = true;

                    reader.commit();
                    continue headers;
                }
            }

            r1 = null;
            break;
        }

        return r1;
    }

    // Accepts the data as plain text when word, line and character statistics look like text

    private StyleState3 detectRawText()
    {
        DocumentReader restart = this.reader;
        restart.position = 0;
        restart.textMode = true;
        restart.commit();

        DocumentReader text = this.reader;
        int wordLength = 0;
        int words = 0;
        int wordChars = 0;
        int total = 0;
        int alphanumeric = 0;
        int lines = 0;
        int invalid = 0;
        int zeroRun = 0;
        int maxZeroRun = 0;
        boolean special = false;

        while (text.hasMore())
        {
            char ch = text.read();

            if (CharInfo.isSpecial(ch))
                special = true;

            if (EncodingChars.isHighChar(ch) && !EncodingChars.isMapped(ch, text.charset.encoding.codePage))
                invalid++;

            if (ch == '\0')
            {
                if (++zeroRun > maxZeroRun)
                    maxZeroRun = zeroRun;
            }
            else
                zeroRun = 0;

            total++;

            boolean lineBreak = ch == '\n' || ch == '\u0085';

            if (Chars.isWhitespace(ch) || lineBreak || ch == ',' || ch == ';'
                    || ch == '|' || ch == '\f' || ch == '\u0007')
            {   // separator, ends the current word
                if (wordLength != 0)
                {
                    words++;
                    wordChars += wordLength;
                    wordLength = 0;
                }

                if (lineBreak)
                    lines++;

                continue;
            }

            wordLength++;

            if (Character.isLetterOrDigit(ch))
                alphanumeric++;
        }

        if (wordLength != 0)
        {
            words++;
            wordChars += wordLength;
        }

        int score = total > 0 && (double) alphanumeric / total >= 0.3 ? 2 : 0;

        if (lines > 0 && total / lines < 200)
            score++;

        if (words > 0 && wordChars / words < 50)
            score++;

        if (maxZeroRun > 2)
            score -= 2;

        if ((invalid > 2 ? score - invalid * 100 / total : score + 1) >= 2)
        {
            StyleState3 r = new StyleState3();
            r.opacity = 62;
            r.fill = text.charset;
            r.hasSpecialChars = special;
            return r;
        }

        return null;
    }

    // Detects zip based office packages (OOXML, ODF)

    public final boolean detectZipPackage()
    {
        try
        {
            ArchiveReader file;

            try
            {
                // lets the compiler accept the ZipException handler below
                if (false)
                {
                    throw (ZipException) null;
                }

                this.reader.skipBlanks();
                if (this.reader.matches(ArchiveReader.SIGNATURE))
                    file = new ArchiveReader(this.reader.input);
                else
                    file = null;
            }
            catch (ZipException e)
            {
                throw new CorruptedDocumentException(e);
            }
            catch (Exception ex)
            {
                file = null;
            }

            if (file == null)
            {
                return false;
            }

            try
            {
                while (file.hasNext())
                {
                    if (StringUtil.equalsIgnoreCase(file.entryName(), "[Content_Types].xml"))
                    {
                        this.result.opacity = RelsParser.parseContentTypes(file.openStream());
                    }
                    else if (StringUtil.equalsIgnoreCase(file.entryName(), "_rels/.rels"))
                    {
                        RelsParser.parseRels(file.openStream());
                    }
                    else if (StringUtil.equalsIgnoreCase(file.entryName(), "mimetype"))
                    { // it's ODF type...
                        this.result.opacity = OdfParser.readMimeType(file.openStream());
                    }
                    else if (StringUtil.equalsIgnoreCase(file.entryName(), "META-INF/manifest.xml"))
                    {
                        ByteSink stream = file.openStream();

                        // check for presence of encryption:
                        boolean encrypted = OdfParser.isManifestEncrypted(stream);

                        this.result.hasFill = encrypted;

                        if (!encrypted)
                            this.result.opacity = OdfParser.readManifestType(stream);
                    }
                    else if (StringUtil.equalsIgnoreCase(file.entryName(), "META-INF/documentsignatures.xml"))
                    {
                        OdfParser.parseSignatures(file.openStream());
                    }
                    else if (StringUtil.equalsIgnoreCase(file.entryName(), "word/settings.xml"))
                    {
                        XmlReader2 xml = new XmlReader2(file.openStream());

                        // Wps settings?
                        if ("settings".equals(xml.getName()) &&
                                "http://www.wps.cn/officeDocument/2013/wpsCustomData".equals(xml.getAttribute("wpsCustomData", "")))
                        {
                            this.result.offset = 2;
                        }
                    }
                    else if (StringUtil.equalsIgnoreCase(file.entryName(), "docProps/app.xml") && this.result.offset == 0)
                    {
                        StyleState3 current = this.result;
                        String application = "";
                        XmlReader2 xml = new XmlReader2(file.openStream());

                        while (xml.readChild("Properties", 0))
                        {
                            if (CONTENT_TYPES.typeIndex(xml.getName()) == 0)
                            {
                                application = xml.readText();
                                break;
                            } else
                                xml.skip();
                        }

                        current.offset = (StringUtils.startsWith(application, "Microsoft Office", 5) ? 1 :
                                (StringUtils.startsWith(application, "OpenOffice", 5) ? 3 :
                                        (StringUtils.startsWith(application, "WPS", 5) ? 2 : 0)));
                    }
                }
            }
            finally {
                file.close();
            }

            return this.result.opacity != 255;
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    // Detects OLE compound documents (binary Word, encrypted OOXML)

    public final boolean detectOleContainer()
    {
        this.reader.skipBlanks();
        boolean ole = this.reader.matches(CompoundFile.MAGIC);
        CompoundFile file = ole ? new CompoundFile(this.reader.input) : null;

        if (file == null)
        {
            return false;
        }

        // Detect encrypted office documents using Open Packaging Conventions:

        if (file.hasEntry("\u0006DataSpaces") || file.hasEntry("EncryptedPackage") && file.hasEntry("EncryptionInfo"))
        {
            this.result.opacity = 20;
            this.result.hasFill = true;
        }

        // Microsoft Word binary format

        else if (file.hasEntry("WordDocument"))
        {
            DirectoryEntry directory = file.directory.findEntry("WordDocument");

            if (directory == null)
            {
                throw new IllegalStateException(StringUtils.format("Cannot find directory entry {0}.", "WordDocument"));
            }

            ByteSink stream = file.readStream(directory.startSector, (int) directory.size, 512, false);
            ByteReader reader = new ByteReader(stream);

            Worksheet header = new Worksheet(reader, null, 0);
            this.result.opacity = (header.isEncrypted() ? 12 : (header.fastSaved ? 11 : 10));
            this.result.hasFill = header.flags;
            this.result.offset = 1;
        }

        if (file.hasEntry("WpsCustomData"))
            this.result.offset = 2;

        this.result.pattern = (this.result.opacity != 255 ? file : null);
        return this.result.opacity != 255;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}
