/*
 * Value object carrying a timestamp, integer code and label, handing itself to a visitor's
 * visitTimedLabel callback.
 */
package app.render;

public final class TimedLabel extends Visitable {
   public long timestamp = 0;
   public int code;
   public String label;

   public TimedLabel(long t, int s, String _code) {
      timestamp = t;
      code = s;
      label = _code;
   }

   @Override
   public final void accept(Visitor4 s) {
      s.visitTimedLabel(this);
   }
}
