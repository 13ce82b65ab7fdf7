/*
 * Writes XML through an IndentingWriter's inner stream writer and keeps its own count of open
 * elements and its own indent level. Text and attribute values pass through removeInvalidChars, so
 * code points that XML does not allow are dropped before writing. writeLines sets pendingNewline
 * when indenting, and the next start or end tag then writes a line break and indentation at the
 * current level first, so the order of calls decides the layout. Many helpers build elements and
 * attributes from values, leave out null or empty ones, and write flags, numbers and dates in
 * fixed forms. close and finish end every still-open element before ending the document.
 */
package app.render;

import java.util.Iterator;

public class XmlWriter implements XmlOutput {
    public IndentingWriter writer;
    public StringBuilder buffer;
    /**
     * Reused by hasInvalidChars for every check, reset to the new text each time, so no iterator
     * is made per call.
     */
    public TokenIterator codePointIterator;
    /**
     * Grows and shrinks only while indenting; it sets how deep the indentation written before tags
     * and lines goes.
     */
    public int indentLevel;
    /**
     * Counts every start tag whatever the indenting, so close and finish know how many end tags
     * are still owed.
     */
    public int openElementCount;
    /**
     * Indicates whether we should indent the next element
     */
    public boolean pendingNewline;

    /**
     * Uses a default encoding info built with false.
     */
    public XmlWriter(final InputSource inputStream, final boolean indent) {
        this(inputStream, new DefaultEncodingInfo(false), indent);
    }
    
    public XmlWriter(final InputSource inputStream, final CharsetInfo encodingInfo, final boolean indent) {
        this.codePointIterator = new TokenIterator("");
        // UTF-7 byte order mark
        final byte[] array = { 43, 47, 118, 56, 45 };
        // The mark is written only when the encoding is code page 65000 and supplies no preamble
        // of its own, so it is never written twice.
        if (encodingInfo.encoding.codePage == 65000 && encodingInfo.getPreamble().length == 0) {
            inputStream.write(array, 0, 5);
        }
        this.writer = XmlUtil.createWriter(inputStream, encodingInfo);
        this.buffer = new StringBuilder(2048);
        // Indenting means one tab per level; applySettings runs only when a value actually
        // changes.
        if (indent) {
            this.writer.setFormatting(1);
            final IndentingWriter indentWriter = this.writer;
            if (1 != indentWriter.indentation) {
                indentWriter.indentation = 1;
                indentWriter.applySettings();
            }
            final IndentingWriter charWriter = this.writer;
            if ('\t' != charWriter.indentChar) {
                charWriter.indentChar = '\t';
                charWriter.applySettings();
            }
        }
    }
    
    public final void writeBinary(final InputSource inputSource) {
        byte[] bytes;
        int n;
        // A ByteSink lends its own buffer; anything else is read fully into a new array. In both
        // cases the length is cut to an int.
        if (ByteSink.class.isInstance(inputSource)) {
            bytes = ((ByteSink) inputSource).getBuffer();
            n = (int) inputSource.getLength();
        }
        else {
            bytes = ImageCodec.readAllBytes(inputSource);
            n = (int) inputSource.getLength();
        }
        this.writeBase64(bytes, n);
    }
    
    public final void writeBase64(final byte[] array, final int length) {
        final String encoded = MathUtil.toBase64(array, 0, length);
        // written in lines of at most 76 characters
        int end;
        // Example: 200 encoded characters are written as lines of 76, 76 and 48, each followed by
        // CRLF; an empty encoding writes nothing.
        for (int start = 0; start < encoded.length(); start = end) {
            end = Math.min(76, encoded.length() - start) + start;
            this.writeString(encoded.substring(start, end));
            this.writer.writeRaw("\r\n");
        }
    }
    
    public final void writeRawText(final String s) {
        this.writeRaw(s, false);
    }
    
