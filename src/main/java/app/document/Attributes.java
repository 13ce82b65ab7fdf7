/*
 * Mutable metadata record; the constructor starts name, label and description as empty strings and
 * data as an empty array, while tag and alias start null. copy is a shallow clone, so the original
 * and the copy share the same data array.
 */
package app.document;

import app.render.EmptyBytes;
import app.render.MathUtil;

public class Attributes implements Cloneable
{
   public boolean enabled;
   public String tag;
   public String name;
   public String label;
   public String description;
   public byte[] data;
   public String alias;

   public Attributes()
   {
       name = "";
       label = "";
       description = "";
       data = EmptyBytes.EMPTY;
   }
   
   public Attributes copy()
   {
     Object clone;
     try
     {
       clone = clone();
     }
     catch (CloneNotSupportedException e)
     {
       throw new IllegalStateException(e);
     }
     return (Attributes) clone;
   }

   public void setName(String name)
   {
      // Rejects null with a NullPointerException whose message is "name".
      java.util.Objects.requireNonNull(name, "name");
      this.name = name;
   }
}
