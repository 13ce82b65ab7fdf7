package app.document;

import app.document.common.Helpers;
import app.render.IntIntMap;
import app.document.common.IntObjectMap;
import app.document.common.NumberParser;
import app.document.common.Units;
import app.document.parsing.InvalidNumberException;
import app.document.render.BidiLevels;
import app.render.TextMeasurer;
import app.render.IntList;
import app.render.MimeTypes;
import app.render.ObjectStack;
import app.render.ByteSink;
import app.render.ByteUtil;
import app.render.CharsetInfo;
import app.render.Color2;
import app.render.Context;
import app.render.OleStorage;
import app.render.DateTime;
import app.render.Element2;
import app.render.EmptyBytes;
import app.render.GraphicsUtils;
import app.render.TextCompare;
import app.render.ImageDecodeException;
import app.render.IndexedNodeMap;
import app.render.InputSource;
import app.render.ItemList;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.ObjectList;
import app.render.PageBox;
import app.render.PathUtil;
import app.render.CharReader;
import app.render.Settings;
import app.render.StreamReader2;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TokenIterator;
import app.render.UrlUtil;
import app.support.IntMath;
import app.util.CommonUtils;
import app.render.ImageCodec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;

/**
 * Turns parsed HTML elements into document nodes, one start or end tag per handleElement call. The
 * fields keep state across calls, such as the pending select options, the pending form element
 * holder and the current base URL.
 *
 * Coordinates the conversion of parsed HTML nodes (HtmlElement)
 * into document nodes, applying styles and properties.
 *
 * Turns HTML table elements into document tables. Rows and cells are first gathered into a
 * TableBuilder, the grid is normalized, and then it is emitted through TableLayouter.
 *
 * Turns HTML elements into document nodes such as shapes, comments, headers and footers, and
 * section blocks, and applies their CSS to the document being built. Each element is handled once
 * with flag true and once with flag false; the blockRenderer push and pop below are paired across
 * those two calls.
 */
public final class HtmlTreeBuilder implements RtfMarker {

    /**
     * Every tag listed here also appears in KEYWORDS.
     */
    public static String[] inlineTags = {"br", "input", "img",
            "svg", "math", "object", "embed",
            "iframe", "select", "option",
            "textarea", "a", "ruby", "table", "caption", "th", "td"};

    /**
     * Besides tag names, this list holds charset labels and plain values such as "left", "both"
     * and "always".
     */
    public static final app.render.Key KEYWORDS = new app.render.Key("us-ascii",
            "iso-8859-1",
            "iso-8859-9",
            "iso-2022-jp",
            "html",
            "head",
            "title",
            "meta",
            "base",
            "script",
            "noscript",
            "style",
            "link",
            "body",
            "input",
            "select",
            "option",
            "a",
            "br",
            "img",
            "svg",
            "math",
            "embed",
            "object",
            "iframe",
            "plaintext",
            "textarea",
            "frameset",
            "table",
            "thead",
            "tbody",
            "tfoot",
            "colgroup",
            "col",
            "th",
            "td",
            "caption",
            "ul",
            "ol",
            "ruby",
            "rp",
            "rt",
            "dl",
            "dt",
            "dd",
            "ins",
            "del",
            "mbp:pagebreak",
            "div",
            "hr",
            "always",
            "left",
            "right",
            "both",
            "header-primary",
            "header-first",
            "footer-primary",
            "footer-first");
    public NamespaceRegistry namespaces = new NamespaceRegistry();
    public boolean pendingBreak;
    public boolean inParagraph;
    public Block currentBlock;
    public double fontScale;
    public DocProperties docProperties;
    public Stylesheet stylesheet;
    public boolean inTable;
    public boolean inList;
    public ShapeParser2 shapeParser;
    public FormElementHolder formElements;
    public SectionState sectionState;
    public ParseErrorList parseErrors;
    public StateHandler stateHandler;
    public Node2 rootNode;
    public DocumentBuilder documentBuilder;
    public String encoding;
    public boolean errored;
    public boolean inited;
    public double lineHeight;
    public CascadeContext cascadeContext;
    public StyleStack blockRenderer;
    public TagUtil tagUtil;
    public ArrayList<ListEntry> listEntries;
    public boolean preformatted;
    public boolean inited2;
    public Footnote currentFootnote;
    public ArrayList<ElementRecord> elementRecords = new ArrayList<>();
    public int mode;
    public ResourceLoader resourceLoader;
    public int depth;
    public StyleStack styleStack;
    public FloatManager floatManager;
    public app.render.IndexedNodeMap<CommentAnnotation> comments;
    public app.render.IndexedNodeMap<IntProperty> intProperties;
    public ArrayList<Integer> indices;
    public app.render.IndexedNodeMap<Footnote> footnotes;
    public app.render.IndexedNodeMap<Footnote> endnotes;
    public ArrayList<String> styleNames;
    public app.render.Settings<EndNode> endNodes;
    public ArrayList<String> anchorNames;
    public Map<String, SvgNode> svgNodes;
    public app.render.ReferenceMap<Node2> layoutNodes;
    public RenderOptions options;
    public StackHolder stackHolder;

    public HtmlTreeBuilder(RenderOptions options, int mode, ResourceLoader imageAccessor) {
        this.mode = mode;
        this.resourceLoader = imageAccessor;
        this.depth = 0;

        // Options is read here before it is stored, so a null options throws NullPointerException
        // at this line. The style stack gets the ready flag and the float manager gets its
        // negation, so the two always start in opposite states.
        this.styleStack = new StyleStack(options.ready);
        this.floatManager = new FloatManager(!options.ready);

        this.comments = new app.render.IndexedNodeMap<>(0);
        this.intProperties = new app.render.IndexedNodeMap<>(0);
        this.indices = new ArrayList<>();

        this.footnotes = new app.render.IndexedNodeMap<>(0);
        this.endnotes = new app.render.IndexedNodeMap<>(0);

        this.styleNames = new ArrayList<>();
        this.endNodes = new app.render.Settings<>(0);
        this.anchorNames = new ArrayList<>();

        this.svgNodes = new HashMap<>();

        this.layoutNodes = new app.render.ReferenceMap<>();

        // Register the VML and Office namespaces
        if (options.autoFit) {
            ShapeWrapper vml = new ShapeWrapper("vml");
            namespaces.entries.put(vml.name, vml, false);
            ShapeWrapper mso = new ShapeWrapper("mso");
            namespaces.entries.put(mso.name, mso, false);
        }

        this.options = options;
        stackHolder = new StackHolder();
    }

    /**
     * Does nothing unless the paragraph's left border is set. Otherwise it always sets property
     * 265 to TRUE on target. It copies the page height only when the paragraph's value is exactly
     * 1037, so any other height leaves target's unchanged.
     */
    public static void appendBreak(DocProperties target, DocProperties paragraph) {
        if (!paragraph.getBorderLeft().isSet()) {
            return;
        }
        target.setProperty(265, BooleanValue2.TRUE);
        if (paragraph.getPageHeight() == 1037) {
            target.setPageHeight(paragraph.getPageHeight());
        }
    }

    public static boolean isBreakTag(DomNode node) {

        if (Objects.isNull(node)) {
            return false;
        }

        HtmlElement element = null;

        // Anything that is not an HtmlElement returns false rather than failing on the cast.
        if ((HtmlElement.class.isInstance(node))) {
            element = (HtmlElement) node;
        }

        // The tag name comparison is case-sensitive, so only a lowercase "br" counts as a break.
        return !Objects.isNull(element) && "br".equals(element.tagName);
    }

    public StyleSnapshot savedState;

    public boolean started;

    public boolean stopped;

    public ResourceSet resources;

    public ElementContext elementContext;

    public OutputTarget outputTarget;

    public boolean suspended;

    public ArrayList<OpenElement> openElements = new ArrayList<>();

    public int nestingDepth;

    public FormattingApplier formattingApplier;

    public IntObjectMap<LevelEntry> levelEntries;

    public IntObjectMap<FormatState> levelOverrides;

    public ArrayList<String> pendingNames;

    public ListContextStack listContexts;

    /**
     * Returns 0 and changes nothing when the element is not a list element, otherwise 1. Opening
     * pushes a cascade scope, enters the style stack, builds and attaches the marker and sets the
     * item layout. Closing undoes the scope and style stack, and finishes an implicit list when
     * its last item closes.
     */
    public final int processListElement(HtmlElement element, boolean opening) {
        String tagName = this.elementContext.element().getTagName();
        StyleProperty importProperty;
        boolean isListElement;
        // A paragraph tag whose -aw-import holds ENABLED is always a list element, whatever the
        // mode.
        if (!TagNames.isParagraphTag(tagName)
                || (importProperty = this.elementContext.style().declarations.find("-aw-import")) == null
                || !importProperty.target.contains(CssValue.ENABLED)) {
            // In mode 3, an element is a list element in four cases: a list level is active; an li
            // under a list container starts a list while no level is active; a non-li outside a
            // container continues the list of the frame one below the top; or an li sits directly
            // in ol or ul.
            if (this.elementContext.mode() == 3) {
                TreeElement parent = this.elementContext.element().getParentElement();
                boolean hasActiveLevel = listContexts.current() != null && listContexts.current().level() >= 0;
                boolean startsList = "li".equals(tagName)
                        && (listContexts.current() == null || listContexts.current().level() == -1)
                        && isListContainer(parent);
                boolean continuesList;
                if (!"li".equals(tagName)) {
                    ElementFrame frame = this.elementContext.elementStack.peek(1);
                    if ((frame != null ? frame.listContinues : false) && !isListContainer(parent)) {
                        continuesList = true;
                    } else {
                        continuesList = false;
                    }
                } else {
                    continuesList = false;
                }
                // The parent is dereferenced without a check, so an li that reaches here must have
                // a parent element.
                boolean insideListTag = "li".equals(tagName)
                        && ("ol".equals(this.elementContext.element().getParentElement().getTagName())
                        || "ul".equals(this.elementContext.element().getParentElement().getTagName()));
                isListElement = hasActiveLevel || startsList || continuesList || insideListTag;
            } else if ("li".equals(tagName) && isInsideList()) {
                StyleProperty contentProperty = this.elementContext.markerStyle().declarations.find("content");
                boolean usesCounter;
                if (contentProperty != null) {
                    CssKeyword contentValue = contentProperty.target.first();
                    if (contentValue instanceof CssFunction) {
                        CssFunction function = (CssFunction) contentValue;
                        usesCounter = "counter".equals(function.name) || "counters".equals(function.name);
                    } else {
                        usesCounter = false;
                    }
                } else {
                    usesCounter = false;
                }
                isListElement = usesCounter;
            } else {
                isListElement = false;
            }
        } else {
            isListElement = true;
        }
        if (!isListElement) {
            return 0;
        }
        // Flag 1 is set and flag 0 cleared before pending text is flushed. The scope pushed and
        // the style stack entered here are undone by the closing call.
        if (opening) {
            this.elementContext.setFlag(1, true);
            this.elementContext.setFlag(0, false);
            flushPendingText();
            cascadeContext.pushScope();
            styleStack.enter(this.documentBuilder, this.elementContext);
            boolean blockDisplay = isBlockDisplay(this.elementContext.display());
            // A current list context must exist when an item opens.
            ListContext listContext = listContexts.current();
            int openCount = listContext.openLists.size();
            Integer defaultNumberStyle = 0;
            // True when no ancestor of the element is itself an element.
            boolean noElementAncestor = true;
            // The ancestor walk runs only when lists are open. With none open, noElementAncestor
            // stays true and the start decision below does not depend on it.
            if (openCount > 0) {
                DomNode ancestor = element;
                do {
                    ancestor = ancestor.parent;
                    if (ancestor == null) {
                        break;
                    }
                } while (!(ancestor instanceof HtmlElement));
                noElementAncestor = ancestor == null;
            }
            // A new list starts when none is open, or when the element has no element ancestor and
            // displays as a block. An open list's paragraph is closed before the new list starts.
            if (listContext.openLists.size() == 0 || noElementAncestor && blockDisplay) {
                if (listContext.openLists.size() > 0) {
                    listContext.builder.closeParagraph();
                }
                // An li directly inside ol or ul starts a list with its parent's tag. Anything
                // else starts a "ul" with the flag set.
                if ("li".equals(element.tagName) && ("ol".equals(element.parent.tagName) || "ul".equals(element.parent.tagName))) {
                    listContext.startList(element.parent.tagName, false);
                } else {
                    listContext.startList("ul", true);
                }
            }
            ListState listState = listContext.currentList();
            LevelStyle levelStyle = listContext.currentStyle();
            if (levelStyle == null) {
                levelStyle = listState.defaultStyle;
            }
            String imageUrl = listContext.context.style().getUrl("list-style-image");
            boolean noListStyle = StringUtil.equalsIgnoreCase(listContext.context.style().getKeyword("list-style-type"), "none");
            // A valid value attribute restarts numbering: the start number takes the value and the
            // item count goes back to 0. An absent attribute reads as "-1".
            int valueAttribute = NumberParser.toInt(listContext.context.element().getAttribute("value", "-1"));
            if (Style.IsValidSize(valueAttribute)) {
                listState.startNumber = valueAttribute;
                listState.itemCount = 0;
            }
            boolean paragraphList = TagNames.isParagraphTag(listContext.context.element().getTagName());
            listContext.paragraphList = paragraphList;
            // markerText is read after flag 1 is cleared and before flag 0 is cleared, so moving
            // the read changes the state it is computed in.
            listContext.context.setFlag(1, false);
            String markerText = listContext.context.markerText();
            listContext.context.setFlag(0, false);
            // An item has no marker only when list-style-type is none, it is not a paragraph list,
            // and both the image URL and the marker text are empty.
            boolean noMarker = noListStyle && !paragraphList && !StringUtil.isNotEmpty(imageUrl) && !StringUtil.isNotEmpty(markerText);
            ListMarker marker;
            boolean standalone;
            if (!noMarker) {
                // A numeric -aw-list-level-number is truncated, so 2.7 gives level 2. NaN falls
                // back to the list state's level number.
                double levelValue = listContext.context.style().getNumber("-aw-list-level-number");
                int levelIndex;
                if (!Double.isNaN(levelValue)) {
                    levelIndex = (int) levelValue;
                } else {
                    levelIndex = listState.levelNumber;
                }
                int pictureIndex = listContext.findPictureBullet(imageUrl);
                if (pictureIndex >= 0) {
                    int pictureSize = Units.toRoundedInt(listContext.builder.document.lists.getPictureBullet(pictureIndex).getImage().getSize().getWidth() + 2.0);
                    LevelRef levelRef = new LevelRef(levelIndex);
                    marker = new PictureMarker(levelRef, pictureIndex, pictureSize);
                } else if (paragraphList) {
                    String numberFormat = listContext.context.style().getString("-aw-list-number-format");
                    String numberValues = listContext.context.style().getString("-aw-list-number-values");
                    String numberStyles = listContext.context.style().getString("-aw-list-number-styles");
                    LevelRef levelRef = new LevelRef(levelIndex);
                    // Each "%N" becomes the character with code N, used as the placeholder of level N.
                    StringBuilder formatBuilder = new StringBuilder(numberFormat);
                    for (int level = 0; level < 9; level++) {
                        Helpers.replaceAll(formatBuilder, "%" + NumberParser.toText(level), StringUtils.repeat((char) level, 1));
                    }
                    String placeholderFormat = formatBuilder.toString();
                    String[] styleNames = StringUtils.split(numberStyles, new String[]{" "}, 2);
                    int currentLevel = levelRef.index;
                    HashMap<Integer, Integer> levelStyles = new HashMap<>();
                    int styleIndex = 0;
                    // Style names are handed out in level order, one to each level that appears in
                    // the format or equals the marker's level. Levels left over after the names
                    // run out get the default style. With levels 0 and 2 in the format, marker
                    // level 2 and styles "A B", level 0 gets A and level 2 gets B.
                    for (int level = 0; level < 9; level++) {
                        if (placeholderFormat.indexOf((char) level) != -1 || level == currentLevel) {
                            Integer style;
                            if (styleIndex < styleNames.length) {
                                style = DocumentConstants.numberingFormats.lookup(styleNames[styleIndex], 0);
                            } else {
                                style = defaultNumberStyle;
                            }
                            Helpers.putValue(levelStyles, level, style);
                            styleIndex++;
                        }
                    }
                    String[] startValues = StringUtils.split(numberValues, new String[]{" "}, 2);
                    IntIntMap levelStarts = new IntIntMap();
                    int valueIndex = 0;
                    // Start values are consumed in level order, and only by levels that appear in
                    // the format and carry a number style. A missing or unreadable value gives 1.
                    // Every level in the format already has a style from the loop above, so the
                    // style lookups here and below find an entry.
                    for (int level = 0; level < 9; level++) {
                        if (placeholderFormat.indexOf((char) level) != -1 && ImageDecoder.isNumeric(levelStyles.get(level))) {
                            if (valueIndex < startValues.length) {
                                String startValue = startValues[valueIndex];
                                int start = 1;
                                try {
                                    start = Helpers.toInteger(startValue);
                                } catch (NumberFormatException | InvalidNumberException e) {
                                    // an unreadable value keeps the start at 1
                                }
                                levelStarts.put(level, start, true);
                            } else {
                                levelStarts.put(level, 1, true);
                            }
                            valueIndex++;
                        }
                    }
                    // The sample text replaces each placeholder with its level's start, formatted
                    // in that level's style. The placeholder format itself is what the marker
                    // keeps for numbering.
                    StringBuilder textBuilder = new StringBuilder(placeholderFormat);
                    for (int level = 0; level < 9; level++) {
                        char placeholder = (char) level;
                        if (placeholderFormat.indexOf(placeholder) != -1) {
                            int style = levelStyles.get(level);
                            String number = ListRenumberer.formatNumber(levelStarts.get(level), style);
                            Helpers.replaceAll(textBuilder, Character.toString(placeholder), number);
                        }
                    }
                    String sampleText = textBuilder.toString();
                    marker = new TextMarker(levelRef, sampleText, true);
                    marker.setKind(1);
                    marker.setNumberFormat(placeholderFormat);
                    for (Map.Entry<Integer, Integer> entry : levelStyles.entrySet()) {
                        marker.setNumberStyle(entry.getKey(), entry.getValue());
                    }
                    // Walks the occupied slots of levelStarts, those with a non-negative entry
                    // hash, and copies each level's start onto the marker. The map must not change
                    // during the walk, or it throws.
                    int version = levelStarts.version;
                    int position = -1;
                    while (true) {
                        if (version != levelStarts.version) {
                            throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                        }
                        boolean hasNext = false;
                        while (true) {
                            position++;
                            if (position >= levelStarts.count) {
                                position = -1;
                                break;
                            }
                            if (levelStarts.entryHashes[position] >= 0) {
                                hasNext = true;
                                break;
                            }
                        }
                        if (!hasNext) {
                            break;
                        }
                        if (position == -1) {
                            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                        }
                        int key = levelStarts.keys[position];
                        if (position == -1) {
                            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                        }
                        marker.setStartAt(key, levelStarts.values[position]);
                    }
                } else {
                    marker = null;
                    if (StringUtil.isNotEmpty(markerText)) {
                        // Count the groups of digits in the marker text.
                        int groupCount = 0;
                        int position = 0;
                        while (position < markerText.length()) {
                            int end;
                            for (end = position; end < markerText.length() && Character.isDigit(markerText.charAt(end)); end++) {
                            }
                            if (end - position > 0) {
                                groupCount++;
                            }
                            for (position = end; position < markerText.length() && !Character.isDigit(markerText.charAt(position)); position++) {
                            }
                        }
                        if (groupCount != 0) {
                            LevelRef levelRef = new LevelRef(levelIndex);
                            // levelCount is how many levels this marker can number. Extra leading
                            // digit groups are copied into the format as literal text. When there
                            // are fewer groups than levels, the first placeholder starts at a
                            // deeper level. For level index 1 and marker "1.2.3", one group is
                            // skipped and the format becomes "1.", placeholder 0, ".", placeholder
                            // 1, with starts 2 and 3. For level index 2 and "4)", the only group
                            // becomes placeholder 2, starting at 4.
                            int levelCount = levelRef.index + 1;
                            int skippedGroups;
                            if (groupCount > levelCount) {
                                skippedGroups = groupCount - levelCount;
                            } else {
                                skippedGroups = 0;
                            }
                            int nextLevelCount = levelRef.index + 1;
                            int placeholderLevel;
                            if (nextLevelCount > groupCount) {
                                placeholderLevel = nextLevelCount - groupCount;
                            } else {
                                placeholderLevel = 0;
                            }
                            StringBuilder formatBuilder = new StringBuilder();
                            HashMap<Integer, Integer> levelStyles = new HashMap<>();
                            IntIntMap levelStarts = new IntIntMap();
                            int start = 0;
                            // Non-digit runs, including any text before the first digit, are
                            // copied to the format unchanged. Each kept digit group becomes the
                            // next placeholder character, with the default number style and a
                            // start taken from its digits.
                            while (start < markerText.length()) {
                                int end;
                                for (end = start; end < markerText.length() && Character.isDigit(markerText.charAt(end)); end++) {
                                }
                                int length = end - start;
                                if (length > 0) {
                                    String digits = markerText.substring(start, length + start);
                                    if (skippedGroups > 0) {
                                        if (digits != null) {
                                            formatBuilder.append(digits);
                                        }
                                        skippedGroups--;
                                    } else {
                                        formatBuilder.append((char) placeholderLevel);
                                        Helpers.putValue(levelStyles, placeholderLevel, defaultNumberStyle);
                                        int startValue = 1;
                                        try {
                                            startValue = Helpers.toInteger(digits);
                                        } catch (NumberFormatException | InvalidNumberException e) {
                                            // an unreadable number keeps the start at 1
                                        }
                                        levelStarts.put(placeholderLevel, startValue, true);
                                        placeholderLevel++;
                                    }
                                }
                                for (start = end; start < markerText.length() && !Character.isDigit(markerText.charAt(start)); start++) {
                                    formatBuilder.append(markerText.charAt(start));
                                }
                            }
                            // The marker keeps the original text as its sample and the built
                            // string as its number format.
                            marker = new TextMarker(levelRef, markerText, true);
                            marker.setKind(1);
                            marker.setNumberFormat(formatBuilder.toString());
                            for (Map.Entry<Integer, Integer> entry : levelStyles.entrySet()) {
                                marker.setNumberStyle(entry.getKey(), entry.getValue());
                            }
                            int version = levelStarts.version;
                            int entryPosition = -1;
                            while (true) {
                                if (version != levelStarts.version) {
                                    throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                                }
                                boolean hasNext = false;
                                while (true) {
                                    entryPosition++;
                                    if (entryPosition >= levelStarts.count) {
                                        entryPosition = -1;
                                        break;
                                    }
                                    if (levelStarts.entryHashes[entryPosition] >= 0) {
                                        hasNext = true;
                                        break;
                                    }
                                }
                                if (!hasNext) {
                                    break;
                                }
                                if (entryPosition == -1) {
                                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                                }
                                int key = levelStarts.keys[entryPosition];
                                if (entryPosition == -1) {
                                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                                }
                                marker.setStartAt(key, levelStarts.values[entryPosition]);
                            }
                        }
                    }
                    if (marker == null) {
                        // Bullet levels try three sources in order. First is -aw-number-format
                        // with a non-empty -aw-font-family. Next is the marker content, used when
                        // the text is left-to-right and list-style-type is none. Last is the level
                        // style's own bullet text and font.
                        if (levelStyle.bullet) {
                            String numberFormat = listContext.context.style().getString("-aw-number-format");
                            String fontFamily = listContext.context.style().getString("-aw-font-family");
                            if (ListContext.isUsableFormat(numberFormat) && StringUtil.isNotEmpty(fontFamily)) {
                                LevelRef levelRef = new LevelRef(levelIndex);
                                ElementContext context = listContext.context;
                                int numberStyle = levelStyle.numberStyle;
                                marker = new BulletListMarker(levelRef, 0, null, context, numberFormat, numberStyle, fontFamily);
                            } else {
                                String content = listContext.context.markerStyle().getString("content");
                                if (!listContext.context.isRightToLeft() && noListStyle && ListContext.isUsableFormat(content)) {
                                    // This bullet takes its level from the list state, not from
                                    // -aw-list-level-number.
                                    int levelNumber = listState.levelNumber;
                                    LevelRef levelRef = new LevelRef(levelNumber);
                                    DocumentBuilder builder = listContext.builder;
                                    ElementContext context = listContext.context;
                                    int numberStyle = levelStyle.numberStyle;
                                    marker = new BulletListMarker(levelRef, 2, builder, context, content, numberStyle, "");
                                } else {
                                    LevelRef levelRef = new LevelRef(levelIndex);
                                    ElementContext context = listContext.context;
                                    String bulletText = levelStyle.bulletText;
                                    int numberStyle = levelStyle.numberStyle;
                                    String fontName = levelStyle.fontName;
                                    marker = new BulletListMarker(levelRef, 1, null, context, bulletText, numberStyle, fontName);
                                }
                            }
                        } else {
                            // A numbered item's text is its number formatted in the level's style
                            // plus a dot. Its format is the level's placeholder character plus a
                            // dot, so level 0 gives placeholder 0 then ".".
                            int number = IntMath.combine(listState.startNumber, listState.itemCount, -1, 1);
                            int numberStyle = levelStyle.numberStyle;
                            LevelRef levelRef = new LevelRef(levelIndex);
                            String text = StringUtils.format("{0}.", ListRenumberer.formatNumber(number, numberStyle));
                            marker = new TextMarker(levelRef, text, false);
                            marker.setKind(1);
                            marker.setNumberFormat(StringUtils.format("{0}.", (char) levelRef.index));
                            marker.setNumberStyle(marker.level.index, numberStyle);
                            marker.setStartAt(marker.level.index, number);
                        }
                    }
                }
                ListRegistry registry = listContext.registry;
                int templateId = listState.templateId;
                Map listsById = registry.listsById;
                Integer listId = marker.level.listId;
                Object existing;
                boolean found;
                if (listId != null && listsById.containsKey(listId)) {
                    existing = listsById.get(listId);
                    found = true;
                } else {
                    existing = null;
                    found = false;
                }
                ArrayList entries = (ArrayList) existing;
                // The first marker seen for a list id registers an empty entry list for it.
                if (!found) {
                    entries = new ArrayList<>();
                    Helpers.putValue(registry.listsById, marker.level.listId, entries);
                }
                // Reuse the latest entry whose counters satisfy all of the marker's level conditions.
                ListEntry listEntry = null;
                // Candidates are scanned from the newest back. A candidate is only considered when
                // the marker's level is at or below the level it started at. Every condition key
                // indexes the candidate's counters, so it must be below their length.
                for (int candidateIndex = entries.size() - 1; candidateIndex >= 0; candidateIndex--) {
                    ListEntry candidate = (ListEntry) entries.get(candidateIndex);
                    if (marker.level.index >= candidate.startLevel) {
                        IntObjectMap conditions = marker.levelConditions;
                        boolean matches = true;
                        int version = conditions.version;
                        int position = -1;
                        while (true) {
                            if (version != conditions.version) {
                                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                            }
                            boolean hasNext = false;
                            while (true) {
                                position++;
                                if (position >= conditions.count) {
                                    position = -1;
                                    break;
                                }
                                if (conditions.entryHashes[position] >= 0) {
                                    hasNext = true;
                                    break;
                                }
                            }
                            if (!hasNext) {
                                break;
                            }
                            if (position == -1) {
                                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                            }
                            int conditionLevel = conditions.keys[position];
                            LevelCounter counter = candidate.counters[conditionLevel];
                            if (position == -1) {
                                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                            }
                            if (!((LevelCondition) conditions.values.get(position)).matches(counter)) {
                                matches = false;
                                break;
                            }
                        }
                        if (matches) {
                            listEntry = candidate;
                            break;
                        }
                    }
                }
                // With no matching entry, a new list definition is made from the template id and
                // appended, so it becomes the first candidate for the next marker with the same
                // list id.
                if (listEntry == null) {
                    ListCollection lists = registry.document.lists;
                    StyleRun definition = ListHelper.addList(lists, templateId);
                    int startLevel = marker.level.index;
                    listEntry = new ListEntry(definition, startLevel);
                    entries.add(listEntry);
                }
                // Counters advance like outline numbering. Levels above the marker's level that
                // are zero or below go up by one, the marker's level goes up by one, and all
                // deeper levels reset to zero. With all counters at 0, an item at level 2 gives
                // 1,1,1,0…; another level 2 item gives 1,1,2,0…; then a level 1 item gives
                // 1,2,0,0…. The counters array needs at least nine entries.
                int markerLevel = marker.level.index;
                for (int level = 0; level < markerLevel; level++) {
                    LevelCounter counter = listEntry.counters[level];
                    if (!(counter.value > 0)) {
                        counter.value++;
                    }
                }
                listEntry.counters[markerLevel].value++;
                for (int level = markerLevel + 1; level < 9; level++) {
                    listEntry.counters[level].value = 0;
                }
                // Conditions are applied only after the counters have advanced, so each one sees
                // this item's counter value.
                IntObjectMap conditions = marker.levelConditions;
                int version = conditions.version;
                int position = -1;
                while (true) {
                    if (version != conditions.version) {
                        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                    }
                    boolean hasNext = false;
                    while (true) {
                        position++;
                        if (position >= conditions.count) {
                            position = -1;
                            break;
                        }
                        if (conditions.entryHashes[position] >= 0) {
                            hasNext = true;
                            break;
                        }
                    }
                    if (!hasNext) {
                        break;
                    }
                    if (position == -1) {
                        throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                    }
                    int conditionLevel = conditions.keys[position];
                    LevelCounter counter = listEntry.counters[conditionLevel];
                    if (position == -1) {
                        throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                    }
                    ((LevelCondition) conditions.values.get(position)).apply(counter);
                }
                marker.attach(listEntry);
                standalone = marker.isStandalone();
                int attachedLevel = marker.level.index;
                listContext.builder.listFormat().setList(listEntry.list);
                listContext.builder.listFormat().setListLevel(attachedLevel);
                Style levelFormat = listEntry.counters[attachedLevel].format;
                listState.levelFormat = levelFormat;
                if (listState.implicit) {
                    double indent = levelFormat.getAverage();
                    levelFormat.getFormat().indentation.setFirstLine(Units.toLength(0.0));
                    levelFormat.setAverage(indent);
                    levelFormat.setAverage(0.0);
                }
                // Each enclosing span is pushed onto the element stack so it is there while
                // pushRun runs, and exactly as many entries are popped afterwards. The top element
                // is then popped and pushed again with false.
                if (paragraphList) {
                    TreeElement current = listContext.context.element();
                    int pushedSpans = 0;
                    while (current.getParentNode() != null && "span".equals(current.getParentNode().getTagName())) {
                        current = current.getParentNode();
                        ElementContext context = listContext.context;
                        ElementNode span = (ElementNode) current;
                        context.elementStack.push(span, false);
                        pushedSpans++;
                    }
                    listContext.context.pushRun(listContext.builder.currentRunProps().getFont(), listContext.builder.paragraphFormat(0));
                    for (int i = 0; i < pushedSpans; i++) {
                        listContext.context.elementStack.pop();
                    }
                    ElementNode currentNode = listContext.context.element();
                    listContext.context.elementStack.pop();
                    listContext.context.elementStack.push(currentNode, false);
                }
            } else {
                marker = null;
                standalone = false;
            }
            // The item count grows for every item, with or without a marker.
            listState.itemCount++;
            if (!noMarker && listContext.ignoreIndents) {
                listState.levelFormat.setIndentMode(0);
            }
            double markerWidth;
            if (!noMarker) {
                int pictureIndex = listContext.findPictureBullet(imageUrl);
                if (pictureIndex >= 0) {
                    ShapeNode pictureBullet = listContext.builder.document.lists.getPictureBullet(pictureIndex);
                    // The width scales the image height by the padded width ratio: a 10 wide, 12
                    // high image gives 12 × 12 / 10 = 14.4. A zero-width image gives an infinite
                    // or NaN width.
                    double width = pictureBullet.getImage().getSize().getWidth();
                    double paddedWidth = pictureBullet.getImage().getSize().getWidth() + 2.0;
                    markerWidth = pictureBullet.getImage().getSize().getHeight() * paddedWidth / width;
                } else {
                    FontInfo font = listContext.builder.currentRunProps().getFont();
                    markerWidth = listContext.builder.document.fontCache().getFont(font.getName(), (float) font.getSize(), font.getStyle()).measureText(marker.text);
                }
            } else {
                markerWidth = 0.0;
            }
            // A missing -aw-list-padding-sml counts as zero padding.
            double padding = listContext.context.style().getLength("-aw-list-padding-sml");
            if (Double.isNaN(padding)) {
                padding = 0.0;
            }
            // Padding grows by 5 only on a standalone marker in a non-paragraph list, and only
            // when the text of the item's first content node contains a space as this call tests
            // it.
            if (!paragraphList && standalone && StringUtils.contains(TagNames.getText(ListContext.firstContentNode(element), false), " ", 5)) {
                padding += 5.0;
            }
            String display = listContext.context.style().getKeyword("display");
            boolean listItemDisplay;
            // An empty display or list-item counts as list-item display.
            if (!StringUtils.areEqual(display, "") && !StringUtil.equalsIgnoreCase(display, "list-item")) {
                listItemDisplay = false;
            } else {
                listItemDisplay = true;
            }
            Length textIndent = listContext.context.style().getLengthValue("text-indent");
            boolean markerInside = !standalone && StringUtil.equalsIgnoreCase(listContext.context.style().getKeyword("list-style-position"), "inside");
            boolean resetIndent;
            double indent;
            // Only a non-paragraph item with a marker can keep the level format's indent. It must
            // also be in a list not flagged implicit, use list-item display and an outside marker,
            // and be either not nested or standalone. Every other case resets the indent.
            if (!paragraphList && !noMarker && !listState.implicit && (!listState.nested || standalone) && listItemDisplay && !markerInside) {
                if (standalone) {
                    double indentValue = textIndent.value;
                    indent = 0.0;
                    // A standalone marker resets the indent when text-indent is not negative or
                    // pulls back no further than the marker width. With a 12 wide marker, -10
                    // resets and -20 keeps the level format.
                    if (indentValue >= 0.0 || Math.abs(indentValue) <= markerWidth) {
                        resetIndent = true;
                    } else {
                        resetIndent = false;
                    }
                } else {
                    indent = 0.0;
                    resetIndent = false;
                }
            } else {
                indent = 0.0;
                resetIndent = true;
            }
            if (!noMarker && resetIndent) {
                listState.levelFormat.setIndentMode(0);
                // Marker position 2 is set only for items that are neither standalone nor
                // paragraph lists, and that are nested or not shown as list items.
                if (!standalone && !paragraphList && (listState.nested || !listItemDisplay)) {
                    listState.levelFormat.setMarkerPosition(2);
                }
            }
            // When indents are ignored or reset, the text starts after the marker and its padding.
            // Items that are neither paragraph lists nor standalone get 5 more, so a 12.5 wide
            // marker with no padding gives 17.5. Otherwise the level format decides, as its text
            // position minus its indent.
            if (!listContext.ignoreIndents && !resetIndent) {
                if (!noMarker) {
                    indent = listState.levelFormat.getRatio() - listState.levelFormat.getAverage();
                }
            } else {
                indent = markerWidth + padding;
                if (!paragraphList && !standalone) {
                    indent = 5.0 + indent;
                }
            }
            String paddingRight = "padding-right";
            ListItemLayout itemLayout;
            // A standalone marker in a non-paragraph list uses the marker's own padding-right and
            // a marker space of width plus padding. All other items use padding-right for
            // right-to-left text and padding-left otherwise, with the text starting at indent.
            if (standalone && !paragraphList) {
                Length markerPadding = listContext.context.markerStyle().getLengthValue("padding-right");
                DocumentBuilder writer = listContext.builder;
                double baseIndent = listContext.baseIndent;
                Length base = new Length(baseIndent, true);
                Length marginLeft = listContext.getMarginLeft();
                Length markerSpace = new Length(markerWidth + padding, true);
                itemLayout = new MarkerItemLayout(writer, base, marginLeft, markerPadding, markerSpace, resetIndent, noListStyle);
            } else {
                String paddingSide = !listContext.context.isRightToLeft() ? "padding-left" : paddingRight;
                Length sidePadding = listContext.context.style().getLengthValue(paddingSide);
                DocumentBuilder writer = listContext.builder;
                double baseIndent = listContext.baseIndent;
                Length base = new Length(baseIndent, true);
                Length marginLeft = listContext.getMarginLeft();
                Length textStart = new Length(indent, true);
                itemLayout = new BlockItemLayout(writer, base, marginLeft, sidePadding, textStart, resetIndent, noListStyle);
            }
            // The layout and depth are set before the block starts. The element's formatting and
            // the style stack are applied to the writer after it starts.
            listContext.itemLayout = itemLayout;
            listContext.itemDepth++;
            startBlock();
            formattingApplier.apply(this.documentBuilder, this.elementContext.style());
            styleStack.applyTo(this.documentBuilder, true);
        } else {
            cascadeContext.popScope();
            listContexts.current();
            ListContext closingContext = listContexts.current();
            closingContext.itemLayout = null;
            // An implicit list finishes only when its item depth drops back to zero, so nested
            // items keep it open.
            if (--closingContext.itemDepth == 0 && closingContext.currentList().implicit) {
                closingContext.finishList();
            }
            styleStack.leave(this.documentBuilder, this.elementContext, savedState);
            // When the writer is at a paragraph start in an editable context, the top of the node
            // stack is queued as pending.
            if (this.documentBuilder.isAtEmptyBlock() && cascadeContext.isEditable(false, false)) {
                CascadeContext context = cascadeContext;
                context.pendingNodes.add(context.nodeStack.peek());
            }
        }
        return 1;
    }

