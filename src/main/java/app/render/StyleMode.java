/*
 * Style modes identified by an int kind, with shared instances for superscript (kind 2) and
 * subscript (kind 3), plus optional label and descriptor fields.
 */
package app.render;

public final class StyleMode {
   public static final StyleMode SUPERSCRIPT;
   public static final StyleMode SUBSCRIPT;
   public String label = null;
   public Descriptor info = null;
   public final int kind;

   public StyleMode(int kind) {
      this.kind = kind;
   }

   /**
    * True only for kinds 1 and 4, so neither shared instance counts as a block kind.
    */
   public final boolean isBlockKind() {
      return this.kind == 1 || this.kind == 4;
   }

   static {
      SUPERSCRIPT = new StyleMode(2);
      SUBSCRIPT = new StyleMode(3);
   }

   public static final class Descriptor {
      public final String name;
      public final boolean flag;
      public final FontDescriptor spec;

      public Descriptor(String name, FontDescriptor spec, boolean flag) {
         this.name = name;
         this.flag = flag;
         this.spec = spec;
      }
   }
}
