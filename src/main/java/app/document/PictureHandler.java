/*
 * Reads the control words and data of an RTF picture group and applies them to a ShapeNode.
 * handleText records size, goal, scale, crop, border and bitmap parameters in fields. Picture data
 * from \bin or from parameters reaches storePicture, which converts or wraps it and stores it
 * either on the owner's text details or, for nested use, under targetOpcode. onGroupBegin then
 * turns the recorded twips into a point size and applies scale, rotation and crop fractions to the
 * owner. Nested picture groups re-enter this same handler and are counted by skipCount, so
 * onGroupBegin skips one sizing pass per counted group.
 */
package app.document;

import app.render.ByteSink;
import app.render.ByteUtil;
import app.render.CanvasWrapper;
import app.render.PageBox;
import app.render.ChunkReader;
import app.render.Document2;
import app.render.GraphicsUtils;
import app.render.Key;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.PageBox;
import app.render.StringUtil;

/**
 * Handles state within a "{\pict ...}" group.
 */
public class PictureHandler extends GroupHandler {
    /**
     * handleText switches on a word's position in this list: 0 is \bin, 1-2 are \picw and \pich,
     * 3-6 are the goal words, 7-8 are scale, 9-12 are crop, 13 is \bliptag, 14-18 are borders, and
     * 19-22 are the Windows bitmap words.
     */
    public static final Key PICTURE_CONTROL_WORDS = new Key("\\bin", "\\picw", "\\pich", "\\picwgoal", "\\picwGoal", "\\pichgoal", "\\pichGoal", "\\picscalex", "\\picscaley", "\\piccropl", "\\piccropr", "\\piccropt", "\\piccropb", "\\bliptag", "\\brdrl", "\\brdrr", "\\brdrt", "\\brdrb", "\\box", "\\wbitmap", "\\wbmbitspixel", "\\wbmplanes", "\\wbmwidthbytes");
    /**
     * Image types for which \picw and \pich alone may size an auto-sized picture.
     */
    public static int[] aspectCodes;
    public boolean bitmap;
    public int bitsPerPixel;
    public int cropBottom;
    public int cropLeft;
    public int cropRight;
    public int cropTop;
    public ShapeNode owner;
    /**
     * When set, onGroupBegin flushes context.fieldState at its end, and enterChild passes the
     * inverse of this flag to ShapeDestination.
     */
    public boolean flushOnEnd;
    /**
     * When true, picture bytes go to the owner's text details and sizing runs. When false, bytes
     * go under targetOpcode and onGroupBegin does nothing.
     */
    public boolean topLevel;
    public BorderReader defaultHandler;
    public int targetOpcode;
    /**
     * picWidth and picHeight are read as hundredths of a millimetre when sizing and fitting
     * metafiles, but as pixel counts in the generated bitmap header.
     */
    public int picWidth;
    public int picHeight;
    /**
     * Goal sizes are in twips; onGroupBegin divides them by 20 to get points.
     */
    public int picWidthGoal;
    public int picHeightGoal;
    public int planes;
    public int scaleX;
    public int scaleY;
    /**
     * Set when storePicture replaced the data with a payload extracted from a metafile.
     * onGroupBegin then leaves unset scales as read unless a size was given.
     */
    public boolean converted;
    public int widthBytes;
    public int imageType;
    /**
     * Number of nested picture groups entered through enterChild whose group-begin must be
     * ignored.
     */
    public int skipCount;
    /**
     * Holds the result of setImageBytes for top-level pictures and is reset to true after sizing.
     */
    public boolean ready;
    
    public PictureHandler(final RtfWriterContext context, final ShapeNode owner) {
        super(context);
        this.owner = owner;
        this.flushOnEnd = false;
        this.topLevel = true;
        this.defaultHandler = new BorderReader(context);
        this.ready = true;
    }
    
    /**
     * Same as the first constructor, but lets the caller request a field-state flush after sizing.
     */
    public PictureHandler(final RtfWriterContext context, final ShapeNode owner, final boolean flushOnEnd) {
        super(context);
        this.owner = owner;
        this.flushOnEnd = flushOnEnd;
        this.topLevel = true;
        this.defaultHandler = new BorderReader(context);
        this.ready = true;
    }
    
