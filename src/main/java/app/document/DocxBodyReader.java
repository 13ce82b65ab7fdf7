/*
 * Loads an OpenXML word-processing package into the document model, and leaves the reading of some
 * parts to a subclass. The constructor makes a reader for the main part current. readStyles then
 * drives the whole load: settings, font table, the styles part, the numbering part, theme,
 * comments, people and notes, then the subclass's readRemainingParts, and after that the fix-ups
 * that link paragraph ids, shapes, alternate chunks and list styles before finishDocument. Reading
 * a related part goes through a stack: openRelatedPart and pushPart push the current XmlReader and
 * make the new one current, and popReader restores the previous one. Every part reader therefore
 * works on currentReader, and each open must be matched by one pop. Body readers build nodes by
 * moving currentNode down into new children and back out with endNode.
 */
package app.document;

import app.render.ByteSink;
import app.render.ByteUtil;
import app.render.ElementArray;
import app.render.GraphicsUtils;
import app.render.IndexedNodeMap;
import app.render.InputSource;
import app.render.NumberFormatter;
import app.render.ArrayStack;
import app.render.Key;
import app.render.MathUtil;
import app.render.MetafileHeader;
import app.render.MetafileRenderer;
import app.render.PackagePart;
import app.render.PackageReader;
import app.render.StringFormat;
import app.render.StringUtil;
import app.render.WrappedImage;
import app.render.ZipUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Reads the parts of an OpenXML word-processing package into the document model. */
public abstract class DocxBodyReader extends ReaderContext implements HasStyle
{
    /**
     * Key that readTextbox matches each child element name against; an index of 0 marks the
     * element whose block content becomes the shape's text.
     */
    public static final Key TEXTBOX_CONTENT_TAG = new Key("txbxContent");
    // =======================================================================
    // Fields
    // =======================================================================
    public PackageReader packageParts;
    /**
     * Main document part; openRelationship searches only this part's relationships, so styles,
     * numbering and the other parts opened through it must be linked from here.
     */
    public PackagePart rootPart;
    /**
     * Reader of the part being parsed; every helper reader reads from it, so it must point at the
     * right part before a helper is called, and popReader restores it after a nested part is done.
     */
    public XmlReader currentReader;
    /**
     * Created on first use by getStyleSheet from the nesting state, then reused.
     */
    public StyleSheet styleSheet;
    /**
     * Created in readStyles just before readRemainingParts; getFootnote throws
     * NullPointerException if it runs before that point.
     */
    public NoteLoader footnotes;
    /**
     * readStyles throws NullPointerException when this is null, even when the content handler asks
     * to skip styles.
     */
    public StyleDefaultsWriter stylesHandler;
    /**
     * Also required by readStyles; a null value throws NullPointerException before the numbering
     * part is examined.
     */
    public NumberingXmlParser numberingHandler;

    /**
     * Readers of the enclosing parts, most recent on top; each successful pushPart or
     * openRelatedPart adds one, and each popReader removes one.
     */
    public ArrayStack<XmlReader> readerStack = new ArrayStack<>();
    /**
     * Looked up by getNodeData with the key it is given; a missing key yields whatever
     * IndexedNodeMap.get returns for it.
     */
    public IndexedNodeMap<CommentAnnotation> indexedItems = new IndexedNodeMap<>(0);

    /**
     * Alternate chunks waiting to be inserted; readStyles processes them in list order near the
     * end of loading, after shapes are resolved, and then empties the list.
     */
    public ArrayList<SlotEntry> pendingAltChunks = new ArrayList<>();
    /**
     * Picture bullet ids, appended in the order the numbering part lists them; a bullet without
     * the attribute records 0.
     */
    public ArrayList<Integer> numPicBulletIds = new ArrayList<>();
    /**
     * The same instance is stored as documentContext in the constructor, so ids recorded through
     * either reference end up in one tracker that readStyles walks later.
     */
    public IdTracker idTracker;
    /**
     * Converted image bytes by part name; getImageData fills it, so each part is read and
     * converted once, and parts that cannot be found all share one entry.
     */
    public HashMap<String, byte[]> imageCache = new HashMap<>();
    /** Style ids of the styles part, by the identifier each style got (StyleLinkList resolves through it). */
    public HashMap<String, Integer> styleIdMap = new HashMap<>();

    /**
     * Passes 9 and the nesting state to the base context and starts with the main part's reader
     * current and an empty reader stack.
     */
    public DocxBodyReader(PackageReader packageParts, PackagePart rootPart, BaseNode2 document,
            ContentHandler bodyReader, NestingState nestingState,
            StyleDefaultsWriter stylesHandler, RunSink shapeHandler,
            NumberingXmlParser numberingHandler, SectionChildHandler secHandler)
    {
        super(document, bodyReader, 9, nestingState, shapeHandler, secHandler);

        this.packageParts = packageParts;
        this.rootPart = rootPart;
        this.stylesHandler = stylesHandler;
        this.numberingHandler = numberingHandler;
        // set the current reader.
        currentReader = new XmlReader(this.rootPart, bodyReader.readerSettings, 9, nestingState);
        // The tracker is created here, so paragraph id links and infos collected during reading
        // survive until readStyles resolves them.
        idTracker = new IdTracker();
        documentContext = idTracker;
    }

    // =======================================================================
    // Methods
    // =======================================================================
    /** Reads the parts that the concrete reader handles. */
    public abstract void readRemainingParts();

