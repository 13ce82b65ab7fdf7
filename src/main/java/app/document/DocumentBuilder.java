package app.document;

import app.render.SymbolNode;
import app.render.BitmapImage;
import app.render.ByteSink;
import app.render.ByteUtil;
import app.render.CharClass;
import app.document.util.HyperlinkAddress;
import app.render.InputSource;
import app.render.MathUtil;
import app.render.ObjectStack;
import app.render.PageBox;
import app.render.Settings;
import app.render.StringUtil;
import app.render.StringUtils;
import app.document.util.TextSegment;
import app.document.util.TextSplitter;
import app.render.ImageCodec;

public class DocumentBuilder implements ListLabelSource, AttributeSource, StyleSource
{
    public Document2 document;
    public Node2 currentNode;
    public Node2 currentParent;
    public DocProperties runProps;
    public ShapeFormatting pendingState;
    public IntCodec defaultFont = IntCodec.defaultInstance();
    public PropertyBag defaultProps = new PropertyBag();
    public ObjectStack<PropertyPair> pairStack;
    public ObjectStack<TableBuildState> builderStack;
    public ObjectStack<DocProperties> propsStack;
    public ObjectStack<Block> paraStack;
    public int breakMode = 0;
    public int pendingChars;
    public ChartSettings fontCache;
    
    public DocumentBuilder() {
        final Document2 doc = new Document2(1);
        Counter.INSTANCE.addUnits(doc.usageInfo.getUnitCount(), true);
        this.setDocument(doc);
    }
    
    public DocumentBuilder(final Document2 document) {
        this.setDocument(document);
    }
    
    public boolean isAtEmptyBlock() {
        for (Node2 node = this.currentParagraph().firstChild; node != null; node = node.nextSibling) {
            if (node == this.currentNodeOrDefault()) {
                break;
            }
            if (node.getNodeType() != 9 && node.getNodeType() != 10) {
                return false;
            }
        }
        return true;
    }
    
    public void setCurrentNode(final Node2 value) {
        if (value == null) {
            throw new NullPointerException("node");
        }
        if (value.getDocument() != this.document) {
            throw new IllegalArgumentException("The node belongs to a different document.");
        }
        if (value.getParentNode() == null) {
            throw new IllegalArgumentException("Parent cannot be null.");
        }
        if (value.getNodeType() == 8 || value.getNodeCategory() == 6) {
            this.setCurrentNodeRef(value);
        }
        else if (WordMlWriter.isInlineType(value.getNodeType())) {
            final Paragraph row = WordMlWriter.findParagraph(value);
            if (row == null) {
                throw new IllegalStateException("There is no paragraph next to the specified node.");
            }
            this.setCurrentNodeRef(row.hasChildNodes() ? row.firstChild : row);
        }
        else {
            if (!value.isComposite() || value.getNodeCategory() != 3) {
                throw new IllegalStateException("The node must be a block or an inline.");
            }
            final Node2 val = ((Container)value).findChildAt(8, 0, true);
            if (val == null) {
                throw new IllegalStateException("The block level node doesn't contain paragraph.");
            }
            this.setCurrentNodeRef(val);
        }
        this.pendingChars = 0;
        if (this.isInMainStory()) {
            this.setRunProps(this.currentParagraph().runProperties, true);
        }
        else {
            boolean found = false;
            // Take the run formatting from the nearest run, looking backwards first.
            Node2 node = this.currentNodeOrDefault();
            if (!(node instanceof ParagraphBase)) {
                for (node = node.previousSibling; node != null; node = node.previousSibling) {
                    if (node instanceof ParagraphBase) {
                        break;
                    }
                }
            }
            if (node == null) {
                for (node = this.currentNodeOrDefault(); node != null; node = node.nextSibling) {
                    if (node instanceof ParagraphBase) {
                        break;
                    }
                }
            }
            if (node != null) {
                this.setRunProps(((ParagraphBase)node).runProperties, true);
                found = true;
            }
            if (!found) {
                this.setRunProps(this.currentParagraph().runProperties, true);
            }
        }
    }
    
    public void setBoldFlag(final boolean val) {
        this.getStyleState().setBoolAttr(60, val);
    }
    
    public void setDocument(final Document2 document2) {
        if (document2 == null) {
            throw null;
        }
        if (document2 == this.document) {
            return;
        }
        this.document = document2;
        this.setCurrentNodeRef(null);
        this.runProps = new DocProperties();
        this.propsStack = null;
        this.paraStack = null;
        this.pendingState = null;
        this.builderStack = new ObjectStack<TableBuildState>();
        this.moveToPosition(0, 0, 0);
    }
    
    public void setItalicFlag(final boolean val) {
        this.getStyleState().setBoolAttr(70, val);
    }
    