    /**
     * An element flushes ancestorBox early only if its tag is in this list or it is in the VML
     * namespace, and only while context3 is not empty. When context3 is empty, every element
     * flushes.
     */
    public static String[] flushingTags = {"br", "input", "img", "svg", "math", "object", "embed", "iframe", "select", "option", "textarea", "a", "ruby", "table", "caption", "th", "td"};

    public boolean cleanupOnDone;

    public boolean inlineMode;

    public Stylesheet ancestorBox;

    public boolean framesetOk;

    public boolean inCell2;

    public FormElementHolder linkState;

    public FontResolver fontResolver;

    public ParseErrorList contextStack;

    public StateHandler blockBuilder;

    public Node2 contentElement;

    public DocumentBuilder context2;

    /** Current base URL context for relative URL resolution. */
    public String baseUrl;

    public boolean dirty;

    public boolean dirty2;

    public BlockRenderer context3;

    public TagUtil parserContext;

  public ArrayList<StyleRule> blocks;

    public boolean done;

    public ListRegistry addListItem = new ListRegistry();

    public ArrayList<SelectOption> ancestors = new ArrayList<>();

    public int loadFormat;

    public int depth2;

    public FloatManager cellHandler;

    public IndexedNodeMap<CommentAnnotation> commentRefs;

    public IndexedNodeMap<IntProperty> annotations;

    public ArrayList<Integer> commentIds;

    public ArrayList<String> bookmarkStarts;

  public Settings<EndNode> documentCache;

    public ArrayList<String> bookmarkNames;

    public Map<String, SvgNode> styleMap;

    public PageSettings loadOptions;

    public StackHolder animationHandler;

