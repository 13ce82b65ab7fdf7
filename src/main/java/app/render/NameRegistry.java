package app.render;

/**
 * The part names a DOCX package writer registers (DocxPackageWriter.partNames); the writer only
 * keeps it.
 */
public final class NameRegistry<T> {
}
