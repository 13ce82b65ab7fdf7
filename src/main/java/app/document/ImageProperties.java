package app.document;

import app.render.Color2;

/**
 * A fill's settings: type, data, colours, scale, gradient stops and visibility; attached to the sink it fills.
 */
public interface ImageProperties {
  int getType();
  int getDepth();
  boolean isVisible();
  
  byte[] getData();
  void setData(byte[] data);
  
  Shading createShading(TargetInfo rect);

  void setScale(double scale);
  double getScale();
  
  void setVisible(boolean visible);

  void attach(PictureSink sink);
  
  StyleKey[] getStyleKeys();

  void setLayer(int type);

  Color2 getLineColor();
  void setColor(Color2 c2);
  Color2 getFillColor();

  double getRotation();
  double getSecondaryScale();
  double getOpacity();
  double getRadius();
  
  boolean isLocked();

}
