/*
 * Supplies the range spec by converting the layout's child at index 1 through ShapeConverter2.
 */
package app.document;

public class FontProvider extends FieldState {
   @Override
   public final Event getRangeSpec() {
      return ShapeConverter2.convert(this.getLayout().getChild(1));
   }
}