    // Dispatches the start or end tag of one element by its tag kind.
    public final int handleElement(HtmlElement element, boolean isStart)
    {
        // A pending form element holder is finished as soon as context3 is empty, before this
        // element does anything else. After that, a later tag 39 starts with linkState null.
        if(this.linkState != null && this.context3.isEmpty())
        {
            this.linkState.finish();
            this.linkState = null;
        }

        if(!this.context3.isEmpty())
        {
            String[] tags = flushingTags;
            boolean flush;
            if(!"urn:schemas-microsoft-com:vml".equals(element.namespace) && MathUtil.indexOf(tags, element.tagName, tags.length) < 0)
            {
                flush = false;
            }
            else
            {
                flush = true;
            }

            if(flush)
            {
                this.ancestorBox.flush();
            }
        }
        else
        {
            this.ancestorBox.flush();
        }

        // The first start tag after inCell2 was set clears formatting flag 5 once. End tags leave
        // the flag as it is.
        if(isStart && this.inCell2)
        {
            this.context2.setFormattingFlag(5, false);
            this.inCell2 = false;
        }

        // VML elements go to the shape parser
        if("urn:schemas-microsoft-com:vml".equals(element.namespace) && this.context3.getMarginLeft() == 0)
        {
            // A textbox that is the only child of body returns 1. Any other textbox returns 2. All
            // other VML elements go to the shape parser and return 2. Only elements seen while
            // getMarginLeft() is 0 take this path.
            if(StringUtils.matches(element.tagName, "textbox", 5))
            {
                if("body".equals(element.getParentNode().getNodeName()) && element.getParentNode().getChildNodes().getCount() == 1)
                {
                    return 1;
                }

                return 2;
            }

            this.shapeParser.parseShape(element);
            return 2;
        }

        // floatType is read once, before dispatch. The svg and math cases compare against this
        // value, not a fresh reading.
        int floatType = this.context3.getFloatType();
        int result;
        // Return codes: 0 passes the element on to the handler chain after the switch. Any
        // non-zero value ends dispatch and is returned as is. A plain break, or "break dispatch",
        // falls through to result = 1. "break resolved" keeps the result its case set.
        resolved:
        {
            dispatch:
            switch (knownTags.lookup(element.tagName))
            {
                case 4:
                    if(isStart)
                    {
                        // On the start tag only, each "xmlns:" attribute whose value is one of the
                        // three Office, Word or VML namespaces is mapped from its prefix to that
                        // namespace in parser.shapeIds.
                        ShapeParser2 parser = this.shapeParser;

                        // Register the Office and VML namespace prefixes declared on the element
                        for(HtmlAttribute attribute : element.attributes)
                        {
                            // Skips the attribute when its value is none of the three namespaces,
                            // or when its name does not start with "xmlns:".
                            if(!"urn:schemas-microsoft-com:office:office".equals(attribute.value)
                                    && !"urn:schemas-microsoft-com:vml".equals(attribute.value)
                                    && !"urn:schemas-microsoft-com:office:word".equals(attribute.value)
                                    || !StringUtils.startsWith(attribute.name, "xmlns:", 5))
                            {
                                continue;
                            }

                            // Strips the six characters of "xmlns:". For example,
                            // xmlns:v="urn:schemas-microsoft-com:vml" registers prefix "v". An
                            // empty prefix is skipped, and so is one that still contains a colon.
                            String prefix = attribute.name.substring(6);
                            if(StringUtil.hasText(prefix) && prefix.indexOf(58) < 0)
                            {
                                MathUtil.putValue(parser.shapeIds, prefix, attribute.value);
                            }
                        }
                    }
                    break;

                // These kinds keep no state of their own. They end with result 1.
                case 5:
                case 25:
                    break;

                case 6:
                    if(isStart)
                    {
                        // The Title property is set from element.getName() on the start tag. Both
                        // tags return 2.
                        this.context2.document.customProperties.get("Title").setValue(element.getName());
                    }

                    result = 2;
                    break resolved;

                case 7:
                    if(isStart)
                    {
                        // Missing attributes read as "". The name is compared ignoring case:
                        // "description" sets Subject and "keywords" sets Keywords. Any other meta
                        // tag is ignored, and every path returns 2.
                        String name = element.attributes.getValue("name", "");
                        String content = element.attributes.getValue("content", "");
                        if(StringUtil.equalsIgnoreCase(name, "description"))
                        {
                            this.context2.document.customProperties.get("Subject").setValue(content);
                        }
                        else
                        {
                            if(!StringUtil.equalsIgnoreCase(name, "keywords"))
                            {
                                result = 2;
                                break resolved;
                            }

                            this.context2.document.customProperties.get("Keywords").setValue(content);
                        }
                    }

                    result = 2;
                    break resolved;

                case 8:
                {
                    if(isStart)
                    {
                        // On the start tag, href is resolved against the current baseUrl, so later
                        // links resolve against the new base.
                        String href = HtmlUtil.cleanUrl(element.attributes.getValue("href", ""));
                        this.baseUrl = UrlUtil.combineBase(this.baseUrl, href);
                    }

                    // The target is read on both tags. It is stored only when cleanupOnDone is
                    // set, and only if "Base Target" is not yet a document variable, so the first
                    // base target wins.
                    String target = element.attributes.getValue("target", "");
                    if(!StringUtils.isNullOrEmpty(target) && this.cleanupOnDone && !this.context2.document.getVariables().contains("Base Target"))
                    {
                        this.context2.document.getVariables().put("Base Target", target);
                    }

                    result = 2;
                    break resolved;
                }

                case 9:
                    // framesetOk serves as a "warned once" flag here. The script warning is logged
                    // at most once per builder, and every script element returns 2.
                    if(!this.framesetOk)
                    {
                        this.logMessage(16777216, "HTML client-side scripts are not supported. Scripts have been ignored.");
                        this.framesetOk = true;
                    }

                    result = 2;
                    break resolved;

                case 10:
                    // With ignoreNoscript off, the result 0 lets noscript content go through the
                    // normal handler chain. With it on, 2 is returned.
                    result = 0;

                    if(this.loadOptions.ignoreNoscript)
                    {
                        result = 2;
                    }
                    break resolved;

                case 11:
                case 12:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                    // These kinds are dropped without any processing.
                    result = 2;
                    break resolved;

                case 13:
                {
                    FloatManager floatManager = this.cellHandler;
                    DocumentBuilder builder = this.context2;
                    BlockRenderer renderer = this.context3;
                    if(isStart)
                    {
                        // On the start tag, enter is called first. Its result goes to
                        // cellHandler.apply after any background work. The end tag only calls
                        // exit.
                        boolean entered = floatManager.enter(builder, renderer);

                        if(this.cleanupOnDone)
                        {
                            BlockRenderer current = this.context3;
                            Document2 document = this.context2.document;
                            String imageUrl = current.getStyle().getUrl("background-image");
                            boolean imageValid = false;
                            byte[] imageBytes = null;
                            // The image is fetched before the computed declarations are applied.
                            // It is fetched only when the style names a URL with text, so
                            // imageBytes stays null otherwise.
                            if(StringUtil.hasText(imageUrl))
                            {
                                imageBytes = this.resourceLoader.loadBytes(this.baseUrl, imageUrl, false);
                            }

                            // Each computed declaration's handler is applied to the document. This
                            // runs before the background-image declaration is looked up.
                            for(StyleDeclaration declaration : current.context.getComputedStyle())
                            {
                                PropertyDeclaration property = (PropertyDeclaration)declaration;
                                property.handler.apply(property.value, document);
                            }

                            StyleDeclaration background = current.context.getComputedStyle().byName.find("background-image");
                            if(background != null)
                            {
                                // reset() comes before first(), so the first value is read from
                                // the start.
                                background.value.reset();
                                CssKeyword value = background.value.first();

                                // Kind 6 is an image reference; "none" drops an implicit page background
                                if(value.type == CssKeyword.URL)
                                {
                                    if(imageBytes != null)
                                    {
                                        try
                                        {
                                            // Bytes count as an image only if validate does not
                                            // throw ImageDecodeException. Bytes that fail are
                                            // dropped silently, and the background stays as it
                                            // was.
                                            ImageValidator.validate(imageBytes);
                                            imageValid = true;
                                        }
                                        catch (ImageDecodeException ignored)
                                        {
                                        }
                                    }

                                    if(imageValid)
                                    {
                                        // The background shape is created lazily and reused. The
                                        // fill takes the image bytes with fill type 2.
                                        if(document.backgroundShape == null)
                                        {
                                            document.backgroundShape = new ShapeNode(document, 1);
                                        }

                                        document.backgroundShape.getFill().setData(imageBytes);
                                        document.backgroundShape.getFill().setLayer(2);
                                    }
                                }
                                else if(value.matches(CssKeyword.NONE))
                                {
                                    ShapeNode shape = document.backgroundShape;
                                    // "none" removes a background shape unless isExplicit()
                                    // reports it as explicit.
                                    if(shape == null || !shape.isExplicit())
                                    {
                                        document.backgroundShape = null;
                                    }
                                }
                            }

                            // The paragraph is flushed only when cleanupOnDone is set.
                            // cellHandler.apply below always receives the current paragraph.
                            this.flushParagraph();
                        }

                        this.cellHandler.apply(this.context2.currentParagraph(), entered);
                        break;
                    }

                    floatManager.exit(builder, renderer, this.ancestorBox);
                    break;
                }

                case 14:
                    // Form inputs are handled only while getMarginLeft() is 0. Otherwise the
                    // element ends with result 1 and nothing is inserted.
                    if(this.context3.getMarginLeft() != 0)
                    {
                        break;
                    }

                    this.blockBuilder.flushPending();
                    if(isStart)
                    {
                        this.ancestorBox.prepare();
                        this.blockBuilder.ensureParagraph();
                        // A missing type defaults to "text" and is lowercased, so type="IMAGE"
                        // also goes to handleImage.
                        String type = StringUtils.toLower(element.attributes.getValue("type", "text"));
                        if("image".equals(type))
                        {
                            this.handleImage(element);
                        }
                        else
                        {
                            ParseErrorList forms = this.contextStack;
                            String name = element.attributes.getValue("name", "");
                            String value = element.attributes.getValue("value", "");
                            // maxlength defaults to 0 when absent. A control counts as enabled
                            // only when it is neither disabled nor readonly.
                            int maxLength = element.attributes.getInt("maxlength", 0);
                            boolean disabled = element.attributes.get("disabled") != null;
                            boolean readOnly = element.attributes.get("readonly") != null;
                            boolean enabled = !disabled && !readOnly;
                            DocumentBuilder fieldBuilder;
                            StringBuilder fieldCode;
                            switch (ParseErrorList.inputTypes.lookup(type))
                            {
                                case 0:
                                    forms.addCheckBox(name, disabled, enabled, element.attributes.get("checked") != null);
                                    break dispatch;

                                case 1:
                                    forms.addPasswordInput(name, enabled, value, maxLength);
                                    break dispatch;

                                case 2:
                                {
                                    // Radio buttons become option button controls shown by a rendered image
                                    boolean checked = element.attributes.get("checked") != null;
                                    Document2 document = forms.builder.document;
                                    byte[] image;
                                    if(checked)
                                    {
                                        // Each rendered radio image is made once per forms object,
                                        // one for checked and one for unchecked, and reused for
                                        // every later radio button.
                                        if(forms.checkedRadioImage == null)
                                        {
                                            forms.checkedRadioImage = FormFieldImages.renderRadioButton(document, true);
                                        }

                                        image = forms.checkedRadioImage;
                                    }
                                    else
                                    {
                                        if(forms.uncheckedRadioImage == null)
                                        {
                                            forms.uncheckedRadioImage = FormFieldImages.renderRadioButton(document, false);
                                        }

                                        image = forms.uncheckedRadioImage;
                                    }

                                    // The control markup stored with the option button is rebuilt
                                    // from a fixed attribute list. The loop bound 7 must match the
                                    // length of copiedAttributes.
                                    HtmlElement control = new HtmlElement("input");
                                    control.attributes.add(new HtmlAttribute("type", "radio"));
                                    String[] copiedAttributes = {"name", "disabled", "checked", "value", "required", "form", "alt"};
                                    for(int index = 0; index < 7; index++)
                                    {
                                        String attributeName = copiedAttributes[index];
                                        HtmlAttribute attribute = element.attributes.get(attributeName);
                                        if(attribute != null)
                                        {
                                            if("checked".equals(attributeName))
                                            {
                                                // Any checked attribute, whatever its value, is
                                                // written as checked="true".
                                                attribute = new HtmlAttribute("checked", "true");
                                            }

                                            control.attributes.add(attribute);
                                        }
                                    }

                                    // The counter is pre-incremented, so the first control is
                                    // named DefOcxName1, the next DefOcxName2, and so on.
                                    FormControlData controlData = new FormControlData(StringUtils.format("DefOcxName{0}", Integer.valueOf(++forms.controlCounter)),
                                            control.getOuterHtml());
                                    ByteSink imageStream = new ByteSink(image, true);
                                    DocumentBuilder target = forms.builder;
                                    byte[] imageData = ImageCodec.toByteArray(imageStream);
                                    // The shape is given type 75 and inserted with its image data,
                                    // then sized from that image, and only then switched to type
                                    // 201. Reading the size before setData would not see the
                                    // image.
                                    ShapeNode shape = new ShapeNode(target.document, (byte)1);
                                    shape.setShapeType(75);
                                    shape.anchorNode = target.currentParent();
                                    shape.getTextDetails().setImageBytes(imageData);
                                    shape.setRelativeHorizontalPosition(2);
                                    shape.setLeft(0.0);
                                    shape.setRelativeVerticalPosition(2);
                                    shape.setTop(0.0);
                                    shape.setWrapType(0);
                                    target.insertNode(shape);
                                    PageBox size = shape.getTextDetails().getImageSize();
                                    shape.setSize(size.getWidthPoints(), size.getHeightPoints());
                                    shape.setShapeType(201);
                                    OleObjectHolder oleFormat = shape.getTextBody2();
                                    int controlType = controlData.controlType;
                                    // The class id depends on controlType 1 to 5. Any other value
                                    // uses TextCompare.EMPTY.
                                    TextCompare classId = new TextCompare(controlType != 1
                                            ? controlType != 2
                                            ? controlType != 3
                                            ? controlType != 4
                                            ? controlType != 5 ? TextCompare.EMPTY.toString()
                                            : "5512d11a-5cc6-11cf-8d67-00aa00bdce1d"
                                            : "5512d11c-5cc6-11cf-8d67-00aa00bdce1d"
                                            : "5512d110-5cc6-11cf-8d67-00aa00bdce1d"
                                            : "5512d118-5cc6-11cf-8d67-00aa00bdce1d"
                                            : "5512d122-5cc6-11cf-8d67-00aa00bdce1d");
                                    // The records are written in a fixed order: header, class
                                    // record, name record, data record.
                                    OleStorage storage = new OleStorage(classId);
                                    ObjInfoRecord header = ObjInfoRecord.createDefault();
                                    // Sets bits 0x2000 and 0x200 on top of the flags that
                                    // createDefault() gave.
                                    header.type = (header.type |= 0x2000) | 0x200;
                                    header.writeTo(storage);
                                    OleNameRecord classRecord = new OleNameRecord();
                                    classRecord.classId = classId;
                                    classRecord.writeTo(storage);
                                    new OcxNameProperty(controlData.name).writeTo(storage);
                                    OcxDataBlock dataRecord = new OcxDataBlock();
                                    ByteSink dataStream = new ByteSink(0);
                                    TextEncodings.select(true);
                                    byte[] classIdBytes = classId.toByteArray();
                                    // The data payload is the class id bytes followed by the
                                    // control markup in Encodings.unicode().
                                    dataStream.write(classIdBytes, 0, classIdBytes.length);
                                    byte[] dataBytes = TextEncodings.select(true).getBytes(controlData.data);
                                    dataStream.write(dataBytes, 0, dataBytes.length);
                                    dataRecord.data = dataStream.toByteArray();
                                    dataRecord.writeTo(storage);
                                    oleFormat.setContainer(new OleControl(0, storage));
                                    break dispatch;
                                }

                                case 3:
                                    forms.formFields.registerButton(forms.builder.currentNode(), forms.builder.currentParagraph().getRun(0));
                                    fieldBuilder = forms.builder;
                                    // For reset buttons, submit buttons and plain buttons, a
                                    // MACROBUTTON field is built with the button value in
                                    // brackets. For example, value "Send" with case 4 gives
                                    // "MACROBUTTON DoFieldClick  [Send]".
                                    fieldCode = new StringBuilder("MACROBUTTON ResetFormField [");
                                    break;

                                case 4:
                                case 5:
                                    forms.formFields.registerButton(forms.builder.currentNode(), forms.builder.currentParagraph().getRun(0));
                                    fieldBuilder = forms.builder;
                                    fieldCode = new StringBuilder("MACROBUTTON DoFieldClick  [");
                                    break;

                                case 6:
                                    break dispatch;

                                default:
                                    forms.addTextControl(name, value, enabled, maxLength, element.attributes.getValue("placeholder", ""));
                                    break dispatch;
                            }

                            // Only input kinds 3, 4 and 5 reach this line. All other kinds leave
                            // the switch with "break dispatch".
                            fieldBuilder.insertField(fieldCode.append(value).append("]").toString());
                        }
                    }
                    break;

                case 15:
                {
                    if(this.context3.getMarginLeft() != 0)
                    {
                        break;
                    }

                    // flushPending and prepare run on both tags of a select. Only the start tag
                    // opens a paragraph.
                    this.blockBuilder.flushPending();
                    this.ancestorBox.prepare();
                    if(isStart)
                    {
                        this.blockBuilder.ensureParagraph();
                        this.ancestors.size();
                        break;
                    }

                    // Options gathered from case 16 since the start tag become the dropdown items.
                    // The name defaults to "dropdown". The list is cleared afterwards so the next
                    // select starts empty.
                    ParseErrorList forms = this.contextStack;
                    ArrayList<SelectOption> selectOptions = this.ancestors;
                    String name = element.attributes.getValue("name", "dropdown");
                    boolean disabled = element.attributes.get("disabled") != null;
                    boolean readOnly = element.attributes.get("readonly") != null;
                    forms.addListControl(name, !disabled && !readOnly, selectOptions);
                    this.ancestors.clear();
                    break;
                }

                case 16:
                    // An option is kept only outside plain-text tokens and while getMarginLeft()
                    // is 0. Disabled options are skipped, and every option returns 2.
                    if(!this.isPlainTextToken() && this.context3.getMarginLeft() == 0)
                    {
                        this.ancestorBox.prepare();
                        if(isStart && element.attributes.get("disabled") == null)
                        {
                            String label = element.attributes.getValue("label", "");
                            String text;
                            // The label attribute wins over the element text. The text is
                            // normalized only when the label is absent or has no text.
                            if(!StringUtil.hasText(label))
                            {
                                text = HtmlUtil.normalizeText(element.getName(), false, true, true);
                            }
                            else
                            {
                                text = label;
                            }

                            boolean selected;
                            if(element.attributes.get("selected") != null)
                            {
                                selected = true;
                            }
                            else
                            {
                                selected = false;
                            }

                            String value = element.attributes.getValue("value", "");
                            MathUtil.addItem(this.ancestors, new SelectOption(text, value, selected));
                        }
                    }

                    return 2;

                case 17:
                {
                    if(this.isPlainTextToken())
                    {
                        return 2;
                    }

                    this.ancestorBox.prepare();
                    String url = HtmlUtil.cleanUrl(element.attributes.getValue("href", ""));
                    // Non-empty links that do not start with "#" are resolved against baseUrl.
                    // Fragment links stay relative.
                    if(!StringUtils.areEqual(url, "") && !StringUtils.startsWith(url, "#", 5))
                    {
                        url = UrlUtil.combine(this.baseUrl, url);
                    }

                    String anchor = element.attributes.getValue("name", "");
                    // The bookmark name falls back to id when name is missing or blank.
                    if(!StringUtil.hasText(anchor))
                    {
                        anchor = element.attributes.getValue("id", "");
                    }

                    boolean handled;
                    // Links to comment targets only set done, true on the start tag and false on
                    // the end tag. They produce no hyperlink.
                    if(StringUtils.startsWith(url, "#_cmnt", 5) || StringUtils.startsWith(url, "#_cmntref", 5))
                    {
                        this.done = isStart;
                        handled = true;
                    }
                    else
                    {
                        handled = false;
                        if(StringUtils.startsWith(anchor, "_cmntref", 5))
                        {
                            handled = true;
                            // The comment id follows the 8-character "_cmntref" prefix, so
                            // "_cmntref12" gives 12. A parse failure returns Integer.MIN_VALUE and
                            // is logged on the start tag only.
                            int commentId = NumberFormatter.parsePositiveInt(anchor.substring(8));
                            if(commentId == Integer.MIN_VALUE)
                            {
                                if(isStart)
                                {
                                    this.logMessage(1, StringUtils.format("Can't parse comment id from '{0}' in anchor element. Positive integer is expected after prefix '{1}'. Comment possibly has been lost.",
                                            anchor, "_cmntref"));
                                }
                            }
                            else if(isStart)
                            {
                                // A comment range is opened only if the id is not already in
                                // commentRefs, and closed only if it is not in commentIds. A
                                // repeated anchor does not open or close it twice.
                                if(!this.commentRefs.containsKey(commentId))
                                {
                                    this.startCommentRange(commentId);
                                }
                            }
                            else if(!this.commentIds.contains(commentId))
                            {
                                this.endCommentRange(commentId);
                            }
                        }
                    }

                    // Comment, footnote and endnote references are tried in this order. The first
                    // one that claims the anchor stops the rest, so no hyperlink or bookmark is
                    // made.
                    if(handled || this.handleNoteReference(0, this.footnotes, "_ftnref", "#_ftn", "#_ftnref", anchor, url, isStart) || this.handleNoteReference(1, this.endnotes, "_ednref", "#_edn", "#_ednref", anchor, url, isStart))
                    {
                        break;
                    }

                    // Elements styled -aw-ignore: true are skipped on both tags, after the note
                    // checks.
                    if("true".equals(this.context3.getStyle().getString("-aw-ignore")))
                    {
                        break;
                    }

                    boolean inParagraph = "p".equals(element.parent.tagName);
                    boolean empty = this.context3.isEmpty();
                    if(isStart)
                    {
                        // When context3 is empty, the start tag opens a span that the matching end
                        // tag closes.
                        if(empty)
                        {
                            this.blockBuilder.openSpan();
                            this.flushParagraph();
                            this.cellHandler.apply(this.context2.currentParagraph(), false);
                        }

                        if(StringUtil.hasText(url))
                        {
                            if(this.isAllowedLink(url))
                            {
                                // Links inside a CHM archive keep only the path after "::/"
                                if(this.loadFormat == 53)
                                {
                                    // Inside a CHM file, a link that ChmLinkParser accepts keeps
                                    // only the part after "::/". For example, "x.chm::/a/b.htm"
                                    // becomes "a/b.htm". A link without "::/", or with nothing
                                    // after it, stays as it was.
                                    String chmPath;
                                    if(StringUtil.hasText(url) && ChmLinkParser.parse(url) != null)
                                    {
                                        int index = StringUtils.indexOf(url, "::/", 5);
                                        if(index >= 0)
                                        {
                                            chmPath = url.substring(index + 3);
                                        }
                                        else
                                        {
                                            chmPath = null;
                                        }
                                    }
                                    else
                                    {
                                        chmPath = null;
                                    }

                                    if(StringUtil.hasText(chmPath))
                                    {
                                        url = chmPath;
                                    }
                                }

                                String target = element.attributes.getValue("target", "");
                                String title = element.attributes.getValue("title", "");
                                // Titles longer than 2048 characters keep their first 2047
                                // characters plus an ellipsis. For example, a 3000-character title
                                // becomes 2048 characters.
                                if(title.length() > 2048)
                                {
                                    title = title.substring(0, 2047) + "\u2026";
                                }

                                DocumentBuilder builder = this.context2;
                                // Local paths are converted before insertion and flagged as local.
                                boolean local = UrlUtil.isLocalPath(url);
                                builder.insertHyperlink(local ? UrlUtil.toLocalPath(url) : url, local, target, title);
                            }
                            else
                            {
                                this.logMessage(1, "The hyperlink '" + url + "' is not supported and it has been ignored.");
                            }
                        }

                        // Each anchor name adds its marker at most once per list. The start tag
                        // checks bookmarkStarts, and the end tag checks bookmarkNames.
                        if(StringUtil.hasText(anchor) && !this.bookmarkStarts.contains(anchor))
                        {
                            this.addBookmarkStart(anchor, inParagraph);
                        }
                        break;
                    }

                    if(empty)
                    {
                        this.blockBuilder.closeSpan();
                    }

                    // The end tag closes the hyperlink field only under the same test that opened
                    // it on the start tag, so each insertHyperlink gets one closeField.
                    if(StringUtil.hasText(url) && this.isAllowedLink(url))
                    {
                        this.context2.closeField(88, true);
                    }

                    if(StringUtil.hasText(anchor) && !this.bookmarkNames.contains(anchor))
                    {
                        this.addBookmarkEnd(anchor, inParagraph);
                    }
                    break;
                }

                case 18:
                    if(isStart && this.context3.getMarginLeft() == 0)
                    {
                        this.handleBreakElement(element);
                    }
                    break;

                case 19:
                    if(this.context3.getMarginLeft() != 0)
                    {
                        break;
                    }

                    this.blockBuilder.flushPending();
                    if(isStart)
                    {
                        this.handleImage(element);
                    }
                    break;

                case 20:
                {
                    // Embedded SVG is skipped for float types 11, 12 and 14 and inside plain-text
                    // tokens. Every path returns 2.
                    if(!this.isPlainTextToken() && floatType != 12 && floatType != 11 && floatType != 14)
                    {
                        boolean inFlow = this.context3.getMarginLeft() == 0;
                        this.ancestorBox.prepare();
                        double width = this.context3.getStyle().getLength("width");
                        double height = this.context3.getStyle().getLength("height");
                        // Without both width and height, the SVG is not converted. pending output
                        // is still flushed.
                        if(!Double.isNaN(width) && !Double.isNaN(height))
                        {
                            LayoutNode2 layoutDocument = this.context2.document;
                            ResourceLoader loader = new ResourceLoader(layoutDocument.resourceCallback, layoutDocument.warningCallback);
                            loader.warningHandler = this.resourceLoader.warningHandler;
                            Point viewport = this.context3.getViewportSize();
                            // With no viewport from the style context, the page content size is
                            // used.
                            if(viewport == null)
                            {
                                viewport = new Point(this.context2.getPageSetup().getContentWidth(), this.context2.getPageSetup().getContentHeight());
                            }

                            String markup = element.getOuterHtml();
                            Document2 document = this.context2.document;
                            SvgContext section = new SvgContext(this.baseUrl, loader, this.styleMap, this.blocks, this.options, document.warningCallback, document.getFontSettings(), true, true);
                            SvgConverter converter = new SvgConverter(markup, section, element.parent);
                            DrawRequest measure = converter.buildImage(viewport, null);
                            // Content is inserted only while getMarginLeft() is 0 and the measure
                            // is valid. Positioned elements and float type 4 make the paragraph
                            // floating first.
                            if(inFlow && measure.valid)
                            {
                                if(this.context3.isPositioned() || this.context3.getFloatType() == 4)
                                {
                                    this.blockBuilder.floating = true;
                                }

                                this.blockBuilder.ensureParagraph();
                                if(this.loadOptions.svgAsVector)
                                {
                                    ByteSink stream = new ByteSink(0);

                                    // The stream is closed even if save or insertVectorImage
                                    // throws.
                                    try
                                    {
                                        measure.save(stream, 2);
                                        this.context2.insertVectorImage(stream);
                                    }
                                    finally
                                    {
                                        stream.close();
                                    }
                                }
                                else
                                {
                                    this.applyPageSettings(this.inlineMode);
                                    // The measured size packs two floats into one long
                                    converter.setSize(Float.intBitsToFloat((int)measure.packedSize), MathUtil.highFloat(measure.packedSize));
                                    byte[] imageBytes = converter.toBytes(false);
                                    this.context2.insertImage(imageBytes);
                                }
                            }
                        }

                        this.blockBuilder.flushPending();
                        return 2;
                    }
                    else
                    {
                        return 2;
                    }
                }

                case 21:
                    // Math gets the same float-type and plain-text checks as SVG, and always
                    // returns 2.
                    if(!this.isPlainTextToken() && floatType != 12 && floatType != 11 && floatType != 14)
                    {
                        if(this.context3.getMarginLeft() == 0)
                        {
                            this.ancestorBox.prepare();
                            if(this.context3.isPositioned() || this.context3.getFloatType() == 4)
                            {
                                this.blockBuilder.floating = true;
                            }

                            this.blockBuilder.ensureParagraph();
                            String markup = element.getOuterHtml();
                            Document2 document = this.context2.document;
                            Container math = MathConverter.convert(markup, document, document.warningCallback);
                            int alignment = HtmlUtil.parseAlignment(this.context3.getStyle().getString("text-align"), this.context3.getDirection());
                            // For any alignment other than 1, the formula is wrapped in a block
                            // node that carries the alignment.
                            if(alignment != 1)
                            {
                                PropertyToggle format = new PropertyToggle();
                                format.setAlignment(alignment);
                                Container<Node2> block = new BlockNode(this.context2.document, format);
                                block.appendChild(math);
                                math = block;
                            }

                            this.context2.insertNode(math);
                        }

                        this.blockBuilder.flushPending();
                        return 2;
                    }
                    else
                    {
                        return 2;
                    }

                case 22:
                    if(this.context3.getMarginLeft() != 0)
                    {
                        break;
                    }

                    this.blockBuilder.flushPending();
                    if(isStart)
                    {
                        this.ancestorBox.prepare();
                        String source = HtmlUtil.cleanUrl(element.attributes.getValue("src", ""));
                        // Only sources that isImageFile accepts are fetched, and only on the start
                        // tag.
                        if(this.isImageFile(source))
                        {
                            this.processFetched(source, element);
                        }
                    }
                    break;

                case 23:
                    if(this.context3.getMarginLeft() != 0)
                    {
                        break;
                    }

                    this.blockBuilder.flushPending();
                    if(isStart)
                    {
                        this.ancestorBox.prepare();
                        String data = HtmlUtil.cleanUrl(element.attributes.getValue("data", ""));
                        if(this.isImageFile(data))
                        {
                            byte[] bytes = this.resourceLoader.loadBytes(this.baseUrl, data, false);
                            // A loaded image returns 2. A missing file or a failed load falls
                            // through to result 1.
                            if(bytes != null)
                            {
                                this.importImage(bytes, data, element);
                                return 2;
                            }
                        }
                    }
                    break;

                case 24:
                    if(this.context3.getMarginLeft() != 0)
                    {
                        return 2;
                    }

                    this.blockBuilder.flushPending();
                    if(isStart)
                    {
                        this.ancestorBox.prepare();
                        String source = HtmlUtil.cleanUrl(element.attributes.getValue("src", ""));
                        if(this.isImageFile(source))
                        {
                            this.processFetched(source, element);
                        }
                    }

                    // This case flushes pending output again after the fetch, and always returns
                    // 2.
                    this.blockBuilder.flushPending();
                    return 2;

                case 26:
                {
                    if(this.context3.getMarginLeft() != 0)
                    {
                        return 2;
                    }

                    this.blockBuilder.flushPending();
                    this.ancestorBox.prepare();
                    this.blockBuilder.ensureParagraph();
                    if(isStart)
                    {
                        ShapeNode textBox = new ShapeNode(this.context2.document, 202);
                        textBox.setWrapType(0);
                        double paddingTop = this.context3.getStyle().getLength("padding-top");
                        // Each missing padding (NaN) defaults to a 2-point inner margin.
                        textBox.getTextBox().setInternalMarginTop(Double.isNaN(paddingTop) ? 2.0D : paddingTop);
                        double paddingRight = this.context3.getStyle().getLength("padding-right");
                        textBox.getTextBox().setInternalMarginRight(Double.isNaN(paddingRight) ? 2.0D : paddingRight);
                        double paddingBottom = this.context3.getStyle().getLength("padding-bottom");
                        textBox.getTextBox().setInternalMarginBottom(Double.isNaN(paddingBottom) ? 2.0D : paddingBottom);
                        double paddingLeft = this.context3.getStyle().getLength("padding-left");
                        textBox.getTextBox().setInternalMarginLeft(Double.isNaN(paddingLeft) ? 2.0D : paddingLeft);
                        double width = this.context3.getStyle().getLength("width");
                        // A width or height equal to -Double.MAX_VALUE is treated as unset and
                        // gets 144 by 28 points.
                        textBox.setWidth(MathUtils.isEqual(width, -1.7976931348623157E308D) ? 144.0D : width);
                        double height = this.context3.getStyle().getLength("height");
                        textBox.setHeight(MathUtils.isEqual(height, -1.7976931348623157E308D) ? 28.0D : height);
                        // The outline is removed only when all four border styles are flagged.
                        if(this.isFlagged("border-top-style") && this.isFlagged("border-right-style") && this.isFlagged("border-bottom-style") && this.isFlagged("border-left-style"))
                        {
                            textBox.setStroked(false);
                        }

                        // Text between the tags goes into this new paragraph until the end tag
                        // calls exitTextBox. Each enter must pair with one exit.
                        Paragraph paragraph = new Paragraph(this.context2.document);
                        textBox.appendChild(paragraph);
                        this.context2.insertNode(textBox);
                        this.blockBuilder.enterTextBox(paragraph);
                    }
                    else
                    {
                        this.blockBuilder.exitTextBox();
                    }

                    this.blockBuilder.flushPending();
                    break;
                }

                case 27:
                {
                    // Framesets are refused when loadFormat is 53, with a logged warning.
                    if(this.loadFormat == 53)
                    {
                        this.logMessage(1, "HTML frames are not supported when loading a CHM document.");
                        return 2;
                    }

                    // The frameset info is attached to the builder's context after layoutFrames fills
                    // it.
                    FrameSetBuilder frameSetBuilder = new FrameSetBuilder(this.context2.document, this.baseUrl, this.resourceLoader);
                    FrameNode frameset = new FrameNode();
                    frameSetBuilder.layoutFrames(element, frameset);
                    frameSetBuilder.context.frameset = frameset;
                    return 2;
                }

                case 28:
                    if(this.context3.getMarginLeft() == 0)
                    {
                        this.layoutTable(element);
                    }

                    return 2;

                case 34:
                case 35:
                case 36:
                    if(this.context3.getMarginLeft() == 0)
                    {
                        this.ancestorBox.prepare();
                        // Spans open and close only when depth2 is non-zero. The start tag also
                        // flushes the paragraph.
                        if(this.depth2 != 0)
                        {
                            StateHandler handler = this.blockBuilder;
                            if(isStart)
                            {
                                handler.openSpan();
                                this.flushParagraph();
                            }
                            else
                            {
                                handler.closeSpan();
                            }
                        }
                    }
                    break;

                case 37:
                case 38:
                    if(this.isPlainTextToken())
                    {
                        return 2;
                    }

                    // For block float types, only the end tag acts: it closes the current list
                    // entry if there is one. Otherwise the start tag prepares the list and opens
                    // an entry at the element's level, and the end tag closes it.
                    if(isBlockType(floatType))
                    {
                        if(!isStart && this.animationHandler.current() != null)
                        {
                            this.animationHandler.current().close();
                        }
                    }
                    else if(isStart)
                    {
                        this.prepareList();
                        this.blockBuilder.openListItem();
                        this.animationHandler.current().open(this.context3.getElement().getLevel(), false);
                        this.blockBuilder.closeSpan();
                    }
                    else
                    {
                        this.animationHandler.current();
                        this.animationHandler.current().close();
                    }
                    break;

                case 39:
                    // Any unfinished holder is finished before a new one is created. The end tag
                    // only finishes it.
                    if(this.linkState != null)
                    {
                        this.linkState.finish();
                        this.linkState = null;
                    }

                    if(isStart)
                    {
                        this.linkState = new FormElementHolder(this.context2, this.context3.getStyle(), this.dirty);
                    }
                    break;

                case 40:
                    // While a holder is pending, this kind is consumed with result 2.
                    if(this.linkState != null)
                    {
                        return 2;
                    }
                    break;

                case 41:
                    if(this.linkState != null)
                    {
                        // When getMarginLeft() is 2, the element is consumed without touching
                        // open.
                        if(this.context3.getMarginLeft() == 2)
                        {
                            return 2;
                        }

                        this.linkState.setOpen(isStart);
                    }
                    break;

                case 42:
                case 43:
                case 44:
                    if(this.isPlainTextToken())
                    {
                        return 2;
                    }

                    // The style push on the start tag pairs with popAndMerge on the end tag. Both
                    // happen only when context3 is empty, so an unbalanced change to that state
                    // would leave the stack uneven.
                    if(this.context3.isEmpty())
                    {
                        StyleStack styles = this.blockRenderer;
                        if(isStart)
                        {
                            styles.push(this.context3.getStyle());
                            this.blockBuilder.openSpan();
                            this.flushParagraph();
                            styles = this.blockRenderer;
                            Paragraph paragraph = this.context2.currentParagraph();
                            styles.addToTop(paragraph, ComputedStyle.DEFAULT);
                        }
                        else
                        {
                            styles.popAndMerge();
                            this.blockBuilder.closeSpan();
                        }
                    }
                    break;

                case 45:
                    if(isStart && this.context3.getMarginLeft() == 0)
                    {
                        // Revision info is applied from the pending run on the start tag. The
                        // result 0 then lets the element go through the handler chain as well.
                        SizedTextRun run = this.context3.peekPendingFloat();
                        this.applyRevisionInfo(run);
                    }

                    result = 0;
                    break resolved;

                case 46:
                    if(isStart && this.context3.getMarginLeft() == 0)
                    {
                        SizedTextRun run = this.context3.peekTopPending();
                        this.applyRevisionInfo(run);
                    }

                    result = 0;
                    break resolved;

                case 47:
                    if(isStart)
                    {
                        // The forced line break is inserted after ancestorBox is flushed, so it
                        // lands after the content already collected.
                        this.ancestorBox.flush();
                        this.context2.insertBreakOfType(BreakType.LINE, false);
                    }
                    break;

                default:
                    result = 0;
                    break resolved;
            }

            result = 1;
        }

        if(result != 0)
        {
            return result;
        }
        else
        {
            // Handlers run in a fixed order: list marker, list item, block, then general layout.
            // The first non-zero result wins.
            result = this.layoutListMarker(element, isStart);
            if(result != 0)
            {
                return result;
            }
            else
            {
                result = this.processListItem(element, isStart);
                if(result != 0)
                {
                    return result;
                }
                else
                {
                    result = this.processBlock(element, isStart);
                    if(result != 0)
                    {
                        return result;
                    }
                    else
                    {
                        result = this.tryLayout(element, isStart);
                        if(result != 0)
                        {
                            return result;
                        }
                        else
                        {
                            // If no handler takes the element, plain-text tokens return 2 and
                            // everything else returns 1.
                            return this.isPlainTextToken() ? 2 : 1;
                        }
                    }
                }
            }
        }
    }

    public double elapsedTime;

    public double currentWidth;

      public ShapeParser2 context;

  public boolean inCell;

    public DocProperties document;

  public CascadeContext errorList;

  public ParseOptions parseState = new ParseOptions();

    public DocProperties baseStyle;

  /** Set when the input is encoded as iso-8859-8. */
    public boolean visualHebrew;

    /**
   * Walks the subtree of the given element in document order,
   * handling each element on entry and on exit and writing its text nodes.
   */
  public final void traverseNodes(final HtmlElement cursor, final boolean traverseSelf) {
    DomNode currentNode = null;
    boolean entering = true;
    boolean skipChildren = false;

    // This is a non-recursive pre/post-order walk. Each element is seen twice: once with entering
    // true and once with entering false, after its children.
    while (true) {
      final boolean hasNode;

      // Advance logic
      if (currentNode == null) {
        // At the start currentNode is null and entering is true, so the walk begins at cursor.
        // Null with entering false means the walk has already left the root.
        if (!entering) {
          hasNode = false;
        } else {
          currentNode = cursor;
          entering = true;
          skipChildren = false;
          hasNode = true;
        }
      } else {
        if (entering && !skipChildren && currentNode instanceof HtmlElement) {
          final ChildNodeList children = ((HtmlElement) currentNode).childNodes;
          if (children.getCount() > 0) {
            currentNode = children.get(0);
          } else {
            entering = false;
          }
        } else if (currentNode == cursor) {
          currentNode = null;
        } else {
          final DomNode next = currentNode.nextSibling;
          if (next != null) {
            currentNode = next;
            entering = true;
          } else {
            // Climbing to the parent with entering false produces that parent's exit visit.
            currentNode = currentNode.parent;
            entering = false;
          }
        }
        // skipChildren applies only to the node that was just handled, never to the next one.
        skipChildren = false;
        hasNode = currentNode != null;
      }

      if (!hasNode) {
        return;
      }

      if (currentNode instanceof HtmlElement element) {
        // The style stack is not touched for the root when it is excluded.
        final boolean tracksStyle = currentNode != cursor || traverseSelf;

        if (entering) {
          if (tracksStyle) {
            context3.styles.push(element, true);
          }

          // Only a return value of 1 descends into the children. Any other value sets
          // skipChildren, so the element never gets an exit visit, and its style must be popped
          // here to keep pushes and pops balanced.
          if (handleElement(element, true) != 1) {
            if (tracksStyle) {
              context3.styles.pop();
            }
            skipChildren = true;
            continue;
          }

          closeParagraph(1);
          continue;
        }

        closeParagraph(2);
        handleElement(element, false);

        if (tracksStyle) {
          context3.styles.pop();
        }
        continue;
      }

      // The last text child in a block context is dropped unless isTextKept keeps it. Earlier text
      // siblings are always written.
      if (currentNode instanceof ElementNode3 cd3) {
        if (cd3.nextSibling == null
            && context3.inBlockContext()
            && !isTextKept(cd3)) {
          continue;
        }

        writeParagraph(cd3.text);
      }
    }
  }

