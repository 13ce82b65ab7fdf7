/*
 * Turns the RTF keywords of a shape destination into settings on a RenderContext (state) and its
 * propertyTable. handleText maps each keyword to an action by its position in shapeKeywords. A
 * keyword not in the list is tried as a horizontal, then a vertical, position relation. While
 * inShapeGroup is set and the shape is not a special kind, text goes to the base handler instead.
 * Group type 99 switches inShapeGroup on in handleEnd, after the field builder is flushed, and off
 * again in onGroupBegin. For group types 89, 90 and 104, onGroupBegin applies the bounds collected
 * here and the flip, size, position and link data of the shared Profile child handler.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;
import app.render.StringUtil;

public final class ShapeDestination extends GroupHandler
{
    /**
     * handleText switches on the index into this list, so the order is part of the logic: index 0
     * is \shplid, 13 is \shpz and 18 is \defshp. Inserting or reordering entries shifts every
     * case.
     */
    public static final Key shapeKeywords = new Key("\\shplid",
                                                    "\\shpleft",
                                                    "\\shpright",
                                                    "\\shptop",
                                                    "\\shpbottom",
                                                    "\\shpbxcolumn",
                                                    "\\shpbxmargin",
                                                    "\\shpbxpage",
                                                    "\\shpbxignore",
                                                    "\\shpbymargin",
                                                    "\\shpbypara",
                                                    "\\shpbypage",
                                                    "\\shpbyignore",
                                                    "\\shpz",
                                                    "\\shpfblwtxt",
                                                    "\\shpwr",
                                                    "\\shpwrk",
                                                    "\\shplockanchor",
                                                    "\\defshp");

    /**
     * Set once in the constructor. When true, finishing a group of type 89, 90 or 104 may close
     * the field anchor.
     */
    public boolean anchored;


    /**
     * Null until the first child group with id 92 arrives. That group creates it, and later 92
     * groups reuse it. While it is null, onGroupBegin skips all picture steps.
     */
    public Profile pictureState;

    /**
     * Shape state that every keyword writes into. It is compared with the document's rootState
     * before the anchor is closed.
     */
    public RenderContext state;


    /**
     * Starts false. It turns true after a type-99 group ends and false when onGroupBegin sees type
     * 99.
     */
    public boolean inShapeGroup;

    /**
     * left, right, top and bottom hold the raw \shpleft, \shpright, \shptop and \shpbottom values.
     * They stay 0 if the keyword never arrives, and onGroupBegin uses them only when
     * state.isPositioned().
     */
    public int left;


    public int right;

    public int top;

    public int bottom;


    public ShapeDestination(RtfWriterContext context, RenderContext state, boolean anchored)
    {
        super(context);
        this.state = state;
        this.anchored = anchored;
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
    }

    @Override
    public final void handleText(RtfToken token)
    {
        // While inShapeGroup is set on a shape that is not a special kind, no shape keyword is
        // interpreted; every token goes to the base handler.
        if((this.inShapeGroup)
           && (!this.state.isSpecialKind()))
        {
            super.handleText(token);
            return;
        }


        switch(ShapeDestination.shapeKeywords.indexOf(token.keyword()))
        {
            // \shplid is stored only for shapes that are not a special kind.
            case 0:
                if (!this.state.isSpecialKind()) {
                    this.state.setPropertyValue(token.intValue());
                }
                break;
            case 1:
                this.left = token.intValue();
                break;
            case 2:
                this.right = token.intValue();
                break;
            case 3:
                this.top = token.intValue();
                break;
            case 4:
                this.bottom = token.intValue();
                break;
            // Cases 5 to 8 (\shpbxcolumn, margin, page, ignore) set property 912 to 2, 0 or 1, or
            // remove it. A later \shpbxignore therefore undoes an earlier horizontal setting.
            // Cases 9 to 12 do the same for property 914 with the vertical keywords.
            case 5:
                this.state.propertyTable.setProperty(912, 2);
                break;
            case 6:
                this.state.propertyTable.setProperty(912, 0);
                break;
            case 7:
                this.state.propertyTable.setProperty(912, 1);
                break;
            case 8:
                this.state.propertyTable.removeProperty(912);
                break;
            case 9:
                this.state.propertyTable.setProperty(914, 0);
                break;
            case 10:
                this.state.propertyTable.setProperty(914, 2);
                break;
            case 11:
                this.state.propertyTable.setProperty(914, 1);
                break;
            case 12:
                this.state.propertyTable.removeProperty(914);
                break;
            case 13:
                this.state.setLayer(token.intValue());
                break;
            // \shpfblwtxt (case 14) and \defshp (case 18) are accepted and ignored, so they never
            // reach the position-relation fallback.
            case 14:
                break;
            case 15:
                // \shpwr is applied only when the kind is already non-zero; a kind of 0 stays 0.
                if (this.state.getKind() != 0) {
                    this.state.setKind(token.intValue());
                }
                break;
            case 16:
                this.state.propertyTable.setProperty(4098, Integer.valueOf(token.intValue()));
                break;
            case 17:
                this.state.propertyTable.setProperty(4099, Boolean.valueOf(true));
                break;
            case 18:
                break;
            default:
                // Integer.MIN_VALUE means no match. The horizontal lookup wins, and a keyword
                // matching neither lookup is dropped silently.
                int i = PositionKeywords.horizontalRelation(token.keyword());
                if (i != -2147483648) {
                    this.state.setRelativeHorizontalPosition(i);
                } else {
                    i = PositionKeywords.verticalRelation(token.keyword());
                    if (i == -2147483648) break;
                    this.state.setRelativeVerticalPosition(i);
                }
                break;
        }
    }

    @Override
    public final void handleParam(RtfToken token)
    {
        // Inside a type-99 group, parameters are dropped once the state has an image size. In
        // every other case they go to the base handler.
        if((this.currentGroup().type != 99)
            || (this.state.getImageSize() == null))
        {
            super.handleParam(token);
        }
    }

    @Override
    public final void onGroupBegin()
    {
        switch(this.currentGroup().type)
        {
            case 89:
            case 90:
            case 104:
                // Positioned shapes take their bounds from the \shpleft to \shpbottom values
                // collected above.
                if (this.state.isPositioned()) {
                    RotatedRect.applyNormalizedBounds(this.state, this.left, this.right, this.top, this.bottom);
                }

                if (this.pictureState != null) {
                    // Flip code: 0 for none, 1 for horizontal, 2 for vertical, 3 for both. For
                    // example, flipH and flipV together give 3. It is written to the picture
                    // context's table, not to state's.
                    int i = 0;
                    if ((this.pictureState.flipH) && (this.pictureState.flipV)) {
                        i = 3;
                    } else if (this.pictureState.flipH) {
                        i = 1;
                    } else if (this.pictureState.flipV) {
                        i = 2;
                    }
                    this.pictureState.context.propertyTable.setProperty(4096, i);

                    // For a state where isNone() is true, position and size come from the
                    // picture's group rectangle. For example, groupLeft 100 and groupRight 400
                    // give a width of 300.
                    if (this.state.isNone()) {
                        this.state.setY(MathUtil.packPosition(this.pictureState.groupLeft, this.pictureState.groupTop));

                        this.state.storeLocalSize(MathUtil.packSize(this.pictureState.groupRight - this.pictureState.groupLeft, this.pictureState.groupBottom - this.pictureState.groupTop));
                    }

                    // A shape that is not positioned uses the picture's own left and top, with
                    // width right - left and height bottom - top.
                    if (!this.state.isPositioned()) {
                        RotatedRect.applyBounds(this.state, this.pictureState.left, this.pictureState.top, this.pictureState.right - this.pictureState.left, this.pictureState.bottom - this.pictureState.top);
                    }

                    // The link text is stored under 4104 when linkFlag is non-zero, and under 4103
                    // otherwise. Nothing is stored when there is no text.
                    if (StringUtil.hasText(this.pictureState.linkText)) {
                        boolean bool = this.pictureState.linkFlag != 0;
                        this.state.propertyTable.setProperty(bool ? 4104 : 4103, this.pictureState.linkText);
                    }
                    // Runs after the flip, size and link properties are set, so the normalisation
                    // sees them.
                    ImageDecoder.normalizeProperties(this.state.propertyTable);

                    // Hidden shapes get 1980 = true only when no value is present, so an explicit
                    // value is kept.
                    if ((this.state.isHidden()) && (!this.state.propertyTable.hasProperty(1980))) {
                        this.state.propertyTable.setProperty(1980, Boolean.valueOf(true));
                    }
                }

                // The anchor is closed only for anchored shapes. Special-kind shapes in a type-104
                // group, the document's root state and auto-size shapes leave it open.
                if (((!this.state.isSpecialKind()) || (this.currentGroup().type != 104)) && (this.anchored)) {
                    if ((this.state != this.context.document.rootState) && (!this.state.isAutoSize())) {
                        this.context.fieldState.closeAnchor();
                    }
                }
                break;
            case 99:
                this.context.fieldState.endGroup();
                this.inShapeGroup = false;
                break;
            default:
                super.onGroupBegin();
        }
    }

    @Override
    public final GroupHandler enterChild(GroupInfo group)
    {
        switch(group.id)
        {
            // Groups 91 and 99 stay with this handler, so their keywords still reach handleText.
            case 91:
            case 99:
                return this;
            case 92:
                if (this.pictureState == null) {
                    this.pictureState = new Profile(this.context, this.state);
                }
                return this.pictureState;
            case 106:
                // For shape kinds other than 202, state is cast to TextShapeContext, so it must be
                // one. Kind 202 gets a handler built without the shape state.
                if (this.state.getShapeKind() != 202) {
                    return new ShapeTextHandler(this.context, (TextShapeContext) this.state);
                }
                return new ShapeTextHandler(this.context);
            default:
                return super.enterChild(group);
        }
    }

    @Override
    public final void handleEnd(RtfToken token)
    {
        // Runs for every group end, before the group type is checked.
        if (this.context.complete) {
            this.state.setFlagBool(true);
        }
        switch(this.currentGroup().type)
        {
            // The field builder's buffer is flushed before the base group end runs. Without
            // property 4155, crop flag 1 is applied.
            case 99:
                this.context.fieldState.builder.buffer.flush();
                super.onGroupEnd();
                this.inShapeGroup = true;
                if (!this.state.propertyTable.hasProperty(4155)) {
                    this.state.setCropFlag(1);
                }
                break;
            default:
                super.handleEnd(token);
        }
    }
}
