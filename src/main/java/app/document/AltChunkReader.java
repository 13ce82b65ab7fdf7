/*
 * Reads one altChunk element, loads the package part it points to as a separate Document2, puts a
 * placeholder container into the body being read and queues a SlotEntry for it on
 * pendingAltChunks. The reader context is cast to DocxBodyReader for part lookup, the host
 * document and the container stack, so it must be one. Detected format values 50 and 51 are loaded
 * with list numbering continued from earlier queued chunks and, unless matchSrc is set, with the
 * host's styles imported. Other formats go through the general Document2 constructor. A detected
 * opacity of 255 skips loading and queuing entirely.
 */
package app.document;

import app.render.PackagePart;
import app.render.ByteSink;
import app.render.Key;
import app.render.MathUtil;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Reads an altChunk element, loads the referenced part and queues it for insertion.
 */
public final class AltChunkReader {
    /**
     * Names are matched by position: 0 is the id attribute, 1 a nested altChunk, 2 the altChunkPr
     * child and 3 its matchSrc child. Any name not found at the expected position is warned about
     * or skipped.
     */
    public static final Key altChunkNames = new Key("id", "altChunk", "altChunkPr", "matchSrc");

    /**
     * Reads an altChunk.
     */
    public static void readAltChunk(ReaderContext readerContext) {
        // The label lets a nested altChunk child restart the whole read from advance(). Otherwise
        // the loop body runs once and ends at the return below.
        readLoop:
        while (true) {
            readerContext.advance();
            XmlReader2 reader = readerContext.getReader();

            // Keeps the value of the last id attribute seen. Other attributes only raise a
            // warning.
            String str = "";
            while (reader.nextAttribute()) {
                if (altChunkNames.indexOf(reader.getLocalName()) != 0) {
                    reader.warn(16777216, 9, reader.getLocalName());
                    continue;
                }
                str = reader.getValue();
            }

            // Set from altChunkPr/matchSrc and false when that element is absent. It decides below
            // whether the host's styles are imported into the chunk, and it is stored in the
            // SlotEntry.
            boolean matchSource = false;
            while (reader.nextChild("altChunk", 0)) {
                switch (altChunkNames.indexOf(reader.getLocalName())) {
                    case 1:
                        // a nested altChunk starts reading over
                        continue readLoop;
                    case 2:
                        while (reader.nextChild("altChunkPr", 0)) {
                            if (altChunkNames.indexOf(reader.getLocalName()) != 3) {
                                reader.warn(16777216, 9, reader.getLocalName());
                                continue;
                            }
                            matchSource = reader.readOnOff();
                        }
                        break;
                    default:
                        reader.skip();
                }
            }

            DocxBodyReader bodyReader = (DocxBodyReader)readerContext;
            // The id is resolved to a target and then to a part, and the part's whole stream is
            // read into one byte array. The bytes are wrapped twice: once for format detection and
            // again in a new ByteSink for loading.
            PackagePart chunkPart = bodyReader.getPackagePart(bodyReader.resolveTarget(str));
            byte[] chunkBytes = chunkPart.getStream().toByteArray();
            FormatDetector formatDetector = new FormatDetector();
            ByteSink byteReader = new ByteSink(chunkBytes, true);
            StyleState3 styleState = formatDetector.detect(byteReader, null);
            // With an opacity of 255 nothing is loaded or queued and the method just returns.
            if (styleState.opacity != 255) {
                // The chunk is read with a copy of the host's handler template whose parent is
                // cleared.
                ContentHandler context = bodyReader.handlerTemplate.copy();
                context.parent = null;
                Document2 documentPart;
                byteReader = new ByteSink(chunkBytes, true);
                Document2 document = bodyReader.getDocument();
                switch (styleState.opacity) {
                    case 50:
                    case 51:
                        documentPart = new Document2(0);
                        // List numbering is continued by walking the queued chunks from newest to
                        // oldest and stopping at the first whose list state has entries. After
                        // sorting, the position of the last entry becomes the new part's nextId.
                        // If no chunk has entries, the walk ends on the oldest chunk's empty list
                        // and nextId is 0. Example: with three queued chunks where only the oldest
                        // has entries, index goes 2, 1, 0 and stops at 0.
                        ArrayList<SlotEntry> altChunks = bodyReader.pendingAltChunks;
                        int index;
                        if (altChunks.size() > 0) {
                            ArrayList chutes = null;
                            index = altChunks.size() - 1;

                            while (index >= 0) {
                                chutes = altChunks.get(index).format.listState.entries;
                                if (chutes.size() > 0) {
                                    break;
                                }

                                --index;
                            }

                            Collections.sort(chutes);
                            index = chutes.size() > 0 ? ((LayoutPosition3)CommonUtils.getFromEndMinus(chutes, 1)).position : 0;
                            documentPart.listState.nextId = index;
                        }

                        // Enabled page settings built from the copied handler are passed to the
                        // stream load below.
                        PageSettings pageSettings = new PageSettings(context);
                        pageSettings.enabled = true;
                        // Node type 1 means the document is itself the Document2; otherwise its main
                        // document supplies the language id. An id of 0 falls back to the
                        // context's language.
                        index = (document.getNodeType() == 1 ? (Document2)document : ((PartContext)document).document).settings.languageSetting.id;
                        if (index != 0) {
                            documentPart.settings.languageSetting.id = index;
                        } else {
                            documentPart.settings.languageSetting.setFrom(context.language);
                        }

                        documentPart.loadFromStream(byteReader, pageSettings);

                        // The primary and secondary style collections of the host are imported
                        // after loading only when matchSrc was not set.
                        if (!matchSource) {
                            documentPart.styleSheet.primaryStyles.importFrom(document.styleSheet.primaryStyles);
                            documentPart.styleSheet.secondaryStyles.importFrom(document.styleSheet.secondaryStyles);
                        }
                        break;
                    default:
                        // Any other detected format is loaded through the general constructor with
                        // a new handler built from the copied one.
                        documentPart = new Document2(byteReader, new ContentHandler(context), false);
                }

                // The current node's parent is captured before any container is closed, and it is
                // recorded in the SlotEntry.
                Node2 previousParent = bodyReader.currentNode.parentNode;
                // Text the reader has already buffered is moved into the last node of the chunk's
                // main body, inserted before its first child, and the buffer is cleared. This
                // happens only when that node is a paragraph (type 8). Otherwise a container is
                // begun on the host document and the buffer is kept.
                if (bodyReader.getReader().textBuffer.length() != 0) {
                    Node2 node = documentPart.getMainSection().body().lastChild();
                    Container pictContainer = null;
                    if (node.getNodeType() == 8) {
                        pictContainer = (Paragraph)node;
                    }

                    if (pictContainer != null) {
                        String text = bodyReader.getReader().textBuffer.toString();
                        pictContainer.insertChild(new Text2(documentPart, text, new DocProperties()), pictContainer.firstChild, false);
                        bodyReader.getReader().textBuffer.setLength(0);
                    } else {
                        bodyReader.beginContainer(bodyReader.getDocument());
                    }
                }

                // suspend holds when the reader is inside a paragraph, or inside a structured
                // document tag (type 28) whose content is a paragraph. In that case the open
                // container is closed first, so the placeholder is appended beside it rather than
                // inside it.
                boolean suspend = bodyReader.currentNode.getNodeType() == 8;
                byte containerType = 8;
                if (bodyReader.currentNode.getNodeType() == 28) {
                    suspend = ((StructuredDocumentTag)bodyReader.currentNode).content().getNodeType() == 8;
                    containerType = 28;
                }

                Node2 previousContainer = bodyReader.currentNode;
                if (suspend) {
                    bodyReader.closeContainer(containerType);
                }

                // The placeholder matches what was open: a new Paragraph, or a
                // StructuredDocumentTag created with argument 1 when the reader was inside a tag.
                Container alt;
                if (containerType != 28) {
                    alt = new Paragraph(bodyReader.getDocument());
                } else {
                    alt = new StructuredDocumentTag(bodyReader.getDocument(), 1);
                }

                bodyReader.currentNode.append(alt);
                bodyReader.currentNode = alt;
                // A paragraph placeholder is added to the reader's paragraph list and becomes the
                // state's current picture.
                if (alt.getNodeType() == 8) {
                    bodyReader.paragraphs.add(alt);
                    bodyReader.state.currentPicture = (Paragraph)alt;
                }

                // When suspended, the placeholder is closed and a shallow clone of the interrupted
                // container is opened, so content after the altChunk carries on in a container of
                // the same kind. Otherwise the placeholder is simply closed.
                if (suspend) {
                    bodyReader.closeContainer(containerType);
                    bodyReader.openContainer((Container)previousContainer.cloneNode(false));
                }

                if (!suspend) {
                    bodyReader.closeContainer(containerType);
                }

                // The entry links the placeholder, the captured parent, the loaded part and both
                // flags. It is queued on pendingAltChunks, the list the numbering search above
                // reads for later chunks.
                SlotEntry docFormat = new SlotEntry(alt, previousParent, documentPart, matchSource, suspend);
                MathUtil.addItem(bodyReader.pendingAltChunks, docFormat);
            }

            return;
        }
    }

}
