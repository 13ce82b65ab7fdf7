/*
 * Writes the ODF package manifest META-INF/manifest.xml from a WriterContext. writeManifest emits
 * a root entry, then one file-entry per content entry, picture, object replacement and formula,
 * with directory entries where needed. Every startElement is paired with an endElement(false), and
 * the nesting depends on that pairing.
 */
package app.document;

import app.render.MathUtil;
import app.render.PathUtil;
import app.render.StringUtils;

public final class ManifestWriter {
    public WriterContext document;
    public OdfWriter xmlWriter;

    public ManifestWriter(WriterContext writerContext) {
        this.document = writerContext;
        // The XML writer is created for the manifest path once, in the constructor.
        this.xmlWriter = writerContext.createXmlWriter("/META-INF/manifest.xml");
    }

    /**
     * Writes one empty file-entry element with the given media type and full path.
     */
    public final void writeFileEntry(String mediaType, String fullPath) {
        this.xmlWriter.startElement("manifest:file-entry");
        this.xmlWriter.writeAttribute("manifest:media-type", mediaType);
        this.xmlWriter.writeAttribute("manifest:full-path", fullPath);
        this.xmlWriter.endElement(false);
    }

    /**
     * mediaType is the package media type and is recorded for the root path "/". Entries are written in
     * a fixed order: content, pictures, object replacements, formulas. The writer is closed at the
     * end, so this method runs once per writer.
     */
    public final void writeManifest(String mediaType) {
        this.xmlWriter.writeStartDocument("\"yes\"");
        this.xmlWriter.startElement("manifest:manifest");
        // Declares the manifest namespace on the root element so the manifest: prefixed names
        // resolve.
        this.xmlWriter.writeAttribute("xmlns:manifest", "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0");
        writeFileEntry(mediaType, "/");
        for (ManifestEntry entry : this.document.contentEntries) {
            OdfWriter writer = this.document.writer;
            writer.startElement("manifest:file-entry");
            writer.writeAttribute("manifest:media-type", entry.mediaType);
            writer.writeAttribute("manifest:full-path", entry.path);
            // Encrypted entries also get a size and an encryption-data block. Its children come in
            // order: algorithm, key-derivation and start-key-generation. The binary checksum,
            // initialisation vector and salt are written Base64-encoded.
            if (entry.hasEncryption()) {
                writer.writeIntAttribute("manifest:size", entry.size);
                EncryptionData encryptionData = entry.encryptionData;
                writer.startElement("manifest:encryption-data");
                writer.writeAttribute("manifest:checksum-type", encryptionData.checksumType);
                writer.writeAttribute("manifest:checksum", MathUtil.toBase64(encryptionData.checksum));
                EncryptionAlgorithm algorithm = encryptionData.algorithm;
                writer.startElement("manifest:algorithm");
                writer.writeAttribute("manifest:algorithm-name", algorithm.name);
                writer.writeAttribute("manifest:initialisation-vector", MathUtil.toBase64(algorithm.initVector));
                writer.endElement(false);
                KeyDerivationParams keyDerivation = encryptionData.keyDerivation;
                writer.startElement("manifest:key-derivation");
                writer.writeAttribute("manifest:key-derivation-name", keyDerivation.keyDerivationName);
                writer.writeIntAttribute("manifest:key-size", keyDerivation.keySize);
                writer.writeIntAttribute("manifest:iteration-count", keyDerivation.iterationCount);
                writer.writeAttribute("manifest:salt", MathUtil.toBase64(keyDerivation.salt));
                writer.endElement(false);
                StartKeyGeneration startKeyGeneration = encryptionData.startKeyGeneration;
                writer.startElement("manifest:start-key-generation");
                writer.writeAttribute("manifest:start-key-generation-name", startKeyGeneration.name);
                writer.writeIntAttribute("manifest:key-size", startKeyGeneration.keySize);
                writer.endElement(false);
                // This closes encryption-data; the endElement after the if closes the file-entry
                // for encrypted and plain entries alike.
                writer.endElement(false);
            }
            writer.endElement(false);
        }
        // A "Pictures/" directory entry with an empty media type is written once, before the
        // picture entries, and only when there is at least one picture.
        if (this.document.pictures.size() > 0) {
            writeFileEntry("", "Pictures/");
        }
        for (ManifestEntry next : this.document.pictures) {
            writeFileEntry(next.mediaType, next.path);
        }
        // The ObjectReplacements/ directory entry depends on the hasObjectReplacements flag, not
        // on the size of the list.
        if (this.document.hasObjectReplacements) {
            writeFileEntry("", "ObjectReplacements/");
        }
        for (ManifestEntry next2 : this.document.objectReplacements) {
            writeFileEntry(next2.mediaType, next2.path);
        }
        for (ManifestEntry next3 : this.document.formulas) {
            // Each formula gets two entries: its parent directory with a trailing slash under the
            // formula media type, then the file itself. A parent path "Obj1" gives the directory
            // entry "Obj1/".
            writeFileEntry("application/vnd.oasis.opendocument.formula", StringUtils.format("{0}/", PathUtil.parentPath(next3.path)));
            writeFileEntry(next3.mediaType, next3.path);
        }
        this.xmlWriter.endDocument();
    }
}
