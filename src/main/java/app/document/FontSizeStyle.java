/*
 * Reports the CSS font-size property to the event bus as a NamedStream, ignoring the given flags.
 */
package app.document;

public final class FontSizeStyle extends DisplayBase
{
  @Override
  public final void apply(StyleFlags flags, EventBus bus)
  {
    bus.add(new NamedStream("font-size",
      CssKeyword.FONT_SIZE, (byte) 0));
  }
}
