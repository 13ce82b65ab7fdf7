/*
 * Callback that receives one SizeHolder per accept call.
 */
package app.document;

public interface NodeVisitor2 {
   void accept(SizeHolder holder);
}
