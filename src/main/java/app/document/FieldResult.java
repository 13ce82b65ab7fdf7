/*
 * Evaluates the field's condition over its layout text and returns either an error result carrying
 * the message or a hyperlink block holding the value.
 */
package app.document;

public class FieldResult extends FieldState
{
   @Override
   public final LoadResult createPart() {
      BoolValue bResult = ConditionEvaluator.evaluate(this, new FormulaTextWrapper(this.getLayout()));
      return bResult.isError() ? new ErrorResult(this, bResult.getMessage()) : new HyperlinkBlock(this, bResult);
   }
}
