/*
 * Reads one XML element into a new ParagraphState node and then walks its child elements.
 * readStructuredNode clones the incoming codec, appends the new state under ctx.currentNode and
 * makes it current, reads three known attributes, and then calls readChildren. readChildren loops
 * over the direct children and hands each one to dispatchElement, which picks a reader by the
 * child's index in elementNames. Names that match no handled index fall back to readChildren, so
 * their own children are read with the same codec. Pending properties are applied, and the node is
 * closed, only after all children have been read.
 */
package app.document;

import app.render.Key;

public final class ContentReader {

    // Attribute and child element names; the index selects the handler.
    public static final Key elementNames =
            new Key("rsidTr",
                    "paraId",
                    "textId",
                    "tblPrEx",
                    "trPr",
                    "tc",
                    "bookmarkStart",
                    "bookmarkEnd",
                    "commentRangeStart",
                    "commentRangeEnd",
                    "permStart",
                    "permEnd",
                    "moveFromRangeStart",
                    "moveFromRangeEnd",
                    "moveToRangeStart",
                    "moveToRangeEnd",
                    "customXmlDelRangeStart",
                    "customXmlInsRangeStart",
                    "customXmlMoveFromRangeStart",
                    "customXmlMoveToRangeStart",
                    "customXmlDelRangeEnd",
                    "customXmlInsRangeEnd",
                    "customXmlMoveFromRangeEnd",
                    "customXmlMoveToRangeEnd",
                    "sdt",
                    "customXml");

    /**
     * Indices 0 to 2 are attribute names rather than child elements. An element whose local name
     * is one of them is treated like any unlisted name and reaches the default branch.
     */
    public static void dispatchElement(ReaderContext ctx, IntCodec codec) {
        XmlReader2 r = ctx.getReader();

        switch (elementNames.indexOf(r.getLocalName())) {
            case 3: // tblPrEx
                TablePropertyReader.readTablePrEx(ctx, codec);
                break;
            case 4: // trPr
                RowPropsReader.readRowProps(ctx, codec);
                break;
            case 5: // tc
                ElementReaders.cellReader.read(ctx);
                break;
            case 6: // bookmarkStart
                BitmapUtil.readBookmarkStart(ctx);
                break;
            case 7: // bookmarkEnd
                BitmapUtil.readBookmarkEnd(ctx);
                break;
            case 8: // commentRangeStart
                CommentRangeReader.readStart(ctx);
                break;
            case 9: // commentRangeEnd
                CommentRangeReader.readEnd(ctx);
                break;
            case 10: // permStart
                WordMlWriter.applyDropCapProperties(ctx);
                break;
            case 11: // permEnd
                WordMlWriter.applyFrameProperties(ctx);
                break;
            case 12: // moveFromRangeStart
                RunHandler2.handleRangeStart(ctx, true);
                break;
            case 13: // moveFromRangeEnd
                RunHandler2.handleRangeEnd(ctx, true);
                break;
            case 14: // moveToRangeStart
                RunHandler2.handleRangeStart(ctx, false);
                break;
            case 15: // moveToRangeEnd
                RunHandler2.handleRangeEnd(ctx, false);
                break;
            case 16: // customXmlDelRangeStart
            case 17: // customXmlInsRangeStart
                RunHandler2.handleCustomStart(ctx);
                break;
            case 18: // customXmlMoveFromRangeStart
            case 19: // customXmlMoveToRangeStart
                RunHandler2.handleCustomMoveStart(ctx);
                break;
            case 20: // customXmlDelRangeEnd
            case 21: // customXmlInsRangeEnd
            case 22: // customXmlMoveFromRangeEnd
            case 23: // customXmlMoveToRangeEnd
                RunHandler2.handleCustomEnd(ctx);
                break;
            case 24: // sdt
                ElementReaders.sdtReader(codec).read(ctx);
                break;
            case 25: // customXml
                ElementReaders.customXmlReader(codec).read(ctx);
                break;
            default:
                // Unrecognised wrapper elements are not skipped. Their children are dispatched in
                // turn, and they share the caller's codec rather than getting a copy.
                readChildren(ctx, codec);
                break;
        }
    }

    public static void readStructuredNode(ReaderContext ctx, IntCodec codec2) {
        IntCodec codec = codec2;
        // The codec is deep-cloned so that setInt below, and the pending properties applied after
        // the children, change only this node's codec and not the caller's.
        codec = (IntCodec) codec.deepClone();
        ParagraphState state = new ParagraphState(ctx.getDocument(), codec);
        ctx.currentNode.appendChild(state);
        // The state becomes current before its children are read, so nested readers append their
        // nodes under it instead of under its parent.
        ctx.currentNode = state;

        // In simplified mode no attributes are read, and the StateFinisher step at the end is
        // skipped as well.
        if (!ctx.settings.isSimplified()) {
            XmlReader2 r = ctx.getReader();

            while (r.nextAttribute()) {
                int flags;

                switch (elementNames.indexOf(r.getLocalName())) {
                    case 0: // rsidTr
                        flags = Symbols.parseHex(r.getValue());
                        // A parse result of Integer.MIN_VALUE is taken as no value and leaves the
                        // codec unchanged. paraId and textId are stored without this check.
                        if (flags != Integer.MIN_VALUE) {
                            codec.setInt(4400, flags);
                        }
                        break;
                    case 1: // paraId
                        state.pendingFlags = Symbols.parseHex(r.getValue());
                        break;
                    case 2: // textId
                        state.pendingValue = Symbols.parseHex(r.getValue());
                        break;
                }
            }
        }

        readChildren(ctx, codec);

        // Properties left pending by the children are applied to this node's codec and then
        // cleared, so they are not carried over to the next node that is read.
        if (ctx.pendingProperties.getCount() > 0) {
            ctx.pendingProperties.applyTo(codec, null);
            ctx.pendingProperties.clear();
        }

        ctx.closeNode(6);

        if (!ctx.settings.isSimplified())
            StateFinisher.finish(state, ctx.documentContext);
    }

    public static void readChildren(ReaderContext ctx, IntCodec codec) {
        XmlReader2 r = ctx.getReader();
        r.endAttributes();
        // The end name is captured after the attributes are consumed and before any child is read,
        // because the reader's local name changes as children are visited. readChild keeps
        // returning true until it reaches the matching end tag.
        final String endElementName = r.getLocalName();

        while (r.readChild(endElementName)) {
            dispatchElement(ctx, codec);
        }
    }
}
