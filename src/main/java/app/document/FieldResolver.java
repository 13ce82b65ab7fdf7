/*
 * Resolves a named bookmark into a value. A missing entry gives an undefined-bookmark error value.
 * Otherwise the entry's text is parsed as a spec, and when that yields nothing the result is a
 * text value, or a zero number when the source kind is 34.
 */
package app.document;

public final class FieldResolver implements ValueFactory {
  
   public ParseContext context;
   public String name;


   @Override
   public final BoolValue create(ValueSource spec) {
      if(FileOpener.findEntry(this.context.source, this.name) == null) {
         return ErrorValue.undefinedBookmark(this.name);
      } else {
         String text = FileOpener.findEntry(this.context.source, this.name).getText(true);
         ComparableValue value;
         if((value = ImageDecoder.resolveSpec(this.context, text)) != null) {
            return value;
         } else {
            return this.context.source.getKind() != 34?new NamedFont2(text):new ComparableValue(0.0D);
         }
      }
   }

   
   public FieldResolver(ParseContext context, String name) {
      this.context = context;
      this.name = name;
   }
   
}
