/*
 * Exports a document's building blocks as the glossary part of a WordprocessingML package.
 * writeBody opens the w:glossaryDocument root and a w:docParts list, then lets the document visit
 * this exporter so that writeDocPart runs for each building block it reaches. Each part is written
 * as its w:docPartPr properties followed by a w:docPartBody that the inherited body walker fills.
 * createMainPart places the part at glossary/document.xml, related to a part looked up from the
 * package root.
 */
package app.document;

import app.render.PackagePart;
import app.render.XmlWriter;
import app.render.TextCompare;

public final class GlossaryPartWriter extends DocxExporter {
   public GlossaryPartWriter(DocxPackageWriter packageWriter) {
      // Takes its page setup from the package's document and its options from the package writer.
      super(packageWriter, packageWriter.context.document.pageSetup, packageWriter.getOptions());
   }

   @Override
   public final void writeBody() {
      XmlWriter writer = this.currentWriter;
      writer.startRoot("w:glossaryDocument");
      writer.startElement("w:docParts");
      this.document.accept(this);
      // This closes w:docParts, and close then finishes the w:glossaryDocument root.
      writer.endElement(false);
      writer.close();
   }

   @Override
   public final int writeDocPart(BuildingBlock docPart) {
      this.currentWriter.startElement("w:docPart");
      XmlWriter writer = this.currentWriter;
      writer.startElement("w:docPartPr");
      writer.startElement("w:name");
      // The decorated flag and the name value are both attributes of the same w:name element,
      // which must be closed before w:style starts.
      writer.writeBoolean("w:decorated", docPart.nameDecorated);
      writer.writeAttribute("w:val", docPart.name);
      writer.endElement(false);
      writer.writeElement("w:style", docPart.style);
      writer.startElement("w:category");
      writer.writeElement("w:name", docPart.categoryName);
      int gallery = docPart.gallery;
      // An unknown gallery code falls back to the value "any".
      writer.writeElement("w:gallery", DocPartValues.galleries.lookup(gallery, "any"));
      writer.endElement(false);
      int type;
      // When types is zero the w:types element is left out entirely.
      if (docPart.types != 0) {
         writer.startElement("w:types");
         type = docPart.types;
         // A types value of 7 is written as an all="1" flag rather than as a single w:type
         // element.
         if (type == 7) {
            writer.writeFlag("all", "1");
         } else {
            writer.writeElement("w:type", DocPartValues.types.lookup(type, ""));
         }

         writer.endElement(false);
      }

      writer.startElement("w:behaviors");
      type = docPart.behavior;
      writer.writeElement("w:behavior", DocPartValues.behaviors.lookup(type, ""));
      writer.endElement(false);
      writer.writeElement("w:description", docPart.description);
      // The guid is only written when it is not the nil key, in the "B" format and upper-cased.
      if (!docPart.guid.equals(TextCompare.NIL_KEY)) {
         writer.writeElement("w:guid", docPart.guid.format("B").toUpperCase());
      }

      writer.endElement(false);
      this.currentWriter.startElement("w:docPartBody");
      this.walkBody(docPart);
      this.currentWriter.endElement(false);
      // The first call closes w:docPartBody and the second closes w:docPart.
      this.currentWriter.endElement(false);
      return 1;
   }

   @Override
   public final PackagePart createMainPart() {
      PackagePart config = this.exportContext.partIndex.getRelatedPart(null, this.getRelationshipTypes().getPartName());
      return this.exportContext.partIndex.createRelatedPart(config, "glossary/document.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.document.glossary+xml", this.getRelationshipTypes().getRelationshipId(20));
   }
}
