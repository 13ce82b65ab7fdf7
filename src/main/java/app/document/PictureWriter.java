/*
 * Writes one picture as an RTF \pict group. A constructor gathers the image bytes, format code,
 * pixel size, pixel crop and border, either from an auto-sized shape or from raw bytes.
 * writePicture then emits optional shape properties, converts some formats, and writes borders,
 * format keyword, size, scale, crop, tag, digest and hex data through the other methods, all to
 * the same writer's output.
 */
package app.document;

import app.render.BitmapImage;
import app.render.ByteSink;
import app.render.ByteUtil;
import app.render.GraphicsUtils;
import app.render.ImageDigest;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.PageBox;

public final class PictureWriter {
  public RtfWriter writer;
  public RenderContext shape;
  public boolean isShape;
  
  public byte[] imageData;
  
  public PageBox imageInfo;
  public int imageType;
  
  /**
   * Target size: twips from the shape's bounds, or the image's own pixel size when built from
   * bytes alone.
   */
  public int naturalWidth;
  public int naturalHeight;

  public int cropLeft;
  public int cropRight;
  public int cropTop;
  public int cropBottom;
  public PathData border;
  
  public PictureWriter(RtfWriter writer, RenderContext shape) {
    this.writer = writer;
    this.shape = shape;
    
    // if this is, in fact, a picture, then 
    ShapeNode pictureData;
    pictureData = ShapeNode.class.isInstance(shape) ? (ShapeNode) shape : null;
    // Only an auto-sized ShapeNode supplies bytes, crop and border; otherwise imageData stays null
    // and writePicture takes a placeholder branch.
    if ((pictureData != null) && (pictureData.hasAutoSize() == true)) {
      TextDetails buffer = pictureData.getTextDetails();
      imageData = buffer.getImageBytes();
      imageType = ByteUtil.detectFormat(imageData);
      imageInfo = ByteUtil.readInfo(imageData);
      
      // crop, if any for pictures, is scaled by size of original image
      border = buffer.getBorder();
      // Crop fractions become pixels: a left crop of 0.1 on an 800-pixel-wide image gives 80.
      cropLeft = MathUtils.round(
          imageInfo. getWidthPx() * buffer.getCrop().left);
      cropRight = MathUtils.round(
          imageInfo. getWidthPx() * buffer.getCrop().right);
      cropTop = MathUtils.round(
          imageInfo. getHeightPx() * buffer.getCrop().top);
      cropBottom = MathUtils.round(
          imageInfo. getHeightPx() * buffer.getCrop().bottom);
    }
    
    long bounds;
    // The size is packed in a long: the low 32 bits are the width's float bits, and MathUtil
    // unpacks the height from the high part.
    bounds = shape.getAbsoluteBounds().getSize();
    naturalWidth = GraphicsUtils.toTwips(Float.intBitsToFloat((int)bounds));
    naturalHeight = GraphicsUtils.toTwips(MathUtil.unpackHigh(bounds));
  }
  
  public PictureWriter(RtfWriter writer, byte[] imageData) {
    this.writer = writer;
    this.imageData = imageData;
    imageType = ByteUtil.detectFormat(imageData);
    imageInfo = ByteUtil.readInfo(this.imageData);
    // Natural size equals pixel size here, so computeDimensions gives 100 per axis for an image
    // that reports its size.
    naturalWidth = imageInfo.getWidthPx();
    naturalHeight = imageInfo.getHeightPx();
  }
  
  /**
   * Writes \picw and \pich in hundredths of a millimetre by dividing twips by 56.69 per
   * millimetre, so 1440 becomes 2540; goal size and scale percentages go out unchanged.
   */
  public final void writeScale(int outWidth, int outHeight, int xScale, int yScale) {
    RtfOutput builder;
    builder = writer.output;
    // twips to hundredths of a millimetre
    builder.writeKeywordValue("\\picw", MathUtils.round(
      outWidth / 56.69291338582678 * 100.0));
    builder.writeKeywordValue("\\pich", MathUtils.round(
      outHeight / 56.69291338582678 * 100.0));
    builder.writeKeywordValue("\\picwgoal", outWidth);
    builder.writeKeywordValue("\\pichgoal", outHeight);
    builder.writeKeywordValue("\\picscalex", xScale);
    builder.writeKeywordValue("\\picscaley", yScale);
  }
  