  public final void resetState(
      final DocumentBuilder context2,
      final boolean cleanupOnDone,
      final boolean inlineMode,
      final boolean visualHebrew) {
    this.context2 = context2;
    final var baseUrl = context2.document.baseUri;

    // A null base URI becomes an empty base URL.
    this.baseUrl = baseUrl != null ? baseUrl : "";
    this.cleanupOnDone = cleanupOnDone;
    this.inlineMode = inlineMode;
    // Inline mode reuses the builder's current properties, block and font size. Otherwise fresh
    // objects are used and the width is 0.
    this.baseStyle = inlineMode ? context2.getDocProperties() : new DocProperties();
    this.document = inlineMode ? context2.currentRunProps() : new DocProperties();
    this.currentWidth = inlineMode ? this.context2.getFont().getSize() : 0.0;
    this.visualHebrew = visualHebrew;
    // These objects depend on context2 and visualHebrew, so resetState must run before
    // buildLayout.
    this.ancestorBox = new Stylesheet(this.context2, visualHebrew);
    this.context = new ShapeParser2(context2, this.resourceLoader);
    this.fontResolver = new FontResolver(context2.document.getFonts());
  }

  public final void loadDocument(
      final InputSource input,
      final CharsetInfo charset,
      final DocumentBuilder builder) {
    final var options_var = this.options;

    // Default HTML settings are applied only when existing formatting is not reused.
    if (!options_var.useExistingFormatting) {
      builder.document.settings.htmlSettings.apply(options_var.defaultSetting);
    }

    final var context_var = builder.document.getResourceCache();

    synchronized (context_var.lock) {
      context_var.resourceChain.clear();
    }

    // This push pairs with builder.popProperties() at the end of the load.
    builder.getPropertiesStack().push(builder.getDocProperties());
    var charset_var = charset;

    // The charset is sniffed only when the caller gives none. The peek stream is closed even if
    // sniffing throws.
    if (charset_var == null) {
      final CharReader source = new CharReader(input, null);
      final StyleState3 sniffResult;
      try {
        sniffResult = CharsetSniffer.sniff(source);
      } finally {
        source.close();
      }
      charset_var = sniffResult.fill;
    }

    // Alias indices 0 and 1 map to windows-1252 and 2 maps to windows-1254. Index 3 keeps the
    // original charset if the lookup throws or returns the default charset.
    switch (charsetAliases.indexOf(charset_var.info.name)) {
      case 0, 1 -> charset_var = CharsetInfo.forName("windows-1252");
      case 2 -> charset_var = CharsetInfo.forName("windows-1254");
      case 3 -> {
        try {
          final var charInstance = CharsetInfo.forName("x-windows-iso2022jp");

          charset_var = charInstance != CharsetInfo.getDefault()
              ? charInstance
              : charset_var;
        } catch (Exception e) {
          // charset stays the same
        }
      }
      default -> {
      }
    }

    // The visual Hebrew flag is taken from the final charset name, compared case-insensitively.
    this.resetState(builder, true, this.options.useExistingFormatting,
        StringUtil.equalsIgnoreCase(charset_var.info.name, "iso-8859-8"));

    HtmlParser parser = null;

    // When token parsing fails, the option is switched off on the shared options object for later
    // loads too. The input is rewound to 0 so the text parser reads from the start.
    if (this.options.parseTokens) {
      try {
        parser = HtmlParser.parseTokens(input);
      } catch (IllegalStateException e) {
        this.options.parseTokens = false;
        parser = null;
        input.seek(0L);
      }
    }

    if (parser == null) {
      parser = HtmlParser.parse(
          new StreamReader2(input, charset_var, true),
          this.parseState,
          this.options.lenient,
          this.options.keepComments);
    }

    // buildLayout must run before traverseNodes because it creates context3 and blockBuilder,
    // which the walk uses.
    this.buildLayout(parser);
    this.traverseNodes(parser.root, true);
    final var doc = this.context2.document;

    // Removes trailing paragraphs from each section's body where allowed.
    final NodeList3 sectionList = new NodeList3<>(doc, 2, false);
    final ChildNodeIterator nodesIterator = new ChildNodeIterator<>(sectionList);

    while (nodesIterator.hasNext()) {
      final SectionNode section = (SectionNode) nodesIterator.next();
      while (true) {
        final Class<Paragraph> cellPropertiesClass = Paragraph.class;
        Node2 node2 = section.getBody().lastChild;

        // A last child that is not CellProperties becomes null and ends the loop.
        if (!cellPropertiesClass.isInstance(node2)) {
          node2 = null;
        }

        final var cellProps = (Paragraph) node2;

        if (cellProps == null || cellProps.hasChildNodes()) {
          break;
        }

        final Node2 spanCheck = cellProps.siblingNode;
        // A following sibling of node type 5 also keeps the paragraph.
        final boolean spanCond = spanCheck != null && spanCheck.getNodeType() == 5;

        if (cellProps.isListItem()
            || this.blockBuilder.protectedNodes.map.containsKey(cellProps)
            || spanCond
            || cellProps.isEndOfSection()
            || cellProps.hasFrame()) {
          break;
        }

        cellProps.remove();
      }
    }

    final var context_var2 = this.context2;

    context_var2.moveToPosition(-1, -1, -1);

    // If the current paragraph sits under an ancestor of type 20, the cursor moves to that story's
    // start node.
    final Footnote footnoteX = (Footnote) context_var2.getCurrentParagraph().getAncestor(20);

    if (footnoteX != null) context_var2.moveTo(footnoteX.getStartNode());

    // ancestorBox is finished before the pushed properties are popped.
    this.ancestorBox.finish();
    builder.popProperties();
    this.blockBuilder.pendingItems.size();
  }

  public final void buildLayout(final HtmlParser parser) {
    final int formatMode = this.inlineMode ? 3 : 0;
    final LayoutConfig layoutOptions = new LayoutConfig(
        LengthUtil.flagsFor(parser.doctype),
        formatMode,
        this.inlineMode ? null : Color2.DEFAULT,
        this.options.useExistingFormatting);

    final BlockCollector treeBuilder = new BlockCollector(this.baseUrl, this.resourceLoader, layoutOptions.mode);

    treeBuilder.collect(parser.root);
    this.blocks = treeBuilder.blocks;

    final int forcedWidth = this.inlineMode ? this.context2.getFont().getStyleInfo().value : 0;
    final int forcedHeight = this.inlineMode ? this.context2.getParagraphFormat().getStyleInfo().value : 10;

    this.errorList = layoutOptions.buildCascade(treeBuilder.blocks);

    final var htmlTag = parser.root.findElement("html");
    // A missing style attribute yields an empty string.
    final var htmlStyle = htmlTag != null ? htmlTag.attributes.getValue("style", "") : "";

    if (htmlTag != null) {
      final var bodyTag = htmlTag.findElement("body");
      final var bodyStyle = bodyTag != null ? bodyTag.attributes.getValue("style", "") : "";

      final HtmlRenderContext styleContext = new HtmlRenderContext(
          treeBuilder.blocks,
          treeBuilder.inlineStyles,
          htmlStyle,
          bodyStyle,
          this.errorList,
          new TagUtil(layoutOptions),
          new StyleResolver(),
          this.errorList.rules,
          new StyleFactory(layoutOptions.compact),
          new PositionTracker(layoutOptions.mode, (layoutOptions.flags & 2) == 0, layoutOptions.compact),
          this.options.useExistingFormatting);

      // Reusing existing formatting takes the short constructor, so the forced sizes, formatMode
      // and inheritStyles are not passed.
      this.context3 = this.options.useExistingFormatting
          ? new BlockRenderer(
          this.context2.document,
          styleContext)
          : new BlockRenderer(
          this.context2.document,
          forcedWidth,
          forcedHeight,
          formatMode,
          styleContext,
          this.options.inheritStyles);
    }


    this.contextStack = this.options.listMode == 1
        ? new ContentControlBuilder(this.context2, this.context3)
        : new FullErrorList(this.context2, this.context3);

    this.parserContext = new TagUtil(layoutOptions);

    // Section state is applied only when cleanupOnDone is set. loadDocument sets it and
    // importFragment does not.
    if (this.cleanupOnDone) {
      this.context3.sectionState.apply();
    }

    // blockBuilder is created last because it takes context3 and ancestorBox, which are built
    // earlier.
    this.blockBuilder = new StateHandler(
        this,
        this.ancestorBox,
        this.context2,
        this.context3,
        this.blockRenderer,
        this.document,
        this.animationHandler,
        this.cellHandler);
  }

  public final void applyRevisionInfo(final SizedTextRun run) {
    final String author = this.context3.getStyle().getRaw("-aw-revision-author");
    // An empty author leaves the run's author unchanged. A datetime equal to DateTime.EMPTY is not
    // stored.
    if (!StringUtils.areEqual(author, "")) {
      run.author = author;
    }
    final DateTime datetime = NumberFormatter.parseDateStrict(this.context3.getStyle().getRaw("-aw-revision-datetime"));
    if (!DateTime.areEqual(datetime, DateTime.EMPTY)) {
      run.dateTime = datetime;
    }
  }

  /**
   * Imports an additional document fragment given by a string.
   * @param fragment the fragment value (not URI)
   */
  public final void importFragment(final String fragment, final DocumentBuilder context, final int flags) {
    // The walk goes back over text nodes with empty text. isEmpty is true when nothing else
    // precedes the insertion point.
    Node2 last = context.getCurrentNode();

    while (last != null && last instanceof Text2 textNode && !StringUtil.isNotEmpty(textNode.text)) {
      last = last.previousSibling;
    }

    final boolean isEmpty = last == null;
    final DocProperties prevDocument = context.currentRunProps();
    // The paragraph properties are copied before parsing so they can be put back on the paragraph
    // that follows the inserted content.
    final var prevStyle = (Block) context.getCurrentParagraph().paragraphProperties.copy();

    context.getPropertiesStack().push(context.getDocProperties());
    // In this call, bit 0x1 of flags selects inline mode, and cleanup and visual Hebrew are off.
    this.resetState(context, false, (flags & 0x1) != 0, false);

    final var parser = HtmlParser.parseString(fragment, this.parseState, this.options.lenient, this.options.keepComments);

    this.buildLayout(parser);
    this.traverseNodes(parser.root, true);
    this.ancestorBox.finish();

    // Formatting is restored unless the insertion point was empty and bit 0x2 is set.
    if (!isEmpty || (flags & 0x2) == 0) {
      final var state = this.blockBuilder;
      if (state.insertedContent) {
        // A non-empty or framed paragraph gets a new one first, so the restored formatting lands
        // on a fresh paragraph.
        if (!state.builder.isParagraphEmpty() || state.builder.getCurrentParagraph().hasFrame()) {
          state.builder.insertParagraph();
        }
        state.builder.getCurrentParagraph().runProperties = prevDocument;
        state.builder.getCurrentParagraph().paragraphProperties = prevStyle;
      }
    }

    // This pops the properties pushed before parsing.
    context.popProperties();
    this.blockBuilder.pendingItems.size();
  }

  /**
   * Inserts an image for the given element, converting SVG data first.
   *
   * @param bytes    the bytes of the image.
   * @param imageUrl the image URL, linked when no bytes are given.
   */
  public final void importImage(
      final byte[] bytes,
      final String imageUrl,
      final HtmlElement element3) {
    byte[] newBytes = bytes;
    double widthAttr = this.context3.getStyle().getLength("width");
    double heightAttr = this.context3.getStyle().getLength("height");


    // Undefined width and height become -1.0 before they are passed to SVG sizing and insertImage.
    if (Double.isNaN(widthAttr)) {
      widthAttr = -1.0;
    }

    if (Double.isNaN(heightAttr)) {
      heightAttr = -1.0;
    }

    if (ByteUtil.isSvg(bytes)) {
      final SvgContext crx2 = new SvgContext(
          this.baseUrl,
          this.resourceLoader,
          this.context2.document.loadOptions,
          this.context2.document.getFonts(),
          true,
          true);
      var initialSize = this.context3.getContainerSize();

      // Without a container size, the page setup size is used.
      if (initialSize == null) {
        initialSize = new Point(this.context2.getPageSetup().getWidth(), this.context2.getPageSetup().getHeight());
      }

      final SvgConverter svgConverter = new SvgConverter(
          CharsetInfo.getDefault().decode(bytes),
          crx2,
          element3.parent);

      // computeSize packs both dimensions into one long. The low 32 bits hold the width as float
      // bits and the high 32 bits hold the height, so they must be unpacked in that order.
      final PackedSize resolvedSize = svgConverter.computeSize(initialSize, new Point(widthAttr, heightAttr));

      svgConverter.setSize(
          Float.intBitsToFloat((int) resolvedSize.packed),
          MathUtil.highFloat(resolvedSize.packed));
      newBytes = svgConverter.toBytes(true);
    }

    this.blockBuilder.flush();
    this.prepareInsertion(this.inlineMode);

    ShapeNode shapeNode;

    // Null bytes create a linked shape whose source is the URL resolved against the base URL.
    if (newBytes != null) {
      try {
        shapeNode = this.context2.insertImage(
            newBytes,
            2,
            0.0d,
            2,
            0.0d,
            widthAttr,
            heightAttr,
            0,
            true);
      } catch (ImageDecodeException e) {
        // An image that cannot be read is replaced by the placeholder image.
        newBytes = ByteUtil.placeholderImage();
        shapeNode = this.context2.insertImageData(newBytes);
      }

      final byte[] placeholder = ByteUtil.placeholderImage();

      // The warning fires whenever the final bytes equal the placeholder, including input that
      // already was the placeholder.
      if (newBytes.length == placeholder.length &&
          EmptyBytes.rangeEquals(newBytes, placeholder, newBytes.length)) {
        this.warn(1, "Image has been replaced with a placeholder.");
      }

      final PageBox imageDimension = ByteUtil.readImageInfo(newBytes);

      // If either resolution is more than 1 away from 96, the size is reset from the pixel counts,
      // overriding the inserted size.
      if (!MathUtils.nearlyEqual(imageDimension.horizontalResolution, 96.0d, 1.0d) ||
          !MathUtils.nearlyEqual(imageDimension.verticalResolution, 96.0d, 1.0d)) {
        shapeNode.setSize(
            GraphicsUtils.toPoints(imageDimension.pixelWidth),
            GraphicsUtils.toPoints(imageDimension.pixelHeight));
      }
    } else {
      shapeNode = new ShapeNode(this.context2.document, 75);

      shapeNode.setWrapType(0);
      shapeNode.getTextDetails().setSourceFullName(UrlUtil.resolve(this.baseUrl, imageUrl));
      this.context2.insertNode(shapeNode);
    }

    final String altText = element3.attributes.getValue("alt", "");

    // Alt text is always stored, even when empty. Title is stored only when the attribute exists.
    shapeNode.attributes.set(897, altText);
    if (element3.attributes.get("title") != null) {
      final String titleText = element3.attributes.getValue("title", "");
      shapeNode.attributes.set(4103, titleText);
    }

    if (((StyleProperty) shapeNode.extraAttributes.get(360)).isEmpty()) {
      shapeNode.extraAttributes.remove(360);
    }

    final BlockRenderer renderer = this.context3;
    final ComputedStyle style3 = renderer.styles.current();

    // Shape kind 1 takes per-side styles. Other kinds take one border, from side 3, for the whole
    // outline.
    if (shapeNode.shapeKind == 1) {
      ChartXmlWriter.applyStyleOnce(style3, shapeNode, 3, 4106);
      ChartXmlWriter.applyStyleOnce(style3, shapeNode, 2, 4109);
      ChartXmlWriter.applyStyleOnce(style3, shapeNode, 0, 4108);
      ChartXmlWriter.applyStyleOnce(style3, shapeNode, 1, 4107);
    } else {
      final BorderSpec border = BorderSpec.of(
          style3,
          3);
      if (!border.absent) {
        final LineFormatAdapter shapeBorder = shapeNode.getLineFormat();

        if (!border.hidden) {
          boolean knownStyle = true;

          // Indices 0 to 4 give a plain solid line. An unrecognized style hides the line instead
          // of keeping an earlier one.
          switch (BorderSpec.STYLE_INDEX.indexOf(border.style)) {
            case 0, 1, 2, 3, 4 -> {
              shapeBorder.setLineStyle(0);
              shapeBorder.setDashStyle(0);
            }
            case 5 -> {
              shapeBorder.setLineStyle(1);
              shapeBorder.setDashStyle(0);
            }
            case 6 -> {
              shapeBorder.setLineStyle(0);
              shapeBorder.setDashStyle(2);
            }
            case 7 -> {
              shapeBorder.setLineStyle(0);
              shapeBorder.setDashStyle(1);
            }
            default -> knownStyle = false;
          }

          if (knownStyle) {
            shapeBorder.setVisible(true);
            ((ShapeNode) shapeBorder.owner).getStrokeFormat().setWeight(border.width);
            ((ShapeNode) shapeBorder.owner).getStrokeFormat().setColor(border.color);
            ((ShapeNode) shapeBorder.owner).getStrokeFormat().setMode(1);
          } else {
            shapeBorder.setVisible(false);
          }
        } else {
          shapeBorder.setVisible(false);
        }

        // A visible border widens the text insets by its weight.
        if (shapeNode.getLineFormat().isVisible()) {
          final var baseRefBox = shapeNode.attributes;
          final int topOuterInset = (Integer) baseRefBox.get(4143);
          final int topInnerInset = (Integer) baseRefBox.get(4145);
          final int bottomOuterInset = (Integer) baseRefBox.get(4144);
          final int bottomInnerInset = (Integer) baseRefBox.get(4146);
          final var borderWidthPts = shapeNode.getLineFormat().getWeight();
          final int borderWidthTwips = GraphicsUtils.toTwips(borderWidthPts);

          baseRefBox.set(4143, topOuterInset + borderWidthTwips);
          baseRefBox.set(4145, topInnerInset + borderWidthTwips);
          baseRefBox.set(4144, bottomOuterInset + borderWidthTwips);
          baseRefBox.set(4146, bottomInnerInset + borderWidthTwips);
        }
      }
    }

    // Every current style entry must be a ShapeStyleEntry; the cast fails otherwise.
    for (final StyleEntry property : renderer.styles.current()) {
      final ShapeStyleEntry shapeEntry = (ShapeStyleEntry) property;

      shapeEntry.handler.apply(shapeEntry.value, shapeNode);
    }

    final var computedStyle = renderer.styles.current();
    // Width stays at -Double.MAX_VALUE unless a length or a resolvable cell percentage applies.
    double width = -1.7976931348623157E308d;
    final var amount = computedStyle.entries.find("width");

    if (amount != null) {
      if (!amount.hasType(5)) {
        width = LengthUtil.toPoints(amount.value);
      } else {
        // The percentage is taken of the cell width minus both paragraph indents. Here `right`
        // holds left plus right indent. Example: 50% of a 200 cell with indents 10 and 10 gives
        // 0.5 * 180 = 90.
        final double percentageWidth = ((PercentValue) amount.value.resolve()).value;

        final Class<Paragraph> cellPropertiesClass = Paragraph.class;
        final Object shapeNodeParent = shapeNode.getParentNode();
        final var cellProperties = (Paragraph) ((!cellPropertiesClass.isInstance(shapeNodeParent)) ? null : shapeNodeParent);

        if (cellProperties != null && !Double.isNaN(percentageWidth)) {
          final CellNode cellParent = cellProperties.getParentCell();

          if (cellParent != null) {
            final ParagraphFormatting shapePaddings = cellProperties.getParagraphFormat();
            final double left = shapePaddings.getLeftIndent();
            final double right = shapePaddings.getRightIndent() + left;
            final BorderStyle2 horBorder = cellParent.getCellFormat().getWidth();

            if (horBorder.isSet()) {
              final double clientHorBorder = horBorder.getValue();
              final double freeWidth = clientHorBorder - right;

              width = (percentageWidth / 100.0d) * freeWidth;
            }
          }
        }
      }
    }

    final double height = computedStyle.getLength("height");
    // When only one dimension is given, the other is scaled by the image's own aspect ratio. A
    // width of 150 on a 300x200 image gives a scale of 0.5 and a height of 100. A zero image size
    // skips the scaling.
    if (!Double.isNaN(width) && !Double.isNaN(height)) {
      shapeNode.setSize(width, height);
    } else if (!Double.isNaN(width)) {
      shapeNode.setWidth(width);

      final PageBox shapePrevSize = shapeNode.getImageSize();
      if (shapePrevSize != null && !MathUtils.isZero(shapePrevSize.getWidth())) {
        final double scaleValue = width / shapePrevSize.getWidth();
        shapeNode.setHeight(shapePrevSize.getHeight() * scaleValue);
      }
    } else if (!Double.isNaN(height)) {
      shapeNode.setHeight(height);
      final PageBox shapePrevSize = shapeNode.getImageSize();
      if (shapePrevSize != null && !MathUtils.isZero(shapePrevSize.getHeight())) {
        final double scaleValue = height / shapePrevSize.getHeight();
        shapeNode.setWidth(shapePrevSize.getWidth() * scaleValue);
      }
    }

    final var computedStyle2 = renderer.styles.current();
    final var positions = renderer.styles.positions;

    final var position = computedStyle2.entries.find("position");

    if (position != null && position.value.is(CssKeyword.ABSOLUTE)) {
      shapeNode.setWrapType(3);
      final double zIndex = computedStyle2.getNumber("z-index");

      if (!Double.isNaN(zIndex)) {
        int zIndexCtx = GraphicsUtils.roundToInt(zIndex);
        // A negative z-index puts the shape behind text and shifts the value up by 65535.
        if (zIndexCtx < 0) {
          shapeNode.setBehindText(true);
          zIndexCtx += 65535;
        } else {
          shapeNode.setBehindText(false);
          shapeNode.setZOrder(zIndexCtx);
        }

        // This overwrites the z-order set above. Under a RunElement container 65536 is added, so
        // z-index -1 becomes 65534, or 131070 inside a RunElement. The parent paragraph is cast to
        // CellProperties unconditionally.
        shapeNode.setZOrder(((Paragraph) shapeNode.getParentParagraph()).getContainer() instanceof RunElement
            ? zIndexCtx + 65536
            : zIndexCtx);
      }

      // Left falls back to the tracked position. Top always comes from the tracked position; the
      // style's "top" value is not read.
      double left = computedStyle2.getLength("left");

      if (Double.isNaN(left)) {
        positions.update();
        left = positions.leftOffset.value;
      }

      final double marginLeft = computedStyle2.getLength("margin-left");
      shapeNode.setLeft(
          Double.isNaN(marginLeft) ? left : left + marginLeft);

      positions.update();
      final double top = positions.topOffset.value;
      final double marginTop = computedStyle2.getLength("margin-top");
      shapeNode.setTop(
          Double.isNaN(marginTop) ? top : top + marginTop);
    }

    // Wrap type and the relative positions are applied only when -aw-wrap-type matches a known
    // index.
    final String textWrap = this.context3.getStyle().getString("-aw-wrap-type");
    int wrapFormat = 0;
    boolean wrapAssigned = false;

    if (!StringUtils.areEqual(textWrap, "")) {
      switch (TextUtil.values.indexOf(StringUtils.normalize(textWrap))) {
        case 8 -> {
          wrapFormat = 3;
          wrapAssigned = true;
        }
        case 14 -> {
          wrapFormat = 0;
          wrapAssigned = true;
        }
        case 15 -> {
          wrapFormat = 1;
          wrapAssigned = true;
        }
        case 16 -> {
          wrapFormat = 2;
          wrapAssigned = true;
        }
        case 17 -> {
          wrapFormat = 4;
          wrapAssigned = true;
        }
        case 18 -> {
          wrapFormat = 5;
          wrapAssigned = true;
        }
        default -> {
        }
      }
    }
    if (wrapAssigned) {
      shapeNode.setWrapType(wrapFormat);

      final String hPos = this.context3.getStyle().getString("-aw-rel-hpos");
      int hPosAlign = 0;
      boolean hPosAssigned = false;
      if (!StringUtils.areEqual(hPos, "")) {
        switch (TextUtil.values.indexOf(StringUtils.normalize(hPos))) {
          case 19:
            hPosAlign = 0;
            hPosAssigned = true;
            break;
          case 20:
            hPosAlign = 1;
            hPosAssigned = true;
            break;
          case 21:
            hPosAlign = 2;
            hPosAssigned = true;
            break;
          case 22:
            hPosAlign = 3;
            hPosAssigned = true;
            break;
          case 23:
            hPosAlign = 4;
            hPosAssigned = true;
            break;
          case 24:
            hPosAlign = 5;
            hPosAssigned = true;
            break;
          case 25:
            hPosAlign = 6;
            hPosAssigned = true;
            break;
          case 26:
            hPosAlign = 7;
            hPosAssigned = true;
            break;
          default:
            break;
        }
        if (hPosAssigned) {
          shapeNode.setRelativeHorizontalPosition(hPosAlign);
        }
      }

      final String vPos = this.context3.getStyle().getString("-aw-rel-vpos");
      // Index 11 is accepted but keeps the default alignment of 3.
      int vPosAlign = 3;
      boolean vPosAssigned = false;
      if (!StringUtils.areEqual(vPos, "")) {
        switch (TextUtil.values.indexOf(StringUtils.normalize(vPos))) {
          case 11 -> {
            vPosAssigned = true;
          }
          case 19 -> {
            vPosAlign = 0;
            vPosAssigned = true;
          }
          case 20 -> {
            vPosAlign = 1;
            vPosAssigned = true;
          }
          case 25 -> {
            vPosAlign = 6;
            vPosAssigned = true;
          }
          case 26 -> {
            vPosAlign = 7;
            vPosAssigned = true;
          }
          case 27 -> {
            vPosAlign = 2;
            vPosAssigned = true;
          }
          case 28 -> {
            vPosAlign = 4;
            vPosAssigned = true;
          }
          case 29 -> {
            vPosAlign = 5;
            vPosAssigned = true;
          }
          default -> {
          }
        }
      }
      if (vPosAssigned) {
        shapeNode.setRelativeVerticalPosition(vPosAlign);
      }

      // -aw-top-pos and -aw-left-pos override any position set from absolute positioning above.
      final double topPos = this.context3.getStyle().getLength("-aw-top-pos");
      if (!Double.isNaN(topPos)) {
        shapeNode.setTop(topPos);
      }

      final double leftPos = this.context3.getStyle().getLength("-aw-left-pos");
      if (!Double.isNaN(leftPos)) {
        shapeNode.setLeft(leftPos);
      }
    }

    // Only the direct parent is checked for an enclosing "a" link, and only when the shape has no
    // href yet.
    if (!shapeNode.hasHref() && element3.parent != null) {
        final HtmlElement linkTag = element3.parent;
      if ("a".equals(linkTag.tagName)) {
        final String linkUrl = TextUtil.normalizeUrl(linkTag.attributes.getValue("href", ""));

        if (StringUtil.isNotEmpty(linkUrl)) {
          shapeNode.setHref(linkUrl);
        }
      }

    }

    // A zero line spacing under rule 2 is replaced by 12.0.
    if (this.context2.getCurrentParagraph().hasParagraphFormat()
        && MathUtils.isZero(this.context2.getCurrentParagraph().getParagraphFormat().getLineSpacing())
        && this.context2.getCurrentParagraph().getParagraphFormat().getLineSpacingRule() == 2) {
      this.context2.getCurrentParagraph().getParagraphFormat().setLineSpacing(12.0);
    }
  }

