package app.document;

import app.render.MathUtils;
import app.render.NumberToString;

/**
 * Effect holding two values, each in the range [0, 1].
 */
public final class UnitIntervalPair extends Effect {
   public double start;
   public double end;

   @Override
   public final boolean equals(Object other) {
      // The cast relies on super.equals rejecting objects of other classes; otherwise it throws
      // ClassCastException.
      if (super.equals(other)) {
         UnitIntervalPair that = (UnitIntervalPair) other;
         return MathUtils.isEqual(that.start, this.start)
            && MathUtils.isEqual(that.end, this.end);
      }
      return false;
   }

   @Override
   public final int hashCode() {
      // XOR makes the hash the same when start and end are swapped; equals still tells those two
      // apart.
      return this.getKind()
         ^ NumberToString.hashOf(this.start)
         ^ NumberToString.hashOf(this.end);
   }

   @Override
   public final int getKind() {
      // This fixed code is also mixed into hashCode.
      return 15;
   }

   /**
    * Sets the first value (0.0 to 1.0).
    * @throws IllegalArgumentException if value is outside [0, 1]
    */
   public final void setStart(double value) {
      // Both bounds are inclusive, so 0.0 and 1.0 are accepted. The field is left unchanged when
      // the value is rejected.
      if (value < 0.0 || value > 1.0) {
         throw new IllegalArgumentException(
            "Specified argument was out of the range of valid values.\r\nParameter name: value");
      }
      this.start = value;
   }

   /**
    * Sets the second value (0.0 to 1.0).
    * @throws IllegalArgumentException if value is outside [0, 1]
    */
   public final void setEnd(double value) {
      if (value < 0.0 || value > 1.0) {
         throw new IllegalArgumentException(
            "Specified argument was out of the range of valid values.\r\nParameter name: value");
      }
      this.end = value;
   }
}
