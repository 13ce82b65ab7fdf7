/*
 * Saves a document as an MHTML message. createBuilder renders the HTML into a memory buffer,
 * writes the message headers, then writes the HTML part followed by each collected resource part,
 * encoding each as base64 or quoted-printable. writeHeaders and writePartHeaders write through the
 * shared output writer and need docModel, document and output set by createBuilder first. When
 * resource parts exist the message is multipart/related with a fixed boundary and ends with a
 * closing boundary line; otherwise a single part follows the headers.
 */
package app.document;

import app.render.ByteSink;
import app.render.CharsetInfo;
import app.render.DateTimeHelper;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TextStreamWriter;
import app.render.TextWriter;
import java.util.ArrayList;

public final class MhtmlSaver
        implements ObjectFactory {
    /**
     * The charset used by the output writer, taken once from CharsetInfo.getDefault in the static
     * initializer.
     */
    public static CharsetInfo defaultOptions;

    public HtmlSaveOptions docModel;
    public ExportRequest document;
    public TextStreamWriter output;
    public MimeEncoder encoder;

    /**
     * When omitHeaders is off, writes From, Subject and optionally Date. MIME-Version is always
     * written, and multipart output adds the content type, the boundary and a preamble line.
     */
    public final void writeHeaders(boolean multiPart) {
        if (!docModel.omitHeaders) {
            // The sender name depends on includeProductName; otherwise it is the generic MHTML
            // Document.
            String senderName = docModel.includeProductName
                    ? "Aspose.Words for Android via Java 22.6.0"
                    : "MHTML Document";
            output.writeLine("From: <" + senderName + ">");

            String subject = document.document.customProperties.getTitle();

            // A null or empty title becomes Untitled.
            if (StringUtil.isNotEmpty(subject)) {
                boolean unicode = false;

                // Any character above 0x7F marks the subject as non-ASCII.
                for (int i = 0, count = subject.length(); i < count; i++) {
                    if (subject.charAt(i) > 0x7F) {
                        unicode = true;
                        break;
                    }
                }

                if (unicode) {
                    // Non-ASCII subjects are written as a base64 encoded word.
                    ByteSink result = new ByteSink(0);
                    try {
                        TextStreamWriter writer = new TextStreamWriter(result);
                        try {
                            writer.write(subject);
                            // Flushing before rewinding puts all encoded bytes into the buffer
                            // before they are read back.
                            writer.flush(true, true);
                            result.setPosition(0L);

                            int bufferLen = (int) result.getLength();
                            byte[] buffer = new byte[bufferLen];

                            int realBufferLen = 0;

                            // Reads from the sink into buffer until read returns 0.
                            while (true) {
                                int read = result.read(
                                        buffer, realBufferLen, bufferLen
                                );
                                if (read == 0) {
                                    break;
                                }
                                realBufferLen += read;
                                bufferLen -= read;
                            }

                            // The bytes are wrapped as an RFC 2047 encoded word with utf-8 and B
                            // encoding.
                            subject = StringUtils.format("=?utf-8?B?{0}?=", MathUtil.toBase64(buffer));
                        } finally {
                            writer.close();
                        }
                    } finally {
                        result.close();
                    }
                }
            } else {
                subject = "Untitled";
            }

            output.writeLine("Subject: " + subject);

            // The date comes from the current time, so the output differs between runs.
            if (docModel.exportDate) {
                String formatDateLong = NumberFormatter.formatDateLong(DateTimeHelper.now());
                output.writeLine("Date: " + formatDateLong);
            }
        }

        output.writeLine("MIME-Version: 1.0");

        if (multiPart) {
            output.writeLine("Content-Type: multipart/related;");
            output.writeLine("\ttype=\"text/html\";");
            output.writeLine("\tboundary=\"=boundary.Aspose.Words=--\"");
            output.writeChars(TextWriter.NEW_LINE);
            output.writeLine("This is a multi-part message in MIME format.");
        }
    }

    /**
     * Writes one part's header block: a boundary line when multipart, the disposition with
     * fileName, the content type with an optional charset, the transfer encoding, and then
     * Content-ID or Content-Location. The block ends with a blank line before the body.
     */
    public final void writePartHeaders(
            boolean multiPart, String contentType, String encoding, String transferEncoding,
            String fileName
    ) {
        if (multiPart) {
            output.writeChars(TextWriter.NEW_LINE);
            output.writeLine("--=boundary.Aspose.Words=--");
        }

        output.writeLine("Content-Disposition: inline;");
        output.writeLine("\tfilename=\"" + fileName + "\"");

        // The Content-Type line is left open so that a charset parameter can follow on the next
        // line.
        output.write(
                "Content-Type: " + contentType
        );

        // A null or empty encoding writes no charset parameter, as for base64 resource parts.
        if (StringUtil.isNotEmpty(encoding)) {
            output.writeLine(";");
            output.write(
                    "\tcharset=\"" + encoding + "\""
            );
        }

        output.writeChars(TextWriter.NEW_LINE);
        output.writeLine("Content-Transfer-Encoding: " + transferEncoding);

        // useContentId names the part by a Content-ID in angle brackets; otherwise the part gets a
        // Content-Location with the bare file name.
        if (docModel.useContentId) {
            output.writeLine("Content-ID: <" + fileName + ">");
        } else {
            output.writeLine("Content-Location: " + fileName);
        }

        output.writeChars(TextWriter.NEW_LINE);
    }

    @Override
    public final MediaType createBuilder(ExportRequest request) {
        // The options are validated and the request initialized before anything is written.
        request.saveOptions.validate();
        this.document = request;
        request.initialize();

        // Copying keeps the forced externalResources = false out of the caller's options.
        docModel = ((HtmlSaveOptions) document.saveOptions).copy();
        docModel.externalResources = false;

        // Any nonzero splitCriteria throws before the output writer is created.
        if (docModel.splitCriteria != 0) {
            throw new IllegalStateException("Document cannot be split when saving in MHTML format.");
        }

        output = new TextStreamWriter(
                request.stream,
                defaultOptions,
                1024
        );
        encoder = new MimeEncoder(output);

        ByteSink docBuff = new ByteSink(0);
        ArrayList<FieldSource> parts;
        boolean multipart;
        try {
            // DocumentWriter2 writes the HTML into docBuff and collects the resource parts into
            // istm; whether any parts exist decides multipart.
            SpanList istm = new SpanList();
            new DocumentWriter2(
                    document.document,
                    docBuff,
                    null,
                    docModel,
                    document,
                    istm,
                    null
            ).writeAll();

            // Rewinds the buffer so the encoder reads the HTML from its start.
            docBuff.setPosition(0L);

            parts = istm.items;
            multipart = parts.size() != 0;
            writeHeaders(multipart);

            CharsetInfo mhtml = docModel.charset;
            // HTML in a code page that isUnicodeCodePage accepts is base64 encoded; any other
            // charset uses quoted-printable. Either way, the charset name goes into the part
            // header.
            if (isUnicodeCodePage(mhtml.codePageInfo.codePage)) {
                writePartHeaders(multipart, "text/html", mhtml.codePageInfo.name, "base64", "document.html");
                encoder.writeBase64(docBuff);
            } else {
                writePartHeaders(
                        multipart, "text/html", mhtml.codePageInfo.name, "quoted-printable", "document.html");
                encoder.writeQuotedPrintable(docBuff);
            }
        } finally {
            // docBuff is closed even if writing fails; resource parts are built only afterwards.
            docBuff.close();
        }

        if (multipart) {
            for (FieldSource part : parts) {
                ByteSink partStm = part.build();
                try {
                    // Parts with no source charset, or with one that isUnicodeCodePage accepts,
                    // are written as base64 with no charset parameter. Other parts are
                    // quoted-printable and carry their charset name.
                    if ((part.source == null) || (isUnicodeCodePage(part.source.codePageInfo.codePage))) {
                        writePartHeaders(true, part.name, null, "base64", part.label);
                        encoder.writeBase64(partStm);
                    } else {
                        writePartHeaders(true, part.name, part.source.codePageInfo.name,
                                "quoted-printable", part.label);
                        encoder.writeQuotedPrintable(partStm);
                    }
                } finally {
                    partStm.close();
                }
            }

            // The closing line is the part boundary followed by two extra dashes.
            output.writeChars(TextWriter.NEW_LINE);
            output.writeLine("--=boundary.Aspose.Words=----");
        }

        // The final flush pushes all buffered text to request.stream.
        output.flush(true, true);

        return new MediaType("multipart/related");
    }

    static {
        defaultOptions = CharsetInfo.getDefault();
    }

    /**
     * True only for code pages 1200, 1201, 12000 and 12001.
     */
    public static boolean isUnicodeCodePage(int cp) {
        return (cp == 1200) || (cp == 1201) || (cp == 12000) || (cp == 12001);
    }
}