    public Pass2 startTable() {
        this.builderStack.push(new TableBuildState(this));
        final TableBuildState currentTableState = this.currentTableState();
        if (currentTableState.state != 0) {
            throw new IllegalStateException("Cannot start a table in this state.");
        }
        if (!currentTableState.builder.isAtEmptyBlock()) {
            currentTableState.builder.insertParagraph();
        }
        final Pass2 table = new Pass2(currentTableState.builder.document);
        currentTableState.table = table;
        final DocumentBuilder builder = currentTableState.builder;
        builder.currentParagraph().getParentNode().insertChild(table, builder.currentParagraph(), false);
        currentTableState.state = 1;
        return currentTableState.table;
    }
    
    public final IntCodec currentTextProps() {
        return (this.currentTableState() != null && this.currentTableState().state == 1) ? this.defaultFont : ((this.currentParagraph() != null && this.currentParagraph().isInTableCell()) ? this.currentParagraph().getParentRow().props : this.defaultFont);
    }
    
    public final FieldCode insertFieldSeparator(final int docPartType) {
        final PropertyMap currentRunProps = this.currentRunProps();
        final Node2 currentNodeOrDefault = this.currentNodeOrDefault();
        final Paragraph currentParagraph = this.currentParagraph();
        final FieldCode fieldCode = new FieldCode(currentParagraph.getDocument(), (DocProperties)currentRunProps.copy(), docPartType);
        ImageDecoder.insertAtCursor(fieldCode, currentNodeOrDefault, currentParagraph, null, true);
        return fieldCode;
    }
    
    public final FieldNode insertFieldStart(final int docPartType) {
        this.flushPendingChars();
        final PropertyMap currentRunProps = this.currentRunProps();
        final Node2 currentNodeOrDefault = this.currentNodeOrDefault();
        final Paragraph currentParagraph = this.currentParagraph();
        final FieldNode fieldNode = new FieldNode(currentParagraph.getDocument(), (DocProperties)currentRunProps.copy(), docPartType);
        ImageDecoder.insertAtCursor(fieldNode, currentNodeOrDefault, currentParagraph, null, true);
        return fieldNode;
    }

    /**
     * Inserts the end of a field of the given type; hasSeparator tells whether the field has a
     * separator before its result.
     */
    public final ControlWord2 insertFieldEnd(final int docPartType, final boolean hasSeparator) {
        this.flushPendingChars();
        final PropertyMap currentRunProps = this.currentRunProps();
        final Node2 currentNodeOrDefault = this.currentNodeOrDefault();
        final Paragraph currentParagraph = this.currentParagraph();
        final ControlWord2 end = new ControlWord2(currentParagraph.getDocument(), (DocProperties)currentRunProps.copy(), docPartType, hasSeparator);
        ImageDecoder.insertAtCursor(end, currentNodeOrDefault, currentParagraph, null, true);
        return end;
    }
    
    public final void insertBreak(final int docPartType) {
        this.insertParagraph();
        final BaseNode2 document2 = this.document;
        document2.beginScope(0);
        try {
            final SectionFormat sectionFormat = (SectionFormat)this.currentSection().format.deepClone();
            final SectionNode contentNode2 = new SectionNode(this.document, sectionFormat);
            contentNode2.format.setProperty(2030, docPartType);
            contentNode2.insertChild(new TextNode(this.document), contentNode2.lastChild, true);
            this.document.insertChild(contentNode2, this.currentSection(), true);
            contentNode2.getBody().moveNodesAfter(this.currentParagraph(), null, contentNode2.getBody().lastChild);
        }
        finally {
            document2.endScope(0);
        }
    }
    
    public final void insertTextSegments(final String s) {
        final boolean rightToLeft = this.getStyleState().isRightToLeft();
        boolean needsSplit = false;
        for (int i = 0; i < s.length(); ++i) {
            final int charClass = CharClass.classify(s.charAt(i));
            if ((rightToLeft && charClass == 0) || (!rightToLeft && (charClass == 1 || charClass == 2))) {
                needsSplit = true;
                break;
            }
        }
        if (needsSplit) {
            for (final TextSegment segment : new TextSplitter(s, this.getParagraphFormat().isBidi() ? 1 : 0, null).split(this.getParagraphFormat().isBidi())) {
                final BooleanValue2 booleanValue2 = BooleanValue2.valueOf(segment.isRtlSegment());
                final DocProperties currentRunProps = this.currentRunProps();
                currentRunProps.setAttr(265, booleanValue2);
                if (segment.needsComplexScript()) {
                    currentRunProps.setFlag(1037);
                }
                this.appendNode(new Text2(this.document, segment.text, currentRunProps));
            }
        }
        else {
            this.appendNode(new Text2(this.document, s, this.currentRunProps()));
        }
    }
    
    public final Text2 createTextNode(final String s) {
        final PropertyMap currentRunProps = this.currentRunProps();
        final Node2 currentNodeOrDefault = this.currentNodeOrDefault();
        final Paragraph currentParagraph = this.currentParagraph();
        final Text2 text2 = new Text2(currentParagraph.getDocument(), s, (DocProperties)currentRunProps.copy());
        ImageDecoder.insertAtCursor(text2, currentNodeOrDefault, currentParagraph, null, true);
        return text2;
    }
    
