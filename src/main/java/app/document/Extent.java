package app.document;

public final class Extent
   {
   public int offset;
   public int size;

   /**
    * For example, offset 10 and size 5 give 15.
    */
   public final int getEnd()
      {
      // a zero offset is used as given
      return this.size + this.offset;
      }

   public Extent(int offset, int size)
      {
      this.size = size;
      this.offset = offset;
      }
   

   /** For a width range (LineWalker's segments, LayoutMeasurer's lines): the least, natural and most width. */
   public int minimum;
   public int natural;
   public int maximum;

   public Extent(int minimum, int natural, int maximum)
      {
      this.minimum = minimum;
      this.natural = natural;
      this.maximum = maximum;
      }
}
