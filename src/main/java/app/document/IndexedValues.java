/*
 * Read access to values by integer key, with inheritance.
 */
package app.document;

public interface IndexedValues {
   Object fetchInheritedAttr(int key);
}
