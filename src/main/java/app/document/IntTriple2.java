/*
 * Mutable holder for three public int values, with no behaviour.
 */
package app.document;

public final class IntTriple2 {
   public int first;
   public int second;
   public int third;
}