    public LiHandler listRenderer;

    public ObjectStack<Node2> nodeStack;

    public boolean closed;

    public int position;

    public double storedWidth;

    public final boolean matchFootnoteId(int direction, IndexedNodeMap<Footnote> footnotes, String startPrefix, String autoFootnotePrefix, String closingPrefix, String endPrefix, String embColID, boolean beforeBody) {
        if (StringUtils.j(embColID, closingPrefix, 5) && this.currentFootnote != null) {
            String footnoteIdToCloseStr = embColID.substring(closingPrefix.length());
            int footnoteIdToClose = NumberFormatter.f0(footnoteIdToCloseStr);
            if (footnoteIdToClose == Integer.MIN_VALUE || footnotes.c(footnoteIdToClose) == null) {
                return false;
            }
            this.closed = beforeBody;
            return true;
        }
        if (StringUtils.j(embColID, autoFootnotePrefix, 5)) {
            String footnoteAutoIdToCloseStr = embColID.substring(autoFootnotePrefix.length());
            int footnoteAutoIdToClose = NumberFormatter.f0(footnoteAutoIdToCloseStr);
            if (footnoteAutoIdToClose == Integer.MIN_VALUE || footnotes.c(footnoteAutoIdToClose) == null) {
                return false;
            }
            this.done = beforeBody;
            return true;
        }
        if (!StringUtils.j(endPrefix, startPrefix, 5)) {
            return false;
        }
        String temp = endPrefix.substring(startPrefix.length());
        int footnoteId = NumberFormatter.f0(temp);
        if (footnoteId == Integer.MIN_VALUE) {
            if (beforeBody) {
                logMessage(1, StringUtils.b("Can't parse footnote id from '{0}'. Positive integer is expected after prefix '{1}'. Footnote has been lost.", endPrefix, startPrefix));
            }
            return true;
        }
        if (footnotes.j(footnoteId)) {
            logMessage(1, StringUtils.b("Document already contains footnote with footnote id '{0}'. Footnote has been lost.", footnoteId));
            return false;
        }
        if (!beforeBody) {
            StoryNode footnote = context2.s(direction, null, "");
            footnote.c2().H1();
            ((IndexedNodeMap) footnotes).m(footnoteId, footnote, true);
        }
        return true;
    }

    public final boolean linkFootnote(IndexedNodeMap<Footnote> footnotes, String startPrefix, HtmlElement vb, boolean isOpenTag) {
        String baseId = vb.g.a("id", "");
        if (!StringUtils.j(baseId, startPrefix, 5)) {
            return false;
        }
        String baseIdId = baseId.substring(startPrefix.length());
        int footnoteId = NumberFormatter.f0(baseIdId);
        if (footnoteId == Integer.MIN_VALUE || footnoteId <= 0) {
            if (isOpenTag) {
                logMessage(256, StringUtils.b("Can't parse footnote id from '{0}'. Positive integer is expected after prefix '{1}'. Footnotes's content has been treated as regular document's subtree.", baseId, startPrefix));
            }
            return true;
        }
        Footnote footnote = footnotes.c(footnoteId);
        if (footnote == null) {
            if (isOpenTag) {
                logMessage(256, StringUtils.b("There is no footnote with footnote id '{0}'. Footnote's content has been treated as regular document's subtree.", footnoteId));
            }
            return true;
        }
        if (isOpenTag) {
            this.currentFootnote = footnote;
            double autoNumberFromStyle = this.context3.c().k("-aw-footnote-isauto");
            int needAutoNumberFromStyle;
            if (!MathUtils.x(autoNumberFromStyle)) {
                needAutoNumberFromStyle = (int) autoNumberFromStyle;
            } else {
                needAutoNumberFromStyle = vb.g.h("data-footnote-isauto", -1);
            }
            if (needAutoNumberFromStyle != 0 && needAutoNumberFromStyle != 1) {
                logMessage(65536, StringUtils.b("Can't determine if footnote with footnote id '{0}' is auto. Footnote has been treated as having custom mark.", footnoteId));
                currentFootnote.j2(false);
            } else {
                currentFootnote.j2(needAutoNumberFromStyle != 0);
            }
            blockBuilder.j(currentFootnote.c2());
        } else {
            currentFootnote = null;
            blockBuilder.d();
        }
        return true;
    }

    public final boolean writeTextNode(ElementNode3 textNode) {
        if (context3.j() || context3.h()) {
            StringUtil.n(textNode.text);
            return true;
        }
        if (context3.i()) {
            return TextUtil.x(textNode.text, false);
        }
        return TextUtil.x(textNode.text, true);
    }

    public final void pushParagraphState() {
        if (animationHandler.a() == null) {
            boolean parentSelectable = !inlineMode;
            StackHolder stackHolder = animationHandler;
            DocumentBuilder tc = context2;
            BlockRenderer br = context3;
            ResourceLoader resLoader = resourceLoader;
            String baseUrl = this.baseUrl;
            double maxWidth = currentWidth;
            stackHolder.a();
            ParagraphState fbp = new ParagraphState(tc, br, resLoader, baseUrl, maxWidth, parentSelectable);
            stackHolder.a.pop();
            stackHolder.a.push(fbp);
        }
    }

    public final void flushBlockState() {
        if (animationHandler.a() != null && !options.b) {
            ParagraphState vct = animationHandler.a();
            if (vct.j != null && vct.a.h() == vct.j.a) {
                Style parentStyle = vct.d().b;
                LengthValue3 minWidth = vct.f();
                LengthValue3 paragraphTextIndent = vct.b.c().n("text-indent");
                LengthValue3 textIndent;
                if (vct.j.g) {
                    textIndent = paragraphTextIndent;
                } else {
                    LengthValue3 lastPadding = LengthValue3.a(vct.j.f, vct.j.e);
                    LengthValue3 rightWidth = vct.j.b;
                    double width = minWidth.a - rightWidth.a;
                    boolean autoMargin = minWidth.b || rightWidth.b;
                    double widthAuto = lastPadding.a + width;
                    boolean widthAutoAutoMargin = lastPadding.b || autoMargin;
                    textIndent = new LengthValue3(-widthAuto, widthAutoAutoMargin);
                }
                if (vct.g || minWidth.b || textIndent.b || !MathUtils.y(vct.i)) {
                    vct.a.n().A(vct.j.a(minWidth, paragraphTextIndent).a);
                    vct.a.n().z(textIndent.a);
                    LengthValue3 lastPadding = vct.j.b(minWidth, paragraphTextIndent, parentStyle);
                    vct.a.n().u().d();
                    if (lastPadding != null) {
                        boolean minWidthDependsOnWidth = vct.b.l();
                        int importanceRight = minWidthDependsOnWidth ? 2 : 0;
                        vct.a.n().u().b(lastPadding.a, importanceRight, 0);
                    }
                    if (parentStyle != null) {
                        parentStyle.A().d1().d();
                    }
                }
            }
        }
        BlockRenderer renderer = context3;
        Paragraph paragraph = context2.h();
        if (!renderer.b.a()) {
            ElementStack openElements = renderer.b;
            // make sure an implicit paragraph element is open
            if (!openElements.r && !openElements.m(0).a.f() && !(ElementStack.o(openElements.k()) && openElements.c())) {
                openElements.s = null;
                openElements.t = 0;
                if (openElements.g()) {
                    if (openElements.f() == 0) {
                        openElements.s = openElements.m(0).a;
                        openElements.l();
                    } else {
                        openElements.t = openElements.f();
                        openElements.t(0, false);
                    }
                }
                openElements.r(new HtmlElement("p", true), false);
                openElements.r = true;
            }
            if (renderer.f) {
                Block properties = new Block();
                if (paragraph.z2()) {
                    properties.V1(paragraph.g.a1());
                }
                RunEntry firstEntry = paragraph.S2(0);
                if (firstEntry.e != 0) {
                    properties.h1(firstEntry.d);
                }
                renderer.s(new StyleSnapshot(properties, paragraph.L0().q));
                // keep only the properties that differ from the inherited values
                for (int i = 0; i < properties.getCount(); i++) {
                    int key = properties.getKeyAt(i);
                    Object value = properties.getValueAt(i);
                    if (value.equals(paragraph.i(key))) {
                        paragraph.g.F(key);
                    } else {
                        paragraph.g.K(key, value);
                    }
                }
            } else {
                renderer.s(paragraph.f2());
            }
            renderer.b.e();
        }
        if (dirty) {
            int sectionPageOrientation = context2.n().b();
            if (sectionPageOrientation == 0) {
                context2.n().x(2);
            } else if (sectionPageOrientation == 2) {
                context2.n().x(0);
            }
            context2.n().y(true);
        }
        if (!inlineMode && !options.b) {
            Block currentSectionBlock = context2.n().t().n0(1);
            Block currentSectionBlock2 = context2.p0();
            currentSectionBlock2.a0(currentSectionBlock, 1000);
            context2.h().g = currentSectionBlock2;
        }
    }

    public final boolean isEmptyLeadingText() {
        if (blockRenderer != null && !blockRenderer.c.a()) {
            return blockRenderer.c.d();
        }
        if (!context.a()) {
            return context.d();
        }
        if (!context.a() || (blockRenderer != null && !blockRenderer.c.a())) {
            return false;
        }
        if (blockBuilder.h || context2.D() || TextUtil.v(context2.h())) {
            return true;
        }
        Node2 startNode = context2.g();
        Container currentContainer = context2.h();
        boolean currentContainerChanged = contentElement != null && currentContainer == contentElement.getParentNode();
        Node2 currentNode = currentContainerChanged ? contentElement : currentContainer.d;
        Node2 lastNode = null;
        boolean hadWhitespaceContent = false;
        Text2 lastTextNode = null;
        while (currentNode != startNode) {
            if (currentNode.getNodeType() == 21) {
                lastTextNode = (Text2) currentNode;
            }
            lastNode = currentNode;
            currentNode = currentNode.R0(currentContainer);
        }
        if (lastNode != null && lastNode.getNodeType() == 18) {
            return false;
        }
        contentElement = lastTextNode;
        if (lastTextNode != null) {
            String content = lastTextNode.f;
            if (StringUtil.n(content)) {
                char lastChar = CommonUtils.charFromEnd(content, 1);
                hadWhitespaceContent = lastChar == ' ' || lastChar == '\u000b' || lastChar == '\f' || lastChar == '\u000e';
            }
        }
        return hadWhitespaceContent;
    }

    public final void startBookmark(String bookmarkName, boolean isHidden) {
        if (bookmarkStarts.contains(bookmarkName)) {
            return;
        }
        if (documentCache.j(bookmarkName) >= 0) {
            documentCache.c(bookmarkName).U0();
            documentCache.g(bookmarkName);
        }
        EndNode bookmarkStart;
        if (isHidden || context2.h().c_4 == null || context2.h().D1() || context2.h().c_4.M0() != 28) {
            bookmarkStart = new EndNode(context2.a_4, bookmarkName);
            context2.y(bookmarkStart);
        } else {
            bookmarkStart = new EndNode(context2.a_4, bookmarkName);
            StructuredDocumentTag v = (StructuredDocumentTag) context2.h().c_4;
            v.E1(bookmarkStart, v.e);
        }
        documentCache.l(bookmarkName, bookmarkStart, true);
        MathUtil.add(bookmarkStarts, bookmarkName);
    }

    public final void endBookmark(String bookmarkName, boolean isHidden) {
        if (isHidden || context2.h().c_4 == null || context2.h().D1() || context2.h().c_4.M0() != 28) {
            ListLevelNode bookmarkEnd = new ListLevelNode(context2.a_4, bookmarkName, 0);
            context2.y(bookmarkEnd);
        } else {
            ListLevelNode bookmarkEnd = new ListLevelNode(context2.a_4, bookmarkName, 0);
            StructuredDocumentTag v = (StructuredDocumentTag) context2.h().c_4;
            v.E1(bookmarkEnd, v.e);
        }
        MathUtil.Y1(bookmarkStarts, bookmarkName);
    }

    public final String getHeaderFooterType(HtmlElement vb) {
        String hfType = context3.c().m("-aw-headerfooter-type");
        if (StringUtils.a(hfType, "")) {
            return vb.g.a("data-headerfooter-type", "");
        }
        return hfType;
    }

    public final void handleImageSource(HtmlElement vb) {
        context.a();
        String source = TextUtil.l(vb.g.a("src", ""));
        processFetched(StringUtils.t(source) ? vb.g.a("recindex", "") : source, vb);
    }

    public final void restoreCell(int direction) {
        CommentAnnotation ma2 = commentRefs.c(direction);
        Node2 ma1;
        if (annotations.i(direction) >= 0) {
            ma1 = annotations.c(direction);
            ma1.remove();
            ma2.remove();
        } else {
            ma1 = new IntProperty(context2.a_4, ma2.m);
            ((IndexedNodeMap) annotations).m(direction, ma1, true);
        }
        context2.h().A1(ma1);
        context2.h().A1(ma2);
    }

    public final void startTable(int direction) {
        CommentAnnotation table = new CommentAnnotation(context2.a_4);
        commentRefs.m(direction, table, true);
        CommentRangeStart startMarker = new CommentRangeStart(context2.a_4, table.m);
        context2.h().A1(startMarker);
        Paragraph body = new Paragraph(context2.a_4);
        table.A1(body);
    }

    public final void closeParagraph(int sourceIndex) {
        if ("li".equals(context3.n().m()) && sourceIndex == 1) {
            return;
        }
        if (context3.b.t(sourceIndex, true)) {
            String blockText = context3.e();
            writeParagraph(blockText);
            context3.u(0, false);
        }
    }

    public final double tableWidthOf(HtmlElement vb) {
        boolean hasContent = vb.f.getCount() == 1 && vb.f.a(0) instanceof ElementNode3;
        if (!hasContent || depth != 51) {
            return -Double.MAX_VALUE;
        }
        int widthUnit = context3.m();
        double width = context3.c().o("width");
        if ((widthUnit == 0 || widthUnit == 2) && width >= 0.0) {
            return width;
        }
        return -Double.MAX_VALUE;
    }

    public final boolean needsParagraphSplit(HtmlElement vb) {
        TagUtil pc4 = parserContext;
        ArrayList<StyleRule> pendingTagsCopy = blocks;
        if (pc4 == null) {
            throw null;
        }
        Stack ancestors = new ObjectStack();
        for (LocaleTree current = vb; current != null; current = current.k()) {
            ancestors.push(current);
        }
        CascadeContext pendingCascadeState = pc4.a.b(pendingTagsCopy);
        while (ancestors.size() != 0) {
            LocaleTree ancestor = (LocaleTree) ancestors.pop();
            pendingCascadeState.g(ancestor, null);
        }
        return !TagUtil.b(vb, pendingCascadeState.b());
    }

    public final void processPageBreak(HtmlElement vb) {
        context.a();
        int curBreakType = 8;
        boolean disableBreaksAfterSection = false;
        if (options.b) {
            if (context3.f() != 0) {
                DomNode sibling = isBreakTag(vb.b) ? vb.b : vb;
                DomNode nextSibling = isBreakTag(sibling.c_4) ? sibling.c_4 : vb;
                disableBreaksAfterSection = sibling.b != null && nextSibling.c_4 == null;
            }
            if (disableBreaksAfterSection) {
                return;
            }
        }
        String breakBefore = StringUtils.s(context3.c().m("page-break-before"));
        String breakOfSection = StringUtils.s(context3.c().m("mso-break-type"));
        String lastColumnBreak = StringUtils.s(context3.c().m("mso-column-break-before"));
        disableBreaksAfterSection = false;
        if ("section-break".equals(breakOfSection)) {
            switch (knownTags.a(breakBefore)) {
                case 50:
                    curBreakType = 5;
                    break;
                case 51:
                    curBreakType = 6;
                    break;
                case 52:
                    curBreakType = 7;
                    break;
                default:
                    if ("always".equals(lastColumnBreak)) {
                        curBreakType = 4;
                    } else {
                        curBreakType = 3;
                    }
                    break;
                }
        } else {
            if (knownTags.a(breakBefore) == 50) {
                curBreakType = 1;
            } else if ("always".equals(lastColumnBreak)) {
                curBreakType = 2;
            }
        }
        if (curBreakType == 1 || curBreakType == 2) {
            blockBuilder.g();
            context2.t0(curBreakType, disableBreaksAfterSection);
        } else if (curBreakType == 5) {
            Block currentSectionBlock = context2.p0();
            Paragraph currentContainer = context2.h();
            blockBuilder.g();
            context2.t0(curBreakType, disableBreaksAfterSection);
            currentContainer.g = currentSectionBlock;
        } else if (curBreakType == 8) {
            // look for content after the break, climbing to enclosing elements that split paragraphs
            boolean brBlockSplit = false;
            HtmlElement scope = vb;
            DomNode sibling = vb;
            while (true) {
                sibling = sibling.c_4;
                if (sibling != null) {
                    if (!(sibling instanceof HtmlElement)) {
                        if (sibling instanceof ElementNode3 && writeTextNode((ElementNode3) sibling)) {
                            brBlockSplit = true;
                            break;
                        }
                        continue;
                    }
                    HtmlElement sibElem = (HtmlElement) sibling;
                    String sibTagName = sibElem.d;
                    if ("style".equals(sibTagName) || "title".equals(sibTagName)) {
                        continue;
                    }
                    if (needsParagraphSplit(sibElem)) {
                        brBlockSplit = true;
                        break;
                    }
                }
                scope = scope.a;
                if (scope != null && needsParagraphSplit(scope) && context3.f() != 2) {
                    sibling = scope;
                    continue;
                }
                break;
            }
            if (brBlockSplit) {
                blockBuilder.g();
                if (cleanupOnDone && context2.n().b() == 3) {
                    context2.a_4.u.h3.D0(13, true);
                }
                applyNumericOption();
                context2.t0(curBreakType, disableBreaksAfterSection);
                context2.V(45, 0);
            } else {
                boolean firstBr = true;
                boolean lastBr = true;
                DomNode sib = vb;
                while ((sib = sib.c_4) != null) {
                    if (matchesElement(sib)) {
                        firstBr = false;
                        break;
                    }
                    if (sib instanceof HtmlElement) {
                        break;
                    }
                }
                DomNode prevSib = vb;
                if (firstBr) {
                    while ((prevSib = prevSib.b) != null) {
                        if (matchesElement(prevSib)) {
                            lastBr = false;
                            break;
                        }
                        if (prevSib instanceof HtmlElement) {
                            break;
                        }
                    }
                }
                boolean leadingBr = firstBr && lastBr && !(sib == null && prevSib == null);
                if (leadingBr) {
                    blockBuilder.g();
                    FloatManager td = cellHandler;
                    Paragraph bodyBlock = context2.h();
                    if (!td.a) {
                        td.e.add(bodyBlock);
                    }
                    if (applyNumericOption()) {
                        double spaceBefore = context2.j().G();
                        double spaceAfter = context2.j().H();
                        context2.j().S(0.5);
                        context2.j().T(0.5);
                        context2.t0(curBreakType, disableBreaksAfterSection);
                        context2.j().S(spaceBefore);
                        context2.j().T(spaceAfter);
                        context2.h().h.m1(GraphicsUtils.N1(spaceBefore));
                        context2.h().h.W1(GraphicsUtils.N1(spaceAfter));
                        context2.V(45, 0);
                    } else {
                        blockBuilder.c_4.z();
                    }
                } else if (isNullOrNotElement(vb.c_4) && isNullOrNotElement(vb.b)) {
                    StateHandler k = blockBuilder;
                    k.k.add(k.c_4.h());
                    FloatManager td2 = cellHandler;
                    Paragraph bodyBlock = context2.h();
                    if (!td2.a) {
                        td2.e.add(bodyBlock);
                    }
                }
            }
        } else {
            blockBuilder.h = false;
            context2.t0(curBreakType, disableBreaksAfterSection);
        }
        cellHandler.a(context2.h(), false);
    }

    public final boolean handleContentControl(HtmlElement vb, boolean isStartTag) {
        if (context3.c().a.f("-aw-sdt-tag") == null) {
            return false;
        }
        context.e();
        if (isStartTag) {
            StructuredDocumentTag v;
            if ("span".equals(vb.d)) {
                v = new StructuredDocumentTag(context2.a_4, 12, 1);
            } else {
                v = new StructuredDocumentTag(context2.a_4, 11, 2);
            }
            v.setTag(context3.c().a("-aw-sdt-tag"));
            v.setTitle(context3.c().a("-aw-sdt-title"));
            v.showingPlaceholder = "placeholder".equals(context3.c().m("-aw-sdt-content"));
            v.C1().clear();
            if (context2.h().D1()) {
                boolean start = true;
                NodeList3 before = context2.h().C1();
                ChildNodeIterator<Node2> lm = new ChildNodeIterator(before);
                while (lm.hasNext()) {
                    Node2 node = (Node2) lm.next();
                    if (node.getNodeType() == 9 || node.getNodeType() == 10) {
                        continue;
                    }
                    start = false;
                    break;
                }
                if (start) {
                    while (context2.h().D1()) {
                        Node2 node = context2.h().d;
                        node.remove();
                        context2.h().N0().Y1(node, context2.h(), false);
                    }
                }
            }
            if (v.level == 1) {
                Text2 tempText = new Text2(context2.a_4, "");
                Node2 placeHolder = v.A1(tempText);
                context2.y(v);
                blockBuilder.j(placeHolder);
            } else {
                blockBuilder.g();
                Paragraph body = new Paragraph(context2.a_4);
                v.A1(body);
                if (!context2.D()) {
                    context.a();
                    blockBuilder.c_4.z();
                }
                context2.h().N0().Y1(v, context2.h(), false);
                blockBuilder.j(v);
            }
        } else {
            Node2 node = context2.h().d;
            StructuredDocumentTag v = (node instanceof StructuredDocumentTag ? (StructuredDocumentTag) node : null);
            if (v != null) {
                while (v.D1()) {
                    Node2 node2 = v.d;
                    if (node2.getNodeType() != 9 && node2.getNodeType() != 10) {
                        break;
                    }
                    node2.remove();
                    context2.h().N0().Y1(node2, context2.h(), false);
                }
            }
            Container node3 = context2.h().N0();
            StructuredDocumentTag firstSdt = (node3 instanceof StructuredDocumentTag ? (StructuredDocumentTag) node3 : null);
            if (firstSdt != null && firstSdt.d != null && firstSdt.d.M0() == 8) {
                Paragraph lastRow = (Paragraph) firstSdt.d;
                while (lastRow.D1()) {
                    Node2 node2 = lastRow.d;
                    if (node2.getNodeType() != 9 && node2.getNodeType() != 10) {
                        break;
                    }
                    node2.remove();
                    firstSdt.N0().Y1(node2, firstSdt, false);
                }
            }
            Container node4 = context2.h().N0();
            StructuredDocumentTag sdt = (node4 instanceof StructuredDocumentTag ? (StructuredDocumentTag) node4 : null);
            if (sdt == null) {
                Node2 node5 = context2.h().d;
                sdt = (node5 instanceof StructuredDocumentTag ? (StructuredDocumentTag) node5 : null);
            }
            if (sdt != null) {
                applyInheritedStyle(sdt);
            }
            blockBuilder.d();
        }
        return true;
    }

    public DocumentBuilder builder;

    public StyleContext styles;

    public TextBuffer textBuffer = new TextBuffer();

    public ObjectStack<Node2> markerStack;