    /**
     * With lines true the text is split into lines and indented like writeLines; any failure is
     * rethrown as a RuntimeException.
     */
    public final void writeRaw(final String s, final boolean lines) {
        try {
            if (lines) {
                this.writeLines(new StringInputSource(s), true);
            }
            else {
                this.writer.writeRaw(s);
            }
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Writes the declaration with standalone set to yes before the root start tag.
     */
    public final void writeRootElement(final String s) {
        this.writeStandaloneDeclaration(true);
        this.writeStartElement(s);
    }
    
    public final boolean isIndenting() {
        return this.writer.formatting == 1;
    }
    
    public final void writeAttribute(final String s, final String s2) {
        final IndentingWriter writer = this.writer;
        final String filtered = this.removeInvalidChars(s2);
        try {
            // A value that is null after filtering is written as an empty attribute, not left out.
            writer.inner.writeAttributeString(s, filtered == null ? "" : filtered);
        }
        catch (XmlStreamException ex) {
            IndentingWriter.rethrow(ex);
        }
    }
    
    public final void writeElementString(final String s, final String s2) {
        this.writeStartElement(s);
        this.writeString(s2);
        this.writeEndElement(false);
    }
    
    public final void writeStartElement(final String s) {
        // Any pending line break and indentation go out before the tag, so the tag starts on its
        // own line.
        this.writePendingNewline();
        final IndentingWriter writer = this.writer;
        try {
            writer.inner.writeStartElement(s);
        }
        catch (XmlStreamException ex) {
            IndentingWriter.rethrow(ex);
        }
        ++this.openElementCount;
        if (this.isIndenting()) {
            ++this.indentLevel;
        }
    }
    
    public final void writeDocType(final String s, final String systemId, final String publicId) {
        final IndentingWriter writer = this.writer;
        if (writer == null) {
            throw null;
        }
        // A null or empty name is rejected; the inner writer takes the public id before the system
        // id, the reverse of this method's parameters.
        if (s == null || s.length() <= 0) {
            throw new IllegalArgumentException("The argument cannot be null or empty string.\r\nParameter name: name");
        }
        try {
            writer.inner.writeDocType(s, publicId, systemId, null);
        }
        catch (XmlStreamException ex) {
            IndentingWriter.rethrow(ex);
        }
    }
    
    public final void writeEndElement(final boolean full) {
        // Both counts stop at zero, so extra end calls do not drive them negative.
        this.openElementCount = Math.max(this.openElementCount - 1, 0);
        if (this.isIndenting()) {
            this.indentLevel = Math.max(this.indentLevel - 1, 0);
        }
        // The line break before the end tag is written after the level drops, so the end tag lines
        // up with its start tag.
        if (this.pendingNewline) {
            this.writer.writeRaw("\r\n");
            final IndentingWriter writer = this.writer;
            this.writer.writeRaw(StringUtils.repeat(writer.indentChar, writer.indentation * this.indentLevel));
            this.pendingNewline = false;
        }
        // full selects writeFullEndElement on the inner writer; otherwise writeEndElement is used.
        if (full) {
            final IndentingWriter writer2 = this.writer;
            try {
                writer2.inner.writeFullEndElement();
            }
            catch (XmlStreamException ex) {
                IndentingWriter.rethrow(ex);
            }
        }
        else {
            final IndentingWriter writer3 = this.writer;
            try {
                writer3.inner.writeEndElement();
            }
            catch (XmlStreamException ex2) {
                IndentingWriter.rethrow(ex2);
            }
        }
    }
    
    /**
     * The XmlOutput methods forward to the writeStartElement, writeEndElement and writeString
     * paths, with the same counting and filtering.
     */
    @Override
    public final void startElement(final String s) {
        this.writeStartElement(s);
    }

    @Override
    public final void endElement(final boolean full) {
        this.writeEndElement(full);
    }

    @Override
    public final void writeText(final String s) {
        this.writeString(s);
    }

    public final void closeElement() {
        this.writeEndElement(false);
    }
    
    public final void writeDateElement(final String s, final DateTime dateTime) {
        // A date whose year is 1 or earlier writes no element, so an unset date is left out.
        if (dateTime.getYear() > 1) {
            final String v = NumberFormatter.formatDateIso(dateTime);
            this.writeStartElement(s);
            this.writeString(v);
            this.writeEndElement(false);
        }
    }
    
    /** A date attribute in the writeDateElement form; a date whose year is 1 or earlier writes none. */
    public final void writeDateAttribute(final String name, final DateTime dateTime) {
        if (dateTime.getYear() > 1) {
            this.writeAttribute(name, NumberFormatter.formatDateIso(dateTime));
        }
    }

    public final void writeIntElement(final String s, final int n) {
        // Formats the number with invariant culture rules, so the digits do not depend on the
        // locale.
        final String g = NumberFormatter.formatIntInvariant(n);
        this.writeStartElement(s);
        this.writeString(g);
        this.writeEndElement(false);
    }
    
    public final void writeElementIfNotEmpty(final String s, final String s2) {
        // A null or empty value writes no element at all.
        if (StringUtil.isNotEmpty(s2)) {
            this.writeStartElement(s);
            this.writeString(s2);
            this.writeEndElement(false);
        }
    }
    
    public final void writeIntAttribute(final String name, final int value) {
        this.writeAttribute(name, Integer.toString(value));
    }

    /** Writes the flag as "1" or "0". */
    public final void writeBooleanAttribute(final String name, final boolean value) {
        this.writeAttribute(name, value ? "1" : "0");
    }

    /** Writes the number in its shortest round-trip form, without a decimal point when it is whole. */
    public final void writeFloat(final String name, final double value) {
        this.writeAttribute(name, NumberToString.format(value, "R", Region3.invariant));
    }

    /** Writes the value's text; null is written as an empty attribute. */
    public final void writeObjectAttribute(final String name, final Object value) {
        this.writeAttribute(name, value == null ? null : value.toString());
    }

    /** Writes the attribute as it is, without dropping characters XML does not allow (a namespace declaration). */
    public final void writeRawAttribute(final String name, final String value) {
        try {
            this.writer.inner.writeAttributeString(name, value);
        }
        catch (XmlStreamException ex) {
            IndentingWriter.rethrow(ex);
        }
    }

    /**
     * Starts the element with the attributes given as name, value pairs, leaving out null values.
     * Returns false, writing nothing, when every value is null; the caller ends an element it got
     * true for.
     */
    public final boolean writeElement(final String name, final Object... attributes) {
        boolean any = false;
        // Only the value slots (odd indexes) are checked; if every value is null, nothing is
        // written. A trailing name without a value is ignored.
        for (int i = 1; i < attributes.length; i += 2) {
            any |= attributes[i] != null;
        }
        if (!any) {
            return false;
        }
        this.writeStartElement(name);
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            if (attributes[i + 1] != null) {
                this.writeObjectAttribute((String) attributes[i], attributes[i + 1]);
            }
        }
        return true;
    }

    /** Writes an element with no content and the attributes given as name, value pairs, leaving out null values. */
    public final void writeEmptyElement(final String name, final Object... attributes) {
        this.writeStartElement(name);
        if (attributes != null) {
            for (int i = 0; i + 1 < attributes.length; i += 2) {
                if (attributes[i + 1] != null) {
                    this.writeObjectAttribute((String) attributes[i], attributes[i + 1]);
                }
            }
        }
        this.writeEndElement(false);
    }

    /** Writes the attribute unless its value is null or empty. */
    public final void writeOptionalAttribute(final String name, final String value) {
        if (StringUtil.isNotEmpty(value)) {
            this.writeAttribute(name, value);
        }
    }

    public final void writeAttributeIfNotDefault(final String s, final String s2, final String s3) {
        // The attribute is left out when the value equals the default; StringUtils.areEqual makes
        // the choice.
        if (StringUtils.areEqual(s2, s3)) {
            return;
        }
        this.writeAttribute(s, s2);
    }
    
    /** A WordprocessingML on/off element: written empty when the flag is set, left out when not. */
    public final void writeOnOff(final String name, final boolean value) {
        if (value) {
            this.writeStartElement(name);
            this.writeEndElement(false);
        }
    }

    /**
     * An empty element with one attribute holding the value: a flag as 1 or 0, a double in
     * writeFloat's form, anything else as its text. A null value leaves the element out.
     */
    public final void writeValueElement(final String name, final String attribute, final Object value) {
        if (value == null) {
            return;
        }
        this.writeStartElement(name);
        if (value instanceof Boolean) {
            this.writeBooleanAttribute(attribute, (Boolean) value);
        } else if (value instanceof Double || value instanceof Float) {
            this.writeFloat(attribute, ((Number) value).doubleValue());
        } else {
            this.writeObjectAttribute(attribute, value);
        }
        this.writeEndElement(false);
    }

    /** An empty element with its value in w:val; left out when the value is null or empty. */
    public final void writeValElement(final String name, final String value) {
        if (StringUtil.isNotEmpty(value)) {
            this.writeStartElement(name);
            this.writeAttribute("w:val", value);
            this.writeEndElement(false);
        }
    }

    public final void endElement() {
        this.writeEndElement(false);
    }
    
    public final void close() {
        // Ends every open element, ends the document, then closes the underlying writer; finish
        // does the same but leaves the writer open.
        while (this.openElementCount > 0) {
            this.writeEndElement(false);
        }
        final IndentingWriter writer = this.writer;
        try {
            writer.inner.writeEndDocument();
        }
        catch (XmlStreamException ex) {
            IndentingWriter.rethrow(ex);
        }
        this.writer.close();
    }
    
    public final void writeLines(final TextSource textSource, final boolean indent) {
        // An empty source writes nothing and leaves pendingNewline as it was.
        if (textSource.peek() == -1) {
            return;
        }
        if (indent) {
            // The indentation is computed once at the current level and used for every line.
            final String indentation = StringUtils.repeat(this.writer.indentChar, this.writer.indentation * this.indentLevel);
            int written = 0;
            for (String line = textSource.readLine(); line != null; line = textSource.readLine()) {
                // Each line after the first starts on a new indented line; while indenting, the
                // first one does too.
                if (written != 0 || this.isIndenting()) {
                    this.writer.writeRaw("\r\n");
                    this.writer.writeRaw(indentation);
                }
                this.writer.writeRaw(line);
                written = 1;
            }
            // When indenting, the next tag must start on a new line after this text.
            this.pendingNewline = this.isIndenting();
        }
        else {
            // Without indenting, the rest of the source is written as it stands.
            this.writer.writeRaw(textSource.readToEnd());
        }
    }
    
    public final void writeString(final String s) {
        final IndentingWriter writer = this.writer;
        final String filtered = this.removeInvalidChars(s);
        // A value that is null or empty after filtering writes nothing, not an empty text node.
        if (filtered != null && filtered.length() != 0) {
            try {
                writer.inner.writeString(filtered);
            }
            catch (XmlStreamException ex) {
                IndentingWriter.rethrow(ex);
            }
        }
    }
    
    public final void writeComment(final String s) {
        final IndentingWriter writer = this.writer;
        try {
            writer.inner.writeComment(s);
        }
        catch (XmlStreamException ex) {
            IndentingWriter.rethrow(ex);
        }
    }
    
    public final void writeProcessingInstruction(final String s, final String s2) {
        final IndentingWriter writer = this.writer;
        try {
            writer.inner.writeProcessingInstruction(s, s2);
        }
        catch (XmlStreamException ex) {
            IndentingWriter.rethrow(ex);
        }
    }
    
    public final void writePendingNewline() {
        if (this.pendingNewline) {
            this.writer.writeRaw("\r\n");
            this.writer.writeRaw(StringUtils.repeat(this.writer.indentChar, this.writer.indentation * this.indentLevel));
            this.pendingNewline = false;
        }
    }
    
    public final void writeMultilineString(final String s) {
        // Example: "a\rb\r\nc" becomes "a\rb\nc", then "a_x000D_b\nc", then "a_x000D_b\r\nc"; a
        // lone CR is kept as an escape and line breaks end up as CRLF.
        final String replace = s.replace("\r\n", "\n").replace("\r", "_x000D_").replace("\n", "\r\n");
        this.writeString(replace);
    }
    
    /** Ends every open element and then the document, leaving the underlying writer open. */
    public final void finish() {
        while (this.openElementCount > 0) {
            this.writeEndElement(false);
        }
        try {
            this.writer.inner.writeEndDocument();
        }
        catch (XmlStreamException ex) {
            IndentingWriter.rethrow(ex);
        }
    }

    public final void writeStartDocument() {
        // A null standalone value writes the declaration without a standalone setting.
        this.writer.writeDeclaration(null);
    }
    
    public final void writeStandaloneDeclaration(final boolean standalone) {
        this.writer.writeDeclaration(standalone ? "\"yes\"" : "\"no\"");
    }
    
    /**
     * The first character of a name is tested against the start set only; later ones may also be
     * '-', '.', a digit, 183, or a code point in 768–879 or 8255–8256.
     */
    public static boolean isNameChar(final int n, final boolean first) {
        if (first) {
            return isNameStartChar(n);
        }
        return isNameStartChar(n) || n == 45 || n == 46 || (n >= 48 && n <= 57) || n == 183 || (n >= 768 && n <= 879) || (n >= 8255 && n <= 8256);
    }
    
    public final boolean hasInvalidChars(final String s) {
        // Null or empty text has nothing to remove.
        if (!StringUtil.isNotEmpty(s)) {
            return false;
        }
        final TokenIterator iterator = this.codePointIterator;
        iterator.text = s == null ? "" : s;
        iterator.offset = 0;
        iterator.index = 0;
        final TokenIterator codePointIterator = this.codePointIterator;
        while (codePointIterator.hasNext()) {
            if (!isXmlChar(codePointIterator.next())) {
                return true;
            }
        }
        return false;
    }
    
    public final String removeInvalidChars(final String s) {
        // Text with nothing to remove comes back as the same instance; only otherwise is a new
        // filtered string built.
        if (!this.hasInvalidChars(s)) {
            return s;
        }
        // Builds in the shared buffer; the string returned is a separate copy, so reusing the
        // buffer later does not change it.
        this.buffer.setLength(0);
        final TokenIterator tokenIterator = new TokenIterator(s);
        while (tokenIterator.hasNext()) {
            final int next = tokenIterator.next();
            if (!isXmlChar(next)) {
                continue;
            }
            this.buffer.append(ImageCodec.fromCodePoint(next));
        }
        return this.buffer.toString();
    }
    
    public static boolean isXmlChar(final int n) {
        return n == 9 || n == 10 || n == 13 || (n >= 32 && n <= 55295) || (n >= 57344 && n <= 65533) || (n >= 65536 && n <= 1114111);
    }
    
    public static boolean isNameStartChar(final int n) {
        return (n >= 65 && n <= 90) || n == 95 || (n >= 97 && n <= 122) || (n >= 192 && n <= 214) || (n >= 216 && n <= 246) || (n >= 248 && n <= 767) || (n >= 880 && n <= 893) || (n >= 895 && n <= 8191) || (n >= 8204 && n <= 8205) || (n >= 8304 && n <= 8591) || (n >= 11264 && n <= 12271) || (n >= 12289 && n <= 55295) || (n >= 63744 && n <= 64975) || (n >= 65008 && n <= 65533) || (n >= 65536 && n <= 983039);
    }
    
    /**
     * Returns null when every name is already valid; otherwise maps each invalid name to a
     * repaired, unused name.
     */
    public static Settings<String> makeValidNames(final StringCollection<String> set) {
        Settings<String> settings = null;
        final StringBuilder sb = new StringBuilder(1024);
        final Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            final String s = iterator.next();
            boolean valid = false;
            check: {
                if (StringUtil.isNotEmpty(s)) {
                    final TokenIterator tokenIterator = new TokenIterator(s);
                    boolean first = true;
                    while (tokenIterator.hasNext()) {
                        if (!isNameChar(tokenIterator.next(), first)) {
                            valid = false;
                            break check;
                        }
                        first = false;
                    }
                    valid = true;
                }
                else {
                    valid = false;
                }
            }
            if (!valid) {
                if (settings == null) {
                    settings = new Settings<>(false);
                }
                sb.setLength(0);
                // Each character not allowed at its place becomes '_'; for example "1ab" becomes
                // "_ab" because a digit cannot start a name.
                if (StringUtil.isNotEmpty(s)) {
                    final String replacement = StringUtils.repeat('_', 1);
                    final TokenIterator tokenIterator2 = new TokenIterator(s);
                    boolean first = true;
                    while (tokenIterator2.hasNext()) {
                        final int next = tokenIterator2.next();
                        String s2;
                        if (isNameChar(next, first)) {
                            s2 = ImageCodec.fromCodePoint(next);
                        }
                        else {
                            s2 = replacement;
                        }
                        sb.append(s2);
                        first = false;
                    }
                }
                final String string = sb.toString();
                String s3 = string;
                // Candidates are the repaired name, then name_1, name_2 and so on, each built from
                // the repaired base. A candidate is taken when it is neither an input name nor
                // already given out. Only the base through name_998 are tried; if all are taken,
                // no mapping is stored.
                int n = 1;
                while (n < 1000) {
                    if (set.contains(s3) || settings.containsValue(s3)) {
                        s3 = StringUtils.format("{0}_{1}", string, n);
                        ++n;
                    }
                    else {
                        settings.put(s, s3, true);
                        break;
                    }
                }
            }
        }
        return settings;
    }