    /**
     * Nested form: data is stored as a property under targetOpcode instead of on the text details,
     * and flushOnEnd stays false.
     */
    public PictureHandler(final RtfWriterContext context, final ShapeNode owner, final int targetOpcode) {
        super(context);
        this.owner = owner;
        this.targetOpcode = targetOpcode;
        this.topLevel = false;
        this.defaultHandler = new BorderReader(context);
        this.converted = false;
        this.ready = true;
    }
    
    @Override
    public final void handleText(final RtfToken token) {
        final TextDetails imageData = this.owner.getTextDetails();
        // Case labels are positions in PICTURE_CONTROL_WORDS; a word not in the list falls to
        // default.
        switch (PictureHandler.PICTURE_CONTROL_WORDS.indexOf(token.getKeyword())) {
            case 4: {
                this.picWidthGoal = token.getIntValue();
                break;
            }
            case 5:
            // Both spellings of the height goal share this case, while the two width-goal
            // spellings have separate cases.
            case 6: {
                this.picHeightGoal = token.getIntValue();
                break;
            }
            case 7: {
                this.scaleX = token.getIntValue();
                break;
            }
            case 8: {
                this.scaleY = token.getIntValue();
                break;
            }
            case 9: {
                this.cropLeft = token.getIntValue();
                break;
            }
            case 10: {
                this.cropRight = token.getIntValue();
                break;
            }
            case 11: {
                this.cropTop = token.getIntValue();
                break;
            }
            case 12: {
                this.cropBottom = token.getIntValue();
                break;
            }
            case 13: {
                // Values 1 to 254 are stored as given. Zero, negatives and anything from 255 up
                // become 255; for example, 300 gives 255.
                final int value = token.getIntValue();
                if (value > 0 && value < 255) {
                    this.owner.propertyTable.setProperty(4122, value);
                    break;
                }
                this.owner.propertyTable.setProperty(4122, 255);
                break;
            }
            case 18: {
                // \box selects all four borders in the order 1, 2, 3, 0, and each single-side word
                // below selects one. The list is cleared first, so only the latest selection
                // survives.
                this.context.listItems.clear();
                this.context.listItems.add(imageData.getBorders().get(1));
                this.context.listItems.add(imageData.getBorders().get(2));
                this.context.listItems.add(imageData.getBorders().get(3));
                this.context.listItems.add(imageData.getBorders().get(0));
                break;
            }
            case 16: {
                this.context.listItems.clear();
                this.context.listItems.add(imageData.getBorders().get(3));
                break;
            }
            case 15: {
                this.context.listItems.clear();
                this.context.listItems.add(imageData.getBorders().get(2));
                break;
            }
            case 14: {
                this.context.listItems.clear();
                this.context.listItems.add(imageData.getBorders().get(1));
                break;
            }
            case 17: {
                this.context.listItems.clear();
                this.context.listItems.add(imageData.getBorders().get(0));
                break;
            }
            case 0: {
                // \bin carries raw picture bytes, which are stored at once.
                this.storePicture(token.getData());
                break;
            }
            case 3: {
                this.picWidthGoal = token.getIntValue();
                break;
            }
            case 2: {
                this.picHeight = token.getIntValue();
                break;
            }
            case 1: {
                this.picWidth = token.getIntValue();
                break;
            }
            case 19: {
                // Only bitmap type 0 is accepted; any other value aborts parsing with an
                // exception.
                final int bitmapType = token.getIntValue();
                if (bitmapType != 0) {
                    throw new IllegalStateException("Don't know how to handle bitmap type other than 0 here.");
                }
                this.bitmap = true;
                break;
            }
            case 20: {
                this.bitsPerPixel = token.getIntValue();
                break;
            }
            case 21: {
                this.planes = token.getIntValue();
                break;
            }
            case 22: {
                this.widthBytes = token.getIntValue();
                break;
            }
            default: {
                // Words that the BorderReader does not claim are passed to handleUnknown.
                if (!this.defaultHandler.matches(token)) {
                    this.handleUnknown(token);
                    break;
                }
                break;
            }
        }
    }
    
