/*
 * Adds a label and child pairs to shape properties; labelFor returns that label whatever host is
 * given.
 */
package app.document;

import java.util.ArrayList;

public abstract class NamedContainer extends ShapeProps {
   public String label3;
   public ArrayList<NameValuePair2> children;


   public String labelFor(ChartHost2 host) {
      return this.label3;
   }
}
