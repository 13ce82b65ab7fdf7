/*
 * Holds a name and its parent MediaList, passing 1 to the CodeHolder constructor.
 */
package app.document;

import app.render.StringUtil;

public final class NamedOperator extends CodeHolder {

   public String name;
   public MediaList parent;

   public NamedOperator(String name, MediaList parent) {
      super(1);
      StringUtil.isNotEmpty(name);
      this.name = name;
      this.parent = parent;
   }

}