    public final boolean checkBreakAllowed(final boolean b) {
        final boolean outsideMainStory = this.currentParagraph().getParentStory().storyType != 1;
        final boolean insideTable = this.currentTableState() != null;
        if (b) {
            if (outsideMainStory) {
                throw new IllegalStateException("Cannot insert the requested break outside of the main story.");
            }
            if (insideTable) {
                throw new IllegalStateException("Cannot insert the requested break inside a table.");
            }
        }
        return b || (!outsideMainStory && !insideTable);
    }
    
    @Override
    @Deprecated
    public void setProperty(final int n, final Object value) {
        this.runProps.setAttr(n, value);
        if (this.isInMainStory() || this.currentParagraph().isEmptyParagraph()) {
            this.currentParagraph().runProperties.setAttr(n, value);
        }
    }
    
    public final SelectionRange insertHyperlink(final String s, final boolean b, final String target, final String toolTip) {
        final FieldNode insertFieldEnd = this.insertFieldStart(88);
        final String frame = (target != null) ? target : "";
        final String tip = (toolTip != null) ? toolTip : "";
        String address;
        String subAddress;
        if (b) {
            subAddress = ((s != null) ? s : "");
            address = "";
        }
        else {
            address = HyperlinkAddress.extractAddress(s);
            if (address == null) {
                address = "";
            }
            subAddress = HyperlinkAddress.extractSubAddress(s);
            if (subAddress == null) {
                subAddress = "";
            }
        }
        final StringBuilder of = new StringBuilder(" HYPERLINK ");
        if (!StringUtils.isNullOrEmpty(address)) {
            MathUtil.appendFormat(of, "{0} ", TextUtil.quoteArgument(address));
        }
        HyperlinkField3.appendOption(of, "\\l", subAddress);
        HyperlinkField3.appendOption(of, "\\o", tip);
        HyperlinkField3.appendOption(of, "\\t", frame);
        HyperlinkField3.appendOption(of, "\\s", "");
        this.createTextNode(of.toString());
        final FieldCode fieldCode = this.insertFieldSeparator(88);
        return new SelectionRange(insertFieldEnd, fieldCode, null);
    }
    
    @Override
    @Deprecated
    public void clearAttrs() {
        this.currentTextProps().clearAttrs();
        IntCodec.defaultInstance().copyTo(this.currentTextProps(), null);
    }
    
    @Override
    @Deprecated
    public Object getPropertyObject(final int n) {
        final PropertyMap currentTextProps = this.currentTextProps();
        final Object value = currentTextProps.getProperty(n);
        return (value == null) ? currentTextProps.getInheritedValue(n) : value;
    }
    