    @Override
    public final void handleParam(final RtfToken token) {
        // Only parameters inside a group of code 103 are taken; others are dropped.
        if (this.getCurrentToken().code != 103) {
            return;
        }
        final byte[] data = token.getData();
        // Binary data, or a token with no text, goes to storePicture, which ignores empty arrays.
        if (data.length != 0 || token.getTextLength() <= 0) {
            this.storePicture(data);
            return;
        }
        // Otherwise the text is kept as document text. Control characters become spaces, and if
        // anything is left, a Text2 with a copy of the owner's fallback properties is inserted
        // before an inline owner that has a parent.
        final String text = StringUtil.replaceControlChars(token.getText(), " ");
        Text2 text2;
        if (StringUtil.hasText(text)) {
            text2 = new Text2(this.context.document, text, (DocProperties)this.owner.fallbackStore.copy());
        }
        else {
            text2 = null;
        }
        if (text2 != null && this.owner.hasParentNode() && this.owner.isInline()) {
            this.owner.getParentNode().insertBefore(text2, this.owner, false);
        }
    }
    
    @Override
    public void onGroupBegin() {
        // Sizing runs only in top-level handlers and only when the group being begun has code 103.
        switch (this.getCurrentToken().code) {
            default: {
                return;
            }
            case 103: {
                if (!this.topLevel) {
                    return;
                }
                break;
            }
        }
        // A nested picture group counted by enterChild uses up one skip instead of resizing.
        if (this.skipCount > 0) {
            --this.skipCount;
            return;
        }
        int goalWidth = 0;
        int goalHeight = 0;
        // Source size in twips comes from both goals if they are set. Otherwise it comes from
        // \picw and \pich for an auto-sized image of a listed type, or else from the image's own
        // pixel size for auto-size. If none applies it stays 0.
        if (this.picWidthGoal > 0 && this.picHeightGoal > 0) {
            goalWidth = this.picWidthGoal;
            goalHeight = this.picHeightGoal;
        }
        else {
            boolean matched = false;
            if (this.picWidth > 0 && this.picHeight > 0 && this.owner.hasAutoSize()) {
                final int[] aspectCodes = PictureHandler.aspectCodes;
                for (int length = aspectCodes.length, i = 0; i < length; ++i) {
                    if (this.imageType == aspectCodes[i]) {
                        matched = true;
                    }
                }
            }
            if (matched) {
                // For example, picWidth 2540 is 25.4 mm, which is then converted to twips.
                goalWidth = GraphicsUtils.millimetersToTwips(this.picWidth / 100.0);
                goalHeight = GraphicsUtils.millimetersToTwips(this.picHeight / 100.0);
            }
            else if (this.owner.hasAutoSize()) {
                final PageBox imageSize = this.owner.getTextDetails().getImageSize();
                if (imageSize.getWidthPx() > 0 && imageSize.getHeightPx() > 0) {
                    goalWidth = imageSize.getWidthPx();
                    goalHeight = imageSize.getHeightPx();
                }
            }
        }
        // Missing scales default to 100 percent, unless the data was converted and no goal or
        // source size was given; in that case they stay as read.
        if ((!this.converted || (this.picWidthGoal > 0 && this.picHeightGoal > 0)) || (this.picWidth > 0 && this.picHeight > 0)) {
            if (this.scaleX <= 0) {
                this.scaleX = 100;
            }
            if (this.scaleY <= 0) {
                this.scaleY = 100;
            }
        }
        // Crops are subtracted before dividing by 20 twips per point. For example, goal 2880 with
        // zero crops gives 144 points.
        double widthPoints = (goalWidth - this.cropLeft - this.cropRight) / 20.0;
        double heightPoints = (goalHeight - this.cropTop - this.cropBottom) / 20.0;
        // For image type 3, a size over 1638 points in either direction is replaced by 216 by 216.
        if (this.imageType == 3) {
            final int limit = 1638;
            if (widthPoints > limit || heightPoints > limit) {
                widthPoints = 216.0;
                heightPoints = 216.0;
            }
        }
        else if (this.picWidthGoal <= 0 || this.picHeightGoal <= 0) {
            // Without both goals, both sides are halved together until neither exceeds 1638, which
            // keeps the aspect ratio. For example, 4000 by 1000 becomes 2000 by 500, then 1000 by
            // 250.
            final int limit = 1638;
            while (widthPoints > limit || heightPoints > limit) {
                widthPoints /= 2.0;
                heightPoints /= 2.0;
            }
        }
        else {
            // With both goals set, each oversized side is first replaced by the image's own size
            // in points and then halved on its own, so the aspect ratio can change.
            if (heightPoints > 1638.0) {
                heightPoints = this.owner.getTextDetails().getImageSize().getHeightPoints();
            }
            while (heightPoints > 1638.0) {
                heightPoints /= 2.0;
            }
            if (widthPoints > 1638.0) {
                widthPoints = this.owner.getTextDetails().getImageSize().getWidthPoints();
            }
            while (widthPoints > 1638.0) {
                widthPoints /= 2.0;
            }
        }
        // Scales are percentages, so 144 points at scale 50 gives 72.
        final float scaledWidth = (float)(widthPoints * this.scaleX / 100.0);
        final float scaledHeight = (float)(heightPoints * this.scaleY / 100.0);
        // The pair is unpacked below with width in the high 32 bits and height in the low 32 bits.
        // Rotation is applied only when the owner has a parent node.
        final long size = MathUtil.packFloats(scaledWidth, scaledHeight);
        long finalSize;
        if (this.owner.hasParentNode()) {
            finalSize = ShapeRecord.rotateSize(size, this.owner.getRotationAngle());
        }
        else {
            finalSize = size;
        }
        this.owner.setHeightAttr(Float.intBitsToFloat((int)(finalSize & 0xFFFFFFFFL)));
        this.owner.setWidthAttr(MathUtil.highFloat(finalSize));
        this.owner.applyRotationBounds();
        // Crop fractions are stored relative to the goal size, or to the image's pixel size when a
        // goal is 0; for example, cropLeft 288 of 2880 gives 0.1. Properties 258, 259, 256 and 257
        // receive left, right, top and bottom.
        if (this.owner.hasAutoSize()) {
            final PageBox imageSize = this.owner.getTextDetails().getImageSize();
            if (imageSize.isCroppable()) {
                int picWidthGoal = this.picWidthGoal;
                if (picWidthGoal == 0) {
                    picWidthGoal = imageSize.getWidthPx();
                }
                int picHeightGoal = this.picHeightGoal;
                if (picHeightGoal == 0) {
                    picHeightGoal = imageSize.getHeightPx();
                }
                if (this.cropLeft != 0) {
                    this.owner.propertyTable.setProperty(258, GraphicsUtils.toFixedPoint(this.cropLeft / (double)picWidthGoal));
                }
                if (this.cropRight != 0) {
                    this.owner.propertyTable.setProperty(259, GraphicsUtils.toFixedPoint(this.cropRight / (double)picWidthGoal));
                }
                if (this.cropTop != 0) {
                    this.owner.propertyTable.setProperty(256, GraphicsUtils.toFixedPoint(this.cropTop / (double)picHeightGoal));
                }
                if (this.cropBottom != 0) {
                    this.owner.propertyTable.setProperty(257, GraphicsUtils.toFixedPoint(this.cropBottom / (double)picHeightGoal));
                }
            }
        }
        if (this.flushOnEnd) {
            this.context.fieldState.flush();
        }
        this.ready = true;
    }
    
