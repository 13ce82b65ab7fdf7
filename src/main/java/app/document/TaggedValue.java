/*
 * Pairs an RtfText value with a boolean flag set at construction.
 */
package app.document;

public final class TaggedValue {

   public boolean flag;
   public RtfText value;

   public TaggedValue(final RtfText v, final boolean p) {
      value = v;
      flag = p;
   }
}
