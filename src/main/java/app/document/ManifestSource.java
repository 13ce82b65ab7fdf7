package app.document;

import app.render.Key;
import java.io.ByteArrayOutputStream;

/**
 * A part written into an OpenDocument package that META-INF/manifest.xml must list: its full path
 * in the package and its bytes. ManifestEntry(ManifestSource) makes the manifest's file-entry from
 * it (the media type from the path's extension, the size from the bytes).
 */
public final class ManifestSource {
    /** The extensions whose media type the manifest knows: XML parts, RDF metadata, PNG pictures. */
    public static final Key MEDIA_TYPES = new Key(".xml", ".rdf", ".png");

    public String fullPath;
    public final ByteArrayOutputStream data = new ByteArrayOutputStream();
}
