package app.document;

public final class FieldWriter {

   public FieldWriter(RtfWriter parent) {
      this.context = parent;
      this.output = parent.output;
   }

   /**
    * Writes the prefix, then each font name followed by its marker, in this fixed order.
    */
   public final void writeFieldParts(
      String prefix,
      FontName firstFont,
      String openMarker,
      FontName secondFont,
      String closeMarker
   ) {
      output.writeKeyword(prefix);
      RtfRunWriter.writeFontName(context, true, firstFont);
      output.writeKeyword(openMarker);
      RtfRunWriter.writeFontName(context, true, secondFont);
      output.writeKeyword(closeMarker);
   }

   public FieldEntry writer;
   public RtfWriter context;
   public RtfOutput output;
   public int depth = 0;
}