    public final ShapeNode insertImageInternal(final byte[] imageBytes, final int horizontalOrigin, final double horizontalOffset, final int verticalOrigin, final double verticalOffset, final double width, final double height, final int wrapMode, final boolean skipOrientation) {
        byte[] converted = imageBytes;
        if (imageBytes == null) {
            throw new NullPointerException("imageBytes");
        }
        int decodedBitmap = 0;
        if (ByteUtil.isBitmap(imageBytes)) {
            new BitmapImage(imageBytes).decode();
            decodedBitmap = 1;
        }
        final int versionCode = this.document.settings.compatibility.mode;
        final boolean modernShape = versionCode > 12 || versionCode == 0;
        ShapeNode shapeNode;
        if (modernShape) {
            shapeNode = new ShapeNode(this.document, (byte)0);
            final DataHolder holder = new DataHolder();
            holder.style = DataLabelLookup.fromName("rect");
            holder.blipFill = new DataNode();
            holder.blipFill.getBlip().owner = this.document;
            final ShapeInfo outline = new NonVisualPictureInfo();
            outline.state = new CloneableState(this.document.allocateId(), "");
            outline.nonVisualProps = new FixedKindElement();
            holder.shapeInfo = outline;
            shapeNode.setLayer(75);
            shapeNode.setContent(holder);
        }
        else {
            shapeNode = new ShapeNode(this.document, 75);
        }
        if (ByteUtil.isMetafile(imageBytes)) {
            final int mode = modernShape ? 6 : 2;
            converted = shapeNode.getImageData().imageSource.convertImage(imageBytes, new Point(this.getLayoutSettings().getPageWidth(), this.getLayoutSettings().getPageHeight()), new Point(width, height), mode);
            if (modernShape) {
                final PageBox info = ByteUtil.getImageInfo(converted);
                final int pixelWidth = info.pixelWidth;
                final int pixelHeight = info.pixelHeight;
                final double dpiX = info.dpiX;
                final double dpiY = info.dpiY;
                final DataHolder dataHolder = (DataHolder)shapeNode.content;
                final Settings<RunProperties2> extensions = dataHolder.blipFill.getBlip().extensionList;
                // The original metafile is also stored as an SVG extension of the blip.
                final ByteSink byteSink = new ByteSink(imageBytes, true);
                byte[] svgBytes;
                try {
                    final SvgConverter converter = ChartXmlWriter.createConverter(byteSink, this.document);
                    converter.setSize(ImageCodec.pixelsToPoints(pixelWidth, dpiX), ImageCodec.pixelsToPoints(pixelHeight, dpiY));
                    converter.convert();
                    svgBytes = converter.toByteArray(true);
                }
                finally {
                    byteSink.close();
                }
                dataHolder.blipFill.getBlip().extensionList = new Settings<RunProperties2>(0);
                final Document2 document = this.document;
                final ShapeOptions textProps = new ShapeOptions();
                textProps.owner = document;
                textProps.rawData = svgBytes;
                final RunProperties2 runProperties2 = new RunProperties2("{96DAC541-7B7A-43D3-8B79-37D633B846F1}", null);
                runProperties2.payload = textProps;
                dataHolder.blipFill.getBlip().extensionList.put(runProperties2.key, runProperties2, true);
            }
        }
        Point point;
        if (modernShape) {
            ((DataHolder)shapeNode.content).blipFill.getBlip().rawData = converted;
            ByteUtil.isBitmap(converted);
            final ByteSink byteSink2 = new ByteSink(converted, true);
            PageBox bitmapInfo;
            try {
                bitmapInfo = ByteUtil.readImageInfo(byteSink2);
            }
            finally {
                byteSink2.close();
            }
            point = new Point(bitmapInfo.getWidthPoints(), bitmapInfo.getHeightPoints());
        }
        else {
            shapeNode.getTextDetails().setImageBytes(converted);
            point = null;
        }
        shapeNode.runAttrs = this.currentRunProps();
        shapeNode.shapeAttrs.setAttr(912, horizontalOrigin);
        shapeNode.shapeAttrs.setAttr(4129, horizontalOffset);
        shapeNode.shapeAttrs.setAttr(914, verticalOrigin);
        shapeNode.shapeAttrs.setAttr(4130, verticalOffset);
        shapeNode.shapeAttrs.setAttr(4097, wrapMode);
        int flipMode = 1;
        shapeNode.setLockAspectRatio(true);
        this.appendNode(shapeNode);
        double rotation;
        if (!skipOrientation && modernShape && ByteUtil.isJpeg(converted)) {
            ByteUtil.isJpeg(converted);
            final ByteSink byteSink3 = new ByteSink(converted, true);
            int orientation;
            try {
                orientation = ByteUtil.readOrientation(byteSink3);
            }
            finally {
                byteSink3.close();
            }
            // Map the stored orientation to a flip and a rotation of the shape.
            if (orientation != 1) {
                if (orientation != 2) {
                    if (orientation == 7 || orientation == 4 || orientation == 5) {
                        flipMode = 2;
                    }
                    else {
                        flipMode = 0;
                    }
                }
                if (flipMode != 0) {
                    shapeNode.setFlipMode(flipMode);
                }
                if (orientation == 3) {
                    rotation = 180.0;
                }
                else if (orientation == 5 || orientation == 6) {
                    rotation = 90.0;
                }
                else if (orientation == 7 || orientation == 8) {
                    rotation = 270.0;
                }
                else {
                    rotation = 0.0;
                }
            }
            else {
                rotation = 0.0;
            }
        }
        else {
            rotation = 0.0;
        }
        shapeNode.applyImageSize(width, height, point, rotation);
        if (rotation > 0.0) {
            shapeNode.getTransform().setRotation(rotation);
        }
        return shapeNode;
    }
    
    public ParagraphState endRow() {
        if (this.currentTableState() == null) {
            throw new IllegalStateException("Cannot end a row while not building a table.");
        }
        final ParagraphState row = this.currentTableState().endRow();
        final ShapeFormatting state = this.pendingState;
        if (state != null && state.hasChanges()) {
            row.props.setAttr(4520, Boolean.TRUE);
        }
        return row;
    }
    
    public Pass2 endTable() {
        if (this.currentTableState() == null) {
            throw new IllegalStateException("Cannot end a table while not building a table.");
        }
        final TableBuildState currentTableState = this.currentTableState();
        if (currentTableState.state == 3) {
            currentTableState.endCell();
        }
        if (currentTableState.state == 2) {
            currentTableState.endRow();
        }
        if (currentTableState.state != 1) {
            throw new IllegalStateException("Cannot end a table in this state.");
        }
        final Paragraph paragraph = (Paragraph)currentTableState.table.getFollowingNode();
        currentTableState.builder.moveToCharIndex(paragraph, 0);
        currentTableState.builder.getStyleHolder().tableAttrs.putInt(3030, 0);
        currentTableState.builder.getStyleHolder().tableAttrs.putInt(3040, 0);
        currentTableState.state = 0;
        final Pass2 table = currentTableState.table;
        currentTableState.table = null;
        this.builderStack.pop();
        return table;
    }
    
