package app.document;

import app.document.common.DoubleUtil;
import app.document.common.Helpers;
import app.document.common.IntIntMap;
import app.document.common.IntObjectMap;
import app.document.common.NodeList;
import app.document.common.NumberParser;
import app.render.StringUtil;
import app.render.StringUtils;
import app.document.common.Units;
import app.document.parsing.InvalidNumberException;
import app.support.IntMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class HtmlTreeBuilder implements RtfMarker {
    public StyleSnapshot savedState;
    public CascadeContext cascadeContext;
    public DocumentBuilder documentBuilder;
    public boolean started;
    public boolean stopped;
    public ResourceSet resources;
    public ElementContext elementContext;
    public OutputTarget outputTarget;
    public boolean suspended;
    public ArrayList<OpenElement> openElements = new ArrayList<>();
    public int nestingDepth;
    public FormattingApplier formattingApplier;
    public StyleStack styleStack;
    public IntObjectMap<LevelEntry> levelEntries;
    public IntObjectMap<LevelOverride> levelOverrides;
    public ArrayList<String> pendingNames;
    public Map<String, SvgNode> svgNodes;
    public NodeList<LayoutNode> layoutNodes;
    public ListContextStack listContexts;

    /**
     * Returns 0 and changes nothing when the element is not a list element, otherwise 1. Opening
     * pushes a cascade scope, enters the style stack, builds and attaches the marker and sets the
     * item layout. Closing undoes the scope and style stack, and finishes an implicit list when
     * its last item closes.
     */
    public final int processListElement(HtmlElement element, boolean opening) {
        String tagName = this.elementContext.element().getTagName();
        CssProperty importProperty;
        boolean isListElement;
        // A paragraph tag whose -aw-import holds ENABLED is always a list element, whatever the
        // mode.
        if (!TagNames.isParagraphTag(tagName)
                || (importProperty = this.elementContext.style().declarations.find("-aw-import")) == null
                || !importProperty.values.contains(CssValue.ENABLED)) {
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
                CssProperty contentProperty = this.elementContext.markerStyle().declarations.find("content");
                boolean usesCounter;
                if (contentProperty != null) {
                    CssValue contentValue = contentProperty.values.first();
                    if (contentValue instanceof CssFunction) {
                        CssFunction function = (CssFunction) contentValue;
                        usesCounter = "counter".equals(function.functionName) || "counters".equals(function.functionName);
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
                HtmlNode ancestor = element;
                do {
                    ancestor = ancestor.parentNode;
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
            if (LevelFormat.isValidNumber(valueAttribute)) {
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
                if (!DoubleUtil.isNaN(levelValue)) {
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
                                style = NumberStyleNames.parse(styleNames[styleIndex]);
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
                        if (placeholderFormat.indexOf((char) level) != -1 && ListHelper.isNumberStyle(levelStyles.get(level))) {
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
                            String number = NumberFormatting.format(levelStarts.get(level), style, true);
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
                            for (end = position; end < markerText.length() && StringUtil.isDigit(markerText.charAt(end)); end++) {
                            }
                            if (end - position > 0) {
                                groupCount++;
                            }
                            for (position = end; position < markerText.length() && !StringUtil.isDigit(markerText.charAt(position)); position++) {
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
                                for (end = start; end < markerText.length() && StringUtil.isDigit(markerText.charAt(end)); end++) {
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
                                for (start = end; start < markerText.length() && !StringUtil.isDigit(markerText.charAt(start)); start++) {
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
                                marker = new BulletMarker(levelRef, 0, null, context, numberFormat, numberStyle, fontFamily);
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
                                    marker = new BulletMarker(levelRef, 2, builder, context, content, numberStyle, "");
                                } else {
                                    LevelRef levelRef = new LevelRef(levelIndex);
                                    ElementContext context = listContext.context;
                                    String bulletText = levelStyle.bulletText;
                                    int numberStyle = levelStyle.numberStyle;
                                    String fontName = levelStyle.fontName;
                                    marker = new BulletMarker(levelRef, 1, null, context, bulletText, numberStyle, fontName);
                                }
                            }
                        } else {
                            // A numbered item's text is its number formatted in the level's style
                            // plus a dot. Its format is the level's placeholder character plus a
                            // dot, so level 0 gives placeholder 0 then ".".
                            int number = IntMath.combine(listState.startNumber, listState.itemCount, -1, 1);
                            int numberStyle = levelStyle.numberStyle;
                            LevelRef levelRef = new LevelRef(levelIndex);
                            String text = StringUtils.format("{0}.", NumberFormatting.format(number, numberStyle, true));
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
                    ListDefinition definition = ListHelper.addList(lists, templateId);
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
                LevelFormat levelFormat = listEntry.counters[attachedLevel].format;
                listState.levelFormat = levelFormat;
                if (listState.implicit) {
                    double indent = levelFormat.getIndent();
                    levelFormat.getFormat().indentation.setFirstLine(Units.toLength(0.0));
                    levelFormat.setIndent(indent);
                    levelFormat.setIndent(0.0);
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
                    listContext.context.pushRun(listContext.builder.writer().runFormat().getFont(), listContext.builder.writer().paragraphFormat(0));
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
                    PictureBullet pictureBullet = listContext.builder.document.lists.getPictureBullet(pictureIndex);
                    // The width scales the image height by the padded width ratio: a 10 wide, 12
                    // high image gives 12 × 12 / 10 = 14.4. A zero-width image gives an infinite
                    // or NaN width.
                    double width = pictureBullet.getImage().getSize().getWidth();
                    double paddedWidth = pictureBullet.getImage().getSize().getWidth() + 2.0;
                    markerWidth = pictureBullet.getImage().getSize().getHeight() * paddedWidth / width;
                } else {
                    FontInfo font = listContext.builder.writer().runFormat().getFont();
                    markerWidth = listContext.builder.document.fontCache().getFont(font.getName(), (float) font.getSize(), font.getStyle()).measureText(marker.text);
                }
            } else {
                markerWidth = 0.0;
            }
            // A missing -aw-list-padding-sml counts as zero padding.
            double padding = listContext.context.style().getLength("-aw-list-padding-sml");
            if (DoubleUtil.isNaN(padding)) {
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
                    indent = listState.levelFormat.getTextPosition() - listState.levelFormat.getIndent();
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
                TextWriter writer = listContext.builder.writer();
                double baseIndent = listContext.baseIndent;
                Length base = new Length(baseIndent, true);
                Length marginLeft = listContext.getMarginLeft();
                Length markerSpace = new Length(markerWidth + padding, true);
                itemLayout = new MarkerItemLayout(writer, base, marginLeft, markerPadding, markerSpace, resetIndent, noListStyle);
            } else {
                String paddingSide = !listContext.context.isRightToLeft() ? "padding-left" : paddingRight;
                Length sidePadding = listContext.context.style().getLengthValue(paddingSide);
                TextWriter writer = listContext.builder.writer();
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
            formattingApplier.apply(this.documentBuilder.writer(), this.elementContext.style());
            styleStack.applyTo(this.documentBuilder.writer(), true);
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
            if (this.documentBuilder.writer().isAtParagraphStart() && cascadeContext.isEditable(false, false)) {
                CascadeContext context = cascadeContext;
                context.pendingNodes.add(context.nodeStack.peek());
            }
        }
        return 1;
    }
}