    /** An element with the text as its content; a null or empty text gives an empty element (a:inv, a:gamma). */
    public final void write(final String name, final String text) {
        this.writeElementString(name, text);
    }

    public final void writeAttributeString(final String name, final String value) {
        this.writeAttribute(name, value);
    }

    /**
     * The package part this writer writes when it writes a part of an OOXML save; DocxExporter,
     * XmlUtil, MailMergeWriter and ThemeWriter relate new parts from it. Null for a writer of no
     * part; the part writer's constructor below sets it.
     */
    public PackagePart part;

    /**
     * A writer of a package part (DocxExporter.createPartWriter, DocxPackageWriter.createPart): it
     * writes into the part's stream and keeps the part. Nothing in this writer reads the
     * compliance, version or options the callers pass.
     */
    public XmlWriter(final PackagePart part, final boolean indent, final int compliance, final int version,
            final app.document.BlockSource options) {
        this(part.stream, indent);
        this.part = part;
    }

    /**
     * Writes a DrawingML path point, a:pt, whose x and y are each a shape guide's name or a whole
     * coordinate (ST_AdjCoordinate).
     */
    public final void writePoint(final app.document.PointPair point) {
        // Each coordinate is the guide's name or its value rounded to a whole number, for example
        // 12.5 becomes 13.
        this.writeStartElement("a:pt");
        this.writeAttribute("x", point.xValue.isGuide() ? point.xValue.name : Long.toString(Math.round(point.xValue.value)));
        this.writeAttribute("y", point.yValue.isGuide() ? point.yValue.name : Long.toString(Math.round(point.yValue.value)));
        this.writeEndElement(false);
    }
}