    public final int handleSpan(HtmlElement element, boolean isStart) {
        StyleProperty importProperty = this.styles.current().properties.find("-aw-import");
        if (importProperty != null && importProperty.target.is(CssKeyword.IGNORE)) {
            if (StringUtils.areEqual(element.getText(), Flags3.NBSP)) {
                StateHandler handler = this.blockBuilder;
                handler.marks.add(handler.cursor.position());
                if (this.styles.current().getCount() > 1) {
                    StyleHistory history = this.styles.stack;
                    StyleEntry found = history.find(2);
                    StyleEntry entry = found == null ? history.createEntry() : found;
                    history.entries.push(entry);
                    this.styles.closeItem(this.builder.getStyleState(), this.builder.currentParagraph().getChild(0));
                    StyleHistory history1 = this.styles.stack;
                    history1.entries.size();
                    history1.entries.pop();
                }
            }
            return 2;
        }
        if (tryHandleSpecial(element, isStart)) {
            return 1;
        }
        if (isStart) {
            if (this.cellHandler.hasPending(this.builder, this.styles)) {
                this.cellHandler.apply(this.builder.currentParagraph(), true);
            }

            HtmlElement parent = element.parent;
            boolean inParagraph = parent != null && "p".equals(parent.tagName);

            boolean bookmarkHandled;
            String bookmarkStart = this.styles.current().getString("-aw-bookmark-start");
            if (!StringUtils.areEqual(bookmarkStart, "")) {
                if (!this.bookmarkStarts.contains(bookmarkStart)) {
                    this.ancestorBox.flush();
                    this.startBookmark(bookmarkStart, inParagraph);
                }
                bookmarkHandled = true;
            } else {
                String bookmarkEnd = this.styles.current().getString("-aw-bookmark-end");
                if (StringUtils.areEqual(bookmarkEnd, "")) {
                    bookmarkHandled = false;
                } else {
                    if (this.bookmarkStarts.contains(bookmarkEnd)) {
                        this.ancestorBox.flush();
                        this.endBookmark(bookmarkEnd, inParagraph);
                        MathUtil.add(this.bookmarkNames, bookmarkEnd);
                    }
                    bookmarkHandled = true;
                }
            }

            if (bookmarkHandled) {
                return 2;
            }

            boolean commentHandled;
            String commentStart = this.styles.current().getString("-aw-comment-start");
            if (StringUtils.areEqual(commentStart, "")) {
                commentHandled = false;
            } else {
                int commentId = NumberFormatter.parseIntOrMin(commentStart.substring("_cmntref".length()));
                if (commentId == Integer.MIN_VALUE) {
                    this.logMessage(1, StringUtils.format("Can't parse comment id from \'{0}\' in span element. Positive integer is expected after prefix \'{1}\'. " +
                            "Original comment's start position possibly has been lost.", commentStart, "_cmntref"));
                } else if (!this.commentRefs.contains(commentId)) {
                    this.ancestorBox.flush();
                    this.startComment(commentId);
                }
                commentHandled = true;
            }

            if (!commentHandled) {
                String commentEnd = this.styles.current().getString("-aw-comment-end");
                if (!StringUtils.areEqual(commentEnd, "")) {
                    int commentId = NumberFormatter.parseIntOrMin(commentEnd.substring("_cmntref".length()));
                    if (commentId == Integer.MIN_VALUE) {
                        this.logMessage(1, StringUtils.format("Can't parse comment id from \'{0}\' in span element. Positive integer is expected after prefix \'{1}\'. " +
                                "Original comment's end position possibly has been lost.", commentEnd, "_cmntref"));
                    } else if (this.commentRefs.contains(commentId)) {
                        this.ancestorBox.flush();
                        this.endComment(commentId);
                        MathUtil.add(this.commentIds, commentId);
                    }
                    commentHandled = true;
                }
            }

            if (commentHandled) {
                return 2;
            }

            String text;
            if (element.childNodes.getCount() == 1 && element.childNodes.get(0) instanceof ElementNode3) {
                text = ((ElementNode3) element.childNodes.get(0)).text;
            } else {
                text = "";
            }

            boolean tabHandled;
            if (!"\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0 ".equals(text)) {
                StyleProperty display = this.styles.current().properties.find("display");
                if (display != null && display.target.is(CssKeyword.INLINE_BLOCK) && !(this.styles.current().getNumber("width") < 0.0)) {
                    int alignment = 7;
                    if (!StringUtil.hasText(StringUtils.trimChars(text, new char[]{' ', '\u00a0', '.', '-', '_', '\u00b7', '\n'}))) {
                        String align = this.styles.current().getString("-aw-tabstop-align");
                        double position = this.styles.current().getNumber("-aw-tabstop-pos");
                        if (!StringUtils.areEqual(align, "") && position > 0.0) {
                            int alignKeyword = TextUtil.KEYWORDS.indexOf(StringUtils.toLower(align));
                            int leader = 5;
                            boolean knownAlignment = true;
                            switch (alignKeyword) {
                                case 0:
                                    alignment = 0;
                                    break;
                                case 1:
                                    alignment = 2;
                                    break;
                                case 2:
                                    alignment = 1;
                                    break;
                                case 4:
                                    alignment = 3;
                                    break;
                                case 5:
                                    alignment = 4;
                                    break;
                                case 6:
                                    alignment = 6;
                                    break;
                                case 7:
                                    break;
                                default:
                                    knownAlignment = false;
                                    alignment = 0;
                                    break;
                            }
                            if (knownAlignment) {
                                String leaderName = this.styles.current().getString("-aw-tabstop-leader");
                                boolean knownLeader = true;
                                if (!StringUtils.areEqual(leaderName, "")) {
                                    switch (TextUtil.KEYWORDS.indexOf(StringUtils.toLower(leaderName))) {
                                        case 8:
                                            leader = 0;
                                            break;
                                        case 9:
                                            leader = 1;
                                            break;
                                        case 10:
                                            leader = 2;
                                            break;
                                        case 11:
                                            leader = 3;
                                            break;
                                        case 12:
                                            leader = 4;
                                            break;
                                        case 13:
                                            break;
                                        default:
                                            knownLeader = false;
                                            leader = 0;
                                            break;
                                    }
                                } else {
                                    leader = 0;
                                }
                                if (knownLeader) {
                                    Block format = this.builder.currentParagraph().paragraphProperties;
                                    if (format.getTabStops() == null) {
                                        format.setProperty(1140, new TabList2());
                                    }
                                    format.getTabStops().add(position, alignment, leader);
                                }
                            }
                            this.styles.closeItem(this.builder.getStyleState(), this.builder.currentParagraph().getChild(0));
                            this.writeText("\t");
                            tabHandled = true;
                        } else if (!StringUtils.areEqual(text, Flags3.NBSP) && element.childNodes.getCount() != 0) {
                            tabHandled = false;
                        } else {
                            this.styles.closeItem(this.builder.getStyleState(), this.builder.currentParagraph().getChild(0));
                            this.writeText("\t");
                            tabHandled = true;
                        }
                    } else {
                        tabHandled = false;
                    }
                } else {
                    tabHandled = false;
                }
            } else {
                this.writeText("\t");
                tabHandled = true;
            }

            if (tabHandled) {
                return 2;
            }

            FieldChar fieldChar;
            boolean fieldHandled;
            if ("true".equals(this.styles.current().getString("-aw-field-start"))) {
                this.ancestorBox.flush();
                fieldChar = this.builder.insertFieldStart(33);
                this.markerStack.push(fieldChar);
                fieldHandled = true;
            } else {
                String fieldCode = this.styles.current().getDeclared("-aw-field-code");
                if (StringUtil.hasText(fieldCode)) {
                    this.ancestorBox.flush();
                    this.builder.createTextNode(fieldCode);
                    fieldHandled = true;
                } else if (!"true".equals(this.styles.current().getString("-aw-field-separator"))) {
                    if ("true".equals(this.styles.current().getString("-aw-field-end"))) {
                        this.ancestorBox.flush();
                        SelectionRange range = new SelectionRange();
                        range.endNode = this.builder.insertFieldEnd(0, true);
                        if (this.markerStack.size() > 0 && this.markerStack.peek() instanceof FieldCode) {
                            range.middleNode = (FieldCode) this.markerStack.pop();
                        }
                        if (this.markerStack.size() > 0 && this.markerStack.peek() instanceof FieldNode) {
                            range.startNode = (FieldNode) this.markerStack.pop();
                        }
                        if (range.startNode != null && (range.middleNode != null || range.endNode != null)) {
                            range.update(range.build());
                        }
                        fieldHandled = true;
                    } else {
                        fieldHandled = false;
                    }
                } else {
                    this.ancestorBox.flush();
                    fieldChar = this.builder.insertFieldSeparator(0);
                    this.markerStack.push(fieldChar);
                    fieldHandled = true;
                }
            }

            if (fieldHandled) {
                return 2;
            }

            StyleHistory history = this.styles.stack;
            StyleEntry found = history.find(2);
            StyleEntry entry = found == null ? history.createEntry() : found;
            history.entries.push(entry);
            double width = this.measureWidth(element);
            if (!(width < 0.0)) {
                this.ancestorBox.flush();
                ComputedStyle style = this.styles.current();
                boolean rightToLeft = this.styles.isRightToLeft();
                StyleProperty textAlign = style.properties.find("text-align");
                this.dirty = textAlign == null || textAlign.target.is(CssKeyword.START)
                        || !rightToLeft && (textAlign.target.is(CssKeyword.LEFT) || textAlign.target.is(CssKeyword.WEBKIT_LEFT))
                        || rightToLeft && (textAlign.target.is(CssKeyword.RIGHT) || textAlign.target.is(CssKeyword.WEBKIT_RIGHT));
                this.elapsedTime = width;
            }
        } else {
            if (this.measureWidth(element) >= 0.0) {
                this.ancestorBox.flush();
            }

            if ("embed".equals(this.styles.current().getString("unicode-bidi")) && !element.inlineContent) {
                Stylesheet box = this.ancestorBox;
                BidiLevels bidiLevels = this.styles.getBidiLevels();
                int[] levels = bidiLevels.levels;
                if (levels.length > 0) {
                    box.appendRun(levels[levels.length - 1] == 0 ? "\u200e" : "\u200f", null, bidiLevels, false);
                }
            }

            StyleHistory history = this.styles.stack;
            history.entries.size();
            history.entries.pop();
            this.cellHandler.finish(this.builder, this.styles, this.ancestorBox);
        }
        return 1;
    }

    public final boolean isAllowedLink(String link) {
        if (loadFormat != 53) {
            return true;
        }

        String docPath = null;
        String label = this.options.label;
        if (label != null) {
            docPath = label;
        }

        boolean sameFile;
        String protocol;
        int separatorPos;
        int filePos;
        if (StringUtil.hasText(docPath) && (protocol = UriUtils.findProtocol(link)) != null
                && (separatorPos = StringUtils.indexOf(link, "::/", 5)) >= 0
                && (filePos = separatorPos - protocol.length()) > 0 && link.length() - separatorPos - 3 > 0) {
            String filePart = StringUtils.toLower(UrlUtil.unescape(link.substring(protocol.length(), protocol.length() + filePos)));
            String docPart = StringUtils.toLower(docPath);
            if (!UrlUtil.isAbsolute(filePart) || !UrlUtil.isAbsolute(docPart)) {
                filePart = PathUtil.fileName(filePart);
                docPart = PathUtil.fileName(docPart);
            }
            sameFile = StringUtils.areEqual(filePart, docPart);
        } else {
            sameFile = false;
        }

        if (sameFile) {
            return true;
        }

        return !"#".equals(link) && !StringUtils.startsWith(link, "mk:@msitstore:", 6) && !StringUtils.startsWith(link, "ms-help:", 6)
                && !StringUtils.startsWith(link, "ms-its:", 6) && !StringUtils.startsWith(link, "ms-xhelp:", 6)
                && !StringUtils.startsWith(link, "its:", 6);
    }

    public final boolean isImageFile(String fileName) {
        String fullFileName = UrlUtil.combine(this.baseUrl, fileName);
        boolean hasName = StringUtil.hasText(fullFileName);
        String fileFormat = "";
        if (hasName) {
            int length = fullFileName.length();
            if (UrlUtil.hasScheme(fullFileName)) {
                int colonIndex = fullFileName.indexOf(58);
                int queryIndex = fullFileName.indexOf(63);
                if (queryIndex > colonIndex) {
                    length = queryIndex;
                }
            }

            if (length > 0) {
                for (int i = length - 1; i >= 0; i--) {
                    char currentChar = fullFileName.charAt(i);
                    if (currentChar == '.') {
                        int start = i + 1;
                        fileFormat = fullFileName.substring(start, length - i - 1 + start);
                        break;
                    }

                    if (currentChar == '\\' || currentChar == '/') {
                        break;
                    }
                }
            }
        }

        int mimeId = MimeTypes.fromExtension(fileFormat);
        if (mimeId == 0) {
            return false;
        }
        return StringUtils.startsWith(MimeTypes.mimeTypeOf(mimeId), "image/", 5);
    }

    public final boolean isFlagged(String propertyName) {
        StyleProperty property = this.styles.current().properties.find(propertyName);
        return property != null && (property.target.is(CssKeyword.HIDDEN) || property.target.is(CssKeyword.NONE));
    }

    public final void writeText(String text) {
        StringUtil.hasText(text);
        StyleProperty importProperty = this.styles.current().properties.find("-aw-import");
        boolean allowSpace;
        if (importProperty != null && importProperty.target.is(CssKeyword.SPACES)) {
            boolean onlyNbsp;
            if (text.length() == 1 && StringUtils.areEqual(text, Flags3.NBSP)) {
                onlyNbsp = true;
            } else if (CommonUtils.charFromEnd(text, 1) == ' ') {
                onlyNbsp = true;
                for (int i = 0; i < text.length() - 1; ++i) {
                    if (text.charAt(i) != '\u00A0') {
                        onlyNbsp = false;
                        break;
                    }
                }
            } else {
                onlyNbsp = false;
            }

            if (onlyNbsp) {
                text = StringUtils.repeat(' ', text.length());
                allowSpace = true;
            } else {
                allowSpace = false;
            }
        } else {
            allowSpace = false;
        }

        DocProperties props = this.builder.currentRunProps();
        String prepared = text.replace('\u2011', '\u001e').replace('\u00ad', '\u001f');
        FontResolver rs = this.fontResolver;
        ShapeFormatting currFont = this.builder.getStyleState();
        int scriptType = 3;
        ScriptFontInfo rr = rs.forScript(3, currFont);
        TokenIterator it = new TokenIterator(prepared);
        IntList list = null;

        // Collect the positions of code points that the font for their script can't render.
        while (it.hasNext()) {
            int codePoint = it.next();
            int script;
            if (codePoint <= 65535) {
                script = ScriptClassifier.getScriptType((char) codePoint);
            } else {
                script = 0;
            }

            if (script != scriptType) {
                rr = rs.forScript(script, currFont);
                scriptType = script;
            }

            boolean[] covered = rr.covered;
            if (codePoint < covered.length ? !covered[codePoint] : !rr.covers(codePoint)) {
                if (list == null) {
                    list = new IntList();
                }

                list.add(it.position);
            }
        }

        int[] gaps;
        if (list == null) {
            gaps = FontResolver.EMPTY;
        } else {
            gaps = list.toArray();
        }

        StringPair[] pieces;
        if (gaps.length == 0) {
            pieces = new StringPair[]{new StringPair(prepared)};
        } else {
            // Each uncovered code point becomes its own piece with a fallback font.
            TextAccumulator accumulator = new TextAccumulator();
            int count = gaps.length;
            int start = 0;

            for (int i = 0; i < count; ++i) {
                int gap = gaps[i];
                if (gap > start) {
                    accumulator.append(prepared.substring(start, gap - start + start), (String) null);
                }

                int codePoint = ImageCodec.codePointAt(prepared, gap);
                ScriptFontInfo info = rs.forScript(codePoint <= 65535 ? ScriptClassifier.getScriptType((char) codePoint) : 0, currFont);
                Context fonts = rs.fonts;
                String fontName;
                if (info.nbspFallback && codePoint == 160) {
                    fontName = "Times New Roman";
                } else {
                    Element2 font = fonts.findFont(info.fontId, codePoint, false);
                    fontName = font != null ? font.name : null;
                }

                String str = ImageCodec.fromCodePoint(codePoint);
                accumulator.append(str, fontName);
                start = str.length() + gap;
            }

            if (start < prepared.length()) {
                accumulator.append(prepared.substring(start), (String) null);
            }

            accumulator.flush();
            pieces = accumulator.pieces.toArray(new StringPair[0]);
        }

        int length = pieces.length;

        for (int i = 0; i < length; ++i) {
            StringPair piece = pieces[i];
            DocProperties pieceProps;
            if (StringUtil.hasText(piece.font)) {
                pieceProps = (DocProperties) props.copy();
                new ShapeFormatting(pieceProps, this.builder.document).setAltText(piece.font);
            } else {
                pieceProps = props;
            }

            FormElementHolder holder = this.linkState;
            if (holder != null) {
                String tabEntry = piece.text;
                BidiLevels levels = this.styles.getBidiLevels();
                if (holder.inPrefix) {
                    TabList2 entry = new TabList2();
                    entry.text = tabEntry;
                    entry.format = pieceProps;
                    MathUtil.add(holder.label.prefix.runs, entry);
                    holder.label.prefixFormat = pieceProps.snapshot();
                } else {
                    TabList2 entry = new TabList2();
                    entry.text = tabEntry;
                    entry.format = pieceProps;
                    MathUtil.add(holder.label.suffix.runs, entry);
                    holder.label.suffixFormat = pieceProps.snapshot();
                    holder.label.defaultFormat = pieceProps.snapshot();
                }

                holder.writer.appendRun(tabEntry, pieceProps, levels, allowSpace);
            } else {
                this.ancestorBox.appendRun(piece.text, pieceProps, this.styles.getBidiLevels(), allowSpace);
            }
        }
    }

    public final void writeParagraph(String rawString) {
        if (!this.done) {
            if (this.closed) {
                this.styles.closeItem(this.builder.getStyleState(), this.builder.currentParagraph().getChild(0));

                this.currentFootnote.runFormat = this.builder.currentRunProps();
                this.currentFootnote.markFormat().setUnderline(0);

                ShapeFormatting format = this.currentFootnote.markFormat();
                format.setColor(Color2.fromArgb(-16777216));

                Footnote footnote = this.currentFootnote;
                Text2 markText;
                if (footnote.customMark) {
                    markText = new SpecialChar(this.builder.document, '\u0002', (DocProperties) footnote.runFormat.deepClone());
                } else {
                    String mark = TextUtil.normalize(rawString, false, true, this.preserveWhitespace());
                    String trimmed = mark.substring(1, mark.length() - 2 + 1);
                    this.currentFootnote.setMark(trimmed);

                    Footnote footnote1 = this.currentFootnote;
                    markText = new TextRun(this.builder.document, footnote1.mark, (DocProperties) footnote1.runFormat.deepClone());
                }

                markText.getRunFormat().setStyleName(ImageDecoder.styleName(this.currentFootnote.type));

                Block firstBlock = this.currentFootnote.getBlock();
                firstBlock.insertNode(markText, firstBlock.firstChild, false);

                return;
            } else {
                if (this.inCell) {
                    this.builder.insertBreak(5, false);
                    this.inCell = false;
                }

                if (!this.styles.isPre() && !this.styles.isPreLine() && !this.styles.isPreWrap()) {
                    // Handle non-preformatted content
                    String trimmed = TextUtil.collapse(rawString, this.preserveWhitespace());
                    if (StringUtil.hasText(trimmed)) {
                        this.blockBuilder.begin();
                        this.applyPageSettings(true);
                        this.writeText(trimmed);

                        if (this.dirty) {
                            TextMeasurer fmt = this.builder.document.getPainter().measureFont(
                                    this.builder.getStyleState().getTextValue(),
                                    (float) this.builder.getStyleState().getFontSizeHalfPoints(),
                                    this.builder.getStyleState().getFlags()
                            );

                            int count = MathUtils.toInt((this.elapsedTime - fmt.measure(trimmed)) / fmt.measure(StringUtils.repeat(' ', 1)));
                            if (count > 0) {
                                this.writeText(StringUtils.repeat(' ', count));
                            }

                            this.dirty = false;
                        }
                    }

                    return;
                } else {
                    // Handle preformatted content
                    this.blockBuilder.begin();
                    this.applyPageSettings(true);

                    String[] lines = StringUtils.split(rawString, '\n');
                    for (int i = 0; i < lines.length; i++) {
                        if (i > 0) {
                            this.ancestorBox.flush();
                            this.blockBuilder.cursor.newLine();
                            this.builder.getParagraphFormat().attributes.clear();
                            this.flushLine();
                            this.blockRenderer.addToTop(this.builder.currentParagraph(), this.styles.current());
                        }

                        if (i != 0) {
                            this.builder.getParagraphFormat().setSpaceBefore(0.0);
                        }

                        if (i != lines.length - 1) {
                            this.builder.getParagraphFormat().setSpaceAfter(0.0);
                        }

                        String processed;
                        if (this.styles.isPreLine()) {
                            processed = TextUtil.collapse(lines[i], this.preserveWhitespace());
                        } else {
                            processed = TextUtil.normalize(lines[i], true, false, false);
                        }

                        if (StringUtil.hasText(processed)) {
                            this.writeText(processed);
                        }
                    }
                }
            }
        }
    }

    public LeadingSpaceState leadingSpace;

    public BlockRenderer cc;

    public boolean pending;

    public double offset;

    public LayoutContext layoutContext;

    public boolean skipped;

    public StyleSheet styleSheet;

    public int state;

    public ObjectList<FieldEntry> fieldItems;

    public Map<String, NamedStyle> namedStyles;