    public final void moveToCharIndex(final Container e, int directionMask) {
        if (directionMask >= 0) {
            final NodeTraverser traverser = NodeTraverser.fromStart(e);
            Node2 node = null;
            while (node != e) {
                traverser.moveNext(null, true, true, true, false, true);
                node = traverser.current;
                if (traverser.isClosingVisit() && (!node.isComposite() || node.getNodeCategory() != 6 || directionMask != 0)) {
                    continue;
                }
                final int remaining = directionMask - (node.isComposite() ? ((Container)node).getText().length() : node.getLength());
                if (directionMask == 0 || remaining < 0) {
                    this.moveToNodeOrParagraph(null, node);
                    this.pendingChars = directionMask;
                    return;
                }
                directionMask = remaining;
            }
            throw new IllegalStateException("The character index is too large.");
        }
        // A negative index counts back from the end of the container.
        final NodeTraverser traverser = NodeTraverser.fromEnd(e);
        while (traverser.current != e || !traverser.isClosingVisit()) {
            final Node2 node = traverser.current;
            directionMask += (node.isComposite() ? ((Container)node).getText().length() : node.getLength());
            if (directionMask >= 0) {
                this.moveToNodeOrParagraph(null, node);
                this.pendingChars = directionMask;
                return;
            }
            while (traverser.moveNext(null, false, true, true, false, true) && traverser.isClosingVisit() && traverser.current != e) {
            }
        }
        throw new IllegalStateException("The character index is too small.");
    }
    
    @Override
    @Deprecated
    public void setValueAt(final int n, final Object o) {
        final Border border = (Border)(o instanceof Border ? o : null);
        if (border != null) {
            border.parentFormat = ((this.currentParaProps() != null) ? this.currentParaProps().getFormatParent() : this.getStyleHolder());
        }
        this.currentDocProps().setAttr(n, o);
    }
    
    public final ShapeNode insertImageStream(final InputSource inputSource) {
        if (inputSource == null) {
            throw new NullPointerException("stream");
        }
        return this.insertImageDefault(ImageCodec.readAllBytes(inputSource), 2, 0.0, 2, 0.0, -1.0, -1.0, 0);
    }
    
    public final void setRunProps(final DocProperties runProps, final boolean b) {
        this.runProps = (b ? ((DocProperties)runProps.copy()) : runProps);
    }
    
    @Override
    @Deprecated
    public Object getDirectProperty(final int n) {
        return this.runProps.getProperty(n);
    }
    
    public ChartSettings getStyleHolder() {
        if (this.fontCache == null) {
            this.fontCache = new ChartSettings(this);
        }
        return this.fontCache;
    }
    
    public final DocProperties currentRunProps() {
        return (DocProperties)this.runProps.copy();
    }
    
    public Node2 currentNodeOrNull() {
        if (this.isInMainStory()) {
            return null;
        }
        return this.currentNodeOrDefault();
    }
    
    public final void popRunProps() {
        if (this.getPropsStack().size() > 0) {
            this.setRunProps(this.getPropsStack().pop(), false);
        }
    }
    
    public Paragraph currentParagraph() {
        return this.isInMainStory() ? ((Paragraph)this.currentNodeOrDefault()) : ((Paragraph)this.currentNodeOrDefault().getAncestor(8));
    }
    
    public final Node2 currentNodeOrDefault() {
        Node2 node;
        if (this.currentNode != null && this.currentNode.getParentNode() == null) {
            node = this.currentParent;
        }
        else {
            node = this.currentNode;
        }
        if (node != null && node.getNodeCategory() == 2) {
            Node2 first = ((InlineNodeBase)node).getFirstParagraph();
            if (first == null) {
                first = ((SectionNode)node.getAncestor(2)).getBody().getFirstParagraph();
            }
            node = first;
        }
        if (node == null) {
            node = this.document.getMainSection().getBody().getFirstParagraph();
        }
        return node;
    }
    
    public SectionNode currentSection() {
        return (SectionNode)this.currentParagraph().getParentStory().getParentNode();
    }
    
    @Override
    @Deprecated
    public void removeProperty(final int n) {
        final DocProperties props = this.runProps;
        props.ensureSorted();
        final int index = props.indexOf(n);
        if (index >= 0) {
            props.removeAt(index);
        }
    }
    
    public ShapeFormatting getStyleState() {
        if (this.pendingState == null) {
            this.pendingState = new ShapeFormatting(this, this.document);
        }
        return this.pendingState;
    }
    
    public final ObjectStack<PropertyPair> getPairStack() {
        if (this.pairStack == null) {
            this.pairStack = new ObjectStack<PropertyPair>();
        }
        return this.pairStack;
    }
    
    public CellFormat getCellFormat() {
        return this.currentParagraph().getCellFormat();
    }
    
    public final ObjectStack<Block> getParaStack() {
        if (this.paraStack == null) {
            this.paraStack = new ObjectStack<Block>();
        }
        return this.paraStack;
    }
    
    @Override
    @Deprecated
    public void clearProperties() {
        this.runProps.clearAttrs();
        if (this.isInMainStory() || this.currentParagraph().isEmptyParagraph()) {
            this.currentParagraph().runProperties.clearAttrs();
        }
    }
    
    public final ObjectStack<DocProperties> getPropsStack() {
        if (this.propsStack == null) {
            this.propsStack = new ObjectStack<DocProperties>();
        }
        return this.propsStack;
    }
    
    public SectionProps getLayoutSettings() {
        return this.currentSection().getSectionProps();
    }
    
