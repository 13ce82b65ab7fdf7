/*
 * Represents one manifest file entry: its path, media type, size and optional encryption data. An
 * entry is built either from a media type and path directly, or from a ManifestSource, where the
 * last segment and the extension of the source's full path decide the path and media type.
 */
package app.document;

import app.render.Key;
import app.render.PathUtil;

public final class ManifestEntry {
    public String path;
    public String mediaType;
    public EncryptionData encryptionData;
    public int size;

    /**
     * Key of the four attribute names an entry can carry.
     */
    public static final Key attributeNames
            = new Key("full-path", "media-type", "size", "encryption-data");

    public ManifestEntry() {
    }

    public ManifestEntry(String mediaType, String path) {
        this.mediaType = mediaType;
        this.path = path;
    }

    public final boolean hasEncryption() {
        return encryptionData != null;
    }

    public final String getPath() {
        // Returns the stored path passed through StyleUtils.prefixSlash; the field itself keeps
        // its stored form.
        return StyleUtils.prefixSlash(path);
    }

    public ManifestEntry(ManifestSource idMapping) {
        this.path = StyleUtils.lastPathSegment(idMapping.fullPath);

        String fileExtension = PathUtil.extension(idMapping.fullPath);
        String mediaType;

        // Extensions at positions 0 to 2 of MEDIA_TYPES pick XML, RDF/XML or PNG; any other
        // extension leaves an empty media type.
        switch (ManifestSource.MEDIA_TYPES.indexOf(fileExtension)) {
            case 0:
                mediaType = "text/xml";
                break;
            case 1:
                mediaType = "application/rdf+xml";
                break;
            case 2:
                mediaType = "image/png";
                break;
            default:
                mediaType = "";
                break;
        }

        this.mediaType = mediaType;
        this.size = (int) idMapping.data.size();
    }

}
