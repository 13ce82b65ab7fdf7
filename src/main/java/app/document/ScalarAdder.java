package app.document;

import app.render.ScalarValue;

public final class ScalarAdder extends NodeAggregate {
   @Override
   public final ScalarValue add(ScalarValue left, double right) {
      // Returns a new value; left is left unchanged.
      return new ScalarValue(left.value + right);
   }
}
