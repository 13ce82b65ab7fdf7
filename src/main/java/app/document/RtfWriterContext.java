/*
 * Holds the mutable state of an RTF read: a stack of group states, font and color tables in
 * resourceMap, style defaults in styleContext, and the node wrapper that receives messages.
 * Formatting lookups such as resolveCodePage and setProperty read the top of stateStack, so the
 * stack must hold a group before they are called. setProperty writes each value both to the shared
 * propertyStore and to the current group's snapshot. Messages go to the wrapper's block source and
 * are dropped when it has none.
 */
package app.document;

import app.util.CommonUtils;
import app.render.DateTime;
import app.render.FontCodes;
import app.render.FontUtil;
import app.render.GraphicsUtils;
import app.render.IndexedNodeMap;
import app.render.IntSparseMap;
import app.render.MathUtil;
import app.render.StringFormat;
import app.render.IndexMap;

import java.util.ArrayList;

// Carries RTF state across import phases.
public final class RtfWriterContext implements ValueResolver {
    public RtfWriterContext(Document2 document, ContentHandler node) {
        this.document = document;
        // A node that is already a NestedNode is used directly, and any other node is wrapped
        // below, so wrapper is never null once construction ends.
        ContentHandler converted = (ContentHandler) (NestedNode.class.isInstance(node)
            ? node : null);
        this.wrapper = (NestedNode) converted;
        if (this.wrapper == null) { this.wrapper = new NestedNode(node); }
        this.paragraphState = new ObjectRegistry(false);
        this.tableState = new AuthorTable(false);
        this.shapeState = new AuthorTable(false);
        this.fieldState = new FieldTracker(this);
        this.stateStack = new StateStack(this);
        this.bookmarkTable = new BookmarkTable();
        StyleContext styles = this.styleContext = new StyleContext();
        // resourceMap is built from the styles of the StyleContext created on the line above, so
        // that context must exist first.
        this.resourceMap = new ResourceMap(document.properties, styles.getStyles());
        this.currentText = "";
        // Set the default font name on each font property.
        this.defaultProps = new DocProperties();
        this.defaultProps.setProperty(230, FontName.of(DocProperties.getFontName()));
        this.defaultProps.setProperty(240, FontName.of(DocProperties.getFontName()));
        this.defaultProps.setProperty(235, FontName.of(DocProperties.getFontName()));
        this.defaultProps.setProperty(270, FontName.of(DocProperties.getFontName()));
    }
    
    public IndexedNodeMap<String> fontNames = new IndexedNodeMap<>(0);
    public ArrayList<Border> listItems = new ArrayList<>();
    public Document2 document;
    public boolean complete;
    public boolean inFieldCode;
    
    public final boolean isComplete() {
        return this.complete;
    }
    
    public ObjectRegistry paragraphState;
    public AuthorTable tableState;
    /**
     * The index map that resolveValue searches; a key absent here resolves to the caller's
     * fallback.
     */
    public IndexMap<Object> valueMap = new IndexMap<>();
    public AuthorTable shapeState;
    public NestedNode wrapper;
    public int depth;
    public String currentText;
    public FieldTracker fieldState;
    public LayoutPosition3 viewCache;
    public StateStack stateStack;
    public String text = "";
    public BookmarkTable bookmarkTable;
    public IndexedNodeMap<String> names = new IndexedNodeMap<>(0);
    
    public final boolean isInList() {
        // A missing stack counts as not being in a list, so no group is read in that case.
        if (this.stateStack == null) return false;
        int listKind = this.stateStack.peek().styleRef.kind;
        return listKind == 29 || listKind == 30 || listKind == 31;
    }
    
    public DateTime dateTime = DateTime.DEFAULT;
    public boolean trackChanges;
    public boolean skipEmpty;
    
    // Resolves the code page for the current character formatting state.
    public final int resolveCodePage() {
        GroupState state = this.stateStack.peek();
        int fontIndex = state.asciiFont;
        // With no ASCII font on the group, the context's codePage is used, or the style default
        // when codePage is still -1.
        if (fontIndex == -1) {
            int walkCodePage = this.codePage;
            return walkCodePage == -1 ? this.styleContext.defaultCodePage : walkCodePage;
        }
        int codePage = this.resourceMap.lookupCode(fontIndex);
        // walkCodePage is the font's code page reconciled with the style default; it becomes the
        // result whenever the group's flags are off.
        int walkCodePage = FontCodes.choose(codePage, this.styleContext.defaultCodePage);
        if (state.flags.enabled) {
            // An ASCII font with code page 0 borrows the complex-script font's code page, but only
            // when that page is 177 or 178.
            if (codePage == 0) {
                int altFontIndex = state.complexFont;
                if (altFontIndex != -1) {
                    int altCodePage = this.resourceMap.lookupCode(altFontIndex);
                    if (altCodePage == 177 || altCodePage == 178) {
                        codePage = altCodePage;
                        walkCodePage = FontCodes.choose(altCodePage, this.styleContext.defaultCodePage);
                    }
                }
            }
            boolean hasCodePage = codePage != 0;
            boolean hasProp = this.stateStack.peek().getProperties().hasProperty(340);
            int charset;
            if (hasProp) charset = this.stateStack.peek().getProperties().getCharset();
            else charset = this.styleContext.defaultCharset;
            
            // Charset -1 maps to nothing. A Hebrew charset maps to 1255, and a charset sharing its
            // low byte with 1 maps to 1256. Anything else maps to 0.
            int mappedCodePage = charset != -1 ?
                (DocumentHelper.isHebrew(charset) ? 1255 : (GraphicsUtils.haveSameLowByte(charset, 1) ? 1256 : 0))
                : 0;
            // The mapped page wins when the charset property 340 is set or the font has no page,
            // e.g. a Hebrew charset with property 340 gives 1255. Otherwise a Western charset
            // turns 1255 or 1256 into 1252 and keeps other pages. Failing that, a 1255 or 1256
            // font page is kept, then any mapped page, with 1256 as the last resort.
            if (mappedCodePage != 0 && (hasProp || !hasCodePage)) codePage = mappedCodePage;
            else if (DocumentHelper.isWestern(charset)) codePage = walkCodePage == 1255 || walkCodePage == 1256 ?
                1252 : walkCodePage;
            else if (walkCodePage == 1255 || walkCodePage == 1256)
                codePage = walkCodePage;
            else if (mappedCodePage != 0) codePage = mappedCodePage;
            else codePage = 1256;
        } else codePage = walkCodePage;

        return codePage;
    }
    
