package app.document;

import java.util.ArrayList;

public abstract class LayoutItem extends FunctionBase {
   public DataPoint node;
   public GridState options;
   public DataModelQuery context;
   public NodeResolver resolver;

   public LayoutItem(DataModelQuery context, DataPoint node, GridState options) {
      this.node = node;
      this.options = options;
      this.context = context;
      this.resolver = new NodeResolver(context);
   }

   /**
    * Resolves again on every call, using options and node as they stand at that moment.
    */
   public final ArrayList<DataPoint> resolveNodes() {
      return this.resolver.resolve(this.options, this.node);
   }

   /** The next item in the same box, or null (the fitted lines of a text frame are chained so). */
   public LayoutItem next;

   /** An item laid out from no data point (the lines of a text fit): no node, options or resolver. */
   protected LayoutItem() {
   }

   /** The item after this one in its box or story, or null. */
   public LayoutItem following() {
      return this.next;
   }
}
