/*
 * Handles the section-property child tags listed in sectionChildTags; a tag's position in that
 * list picks the branch, and unlisted tags are ignored.
 */
package app.document;

import app.render.XmlCursor;
import app.render.Key;

public final class SectionChildHandler extends SectionPropertiesParser {
  public static final Key sectionChildTags =
      new Key(
          "headerReference", "footerReference", "footnotePr", "endnotePr", "sectPrChange");
  public RunHandler2 sectionWriter;

  @Override
  public final void handleUnknownSectionTag(
      String tag,
      ReaderContext reader,
      PropertyStore store,
      boolean isHeader,
      boolean isFooter) {
    int ordinal = SectionChildHandler.sectionChildTags.indexOf(tag);
    if (ordinal != 0 && ordinal != 1) {
      if (ordinal != 2 && ordinal != 3) {
        if (ordinal != 4) {
          return;
        }
        RunHandler2 writer = this.sectionWriter;
        XmlCursor cursor = reader.getCursor();
        RevisionAttributes revision = new RevisionAttributes(cursor);
        while (cursor.nextChild("sectPrChange", 0)) {
          // Only children matching position 1 of RunHandler2.childTags are read; every other child
          // is skipped.
          if (RunHandler2.childTags.indexOf(cursor.getName()) != 1) {
            cursor.skip();
            continue;
          }
          // Read the previous section properties and record them as a revision.
          PropertyStore current = (PropertyStore) store.copy();
          // The store is emptied so the child's properties are read on their own, while the copy
          // keeps the values collected before.
          store.clear();
          writer.propertyReader.read(reader, store);
          current.mergeInto(store, -1);
          store.put(10010, new AuthoredRecord(current, revision.author, revision.date));
        }
        return;
      }
      NotePropertiesReader.read(
          (DocxBodyReader) reader,
          tag,
          store);
      return;
    }
    // Header and footer references are read only outside a header or footer.
    if (!isHeader && !isFooter) {
      HeaderFooterReferences.read(reader);
    }
  }
}
