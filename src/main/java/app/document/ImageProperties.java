package app.document;

import app.render.Color2;

/**
 * Picture settings for rendering: data, type, colour adjustments, scale and visibility.
 */
public interface ImageProperties {
  int getType();
  int getIndex();
  boolean isVisible();
  
  byte[] getData();
  void setData(byte[] data);
  
  Shading createShading(TargetInfo rect);

  void setScale(double scale);
  double getScale();
  
  void setVisible(boolean visible);

  void setSink(PictureSink sink);
  
  StyleKey[] getStyleKeys();

  void setType(int type);

  Color2 getColor();
  void setColor(Color2 c2);
  Color2 getBackColor();

  double getContrast();
  double getBrightness();
  double getOpacity();
  double getOffset();
  
  boolean isLocked();

}
