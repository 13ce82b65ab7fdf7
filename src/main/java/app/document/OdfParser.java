package app.document;

import app.render.ByteSink;
import java.nio.charset.StandardCharsets;

/**
 * What FormatDetector reads from the parts of an OpenDocument package (a zip whose first entry is
 * "mimetype"): the media type the "mimetype" entry or the manifest's root entry declares, turned
 * into a load format (60 text document, 61 text template, 0 for any other type), whether the
 * manifest lists encrypted entries, and the signatures META-INF/documentsignatures.xml holds.
 */
public final class OdfParser {
    private OdfParser() {
    }

    /** The load format of the media type the "mimetype" entry holds (plain ASCII, no line end). */
    public static int readMimeType(ByteSink stream) {
        return toLoadFormat(new String(stream.toByteArray(), StandardCharsets.US_ASCII).trim());
    }

    /**
     * True when a manifest:file-entry of META-INF/manifest.xml has a manifest:encryption-data
     * child: that entry's bytes are encrypted with the document's password.
     */
    public static boolean isManifestEncrypted(ByteSink stream) {
        XmlReader2 reader = new XmlReader2(stream);
        while (reader.readChild("manifest", 0)) {
            if (!"file-entry".equals(reader.getLocalName())) {
                continue;
            }
            while (reader.readChild("file-entry", 0)) {
                if ("encryption-data".equals(reader.getLocalName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The load format of the media type the manifest gives the package itself (the file-entry
     * whose full-path is "/"); 0 when there is no such entry.
     */
    public static int readManifestType(ByteSink stream) {
        XmlReader2 reader = new XmlReader2(stream);
        while (reader.readChild("manifest", 0)) {
            if ("file-entry".equals(reader.getLocalName())
                    && "/".equals(reader.getAttribute("full-path", null))) {
                return toLoadFormat(reader.getAttribute("media-type", ""));
            }
        }
        return 0;
    }

    /**
     * The number of XML signatures (dsig:Signature) META-INF/documentsignatures.xml holds; the
     * part must be well-formed XML, or reading it throws.
     */
    public static int parseSignatures(ByteSink stream) {
        XmlReader2 reader = new XmlReader2(stream);
        int count = 0;
        while (reader.readChild("document-signatures", 0)) {
            if ("Signature".equals(reader.getLocalName())) {
                count++;
            }
        }
        return count;
    }

    private static int toLoadFormat(String mediaType) {
        if ("application/vnd.oasis.opendocument.text".equals(mediaType)) {
            return 60;
        }
        if ("application/vnd.oasis.opendocument.text-template".equals(mediaType)) {
            return 61;
        }
        return 0;
    }
}