    /**
     * Lays out vb as a table, which is implicit when vb is not a table tag. Returns true once a
     * table with at least one row and one column has been laid out, and false when the model has
     * no rows or no columns.
     */
    public final boolean layoutTable(HtmlElement vb) {
        leadingSpace.reset();
        // The open paragraph is closed only when the renderer allows it. This happens before the
        // table is emitted, so the table does not land inside that paragraph.
        if (cc.canClose(cc.paragraph.getCurrent())) {
            cc.paragraph.close();
        }
        cc.flush();
        ++this.depth2;
        BlockRenderer renderer = this.context3;
        boolean enabled = this.options.enabled;
        if (!"table".equals(vb.tagName) && renderer.getFloatType() != 5) {
            renderer.getFloatType();
        }
        TableBuilder tableBuilder = new TableBuilder(renderer, enabled);
        tableBuilder.implicit = !"table".equals(vb.tagName);
        tableBuilder.visit(vb);
        // Propagate vertical merges into the rows that each cell spans.
        int maxColumns = tableBuilder.getMaxColumns();
        // Vertical merges are propagated column by column, so the slot opened in a row for column
        // col_i is already in place before any later column of that row is examined.
        for (int col_i = 0; col_i < maxColumns; ++col_i) {
            for (int row_i = 0; row_i < tableBuilder.groups.size(); ++row_i) {
                ContourPathList row = tableBuilder.getRow(row_i);
                if (row.size() > col_i) {
                    TableCell cell = row.getItem(col_i);
                    // A cell covers the rows after it up to its rowSpan, clipped to the row count.
                    // Rows 1 to 2 are covered by a rowSpan of 3 at row 0 in a 5-row table; with
                    // only 2 rows, min(3, 2) leaves just row 1.
                    int rowNext = Math.min(cell.rowSpan + row_i, tableBuilder.groups.size());
                    // The merge also stops at the first row whose parentHint differs, so a merge
                    // never reaches into another row group.
                    for (int j = row_i + 1; j < rowNext && tableBuilder.getRow(j).parentHint == row.parentHint; ++j) {
                        // The origin is marked with mergeState 1 only once at least one following
                        // row is actually covered.
                        cell.mergeState = 1;
                        shift: {
                            if (col_i + 1 > tableBuilder.getRow(j).size()) {
                                // A short row is padded with cells that share the origin's borders
                                // until col_i exists. A row of 2 cells with col_i 4 gets 4 - 2 + 1
                                // = 3 fillers, reaching size 5.
                                int missing = col_i - tableBuilder.getRow(j).size() + 1;
                                BorderSpacing spacing = cell.borders;
                                for (int l = 0; l < missing; ++l) {
                                    ContourPathList target = tableBuilder.groups.get(j);
                                    TableCell filler = new TableCell(spacing);
                                    MathUtil.add(target.items, filler);
                                }
                            } else if (tableBuilder.getRow(j).getItem(col_i).role != 2) {
                                TableCell placeholder = new TableCell(cell.borders);
                                ContourPathList target = tableBuilder.groups.get(j);
                                // The row grows by one null slot, and unmerged cells are then
                                // shifted right into it.
                                MathUtil.add(target.items, null);
                                int to = target.size() - 1;
                                int from = to - 1;
                                // Shift unmerged cells right to open a slot at the merged column.
                                scan: while (from >= col_i) {
                                    do {
                                        if (target.getItem(from).mergeState == 0) {
                                            TableCell moved = target.getItem(from);
                                            target.items.set(to, moved);
                                            to = from--;
                                            continue scan;
                                        }
                                    } while (--from >= 0);
                                    // If no unmerged cell is found down to index 0, the appended
                                    // slot is removed again and no placeholder is inserted. The
                                    // cell already at col_i is then the one marked as merged
                                    // below.
                                    int last = target.items.size() - 1;
                                    if (last >= 0) {
                                        target.items.remove(last);
                                    }
                                    break shift;
                                }
                                target.items.set(col_i, placeholder);
                            }
                        }
                        // Whatever now sits at col_i continues the merge: mergeState 2, with a
                        // back reference to the origin. It takes the origin's type and spanOrigin
                        // unless its own type is 2.
                        TableCell merged = tableBuilder.getRow(j).getItem(col_i);
                        merged.mergeState = 2;
                        merged.mergeParent = cell;
                        if (merged.role != 2) {
                            merged.role = cell.role;
                            merged.spanOrigin = cell.spanOrigin;
                        }
                    }
                }
            }
        }
        // Find the widest row once trailing empty cells are ignored.
        int columns = 0;
        for (ContourPathList row : tableBuilder.groups) {
            int trailing = 0;
            for (int k = row.items.size() - 1; k >= 0; k--) {
                TableCell last = row.items.get(k);
                // A trailing cell counts as empty when it is null, or when it has no content and
                // takes no part in a merge. Trailing empty cells do not widen the grid: a row of 5
                // cells ending in 2 empty ones counts as 3.
                boolean empty = last == null || last.element == null && last.mergeState == 0;
                if (!empty) {
                    break;
                }
                trailing++;
            }
            columns = Math.max(columns, row.items.size() - trailing);
        }
        for (ContourPathList row : tableBuilder.groups) {
            while (row.size() > columns) {
                // When a trimmed cell belongs to a horizontal span, the origin's colSpan shrinks
                // by one so the span ends inside the grid. It never drops below 1.
                TableCell origin = row.getItem(row.size() - 1).spanOrigin;
                if (origin != null) {
                    int span = origin.colSpan;
                    if (span > 1) {
                        span--;
                        origin.colSpan = span;
                    }
                }
                int last = row.items.size() - 1;
                if (last >= 0) {
                    row.items.remove(last);
                }
            }
        }
        // Pad short rows up to the column count.
        int filledColumns = tableBuilder.getMaxColumns();
        for (ContourPathList row : tableBuilder.groups) {
            while (row.size() < filledColumns) {
                // Rows are padded with default-bordered cells so every row has the same cell count
                // before columnCount is recorded.
                TableCell filler = new TableCell(new BorderSpacing(BorderSpec.DEFAULT, BorderSpec.DEFAULT, BorderSpec.DEFAULT, BorderSpec.DEFAULT));
                MathUtil.add(row.items, filler);
            }
        }
        tableBuilder.columnCount = tableBuilder.getMaxColumns();
        if (tableBuilder.getRowCount() != 0 && tableBuilder.columnCount != 0) {
            // This null entry is popped once layout finishes, so the push and pop must stay paired
            // around the table.
            this.animationHandler.stack.push(null);
            TableLayouter layouter = new TableLayouter(this.context2, this.context3, this.blockRenderer, this, this.options.locked, this.cellHandler);
            ArrayList<String> bookmarkStarts = this.bookmarkStarts;
            // Only the outermost table has depth2 == 1. A wrapped table is normalized only when
            // this is true.
            boolean floating = this.depth2 == 1;
            TableBuilder model = layouter.tableModel = tableBuilder;
            Pass2 table;
            if (model.getRowCount() == 0 || layouter.tableModel.columnCount == 0) {
                table = null;
            } else {
                table = layouter.emitter.startTable();
                StyleStack styleStack = layouter.styleStack;
                ComputedStyle tableStyle = layouter.renderer.getStyle();
                if (styleStack.stack.size() != 0) {
                    styleStack.stack.peek().apply(table, new PaddingSet(tableStyle));
                }
                layouter.savedState = layouter.renderer.saveState();
                layouter.emitter.getState().pending.clear();
                // Caption rows come before and after the body rows. Their counts are needed to
                // find the body rows and to decide which outer borders are applied.
                int topCaptions = 0;
                for (int i = 0; i < layouter.tableModel.captions.size(); i++) {
                    TableCaption caption = layouter.tableModel.captions.get(i);
                    if (caption.atTop) {
                        ++topCaptions;
                        layouter.addCaption(caption);
                    }
                }
                ComputedStyle borderStyleSource = layouter.renderer.getStyle();
                layouter.leftBorder = BorderSpec.insideBorder(borderStyleSource, 4);
                layouter.rightBorder = BorderSpec.insideBorder(borderStyleSource, 5);
                layouter.currentGroup = null;
                // inHeader stays true only while leading rows belong to a thead. The first row
                // outside one clears it, so a later thead row never gets attribute 4040.
                layouter.inHeader = true;
                for (int i = 0; i < layouter.tableModel.getRowCount(); ++i) {
                    RowGroup group = (layouter.currentRow = layouter.tableModel.groups.get(i)).parentHint;
                    RowGroup previousGroup = layouter.currentGroup;
                    // A group element is pushed only when the row group changes, and it is popped
                    // when the next group starts or after the last row. Each row element sits
                    // above its group and is popped every time, even when the row is suppressed.
                    if (group != previousGroup) {
                        if (previousGroup != null) {
                            layouter.renderer.elements.pop();
                        }
                        RowGroup nextGroup = layouter.currentGroup = layouter.currentRow.parentHint;
                        layouter.renderer.elements.push(nextGroup.element, true);
                    }
                    layouter.renderer.elements.push(layouter.currentRow.owner, true);
                    // While the suppress count is nonzero, no cells or row are emitted for this
                    // row.
                    if (layouter.renderer.getSuppressCount() == 0) {
                        for (int j = 0; j < layouter.currentRow.size(); ++j) {
                            layouter.addCell(layouter.currentRow.getItem(j), i, j, bookmarkStarts);
                        }
                        layouter.emitter.startRow();
                        ParagraphState row = layouter.emitter.getCurrentTable().getLastRow();
                        for (StyleProperty property : layouter.renderer.getStyle()) {
                            FontSpec3 qd = (FontSpec3) property;
                            qd.family.applyToRow(qd.target, row);
                        }
                        // A specified height only ever raises the row height and sets height rule
                        // 0. An "exactly" height rule set afterwards replaces that rule with 1.
                        if (!MathUtils.isUnset(layouter.currentRow.height) && layouter.currentRow.height > row.getStateCache().getHeight()) {
                            StyleCache format = row.getStateCache();
                            double rowHeight = layouter.currentRow.height;
                            ((HeightValue) format.getHeightValue()).set(GraphicsUtils.toTwips(rowHeight));
                            row.getStateCache().setHeightRule(0);
                        }
                        if ("exactly".equals(layouter.renderer.getStyle().getValue("-aw-height-rule"))) {
                            row.getStateCache().setHeightRule(1);
                        }
                        if (StringUtils.matches(layouter.renderer.getStyle().getValue("page-break-inside"), "avoid", 6)) {
                            row.getStateCache().source.setOwnValue(4360, Boolean.FALSE);
                        }
                        if (layouter.inHeader) {
                            if ("thead".equals(layouter.currentRow.parentHint.element.tagName)) {
                                row.getStateCache().source.setOwnValue(4040, Boolean.TRUE);
                            } else {
                                layouter.inHeader = false;
                            }
                        }
                        layouter.emitter.endRow();
                    }
                    layouter.renderer.elements.pop();
                    layouter.currentRow = null;
                    // When this row was suppressed, this is the previously emitted row, or null
                    // when none exists yet, and the side borders are applied to it.
                    ParagraphState lastRow = layouter.emitter.getCurrentTable().getLastRow();
                    if (lastRow == null) {
                        continue;
                    }
                    IntCodec rowProps = lastRow.props;
                    BorderSpec tableBorderLeft = layouter.leftBorder;
                    if (tableBorderLeft != null && tableBorderLeft.isDrawn()) {
                        rowProps.set(4060, new Border());
                        layouter.leftBorder.applyTo(rowProps.getLeftBorder());
                    }
                    BorderSpec tableBorderRight = layouter.rightBorder;
                    if (tableBorderRight != null && tableBorderRight.isDrawn()) {
                        rowProps.set(4080, new Border());
                        layouter.rightBorder.applyTo(rowProps.getRightBorder());
                    }
                }
                if (layouter.currentGroup != null) {
                    layouter.renderer.getElement();
                    layouter.renderer.elements.pop();
                    layouter.currentGroup = null;
                }
                int bottomCaptions = 0;
                for (int i = 0; i < layouter.tableModel.captions.size(); i++) {
                    TableCaption caption = layouter.tableModel.captions.get(i);
                    if (!caption.atTop) {
                        ++bottomCaptions;
                        layouter.addCaption(caption);
                    }
                }
                table.setComplete(true);
                BlockRenderer tableRenderer = layouter.renderer;
                TableBuilder builtTable = layouter.tableModel;
                BorderSpec eBorderLeft = builtTable.leftBorder;
                BorderSpec eBorderRight = builtTable.rightBorder;
                if (!tableRenderer.elements.isEmpty()) {
                    StyleEntry styleEntry = tableRenderer.childVisitor.find(3);
                    if (styleEntry != null) {
                        RowCollection rows = table.getRows();
                        if (rows == null) {
                            throw null;
                        }
                        ChildNodeIterator rowIterator = new ChildNodeIterator<>(rows);
                        while (rowIterator.hasNext()) {
                            ((ParagraphState) rowIterator.next()).props.set(4005, styleEntry.styleId);
                        }
                    }
                    if (styleEntry != null && !styleEntry.hasCustomId()) {
                        table.setProperty(4140, 992);
                    }
                    table.setStyleFlag(tableRenderer.elements.getFrame(0).kind == 2);
                    int alignment;
                    // The default alignment comes from the parent frame's kind. The outer frame's
                    // text-align overrides it, and right-to-left tables then swap 0 and 2.
                    if (tableRenderer.elements.getTopFrame().parent.kind == 2) {
                        alignment = 2;
                    } else {
                        alignment = 0;
                    }
                    ElementStack elements = tableRenderer.elements;
                    StyleProperty textAlign;
                    // text-align is read from the second frame from the end, which exists only
                    // when there are at least two frames.
                    if (elements.frames.size() > 1) {
                        StyleFrame outerFrame = (StyleFrame) CommonUtils.getFromEnd(elements.frames, -2);
                        textAlign = outerFrame.getRule(0).declarations.get("text-align");
                    } else {
                        textAlign = null;
                    }
                    if (textAlign != null) {
                        if (textAlign.target.is(CssKeyword.LEFT)) {
                            alignment = 0;
                        } else if (textAlign.target.is(CssKeyword.RIGHT)) {
                            alignment = 2;
                        } else if (textAlign.target.is(CssKeyword.CENTER)) {
                            alignment = 1;
                        }
                    }
                    if (table.isRightToLeft()) {
                        if (alignment == 0) {
                            alignment = 2;
                        } else if (alignment == 2) {
                            alignment = 0;
                        }
                    }
                    if (table.getAlignment() != alignment) {
                        table.setAlignment(alignment);
                    }
                    ComputedStyle spacingStyle = tableRenderer.elements.getComputedStyle();
                    double borderSpacing = spacingStyle.getLength("border-spacing");
                    if (MathUtils.isUnset(borderSpacing)) {
                        borderSpacing = 0.0;
                    }
                    StyleProperty borderCollapse = spacingStyle.declarations.get("border-collapse");
                    // A missing border-collapse counts as collapsed. In that case the property is
                    // set even when the spacing is 0.
                    boolean collapsed = borderCollapse == null || borderCollapse.target.is(CssKeyword.COLLAPSE);
                    if (!MathUtils.isZero(borderSpacing) || collapsed) {
                        // The stored value is half the spacing; 4 points of spacing stores 2.
                        BorderStyle2 borderStyle = BorderStyle2.fromPoints(borderSpacing / 2.0);
                        table.setProperty(4290, (Object) borderStyle);
                    }
                    ComputedStyle marginStyle = tableRenderer.elements.getComputedStyle();
                    StyleProperty marginLeft = marginStyle.declarations.get("margin-left");
                    StyleProperty marginRight = marginStyle.declarations.get("margin-right");
                    boolean leftAuto = marginLeft != null && marginLeft.target.is(CssKeyword.AUTO);
                    boolean rightAuto = marginRight != null && marginRight.target.is(CssKeyword.AUTO);
                    // Auto margins decide alignment after text-align and always override it: both
                    // auto gives 1, only left gives 2, only right gives 0. Right-to-left tables
                    // again swap 0 and 2.
                    if (leftAuto || rightAuto) {
                        int marginAlignment = 0;
                        if (leftAuto) {
                            if (rightAuto) {
                                marginAlignment = 1;
                            } else {
                                marginAlignment = 2;
                            }
                        }
                        if (table.isRightToLeft()) {
                            if (marginAlignment == 0) {
                                marginAlignment = 2;
                            } else if (marginAlignment == 2) {
                                marginAlignment = 0;
                            }
                        }
                        table.setAlignment(marginAlignment);
                    }
                    for (StyleProperty property : tableRenderer.elements.getComputedStyle()) {
                        FontSpec3 qd = (FontSpec3) property;
                        qd.family.applyToTable(qd.target, table);
                    }
                    StyleProperty widthProperty = tableRenderer.elements.getComputedStyle().declarations.get("width");
                    if (widthProperty != null) {
                        BorderStyle2 borderStyle2 = XmlUtil.parseNumber(widthProperty.target);
                        if (borderStyle2 != null) {
                            // A fixed width in points has half of the outer edge widths of the
                            // first and last cells subtracted. With a width of 400 and edge widths
                            // of 2 and 4, the result is 400 - 1 - 2 = 397. The edges are picked by
                            // row direction, and the result is then limited by MathUtils.limit
                            // against 1080.
                            if (borderStyle2.isFixed() && borderStyle2.isPoints()) {
                                double width = borderStyle2.getValue();
                                boolean rtl = table.getFirstRow().props.isBidi();
                                PathData firstBorders = table.getFirstRow().getFirstCell().getFormat().getBorders();
                                Border firstEdge = rtl ? firstBorders.getRight() : firstBorders.getLeft();
                                Border lastEdge = rtl ? table.getFirstRow().getLastCell().getFormat().getBorders().getLeft() : table.getFirstRow().getLastCell().getFormat().getBorders().getRight();
                                double calcWidth = width - XmlUtil.resolveLength(firstEdge, eBorderLeft) / 2.0 - XmlUtil.resolveLength(lastEdge, eBorderRight) / 2.0;
                                double mxWidth = 1080.0;
                                calcWidth = MathUtils.limit(calcWidth, mxWidth);
                                borderStyle2 = BorderStyle2.fromPoints(calcWidth);
                            }
                            // Widths that are not fixed point values are stored as parsed.
                            table.setProperty(4230, (Object) borderStyle2);
                        }
                    }
                    StyleProperty background = tableRenderer.elements.getBackground().getProperty();
                    boolean hasColor = false;
                    Color2 backgroundColor = null;
                    if (background != null) {
                        background.target.resolve();
                        CssKeyword keyword = background.target.getKeyword();
                        // Only a color keyword (type 2) produces shading. Other background values
                        // leave the shading empty, so nothing is written.
                        if (keyword.type == 2) {
                            backgroundColor = ((CssColor) keyword).color;
                            hasColor = true;
                        }
                    }
                    Shading shading = new Shading();
                    if (hasColor) {
                        shading.beforeChange();
                        shading.pattern = 0;
                        shading.beforeChange();
                        shading.backColor = backgroundColor;
                    }
                    if (shading.hasValue()) {
                        RowCollection rows = table.getRows();
                        if (rows == null) {
                            throw null;
                        }
                        ChildNodeIterator rowIterator = new ChildNodeIterator<>(rows);
                        while (rowIterator.hasNext()) {
                            ParagraphState shadedRow = (ParagraphState) rowIterator.next();
                            shadedRow.props.set(4330, shading.toValue());
                            CellCollection cells = shadedRow.getCells();
                            if (cells == null) {
                                throw null;
                            }
                            ChildNodeIterator cellIterator = new ChildNodeIterator<>(cells);
                            while (cellIterator.hasNext()) {
                                CellNode cellNode = (CellNode) cellIterator.next();
                                // Cells that already carry attribute 3170 keep their own value.
                                if (!cellNode.attributes.has(3170)) {
                                    cellNode.attributes.set(3170, shading.toValue());
                                }
                            }
                        }
                    }
                }
                // Copy the table's outer borders onto the body rows, skipping caption rows.
                int lastBodyRow = table.getRows().getCount() - bottomCaptions - 1;
                for (int p = topCaptions; p <= lastBodyRow; ++p) {
                    PathData rowBorders = table.getRows().getItem(p).getStateCache().getBorders();
                    BorderSpacing tableBorders = layouter.tableModel.borderSpacing;
                    if (tableBorders.top.isDrawn()) {
                        tableBorders.top.applyTo(rowBorders.getTop());
                    }
                    if (tableBorders.right.isDrawn()) {
                        tableBorders.right.applyTo(rowBorders.getRight());
                    }
                    if (tableBorders.bottom.isDrawn()) {
                        tableBorders.bottom.applyTo(rowBorders.getBottom());
                    }
                    if (tableBorders.left.isDrawn()) {
                        tableBorders.left.applyTo(rowBorders.getLeft());
                    }
                }
                if (table.isNested()) {
                    if (table.getFirstRow() != null) {
                        PropertyMap props = table.getFirstRow().props;
                        Margins margins = layouter.renderer.elements.margins;
                        margins.resolve();
                        // Left and right margins are floored at 0. Top and bottom margins are
                        // written as they are, so they can be negative.
                        props.set(4210, Math.max(GraphicsUtils.toTwips(margins.left.amount), 0));
                        margins = layouter.renderer.elements.margins;
                        margins.resolve();
                        props.set(4270, Math.max(GraphicsUtils.toTwips(margins.right.amount), 0));
                        margins = layouter.renderer.elements.margins;
                        margins.resolve();
                        props.set(4220, GraphicsUtils.toTwips(margins.top.amount));
                        margins = layouter.renderer.elements.margins;
                        margins.resolve();
                        props.set(4280, GraphicsUtils.toTwips(margins.bottom.amount));
                    }
                } else {
                    LengthValue3 indent;
                    if (table.isRightToLeft()) {
                        Margins margins = layouter.renderer.elements.margins;
                        margins.resolve();
                        indent = margins.right;
                    } else {
                        Margins margins = layouter.renderer.elements.margins;
                        margins.resolve();
                        indent = margins.left;
                    }
                    double indentValue = indent.amount;
                    // With compatibility version below 15, and for a table that is not wrapped or
                    // nested and has a first row, the indent also covers the first cell's left
                    // padding and half its left border width. Padding is in twips, 20 to a point,
                    // so 108 twips adds 5.4.
                    if (layouter.emitter.document.compatibility.version.value < 15 && !table.isWrapped() && table.getFirstRow() != null && !layouter.nested) {
                        Paragraph cellProperties = table.getFirstRow().getFirstCell().properties;
                        indentValue += cellProperties.getLeftPadding() / 20.0;
                        if (cellProperties.getLeftBorder() != null && cellProperties.getLeftBorder().getLineStyle() != 0) {
                            indentValue += cellProperties.getLeftBorder().getLineWidth() / 2.0;
                        }
                    }
                    double currentIndent = table.getLeftIndent();
                    // The indent is written only when it differs from the current one. A wrapped
                    // table with a negative indent keeps its current value.
                    if (!MathUtils.nearlyEqual(currentIndent, indentValue) && (!table.isWrapped() || !(indentValue < 0.0))) {
                        table.setProperty(4340, GraphicsUtils.toTwips(indentValue));
                    }
                }
                FloatManager floats = layouter.floatManager;
                // Inside an active, unsuppressed float frame, every row is tagged with the frame
                // id and the table is registered with the float manager.
                if (!floats.suppressed && floats.isActive() && table.getRows().getCount() > 0) {
                    FormatState5 frame = floats.frames.peek();
                    RowCollection rows = table.getRows();
                    if (rows == null) {
                        throw null;
                    }
                    for (ChildNodeIterator lm = new ChildNodeIterator<>(rows); lm.hasNext(); ) {
                        ((ParagraphState) lm.next()).props.set(5015, frame.id);
                    }
                    floats.register(table);
                }
                if (layouter.tableModel.collapseBorders) {
                    // Top and bottom outer borders are applied only when no caption row sits on
                    // that side. Left and right borders go on each row's first and last cell.
                    boolean bholding_top = topCaptions == 0;
                    boolean bholding_bottom = bottomCaptions == 0;
                    if (bholding_top) {
                        layouter.applyRowBorder(3, 3110, 0);
                    }
                    if (bholding_bottom) {
                        layouter.applyRowBorder(0, 3130, layouter.tableModel.getRowCount() - 1);
                    }
                    for (int rowIndex = 0; rowIndex < layouter.tableModel.getRowCount(); ++rowIndex) {
                        layouter.applyCellBorder(1, 3120, rowIndex, 0);
                        layouter.applyCellBorder(2, 3140, rowIndex, layouter.tableModel.getRow(rowIndex).getCellCount() - 1);
                    }
                }
                layouter.emitter.endTable();
                if (!table.isWrapped() || floating) {
                    table.normalize();
                }
            }
            StackHolder holder = this.animationHandler;
            holder.stack.size();
            holder.stack.pop();
            // When the finished table's parent node has type 5, a Picture with attribute 130 set
            // is inserted right after that parent, and the parent is registered with cellHandler.
            if (table != null && table.getParentNode() != null && table.getParentNode().getNodeType() == 5) {
                Pass2 parentTable = (Pass2) table.getParentNode();
                Paragraph paragraph = new Paragraph(this.context2.document);
                paragraph.attributes.set(130, BooleanValue2.TRUE);
                parentTable.getParent().insertAfter(paragraph, parentTable, true);
                this.cellHandler.register(parentTable);
            }
            --this.depth2;
            return true;
        }
        --this.depth2;
        return false;
    }

    /**
     * Hands vb to handleSpan only for float types 0, 2 and 13, or for type 15 when the element is
     * not a block tag. Otherwise returns 0. The block-tag test applies only to type 15, because &&
     * binds tighter than ||.
     */
    public final int tryLayout(HtmlElement vb, boolean flag) {
        String name = context3.getElement().getName();
        int floatType = context3.getFloatType();
        boolean handled = floatType == 0 || floatType == 2 || floatType == 13 || floatType == 15 && !HtmlTagInfo.isBlockElement(name);
        if (handled) {
            return handleSpan(vb, flag);
        }
        return 0;
    }

    /**
     * The message is posted only when the document has a current input. Otherwise it is dropped.
     */
    public final void logError(int i, String s) {
        BlockSource source = this.context2.document.currentInput;
        if (source != null) {
            CommonUtils.postMessage(i, 16, s, source);
        }
    }

    public Node2 currentNode;

    public boolean startFootnote;

    public ObjectStack<Node2> pendingNodes;