  /**
   * All output sits in one \pict group; the isShape parameter enables the \*\picprop subgroup,
   * while the isShape field picks which content fills it.
   */
  public final void writePicture(boolean isShape, boolean convertBitmaps, int tag) {
    RtfOutput builder;
    ByteSink pictureWriter;
    
    builder = writer.output;
    
    builder.openGroup();
    builder.writeKeyword("\\pict");
    
    if ((isShape == true) && (shape != null)) {
      builder.openGroup();
      builder.writeKeyword("\\*\\picprop");
      ShapePropertyWriter propWriter = new ShapePropertyWriter(this.writer);
      
      if (this.isShape == true) {
        /*
         * SHAPE CONTENT
         */
        RenderContext shp = this.shape;
        propWriter.writer.output.writeKeyword("\\defshp");
        propWriter.writer.output.writeKeywordValue("\\shplid", shp.getShapeId());
        propWriter.writeShapeType(75);
        propWriter.writeProperty("fFlipH", "0");
        propWriter.writeProperty("fFlipV", "0");
        propWriter.writeProperty("fLockRotation", "1");
        propWriter.writeProperty("fLockPosition", "1");
        propWriter.writeProperty("fLayoutInCell", "1");
        propWriter.writeProperty("fPseudoInline", "1");
      } else {
        /*
         * PICTURE CONTENT
         */
        propWriter.writeShape(this.shape, false);
      }
      
      builder.closeGroup();
    }
    
    // Formats 5, 6, 8 and 9 are re-encoded as format 7, which the next step turns into type 3
    // data; the loader is disposed even if saving throws.
    if ((convertBitmaps == true) && (
        (imageType == 5) ||
        (imageType == 6) ||
        (imageType == 8) ||
        (imageType == 9))) {
      // re-encode these formats as type 7
      BitmapImage bitmapLoader;
      bitmapLoader = new BitmapImage(this.imageData);
      try {
        pictureWriter = new ByteSink(0);
        bitmapLoader.save(pictureWriter, 7);
        this.imageData = pictureWriter.toByteArray();
        
        imageType = 7;
      } finally {
        bitmapLoader.dispose();
      }
    }

    if (imageType == 7) {
      this.imageData = ByteUtil.convertToWmf(this.imageData);
      imageType = 3;
    }
    
    // Border sides 1, 2, 3 and 0 are written as left, right, top and bottom.
    if (border != null) {
      writeBorder(1, "\\brdrl");
      writeBorder(2, "\\brdrr");
      writeBorder(3, "\\brdrt");
      writeBorder(0, "\\brdrb");
    }
    
    if (shape != null && shape.isPictureFlipped()) {
      builder.writeKeyword("\\defshp");
    }
    
    if (imageData != null) {
      writeBlipType(imageType);
      
      int width;
      int height;
      
      // fall back to the natural size where the image reports none
      width = (imageInfo.getWidthPx() > 0) ?
          imageInfo.getWidthPx() : naturalWidth;
      height = (imageInfo.getHeightPx() > 0) ?
          imageInfo.getHeightPx() : naturalHeight;
      long sizes;
      
      // determine how to handle the data
      sizes = computeDimensions(width, height);
      boolean scaling;
      scaling = (imageType == 2);
      // Scaling is used for type 2 or when either percentage leaves the range 10 to 6553
      // (Short.MAX_VALUE / 5). Example: natural 2880 by 1440 twips over 200 by 100 pixels gives
      // 1440 on each axis, in range, so goal 200 by 100 with scale 1440 is written.
      scaling = (scaling == true)
          || !(((int) sizes <= Short.MAX_VALUE / 5) && 
                   ((int) (sizes >>> 32) <= Short.MAX_VALUE / 5) &&
                   ((int) sizes >= 10) &&
                   ((int) (sizes >>> 32) >= 10));
      if (scaling == true) {
        double targetRatioX;
        double targetRatioY;
        
        // This branch moves the ratio into the goal size instead: a type 2 image 1000 pixels wide
        // with natural width 2000 gets ratio 2, goal 2000, scale 100 and a doubled crop.
        targetRatioX = ((double) naturalWidth) /
            (width - cropLeft - cropRight);
        targetRatioY = ((double) naturalHeight) /
            (height - cropTop - cropBottom);
        
        writeScale(
            MathUtils.round(width * targetRatioX),
              MathUtils.round(height * targetRatioY),
              100, 100);
        writeCrop(targetRatioX, targetRatioY);
      } else {
        // halve the size until it is in range
        while (width > 31680) width /= 2;
        while (height > 31680) height /= 2;
        // Percentages are recomputed after halving, so a width of 70000 halved twice to 17500 gets
        // about four times the scale.
        sizes = computeDimensions(width, height);
        
        writeScale(width, height, (int) sizes, (int) (sizes >>> 32));
        
        writeCrop(1.0, 1.0);
      }
      
      // digest of the image data
      byte[] uid;
      // When tag is 0xFF the first four digest bytes form \bliptag big-endian, so bytes 12 34 56
      // 78 give 0x12345678; any other tag is written as given.
      uid = new ImageDigest(this.imageData).compute();
      builder.writeKeywordValue("\\bliptag", (tag == 0xFF) ?
          ((uid[0] & 0xFF) << 24) |
          ((uid[1] & 0xFF) << 16) |
          ((uid[2] & 0xFF) << 8)  |
          (uid[3] & 0xFF) :
          tag);
      if (imageType == 3) {
        builder.writeKeywordValue("\\blipupi", (int) this.imageInfo.xDpi);
      }
      builder.openGroup();
      builder.writeKeyword("\\*\\blipuid");
      builder.hexBytes(uid);
      builder.closeGroup();
      builder.writeHex(ByteUtil.encodeBlip(this.imageData));
    }
    else if ((naturalWidth > 0) && (naturalHeight > 0)) {
      // no image data specified, but dimensions worth substitute pixel output
      writeBlipType(3);
      // Without bytes, a positive natural size yields a type 3 placeholder of that size; with
      // neither, only the \jpegblip keyword is written.
      builder.writeKeywordValue("\\picwgoal", naturalWidth);
      builder.writeKeywordValue("\\pichgoal", naturalHeight);
      builder.writeHex(ByteUtil.createPlaceholder(naturalWidth, naturalHeight));
    } else {
      // no image data, no dimension data -> substitute no data
      writeBlipType(5);
    }
    
    builder.closeGroup();
  }

