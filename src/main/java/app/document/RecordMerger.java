/*
 * Merges nodes and paragraphs by copying formatting. combine copies node formatting between prev
 * and the given node, then returns the given node. mergeProperties copies paragraph formatting
 * and, when source is set, fills run properties on the right paragraph from the left paragraph's
 * resolved style.
 */
package app.document;

public final class RecordMerger extends BaseNode implements Combiner {

    @Override
    public final Node2 combine(Node2 prev, Node2 i, boolean end, CopyOptions opt) {
        copyNodeFormatting(prev, i);
        
        return i;
    }

    @Override
    public final void mergeProperties(ParagraphBase left, ParagraphBase right) {
        copyParagraphFormatting(left, right);
        
        if (source != null)
        {
            // Properties come from the left paragraph's resolved style. They are checked against
            // left's inline run properties but written into right's.
            PropertyMap sver = ImageDecoder.resolveStyle(left).computeStyle(0);
            PropertyMap token = left.__inline_runProperties;
            PropertyMap table = right.__inline_runProperties;

            for (int i = 0; i < sver.getCount(); i++)
            {

                final int id = sver.getKeyAt(i);
                Object v = sver.getProperty(id);

                if (BaseNode.isReserved(id))
                {
                    continue;
                }

                // only properties the target does not set yet are copied
                if (token.getProperty(id) != null)
                {
                    continue;
                }

                if (v instanceof BooleanValue2)
                {
                    // A boolean property is copied only when it is DEFAULT and not overridden, and
                    // it is written as RESOLVED instead. Any other boolean value is skipped.
                    if (v != BooleanValue2.DEFAULT || isOverridden(id, left))
                    {
                        continue;
                    }

                    v = BooleanValue2.RESOLVED;
                }
                else
                {
                    // A non-boolean value is copied unless the left paragraph overrides that
                    // property.
                    if (isOverridden(id, left))
                    {
                        continue;
                    }
                }

                table.setProperty(id, v);
            }
        }
    }
    
    public RecordMerger(int i, ElementContext t) {
        super(i, t);
    }
}
