/*
 * Adds the right value to the left result's value and returns a new NumericResult.
 */
package app.document;

import app.render.NumericResult;

public final class ScalarAdder extends NodeAggregate {
   @Override
   public final NumericResult accumulate(NumericResult left, double right) {
      return new NumericResult(left.value + right);
   }
}
