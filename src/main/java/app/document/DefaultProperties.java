/*
 * Fills a property set with starting values for its numbered slots, mostly zero, false, null,
 * empty SizeValue objects and new Shape objects, and keeps one shared instance in DEFAULT.
 */
package app.document;

public final class DefaultProperties extends PropertyBase {
   public static DefaultProperties DEFAULT = new DefaultProperties();


   /**
    * Each constructed instance gets its own SizeValue and Shape objects rather than sharing those
    * of DEFAULT.
    */
   public DefaultProperties() {
      this.set(0, 0);
      this.set(1, false);
      this.set(2, 0.0D);
      this.set(3, "");
      this.set(4, 0);
      this.set(5, false);
      this.set(6, false);
      this.set(7, false);
      this.set(8, new SizeValue());
      this.set(9, false);
      this.set(10, 0);
      this.set(11, false);
      this.set(12, false);
      this.set(13, true);
      this.set(14, Integer.MIN_VALUE);
      this.set(15, new SizeValue());
      this.set(16, 0);
      this.set(17, new SizeValue(1800));
      this.set(18, 0);
      this.set(19, null);
      this.set(20, new Shape());
      this.set(21, null);
      this.set(22, null);
      this.set(23, null);
      this.set(24, null);
      this.set(25, null);
      this.set(26, null);
      this.set(27, null);
      this.set(29, null);
      this.set(30, false);
      this.set(31, new Shape());
      this.set(32, false);
      this.set(33, false);
      this.set(34, null);
   }
}
