package app.document;

import app.render.StringUtil;

public final class NamedOperator extends Operator {

   public String name;
   public ValueNode parent;

   /**
    * The name and parent are stored as passed.
    */
   public NamedOperator(String name, ValueNode parent) {
      super(1);
      StringUtil.isNotEmpty(name);
      this.name = name;
      this.parent = parent;
   }

}