    /** Reads styles, numbering and the other parts, then completes the document. */
    public final void readStyles()
    {
        // These three readers run first, in this order, each given this context; they use
        // currentReader and the main part's relationships like the rest.
        WebSettingsReader.readWebSettings(this);
        SettingsReader.read(this);
        FontTableReader.read(this);

        StyleDefaultsWriter stylesReader = stylesHandler;
        // Checked before skipStyles, so a missing styles handler fails even when styles are not
        // read.
        if (stylesReader == null) throw new NullPointerException();
        // When styles are skipped, the whole styles block is bypassed, including the default
        // formats and styles.update; the numbering part is skipped by the same test later.
        if (!this.contentHandler.skipStyles())
        {
            // openRelationship pushes the part's reader only when the part exists, so the
            // popReader at the end of this branch is reached only on that path.
            XmlReader stylesPart = openRelationship(getStyleSheet().getRelationshipId(6));
            // Set to 1 only after a document-defaults element has been read; a styles part without
            // one still ends with 0, so both default formats are applied below as if the part were
            // absent.
            int stylesRead;
            if (stylesPart != null)
            {
                StyleLinkList styleLinks = new StyleLinkList();
                stylesRead = 0;
                // Walks the children of the styles element until its end; element index 0 is
                // handled as document defaults, 1 as latent styles, 2 as a style definition, and
                // any other child is skipped.
                while (stylesPart.readElement("styles", 0))
                {
                    int element = StyleDefaultsWriter.elementNames.indexOf(stylesPart.getLocalName());
                    if (element != 0)
                    {
                        if (element != 1)
                        {
                            if (element != 2)
                            {
                                stylesPart.skip();
                            }
                            else
                            {
                                // a single style definition
                                XmlReader styleReader = currentReader;
                                ElementContext styles = getDocument().styles;
                                // Type 1 is used when the type attribute is missing or its value
                                // does not parse, which is what parse's second argument supplies.
                                int styleType = 1;
                                boolean customStyle = false;
                                String styleId = null;
                                int isDefault = 0;
                                // Attribute indexes 20 to 23 set the custom flag, default flag, id
                                // and type; any other attribute produces a warning and reading
                                // goes on.
                                while (styleReader.moveToNextAttribute())
                                {
                                    switch (StyleDefaultsWriter.elementNames.indexOf(styleReader.getLocalName()))
                                    {
                                        case 20:
                                            customStyle = styleReader.getBooleanValue();
                                            continue;
                                        case 21:
                                            isDefault = styleReader.getBooleanValue() ? 1 : 0;
                                            continue;
                                        case 22:
                                            styleId = styleReader.getValue();
                                            continue;
                                        case 23:
                                        {
                                            String typeName = styleReader.getValue();
                                            styleType = StyleEnums.styleTypes.parse(typeName, 1);
                                            continue;
                                        }
                                        default:
                                            warn(16777216, 9,
                                                    StringFormat.format("Unexpected attribute '{0}' is occurred while reading document, ignored.",
                                                    styleReader.getLocalName()));
                                            continue;
                                    }
                                }
                                // The style object is created only after all attributes are read,
                                // because its class depends on the type; a table type is expected
                                // to yield a TableStyle, which the table branches below need.
                                ComputedStyle2 style = ComputedStyle2.newInstance(styleType);
                                StyleLink links = new StyleLink(style);
                                String aliases = null;
                                String styleName = null;
                                // Child 5 reads run properties into styleValues and child 6 reads
                                // paragraph properties into propertyValues together with
                                // styleValues; 14 to 19 and 24 to 33 set single values, and
                                // anything else goes to the table branch.
                                while (styleReader.readElement("style", 0))
                                {
                                    int child = StyleDefaultsWriter.elementNames.indexOf(styleReader.getLocalName());
                                    if (child != 5)
                                    {
                                        if (child != 6)
                                        {
                                            switch (child)
                                            {
                                                case 14:
                                                    style.locked = styleReader.readOnOff();
                                                    break;
                                                case 15:
                                                    styleName = styleReader.getAttribute("val", null);
                                                    break;
                                                case 16:
                                                    style.semiHidden = styleReader.readOnOff();
                                                    break;
                                                case 17:
                                                    style.unhideWhenUsed = styleReader.readOnOff();
                                                    break;
                                                case 18:
                                                    style.uiPriority = styleReader.readIntVal();
                                                    break;
                                                case 19:
                                                    style.quickFormat = styleReader.readOnOff();
                                                    break;
                                                default:
                                                    switch (child)
                                                    {
                                                        case 24:
                                                            aliases = styleReader.getAttribute("val", null);
                                                            continue;
                                                        case 25:
                                                            links.basedOn = styleReader.getAttribute("val", null);
                                                            continue;
                                                        case 26:
                                                            links.nextStyle = styleReader.getAttribute("val", null);
                                                            continue;
                                                        case 27:
                                                            links.linkedStyle = styleReader.getAttribute("val", null);
                                                            continue;
                                                        case 28:
                                                            style.autoRedefine = styleReader.readOnOff();
                                                            continue;
                                                        case 29:
                                                            style.hidden = styleReader.readOnOff();
                                                            continue;
                                                        case 30:
                                                            style.personal = styleReader.readOnOff();
                                                            continue;
                                                        case 31:
                                                            style.personalCompose = styleReader.readOnOff();
                                                            continue;
                                                        case 32:
                                                            style.personalReply = styleReader.readOnOff();
                                                            continue;
                                                        case 33:
                                                        {
                                                            // A result of Integer.MIN_VALUE leaves rsid
                                                            // unchanged, so an unparsable value keeps whatever
                                                            // the new style started with.
                                                            int rsid = HexParser.parseOrMin(styleReader.getAttribute("val", null));
                                                            if (rsid != Integer.MIN_VALUE)
                                                            {
                                                                style.rsid = rsid;
                                                            }
                                                            continue;
                                                        }
                                                        default:
                                                        {
                                                            // table style parts
                                                            XmlReader tableReader = currentReader;
                                                            // Non-table styles skip every table-only child, so a
                                                            // table property element under a paragraph style is
                                                            // silently dropped.
                                                            TableStyle tableStyle = (TableStyle) (TableStyle.class.isInstance(style) ? style : null);
                                                            if (tableStyle == null)
                                                            {
                                                                tableReader.skip();
                                                                continue;
                                                            }
                                                            switch (StyleDefaultsWriter.elementNames.indexOf(tableReader.getLocalName()))
                                                            {
                                                                case 34:
                                                                    TablePropertyReader.readTablePr(this, tableStyle.tableProperties, true);
                                                                    continue;
                                                                case 35:
                                                                    RowPropertiesReader.readRowProperties(tableStyle.rowProperties, this);
                                                                    continue;
                                                                case 36:
                                                                    Readers.cellProperties.read(this, tableStyle.cellProperties);
                                                                    continue;
                                                                case 37:
                                                                {
                                                                    // The conditional part's type is read from its
                                                                    // attribute at index 23 and stays 0 when that
                                                                    // attribute is missing.
                                                                    XmlReader conditionReader = currentReader;
                                                                    int conditionType = 0;
                                                                    while (conditionReader.moveToNextAttribute())
                                                                    {
                                                                        if (StyleDefaultsWriter.elementNames.indexOf(conditionReader.getLocalName()) == 23)
                                                                        {
                                                                            conditionType = StyleIdentifiers.conditionFromName(conditionReader.getValue());
                                                                        }
                                                                    }
                                                                    ConditionalStyle condition = new ConditionalStyle(conditionType);
                                                                    // Each property group present creates a fresh holder
                                                                    // and fills it; absent groups keep what the
                                                                    // ConditionalStyle constructor set.
                                                                    while (conditionReader.readElement("tblStylePr", 0))
                                                                    {
                                                                        int conditionElement = StyleDefaultsWriter.elementNames.indexOf(conditionReader.getLocalName());
                                                                        if (conditionElement != 5)
                                                                        {
                                                                            if (conditionElement != 6)
                                                                            {
                                                                                switch (conditionElement)
                                                                                {
                                                                                    case 34:
                                                                                        condition.tableProperties = new IntCodec();
                                                                                        TablePropertyReader.readTablePr(this, condition.getTableProperties(), true);
                                                                                        continue;
                                                                                    case 35:
                                                                                        condition.rowProperties = new IntCodec();
                                                                                        RowPropertiesReader.readRowProperties(condition.getRowProperties(), this);
                                                                                        continue;
                                                                                    case 36:
                                                                                        condition.cellProperties = new PropertyList();
                                                                                        Readers.cellProperties.read(this, condition.getCellProperties());
                                                                                        continue;
                                                                                    default:
                                                                                        continue;
                                                                                }
                                                                            }
                                                                            // Child 6 is read as paragraph properties that also
                                                                            // feed the condition's run format; child 5 is read
                                                                            // only into the run format.
                                                                            condition.paragraphFormat = new Block();
                                                                            stylesReader.paragraphPropertiesReader.read(this, condition.getParagraphFormat(), condition.getRunFormat());
                                                                        }
                                                                        else
                                                                        {
                                                                            condition.runFormat = new DocProperties();
                                                                            stylesReader.runPropertiesReader.read(this, condition.getRunFormat());
                                                                        }
                                                                    }
                                                                    // Added even when the element had no children, so an
                                                                    // empty conditional part still registers its type.
                                                                    tableStyle.addConditionalStyle(condition);
                                                                    continue;
                                                                }
                                                                default:
                                                                    tableReader.skip();
                                                                    continue;
                                                            }
                                                        }
                                                    }
                                            }
                                        }
                                        else
                                        {
                                            stylesReader.paragraphPropertiesReader.read(this, style.propertyValues, style.styleValues);
                                        }
                                    }
                                    else
                                    {
                                        stylesReader.runPropertiesReader.read(this, style.styleValues);
                                    }
                                }
                                // A style without a name element takes its id as name; for
                                // example, id "Heading1" and no name gives the name "Heading1".
                                if (!StringUtil.isNotEmpty(styleName) && StringUtil.isNotEmpty(styleId))
                                {
                                    styleName = styleId;
                                }
                                // After the resolver assigns the name, the map key becomes the id
                                // when there is one, else the name, and the value is the
                                // identifier the style got.
                                if (StringUtil.isNotEmpty(styleName))
                                {
                                    StyleNameResolver.assign(styleName, styles, customStyle, false, true, style);
                                    if (StringUtil.isNotEmpty(styleId))
                                    {
                                        styleName = styleId;
                                    }
                                    int identifier = style.styleId;
                                    this.styleIdMap.put(styleName, identifier);
                                }
                                String[] aliasList = aliases != null ? StringFormat.split(aliases, ',') : null;
                                // Only styles whose resolved name is non-empty are added and get
                                // links; the default flag below is applied either way.
                                if (StringUtil.isNotEmpty(style.styleName))
                                {
                                    styles.add(style, aliasList);
                                    // A style whose stateId is 0 keeps no basedOn name, so
                                    // resolving does not give it a parent.
                                    if (style.stateId == 0)
                                    {
                                        links.basedOn = null;
                                    }
                                    styleLinks.add(links);
                                    styleLinks.size();
                                }
                                // isDefault is an int flag set from the boolean attribute; when it
                                // is set, the style becomes the default for its own style type.
                                if (isDefault != 0)
                                {
                                    defaultStyles.set(style.styleType, style, false);
                                }
                            }
                        }
                        else
                        {
                            // latent style defaults and exceptions
                            LatentStyles latentStyles = getDocument().styles.latentStyles;
                            XmlReader latentReader = currentReader;
                            while (latentReader.moveToNextAttribute())
                            {
                                switch (StyleDefaultsWriter.elementNames.indexOf(latentReader.getLocalName()))
                                {
                                    case 7:
                                        latentStyles.count = latentReader.getIntValue();
                                        continue;
                                    case 8:
                                        latentStyles.lockedDefault = latentReader.getBooleanValue();
                                        continue;
                                    case 9:
                                        latentStyles.semiHiddenDefault = latentReader.getBooleanValue();
                                        continue;
                                    case 10:
                                        latentStyles.unhideWhenUsedDefault = latentReader.getBooleanValue();
                                        continue;
                                    case 11:
                                        latentStyles.priorityDefault = latentReader.getIntValue();
                                        continue;
                                    case 12:
                                        latentStyles.quickFormatDefault = latentReader.getBooleanValue();
                                        continue;
                                    default:
                                        continue;
                                }
                            }
                            // Only children at index 13 are exceptions; other children are passed
                            // over without reading their contents.
                            while (latentReader.readElement("latentStyles", 0))
                            {
                                if (StyleDefaultsWriter.elementNames.indexOf(latentReader.getLocalName()) != 13)
                                {
                                    continue;
                                }
                                // Each exception starts from the defaults read above and replaces
                                // only the attributes it carries.
                                LatentStyles defaults = getDocument().styles.latentStyles;
                                boolean locked = defaults.lockedDefault;
                                boolean semiHidden = defaults.semiHiddenDefault;
                                boolean unhideWhenUsed = defaults.unhideWhenUsedDefault;
                                int priority = defaults.priorityDefault;
                                boolean quickFormat = defaults.quickFormatDefault;
                                XmlReader exceptionReader = currentReader;
                                String name = "";
                                while (exceptionReader.moveToNextAttribute())
                                {
                                    switch (StyleDefaultsWriter.elementNames.indexOf(exceptionReader.getLocalName()))
                                    {
                                        case 14:
                                            locked = exceptionReader.getBooleanValue();
                                            continue;
                                        case 15:
                                            name = exceptionReader.getValue();
                                            continue;
                                        case 16:
                                            semiHidden = exceptionReader.getBooleanValue();
                                            continue;
                                        case 17:
                                            unhideWhenUsed = exceptionReader.getBooleanValue();
                                            continue;
                                        case 18:
                                            priority = exceptionReader.getIntValue();
                                            continue;
                                        case 19:
                                            quickFormat = exceptionReader.getBooleanValue();
                                            continue;
                                        default:
                                            continue;
                                    }
                                }
                                // Exceptions whose name maps to 4094 are not stored, so names the
                                // identifier table does not give another value are dropped.
                                int identifier = StyleIdentifiers.identifierFromName(name);
                                if (identifier != 4094)
                                {
                                    TableStyleInfo exception = new TableStyleInfo(identifier, locked, quickFormat, semiHidden, priority, unhideWhenUsed);
                                    defaults.exceptions.set(exception.styleIdentifier, exception);
                                }
                            }
                        }
                        continue;
                    }
                    // document defaults
                    XmlReader defaultsReader = currentReader;
                    // These flags record whether run and paragraph defaults were present, so the
                    // missing one alone can be filled from StyleDefaultsWriter below.
                    int runDefaultsRead = 0;
                    int paragraphDefaultsRead = 0;
                    while (defaultsReader.readElement("docDefaults", 0))
                    {
                        int defaultsElement = StyleDefaultsWriter.elementNames.indexOf(defaultsReader.getLocalName());
                        // Index 3 is read as run defaults and 4 as paragraph defaults; other
                        // children are skipped.
                        if (defaultsElement != 3)
                        {
                            if (defaultsElement != 4)
                            {
                                defaultsReader.skip();
                                continue;
                            }
                            ElementContext styles = getDocument().styles;
                            XmlReader paragraphReader = currentReader;
                            // Only index 6 under the paragraph defaults is read, and it also
                            // writes into the default run format.
                            while (paragraphReader.readElement("pPrDefault", 0))
                            {
                                if (StyleDefaultsWriter.elementNames.indexOf(paragraphReader.getLocalName()) != 6)
                                {
                                    paragraphReader.skip();
                                    continue;
                                }
                                Block paragraphFormat = styles.defaultParagraphFormat;
                                DocProperties runFormat = styles.defaultRunFormat;
                                stylesReader.paragraphPropertiesReader.read(this, paragraphFormat, runFormat);
                            }
                            // Normalized once after all paragraph default properties have been
                            // read.
                            styles.defaultParagraphFormat.normalize();
                            paragraphDefaultsRead = 1;
                            continue;
                        }
                        ElementContext styles = getDocument().styles;
                        XmlReader runReader = currentReader;
                        while (runReader.readElement("rPrDefault", 0))
                        {
                            if (StyleDefaultsWriter.elementNames.indexOf(runReader.getLocalName()) != 5)
                            {
                                runReader.skip();
                                continue;
                            }
                            DocProperties runFormat = styles.defaultRunFormat;
                            stylesReader.runPropertiesReader.read(this, runFormat);
                        }
                        runDefaultsRead = 1;
                    }
                    // Example: a defaults element with only run defaults leaves
                    // paragraphDefaultsRead at 0, so only the paragraph defaults are taken from
                    // StyleDefaultsWriter.
                    if (runDefaultsRead == 0)
                    {
                        StyleDefaultsWriter.applyDefaultRunFormat(this);
                    }
                    if (paragraphDefaultsRead == 0)
                    {
                        StyleDefaultsWriter.applyDefaultParagraphFormat(this);
                    }
                    stylesRead = 1;
                }
                // Runs once the whole part has been read, so basedOn, next and linked names can
                // point at styles that appear later in the part.
                styleLinks.resolve(this);
                // Restores the reader that was current before openRelationship pushed the styles
                // part.
                popReader();
            }
            else
            {
                stylesRead = 0;
            }
            // Reached with 0 when there is no styles part or no document-defaults element in it;
            // both default formats are then applied.
            if (stylesRead == 0)
            {
                StyleDefaultsWriter.applyDefaultParagraphFormat(this);
                StyleDefaultsWriter.applyDefaultRunFormat(this);
            }
            // Runs whenever styles are not skipped, whether or not a styles part existed.
            getDocument().styles.update();
        }

        NumberingXmlParser numbering = numberingHandler;
        if (numbering == null) throw new NullPointerException();
        // the abstract lists read so far, by their w:abstractNumId
        java.util.HashMap<Integer, LayoutPosition3> abstractNumMap = new java.util.HashMap<>();
        if (!this.contentHandler.skipStyles())
        {
            XmlReader numberingPart = openRelationship(getStyleSheet().getRelationshipId(7));
            if (numberingPart != null)
            {
                // Index 0 is a picture bullet, 1 an abstract list, 2 a list instance, 3 a value
                // stored as cleanupValue; other children are skipped.
                while (numberingPart.readElement("numbering", 0))
                {
                    int element = NumberingXmlParser.elementNames.indexOf(numberingPart.getLocalName());
                    if (element != 0)
                    {
                        if (element != 1)
                        {
                            if (element != 2)
                            {
                                if (element != 3)
                                {
                                    numberingPart.skip();
                                    continue;
                                }
                                getDocument().lists.cleanupValue = numberingPart.getIntAttribute("val", 0);
                                continue;
                            }
                            // a list instance
                            XmlReader numReader = currentReader;
                            Document2 document = getDocument();
                            // A missing numId gives 0, and the instance is created with it before
                            // its children are read.
                            int numId = numReader.getIntAttribute("numId", 0);
                            StyleRun instance = new StyleRun(document, numId);
                            instance.durableId = numReader.getIntAttribute("durableId", 0);
                            while (numReader.readElement("num", 0))
                            {
                                int numElement = NumberingXmlParser.elementNames.indexOf(numReader.getLocalName());
                                // Child 7 names the abstract list and child 37 is a level
                                // override; other children are skipped.
                                if (numElement != 7)
                                {
                                    if (numElement != 37)
                                    {
                                        numReader.skip();
                                        continue;
                                    }
                                    int levelIndex = numReader.getIntAttribute("ilvl", 0);
                                    FormatState override = new FormatState(document, levelIndex);
                                    // On these overrides underline marks that a start value was
                                    // read and locked that a level definition was read; both start
                                    // false.
                                    override.underline = false;
                                    override.locked = false;
                                    while (numReader.readElement("lvlOverride", 0))
                                    {
                                        int overrideElement = NumberingXmlParser.elementNames.indexOf(numReader.getLocalName());
                                        if (overrideElement != 15)
                                        {
                                            if (overrideElement != 38)
                                            {
                                                numReader.skip();
                                                continue;
                                            }
                                            override.underline = true;
                                            override.level = numReader.readIntVal();
                                            continue;
                                        }
                                        override.locked = true;
                                        numbering.readLevel(override.font, this);
                                    }
                                    // The start value is copied into the level through setSize
                                    // only when start overrides are not ignored, one was read, and
                                    // NumberingLevel accepts it.
                                    if (!numbering.ignoreStartOverrides && override.underline && NumberingLevel.isValidStart(override.level))
                                    {
                                        override.font.setSize(override.level);
                                    }
                                    // Added whether or not it carried a start value or a level
                                    // definition.
                                    MathUtil.addItem(instance.runStyles.items, override);
                                    continue;
                                }
                                // Looks up the abstract list by the value read from the child; an
                                // unknown id leaves the instance's styleId as constructed.
                                LayoutPosition3 abstractList = GraphicsUtils.getOrNull(abstractNumMap, numReader.readIntVal());
                                if (abstractList != null)
                                {
                                    instance.styleId = abstractList.position;
                                }
                            }
                            Iterator<FormatState> iterator = instance.runStyles.iterator();
                            int anyStart;
                            while (true)
                            {
                                if (!iterator.hasNext())
                                {
                                    anyStart = 0;
                                    break;
                                }
                                if (iterator.next().underline)
                                {
                                    anyStart = 1;
                                    break;
                                }
                            }
                            // once one level overrides its start, all levels do
                            if (anyStart != 0)
                            {
                                // Example: overrides for levels 0 and 2 where only level 2 has
                                // start 5; level 0 gets level 0 and the start flag, and level 2
                                // keeps 5.
                                for (FormatState override : instance.runStyles)
                                {
                                    if (!override.underline)
                                    {
                                        override.level = 0;
                                        override.underline = true;
                                    }
                                }
                            }
                            document.lists.addInstance(instance);
                            continue;
                        }
                        // an abstract list definition
                        XmlReader abstractReader = currentReader;
                        Document2 document = getDocument();
                        // abstractId comes from attribute index 7 and restartAfterBreak from index
                        // 8; other attributes are ignored.
                        int abstractId = 0;
                        boolean restartAfterBreak = false;
                        // The first pass walks the attributes; once they run out, the children are
                        // read and the loop ends, so the body finishes after one element.
                        while (true)
                        {
                            if (!abstractReader.moveToNextAttribute())
                            {
                                int nsid = 0;
                                int template = 0;
                                String styleLink = null;
                                // Type 2 is used when the type element is missing or does not
                                // parse.
                                int multiLevelType = 2;
                                LayoutPosition3 abstractList = null;
                                String listName = null;
                                int hasNsid = 0;
                                int levelCount = 0;
                                while (abstractReader.readElement("abstractNum", 0))
                                {
                                    switch (NumberingXmlParser.elementNames.indexOf(abstractReader.getLocalName()))
                                    {
                                        case 9:
                                            // Marks that the element had its own id; without one
                                            // the list later gets a position from nextIdentifier.
                                            nsid = HexParser.parse(abstractReader.getAttribute("val", null));
                                            hasNsid = 1;
                                            continue;
                                        case 10:
                                        {
                                            String typeName = abstractReader.getAttribute("val", null);
                                            multiLevelType = NumberingEnums.multiLevelTypes.parse(typeName, 2);
                                            break;
                                        }
                                        case 11:
                                            template = HexParser.parse(abstractReader.getAttribute("val", null));
                                            break;
                                        case 12:
                                            listName = abstractReader.getAttribute("val", null);
                                            break;
                                        case 13:
                                        case 14:
                                            styleLink = abstractReader.getAttribute("val", null);
                                            break;
                                        case 15:
                                        {
                                            // The list object is created at the first level
                                            // element, using the id, type and template read up to
                                            // then; values that appear only after that level do
                                            // not reach the constructor.
                                            if (abstractList == null)
                                            {
                                                abstractList = new LayoutPosition3(document, nsid, multiLevelType, template);
                                                abstractList.label = listName;
                                            }
                                            int levelIndex = abstractReader.getIntAttribute("ilvl", 0);
                                            // For type 0 only level 0 is read; higher levels are
                                            // left out and not counted.
                                            if (multiLevelType == 0 && levelIndex > 0)
                                            {
                                                break;
                                            }
                                            // A level of -1 after other levels resets level 0
                                            // (kind 255, empty text, no tags) and skips the
                                            // element; a -1 that comes first is read as level 0.
                                            if (levelIndex == -1 && levelCount > 0)
                                            {
                                                abstractList.children.get(0).setKind(255);
                                                abstractList.children.get(0).setText("");
                                                abstractList.children.get(0).getTags().clear();
                                                currentReader.skip();
                                            }
                                            else
                                            {
                                                if (levelIndex == -1)
                                                {
                                                    levelIndex = 0;
                                                }
                                                numbering.readLevel(abstractList.children.get(levelIndex), this);
                                            }
                                            levelCount++;
                                            break;
                                        }
                                        default:
                                            abstractReader.skip();
                                            break;
                                    }
                                }
                                // When a list with the same id already exists, this abstract id
                                // maps to it and the list just read is dropped.
                                LayoutPosition3 existing = document.lists.findByNsid(nsid);
                                if (existing != null)
                                {
                                    abstractNumMap.put(abstractId, existing);
                                    break;
                                }
                                // An abstract definition with no level elements still gets a list
                                // object here, built from the values read.
                                if (abstractList == null)
                                {
                                    abstractList = new LayoutPosition3(document, nsid, multiLevelType, template);
                                    abstractList.label = listName;
                                }
                                if (hasNsid == 0)
                                {
                                    abstractList.position = document.lists.nextIdentifier();
                                }
                                if (styleLink != null)
                                {
                                    // The style link is looked up by name with findStyle's second
                                    // argument of 12.
                                    abstractList.setStyleId(findStyle(styleLink, 12));
                                }
                                abstractList.flag = restartAfterBreak;
                                MathUtil.addItem(document.lists.abstractLists, abstractList);
                                abstractNumMap.put(abstractId, abstractList);
                                break;
                            }
                            int attribute = NumberingXmlParser.elementNames.indexOf(abstractReader.getLocalName());
                            if (attribute != 7)
                            {
                                if (attribute != 8)
                                {
                                    continue;
                                }
                                // The nesting state is notified before the attribute's boolean
                                // value is read.
                                nestingState.notifyAttribute();
                                restartAfterBreak = abstractReader.getBooleanValue();
                                continue;
                            }
                            // The value is parsed as a long and only its low 32 bits are kept; for
                            // example, "4294967295" becomes -1.
                            abstractId = (int) (NumberFormatter.parseLongTrimmed(abstractReader.attribute.getValue()) & 0xffffffffL);
                            if ((abstractId == 0 && abstractNumMap.containsKey(Integer.valueOf(abstractId)) ? 1 : 0) != 0)
                            {
                                break;
                            }
                        }
                    }
                    else
                    {
                        // a picture bullet
                        int bulletId = currentReader.getIntAttribute("numPicBulletId", 0);
                        MathUtil.addItem(numPicBulletIds, bulletId);
                        XmlReader bulletReader = currentReader;
                        String bulletElement = bulletReader.getLocalName();
                        ArrayList list = new ArrayList<>();
                        // Child 4 is imported through the numbering sink, 5 is read like a
                        // paragraph mark to collect shapes, and 6 is read as a drawing; other
                        // children are skipped.
                        while (bulletReader.readChildren(bulletElement))
                        {
                            int child = NumberingXmlParser.elementNames.indexOf(bulletReader.getLocalName());
                            if (child != 4)
                            {
                                if (child == 5)
                                {
                                    Document2 document = getDocument();
                                    // A temporary paragraph is placed under currentNode and read
                                    // into; afterwards only its shape children are kept, moved
                                    // into the list, and the paragraph is removed again.
                                    Paragraph paragraph = new Paragraph(document);
                                    currentNode.addChild(paragraph);
                                    currentNode = paragraph;
                                    Readers.paragraphMark.read(this, new DocProperties());
                                    endNode(8);
                                    NodeList3 children = paragraph.childNodes();
                                    ChildNodeIterator childIterator = new ChildNodeIterator<>(children);
                                    while (childIterator.hasNext())
                                    {
                                        Class<ShapeBase> shapeClass = ShapeBase.class;
                                        Node2 childNode = (Node2) childIterator.next();
                                        ShapeBase shape = (ShapeBase) (shapeClass.isInstance(childNode) ? childNode : null);
                                        if (shape != null)
                                        {
                                            childNode.remove();
                                            list.add(shape);
                                            list.size();
                                        }
                                    }
                                    paragraph.remove();
                                    continue;
                                }
                                if (child == 6)
                                {
                                    Object defaultProperties = DocProperties.instance;
                                    // The drawing is registered with the document as well as
                                    // collected as a bullet shape.
                                    RenderContext drawing = readDrawing();
                                    getDocument().addShape(drawing);
                                    list.add(drawing);
                                    list.size();
                                    continue;
                                }
                            }
                            else
                            {
                                // When the numbering handler has no sink, the element falls
                                // through to the skip below.
                                RtfMarker2 pictureReader = numbering.sink;
                                if (pictureReader != null)
                                {
                                    MathUtil.addAll(list, ((VmlImporter) pictureReader).importElements(this));
                                    continue;
                                }
                            }
                            bulletReader.skip();
                        }
                        // Each collected shape becomes a picture bullet, in reading order; every
                        // entry is cast to ShapeNode.
                        for (RenderContext shape : (ArrayList<RenderContext>) list)
                        {
                            getDocument().lists.addPictureBullet((ShapeNode) shape);
                        }
                    }
                }
                // Restores the reader that was current before the numbering part was opened.
                popReader();
            }
        }

        // Theme, comments and people are read after styles and numbering, each given this context.
        ThemeReader.read(this);
        CommentsReader.read(this);
        PeopleReader.read(this);

        // Must exist before readRemainingParts, because getFootnote relies on it while note
        // references are read.
        footnotes = new NoteLoader(this);

        readRemainingParts();

        // Each style is fixed once all parts have been read.
        for (ComputedStyle2 style : getDocument().styles)
        {
            StyleFixer.fix(style);
        }

        // walk the tracked links; the map must not change while it is enumerated
        IdTracker tracker = idTracker;
        IndexedNodeMap links = tracker.links;
        if (links == null) throw new NullPointerException();
        // Snapshot of the map's version; if the map changes during the walk, the outer loop ends
        // and the exception at the end is thrown.
        int version = links.version;
        int index = -1;
        while (version == links.version)
        {
            int found;
            while (true)
            {
                index++;
                // Scans slots in order; a negative slot is an empty entry and is skipped, and
                // running past count ends the walk.
                if (index >= links.count)
                {
                    index = -1;
                    found = 0;
                    break;
                }
                if (links.slots[index] >= 0)
                {
                    found = 1;
                    break;
                }
            }
            if (found != 0)
            {
                if (index == -1)
                {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                int key = links.keys[index];
                if (index == -1)
                {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                // For each link whose paragraph was recorded, its ancestor of type 19 gets the
                // parent paragraph id, and also the parent's pageNumber as index when the parent
                // paragraph was recorded too.
                ParaIdLink link = (ParaIdLink) links.values.get(index);
                Node2 linkedNode = (Paragraph) tracker.nodes.get(key);
                if (linkedNode != null)
                {
                    CommentAnnotation data = (CommentAnnotation) linkedNode.getAncestor(19);
                    data.parentParaId = link.parentParaId;
                    Node2 parentNode = (Paragraph) tracker.nodes.get(link.nodeId);
                    if (parentNode != null)
                    {
                        data.setIndex(((CommentAnnotation) parentNode.getAncestor(19)).pageNumber);
                    }
                }
                continue;
            }

            IdTracker infoTracker = idTracker;
            // Copies paragraph, durable and text ids onto the type-19 ancestor of each recorded
            // paragraph; ids without a recorded paragraph are ignored.
            for (Map.Entry<Integer, ParaIdInfo> entry : infoTracker.infos.entrySet())
            {
                int nodeId = entry.getKey().intValue();
                ParaIdInfo value = entry.getValue();
                Node2 infoNode = (Paragraph) infoTracker.nodes.get(nodeId);
                if (infoNode != null)
                {
                    CommentAnnotation data = (CommentAnnotation) infoNode.getAncestor(19);
                    data.paraId = value.paraId;
                    data.durableId = value.durableId;
                    data.textId = value.textId;
                }
            }

            // Shapes are sorted before comments are resolved and groups are linked, both for
            // nested parts and for the main part.
            ReaderContext.sortShapes(this.nestedShapes);
            ReaderContext.sortShapes(shapes);
            resolveComments();
            ShapeGroupLinker.link(this.placedShapes, this.shapeGroups);
            // Groups with no placed shape at their index are attached to the definition at that
            // index when one exists; for example, index 3 with five definitions attaches
            // definition 3, while index 7 with five is left alone.
            for (ElementArray<RenderContext> group : this.shapeGroups.values())
            {
                int groupIndex = ((ShapeBase) group.get(0)).groupIndex;
                if ((RenderContext) this.placedShapes.get(groupIndex) == null && this.shapeDefinitions.size() > groupIndex)
                {
                    ShapeGroupLinker.attach((ShapeBase) this.shapeDefinitions.get(groupIndex), group, getDocument());
                }
            }
            resolveShapes();

            // handle references to alternate text chunks.
            if (pendingAltChunks.size() > 0)
            {
                // Styles are refreshed once, before any chunk is inserted.
                getDocument().styles.refresh();

                for (int chunkIndex = 0; chunkIndex < pendingAltChunks.size(); chunkIndex++)
                {
                    SlotEntry altChunk = pendingAltChunks.get(chunkIndex);
                    Document2 sourceDocument = altChunk.format;
                    Container targetPgf = altChunk.owner;
                    Node2 referenceNode = altChunk.source;
                    int importMode = altChunk.index;
                    boolean replacesSection = altChunk.hidden;
                    Node2 node = targetPgf.getParentNode();
                    boolean shouldInsertBefore;
                    // Checks whether the target sits among the items of a parent of node type 3;
                    // that decides the header and footer merges before and after insertion.
                    if ((node != null) && (node.getNodeType() == 3))
                        shouldInsertBefore = MathUtil.contains(((TextNode)node).items, targetPgf);
                    else
                        shouldInsertBefore = false;
                    // Headers and footers are copied from the source's main section into the
                    // target's section when the target is among its parent's items or the source
                    // has more than one section.
                    if (shouldInsertBefore || sourceDocument.getSectionList().getCount() > 1)
                    {
                        BaseNode2 targetSection = targetPgf.getOwnerDocument();
                        ContentCopier headerCopier = new ContentCopier(sourceDocument, targetSection, importMode);
                        SectionNode paragraphSrcHeader = ((SectionNode)targetPgf.getAncestor(2));
                        if ((sourceDocument.getMainSection().getHeadersFooters().getCount() > 0))
                            mergeContainerContent(sourceDocument.getMainSection().getHeadersFooters(), paragraphSrcHeader, headerCopier, true);

                        // With several source sections and a section following the target's, that
                        // section's headers and footers are merged into each source section that
                        // is neither linked nor blank.
                        if ((sourceDocument.getSectionList().getCount() > 1) && (paragraphSrcHeader.nextSibling != null))
                        {
                            BaseNode2 targetDocument = targetPgf.getOwnerDocument();
                            ContentCopier footerCopier = new ContentCopier(targetDocument, sourceDocument, importMode);
                            SectionNode paragraphSrcFooter = ((SectionNode)paragraphSrcHeader.nextSibling);
                            ItemSource sourceSections = sourceDocument.getSectionList();
                            if (sourceSections == null) throw new NullPointerException();

                            ChildNodeIterator sectionEnumerator = new ChildNodeIterator<>(sourceSections);
                            while (sectionEnumerator.hasNext())
                            {
                                SectionNode paragraphTarFooter = ((SectionNode)sectionEnumerator.next());
                                if (!paragraphTarFooter.isLinked() && !paragraphTarFooter.isBlank())
                                    mergeContainerContent(paragraphSrcFooter.getHeadersFooters(), paragraphTarFooter, footerCopier, false);
                            }
                        }
                    }

                    // In this mode the chunk is inserted with import mode 0, and the paragraph
                    // that ends up before the target's parent gives its properties and children to
                    // that parent.
                    if (replacesSection)
                    {
                        Class<Paragraph> targetClass = Paragraph.class;
                        Node2 parent = targetPgf.getParentNode();
                        if (!targetClass.isInstance(parent)) parent = null;
                        Paragraph sectionTarget = (Paragraph) parent;
                        Class<CompositeBlock> blockClass = CompositeBlock.class;
                        Node2 blockParent = targetPgf.getParentNode();
                        if (!blockClass.isInstance(blockParent)) blockParent = null;
                        CompositeBlock compositeBlock = (CompositeBlock) blockParent;

                        insertAltChunk(sourceDocument, targetPgf, 0);
                        if (sectionTarget != null)
                        {
                            Class<Paragraph> sourceClass = Paragraph.class;
                            Node2 previous = sectionTarget.getPreviousSibling();
                            if (!sourceClass.isInstance(previous)) previous = null;
                            Paragraph srcCollection = (Paragraph) previous;
                            if (srcCollection != null)
                            {
                                // The secondary property is copied only when the target has the
                                // primary property after the first copy.
                                srcCollection.paragraphProperties.copyAttribute(sectionTarget.paragraphProperties, Block.PRIMARY_PROPERTY);
                                if (sectionTarget.paragraphProperties.hasProperty(Block.PRIMARY_PROPERTY))
                                    srcCollection.paragraphProperties.copyAttribute(sectionTarget.paragraphProperties, Block.SECONDARY_PROPERTY);
                            }

                            sectionTarget.getHeadersFooters().clear();
                            if (srcCollection != null)
                            {
                                // The target takes copies of the previous paragraph's formats,
                                // then its children, and is merged with its next sibling before
                                // the previous paragraph is removed.
                                sectionTarget.paragraphProperties = (Block)srcCollection.paragraphProperties.copy();
                                sectionTarget.runProperties = (DocProperties)srcCollection.runProperties.copy();
                                while (srcCollection.hasChildNodes())
                                    sectionTarget.insertNode(srcCollection.firstChild, referenceNode, true);
                                sectionTarget.mergeWith(sectionTarget.nextSibling, srcCollection, referenceNode);
                                srcCollection.remove();
                            }
                        }

                        // Same merge for a composite block parent, using the previous sibling of
                        // the block's own parent; the owner paragraph's headers and footers are
                        // then copied from the source's first item.
                        if (compositeBlock != null)
                        {
                            Class<Paragraph> sourceClass = Paragraph.class;
                            Node2 previous = compositeBlock.getParentNode().getPreviousSibling();
                            if (!sourceClass.isInstance(previous)) previous = null;
                            Paragraph srcCollection = (Paragraph) previous;
                            if (srcCollection != null)
                            {
                                while (srcCollection.hasChildNodes())
                                    compositeBlock.insertNode(srcCollection.firstChild, referenceNode, true);
                                compositeBlock.mergeWith(compositeBlock.getParentNode().nextSibling, srcCollection, referenceNode);
                                Class<Paragraph> ownerClass = Paragraph.class;
                                Container owner = compositeBlock.getParentNode();
                                if (!ownerClass.isInstance(owner)) owner = null;
                                Paragraph ownerParagraph = (Paragraph) owner;
                                if (ownerParagraph != null)
                                    ownerParagraph.getHeadersFooters().copyFrom(srcCollection.getItem(0));
                                srcCollection.remove();
                            }
                        }
                    }
                    else
                        insertAltChunk(sourceDocument, targetPgf, importMode);

                    // After insertion, the source's last section's headers and footers are merged
                    // into the target's section when the target is among its parent's items and
                    // the source has several sections.
                    if (shouldInsertBefore && sourceDocument.getSectionList().getCount() > 1)
                    {
                        SectionNode sectionNode = ((SectionNode)targetPgf.getAncestor(2));
                        BaseNode2 targetSecNd = targetPgf.getOwnerDocument();
                        ContentCopier footHeadCopier = new ContentCopier(sourceDocument, targetSecNd, importMode);
                        mergeContainerContent(sourceDocument.getLastSection().getHeadersFooters(), sectionNode, footHeadCopier, true);
                    }

                    // The chunk's placeholder is removed once its content is in place, and a
                    // warning records the replacement.
                    targetPgf.remove();
                    warn(1, 9, "The altChunk is replaced with its content.");
                }
                pendingAltChunks.clear();
            }
            // Lists are prepared only after all chunks are inserted, so imported lists take part.
            getDocument().lists.prepare();

            Iterator<StyleRun> lp = getDocument().lists.iterator();
            while (lp.hasNext())
            {
                StyleRun listInstance = lp.next();
                // Only list instances whose style is a type-4 style are examined, and style id 12
                // is left untouched.
                ComputedStyle2 style = getDocument().styles.getById(listInstance.getStyleCache().styleId, false);
                if ((style != null) && (style.styleType == 4))
                {
                    switch (style.styleId)
                    {
                        case 12:
                            break;

                        default:
                            StyleRun actLp = getDocument().lists.getById(style.propertyValues.getListId());
                            StyleRun lpLoop = actLp;
                            // follow the style chain; a chain that ends without a repeat leaves lpLoop null
                            while (lpLoop != null)
                            {
                                if (lpLoop.getStyle() == null)
                                {
                                    break;
                                }

                                StyleRun lpPrev = getDocument().lists.getById(lpLoop.getStyle().propertyValues.getListId());
                                if (lpPrev == null)
                                {
                                    lpLoop = lpPrev;
                                    break;
                                }
                                else if (lpPrev.position == lpLoop.position)
                                    break;
                                lpLoop = lpPrev;
                            }
                            // When the chain gives no list, the style is pointed at this
                            // instance's position.
                            if (lpLoop == null)
                                style.propertyValues.setListId(listInstance.position);
                            // When the style's own list has style id 12, this instance takes that
                            // id too.
                            if ((actLp != null) && (actLp.getStyleCache().styleId == 12))
                                listInstance.getStyleCache().setStyleId(12);
                        break;
                    }
                }
            }

            updateLists();

            // Each updatable node is updated after lists are updated and before images.
            Iterator<UpdatableNode> updatable = updatableNodes.iterator();
            while (updatable.hasNext())
            {
                UpdatableNode item = updatable.next();
                item.update();
            }

            updateImages();

            getDocument().lists.clearCache();

            // Completes the document once every fix-up has run; the only normal exit of the loop.
            finishDocument();
            return;
        }
        // Reached only when the link map's version changed during the walk above.
        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
    }

    @Override
    public String resolveTarget(String relId)
    {
        // Resolves against the current reader's part, so the same id can mean different targets
        // while a nested part is open.
        return currentReader.relationships.getTarget(relId);
    }

    /**
     * When the current node is not type 3, a section node and then a block are added below it, and
     * that block becomes current.
     */
    public final void beginParagraphIfNeeded(BaseNode2 document)
    {
        if (currentNode.getNodeType() != 3)
        {
            SectionNode section = new SectionNode(document);
            currentNode.addChild(section);
            currentNode = section;
            TextNode block = new TextNode(document);
            currentNode.addChild(block);
            currentNode = block;
        }
    }

    /**
     * Adds a paragraph, reads the paragraph mark into fresh run properties, and closes the
     * paragraph with endNode(8).
     */
    public final void beginContainer(BaseNode2 document)
    {
        Paragraph cell = new Paragraph(document);
        currentNode.addChild(cell);
        currentNode = cell;

        DocProperties rs = new DocProperties();
        ParagraphMarkReader.read(this, rs);

        endNode(8);
    }

    /**
     * Only when the current node is type 3: it is closed, the node that is then current gets the
     * section items (or the last ones when none are pending), and the section is closed.
     */
    public final void finalizeSection()
    {
        if (currentNode.getNodeType() == 3)
        {
            endNode(3);

            ((SectionNode)currentNode).format = sectionItems.getCount() > 0 ?
                sectionItems : lastSectionItems;

            endNode(2);
        }
    }

    /**
     * Each child is first shown to the bookmark tracker, then read either as section properties or
     * as block content.
     */
    public final void readBody(BaseNode2 section)
    {
        BookmarkAware bookmarks = new BookmarkAware(section, contentHandler);
        beginParagraphIfNeeded(section);

        String parent = currentReader.getLocalName();
        while (currentReader.readChildren(parent))
        {
            bookmarks.process(currentReader.currentElement, false);

            if ("sectPr".equals(currentReader.getLocalName()))
            {
                readSectionProperties(true);
                continue;
            }

            Readers.blockContent.read(this);
        }

        // Text still pending when the body ends is placed in a new paragraph.
        if (currentReader.pendingText.length() > 0)
            beginContainer(getDocument());
    }

    /**
     * Reads the block content of the current element (a footnote, endnote or separator of the
     * notes parts) into note, as readBody reads a section's, then returns to the node that was
     * current.
     */
    public final void register(Container note)
    {
        Container previous = currentNode;
        currentNode = note;
        String parent = currentReader.getLocalName();
        while (currentReader.readChildren(parent))
        {
            Readers.blockContent.read(this);
        }
        // Restores the node that was current before the note was read.
        currentNode = previous;
    }

    /**
     * The caller must call popReader after reading the part; the new reader takes the current
     * reader's settings.
     */
    public final XmlReader pushPart(String relationshipId)
    {
        PackagePart headerDocument = getPackagePart(resolveTarget(relationshipId));
        readerStack.push(currentReader);
        currentReader = new XmlReader(headerDocument, currentReader.readerSettings, 9, nestingState);
        return currentReader;
    }

    /**
     * Returns null when the relationship has no part; otherwise it checks a four-byte signature at
     * the start and returns decoded bytes for a wrapped image or the raw stream with its content
     * type.
     */
    @Override
    public final ImageSource getImageSource(String relationshipId)
    {
        PackagePart part = findPartContent(relationshipId);
        if (part == null)
        {
            return null;
        }
        part.stream.seek(0L);
        InputSource stream = part.stream;
        long position = stream.getPosition();
        byte[] signature = new byte[4];
        int count = stream.read(signature, 0, 4);
        // Seeking back to the saved position lets the image source read the stream from the start.
        stream.seek(position);
        if (WrappedImage.hasSignature(signature, count))
        {
            WrappedImage image = new WrappedImage(part.stream);
            return new ByteImageSource(0, image.getData());
        }
        return new StreamImageSource(part.stream, part.contentType);
    }

    /**
     * Returns null without touching the stack when the target does not resolve, so callers must
     * pop only after a non-null result.
     */
    public final XmlReader openRelatedPart(PackagePart part, String target)
    {
        PackagePart headerDocument = packageParts.resolveRelationship(part, target);
        if (headerDocument == null) return null;

        XmlReader xmlReader = new XmlReader(headerDocument, contentHandler.readerSettings, 9, nestingState);
        readerStack.push(currentReader);
        currentReader = xmlReader;
        return xmlReader;
    }

    public XmlReader openRelationship(String relationshipId)
    {
        // The readers pass a relationship type (StyleSheet's); the main part's first one of it is opened.
        app.document.common.Relationship relationship = rootPart.relations.findByType(relationshipId);
        return relationship == null ? null : openRelatedPart(rootPart, relationship.id);
    }

    /**
     * With an empty stack currentReader becomes null, so an extra pop leaves no reader.
     */
    public final XmlReader popReader()
    {
        currentReader = (readerStack.size() > 0)
            ? (XmlReader)readerStack.pop()
            : null;
        return currentReader;
    }

    /**
     * An empty resolved target gives null without querying the package.
     */
    public final PackagePart findPartContent(String key)
    {
        String reference = resolveTarget(key);
        return StringUtil.isNotEmpty(reference)
            ? packageParts.getPart(reference)
            : null;
    }

    public final PackagePart getPackagePart(String name)
    {
        return packageParts.getPart(name);
    }

    public final PackagePart resolveRelativePart(PackagePart origin, String relationShipId)
    {
        return packageParts.resolveRelationship(origin, relationShipId);
    }

    /**
     * The checks run in order: null gives false, an XML content type or extension gives false,
     * octet-stream gives true even if empty, and any other part is binary only when it has a
     * non-zero length.
     */
    public static boolean hasBinaryContent(PackagePart part)
    {
        if (part == null) return false;
        if ("application/xml".equals(part.contentType) || "xml".equals(part.getExtension()))
            return false;
        if ("application/octet-stream".equals(part.contentType))
            return true;
        return (part.stream.getLength() != 0L);
    }

    /**
     * The source's last section body is prepared first, then the node range built from the main
     * section's last body child and that body's first child is imported at the target with the
     * given structural tag.
     */
    public static void insertAltChunk(Document2 sourceDocument, Container targetPgf, int structuralTag)
    {
        Container targetStyles = sourceDocument.getLastSection().getBody();
        if (targetStyles == null) throw new NullPointerException();
        BodyCleaner.prepare(targetStyles);

        BaseNode2 parentSec = targetPgf.getOwnerDocument();
        NodeImporter.importRange(new Event(sourceDocument.getMainSection().getBody().lastChild, true, targetStyles.firstChild, true), targetPgf, new ImportContext(sourceDocument, parentSec, structuralTag, null), null, 0);
    }

    /**
     * Every source header or footer is imported; a match by priority in the target section is
     * either overwritten in place or extended with the imported children, and an unmatched one is
     * appended.
     */
    public static void mergeContainerContent(StyleList sourceSection, SectionNode targetParagraph,
        ContentCopier headerFooterCopier, boolean singleNote)
    {
        if (sourceSection == null) throw new NullPointerException();
        ChildNodeIterator itSection = new ChildNodeIterator<>(sourceSection);
        while (itSection.hasNext())
        {
            RunElement content = (RunElement)itSection.next();
            boolean isFirst = true;
            Container transaction = (RunElement)headerFooterCopier.importNode(content, true, null);
            RunElement ns = targetParagraph.getHeadersFooters().findById(content.getPriority());
            if (ns != null)
            {
                if (singleNote)
                {
                    ns.setText("");
                    CopyState state = headerFooterCopier.state;
                    state.source = content;
                    // isFirst stays true only in copy mode 1 when the content has not been
                    // imported yet; any other mode sets it false.
                    if (state.mode == 1)
                    {
                        if (state.target == null) throw new NullPointerException();
                        if (headerFooterCopier.isImported(content))
                            isFirst = false;
                    }
                    else
                        isFirst = false;
                    headerFooterCopier.isFirst = isFirst;
                    headerFooterCopier.copyInto(content, ns, null);
                    headerFooterCopier.complete();
                    headerFooterCopier.reset();
                    continue;
                }
                // A new empty paragraph goes in at the end of the existing header or footer before
                // the imported children are moved there.
                ns.insertNode(new Paragraph(ns.getOwnerDocument()), ns.lastChild, false);

                // copy the transaction from the section to the target paragraph
                while (transaction.hasChildNodes())
                    ns.appendChild(transaction.firstChild);
                continue;
            }
            targetParagraph.appendChild(transaction);
        }
    }

    /**
     * Type 0 reads footnotes and 1 endnotes; any other type throws.
     */
    @Override
    public final Footnote getFootnote(int type, int id)
    {
        NoteLoader loader = this.footnotes;
        Footnote reference = null;
        if (loader == null) throw new NullPointerException();
        HashMap references;
        if (type != 0)
        {
            if (type != 1)
                throw new IllegalStateException("Unknown footnote type.");
            references = loader.endnotes;
        }
        else
            references = loader.footnotes;
        // Returns the first reference not yet attached to a parent, null when the id has no entry,
        // and throws when every reference is already attached.
        ArrayList list = (ArrayList) GraphicsUtils.getOrNull(references, id);
        if (list != null)
        {
            Iterator iterator = list.iterator();
            do
            {
                if (!iterator.hasNext())
                    throw new IllegalStateException(StringFormat.format("There are several references to the footnote with ID {0}.",
                            Integer.valueOf(id)));
                reference = (Footnote) iterator.next();
            } while (reference.getParentNode() != null);
        }
        return reference;
    }

    @Override
    public final boolean isExternalTarget(String length)
    {
        // Looks the id up in the current reader's relationship index, so it refers to the part
        // being read.
        return (GraphicsUtils.lookup(currentReader.relationships.index.entries, length).external);
    }

    @Override
    public final void flush()
    {

    }

    @Override
    public byte[] getImageData(String path)
    {
        // get the image from the package part.
        PackagePart ip = findPartContent(path);
        // Missing parts use one shared cache key; hasBinaryContent then reports false, so they
        // convert the empty image.
        String cacheKey = ip == null ? "" : ip.name;

        byte[] img = GraphicsUtils.getOrNull(imageCache, cacheKey);
        if (img == null)
        {
            byte[] wmp;
            boolean file = hasBinaryContent(ip);
            if (!file)
                wmp = ByteUtil.emptyImage();
            else
            {
                // The vector image is rendered at the size given by its header.
                if (contentHandler.renderVectorImages &&
                    ByteUtil.isScalableFormat(ZipUtil.getFormat(ip.getExtension())))
                {
                    MetafileHeader header = ByteUtil.readHeader(GraphicsUtils.wrapStream(ip.stream));
                    final long zoom = MathUtil.packSize(
                       (float) header.width,
                       (float) header.height);
                    ip.stream.seek(0L);
                    InputSource bsVmpFltStream = GraphicsUtils.wrapStream(ip.stream);
                    try
                    {
                        // The wrapper stream is closed in finally, even when rendering throws.
                        wmp = MetafileRenderer.render(bsVmpFltStream, zoom, null);
                    }
                    finally
                    {
                        if (bsVmpFltStream != null)
                            bsVmpFltStream.close();
                    }
                }
                else
                {
                    String mime = ip.contentType;
                    // The whole stream is read; the length is cast to int, so the part is assumed
                    // to fit in an array.
                    int length = (int) ip.stream.getLength();
                    wmp = new byte[length];
                    ip.stream.seek(0L);
                    ip.stream.read(wmp, 0, length);

                    if ("image/x-pcz".equals(mime))
                    {
                        // A .pcz picture is a gzip-packed PICT (WrappedImage unpacks it).
                        // drop the 512-byte header of the decoded data.
                        byte[] decoded = new WrappedImage(new ByteSink(wmp, true)).getData();
                        // Example: 2048 decoded bytes keep 1536; fewer than 512 give an empty
                        // array instead of a negative length.
                        int dataLength = Math.max(0, decoded.length - 512);
                        wmp = new byte[dataLength];
                        MathUtil.arrayCopy(decoded, 512, wmp, 0, dataLength);
                    }

                    // A wrapped metafile is unwrapped using its own header before conversion.
                    if (ByteUtil.isWrappedMetafile(wmp))
                    {
                        MetafileHeader wmfHeader = ByteUtil.readHeader(new ByteSink(wmp, true));
                        wmp = ByteUtil.unwrap(wmp, wmfHeader);
                    }
                }
            }
            // Every path ends here, so the cache stores converted bytes, never raw part data.
            img = convertImage(wmp);
            MathUtil.put(imageCache, cacheKey, img);
        }
        return img;
    }

    public final StyleSheet getStyleSheet()
    {
        // Built on first call from the nesting state's current state.
        if (styleSheet == null)
            styleSheet = new StyleSheet(nestingState.getState());
        return styleSheet;
    }

    @Override
    public final boolean readTextbox(RenderContext shape)
    {
        Key contentTag = DocxBodyReader.TEXTBOX_CONTENT_TAG;
        while (currentReader.readElement("textbox", 0))
        {
            // Only the content child is read; it runs inside its own node-stack frame so that the
            // current node is restored when the frame is popped.
            if (contentTag.indexOf(currentReader.getLocalName()) == 0)
            {
                nodeStack.push();
                RunSink frm = Readers.blockContent;
                readTextboxContent(shape);
                nodeStack.items.pop();
            }
            else
                currentReader.skip();
        }
        // Returns false in every case.
        return false;
    }

    @Override
    public final RenderContext readDrawing()
    {
        IoState state = new IoState();
        state.reader = this;
        state.xml = currentReader;
        state.properties = new ShapeProperties();
        state.shape = null;
        int element;
        while (state.xml.readElement("drawing", 0))
        {
            // Element index 0 reads a shape with 3 and index 1 with 0; other children are skipped.
            element = IoState.elementNames.indexOf(state.xml.getLocalName());
            switch (element)
            {
                case 0:
                    state.readShape(3);
                    continue;
                case 1:
                    state.readShape(0);
                    continue;
                default:
                    state.xml.skip();
                    continue;
            }
        }

        RenderContext format = state.shape;
        if (format != null)
        {
            // The shape's property table is merged into the collected properties; when property
            // 4154 is present, the shape is listed in the nested or main shape list, depending on
            // inNestedPart.
            state.properties.merge(format.propertyTable, false);
            if (state.properties.hasProperty(4154))
            {
                ReaderContext aRd = state.reader;
                RenderContext drawingBase = state.shape;
                MathUtil.addItem((aRd.inNestedPart ? aRd.nestedShapes : aRd.shapes), drawingBase);
            }
        }
        return state.shape;
    }

    @Override
    public final CommentAnnotation getNodeData(int nodeType)
    {
        // Delegates to indexedItems by the given key.
        return indexedItems.get(nodeType);
    }

    @Override
    public final boolean isOpenXml() { return true; }
    @Override
    public final boolean isBinary() { throw new IllegalStateException("Not expected to call this."); }
    @Override
    public final boolean isRtf() { throw new IllegalStateException("Not expected to call this."); }

    /**
     * Returns whichever reader is current, which changes as parts are pushed and popped.
     */
    @Override
    public final XmlReader getReader() { return currentReader; }

    /** The group shapes placed in the body, by group index (ShapeGroupLinker.link). */
    public final HashMap<Integer, RenderContext> placedShapes = new HashMap<>();

    /** The shapes read for each group index, in reading order. */
    public final HashMap<Integer, ElementArray<RenderContext>> shapeGroups = new HashMap<>();

    /** The group shape definitions read, by group index; used for groups that were not placed. */
    public final ArrayList<ShapeBase> shapeDefinitions = new ArrayList<>();
}
