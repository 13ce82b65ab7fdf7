package app.document;

import java.util.ArrayList;
import java.util.Map;

import app.render.ByteSink;
import app.render.ControlStorage;
import app.render.Encodings;
import app.render.Guid;
import app.render.ImageFormatException;
import app.render.IndexedNodeMap;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NodeCollection;
import app.render.NumberFormatter;
import app.render.Settings;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.UrlUtil;
import base.io.StreamUtils;

/**
 * Turns parsed HTML elements into document nodes, one start or end tag per handleElement call. The
 * fields keep state across calls, such as the pending select options, the pending form element
 * holder and the current base URL.
 */
public final class HtmlTreeBuilder implements RtfMarker {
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
    public ShapeParser2 shapeParser;
    public FormElementHolder linkState;
    public FontResolver fontResolver;
    public ParseErrorList contextStack;
    public StateHandler blockBuilder;
    public LayoutNode contentElement;
    public DocumentBuilder context2;
    public String baseUrl;
    public boolean dirty;
    public boolean dirty2;
    public RenderOptions options;
    public BlockRenderer context3;
    public ParserContext parserContext;
    public ArrayList<ResourceEntry> blocks;
    public boolean done;
    public Footnote currentFootnote;
    public ListRegistry addListItem = new ListRegistry();
    public ArrayList<SelectOption> ancestors = new ArrayList<>();
    public int loadFormat;
    public ResourceLoader resourceLoader;
    public int depth2;
    public StyleStack blockRenderer;
    public FloatManager cellHandler;
    public IndexedNodeMap<CommentAnnotation> commentRefs;
    public IndexedNodeMap<IntProperty> annotations;
    public ArrayList<Integer> commentIds;
    public IndexedNodeMap<Footnote> footnotes;
    public IndexedNodeMap<Footnote> endnotes;
    public ArrayList<String> bookmarkStarts;
    public Settings<SettingEntry> documentCache;
    public ArrayList<String> bookmarkNames;
    public Map<String, SvgNode> styleMap;
    public NodeCollection<LayoutNode> layoutNodes;
    public HtmlLoadOptions loadOptions;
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
            if(StringUtils.equalsUsing(element.tagName, "textbox", 5))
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
                        this.context2.document.builtInProperties.getProperty("Title").setValue(element.getName());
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
                            this.context2.document.builtInProperties.getProperty("Subject").setValue(content);
                        }
                        else
                        {
                            if(!StringUtil.equalsIgnoreCase(name, "keywords"))
                            {
                                result = 2;
                                break resolved;
                            }

                            this.context2.document.builtInProperties.getProperty("Keywords").setValue(content);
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
                        this.context2.document.getVariables().set("Base Target", target);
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
                                CssValue value = background.value.first();

                                // Kind 6 is an image reference; "none" drops an implicit page background
                                if(value.kind == 6)
                                {
                                    if(imageBytes != null)
                                    {
                                        try
                                        {
                                            // Bytes count as an image only if validate does not
                                            // throw ImageFormatException. Bytes that fail are
                                            // dropped silently, and the background stays as it
                                            // was.
                                            ImageValidator.validate(imageBytes);
                                            imageValid = true;
                                        }
                                        catch (ImageFormatException ignored)
                                        {
                                        }
                                    }

                                    if(imageValid)
                                    {
                                        // The background shape is created lazily and reused. The
                                        // fill takes the image bytes with fill type 2.
                                        if(document.backgroundShape == null)
                                        {
                                            document.setBackgroundShape(new ShapeNode(document, 1));
                                        }

                                        document.backgroundShape.getFill().setImageBytes(imageBytes);
                                        document.backgroundShape.getFill().setFillType(2);
                                    }
                                }
                                else if(value.matches(CssValue.NONE))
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
                        String type = StringUtils.toLowerInvariant(element.attributes.getValue("type", "text"));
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
                                    byte[] imageData = StreamUtils.readAll(imageStream);
                                    // The shape is given type 75 and inserted with its image data,
                                    // then sized from that image, and only then switched to type
                                    // 201. Reading the size before setData would not see the
                                    // image.
                                    ShapeNode shape = new ShapeNode(target.document, (byte)1);
                                    shape.setShapeType(75);
                                    shape.anchorNode = target.currentParent();
                                    shape.getImageData().storage.setData(imageData);
                                    shape.setRelativeHorizontalPosition(2);
                                    shape.setLeft(0.0);
                                    shape.setRelativeVerticalPosition(2);
                                    shape.setTop(0.0);
                                    shape.setWrapType(0);
                                    target.insertNode(shape);
                                    ImageSize size = shape.getImageData().getSize();
                                    shape.setSize(size.getWidth(), size.getHeight());
                                    shape.setShapeType(201);
                                    OleFormat oleFormat = shape.getOleFormat();
                                    int controlType = controlData.controlType;
                                    // The class id depends on controlType 1 to 5. Any other value
                                    // uses Guid.EMPTY.
                                    Guid classId = new Guid(controlType != 1
                                            ? controlType != 2
                                            ? controlType != 3
                                            ? controlType != 4
                                            ? controlType != 5 ? Guid.EMPTY.toString()
                                            : "5512d11a-5cc6-11cf-8d67-00aa00bdce1d"
                                            : "5512d11c-5cc6-11cf-8d67-00aa00bdce1d"
                                            : "5512d110-5cc6-11cf-8d67-00aa00bdce1d"
                                            : "5512d118-5cc6-11cf-8d67-00aa00bdce1d"
                                            : "5512d122-5cc6-11cf-8d67-00aa00bdce1d");
                                    // The records are written in a fixed order: header, class
                                    // record, name record, data record.
                                    ControlStorage storage = new ControlStorage(classId);
                                    ControlHeader header = ControlHeader.create();
                                    // Sets bits 0x2000 and 0x200 on top of the flags that create()
                                    // gave.
                                    header.flags = (header.flags |= 0x2000) | 0x200;
                                    header.writeTo(storage);
                                    ControlClassRecord classRecord = new ControlClassRecord();
                                    classRecord.classId = classId;
                                    classRecord.writeTo(storage);
                                    new ControlNameRecord(controlData.name).writeTo(storage);
                                    ControlDataRecord dataRecord = new ControlDataRecord();
                                    ByteSink dataStream = new ByteSink(0);
                                    Encodings.unicode();
                                    byte[] classIdBytes = classId.toByteArray();
                                    // The data payload is the class id bytes followed by the
                                    // control markup in Encodings.unicode().
                                    dataStream.write(classIdBytes, 0, classIdBytes.length);
                                    byte[] dataBytes = Encodings.unicode().getBytes(controlData.data);
                                    dataStream.write(dataBytes, 0, dataBytes.length);
                                    dataRecord.data = dataStream.toByteArray();
                                    dataRecord.writeTo(storage);
                                    oleFormat.setControl(new OleControl(0, storage));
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
                                    forms.addTextInput(name, value, enabled, maxLength, element.attributes.getValue("placeholder", ""));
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
                    forms.addDropDown(name, !disabled && !readOnly, selectOptions);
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
                            this.addBookmarkEnd(anchor, inParagraph);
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
                        this.addBookmarkStart(anchor, inParagraph);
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
                        double width = this.context3.getStyle().getPoints("width");
                        double height = this.context3.getStyle().getPoints("height");
                        // Without both width and height, the SVG is not converted. pending output
                        // is still flushed.
                        if(!MathUtils.isUndefined(width) && !MathUtils.isUndefined(height))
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
                            Section section = new Section(this.baseUrl, loader, this.styleMap, this.blocks, this.options, document.warningCallback, document.getFontSettings(), true, true);
                            SvgConverter converter = new SvgConverter(markup, section, element.parent);
                            Measure measure = converter.measure(viewport, null);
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
                                    byte[] imageBytes = converter.render(false);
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
                                Container<LayoutNode> block = new BlockNode(this.context2.document, format);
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
                        double paddingTop = this.context3.getStyle().getPoints("padding-top");
                        // Each missing padding (NaN) defaults to a 2-point inner margin.
                        textBox.getTextBox().setInternalMarginTop(MathUtils.isNaN(paddingTop) ? 2.0D : paddingTop);
                        double paddingRight = this.context3.getStyle().getPoints("padding-right");
                        textBox.getTextBox().setInternalMarginRight(MathUtils.isNaN(paddingRight) ? 2.0D : paddingRight);
                        double paddingBottom = this.context3.getStyle().getPoints("padding-bottom");
                        textBox.getTextBox().setInternalMarginBottom(MathUtils.isNaN(paddingBottom) ? 2.0D : paddingBottom);
                        double paddingLeft = this.context3.getStyle().getPoints("padding-left");
                        textBox.getTextBox().setInternalMarginLeft(MathUtils.isNaN(paddingLeft) ? 2.0D : paddingLeft);
                        double width = this.context3.getStyle().getPoints("width");
                        // A width or height equal to -Double.MAX_VALUE is treated as unset and
                        // gets 144 by 28 points.
                        textBox.setWidth(MathUtils.areEqual(width, -1.7976931348623157E308D) ? 144.0D : width);
                        double height = this.context3.getStyle().getPoints("height");
                        textBox.setHeight(MathUtils.areEqual(height, -1.7976931348623157E308D) ? 28.0D : height);
                        // The outline is removed only when all four border styles are flagged.
                        if(this.isFlagged("border-top-style") && this.isFlagged("border-right-style") && this.isFlagged("border-bottom-style") && this.isFlagged("border-left-style"))
                        {
                            textBox.setStroked(false);
                        }

                        // Text between the tags goes into this new paragraph until the end tag
                        // calls exitTextBox. Each enter must pair with one exit.
                        CellProperties paragraph = new CellProperties(this.context2.document);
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

                    // The frameset info is attached to the builder's context after build() fills
                    // it.
                    FrameSetBuilder frameSetBuilder = new FrameSetBuilder(this.context2.document, this.baseUrl, this.resourceLoader);
                    FramesetInfo frameset = new FramesetInfo();
                    frameSetBuilder.build(element, frameset);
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

                        this.linkState.open = isStart;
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
                            CellProperties paragraph = this.context2.currentParagraph();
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
                        this.context2.insertBreak(BreakType.LINE, false);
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
}
