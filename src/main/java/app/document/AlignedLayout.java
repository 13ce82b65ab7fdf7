/*
 * Lays out a line of points so that it stays horizontally centred on x = 0. add places each item
 * at the running offset, widens the horizontal extent to cover visible items, advances the offset
 * and then shifts the whole line so the extent's midpoint sits at the origin. measure computes the
 * same bounds without changing any state, so a caller can test whether an item fits before adding
 * it. createNext starts a new line below the current bounds.
 */
package app.document;

import app.render.Bounds;
import app.render.MathUtil;

public final class AlignedLayout extends Snake
{
   public AlignedLayout(long value)
   {
      super(value);
   }
   
    @Override
    public final void add(SnakePoint item)
    {
      float newHeight = Math.max(this.bounds.height, item.getHeight());
      float floatLeft = this.bounds.x;
      float floatRight = this.bounds.right();
      if (item.isVisible())
      {
         // Invisible items still consume their advance but never widen the extent or change the
         // bounds' left and right edges.
         floatLeft = Math.min(floatLeft, this.offset);
         floatRight = Math.max(floatRight, item.getWidth() + this.offset);
      }

      float width = floatRight - floatLeft;
      // Example: with left 0 and right 10 the centre is 5, so shiftBy(-5) moves the line to span
      // -5 to 5, which matches the bounds built below with x = -width / 2.
      float centeredPos = (floatLeft + floatRight) / 2.0F;
      
      // The item is placed before the offset advances, so its position is the left edge of its own
      // slot.
      item.position = MathUtil.packPoint(this.offset, this.bounds.y);
      points.add(item);
      
      this.offset += item.getAdvance();
      // Re-center the line around the origin
      this.shiftBy(-centeredPos);
      
      this.bounds = new Bounds(-width / 2.0F, this.bounds.y, width, newHeight);
    }
    
    @Override
    public final Bounds measure(SnakePoint item)
    {
      // Mirrors add step for step, so the bounds returned equal those add would produce for the
      // same item.
      float newHeight = Math.max(bounds.height, item.getHeight());
      float floatLeft = bounds.x;
      float floatRight = bounds.right();
      if (item.isVisible())
      {
         floatLeft = Math.min(floatLeft, this.offset);
         floatRight = Math.max(floatRight, item.getWidth() + this.offset);
      }

      float width = floatRight - floatLeft;
      return new Bounds(-width / 2.0F, bounds.y, width, newHeight);
    }
    
    @Override
    public final Snake createNext(boolean vertical, float initialCapacity)
    {
      if (vertical)
      {
         // The next line starts at x = 0 and sits initialCapacity below the current bottom edge,
         // whichever layout kind is chosen.
         return new VerticalLayout(MathUtil.packPoint(0.0F, bounds.bottom() + initialCapacity));
      }
      else
      {
         return new AlignedLayout(MathUtil.packPoint(0.0F, bounds.bottom() + initialCapacity));
      }
    }
}
