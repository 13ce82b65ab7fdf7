package app.document;

/**
 * Each call returns a new, independent NodeFactory.
 */
public final class NodeFactory extends TableCellGroup {
   @Override
   public final LayoutNode3 createInstance() {
      return new NodeFactory();
   }

   /** The conversion state LayoutBuilder reads and sets through this factory. */
   public ConversionContext context = new ConversionContext();
}
