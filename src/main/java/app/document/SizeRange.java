package app.document;

// Size constraints and preferences for a layout element.
public final class SizeRange
{
 public int minWidth;
 public int minHeight;
 public int maxHeight;
 
 /**
  * A negative value throws IllegalArgumentException and leaves minWidth unchanged.
  */
 public void setMinWidth(int value)
  {
   if ((value < 0))
    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
   else
    minWidth = value;
  }
  
  /**
   * Raises maxHeight when needed, so maxHeight is never below minHeight afterwards. Negative
   * values are accepted here.
   */
  public void setMinHeight(int value)
  {
   minHeight = value;
   if (maxHeight < minHeight)
    maxHeight = minHeight;
  }
  
   /**
   * Initializes a new instance with the given sizes.
   * @param minW The minimum allowed width.
   * @param minH The minimum allowed height.
   * @param prefMaxHeight The preferred maximum height.
   */
  public SizeRange(int minW, int minH, int prefMaxHeight)
  {
   // A negative minW throws IllegalArgumentException.
   setMinWidth(minW);
   setMinHeight(minH);
   
   if (maxHeight < minHeight)
    maxHeight = minHeight;
   
   maxHeight = prefMaxHeight;
  }
  
  public SizeRange()
  {
  }
  
  // Copy constructor
  public SizeRange(SizeRange copy)
  {
   setMinWidth(copy.minWidth);
   setMinHeight(copy.minHeight); 
   // maxHeight is copied as it is, without the setter's adjustment.
   maxHeight = copy.maxHeight;
  }
  
  // Widens this range so that it also covers the range of the given side.
  public void mergeFrom (StrokeStyle side)
  {
   SizeRange sideStyle;
   int maxHeight;
   
   sideStyle = side.path;
   setMinWidth (Math.max(minWidth, sideStyle.minWidth));
   setMinHeight (Math.max(minHeight, sideStyle.minHeight));
   
   // The local maxHeight shadows the field, hence this.maxHeight below. A flexible stroke
   // contributes its max height, any other stroke only its min height. Example: own max 20, side
   // min 10 and max 30 gives 30 if flexible and 20 if not.
   maxHeight = side.stroke.isFlexible()? sideStyle.maxHeight : sideStyle.minHeight;
   this.maxHeight = Math.max(this.maxHeight, maxHeight);
   // Keeps maxHeight at or above the merged minHeight.
   this.maxHeight = Math.max(this.maxHeight, minHeight);
  }
}