    public final BlockSource getSink() {
        // Return the current block source if one exists.
        if (this.wrapper != null) { return this.wrapper.blockSource; }
        return null;
    }
    
    public DocProperties defaultProps;
    
    public final void validateName(String name) {
        if (!FontUtil.hasFeature(this.document.getPainter(), name)) {
            this.document.renderer.errors.report(65, false);
        }
    }

    public final void writeProperty(int id, String message) {
        // Post a message to the current block source, if there is one.
        if (this.wrapper != null) {
            BlockSource messages = this.wrapper.blockSource;
            // The message category is always 12 here; callers supply only the id and the text.
            if (messages != null) { CommonUtils.postMessage(id, 12, message, messages); }
        }
    }
    
    public int nestingLevel = 1;
    
    public final LayoutPosition3 getViewCache() {
        // Create the view cache on demand.
        if (this.viewCache == null) {
            // Built from the document root's node with arguments 1 and 0 on the first call only,
            // and reused on later calls.
            this.viewCache = new LayoutPosition3(this.document,
                    this.document.root.getRootNode(), 1, 0);
        }
        return this.viewCache;
    }
    
    public PropertyStore propertyStore = new PropertyStore();
    public String prefix = "";
    public ResourceMap resourceMap;
    /**
     * A value of -1 means unset; resolveCodePage then uses the style context's default code page
     * when the group has no ASCII font.
     */
    public int codePage = -1;
    public StyleContext styleContext;
    
    public final FontName resolveColor(int index) {
        // Resolve the font used by an RTF formatting index.
        String fontName = this.resolveString(index);
        ResourceMap resourceMap = this.resourceMap;
        IntSparseMap<Integer> colorMap = resourceMap.colorMap;
        Integer zero = 0;
        int idx = colorMap.indexOfKey(index);
        int resolvedFontId = (Integer) (idx >= 0 ? colorMap.values[idx] : zero);
        // An index missing from colorMap takes the id stored for defaultKey, or 0 when that is
        // missing too. A nonzero id wins over the name, e.g. index 3 absent with defaultKey mapped
        // to 5 gives new FontName(5).
        if (resourceMap.colorMap.indexOfKey(index) < 0) {
            resolvedFontId = resourceMap.colorMap.getOrDefault(resourceMap.defaultKey, zero).intValue();
        }
        return resolvedFontId != 0 ? new FontName(resolvedFontId) : FontName.of(fontName);
    }
    
    public final String resolveString(int fontId) {
        // Resolve the font name for a font id, registering the default font if none is found.
        ResourceMap rfm = this.resourceMap;
        IntSparseMap<String> nameMap = rfm.stringMap;
        Object defaultName = nameMap.defaultValue;
        int idx = nameMap.indexOfKey(fontId);
        // Fallback order: the id's own entry, else the map's default value, then the entry for
        // defaultKey, then the entry for key 0.
        String name = (String) (idx >= 0 ? nameMap.values[idx] : defaultName);
        if (name == null) { name = rfm.stringMap.get(rfm.defaultKey); }
        if (name == null) { name = rfm.stringMap.get(0); }
        if (name == null) {
            // When every fallback is null, the default font is registered under fontId and the
            // lookup is repeated against stringMap to pick up the new name.
            rfm.add(fontId, new FontEntry(DocProperties.getFontName()), 0);
            nameMap = rfm.stringMap;
            defaultName = nameMap.defaultValue;
            idx = nameMap.indexOfKey(fontId);
            name = (String) (idx >= 0 ? nameMap.values[idx] : defaultName);
        }

        return name;
    }
    
    public final void reportUnsupported(String elementName) {
        // Report an unsupported RTF import element.
        this.writeProperty(65536, StringFormat.format(
                "Import of element {0} is not supported in Rtf by Aspose.Words.", elementName));
    }
    
    public final void collectElements(PropertyMap src, int id) {
        // Earlier items are cleared first, so after the call the list holds only what
        // MathUtil.addItem added for the Border read from src.
        this.listItems.clear();
        Border stop = new Border();
        src.readInto(id, stop);
        MathUtil.addItem(this.listItems, stop);
    }
    
    @Override
    public final int resolveValue(Object key, int existing) {
        // Look up the key's index, falling back to the given value.
        int idx = this.valueMap.indexOf(key);
        if (idx < 0) {
            idx = existing;
        }
        
        return idx;
    }
    
    public final void setProperty(int id, Object value) {
        // Write one character formatting property into the current state.
        if (id == 2260 || id == 2270) { value = (int) ((Integer) value).intValue() & 65535; }
        this.propertyStore.set(id, value);
        // Both writes need the top of stateStack, so calling this before any group is pushed fails
        // at peek.
        GroupState state = this.stateStack.peek();
        state.snapshot().setProperty(id, value);
    }
    

    /** Where the RTF read puts the nodes it makes (FootnoteSection's notes among them). */
    public NodeBuilder builder;
}
