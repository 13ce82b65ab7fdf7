/*
 * Receives shape formatting events. Each format event is passed the ShapeFormatting concerned;
 * clear, reset and refresh take no argument, and propertyChanged also carries a property name and
 * an integer value.
 */
package app.document;

public abstract interface Listener
{
  public abstract void formatStarted(ShapeFormatting formatting);

  public abstract void formatToggled(ShapeFormatting formatting, boolean flag);

  public abstract void formatEnded(ShapeFormatting formatting);

  public abstract void formatAdded(ShapeFormatting formatting);

  public abstract void propertyChanged(ShapeFormatting formatting, String name, int value);

  public abstract void clear();

  public abstract void formatSelected(ShapeFormatting formatting);

  public abstract void formatRemoved(ShapeFormatting formatting);

  public abstract void reset();

  public abstract void refresh();
}
