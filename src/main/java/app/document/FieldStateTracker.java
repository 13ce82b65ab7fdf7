package app.document;

import app.render.ItemStack;
import app.document.util.HyperlinkAddress;

/**
 * Tracks field delimiters and reports field boundaries to subclasses.
 */
public abstract class FieldStateTracker
{
    public FieldStateTracker()
    {
        fieldStack = new ItemStack<FieldChar>();
        depthStack = new ItemStack<Integer>();
    }

    /**
     * Updates the field state for the given field delimiter.
     *
     * @param node The field delimiter.
     */
    public final void processNode(FieldChar node)
    {
        String type;

        if (isInsideField())
        {
            // Inside the code of a tracked field only delimiters of that field are handled.
            FieldChar currentField = peekField();

            if (currentField != node.getField().state.startNode)
                return;
        }

        switch (node.getNodeType())
        {
            // Entering a new field.
            case 22:
                fieldStack.push(node);
                setNesting(currentNesting() + 1);

                type = "begin";
                break;

            // We are just passing the separator, not leaving the field.
            case 23:
                fieldStack.pop();
                fieldStack.push(node);

                setNesting(currentNesting() - 1);

                type = "separate";
                break;

            // We are leaving this field.
            case 24:
                if (fieldStack.pop().getNodeType() == 22)
                    setNesting(currentNesting() - 1);

                type = "end";
                break;

            default:
                throw new IllegalStateException("Field delimiter expected.");
        }

        boolean fieldIsHyperlink = node.fieldType == 88 && isFieldCode(node);

        // Hyperlink fields are reported through onFieldStart and onFieldEnd instead of onFieldStep.
        if (fieldIsHyperlink)
        {
            boolean rendered =
                node.getField().state.endNode.owner instanceof RenderContext;
            switch (node.getNodeType())
            {
                case 22:
                {
                    String fieldCode = node.getField().getDisplayText();
                    HyperlinkField3 field = HyperlinkField3.parse(fieldCode);

                    if (!rendered)
                    {
                        onFieldStart(field.address, field.bookmark, field.frame, field.location, field.tooltip,
                            !field.newWindow);
                    }
                    break;
                }

                case 23:
                    break;

                case 24:
                    if (!rendered)
                        onFieldEnd();
                    break;

                default:
                    throw new IllegalStateException("Unknown field char occurred.");
            }

            return;
        }

        onFieldStep(node, type);
    }

    /**
     * True while inside the code of a tracked hyperlink field.
     */
    public final boolean isInsideField()
    {
        return isNested() && peekField().fieldType == 88 && isFieldCode(peekField()) && peekField().getNodeType() == 22;
    }

    /**
     * Called for each field delimiter that is not reported as a hyperlink.
     *
     * @param node The field delimiter.
     * @param type "begin", "separate" or "end".
     */
    public abstract void onFieldStep(FieldChar node, String type);

    public final int currentNesting()
    {
        if (depthStack.size() > 0)
            return depthStack.peek();

        return 0;
    }

    /**
     * Returns the delimiter on top of the stack, or null if the stack is empty.
     */
    public final FieldChar peekField()
    {
        if (fieldStack.size() == 0)
            return null;

        return fieldStack.peek();
    }

    /**
     * Indicates that a hyperlink field has started.
     */
    public abstract void onFieldStart(String address, String bookmark, String target, String content, String tip,
        boolean parsed);

    /**
     * Indicates that a hyperlink field has ended.
     */
    public abstract void onFieldEnd();

    /**
     * True when a field is open (between Start and Separator or End).
     */
    public final boolean hasOpenField()
    {
        return fieldStack.size() > 0;
    }

    /**
     * True if the current nesting level is not zero.
     */
    public final boolean isNested()
    {
        return currentNesting() != 0;
    }

    public boolean isFieldCode(FieldChar node)
    {
        int type = node.fieldType;

        FieldState state = node.getField();

        if (state.state.startNode.getParentNode() != state.getCachedResult().getParentNode())
        {
            return false;
        }
        if (state.state.startNode.getParentNode() != state.state.endNode.getParentNode())
        {
            return false;
        }
        if (state.state.startNode.attributes.isHidden() == true)
        {
            return false;
        }

        String fieldCode = state.getDisplayText();

        final HyperlinkField3 def = HyperlinkField3.parse(fieldCode);

        return !HyperlinkAddress.isNullOrEmpty(def.address);
    }

    /**
     * Reports the hyperlink of a shape as the start of a field.
     */
    public final void onFieldElement(ShapeNode shape)
    {
        // Generate Start field call.
        String hyperlink = HyperlinkAddress.extractAddress(shape.getHyperlink());
        String anchor = HyperlinkAddress.extractSubAddress(shape.getHyperlink());
        boolean isUrl = false;
        String content = shape.getTarget();
        String description = shape.getLocation();
        String tooltip = null;

        onFieldStart(hyperlink, anchor, content, description, tooltip, !isUrl);
    }

    public final void setNesting(int value)
    {
        if (depthStack.size() > 0)
            depthStack.pop();

        depthStack.push(value);
    }

    public ItemStack<FieldChar> fieldStack;
    public ItemStack<Integer> depthStack;
}