    @Override
    public final GroupHandler enterChild(final GroupInfo state) {
        // Id 104 gets a ShapeDestination whose flag is false under a parent group of code 94 and
        // otherwise the inverse of flushOnEnd. Id 92 goes to UnsupportedFeatureHandler, and
        // unlisted ids return null.
        switch (state.id) {
            default: {
                return null;
            }
            case 104: {
                if (this.context.stateStack.peek().parent.code == 94) {
                    return new ShapeDestination(this.context, this.owner, false);
                }
                return new ShapeDestination(this.context, this.owner, !this.flushOnEnd);
            }
            case 92: {
                return new UnsupportedFeatureHandler(this.context);
            }
            case 103: {
                final GroupState currentState = this.currentState();
                // A picture group nested directly in a group of code 100 reuses this handler and
                // adds one skip for onGroupBegin. Elsewhere it is not handled.
                if (currentState.parent.code == 100) {
                    ++this.skipCount;
                    return this;
                }
                return null;
            }
            // Group 100 is handled by this same instance, so that a picture group nested in it is
            // caught by the case above.
            case 100: {
                return this;
            }
        }
    }
    
    public final void storePicture(final byte[] data) {
        // Empty input leaves all state unchanged, including imageType.
        if (data.length == 0) {
            return;
        }
        byte[] array = data;
        this.imageType = ByteUtil.detectImageType(data);
        if (this.imageType == 44) {
            final ByteSink byteSink = new ByteSink(data, true);
            try {
                ByteUtil.skipHeader(byteSink);
            }
            finally {
                byteSink.close();
            }
            // For type 44, the payload length is bytes 4 and 5 read little-endian, minus one. For
            // example, 0x10 and 0x02 give 528 - 1 = 527 bytes, which are read after the header is
            // skipped.
            final int length = (data[4] & 0xFF) + ((data[5] & 0xFF) << 8) - 1;
            final ByteSink byteSink2 = new ByteSink(data, true);
            try {
                ByteUtil.skipHeader(byteSink2);
                array = StreamUtil.readBytes(byteSink2, length);
            }
            finally {
                byteSink2.close();
            }
        }
        if (this.bitmap) {
            // Pixels per metre: 56692.91... is 1440 twips per inch divided by 0.0254 metres per
            // inch, so 96 pixels across a 1440-twip goal gives 3779.
            final int xPelsPerMeter = (int)(this.picWidth * (56692.913385826774 / this.picWidthGoal));
            final int yPelsPerMeter = (int)(this.picHeight * (56692.913385826774 / this.picHeightGoal));
            final int planes = this.planes;
            final int bitsPerPixel = this.bitsPerPixel;
            final int widthBytes = this.widthBytes;
            // Only single-plane data is accepted; any other count aborts parsing.
            if (planes != 1) {
                throw new IllegalStateException("Expected 1 plane only here.");
            }
            // Anything other than 1 bit per pixel, or too little data for the stated rows, drops
            // the picture without storing it.
            if (bitsPerPixel != 1 || !fitsRows(array.length, widthBytes, this.picHeight)) {
                array = null;
            }
            else {
                // Wrap the monochrome bits in a BMP file header followed by a two-entry palette.
                final byte[] bitmapFile = new byte[array.length * 2 + 62];
                // 62 bytes is the 14-byte file header plus the 40-byte info header plus two 4-byte
                // palette entries, and rows start there. The buffer is twice the data plus 62, and
                // fitsRows guarantees that the padded rows fit.
                int offset = 62;
                final ByteSink byteSink3 = new ByteSink(bitmapFile, true);
                try {
                    final CanvasWrapper canvasWrapper = new CanvasWrapper(byteSink3);
                    canvasWrapper.writeShort((short)19778);
                    canvasWrapper.writeInt((int)(bitmapFile.length & 0xFFFFFFFFL));
                    canvasWrapper.writeShort((short)0);
                    canvasWrapper.writeShort((short)0);
                    canvasWrapper.writeInt((int)(62L & 0xFFFFFFFFL));
                    canvasWrapper.writeInt(40);
                    canvasWrapper.writeInt(this.picWidth);
                    canvasWrapper.writeInt(this.picHeight);
                    canvasWrapper.writeShort((short)((short)planes & 0xFFFF));
                    canvasWrapper.writeShort((short)((short)bitsPerPixel & 0xFFFF));
                    canvasWrapper.writeInt(0);
                    canvasWrapper.writeInt((int)(0L & 0xFFFFFFFFL));
                    canvasWrapper.writeInt(xPelsPerMeter);
                    canvasWrapper.writeInt(yPelsPerMeter);
                    canvasWrapper.writeInt((int)(0L & 0xFFFFFFFFL));
                    canvasWrapper.writeInt((int)(0L & 0xFFFFFFFFL));
                    canvasWrapper.writeInt(0);
                    canvasWrapper.writeInt(16777215);
                    // Header bytes are flushed into bitmapFile before the rows are copied into it
                    // directly by index.
                    canvasWrapper.stream.flush();
                    // Rows are stored bottom-up and padded to a multiple of 4 bytes.
                    final int padding = MathUtils.roundUp(widthBytes, 4) - widthBytes;
                    // For example, widthBytes 3 gives padding 1, so each 3-byte row takes 4 bytes,
                    // and the last source row is written first.
                    for (int i = this.picHeight - 1; i >= 0; --i) {
                        for (int j = 0; j < widthBytes; ++j) {
                            bitmapFile[offset++] = array[i * widthBytes + j];
                        }
                        for (int k = 0; k < padding; ++k) {
                            bitmapFile[offset++] = 0;
                        }
                    }
                }
                finally {
                    byteSink3.close();
                }
                array = bitmapFile;
            }
            if (array == null) {
                return;
            }
        }
        else if (!this.context.wrapper.convertImages || !ByteUtil.isConvertible(array)) {
            boolean recognized = true;
            if (!ByteUtil.isWindowsMetafile(array) && !ByteUtil.isEnhancedMetafile(array)) {
                final ByteSink byteSink4 = new ByteSink(array, true);
                try {
                    recognized = ByteUtil.isMetafile(byteSink4);
                }
                finally {
                    byteSink4.close();
                }
            }
            if (recognized) {
                final Document2 document2 = new Document2(array);
                byte[] payload = null;
                if (!document2.isEmpty()) {
                    final ChunkReader chunkReader = new ChunkReader(document2);
                    chunkReader.read(false, true);
                    payload = chunkReader.payload;
                }
                if (payload != null) {
                    this.converted = true;
                    array = payload;
                }
            }
        }
        else {
            // Conversion is used only when it is enabled and the data is convertible.
            array = ByteUtil.convert(array);
        }
        if (ByteUtil.isWindowsMetafile(array)) {
            // At scales up to 100, picWidth in hundredths of a millimetre becomes 96-dpi pixels,
            // so 2540 gives 96. Above 100, the raw values are used at 2540 units per inch.
            array = ByteUtil.fitMetafile(array, (this.scaleX <= 100 && this.scaleY <= 100) ? PageBox.of(MathUtils.round(this.picWidth / 100.0 * 96.0 / 25.4), MathUtils.round(this.picHeight / 100.0 * 96.0 / 25.4), 96.0) : PageBox.of(this.picWidth, this.picHeight, 2540.0));
        }
        if (this.topLevel) {
            // Linked images keep no bytes and leave ready unchanged.
            if (!this.owner.isLinkedImage()) {
                this.ready = this.owner.getTextDetails().setImageBytes(array);
            }
        }
        else {
            this.owner.propertyTable.setProperty(this.targetOpcode, array);
        }
    }
    
    @Override
    public final boolean isIgnorable() {
        return true;
    }
    
    /**
     * Checks that rows times widthBytes source bytes exist and that the header plus padded rows
     * fit the buffer of 2 times dataLength plus 62. Long arithmetic keeps large counts from
     * overflowing. For example, 2 rows of 3 bytes with 6 bytes of data pass, since 8 padded bytes
     * fit within 12.
     */
    private static boolean fitsRows(final int dataLength, final int widthBytes, final int rows) {
        if (widthBytes < 0 || rows < 0) {
            return false;
        }
        final long paddedRow = ((long)widthBytes + 3L) / 4L * 4L;
        return (long)rows * widthBytes <= dataLength && 62L + rows * paddedRow <= dataLength * 2L + 62L;
    }
    
    static {
        // The single listed type that onGroupBegin accepts for sizing from \picw and \pich.
        PictureHandler.aspectCodes = new int[] { 9 };
    }
}
