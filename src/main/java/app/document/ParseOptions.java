/*
 * Holds five character-format flags. copy returns a field-by-field clone; the class is Cloneable,
 * so the catch cannot be reached.
 */
package app.document;

public final class ParseOptions implements Cloneable {
   public boolean bold;
   public boolean italic;
   public boolean underline;
   public boolean strike;
   public boolean hidden;

   public final ParseOptions copy() {
      try {
         return (ParseOptions)this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }
}
