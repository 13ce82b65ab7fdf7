/*
 * Works out this field's range by collecting the document drawing's source text, against the
 * slide, into a CommandTextSink; returns null when there is no drawing.
 */
package app.document;

public class ReferenceCommand extends FieldState {

   @Override
   public final Event getRangeSpec() {
      Drawing d = this.state.document.getDrawing();
      if (d == null) {
         return null;
      }
      Document2 slideLike = this.state.document.getSlide();
      CommandTextSink sink = new CommandTextSink(this);
      return TextFlow.collectText(
         d.getSourceText(),
         slideLike,
         sink,
         false
      );
   }
}
