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
      int i1 = this.size;
      int i2 = this.offset;
      // a zero offset falls back to the default
      int i = i1 + (i2 == 0 ? PageDefaults.defaultOffset : i2);
      return i;
      }

   public Extent(int i, int j)
      {
      this.size = j;
      this.offset = i;
      }
   }