  public final void writeCrop(double x, double y)
  {
    RtfOutput b;

    b = writer.output;
    b.writeKeywordValue("\\piccropl", MathUtils.round(cropLeft * x));
    b.writeKeywordValue("\\piccropr", MathUtils.round(x * cropRight));
    b.writeKeywordValue("\\piccropt", MathUtils.round(cropTop * y));
    b.writeKeywordValue("\\piccropb", MathUtils.round(y * cropBottom));
  }
  
  /**
   * Writes a side only when its border is set; border must be non-null, which writePicture checks
   * before calling.
   */
  public final void writeBorder(int side, String tag) {
    Border b;
    b = border.get(side);
    if (b.isSet() == true) {
      writer.output.writeKeyword(tag);
      XmlUtil.writeBorder(writer, b);
    }
  }
  
  /**
   * Ids 2 to 6 each give one format keyword; any other id writes nothing.
   */
  public final void writeBlipType(int id) {
    RtfOutput builder;
    builder = writer.output;
    switch (id) {
      case 4:
        builder.writeKeyword("\\macpict");
        break;
        
      case 3:
        builder.writeKeyword("\\wmetafile8");
        break;
        
      case 2:
        builder.writeKeyword("\\emfblip");
        break;
        
      case 5:
        builder.writeKeyword("\\jpegblip");
        break;
        
      case 6:
        builder.writeKeyword("\\pngblip");
        break;
    }
    
  }
  
  /**
   * Divides natural size by cropped pixel size and multiplies by 100 on each axis, then packs
   * both; writePicture reads width from the low 32 bits and height from the high 32.
   */
  public final long computeDimensions(double width, double height) {
    return MathUtil.pack(
        MathUtils.round(naturalWidth / (width - cropLeft - cropRight) * 100.0),
        MathUtils.round(naturalHeight / (height - cropTop - cropBottom) * 100.0));
  }
}
