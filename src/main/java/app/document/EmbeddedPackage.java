package app.document;

import app.render.InputSource;

/**
 * An embedded package (an OLE "Package" object's content): the stream of the embedded file that
 * OfficeDocumentUtil.createFromPackage wraps in an OLE storage.
 */
public final class EmbeddedPackage {
    /** The embedded file's bytes. */
    public InputSource source;
}
