/*
 * Reads an RTF stylesheet into the document's style sheet. Style definition groups (ids 29, 30 and
 * 31) reuse this instance: handleEnd starts a ComputedStyle2 under the token's style number,
 * keywords then fill it directly or through the helper property handlers, and the name text
 * commits it. Top-level styles are registered once per RTF number and mapped in the context's
 * value map; a table style read at a nonzero nesting level instead adds a conditional style to the
 * existing table style of that name. Keywords only apply between startStyle and the commit that
 * clears the style.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;
import app.render.OrderedSet;
import app.render.StringUtil;
import app.render.StringUtils;

public final class StyleWriter extends GroupHandler implements StylePropertySource {

    /**
     * Holds the \sbasedon, \snext and \slink numbers of the style being read; passed with
     * pendingStyles to MathUtil.transfer on registration, then cleared.
     */
    public ScopeState styleInfo;
    public ComputedStyle2 currentStyle;
    /**
     * RTF style numbers registered in this stylesheet; a repeated number is not inserted again.
     */
    public OrderedSet<Integer> writtenStyleIds = new OrderedSet<>();
    /**
     * RTF number of the style being read, used as the RTF-side key in context.valueMap.
     */
    public int styleId;
    public RtfControlHandler charPropertyHandler;
    public ParaHandler paraHandler;
    public SectionHandler sectionHandler;
    public TableRowHandler listHandler;
    public BorderReader tableHandler;

    public PropertyBatch pendingStyles;


    public StyleWriter(RtfWriterContext context){
        super(context);
        charPropertyHandler = new RtfControlHandler(context, this);
        paraHandler = new ParaHandler(context, this);
        sectionHandler = new SectionHandler(context);
        listHandler = new TableRowHandler(context);
        tableHandler = new BorderReader(context);
        pendingStyles = new PropertyBatch();

    }

    /**
     * Property handlers write into the style in progress through these getters, which need a
     * started style; handleText checks for one before delegating.
     */
    @Override
    public final DocProperties getCharProps() {
        return currentStyle.styleValues;
    }

    @Override
    public final Block getParaProps() {
        return currentStyle.propertyValues;
    }

    public static final Key styleKeywords = new Key("\\sbasedon", "\\snext", "\\slink", "\\sautoupd", "\\shidden", "\\ssemihidden", "\\sqformat", "\\spriority", "\\sunhideused", "\\slocked", "\\spersonal", "\\scompose", "\\sreply", "\\styrsid");
    @Override
    public final void handleText(RtfToken token) {

        if(currentStyle == null)
            return;

        // Positions 0 to 2 set scope numbers on styleInfo and positions 3 to 13 set fields of the
        // style; flag keywords set true whatever their parameter.
        switch (styleKeywords.indexOf(token.getKeyword())){
            case 0://"\\sbasedon":
                styleInfo.pending = token.getIntValue();
                break;
            case 1://"\\snext":
                styleInfo.current = token.getIntValue();
                break;
            case 2: // "\\slink":
                styleInfo.previous = token.getIntValue();
                break;
            case 3: // "\\sautoupd":
                currentStyle.wrapped = true;
                break;
            case 4: //"\\shidden":
                currentStyle.keepTogether = true;
                break;
            case 5: //"\\ssemihidden":
                currentStyle.autoFit = true;
                break;
            case 6: //"\\sqformat":
                currentStyle.underlined = true;
                break;
            case 7: // "\\spriority":
                currentStyle.columnCount = token.getIntValue();
                break;
            case 8: //"\\sunhideused":
                currentStyle.bold = true;
                break;
            case 9: // "\\slocked":
                currentStyle.italic = true;
                break;
            case 10: //"\\spersonal":
                currentStyle.keepNext = true;
                break;
            case 11: //"\\scompose":
                currentStyle.hyphenated = true;
                break;
            case 12: //"\\sreply":
                currentStyle.rotated = true;
                break;
            case 13: //"\\styrsid":
                currentStyle.zIndex = token.getIntValue();
                break;
            default:
                // Other keywords go to each helper handler in turn until one accepts; if none
                // does, the token is marked ignored and reported.
                if (paraHandler.matches(token)) {
                } else if (charPropertyHandler.matches(token)) {
                } else if (listHandler.matches(token)) {
                } else if (sectionHandler.matches(token)) {
                } else if (tableHandler.matches(token)) {
                } else {
                    handleUnknown(token);
                }
                break;
        }
    }


    @Override
    public final void handleParam(RtfToken token) {
        // A lone ';' commits nothing. Otherwise the text is split on commas and trimmed: "Heading
        // 1, h1" gives the name "Heading 1" and the alias "h1".
        String s = token.text.toString();
        if( ";".equals(s))
            return; // no style name

        String[] ar = StringUtils.split(token.getText(), ',');
        for(int idx = 0; idx < ar.length; idx++){
            ar[idx] = StringUtils.trim(ar[idx]);
        }

        // The first entry is the style name, the rest are its aliases.
        String[] varargs = new String[ar.length-1];
        System.arraycopy(ar, 1, varargs, 0, varargs.length);
        commitStyle(ar[0],varargs);
    }

    @Override
    public final void onGroupBegin() {
        // pendingStyles starts when the stylesheet group (id 28) itself begins, before any style
        // is read.
        if(getCurrentToken().id == 28) {
            pendingStyles.start(context);
        }
    }

    @Override
    public final void onGroupFinish() {
        if(currentStyle == null){
            return;
        }
        if(getCurrentToken().id == 28) {
            // The style group ended without a name.
            commitStyle("Normal", null);
        }

    }

    @Override
    public final GroupHandler enterChild(GroupInfo token) {
        // Definition groups reuse this handler so they share its pending style; any other child
        // gets null.
        switch(token.id) {
            case 29:
            case 31:
            case 30:
                return this;
            default:
                return null;
        }
    }

    @Override
    public final void onGroupClose() {
        // If no style numbered 0 was registered, a base type 1 style 0 is started but not
        // committed here, and the record of registered numbers is emptied.
        if (getCurrentToken().id == 28 && !writtenStyleIds.contains(0)) {
            // Style 0 was never written: start a default one.
            startStyle(1, 0);
            writtenStyleIds.items.clear();
        }
    }

    @Override
    public final void handleEnd(RtfToken token) {
        int baseType;
        // Group 29 gives base type 1, 30 gives 2 and 31 gives 3; tokens in other groups are
        // ignored.
        switch (getCurrentToken().id) {
            case 29:
                baseType = 1;
                break;

            case 30:
                baseType = 2;
                break;

            case 31:
                startStyle(3, token.getIntValue());
                return;

            default:
                return;
        }
        // The parameter is the identifier of the new style.
        startStyle(baseType, token.getIntValue());
    }

    /**
     * Discards any uncommitted style; \spriority later overwrites the initial columnCount of 99.
     */
    public final void startStyle(int baseType, int styleIdentifier){
        styleId = styleIdentifier;
        currentStyle = ComputedStyle2.newInstance(baseType);
        currentStyle.columnCount = 99;
        styleInfo = new ScopeState(currentStyle);
    }

    public final void commitStyle(String styleName, String[] varargs){

        if(!StringUtil.hasText(styleName))
            return;
        if(currentStyle == null)
            return;

        ComputedStyle2 existingStyle = context.document.styleSheet.findStyle(styleName, false);
        // A top-level style whose name already exists, with stateId other than 4094, replaces it:
        // the old one is removed and its identifier reused.
        if(existingStyle != null && getNestingLevel() == 0 && existingStyle.stateId != 4094){
            int ix = existingStyle.styleId;
            context.document.styleSheet.removeStyle(existingStyle); // Remove the old style
            currentStyle.setStyleId(ix, false);  // If previously defined, we are going to replace, so re-use style identifier
        }

        // Clean up style properties
        currentStyle.propertyValues.normalize();
        PropertyMapper.clean(currentStyle.propertyValues);
        currentStyle.styleValues.removeProperty(400);

        // Need to add the style if it is being defined on its own.
        if(getNestingLevel()==0){
            // Insertion also needs fewer than 12286 styles in the sheet; a skipped style is
            // neither mapped nor recorded.
            boolean insert = !writtenStyleIds.contains(styleId) && context.document.styleSheet.getStyleCount() < 12286;
            if(insert) {
                WordMlWriter.registerStyle(styleName, context.document.styleSheet, false, true, false, currentStyle);
                // Add the style to the valueMap so it can be referred to in the paragraph.
                context.valueMap.put(styleId, currentStyle.styleId, false);
                context.document.styleSheet.setAliases(currentStyle, varargs);
                // Can't be added more than once.
                writtenStyleIds.add(styleId);
                MathUtil.transfer(pendingStyles, styleInfo);
                styleInfo = null;
            }
        } else {
            // Nested case: only a table style whose name matches an existing style of styleType 3
            // is stored, as copies of its run, paragraph, table, row and cell properties at the
            // current nesting level.
            if(getCurrentStyleNode() != null && existingStyle != null && existingStyle.styleType == 3){
                TableStyle node = getCurrentStyleNode();

                ConditionalStyle styleChanger = new ConditionalStyle(getNestingLevel());

                // Transfer the properties that apply to the style.
                styleChanger.runFormat = (DocProperties) node.styleValues.copy();
                styleChanger.paragraphFormat = (Block) node.propertyValues.copy();
                styleChanger.tableProperties = (IntCodec) node.tableProperties.copy();
                styleChanger.rowProperties = (IntCodec) node.rowProperties.copy();
                styleChanger.cellProperties = (PropertyList) node.cellProperties.copy();

                var elEx = (TableStyle) existingStyle;
                elEx.addConditionalStyle( styleChanger);
            }
        }

        // Reached on every path past the two early returns, so later keywords are dropped until
        // the next startStyle.
        currentStyle = null;

    }

    /**
     * Non-table styles always report level 0 and so take the top-level path in commitStyle.
     */
    public final int getNestingLevel() {
        if(getCurrentStyleNode() != null) {
            return listHandler.nestingLevel;
        }
        return 0;
    }

    public final TableStyle getCurrentStyleNode(){
        ComputedStyle2 style = this.currentStyle;
        return TableStyle.class.isInstance(style) ? (TableStyle) style : null;
    }
}
