/*
 * Runs a subclass's process callback over consecutive cursor positions that share a key. attach
 * must run first to bind the draw target and a cursor taken from a range map.
 */
package app.document;

import app.render.RangeCursor;

public abstract class CursorProcessor
{
  public DrawContext target;
  public RangeCursor cursor;
  
  public final void advance(int key)
  {
    while (cursor.key == key)
    {
      process(target, cursor.index);
      if (cursor.source.size() <= cursor.index + 1) {
        break;
      }
      cursor.key = cursor.source.get(++cursor.index);
    }
  }
  
  public abstract void process(DrawContext context, int index);
  
  public final void attach(DrawContext target, RangeMap ranges, int cursorIndex)
  {
    this.target = target;
    cursor = ranges.cursorAt(cursorIndex);
  }
}
