/*
 * Settings record of five integers and two run lists that is never reported as default. deepCopy
 * clones the object and then copies both lists, so the copy's lists are independent of the
 * original's. hashCode folds every field and every run, in order, by multiplying by 397 and xoring
 * in the next value.
 */
package app.document;

import java.util.Iterator;

public class Settings3 implements Copyable, Cloneable
{
   public int first;
   public int second;
   public int third;
   public int fourth;
   public int fifth;

   public TextRunList firstRuns = new TextRunList();
   public TextRunList secondRuns = new TextRunList();

   @Override
   public boolean isDefault()
   {
     return false;
   }

   @Override
   public Copyable deepCopy()
   {
     Object v;
     try
     {
       v = clone();
     }
     catch (CloneNotSupportedException e)
     {
       throw new IllegalStateException(e);
     }

     Settings3 copy = (Settings3) v;
     // A plain clone would share both lists with the original, so each is replaced by its own
     // copy.
     copy.firstRuns = this.firstRuns.copy();
     copy.secondRuns = this.secondRuns.copy();
     return copy;
   }

   @Override
   public int hashCode()
   {
     // Multiplication binds tighter than xor; example: first = 1 and second = 2 give 1 * 397 ^ 2 =
     // 399. Reordering fields or runs changes the result.
     int hash = first;
     hash = hash * 397 ^ second;
     hash = hash * 397 ^ third;
     hash = hash * 397 ^ fourth;
     hash = hash * 397 ^ fifth;

     Iterator<TextRun> firstIterator = firstRuns.iterator();
     while (firstIterator.hasNext())
     {
       hash = hash * 397 ^ firstIterator.next().hashCode();
     }
     Iterator<TextRun> secondIterator = secondRuns.iterator();
     while (secondIterator.hasNext())
     {
       hash = hash * 397 ^ secondIterator.next().hashCode();
     }

     return hash;
   }
}
