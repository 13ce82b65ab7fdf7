/*
 * Writes RTF font selector sequences through the output of the RtfWriter it was built from.
 */
package app.document;

public final class FieldWriter {

   /**
    * Both writer and context point at the same parent, and output is read from it once, here.
    */
   public FieldWriter(RtfWriter parent) {
      this.context = parent;
      this.writer = parent;
      this.output = parent.output;
   }

   /**
    * Writes prefix, first font, openMarker, second font and closeMarker in that order, passing
    * each font to RtfRunWriter.writeFontName with the flag true.
    */
   public final void writeFontSelectors(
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

   public RtfWriter writer;
   public RtfWriter context;
   public RtfOutput output;
   public int depth = 0;
   /** The run being written and the font slot RtfRunWriter chooses for it. */
   public RunState state;
   public int fontSlot;
}
