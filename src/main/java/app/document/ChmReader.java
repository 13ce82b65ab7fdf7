/*
 * Imports the HTML topics of a CHM archive into a document. processTopics parses each topic with
 * HtmlTreeBuilder, passing a ResourceLoader built on this reader, so the parser's resource
 * requests come back to measure, which resolves them relative to currentTopic. readEntryData reads
 * an entry either raw from the stream or block by block through lzxSource. Topic paths and
 * topic#anchor pairs are mapped to generated bookmark names, and hyperlinks are rewritten to point
 * at them. Linked topics not yet imported are queued and processed in further rounds until a round
 * queues none. directory must be assigned before processTopics or measure runs, because findEntry
 * dereferences it.
 */
package app.document;

import app.render.ByteReader;
import app.render.ByteSink;
import app.render.ByteUtil;
import app.render.InputSource;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.OrderedSet;
import app.render.PathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.UrlUtil;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ChmReader implements SizeProvider {
    public ByteReader stream;
    /**
     * When null, the archive is treated as uncompressed and any compressed entry makes
     * readEntryData throw.
     */
    public BlockDecoder lzxSource;
    /**
     * Base added to the offset of every uncompressed entry.
     */
    public long contentOffset;
    public NameIndex directory;
    /**
     * Topic path to generated topic bookmark name; the names are numbered in insertion order.
     */
    public HashMap<String, String> topicNames = new HashMap<String, String>();
    /**
     * "topic#anchor" keys to generated bookmark names, numbered separately from topicNames.
     */
    public HashMap<String, String> bookmarkNames = new HashMap<String, String>();
    public DocumentBuilder document;
    /**
     * Created lazily by measure; holds resource bytes by resolved key, including empty arrays
     * cached after a failed read.
     */
    public HashMap<String, byte[]> contentCache;
    /**
     * Non-null only while a topic is being parsed, so measure can resolve relative hrefs against
     * it.
     */
    public String currentTopic;
    /**
     * Every topic already imported; it keeps a topic from being imported twice across rounds.
     */
    public OrderedSet<String> visitedTopics;
    /**
     * Bookmarks already created or renamed by this reader; the rename pass skips them.
     */
    public OrderedSet<ListLevelNode> bookmarks;
    public TextNode2 options;

    public ChmReader(InputSource dataStream, Document2 targetDoc, TextNode2 context) {
        stream = new ByteReader(dataStream);
        document = new DocumentBuilder(targetDoc);
        visitedTopics = new OrderedSet<String>();
        bookmarks = new OrderedSet<ListLevelNode>();
        options = context;
    }

    /**
     * Each round imports the topics in entryFiles, then renames bookmarks and rewrites links in
     * the imported ranges, collecting newly linked topics as the next round's input.
     */
    public final void processTopics(ArrayList<String> entryFiles) {
        do {
            // Later rounds always have at least one topic, so only an empty list on the first
            // round reaches this error.
            if (entryFiles.size() == 0) {
                reportError(16777216, "No topic files were found in the CHM document.");
                return;
            }
            BlockSource errorSink = document.document.warningCallback;
            ResourceLoader contentProvider = new ResourceLoader(this, errorSink);
            // A page break goes before every imported topic except the very first one in the
            // document.
            boolean isFirstBatch = visitedTopics.getCount() == 0;
            ArrayList<String> topicIds = new ArrayList<String>();
            ArrayList<Node2> nodeList = new ArrayList<Node2>();
            for (String key : entryFiles) {
                String correctedKey = PathUtil.join("", key);
                if (visitedTopics.contains(correctedKey)) {
                    continue;
                }
                // A missing file is already reported by findEntry, so it is skipped here without a
                // second warning.
                DirectoryEntry entry = findEntry(correctedKey);
                if (entry == null) {
                    continue;
                }
                // Only names ending in html or htm are parsed; any other name is reported and
                // skipped.
                if (!StringUtils.endsWith(correctedKey, "html", 5) && !StringUtils.endsWith(correctedKey, "htm", 5)) {
                    reportError(1, StringUtils.format("The topic file '{0}' was skipped, because it is not a HTML document.", correctedKey));
                    continue;
                }
                byte[] topicData = readEntryData(entry);
                if (!isFirstBatch) {
                    document.insertBreak();
                }
                // The topic is marked visited before parsing, so a link back to it later is not
                // queued.
                visitedTopics.add(correctedKey);
                topicIds.add(correctedKey);
                Container topicContainer = document.getCurrentParagraph();
                // The paragraph's last child before parsing is recorded so that content added by
                // the parse can be detected afterwards.
                Node2 beforeContent = topicContainer.lastChild;
                currentTopic = correctedKey;
                // currentTopic is cleared in finally, so a failed parse does not leave measure
                // resolving against a stale topic.
                try {
                    Object tags = HtmlTreeBuilder.embeddedTags;
                    TextNode2 engine = options;
                    RenderOptions params = new RenderOptions();
                    params.label = engine.text;
                    HtmlTreeBuilder htmlReader = new HtmlTreeBuilder(params, 53, contentProvider);
                    htmlReader.parse(new ByteSink(topicData, true), options.encoding, document);
                } finally {
                    currentTopic = null;
                }
                DocumentBuilder builder = document;
                // Moves the builder to the last block of the current section, so the next topic is
                // appended after this one.
                builder.moveTo(builder.getCurrentParagraph().getParentSection().getLastBlock().getLastBlock());
                // If parsing detached the original paragraph, the builder's current paragraph is
                // used instead.
                Container targetContainer = topicContainer.getParentNode() == null ? document.getCurrentParagraph() : topicContainer;
                Node2 currentNode = targetContainer.lastChild;
                // A topic that ends in a table (node type 5) gets its bookmarks elsewhere
                if (currentNode != beforeContent && currentNode != null && currentNode.getNodeType() == 5) {
                    // The topic's range then starts at the table, and the topic markers go into
                    // the first paragraph of the section's first block.
                    Pass2 list = (Pass2)targetContainer.lastChild;
                    topicContainer = list;
                    targetContainer = list.getParentSection().getFirstBlock().getFirstParagraph();
                }
                String topicName = topicName(correctedKey);
                EndNode node = new EndNode(document.document, topicName);
                // Both markers are inserted before firstChild, so the bookmark start ends up ahead
                // of its end. Both carry the generated topic name, and links to this topic point
                // at it.
                targetContainer.insertBefore(node, targetContainer.firstChild, false);
                ListLevelNode bm = new ListLevelNode(document.document, topicName, 0);
                targetContainer.insertBefore(bm, targetContainer.firstChild, false);
                bookmarks.add(bm);
                // Records the node where this topic's range starts; the next topic's start ends
                // it.
                nodeList.add(topicContainer);
                isFirstBatch = false;
            }
            entryFiles = new ArrayList<String>();
            // Walks the sibling nodes from each topic's start node up to, but not including, the
            // next topic's start node. The last topic's range runs to the end of the document.
            for (int i = 0; i < topicIds.size(); i++) {
                String currentTopicId = (String)topicIds.get(i);
                Node2 rangeStart = (Node2)nodeList.get(i);
                Node2 rangeEnd = null;
                if (i + 1 < nodeList.size()) {
                    rangeEnd = (Node2)nodeList.get(i + 1);
                }
                for (Node2 curr = rangeStart; curr != null && curr != rangeEnd; ) {
                    if (curr.isComposite()) {
                        // Node type 9: bookmark starts
                        NodeList3 bookmarkStarts = curr.isComposite() ? new NodeList3<ListLevelNode>((Container)curr, 9, true) : DefaultSettings.defaults;
                        // Anchors are renamed only when the document has bookmarkOptions and the
                        // topic id is longer than one character.
                        if (bookmarkStarts.getCount() > 0 && document.document.bookmarkOptions != null && currentTopicId.length() > 1) {
                            for (ChildNodeIterator bookmarkEnum = new ChildNodeIterator(bookmarkStarts); bookmarkEnum.hasNext(); ) {
                                ListLevelNode currentBookmark = (ListLevelNode)bookmarkEnum.next();
                                java.util.Objects.requireNonNull(currentBookmark, "bookmarkStart");
                                if (bookmarks.contains(currentBookmark)) {
                                    continue;
                                }
                                String bookmarkRid = bookmarkName(currentTopicId, currentBookmark.name);
                                java.util.Objects.requireNonNull(bookmarkRid, "value");
                                // The search for the matching end runs from the root of the tree
                                // that holds the start, or from the document if the start is
                                // detached.
                                Node2 endNodeToFix;
                                if (currentBookmark.getParentNode() == null) {
                                    endNodeToFix = currentBookmark.getDocument();
                                } else {
                                    endNodeToFix = currentBookmark;
                                    while (endNodeToFix.getParentNode() != null) {
                                        endNodeToFix = endNodeToFix.getParentNode();
                                    }
                                }
                                String bookmarkName = currentBookmark.name;
                                if (endNodeToFix == null) {
                                    throw new NullPointerException("node");
                                }
                                // The finder starts at this bookmark and looks for the end with
                                // the same name. A start with no matching end throws
                                // IllegalStateException.
                                BookmarkEndFinder endNode = new BookmarkEndFinder(bookmarkName, false);
                                endNode.start = currentBookmark;
                                endNodeToFix.accept(endNode);
                                EndNode targetNode = endNode.found;
                                if (targetNode == null) {
                                    String err = StringUtils.format("Cannot find bookmark '{0}' in the document.", bookmarkName);
                                    throw new IllegalStateException(err);
                                }
                                // Start and end are renamed together, so the pair stays matched.
                                // Registering the start keeps it from being renamed a second time.
                                targetNode.setName(bookmarkRid);
                                currentBookmark.setName(bookmarkRid);
                                bookmarks.add(currentBookmark);
                            }
                        }
                        // Node type 22: field starts
                        NodeList3 hyperlinks = curr.isComposite() ? new NodeList3<FieldState>((Container)curr, 22, true) : DefaultSettings.defaults;
                        if (hyperlinks.getCount() > 0) {
                            for (NodeIterator2 linksEnum = new NodeIterator2(hyperlinks); linksEnum.hasNext(); ) {
                                FieldState field = (FieldState)linksEnum.next();
                                // Only fields of type 88 are rewritten, and only when the text
                                // node right after the field start holds the code that
                                // HyperlinkField3 parses.
                                if (field.getFieldType() != 88) {
                                    continue;
                                }
                                Node2 fieldStart = field.range.start;
                                if (fieldStart.nextSibling.getNodeType() != 21) {
                                    continue;
                                }
                                Text2 fieldText = (Text2)fieldStart.nextSibling;
                                String fieldDescription = fieldText.text;
                                HyperlinkField3 field2 = HyperlinkField3.parse(fieldDescription);
                                // A link with no address points inside the current topic, so its
                                // subAddress is mapped with the current topic id.
                                if (!StringUtil.isNotEmpty(field2.address)) {
                                    field2.setBookmark(bookmarkName(currentTopicId, field2.subAddress));
                                } else {
                                    String url = StringUtils.normalize(field2.address);
                                    String normalized = UrlUtil.unescape(url);
                                    normalized = PathUtil.cleanPath(normalized);
                                    // Only relative paths are resolved against the current topic
                                    // and redirected; absolute addresses are left as they are.
                                    if (StringUtil.isNotEmpty(normalized) && !PathUtil.isAbsolute(normalized)) {
                                        String targetTopicId = UriUtils.resolveUri(currentTopicId, normalized);
                                        // This looks the target up in directory directly, so a
                                        // missing target produces no warning.
                                        boolean exists = directory.lookup(targetTopicId) != null;
                                        if (exists && !visitedTopics.contains(targetTopicId) && targetTopicId.length() > 1) {
                                            entryFiles.add(targetTopicId);
                                        }
                                        // The link is redirected to the target anchor's bookmark,
                                        // or to the topic's own bookmark when there is no anchor.
                                        // The address is then cleared so the link stays inside the
                                        // document.
                                        field2.setBookmark(StringUtil.isNotEmpty(field2.subAddress) ? bookmarkName(targetTopicId, field2.subAddress) : topicName(targetTopicId));
                                        field2.address = "";
                                    }
                                }
                                fieldText.setText(field2.getCode());
                            }
                        }
                    }
                    // At the end of a section continue in the next one (node type 2)
                    if (curr.nextSibling != null || curr.getAncestor(2) == null || ((SectionNode)curr.getAncestor(2)).nextSibling == null) {
                        curr = curr.nextSibling;
                    } else {
                        SectionNode nextSection = (SectionNode)((SectionNode)curr.getAncestor(2)).nextSibling;
                        curr = nextSection.getBody().getFirstBlock();
                    }
                }
            }
        } while (entryFiles.size() > 0);
    }

    /**
     * Returns the same name each time for a given topic and anchor. A new pair is numbered from
     * the map size plus one, so the first pair gets chmbookmark followed by 1.
     */
    public final String bookmarkName(String topicId, String anchorName) {
        String key = StringUtils.concat(topicId, "#", anchorName);
        String result = null;
        Map<String, String> cache = bookmarkNames;
        if (key != null && cache.containsKey(key)) {
            result = cache.get(key);
        } else {
            result = "chmbookmark" + NumberFormatter.format(bookmarkNames.size() + 1);
            MathUtil.putValue(bookmarkNames, key, result);
        }
        return result;
    }

    /**
     * True only for a non-empty key that ends in ".hhc".
     */
    public static boolean isHhcFile(String key) {
        return StringUtil.isNotEmpty(key) && StringUtils.endsWith(key, ".hhc", 5);
    }

    /**
     * Resolves req.href against currentTopic. It returns 1 when the file is not in the archive.
     * Otherwise it fills req.data, reading from contentCache when possible, and returns 2.
     */
    @Override
    public final int measure(RecordRequest req) {
        String key = UriUtils.resolveRelative(currentTopic, req.href);
        key = StringUtils.normalize(key);
        DirectoryEntry entry = findEntry(key);
        if (entry == null) {
            return 1;
        }
        byte[] data = null;
        boolean hit = false;
        if (contentCache == null) {
            contentCache = new HashMap<String, byte[]>();
        }
        Map<String, byte[]> cache = contentCache;
        if (key != null && cache.containsKey(key)) {
            data = cache.get(key);
            hit = true;
        }
        if (!hit) {
            try {
                data = readEntryData(entry);
            } catch (IllegalStateException ex) {
                // With errorMode 0 a failed read is replaced by an empty array, and that empty
                // array is cached so the read is not tried again.
                if (req.errorMode != 0) {
                    throw ex;
                }
                data = ByteUtil.empty();
            }
            MathUtil.putValue(contentCache, key, data);
        }
        req.data = data;
        return 2;
    }

    /**
     * An uncompressed entry is read directly at contentOffset + offset. A compressed entry is
     * gathered chunk by chunk, one decoded block at a time. Both paths reject lengths below 0 or
     * above Integer.MAX_VALUE, because the result must fit in one array.
     */
    public final byte[] readEntryData(DirectoryEntry entry) {
        if (entry.compressed) {
            if (lzxSource == null) {
                throw new IllegalStateException("Found a compressed entry in an uncompressed CHM file.");
            }
            if (entry.length < 0 || entry.length > Integer.MAX_VALUE) {
                throw new IllegalStateException("Directory entry has invalid length.");
            }
            byte[] data = new byte[(int)entry.length];
            long index = 0;
            while (index < entry.length) {
                long unfilledLength = entry.length - index;
                long absoluteIndex = entry.offset + index;
                // Example: with blockSize 32768, resetInterval 2, offset 40000 and length 30000,
                // the first chunk is block 1 from index 7232. That copies 25536 bytes. The second
                // chunk is block 2 from index 0 and copies the remaining 4464 bytes.
                int unfilledBlockIndex = (int)(absoluteIndex / lzxSource.blockSize);
                long indexInBlock = absoluteIndex % lzxSource.blockSize;
                long copyEnd = indexInBlock + unfilledLength;
                // A negative copyEnd means the sum overflowed, so it is capped at the block size
                // like any chunk that runs past its block.
                if (copyEnd < 0 || copyEnd > lzxSource.blockSize) {
                    copyEnd = lzxSource.blockSize;
                }
                // The cache is cleared before each chunk, so every block from the start of the
                // interval is decoded again, even for consecutive chunks.
                lzxSource.cache.clear();
                // Decode from the start of the reset interval up to the wanted block
                for (int i = unfilledBlockIndex - unfilledBlockIndex % lzxSource.resetInterval; i < unfilledBlockIndex; i++) {
                    lzxSource.decodeBlock(i);
                }
                byte[] unpacked = lzxSource.decodeBlock(unfilledBlockIndex);
                if (unpacked == null) {
                    throw new IllegalStateException("Failed to decompress a block");
                }
                // copyEnd turns from an end index within the block into a byte count.
                copyEnd -= indexInBlock;
                System.arraycopy(unpacked, (int)indexInBlock, data, (int)index, (int)copyEnd);
                index += copyEnd;
            }
            return data;
        } else {
            long position = contentOffset + entry.offset;
            if (entry.length < 0 || entry.length > Integer.MAX_VALUE) {
                throw new IllegalStateException("Directory entry has invalid length.");
            }
            stream.baseStream.setPosition(position);
            byte[] result = stream.readBytes((int)entry.length);
            return result;
        }
    }

    /**
     * Returns null when the key is absent, after a severity-1 warning; every caller skips the
     * entry in that case.
     */
    public final DirectoryEntry findEntry(String key) {
        DirectoryEntry e = directory.lookup(key);
        if (e == null) {
            reportError(1, StringUtils.format("The file '{0}' wasn't found in the CHM document.", key));
        }
        return e;
    }

    /**
     * Messages are dropped when the document has no warning callback.
     */
    public final void reportError(int severity, String message) {
        BlockSource errorSink = document.document.warningCallback;
        if (errorSink != null) {
            CommonUtils.warn(severity, 24, message, errorSink);
        }
    }

    /**
     * Same numbering scheme as bookmarkName but with its own counter. A null topicId never matches
     * the cache, so it gets a new name on every call.
     */
    public final String topicName(String topicId) {
        String result = null;
        Map<String, String> cache = topicNames;
        if (topicId != null && cache.containsKey(topicId)) {
            result = cache.get(topicId);
        } else {
            result = "chmtopic" + NumberFormatter.format(topicNames.size() + 1);
            MathUtil.putValue(topicNames, topicId, result);
        }
        return result;
    }
}
