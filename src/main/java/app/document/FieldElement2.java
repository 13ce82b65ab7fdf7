/*
 * Parse node that, when written, turns its linked field into a shape node appended to the
 * renderer's document. writeTo copies the name and the non-empty description into shape properties
 * and sets the linked flag. If the shape's text details name a source, it loads that resource and
 * sizes the shape from the image box read from its bytes. accepts adopts every node offered as a
 * child, while matchAt never matches.
 */
package app.document;

import app.render.ImageCodec;
import app.render.ByteUtil;
import app.render.EmptyBytes;
import app.render.MathUtil;
import app.render.PageBox;

public final class FieldElement2 extends NodeList2
{
   public final LinkedField getLinkedField()
   {
      Class<LinkedField> linkedClass = LinkedField.class;
      FieldNode node = this.getLinkedNode();
      // Yields null when the linked node is not a LinkedField; writeTo dereferences the result, so
      // it expects a LinkedField.
      return (LinkedField)(!linkedClass.isInstance(node) ? null : node);
   }

   @Override
   public final void writeTo(DocxRenderer renderer)
   {
      LinkedField xField = this.getLinkedField();
      
      BaseNode2 doc = renderer.document.root;

      ShapeNode shape = new ShapeNode(doc, 75);
      shape.setMode(0);

      String originalName = getName();
      shape.properties.set(897, originalName);
      TextDetails textDetails = shape.getTextDetails();
      textDetails.setLinked((xField.isLinked() ? true : false));
      // An empty description leaves that property unset on the shape.
      if (!("".equals(xField.getDescription())))
      {
        String description= xField.getDescription();
        shape.properties.set(4103, description);
      }
      
      ResourceLoader loader = new ResourceLoader(doc.resourceRoot, doc.resourceOptions);

      if (shape.getTextDetails().hasSource())
      {
        LoadResult resourceData = loader.resolveResource("", shape.getTextDetails().getSourceFullName(), 0);
        // Without resource bytes the shape keeps its default size.
        if (EmptyBytes.isNotEmpty(resourceData.data))
        {
          PageBox box;
          // Status 0 only sizes the shape, status 2 also stores the bytes in the text details, and
          // any other status changes nothing.
          switch (resourceData.status)
          {
            case 0:
              box = ByteUtil.readBox(resourceData.data);
              // Width and height are each scaled using the resolution of their own axis.
              shape.setSize(ImageCodec.scale(box.width, box.xDpi),
                  ImageCodec.scale(box.height, box.yDpi));
              break;

            case 2:
              TextDetails details = shape.getTextDetails();
              byte[] bytes = resourceData.data;
              details.setImageBytes(bytes);
              box = ByteUtil.readBox(resourceData.data);
              shape.setSize(ImageCodec.scale(box.width, box.xDpi),
                  ImageCodec.scale(box.height, box.yDpi));
              break;
          }

        }
      }

      renderer.document.appendNode(shape);
   }

   @Override
   public final boolean accepts(ParseNode node)
   {
      // Always reports success and reparents the node to this element.
      MathUtil.addItem(this.children, node);
      node.parent = this;

      return true;
   }

   @Override
   public final byte getType()
   {
      // Fixed type code and size of 1 for every instance.
      return 7;
   }

   @Override
   public final int getSize()
   {
      return 1;
   }

   @Override
   public final boolean matchAt(String text, int flags)
   {
      return false;
   }
}
