/*
 * Writes footnotes (type 0) or endnotes (type 1) into their own XML part of a DOCX export. The
 * constructor decides whether the part is enabled, and if so creates it and opens its root
 * element. writeTo then writes each note into the part and puts a reference element with the same
 * id into the exporter's current writer.
 */
package app.document;

import app.render.XmlWriter;

public final class NotePart extends NoteBase {
  public int counter;
  public DocxExporter document;
  public XmlWriter part;

  public NotePart(int type, DocxExporter ctx) {
    // Enabled when the matching export option is on or the document's frame options are not the
    // default; when disabled, no part is created and part stays null.
    super(
        type,
        (type == 1)
            ? (ctx.exportContext.options.exportEndnotes
                || !ctx.getDocument().settings.frameOptions.isDefault())
            : (ctx.exportContext.options.exportFootnotes
                || !ctx.getDocument().settings.frameOptions.isDefault()),
        ctx);
    this.document = ctx;
    if (!this.enabled) {
      return;
    }
    String part_id, filename, contentType, rootName;
    switch (type) {
      case 0:
        part_id = this.document.getRelationshipTypes().getFootnotesPath();
        filename = "footnotes.xml";
        contentType =
            "application/vnd.openxmlformats-officedocument.wordprocessingml"
                + ".footnotes+xml";
        rootName = "w:footnotes";
        break;
      case 1:
        part_id = this.document.getRelationshipTypes().getEndnotesPath();
        filename = "endnotes.xml";
        contentType =
            "application/vnd.openxmlformats-officedocument.wordprocessingml"
                + ".endnotes+xml";
        rootName = "w:endnotes";
        break;
      default:
        throw new IllegalStateException("Unknown footnote type.");
    }
    this.part = this.document.createPart(filename, contentType, part_id);
    this.part.startDocument(rootName);
  }

  @Override
  public final void writeTo(final NoteSeparator point) {
    if (point == null) {
      return;
    }
    // writeReference pushes the part as current writer, so the note content lands in it; popWriter
    // restores the previous writer before the reference is written.
    this.writeReference(point.noteType);
    point.writeContent(this.document);
    this.part.endElement(false);
    this.document.popWriter();
    // The post-increment makes the reference id match the id writeReference wrote, and advances
    // counter for the next note.
    int tmp = this.counter++;
    DocxExporter writer = this.document;
    String node = this.isEndnote() ? "w:endnote" : "w:footnote";
    writer.currentWriter.startElement(node);
    writer.currentWriter.writeIntAttribute("w:id", tmp);
    writer.currentWriter.endElement(false);
  }

  public final void writeReference(final int id) {
    String node = this.isEndnote() ? "w:endnote" : "w:footnote";
    this.part.startElement(node);
    String type =
        (this.isEndnote() ? SeparatorTypes.endnoteTypes : SeparatorTypes.footnoteTypes)
            .nameOf(id, "");
    this.part.writeAttributeUnlessDefault("w:type", type, "normal");
    this.part.writeIntAttribute("w:id", this.counter);
    this.document.pushWriter(this.part);
  }

  @Override
  public final String noteTypeName(final int type) {
    return SeparatorTypes.typeName(type);
  }
}
