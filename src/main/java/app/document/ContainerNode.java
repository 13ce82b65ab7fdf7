package app.document;

public abstract class ContainerNode extends PageElement
{ 
 public BorderProps styleSheet;
 
 // True if this element or any of its child elements is scaled.
 @Override public final boolean isScaled() 
 {
  if (super.isScaled() == true)
   return true;
  
  NodeList3 nodes = source.childNodes();
  
  for (ChildNodeIterator it = new ChildNodeIterator <RenderContext> (nodes); it.hasNext();)
  {
   PageElement element;
   Object content;
   
   content = ((RenderContext) it.next()).content;
   element = PageElement.class.isInstance(content) ? (PageElement) content : null;

   if ((element != null) && (element.isScaled() == true))
    return true;
  }
  
  return false;
 }
 
 @Override public final void resetGeometry()
 {
  // Replaces the frame with a fresh Frame2 and drops the previous one.
  frame = new Frame2();
 }

 // Where the container's content is placed in its frame (ShapeFillRenderer); its offset is the
 // point, (0, 0) until set.
 public ArcGeometry2 anchor = new ArcGeometry2();
}
