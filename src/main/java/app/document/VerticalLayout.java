package app.document;

import app.render.Bounds;
import app.render.MathUtil;

/**
 * A centred line of a snake layout that runs the other way (right to left): the line AlignedLayout
 * continues with when rows reverse direction (contDir revDir). Like AlignedLayout it keeps the line
 * centred on zero.
 */
public final class VerticalLayout extends Snake
{
   public VerticalLayout(long value)
   {
      super(value);
   }

    /**
     * The item goes before the current offset, which then moves back by its advance. Example:
     * bounds x -10 width 20, offset -10, and a visible item 6 wide give left -16 and right 10.
     * That is width 26, centre -3, and new x -13.
     */
    @Override
    public final void add(SnakePoint item)
    {
      Bounds grown = measure(item);
      float floatLeft = this.bounds.x;
      float floatRight = this.bounds.x + this.bounds.width;
      if (item.isVisible())
      {
         floatLeft = Math.min(floatLeft, this.offset - item.getWidth());
         floatRight = Math.max(floatRight, this.offset);
      }
      float centeredPos = (floatLeft + floatRight) / 2.0F;

      item.position = MathUtil.packPoint(this.offset - item.getWidth(), this.bounds.y);
      points.add(item);

      this.offset -= item.getAdvance();
      // Re-center the line around the origin
      this.shiftBy(-centeredPos);

      this.bounds = grown;
    }

    /**
     * Same extent arithmetic as add, but nothing changes.
     */
    @Override
    public final Bounds measure(SnakePoint item)
    {
      float newHeight = Math.max(bounds.height, item.getHeight());
      float floatLeft = bounds.x;
      float floatRight = bounds.x + bounds.width;
      if (item.isVisible())
      {
         floatLeft = Math.min(floatLeft, this.offset - item.getWidth());
         floatRight = Math.max(floatRight, this.offset);
      }
      float width = floatRight - floatLeft;
      return new Bounds(-width / 2.0F, bounds.y, width, newHeight);
    }

    /**
     * The next line starts below this one, separated by gap. When rows reverse it runs left to
     * right again; otherwise it keeps this direction.
     */
    @Override
    public final Snake createNext(boolean reverse, float gap)
    {
      float y = bounds.y + bounds.height + gap;
      if (reverse)
      {
         return new AlignedLayout(MathUtil.packPoint(0.0F, y));
      }
      else
      {
         return new VerticalLayout(MathUtil.packPoint(0.0F, y));
      }
    }
}
