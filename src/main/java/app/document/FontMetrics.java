/*
 * Declares a font measuring contract: the font list and vertical metrics, widths and offsets for a
 * ChartSeries, lengths and offsets computed from coordinates, and glyphs as Matrix2 by offset or
 * range. Implementations also hold position and bounds set through setBounds, and cache state
 * driven by markDirty, clearCache, reset and flush.
 */
package app.document;

import app.render.Bounds;
import app.render.Matrix2;

public interface FontMetrics 
{
  Measure[] getFonts();
  Bounds getFontName();

  long[] getWidths( ChartSeries order );

  float measure(int start, int end, int flags);
  long computeLength(double width, double height, boolean align);

  int[] getOffsets(ChartSeries order);
  long computeOffset(double xTarget, double yTarget);
  
  float getAscent();
  float getDescent();
  float getLeading();
  float getSpacing();
  
  float getWidth();
  long getMaxWidth();
  float getHeight();
  float getBaseline();
  float getUnderline();

  TrendModel getStyle();
  
  float getX();
  void setBounds(float x, float width, float z, float height);
  float getScale();
  float getZ();

  void markDirty();
  void clearCache();

  int getPosition();
  Bounds getFontKey();

  void reset();
  boolean isSupported(Bounds rect);

  void flush();

  int getCount2();
  Matrix2 getGlyph(int offset);
  Matrix2 getGlyphRun(int start, int end);
}
