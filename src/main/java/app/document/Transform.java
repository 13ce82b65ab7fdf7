/*
 * Holds three formula parts; deepCopy clones the object, then replaces each non-null part with the
 * result of its copy().
 */
package app.document;

 public final class Transform implements Cloneable
 {
 public FormulaPart first;
 public FormulaPart second;
 public FormulaPart third;
  
 // Returns a copy whose parts are copied as well.
 public final Transform deepCopy()
 {
  Transform node;
  
  try
  {
   node = (Transform) clone();
  }
  catch (CloneNotSupportedException exception)
  {
   // A clone failure surfaces as an unchecked exception.
   throw new IllegalStateException(exception);
  }
  if (first  != null) node.first  =  first.copy();      
  if (second != null) node.second = second.copy();
  if (third  != null) node.third  =  this.third.copy();

  return node;
 }
}
