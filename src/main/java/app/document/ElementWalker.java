package app.document;

import app.render.StringUtils;
import app.render.XmlTextReader;

public abstract class ElementWalker {

    /** Process all sub-blocks for a block. */
    public final void processElements(ReaderContext context){

        // Create a child reader for this element
        XmlReader2 reader = context.getReader();
        reader.endAttributes();
        String elementName = reader.getName();
        int xoffsetPr = reader.xml.getDepth();

        // Start at the root
        XmlTextReader xml = reader.xml;

        // While we are within the current node
        while (true)
        {
            if (!reader.isAtChild(elementName))
            {
                // Stop once the current element is closed
                if (xml.getDepth() == xoffsetPr)
                    return;

                xml.skip();

                // Move to the next child element or to the end of the current element
                boolean stop = false;
                boolean closed = false;
                while (!stop && !closed && xml.read())
                {
                    switch (xml.getNodeType())
                    {
                        case 1 :
                            stop = true;
                            break;

                        case 2 :
                            if (StringUtils.areEqual(xml.getName(), elementName) &&
                                xml.getDepth() == xoffsetPr)
                                closed = true;
                            break;

                        default :
                            break;
                    }
                }

                // If no further child element was found then return
                if (!stop)
                    return;
            }

            // Process the current child element
            this.handler.handle(context);
        }
    }

    /** Handler invoked for each child element. */
    public ElementHandler2 handler;

    public abstract void handleElement(ReaderContext context);

}
