/*
 * Holds an ordered list of text runs. getPlainText joins their texts in order, copy builds an
 * independent list, and iteration, count and first all delegate to the underlying ArrayList.
 */
package app.document;

import app.render.MathUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class TextRunList implements Iterable<app.document.TextRun> {
   public ArrayList<app.document.TextRun> runs;

   /**
    * Gets the plain text.
    * @return The plain text.
    */
   public final String getPlainText() {
      StringBuilder sb = new StringBuilder();
      for (app.document.TextRun run : runs) {
         // Runs with null text add nothing to the result.
         if (run.text != null) {
            sb.append(run.text);
         }
      }

      return sb.toString();
   }

   public final app.document.TextRunList copy() {
      app.document.TextRunList textRunList = new app.document.TextRunList();
      for (app.document.TextRun source : runs) {
    	  TextRun run = new TextRun();
         run.text = source.text;
         // The format is deep-cloned so that edits to the copy never reach the source; the text
         // strings are shared.
         run.format = (DocProperties) source.format.deepClone();
         MathUtil.addItem(textRunList.runs, run);
      }

      return textRunList;
   }

   public final app.document.TextRun first() {
      // Throws IndexOutOfBoundsException when the list is empty.
      return runs.get(0);
   }

   /**
    * Gets the number of runs.
    * @return The number of runs.
    */
   public final int getCount() {
      return runs.size();
   }

   @Override
   public final Iterator<app.document.TextRun> iterator() {
      return runs.iterator();
   }

   public TextRunList() {
      runs = new ArrayList<>();
   }
}
