/*
 * Reacts to field start and end events while a document is processed, keyed by integer field type
 * codes. The constructor records flags and the output target, and collects a Node2-to-FieldState
 * map from the main document through a RecordingNode pass. handleStart and handleEnd pair up: for
 * types 3 and 72 (only when hyperlinks are enabled) and for 88, the start opens a link on the
 * ReferenceState output and the end resets it. Type 13 sets and clears inParagraph. shouldSkip
 * reads that flag and uses isPlainRun. Subclasses supply resolveKind and processEvent.
 */
package app.document;

import app.render.StringUtils;
import app.render.UriUtil;
import java.util.Map;

public abstract class ElementHandler3
{
    public boolean skipField;
    public boolean showResult;
    public boolean inParagraph;
    public boolean hyperlinksEnabled;
    public Map<Node2, FieldState> styleMap;
    public FieldHandler fieldHandler;
    public ReferenceState output;



    /**
     * fieldSelectFlag becomes showResult, delmarkTypedFromParams becomes skipField, and
     * copyHyperlinksFromParams becomes hyperlinksEnabled. styleMap is built once, here, from the
     * pass over mainDoc.
     */
    public ElementHandler3(Document2 mainDoc, boolean fieldSelectFlag, boolean delmarkTypedFromParams, boolean copyHyperlinksFromParams, FieldHandler handler, ReferenceState outputTarget)
    {
    showResult = fieldSelectFlag;
    skipField = delmarkTypedFromParams;
    hyperlinksEnabled = copyHyperlinksFromParams;
    fieldHandler = handler;
    output = outputTarget;

    RecordingNode pass = new RecordingNode(22);
    pass.collect(mainDoc);

    styleMap = pass.nodeMap;
    }



    /**
     * Returns false when skipField is set. Otherwise it walks the nodes reachable from the field's
     * start event and returns false at the first node of type 5, 6 or 7. It returns true when none
     * occurs, including when there are no nodes. A null start event throws NullPointerException.
     */
    public boolean isPlainRun(FieldState field)
    {
    field.getFieldType();

    if (skipField)
        return false;


    Event fieldStart = field.getNodes();
    if (fieldStart == null)
    throw new NullPointerException();

    for (NodeIterator3 blocks = new NodeIterator3(fieldStart); blocks.hasNext();)
        {
        Node2 node = blocks.nextNode();
        switch (node.getNodeType())
            {
            case 5:
            case 6:
            case 7:
                return false;
            }
        }

    return true;
    }

    public abstract int resolveKind(FormField elem);

    public abstract void processEvent(FieldCode fi);

    /**
     * Undoes what handleStart opened. Types 3 and 72 reset output only when hyperlinks are
     * enabled, because handleStart only loads a link for them in that case. Type 88 always resets,
     * and 13 clears inParagraph. Other types are ignored.
     */
    public void handleEnd(ControlWord2 controlWord)
    {
    switch (controlWord.fieldType)
        {
        case 3:
        case 72:
            if (!hyperlinksEnabled)
                return;

            output.reset();
            return;

        case 13:
            inParagraph = false;
            return;

        case 88:
            output.reset();
            return;
        }

    }




    public void handleStart(FieldState field)
    {
    // The type is taken from the field's end control word, the same value handleEnd later
    // receives.
    ControlWord2 fieldEnd = field.state.end;
    int type = fieldEnd.fieldType;

    switch (type)
        {
            case 3:
                if (hyperlinksEnabled)
                    {
                    // A type 3 field must be a BookmarkLink; any other class makes this cast
                    // throw.
                    BookmarkLink link = (BookmarkLink)field;

                    // The address is "#" plus the bookmark name, for example "Intro" gives
                    // "#Intro", or "#nowhere" when the field has no bookmark.
                    String address = link.hasBookmark() ? StringUtils.format("#{0}", link.getBookmarkName()) : StringUtils.format("#{0}", "nowhere");
                    output.tryLoadSimple(address, false, true);
                    }
                return;

            case 13:
                inParagraph = true;
                return;

            case 31:
            case 32:
                fieldEnd.getOwner().invalidate();
                return;
                
            case 33:
                {
                String value = field.getValue();
                // The value is forced to "1", and setValue is called only when the value differs.
                if (!"1".equals(value))
                    field.setValue("1");
                return;
                }

            // Java takes default only when no case matches, even though it is written before later
            // cases. Each Text2 from ImageDecoder becomes a ShapeFormatting passed to the handler.
            default:
                if (ImageDecoder.supportsField(type))
                    {
                    FieldHandler handler = this.fieldHandler;
                    if (handler == null) throw new NullPointerException();
                    field.getFieldType();
                    for (Text2 obj : ImageDecoder.getFields(field.state.end, field))
                        {
                        ShapeFormatting prm = new ShapeFormatting(obj.style, obj.getText());
                        handler.handleFormatting(obj.target, prm);
                        }
                    }
                return;

            case 57:
                {
                FieldHandler handler = this.fieldHandler;
                if (handler == null) throw new NullPointerException();
                field.getFieldType();
                handler.handleField(field);
                return;
                }

            case 88:
                {
                HyperlinkField2 link = (HyperlinkField2)field;

                String baseId = link.getBaseId();
                String destId = link.getDestId();
                // The link target is the destination id resolved against the base id, passed along
                // with tooltip and frame.
                output.tryLoad(UriUtil.resolve(baseId, destId), link.getTooltip(), link.getFrame(), false, false);
                return;
                }

            case 72:
                if (hyperlinksEnabled)
                    {
                    BookmarkRefCommand ref = (BookmarkRefCommand)field;

                    String address = ref.hasBookmark() ? StringUtils.format("#{0}", ref.getBookmarkName()) : StringUtils.format("#{0}", "nowhere");
                    output.tryLoadSimple(address, false, true);
                    }
                return;

            case 50:
            case 51:
                {
                FieldHandler handler = this.fieldHandler;
                if (handler == null) throw new NullPointerException();
                if (field.getFieldType() != 51)
                    field.getFieldType();
                handler.handleField(field);
                return;
                }
        }
    }


    /**
     * Types 6, 57 and 38 are always skipped. Type 37 is skipped only inside a type 13 field when
     * showResult is false. Type 70 is skipped when isPlainRun holds. Every other type returns
     * false.
     */
    public boolean shouldSkip(FieldState field)
    {
    int type = field.getFieldType();
    switch (type)
        {
        case 6:
        case 57:
            return true;

        case 37:
            return inParagraph && !showResult;

        case 38:
            return true;

        case 70:
            return isPlainRun(field);
        }

    return false;
    }

}
