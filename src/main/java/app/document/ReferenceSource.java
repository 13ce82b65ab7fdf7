package app.document;

/**
 * A box that stands for a reference to another part of the document and tells which kind of
 * reference it is (NoteReference gives 2 or 3 for footnote references, 4 for endnote-like ones,
 * 0 when the kind is not known).
 */
public interface ReferenceSource {
	int getReferenceType();
}
