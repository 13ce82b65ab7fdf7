package app.document;

import app.render.ByteSink;
import app.render.PackagePart;
import app.render.PackageReader;

/**
 * Gives a signature reference the bytes of the package part it names ("/word/document.xml",
 * with or without the "?ContentType=..." an OPC signature appends), from the package being read.
 */
public final class PartLoader {
    public final PackageReader reader;

    public PartLoader(PackageReader reader) {
        this.reader = reader;
    }

    /** The part's bytes, read-only; no bytes when the package has no such part. */
    public ByteSink resolve(SignatureReference reference) {
        String name = reference.uri;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (!name.startsWith("/")) {
            name = "/" + name;
        }
        PackagePart part = reader.getPart(name);
        if (part == null || part.stream == null) {
            return new ByteSink(new byte[0], false);
        }
        return new ByteSink(part.stream.toByteArray(), false);
    }
}