    public final CellNode currentParaProps() {
        if (this.currentParagraph() == null) {
            return null;
        }
        return this.currentParagraph().getParentCell();
    }
    
    public final TableBuildState currentTableState() {
        return (this.builderStack.size() > 0) ? this.builderStack.peek() : null;
    }
    
    public ParagraphFormatting getParagraphFormat() {
        return this.currentParagraph().getParagraphFormat();
    }
    
    public CellNode startCell() {
        this.flushPendingChars();
        if (this.currentTableState() == null) {
            this.startTable();
        }
        if (this.currentTableState().state == 1) {
            final TableBuildState currentTableState = this.currentTableState();
            if (currentTableState.state != 1) {
                throw new IllegalStateException("Cannot start a row in this state.");
            }
            final ParagraphState paragraphState = currentTableState.table.getLastRow();
            IntCodec intCodec;
            if (paragraphState != null) {
                intCodec = (IntCodec)paragraphState.props.deepClone();
                ((IntCodec)currentTableState.builder.currentTextProps().deepClone()).copyTo(intCodec, null);
            }
            else {
                intCodec = (IntCodec)currentTableState.builder.currentTextProps().deepClone();
            }
            final ParagraphState row = new ParagraphState(currentTableState.builder.document, intCodec);
            currentTableState.row = row;
            final ParagraphState val = row;
            currentTableState.table.appendChild(val);
            currentTableState.state = 2;
        }
        if (this.currentTableState().state == 3) {
            this.currentTableState().endCell();
        }
        final TableBuildState currentTableState2 = this.currentTableState();
        if (currentTableState2.state != 2) {
            throw new IllegalStateException("Cannot start a cell in this state.");
        }
        final CellNode cellNode = new CellNode(currentTableState2.builder.document, (PropertyBag)currentTableState2.builder.currentDocProps().deepClone());
        currentTableState2.row.appendChild(cellNode);
        final Paragraph val2 = new Paragraph(currentTableState2.builder.document, currentTableState2.builder.currentList(), currentTableState2.builder.currentRunProps());
        cellNode.appendChild(val2);
        currentTableState2.builder.moveToCharIndex(val2, 0);
        currentTableState2.state = 3;
        return cellNode;
    }
    
    public final void flushPendingChars() {
        final int pendingChars = this.pendingChars;
        if (pendingChars == 0) {
            return;
        }
        this.pendingChars = 0;
        Node2 currentNodeOrNull = this.currentNodeOrNull();
        if (!(currentNodeOrNull instanceof Text2)) {
            currentNodeOrNull = null;
        }
        final Text2 text2 = (Text2)currentNodeOrNull;
        if (text2 != null) {
            text2.splitAt(pendingChars);
        }
    }
    
    public final Block currentList() {
        return (Block)this.currentParagraph().paragraphProperties.copy();
    }
    
    public FieldState insertField(final String s) {
        this.flushPendingChars();
        final FieldState field = ImageDecoder.buildField(s, null, this.currentRunProps(), this.currentNodeOrDefault(), this.currentParagraph(), null, true);
        field.update();
        return field;
    }
    
    public final PropertyBag currentDocProps() {
        return (this.currentTableState() == null || this.currentTableState().state == 3) ? ((this.currentParagraph() != null && this.currentParagraph().isInTableCell()) ? this.currentParagraph().getParentCell().cellProps : this.defaultProps) : this.defaultProps;
    }
    
    public FieldState insertFieldWithArgs(final String s, final String args) {
        this.flushPendingChars();
        return ImageDecoder.buildField(s, args, this.currentRunProps(), this.currentNodeOrDefault(), this.currentParagraph(), null, true);
    }
    
    public final ControlWord2 createBreakState(final int n, final boolean b) {
        return ImageDecoder.buildSpecialChar(n, b, this.currentRunProps(), this.currentNodeOrDefault(), this.currentParagraph(), null);
    }
    
    public Footnote insertShape(final int n, final String s, final String label) {
        final Footnote footnote = new Footnote(this.document, n, !StringUtil.hasText(label), label, this.currentRunProps());
        final ComputedStyle2 referenceStyle = this.document.styles.getById(ImageDecoder.getReferenceStyleIndex(n), true);
        footnote.referenceProps.setAttrValue(50, referenceStyle.styleId);
        this.appendNode(footnote);
        final Paragraph cellProperties = new Paragraph(this.document);
        final ElementContext styles = this.document.styles;
        int styleIndex;
        if (n == 0) {
            styleIndex = 29;
        }
        else {
            if (n != 1) {
                throw new IllegalArgumentException();
            }
            styleIndex = 43;
        }
        final ComputedStyle2 textStyle = styles.getById(styleIndex, true);
        cellProperties.paragraphProperties.setProperty(1000, textStyle.styleId);
        footnote.getParagraphs().add(cellProperties);
        ParagraphBase paragraphBase;
        if (footnote.customMark) {
            paragraphBase = new SymbolNode(this.document, '\u0002', new DocProperties());
        }
        else {
            paragraphBase = new Text2(this.document, footnote.mark, new DocProperties());
        }
        paragraphBase.runProperties.setAttrValue(50, referenceStyle.styleId);
        final ParagraphBase paragraphBase2 = paragraphBase;
        cellProperties.appendChild(paragraphBase2);
        if (StringUtil.hasText(s)) {
            final Node2 currentNodeOrDefault = this.currentNodeOrDefault();
            this.setCurrentNode(cellProperties);
            this.insertTextInternal(" ", false);
            this.insertTextInternal(s, false);
            this.setCurrentNodeRef(currentNodeOrDefault);
        }
        return footnote;
    }
    