    /**
     * Returns 0 when the element is out of range, or is absolutely positioned with a defined
     * height. Returns 2 when a linked or duplicate header/footer is skipped. Returns 1 in every
     * other case, including ignored elements. Elements with any tag code other than 48 or 49 go
     * straight to processSegment.
     */
    public final int processBlock(HtmlElement vb, boolean flag) {
        if (isInRange() && !("absolute".equals(this.context3.getComputedStyle().getValue("position"))
                && MathUtils.isDefined(this.context3.getComputedStyle().getLength("height")))) {
            int tagCode = knownTags.lookup(vb.tagName);
            if (tagCode != 48) {
                if (tagCode != 49) {
                    processSegment(flag);
                    return 1;
                }
                // Tag 49 becomes a shape only on the flag pass with zero left margin. On the other
                // pass it still returns 1, so nothing else handles it.
                if (flag && this.context3.getMarginLeft() == 0) {
                    ComputedStyle style = this.context3.getComputedStyle();
                    boolean alreadyWritten;
                    // Only an element with 33% width, 0.75 height and left alignment counts as a
                    // separator. It produces no shape; it only carries note numbering.
                    if (MathUtils.nearlyEqual(style.getPercent("width"), 33.0)
                            && MathUtils.nearlyEqual(style.getLength("height"), 0.75)
                            && "left".equals(style.getValue("text-align"))) {
                        // A footnote/endnote separator carries the numbering settings
                        int type;
                        int numStyle;
                        int startNum;
                        // Each value is read only if the one before it was found. A type with no
                        // number style therefore leaves the start number at -1.
                        double typeValue = style.getNumber("-aw-footnote-type");
                        if (!Double.isNaN(typeValue)) {
                            type = (int) typeValue;
                            double numStyleValue = style.getNumber("-aw-footnote-numberstyle");
                            if (!Double.isNaN(numStyleValue)) {
                                numStyle = (int) numStyleValue;
                                double startNumValue = style.getNumber("-aw-footnote-startnumber");
                                if (!Double.isNaN(startNumValue)) {
                                    startNum = (int) startNumValue;
                                } else {
                                    startNum = -1;
                                }
                            } else {
                                startNum = -1;
                                numStyle = -1;
                            }
                        } else {
                            type = -1;
                            startNum = -1;
                            numStyle = -1;
                        }
                        // The data- attributes are a fallback that is used only when none of the
                        // three CSS properties was found. A partial CSS set blocks the fallback
                        // and ends up incomplete.
                        if (type == -1 && numStyle == -1 && startNum == -1) {
                            type = vb.attributes.getInt("data-footnote-type", -1);
                            if (type != -1) {
                                numStyle = vb.attributes.getInt("data-footnote-numberstyle", -1);
                                if (numStyle != -1) {
                                    startNum = vb.attributes.getInt("data-footnote-startnumber", -1);
                                }
                            }
                        }
                        // Numbering changes only when all three values are known. Type 0 targets
                        // footnotes and type 1 targets endnotes. Any other type is read but
                        // ignored.
                        if (type != -1 && numStyle != -1 && startNum != -1) {
                            if (type == 0) {
                                this.context2.document.getFootnoteOptions().setNumberStyle(numStyle);
                                this.context2.document.getFootnoteOptions().setStartNumber(startNum);
                            } else if (type == 1) {
                                this.context2.document.getEndnoteOptions().setNumberStyle(numStyle);
                                this.context2.document.getEndnoteOptions().setStartNumber(startNum);
                            }
                        }
                        alreadyWritten = true;
                    } else {
                        alreadyWritten = false;
                    }
                    if (!alreadyWritten) {
                        this.context3.context.pushLevel();
                        this.blockBuilder.reset();
                        this.context3.context.resolve(vb, false);
                        ShapeNode shapeNode = ShapeNode.createDefault(this.context2.document);
                        this.context2.appendNode(shapeNode);
                        BlockRenderer renderer = this.context3;
                        if (!renderer.context.isEmpty()) {
                            ComputedStyle renderBoxType = renderer.context.currentStyle();
                            StyleProperty background = renderBoxType.declarations.find("background-color");
                            StyleProperty topColor = renderBoxType.declarations.find("border-top-color");
                            StyleProperty rightColor = renderBoxType.declarations.find("border-right-color");
                            StyleProperty bottomColor = renderBoxType.declarations.find("border-bottom-color");
                            StyleProperty leftColor = renderBoxType.declarations.find("border-left-color");
                            // Format 947 is set when the background and all four border colors
                            // resolve to the same value. It is also set, independently, by the
                            // all-none border style check below.
                            if (background != null && topColor != null && rightColor != null && bottomColor != null && leftColor != null
                                    && background.target.sameAs(topColor.target) && background.target.sameAs(rightColor.target)
                                    && background.target.sameAs(bottomColor.target) && background.target.sameAs(leftColor.target)) {
                                shapeNode.getAttributes().getFormat().set(947, Boolean.TRUE);
                            }
                            StyleProperty topStyle = renderBoxType.declarations.find("border-top-style");
                            StyleProperty rightStyle = renderBoxType.declarations.find("border-right-style");
                            StyleProperty bottomStyle = renderBoxType.declarations.find("border-bottom-style");
                            StyleProperty leftStyle = renderBoxType.declarations.find("border-left-style");
                            if (topStyle != null && topStyle.target.is(CssKeyword.NONE) && rightStyle != null && rightStyle.target.is(CssKeyword.NONE)
                                    && bottomStyle != null && bottomStyle.target.is(CssKeyword.NONE) && leftStyle != null
                                    && leftStyle.target.is(CssKeyword.NONE)) {
                                shapeNode.getAttributes().getFormat().set(947, Boolean.TRUE);
                            }

                            ComputedStyle marginStyle = renderer.context.currentStyle();
                            StyleProperty marginLeft = marginStyle.declarations.find("margin-left");
                            StyleProperty marginRight = marginStyle.declarations.find("margin-right");
                            if (marginLeft != null && marginRight != null) {
                                // Only these three margin pairs set an alignment. Any other
                                // combination keeps the shape's default.
                                if (marginLeft.target.is(CssKeyword.AUTO) && marginRight.target.is(CssKeyword.AUTO)) {
                                    shapeNode.getAttributes().getFormat().setAlignment(1);
                                } else if (marginLeft.target.is(CssKeyword.ZERO) && marginRight.target.is(CssKeyword.AUTO)) {
                                    shapeNode.getAttributes().getFormat().setAlignment(0);
                                } else if (marginLeft.target.is(CssKeyword.AUTO) && marginRight.target.is(CssKeyword.ZERO)) {
                                    shapeNode.getAttributes().getFormat().setAlignment(2);
                                }
                            }

                            ComputedStyle currentStyle = renderer.context.currentStyle();
                            StyleProperty heightProperty = currentStyle.declarations.find("height");
                            double cssHeight;
                            // A missing or NaN height counts as 0, so borders alone can still give
                            // the shape a height.
                            if (heightProperty == null || Double.isNaN(cssHeight = LengthUtil.toLength(heightProperty.target))) {
                                cssHeight = 0.0;
                            }
                            StyleProperty topBorderStyle = currentStyle.declarations.find("border-top-style");
                            StyleProperty bottomBorderStyle = currentStyle.declarations.find("border-bottom-style");
                            StyleProperty topBorderWidth;
                            double a;
                            // A border adds its width only when its style is declared and not
                            // none, and its width is declared.
                            if (topBorderStyle != null && !topBorderStyle.target.is(CssKeyword.NONE)
                                    && (topBorderWidth = currentStyle.declarations.find("border-top-width")) != null) {
                                a = LengthUtil.toBorderWidth(topBorderWidth.target);
                            } else {
                                a = 0.0;
                            }
                            StyleProperty bottomBorderWidth;
                            double b;
                            if (bottomBorderStyle != null && !bottomBorderStyle.target.is(CssKeyword.NONE)
                                    && (bottomBorderWidth = currentStyle.declarations.find("border-bottom-width")) != null) {
                                b = LengthUtil.toBorderWidth(bottomBorderWidth.target);
                            } else {
                                b = 0.0;
                            }
                            // For example, height 1.0 with top and bottom borders of 0.5 each
                            // gives 2.0. Without borders it gives 1.0.
                            shapeNode.setHeight(cssHeight + a + b);

                            // Every entry of the computed style is cast to FontSpec3. Any other
                            // property type would throw ClassCastException here.
                            for (StyleProperty property : renderer.context.currentStyle()) {
                                FontSpec3 fontSpec = (FontSpec3) property;
                                fontSpec.family.applyToShape(fontSpec.target, shapeNode);
                            }
                        }
                        // Only the shape path sets pending; the separator path leaves it
                        // untouched.
                        this.blockBuilder.pending = true;
                    }
                }
                return 1;
            }

            String headerFooterType = this.getHeaderFooterType(vb);
            boolean alreadyWritten;
            // A linked header/footer always returns 2, on both passes. Duplicates are detected
            // only on the flag pass, because the existing part is looked up at that point.
            if (!"linked".equals(headerFooterType)) {
                boolean duplicate;
                if (flag) {
                    int kind;
                    boolean isHeaderFooter;
                    // This tag-to-kind mapping is repeated below at the header/footer creation.
                    // Both copies must stay identical, or the duplicate check will test a
                    // different kind than the one that gets added.
                    switch (knownTags.lookup(headerFooterType)) {
                        case 54:
                            kind = 1;
                            isHeaderFooter = true;
                            break;
                        case 55:
                            kind = 4;
                            isHeaderFooter = true;
                            break;
                        case 56:
                            kind = 3;
                            isHeaderFooter = true;
                            break;
                        case 57:
                            kind = 5;
                            isHeaderFooter = true;
                            break;
                        default:
                            kind = 0;
                            isHeaderFooter = false;
                            break;
                    }
                    if (isHeaderFooter) {
                        // The first header/footer of a kind in the section wins. Later ones are
                        // logged and return 2 without being added.
                        duplicate = this.context2.currentSection().getHeadersFooters().findById(kind) != null;
                        if (duplicate) {
                            this.logMessage(1, StringUtils.format("A duplicate header/footer of type '{0}' has been ignored.", headerFooterType));
                        }
                    } else {
                        duplicate = false;
                    }
                } else {
                    duplicate = false;
                }
                alreadyWritten = duplicate;
            } else {
                alreadyWritten = true;
            }
            if (alreadyWritten) {
                return 2;
            }

            // With -aw-ignore true the element produces nothing and still returns 1.
            if (!"true".equals(this.context3.getComputedStyle().getValue("-aw-ignore"))) {
                String v5RAW = vb.attributes.getValue("id", "");
                boolean isComment;
                // isComment becomes true for every id with this prefix, even an unparsable or
                // unknown one. None of the note, header/footer or section handling below runs for
                // it.
                if (StringUtils.startsWith(v5RAW, "_cmnt", 5)) {
                    int commentId = parseNumberAfterPrefix(v5RAW);
                    if (commentId <= 0) {
                        if (flag) {
                            this.logMessage(256, StringUtils.format("Can't parse comment id from '{0}'. Positive integer is expected after prefix '{1}'. Comment's content has been treated as regular document's subtree.",
                                    v5RAW, "_cmnt"));
                        }
                    } else if (this.commentRefs.get(commentId) != null) {
                        if (flag) {
                            CommentAnnotation comment = this.commentRefs.get(commentId);
                            String author = this.context3.getComputedStyle().getString("-aw-comment-author");
                            String initial = this.context3.getComputedStyle().getString("-aw-comment-initial");
                            String dateText = this.context3.getComputedStyle().getString("-aw-comment-datetime");
                            // Attributes replace the CSS values only when all three CSS strings
                            // are empty. A single non-empty CSS value keeps all three from CSS.
                            if (StringUtils.areEqual(author, "") && StringUtils.areEqual(initial, "") && StringUtils.areEqual(dateText, "")) {
                                author = vb.attributes.getValue("data-comment-author", "");
                                initial = vb.attributes.getValue("data-comment-initial", "");
                                dateText = vb.attributes.getValue("data-comment-datetime", "");
                            }
                            comment.setAuthor(author);
                            comment.setInitial(initial);
                            DateTime dateTime = NumberFormatter.parseDateDefault(dateText);
                            // An unparsable date leaves the comment's existing dateTime unchanged.
                            if (!DateTime.areEqual(dateTime, DateTime.EMPTY)) {
                                comment.dateTime = dateTime;
                            }
                            int parentId = parseNumberAfterPrefix(this.context3.getComputedStyle().getValue("-aw-comment-parent-id"));
                            if (parentId > 0) {
                                CommentAnnotation parent = this.commentRefs.get(parentId);
                                if (parent != null) {
                                    int parentNumber = parent.id;
                                    // A parent whose id equals the comment's own id is skipped, so
                                    // a comment never becomes its own parent.
                                    if (parentNumber != comment.id) {
                                        comment.setParentNumber(parentNumber);
                                    }
                                }
                            }
                            // Only the exact value "yes" marks the comment done. Anything else,
                            // including absence, clears it.
                            comment.done = "yes".equals(this.context3.getComputedStyle().getValue("-aw-comment-done"));
                            this.blockBuilder.addSegment(comment.getRefId());
                        } else {
                            this.blockBuilder.skipBlock();
                        }
                    } else if (flag) {
                        this.logMessage(256, StringUtils.format("There is no comment with comment id '{0}'. Comment's content has been treated as regular document's subtree.",
                                commentId));
                    }
                    isComment = true;
                } else {
                    isComment = false;
                }

                // Order of precedence: comment, footnote, endnote, header/footer, section content,
                // then a plain block. The first handler that claims the element stops the rest.
                if (!isComment && !this.processNoteReference(this.footnotes, "_ftn", vb, flag)
                        && !this.processNoteReference(this.endnotes, "_edn", vb, flag)) {
                    String sectionPart = this.getHeaderFooterType(vb);
                    int kind;
                    boolean isHeaderFooter;
                    switch (knownTags.lookup(sectionPart)) {
                        case 54:
                            kind = 1;
                            isHeaderFooter = true;
                            break;
                        case 55:
                            kind = 4;
                            isHeaderFooter = true;
                            break;
                        case 56:
                            kind = 3;
                            isHeaderFooter = true;
                            break;
                        case 57:
                            kind = 5;
                            isHeaderFooter = true;
                            break;
                        default:
                            kind = 0;
                            isHeaderFooter = false;
                            break;
                    }
                    boolean handled;
                    if (!isHeaderFooter) {
                        handled = false;
                    } else {
                        if (flag) {
                            HeaderFooter headerFooter = new HeaderFooter(this.context2.document, kind);
                            // A new header/footer gets an empty paragraph before it is added, so
                            // it never reaches the section without content.
                            headerFooter.insertAfter(new Paragraph(this.context2.document), headerFooter.lastChild, true);
                            this.context2.currentSection().appendChild(headerFooter);
                            // Kinds 4 and 5 always turn on section property 2040. Other kinds turn
                            // it on only when -aw-different-first-page is "true".
                            if ("true".equals(this.context3.getComputedStyle().getValue("-aw-different-first-page")) || kind == 4 || kind == 5) {
                                this.context2.currentSection().properties.set(2040, Boolean.TRUE);
                            }
                            this.blockBuilder.addSegment(headerFooter.getRefId());
                        } else {
                            this.blockBuilder.skipBlock();
                        }
                        handled = true;
                    }

                    if (!handled && !this.processSectionContent(vb, flag)) {
                        if (flag) {
                            // Section page setup changes only while the current paragraph is
                            // attached and a section exists. The block itself is still started
                            // below either way.
                            if (this.context2.currentParagraph().getParentNode() != null && this.context2.currentSection() != null) {
                                BlockRenderer renderer = this.context3;
                                SectionProps sectionProps = this.context2.currentSection().getSectionProps();
                                if (!renderer.context.isEmpty()) {
                                    String pageName = renderer.context.currentStyle().getValue("page");
                                    // An empty page name skips page-rule matching and size
                                    // handling, but the paper code and direction below are still
                                    // applied.
                                    if (!StringUtils.areEqual(pageName, "")) {
                                        StyleContext styleCtx = renderer.context;
                                        Iterator<PageRule> pageRuleStateIterator = styleCtx.pageRules.iterator();
                                        ComputedStyle page;
                                        while (true) {
                                            // The first matching page rule wins. With no match,
                                            // page is EMPTY, so no size is found and no section
                                            // properties are applied.
                                            if (!pageRuleStateIterator.hasNext()) {
                                                page = ComputedStyle.EMPTY;
                                                break;
                                            }
                                            PageRule pageBlock = pageRuleStateIterator.next();
                                            PageSelector selector = pageBlock.selector;
                                            if (selector == null) {
                                                throw new NullPointerException();
                                            }
                                            boolean matches;
                                            // The name "auto" never matches any rule. A selector
                                            // with null names matches every other name.
                                            if (!"auto".equals(StringUtil.normalize(pageName))) {
                                                String[] namesArr = selector.names;
                                                if (namesArr != null) {
                                                    matches = false;
                                                    for (String name : namesArr) {
                                                        if (StringUtils.areEqual(name, pageName)) {
                                                            matches = true;
                                                            break;
                                                        }
                                                    }
                                                } else {
                                                    matches = true;
                                                }
                                            } else {
                                                matches = false;
                                            }
                                            if (matches) {
                                                page = styleCtx.pageStyles.resolve(pageBlock.declarations);
                                                break;
                                            }
                                        }

                                        StyleProperty size = page.declarations.find("size");
                                        if (size != null) {
                                            BorderStyle sizeValue = size.target;
                                            if (sizeValue instanceof PageSize) {
                                                PageSize pageSize = (PageSize) sizeValue;
                                                Length width = pageSize.width;
                                                // An explicit width is used as given. An auto size
                                                // uses the default width. A known paper code uses
                                                // the table below, and an unknown code falls back to
                                                // the default.
                                                if (width == null) {
                                                    if (pageSize.isAuto) {
                                                        width = PageSize.defaultWidth;
                                                    } else {
                                                        // Known paper sizes: unit 3 for millimetres, unit 1 for inches
                                                        double pageWidth = 8.5;
                                                        int unit = 0;
                                                        boolean media = true;
                                                        switch (pageSize.paperSize) {
                                                            case 0:
                                                            case 2:
                                                                pageWidth = 210.0;
                                                                unit = 3;
                                                                break;
                                                            // For example, code 1 gives 148 millimetres of
                                                            // width, and its height table gives 210.
                                                            case 1:
                                                                pageWidth = 148.0;
                                                                unit = 3;
                                                                break;
                                                            case 3:
                                                                pageWidth = 297.0;
                                                                unit = 3;
                                                                break;
                                                            case 4:
                                                                pageWidth = 176.0;
                                                                unit = 3;
                                                                break;
                                                            case 5:
                                                                pageWidth = 250.0;
                                                                unit = 3;
                                                                break;
                                                            case 8:
                                                                pageWidth = 11.0;
                                                                // falls through to the inch unit
                                                            case 6:
                                                            case 7:
                                                                unit = 1;
                                                                break;
                                                            default:
                                                                media = false;
                                                                break;
                                                        }
                                                        width = media ? new Length(pageWidth, unit) : PageSize.defaultWidth;
                                                    }
                                                }
                                                double pWidth = LengthUtil.toPoints(width);

                                                Length height = pageSize.height;
                                                if (height == null) {
                                                    if (pageSize.isAuto) {
                                                        height = PageSize.defaultHeight;
                                                    } else {
                                                        double pageHeight = 0.0;
                                                        int unit = 0;
                                                        boolean media = true;
                                                        switch (pageSize.paperSize) {
                                                            case 0:
                                                            case 2:
                                                                pageHeight = 297.0;
                                                                unit = 3;
                                                                break;
                                                            case 1:
                                                                pageHeight = 210.0;
                                                                unit = 3;
                                                                break;
                                                            case 3:
                                                                pageHeight = 420.0;
                                                                unit = 3;
                                                                break;
                                                            case 4:
                                                                pageHeight = 250.0;
                                                                unit = 3;
                                                                break;
                                                            case 5:
                                                                pageHeight = 353.0;
                                                                unit = 3;
                                                                break;
                                                            case 6:
                                                                pageHeight = 11.0;
                                                                unit = 1;
                                                                break;
                                                            case 7:
                                                                pageHeight = 14.0;
                                                                unit = 1;
                                                                break;
                                                            case 8:
                                                                pageHeight = 17.0;
                                                                unit = 1;
                                                                break;
                                                            default:
                                                                media = false;
                                                                break;
                                                        }
                                                        height = media ? new Length(pageHeight, unit) : PageSize.defaultHeight;
                                                    }
                                                }
                                                double pHeight = LengthUtil.toPoints(height);

                                                // Sizes and the landscape test depend on both
                                                // dimensions being numbers. If either is NaN, only
                                                // an explicit orientation 1 can change the
                                                // orientation.
                                                boolean sizeKnown = !Double.isNaN(pWidth) && !Double.isNaN(pHeight);
                                                int orientation = pageSize.orientation;
                                                // Orientation 1 always gives code 2. Orientations 0
                                                // and 2 give code 2 only when the width exceeds the
                                                // height, and code 1 otherwise. Other orientation
                                                // values skip this step.
                                                if (orientation == 0 || orientation == 1 || orientation == 2) {
                                                    int pageOrientation;
                                                    if (orientation == 1) {
                                                        pageOrientation = 2;
                                                    } else if (sizeKnown && pWidth > pHeight) {
                                                        pageOrientation = 2;
                                                    } else {
                                                        pageOrientation = 1;
                                                    }
                                                    // Changing the orientation swaps the section's
                                                    // existing width and height first, so the stored
                                                    // page stays consistent even if no valid size
                                                    // follows.
                                                    if (((Integer) sectionProps.get(2210)).intValue() != pageOrientation) {
                                                        sectionProps.attributes.setInt(2210, pageOrientation);
                                                        double oldWidth = sectionProps.getPageWidth();
                                                        sectionProps.setPageWidth(sectionProps.getPageHeight());
                                                        sectionProps.setPageHeight(oldWidth);
                                                    }
                                                }
                                                if (sizeKnown) {
                                                    int orientation2 = pageSize.orientation;
                                                    // Orientation 0 or 2 stores the size as given. Every
                                                    // other value, including ones that skipped the
                                                    // orientation step, stores it swapped. For example,
                                                    // orientation 1 with a 210 by 297 mm size gives a
                                                    // page 297 mm wide and 210 mm high.
                                                    if (orientation2 != 2 && orientation2 != 0) {
                                                        sectionProps.setPageWidth(pHeight);
                                                        sectionProps.setPageHeight(pWidth);
                                                    } else {
                                                        sectionProps.setPageWidth(pWidth);
                                                        sectionProps.setPageHeight(pHeight);
                                                    }
                                                }
                                            }
                                        }

                                        // Page-rule properties are applied after the size, so they
                                        // can override the width and height just written.
                                        for (StyleProperty property : page) {
                                            FontSpec3 fontSpec = (FontSpec3) property;
                                            fontSpec.family.applyToSection(fontSpec.target, sectionProps);
                                        }
                                    }

                                    int paper = LengthUtil.toPaperCode(renderer.context.getPageProperties());
                                    // The paper code is written only when it differs from the
                                    // current one.
                                    if (sectionProps.getPaperSize() != paper) {
                                        sectionProps.attributes.setInt(2440, paper);
                                    }
                                }
                                BlockRenderer directionRenderer = this.context3;
                                PropertyMap f = this.context2.currentSection().format;
                                if (!directionRenderer.context.isEmpty() && f != null
                                        && StringUtils.matches(directionRenderer.context.current().getValue("direction"), "rtl", 6)) {
                                    f.setProperty(2450, Boolean.TRUE);
                                }
                            }

                            // This push is undone by the pop on the closing pass. The two must
                            // stay paired, or later blocks will read the wrong style.
                            this.blockRenderer.push(this.context3.getComputedStyle());
                            this.blockBuilder.startBlock();
                            this.cellHandler.enter(this.context2, this.context3);
                            this.resetPending();
                            this.cellHandler.attach(this.context2.currentParagraph(), true);
                            this.blockRenderer.addToTop(this.context2.currentParagraph(), ComputedStyle.EMPTY);
                            StyleProperty i = this.context3.getComputedStyle().declarations.find("page-break-before");
                            if (i != null) {
                                // Auto, left and right insert breaks of type 3, 6 and 7. Avoid
                                // inserts no break; it sets attribute 1050 on the previous
                                // sibling, but only when that sibling is a Paragraph.
                                if (i.target.is(CssKeyword.AUTO)) {
                                    this.context2.insertBreak(3, false);
                                } else if (i.target.is(CssKeyword.LEFT)) {
                                    this.context2.insertBreak(6, false);
                                } else if (i.target.is(CssKeyword.RIGHT)) {
                                    this.context2.insertBreak(7, false);
                                } else if (i.target.is(CssKeyword.AVOID)) {
                                    Node2 previous = this.context2.currentParagraph().getPreviousSibling();
                                    if (previous instanceof Paragraph) {
                                        ((Paragraph) previous).getParagraphFormat().attributes.setProperty(1050, Boolean.TRUE);
                                    }
                                }
                            }
                        } else {
                            this.blockRenderer.pop();
                            boolean isEmptyElement;
                            // An element counts as empty when it has no children, or a single text
                            // node that is blank after whitespace collapsing. Collapsing respects
                            // preformatted text.
                            if (vb.childNodes.getCount() == 0) {
                                isEmptyElement = true;
                            } else if (vb.childNodes.getCount() == 1 && vb.childNodes.get(0) instanceof ElementNode3) {
                                isEmptyElement = StringUtils.isBlank(TextUtil.collapseWhitespace(((ElementNode3) vb.childNodes.get(0)).text, this.isPreformatted()));
                            } else {
                                isEmptyElement = false;
                            }
                            if (isEmptyElement) {
                                // For example, height 0 with min-height 12 gives 12. If either
                                // value is NaN, Math.max yields NaN, the test below fails, and no
                                // minimum height is set.
                                double heightPadding = Math.max(this.context3.getComputedStyle().getLength("height"),
                                        this.context3.getComputedStyle().getLength("min-height"));
                                if (heightPadding > 0.0) {
                                    this.context2.getStyleState().setMinimumHeight(heightPadding);
                                    this.blockBuilder.stateTracker.markModified();
                                }
                            }

                            this.blockBuilder.endBlock();
                            StyleProperty pageBreakAfter = this.context3.getComputedStyle().declarations.find("page-break-after");
                            if (pageBreakAfter != null) {
                                // Auto inserts break type 3. Keep inserts no break and only sets
                                // inCell.
                                if (pageBreakAfter.target.is(CssKeyword.AUTO)) {
                                    this.context2.insertBreak(3, false);
                                }

                                if (pageBreakAfter.target.is(CssKeyword.KEEP)) {
                                    this.inCell = true;
                                } else if (pageBreakAfter.target.is(CssKeyword.LEFT)) {
                                    this.context2.insertBreak(6, false);
                                } else if (pageBreakAfter.target.is(CssKeyword.RIGHT)) {
                                    this.context2.insertBreak(7, false);
                                }
                            }

                            // This exit pairs with the enter on the opening pass, and also
                            // receives ancestorBox.
                            this.cellHandler.exit(this.context2, this.context3, this.ancestorBox);
                        }
                    }
                }
            }
            return 1;
        }
        return 0;
    }

    /**
     * Copies break settings from the first descendant up to this node. Nothing happens if
     * attribute 340 is already set or the node has no children.
     */
    public final void propagateBreak(Container attribute) {
        if (attribute.props.get(340) != null) {
            return;
        }

        Node2 firstChild = attribute.firstChild;
        if (firstChild == null) {
            return;
        }

        // For a nested composite, the child is updated first. That way this node copies what the
        // child has already collected from further down.
        if (firstChild.getNodeType() == 28) {
            Container n = (Container) firstChild;
            this.propagateBreak(n);
            appendBreak(attribute.props, n.props);
            return;
        }
        if (firstChild.getNodeType() == 8) {
            // A paragraph without a paragraph base contributes nothing.
            ParagraphBase p = ((Paragraph) firstChild).getParagraphBase();
            if (p != null) {
                appendBreak(attribute.props, p.props);
            }
            return;
        }
        if (firstChild.getNodeType() == 21) {
            appendBreak(attribute.props, ((Text2) firstChild).props);
        }
    }

    /**
     * Returns 0 for float types other than 5 and 6. Returns 2 for a nonzero left margin or when
     * layoutTable takes the element. Returns 1 after handling type 5 as a segment or type 6 as a
     * span.
     */
    public final int processFloatedBlock(HtmlElement vb, boolean flag) {
        int floatType = this.context3.getFloatType();
        if (floatType != 5 && floatType != 6) {
            return 0;
        }

        if (this.context3.getMarginLeft() != 0) {
            return 2;
        }

        if (this.layoutTable(vb)) {
            return 2;
        }

        if (this.context3.getFloatType() == 5) {
            this.processSegment(flag);
        } else if (this.context3.getFloatType() == 6) {
            this.handleSpan(vb, flag);
        }

        return 1;
    }

    /**
     * Rebuilds the style state for the current paragraph from the base style, table style, CSS and
     * defaults. When a snapshot is taken, the paragraph's own properties end up exactly as they
     * were before.
     */
    public final void applyParagraphStyle(boolean x) {
        Block savedProperties;
        // A snapshot is taken in the main story, or when the paragraph is empty. A non-empty
        // paragraph outside the main story keeps whatever changes are applied below.
        if (!this.context2.isInMainStory() && !this.context2.currentParagraph().isEmpty()) {
            savedProperties = null;
        } else {
            savedProperties = (Block) this.context2.currentParagraph().paragraphProperties.copy();
        }

        this.context2.applyProperties(this.baseStyle, true);
        // The innermost box's style is applied on top of the base style, so table settings take
        // precedence over the base style.
        if (this.context3.boxStack.peek() != null) {
            DocProperties tableProps = this.context2.copyProperties();
            this.context3.boxStack.peek().style.applyTo(tableProps, null);
            this.context2.applyProperties(tableProps, false);
        }

        this.context3.applyFormat(this.context2.getStyleState(), this.context2.currentParagraph().getRunProperties(0));
        if (this.context3.getMarginLeft() != 0) {
            this.context2.getStyleState().setFlag(130, true);
        }

        SizedTextRun v8_1 = this.context3.peekPendingFloat();
        if (v8_1 != null) {
            this.context2.setAnchor(14, v8_1);
        }

        SizedTextRun topPending = this.context3.peekTopPending();
        if (topPending != null) {
            this.context2.setAnchor(12, topPending);
        }

        // With x false, the level is reset to 0 and flag 80 is cleared. With x true, both keep
        // what the CSS set.
        if (!x) {
            this.context2.getStyleState().setLevel(0);
            this.context2.getStyleState().setFlag(80, false);
        }

        // Property 220 is set to 18 units only outside inline mode, with defaults enabled, and
        // when the styles mode is 1.
        if (!this.inlineMode && !this.options.disableDefaults && this.context2.getOwner().getStyles().mode == 1) {
            this.context2.getStyleState().properties.setValue(220, GraphicsUtils.toUnits(18.0));
        }

        if (!this.inlineMode && !this.options.disableDefaults) {
            DocProperties newFont = this.context2.getOwner().getStyles().getDefaults(1);
            this.context2.getStyleState().getRunFormat().apply(newFont, 0);
            PropertyMap siblingProperties = this.context2.copyProperties();
            DocProperties prevParaStyle2 = this.context2.copyProperties();
            // The default font is first removed and then merged back with 50. This runs before run
            // keys are copied back.
            prevParaStyle2.subtract(newFont);
            prevParaStyle2.merge(newFont, 50);
            // Unless the style index is 10, each run property present before the merge is restored
            // when the merge did not supply it.
            if (prevParaStyle2.getStyleIndex() != 10) {
                for (int key : DocProperties.RUN_KEYS) {
                    Object value = siblingProperties.getProperty(key);
                    if (value != null && !prevParaStyle2.hasProperty(key)) {
                        prevParaStyle2.setProperty(key, value);
                    }
                }
            }

            this.context2.applyProperties(prevParaStyle2, false);
        }

        // Restoring the snapshot discards direct changes to the paragraph's properties. Only the
        // style state keeps the result.
        if (savedProperties != null) {
            this.context2.currentParagraph().paragraphProperties = savedProperties;
        }
    }

    /**
     * True only for node types 0, 2, 8, 11, 12 and 14.
     */
    public static boolean isHandledType(int type) {
        return type == 0 || type == 8 || type == 14 || type == 12 || type == 11 || type == 2;
    }

    public static String[] authorStyleTags = {"br", "input", "img", "svg", "math", "object", "embed", "iframe", "select", "option", "textarea", "a", "ruby", "table", "caption", "th", "td"};

    // Parses the number that follows a five-character prefix; Integer.MIN_VALUE if absent or not positive.
    public static int parseNumberAfterPrefix(String text) {
        // Text of five characters or fewer has nothing after the prefix, so it returns the
        // sentinel instead of parsing an empty string.
        if (!StringUtil.isNotEmpty(text) || text.length() <= 5) {
            return Integer.MIN_VALUE;
        }

        int value = NumberFormatter.parseInt(text.substring(5));
        // Zero and negative values get the same sentinel as a missing number, so callers cannot
        // tell them apart. For example, "xxxxx42" gives 42 and "xxxxx0" gives Integer.MIN_VALUE.
        return value > 0 ? value : Integer.MIN_VALUE;
    }

    public static boolean isBodyElement(MarkupNode element) {
        return element != null && "body".equals(element.name());
    }

    public final void processSegment(boolean isLastChunk) {
        if (isLastChunk) {
            blockBuilder.finish();
            // The end check runs before flushBlock, and its result is only passed on to
            // completeEnd after the flush.
            boolean needsBreak = cellHandler.prepareEnd(context2, context3);

            flushBlock();
            blockRenderer.update(context2.current(), context3.attributes());
            cellHandler.completeEnd(context2.current(), needsBreak);
        } else {
            blockBuilder.start();
            cellHandler.handleStart(context2, context3, ancestorBox);
        }
    }

    public final void processFetched(String url, HtmlElement element) {
        byte[] fetched = resourceLoader.load(baseUrl, url, true);
        importImage(fetched, url, element);
    }

    // Maps the "clear" attribute to document property 45.
    public final boolean applyNumericOption() {
        String keyword = StringUtils.normalize(context3.attributes().get("clear"));

        return switch (keyLookup.lookup(keyword)) {
            case 51 -> {
                context2.setProperty(45, 1);
                yield true;
            }
            case 52 -> {
                context2.setProperty(45, 2);
                yield true;
            }
            case 53 -> {
                context2.setProperty(45, 3);
                yield true;
            }
            // Any other keyword leaves property 45 untouched and reports false.
            default -> false;
        };
    }

    public final boolean isPlainTextToken() {
        return context3.type() == 10 || context3.type() == 9;
    }

    public final boolean isSpecialTagToken() {
        // The tag name is read for every token type, not only type 15.
        String tagName = context3.tag().name();

        return switch (context3.type()) {
            case 1, 3, 4, 7, 8, 11, 12, 14 -> true;
            case 15 -> HtmlTagInfo.isKnownElement(tagName);
            default -> false;
        };
    }

    public final boolean isNullOrNotElement(DomNode node) {
        // A null node counts as true, but a non-null node that is not an ElementNode3 gives false.
        return node == null || (node instanceof ElementNode3 && !isElementNode((ElementNode3) node));
    }

    public final boolean matchesElement(DomNode node) {
        // ElementNode3 is tested first, so a node of both types is judged by isElementNode.
        if (node instanceof ElementNode3) {
            return isElementNode((ElementNode3) node);
        }

        if (node instanceof HtmlElement) {
            return isBlockElement((HtmlElement) node);
        }

        return false;
    }
}
