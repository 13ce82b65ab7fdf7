package app.document;

import app.render.Color2;
import app.render.StringUtils;

/**
 * Collects image properties by integer key in setAttribute, turning each value into the string the
 * output needs, then writes them as one v:imagedata element in writeAttributes. The writer, the
 * element being rendered and the converter come from the constructor. title and alternateText can
 * also be set directly. writeAttributes emits nothing unless image data, alternate text, an emboss
 * color or a recolor target has been set.
 */
public final class ImageAttributes {
   public String title;
   public String officeTitle;
   public String alternateText;
   public String cropTop;
   public String cropBottom;
   public String cropLeft;
   public String cropRight;
   public String chromaKey;
   public String gain;
   public String blackLevel;
   public String gamma;
   public String embossColor;
   public String grayscale;
   public String bilevel;
   public String recolorTarget;
   public Config writer;
   public RenderContext element;
   public SignatureProvider converter;
   public byte[] imageData;

  /**
   * Unknown keys fall to the empty default branch and are ignored. The color keys 263 and 268 call
   * the converter, and the numeric keys go through ValueConverter.
   */
  public final void setAttribute(int key, Object value)
  {
    switch (key) {
        case 256 -> this.cropTop = ValueConverter.formatValue(value);
      case 257 -> this.cropBottom = ValueConverter.formatValue(value);
      case 258 -> this.cropLeft = ValueConverter.formatValue(value);
      case 259 -> this.cropRight = ValueConverter.formatValue(value);
      case 263 -> this.chromaKey = this.converter.describe((Color2) value);
      case 264 -> this.gain = ValueConverter.formatValue(value);
      case 265 -> this.blackLevel = ValueConverter.formatValue(value);
      case 266 -> this.gamma = ValueConverter.formatValue(value);
        case 268 -> this.embossColor = this.converter.describe((Color2) value);
        case 282 -> {
            // The integer is first read as a color, then rebuilt with alpha forced to 255, so the
            // name lookup always sees an opaque color.
            Color2 color = new Color2(((Integer) value).intValue());
            Color2 opaque = new Color2(255, color.getRed(), color.getGreen(), color.getBlue());
            this.recolorTarget = ColorParser2.getName(opaque);
        }
        case 317 -> this.grayscale = ValueConverter.formatFlag(value, false);
        case 318 -> this.bilevel = ValueConverter.formatFlag(value, false);
        // The array reference is stored as given, not copied.
        case 4102 -> this.imageData = (byte[]) value;
      case 4103 -> this.officeTitle = (String) value;
      case 4104 -> this.alternateText = (String) value;
      default -> {
      }
    }
  }

   public final void writeAttributes()
   {
     // Only these four fields decide whether the element is written; crop, gain and the other
     // values alone produce no output.
     if(this.imageData != null || this.alternateText != null || this.embossColor != null || this.recolorTarget != null)
     {
         this.writer.startElement("v:imagedata");
         // The attribute name for the title comes from the converter.
         this.writer.writeAttribute(this.converter.getRelationshipAttribute(), this.title);
         // The link attribute is written only when image data exists and the alternate text
         // differs from the title.
         if(this.imageData != null && !(StringUtils.areEqual(this.alternateText, this.title)))
         {
            this.writer.writeAttribute(this.converter.getLinkAttribute(), this.alternateText);
         }

       String officeTitle = this.officeTitle;
       boolean isShape = (this.element instanceof ShapeNode);
       boolean writeTitle = true;
       // For a shape with no office title, when converter.isTrusted() is false, o:title is left
       // out if the shape type is 75 and its text details are linked.
       if(isShape && officeTitle == null && !this.converter.isTrusted())
       {
         ShapeNode shapeNode = (ShapeNode) this.element;
         TextDetails details = shapeNode.getTextDetails();
         if(details != null && shapeNode.getShapeType() == 75 && details.isLinked())
         {
           writeTitle = false;
         }
       }

       if(writeTitle)
       {
         // The local copy only feeds the test above; the field itself is written.
         this.writer.writeAttribute("o:title", this.officeTitle);
       }

         // The remaining attributes are written in this fixed order before the element is closed.
         this.writer.writeAttribute("croptop", this.cropTop);
         this.writer.writeAttribute("cropbottom", this.cropBottom);
         this.writer.writeAttribute("cropleft", this.cropLeft);
         this.writer.writeAttribute("cropright", this.cropRight);
         this.writer.writeAttribute("chromakey", this.chromaKey);
         this.writer.writeAttribute("gain", this.gain);
         this.writer.writeAttribute("blacklevel", this.blackLevel);
         this.writer.writeAttribute("gamma", this.gamma);
         this.writer.writeAttribute("grayscale", this.grayscale);
         this.writer.writeAttribute("bilevel", this.bilevel);
         this.writer.writeAttribute("embosscolor", this.embossColor);
         this.writer.writeAttribute("recolortarget", this.recolorTarget);
         this.writer.endElement(false);
     }
   }

    /**
     * Every string starts as null, and imageData keeps its default of null.
     */
    public ImageAttributes(RenderContext element, Config writer, SignatureProvider converter) {
        this.title = null;
        this.officeTitle = null;
        this.alternateText = null;
        this.cropTop = null;
        this.cropBottom = null;
        this.cropLeft = null;
        this.cropRight = null;
        this.chromaKey = null;
        this.gain = null;
        this.blackLevel = null;
        this.gamma = null;
        this.embossColor = null;
        this.grayscale = null;
        this.bilevel = null;
        this.recolorTarget = null;
        this.writer = writer;
        this.element = element;
        this.converter = converter;
    }

    public final byte[] getImageData() {
        return this.imageData;
    }

    public final String getAlternateText() {
        return this.alternateText;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAlternateText(String alternateText) {
        this.alternateText = alternateText;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