    public void insertTextWithBreaks(final String s) {
        this.flushPendingChars();
        plainTextCheck: {
            if (this.currentNodeOrDefault().getParentNode().getNodeType() == 28) {
                switch (((StructuredDocumentTag)this.currentNodeOrDefault().getParentNode()).getSdtType()) {
                    default: {
                        break plainTextCheck;
                    }
                    case 5:
                    case 6:
                    case 12: {
                        break;
                    }
                    case 4:
                    case 13: {
                        throw new IllegalStateException("Can not insert text into this StructuredDocumentTag.");
                    }
                }
                // Build the content separately and insert only its plain text without breaks.
                final DocumentBuilder documentBuilder = new DocumentBuilder();
                documentBuilder.insertTextWithBreaks(s);
                final String plainText = documentBuilder.document.toText(70);
                final StringBuilder sb = new StringBuilder();
                for (int i = 0; i < plainText.length(); ++i) {
                    final char char1 = plainText.charAt(i);
                    if (char1 != '\u000b' && char1 != '\n' && char1 != '\f' && char1 != '\r' && char1 != '\f') {
                        sb.append(char1);
                    }
                }
                this.insertTextInternal(sb.toString(), false);
                return;
            }
        }
        final BaseNode2 document = this.document;
        final ResourceLoader resourceLoader = new ResourceLoader(((Document2) document).sizeProvider, ((Document2) document).warningCallback);
        final HtmlTreeBuilder htmlTreeBuilder = new HtmlTreeBuilder(new RenderOptions(), 50, resourceLoader);
        htmlTreeBuilder.importFragment(s, this, 0);
    }
    
    public final void insertBreakOfType(int i, final boolean b) {
        while (true) {
            switch (i) {
                default: {
                    if (b) {
                        throw new IllegalStateException("Unknown break type.");
                    }
                    break;
                }
                case 0: {
                    this.insertParagraph();
                    break;
                }
                case 1: {
                    if (!this.checkBreakAllowed(b)) {
                        return;
                    }
                    final boolean emptyBlock = this.isAtEmptyBlock() && !this.isInMainStory();
                    this.insertRunNode(Flags3.PAGE_BREAK);
                    final LineOptions compatibility = this.document.settings.compatibility;
                    if (emptyBlock && (!compatibility.isCompatibilityMode() || compatibility.isStrictMode())) {
                        // Follow the page break with a paragraph break.
                        i = 0;
                        continue;
                    }
                    break;
                }
                case 2: {
                    if (this.checkBreakAllowed(b)) {
                        this.insertRunNode(Flags3.COLUMN_BREAK);
                        break;
                    }
                    break;
                }
                case 3: {
                    if (this.checkBreakAllowed(b)) {
                        this.insertBreak(0);
                        break;
                    }
                    break;
                }
                case 4: {
                    if (this.checkBreakAllowed(b)) {
                        this.insertBreak(1);
                        break;
                    }
                    break;
                }
                case 5: {
                    if (this.checkBreakAllowed(b)) {
                        this.insertBreak(2);
                        break;
                    }
                    break;
                }
                case 6: {
                    if (this.checkBreakAllowed(b)) {
                        this.insertBreak(3);
                        break;
                    }
                    break;
                }
                case 7: {
                    if (this.checkBreakAllowed(b)) {
                        this.insertBreak(4);
                        break;
                    }
                    break;
                }
                case 8: {
                    this.insertRunNode(Flags3.LINE_BREAK);
                    break;
                }
            }
            break;
        }
    }
    
    public ShapeNode insertImage(final byte[] array) {
        return this.insertImageDefault(array, 2, 0.0, 2, 0.0, -1.0, -1.0, 0);
    }
    
