/*
 * Factory that chooses a connection implementation: a shape whose label is not "conn" gets a
 * GenericConnection, while a "conn" shape gets a LinkedConnection when the arrow options are
 * enabled and a NoOpHandler4 otherwise.
 */
package app.document;

public abstract class Connection
{
    public static Connection create(ArrowOptions info, ImageData shape)
    {
        // Calling equals on the literal means a null label goes to GenericConnection rather than
        // throwing.
        if (!"conn".equals(shape.label))
           return new GenericConnection(shape);
        
        if (info.isEnabled())
          return new LinkedConnection(info);
        else
          return new NoOpHandler4();
    }
    
    public abstract boolean isOpen();
    public abstract void handle(ChartHost handler);
}