    public final void moveToPosition(final int sectionIndex, final int paraIndex, final int charIndex) {
        this.document.ensureDefaultSection();
        final SectionNode contentNode = (SectionNode)this.document.findChildAt(2, sectionIndex, false);
        if (contentNode == null) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: sectionIdx");
        }
        contentNode.ensureMinimum();
        final Paragraph cellProperties = (Paragraph)contentNode.getBody().findChildAt(8, paraIndex, true);
        if (cellProperties == null) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: paraIdx");
        }
        this.moveToCharIndex(cellProperties, charIndex);
    }
    
    public void appendNode(final Node2 node) {
        this.flushPendingChars();
        if (this.currentTableState() != null && this.currentTableState().state == 1) {
            this.endTable();
        }
        if (this.isInMainStory()) {
            this.currentParagraph().appendChild(node);
        }
        else {
            this.currentNodeOrDefault().getParentNode().insertChild(node, this.currentNodeOrDefault(), false);
        }
    }
    
    public Paragraph insertParagraph() {
        this.flushPendingChars();
        this.currentParagraph();
        final BaseNode2 document = this.document;
        document.beginScope(0);
        try {
            final Paragraph currentParagraph = new Paragraph(this.document, this.currentList(), this.currentRunProps());
            this.currentParagraph().getParentNode().insertAfter(currentParagraph, this.currentParagraph());
            if (this.isInMainStory()) {
                this.setCurrentNode(currentParagraph);
            }
            else {
                currentParagraph.moveNodesAfter(this.currentNodeOrDefault(), null, currentParagraph.lastChild);
            }
        }
        finally {
            document.endScope(0);
        }
        final int n = this.document.readerCount;
        return this.currentParagraph();
    }
    
    public final BookmarkNode insertBookmarkNode(final Node2 node2) {
        final BookmarkNode bookmarkNode = new BookmarkNode(this.document, new DocumentOptions2(), this.currentRunProps());
        node2.getParentNode().insertChild(bookmarkNode, node2, false);
        return bookmarkNode;
    }
    
    @Override
    @Deprecated
    public void clearAttributes() {
        this.currentDocProps().clearAttrs();
    }
    
    public boolean isInMainStory() {
        return this.currentNodeOrDefault().getNodeType() == 8;
    }
    
    @Override
    @Deprecated
    public Object getRawValue(final int n) {
        return this.currentDocProps().getDirectAttr(n);
    }
    
    public final void insertTextInternal(final String s, final boolean b) {
        if (s == null) {
            throw new NullPointerException("text");
        }
        final String normalized = TextUtil.normalizeLineBreaks(s);
        int i;
        for (int j = 0; j <= normalized.length(); j = i + 1) {
            i = normalized.indexOf('\r', j);
            if (i == -1) {
                final int length = normalized.length() - j;
                if (length > 0) {
                    this.insertTextSegments(normalized.substring(j, j + length));
                }
                if (b) {
                    this.insertParagraph();
                    return;
                }
                return;
            }
            else {
                final int length = i - j;
                if (length > 0) {
                    this.insertTextSegments(normalized.substring(j, j + length));
                }
                switch (this.breakMode) {
                    default: {
                        throw new IllegalArgumentException();
                    }
                    case 1: {
                        this.insertRunNode(Flags3.LINE_FEED);
                        continue;
                    }
                    case 0: {
                        this.insertParagraph();
                        continue;
                    }
                }
            }
        }
    }
    
    @Override
    @Deprecated
    public Object getAttr(final int n) {
        return this.currentTextProps().getDirectAttr(n);
    }
    
    public final void insertBreakInternal(final int n) {
        this.checkBreakAllowed(true);
        this.insertBreak(n);
    }
    
    @Override
    @Deprecated
    public Object fetchProperty(final int n) {
        Object value = this.getStyleState().getAttrSource().fetchAttr(n, false);
        if (value != null) {
            return value;
        }
        value = this.getParagraphFormat().getAttrChain().fetchAttr(n, true);
        return value;
    }
    
    public final Text2 insertRunNode(final String s) {
        final Text2 text2 = new Text2(this.document, s, this.currentRunProps());
        this.appendNode(text2);
        return text2;
    }
    
    public final void moveToNodeOrParagraph(final Paragraph cellProperties, final Node2 node) {
        if (node != null) {
            this.setCurrentNode(node);
        }
        else {
            this.setCurrentNode(cellProperties);
        }
    }
    
    @Deprecated
    public void endDocProps() {
        this.currentTextProps().resetToDefaults();
    }
    
    @Override
    @Deprecated
    public Object getInheritedAttr(final int n) {
        return this.currentTextProps().getInheritedAttr(n);
    }
    
    @Override
    @Deprecated
    public Object resolveValue(final int n) {
        return this.currentDocProps().getInheritedAttr(n);
    }
    
    @Override
    @Deprecated
    public void setAttr(final int n, final Object value) {
        this.currentTextProps().setAttr(n, value);
    }

    @Override
    public void removeAttr(final int n) {
        this.currentTextProps().removeProperty(n);
    }
    
    public ShapeNode insertImageDefault(final byte[] imageBytes, final int horizontalOrigin, final double horizontalOffset, final int verticalOrigin, final double verticalOffset, final double width, final double height, final int wrapMode) {
        return this.insertImageInternal(imageBytes, horizontalOrigin, horizontalOffset, verticalOrigin, verticalOffset, width, height, wrapMode, false);
    }
    
    public final void setCurrentNodeRef(final Node2 node) {
        this.currentNode = node;
        if (node != null) {
            this.currentParent = node.getParentNode();
        }
    }
    
    public static final class PropertyPair
    {
        public DocProperties first;
        public DocProperties second;
        public PropertyPair(final DocProperties first, final DocProperties second) {
            this.first = first;
            this.second = second;
        }
    }
}
