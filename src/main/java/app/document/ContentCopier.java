/*
 * Copies nodes from a source document (context.left) into a destination document (context.right)
 * and fixes up style ids, list ids, bookmark names, SDT ids, custom XML bindings and shape ids so
 * they are valid in the destination. The constructor copies styles and, when the destination lacks
 * one, the theme; importNode is the entry point. It decides needsRemap from the copy depth and
 * stylesAreCompatible, then calls copyNode, which clones a node, recurses through copyChildren and
 * applies type-specific fixups. Shape data collected during that walk is renumbered by fixShapeIds
 * and then cleared, as are the _GoBack lists. The used bookmark names, their renames and idOffset
 * persist across imports on the same copier.
 */
package app.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.render.ByteSink;
import app.render.CharsetInfo;
import app.render.GraphicsUtils;
import app.render.IdMapping;
import app.render.IndexedNodeMap;
import app.render.IntSparseMap;
import app.render.MathUtil;
import app.render.OrderedSet;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TextCompare;
import app.render.XmlWriter;
import org.w3c.dom.Node;

// Copies nodes from a source document into a destination document, remapping styles and ids.
public class ContentCopier {
  // Creates ContentCopier from pre-built copy context.
  public ContentCopier(BaseNode2 srcDoc, BaseNode2 dstDoc, RevisionDiff ctx) {
    // Both documents are checked here, but the other overload has already built its RevisionDiff
    // from them before these checks run.
    if (srcDoc == null) { throw new NullPointerException("srcDoc"); }
    if (dstDoc == null) { throw new NullPointerException("dstDoc"); }
    // The context must be assigned before the theme copy and before the cloner is built, since
    // both read it.
    context = ctx;
    // The source theme is copied only when both sides are Document2 and the destination has no
    // theme yet; the copy's owner is set to the destination so it belongs there.
    Document2 sl = (context.left instanceof Document2 ? (Document2) context.left : null); if (sl != null) { Document2 sl1 = (context.right instanceof Document2 ? (Document2) context.right : null); if (sl1 != null) { ThemePart theme = sl.documentProperties; if (theme != null && sl1.documentProperties == null) { (sl1.documentProperties = theme.copy()).owner = sl1; } } }
    // Source styles are merged into the destination up front, so later style lookups in copyNode
    // can find them.
    dstDoc.styles.copyFrom(srcDoc.styles);
    cloner = new ObjectCloner(context);
  }

  // Alternative overload accepting mode parameter.
  public ContentCopier(BaseNode2 srcDoc, BaseNode2 dstDoc, int mode) {
    // Builds a fresh RevisionDiff from the two documents and the mode, then delegates.
    this(srcDoc, dstDoc, new RevisionDiff(srcDoc, dstDoc, mode));
  }

  // Finds bookmarks whose content matches the given node locator.
  public static ArrayList<Bookmark> findMatches(NameTable3 nl, NodeLocator m) {
    // Keeps, in iteration order, each bookmark whose data yields at least one node for the
    // locator's part name and xpath; an empty table gives an empty list.
    ArrayList<Bookmark> matches = new ArrayList<>(); for (Bookmark e : nl) { int count = XmlUtil.selectNodes(e.data, m.partName, m.xpath, null, null).size(); if (count > 0) { matches.add(e); matches.size(); } } return matches;
  }

  // Collects the style ids referenced by the node and its descendants.
  public static void collectIds(Node2 n, OrderedSet<Integer> em1) {
    // Descendants are visited first, depth-first. A GraphicFrame then adds both ids under key 50,
    // and a node of type 8 (a Paragraph) adds both ids under key 1000; other nodes add nothing
    // themselves.
    if (n.isContainer()) { Iterator iterator = ((Container) n).iterator(); while (iterator.hasNext()) { collectIds((Node2) iterator.next(), em1); } } GraphicFrame fs = (GraphicFrame.class.isInstance(n) ? (GraphicFrame) n : null); if (fs != null) { addTargetIds(em1, fs.getItemSource(), 50); } else if (n.getNodeType() == 8) { addTargetIds(em1, ((Paragraph) n).properties, 1000); }
  }

  // Maps the style stored under key 1120 and, across documents, copies its attributes into the destination block.
  public static void copyLinkTarget(Block gb1, Block gb2, RevisionDiff jz) {
    // Style id 0 means there is nothing to map, and the destination is left untouched.
    int styleId = gb1.getStyleIndex(); if (styleId == 0) { return; }
    // When source and destination are the same document, ids need no translation.
    boolean sameDoc = (jz.right == jz.left);
    // Across documents the id is resolved through the destination style table; within one document
    // the source id is reused as is.
    int linkStyle = (sameDoc ? styleId : jz.right.styleTable.resolveRun(jz, styleId, true));
    gb2.setProperty(1120, linkStyle);
    // With no style run for the id, only the key is set and no attributes are merged.
    StyleRun run = jz.left.styleTable.getStyleRun(styleId); if (run == null) { return; }
    // Across documents, and only when the run's style is not in the deletions set, the source
    // style's attributes are copied with the destination style's attributes inserted at -1, and
    // the result is applied to the destination block.
    if (!sameDoc && !jz.deletions.contains(run.styleId)) { Style s1 = jz.right.styleTable.getStyleAt(gb2, 0); Style s2 = jz.left.styleTable.getStyleAt(gb1, 0); AttributePair hz1 = new AttributePair(s2.getAttributes(), s1.getAttributes()); PropertyMap lm1 = (Block) s2.getAttributes().copy(); lm1.insertAt(s1.getAttributes(), -1); lm1.applyTo(gb2, hz1); }
  }

  // Registers a locked style in the destination when no matching style exists there yet.
  public final void ensureStyleCopied(ComputedStyle2 qa1) {
    // Unlocked styles need no registration; for a locked style, an existing match in the
    // destination ends the method.
    if (!qa1.locked) { return; } ElementContext q1 = context.right.styles; ComputedStyle2 qa2 = q1.findMatching(qa1);
    // No match exists, so the built-in style for the same state id is requested with the flag set
    // to true.
    if (qa2 != null) { return; } q1.getBuiltIn(qa1.stateId, true);
  }

  // Rebinds the SDT's data store item to a matching custom XML part, or copies that part from the source.
  public final void rebindDataStore(StructuredDocumentTag na1) {
    // Nothing is done for an unbound locator or one with an empty store item id.
    if (na1.locator.isUnbound() || !StringUtil.isNotEmpty(na1.locator.getStoreItemId())) { return; }
    // When a destination bookmark already carries the store id, the binding is already valid and
    // is left alone.
    NameTable3 x1 = context.right.getBookmarkHolder().bookmarks; String storeId = na1.locator.getStoreItemId(); boolean bFound = false; for (Bookmark e : x1) { if (StringUtils.equalsText(e.id, storeId)) { bFound = true; break; } } if (bFound) { return; }
    ArrayList<Bookmark> matches = findMatches(x1, na1.locator);
    // Exactly one candidate is needed; with zero or several, the method falls through to copying
    // from the source.
    if (matches.size() == 1) {
      Bookmark b1 = matches.get(0); NodeLocator m1 = na1.locator; ArrayList<Node> nodes = XmlUtil.selectNodes(b1.data, m1.partName, m1.xpath, null, null); boolean keepBinding = false; String str;
      // Only joined text containing "<pkg:package" is inspected. Its bytes go to FormatDetector,
      // and the binding is kept unless the detected value is 255 or 62. The stream is closed in
      // finally even when detection throws.
      if (nodes.size() > 0 && StringUtil.isNotEmpty(str = XmlUtil.joinText(nodes)) && str.contains("<pkg:package")) { ByteSink gl = new ByteSink(CharsetInfo.getDefault().getBytes(str), true); try { int firstByte = FormatDetector.detect(gl).opacity; keepBinding = !(firstByte == 255 || firstByte == 62); } finally { gl.close(); } }
      // Without a kept binding, the SDT is rebound to the single match: when a custom part is
      // found for its id the store id is cleared, otherwise the id is stored.
      if (!keepBinding) { String id = matches.get(0).id; NodeLocator j1 = na1.locator; j1.storeItemId = ((j1.customPart = j1.findCustomPart(id)) != null ? "" : id); return; }
    } NameTable3 x2 = context.left.getBookmarkHolder().bookmarks;
    // Source bookmarks matching the locator are tried in order; the first one that
    // MathUtil.matches the source bookmark with the store id is copied into the destination table,
    // and the search stops.
    for (Bookmark e : findMatches(x2, na1.locator)) { if (MathUtil.matches(e, x2.getById(na1.locator.getStoreItemId()))) { Bookmark b2 = e.copy(); MathUtil.addItem(x1.entries, b2); return; } }
  }

  // Copies layout node from source to destination document.
  public final Node2 copyNode(Node2 srcNode, boolean fDepth, CopyOptions p) {
    // The clone is shallow here; children are handled below only when fDepth is true.
    if (srcNode == null) { throw new NullPointerException("srcNode"); }
    // The clone is attached to the destination before any fixup, so later lookups through n
    // resolve against context.right.
    Node2 n = srcNode.cloneNode(false, p); n.attachTo(context.right);
    // Children are copied before the type-specific fixups of the parent, so shape and bookmark
    // maps fill in document order.
    if (fDepth && srcNode.isContainer()) { copyChildren((Container) srcNode, (Container) n, p); }
    if (srcNode instanceof RenderContext) {
      // Only a fillType of 0 runs the content handling; otherwise a ShapeNode source registers its
      // layout index instead.
      RenderContext ga1 = (RenderContext) srcNode; RenderContext ga2 = (RenderContext) n; if (ga1.fillType == 0) {
        int cntType = ga1.content.getContentType();
        // For content types 9 and 8 that sit under a parent shape, the fallback settings data is
        // cleared on the copy.
        if ((cntType == 9 || cntType == 8) && ga2.getParentShape() != null) { ga2.fallbackStore.getFallbackSettings().data = null; }
        switch (ga2.content.getContentType()) {
          // For chart types 13 and 6 at depth 1 with no override, the source theme's themeElements
          // are written into a new stream inside an a:themeOverride element, and that copy becomes
          // the override; any failure is rethrown unchecked. For type 8, the shape is stored in
          // the group for anchorY at anchorIndex and in nodesByRef under anchorX; fixShapeIds
          // reads both maps.
          case 13: case 6: { ChartModel cm1 = (ChartModel) ga2.content; if (context.depth == 1 && cm1.themeOverride == null && ga1.getDocument().getProperties() != null) { ThemePart d1 = ga1.getDocument().getProperties(); ThemePart d2; try { d2 = d1.copy(); d1.part.stream.seek(0L); XmlReader2 c = new XmlReader2(d1.part.stream); ByteSink gl = new ByteSink(0); XmlWriter ie = new XmlWriter(gl, false); ie.writer.write("\"yes\""); ie.startElement("a:themeOverride"); ie.writeAttribute("xmlns:a", d2.namespace); c.readChild("theme", 0); c.readChild("themeElements", 0); while (!c.isEndElement("themeElements")) { ie.writeRaw(c.readOuterXml(), false); } ie.endDocument(); gl.seek(0L); d2.part.stream = gl; } catch (Exception ex) { throw new RuntimeException(ex); } cm1.themeOverride = d2; } break; } case 8: { int anchorY = ga2.anchorY; if (anchorY > 0) { if (!groupsByRef.containsKey(anchorY)) { groupsByRef.put(anchorY, new IntSparseMap<>(), false); } groupsByRef.get(anchorY).set(ga2.anchorIndex, ga2); } int anchorX = ga2.anchorX; if (anchorX > 0) { nodesByRef.put(anchorX, ga2, true); } break; } default: break; }
        // When formatting is being remapped, the source theme is inserted into the owner of the
        // copy's group.
        if (needsRemap && ga2.getGroup() != null) { ga2.getGroup().getOwner().insertGroup(ga1.getDocument().getProperties()); } } else if (ga1 instanceof ShapeNode) {
        // Only the first shape seen for a layout index is kept in nodesById.
        int id = ((ShapeNode) ga2).getLayoutIndex(); if (nodesById.get(id) == null) { nodesById.put(id, ga2, true); } }
      Object cropMin = ga2.propertyTable.getProperty(4154); if (cropMin != null) {
        // idOffset is computed once per copier: the largest style index among destination
        // descendants of types 18 and 17, starting from 0.
        if (idOffset == Integer.MIN_VALUE) { idOffset = 0; NodeList3 k = context.right.getDescendants(new int[] { 18, 17 }); NodeIterator2 it = new NodeIterator2<>(k); while (it.hasNext()) { int x1 = ((RenderContext) it.next()).getStyleIndex(); if (x1 > idOffset) { idOffset = x1; } } }
        // The stored value is shifted by idOffset; for example, 3 with an idOffset of 40 sets 43.
        ga2.setCropFlag(((Integer) cropMin).intValue() + idOffset);
      }
    } else if (srcNode instanceof GraphicFrame) {
      // The style id under key 50 is remapped on the frame's item source, and then on its revision
      // list when items exist.
      GraphicFrame c1 = (GraphicFrame) srcNode; GraphicFrame c2 = (GraphicFrame) n; ItemSource ec1 = c1.getItemSource(); ItemSource ec2 = c2.getItemSource(); remapStyle(ec1, ec2, 50);
      if (c1.getItemSource().hasItems()) { remapStyle(ec1.getItemList().revision, ec2.getItemList().revision, 50); }
      // When needsRemap holds and the relation target qualifies, the frame's formatting is
      // replaced by cloned document properties; any existing child attributes are copied in first,
      // and the revision list is rebuilt from a second clone.
      if (needsRemap && shouldRemapFormatting(c1.getRelationTarget())) { ObjectCloner j1 = cloner; DocProperties q1 = j1.cloneItemProperties(c1, false); if (c2.getItemSource().hasAnyChild()) { c2.getItemSource().copyAttribute(q1, ObjectCloner.COPY_MODE); } c2.setDocProps(q1); if (c1.getItemSource().hasItems()) { PropertyMap a1 = c2.getItemSource().getItemList().revision; a1.clear(); j1.cloneItemProperties(c1, true).applyTo(a1, null); a1.insertAt(c2.getItemSource(), -1); } }
    } else if (srcNode instanceof Paragraph) {
      // Stop-position logic runs only for anchored paragraphs while the context records no
      // insertions.
      Paragraph c1 = (Paragraph) srcNode; Paragraph c2 = (Paragraph) n; if (c1.hasShapeAnchor() && context.insertions.size() == 0) {
        // Nearest ancestor of type 8 that has a child other than an empty text container.
        RevisionDiff a1 = context; Node2 n1 = c1; Paragraph g2; outer: while (true) { n1 = n1.parent; if (n1 == null) { g2 = null; break; } if (n1.getNodeType() == 8) { g2 = (Paragraph) n1; NodeIterator2 x1 = new NodeIterator2<>(g2.childNodes()); while (x1.hasNext()) { Node2 item = (Node2) x1.next(); if ((WordMlWriter.isTextContainerKind(item.getNodeType()) || item.getNodeType() == 21) && (item.getNodeType() != 21 || !StringUtil.isNotEmpty(((Text2) item).text))) { continue; } break outer; } } }
        // With a content-bearing ancestor whose span is smaller than the paragraph's own,
        // stopPosition becomes the frame offset; otherwise it is Long.MAX_VALUE. Locked styles are
        // registered before key 1000 is remapped, so that mapping can find them.
        long l1; if (g2 != null) { int cWrap = computeSpan(c1); int start = computeSpan(g2); if (start < cWrap) { l1 = c1.getPlacement().getFrame().offset; } else { l1 = Long.MAX_VALUE; } } else { l1 = Long.MAX_VALUE; } a1.stopPosition = l1; } boolean fStyle = (c1.paragraphProperties.hasItems() && c1.paragraphProperties.getCount() != 0); if (fStyle) { ensureStyleCopied(c1.getStyle(0)); ensureStyleCopied(c1.getStyle(1)); } Block g3 = c1.paragraphProperties; Block g4 = c2.paragraphProperties; remapStyle(g3, g4, 1000); copyLinkTarget(g3, g4, context);
      // The revision list of paragraph properties receives the same key-1000 remap and link copy;
      // run properties use key 50.
      if (g3.hasItems()) { ItemSource c3 = g3.getItemList().revision; ItemSource c4 = g4.getItemList().revision; remapStyle(c3, c4, 1000); copyLinkTarget((Block) c3, (Block) c4, context); } ItemSource h1 = c1.runProperties; DocProperties h2 = c2.runProperties; remapStyle(h1, h2, 50);
      // At depth 0 the run properties' parent value is set to style 0's linked id.
      if (h1.hasItems()) { remapStyle(h1.getItemList().revision, h2.getItemList().revision, 50); } if (context.depth == 0) { h2.setParentValue(c1.getStyle(0).linkedId); }
      // When needsRemap holds and the paragraph qualifies, its formatting is rebuilt from clones.
      // Style 0 is looked up by name, then by match if locked (falling back to the built-in), else
      // ensured, and its id is stored under key 1000. Revision lists are cleared and refilled,
      // while plain properties are replaced after their child attributes are copied over.
      if (needsRemap && shouldRemapFormatting(c1)) { ObjectCloner j2 = cloner; if (c1.paragraphProperties.hasItems()) { if (c1.paragraphProperties.getCount() != 0) { Block g5 = c2.paragraphProperties; ComputedStyle2 style0 = c1.getStyle(0); ComputedStyle2 qa3 = j2.context.right.styles.getByName(style0.styleName, false); if (qa3 == null) { if (style0.locked) { ElementContext q1 = j2.context.right.styles; qa3 = q1.findMatching(style0); if (qa3 == null) { qa3 = q1.getBuiltIn(style0.stateId, true); } } else { qa3 = j2.context.right.styles.ensureStyle(style0); } } g5.setProperty(1000, qa3.styleId); } PropertyMap a3 = c2.paragraphProperties.getItemList().revision; a3.clear(); j2.cloneProperties(c1, true).applyTo(a3, null); ShapeHandler.addChild(c2); } else { Block c = j2.cloneProperties(c1, false); if (c2.paragraphProperties.hasAnyChild()) { c2.paragraphProperties.copyAttribute(c, ObjectCloner.COPY_MODE); } c2.paragraphProperties = c; } if (c1.runProperties.hasItems()) { PropertyMap a4 = c2.runProperties.getItemList().revision; a4.clear(); j2.cloneFrameProperties(c1, true).applyTo(a4, null); a4.insertAt(c2.runProperties, -1); } else { DocProperties q = j2.cloneFrameProperties(c1, false); if (c2.runProperties.hasAnyChild()) { c2.runProperties.copyAttribute(q, ObjectCloner.COPY_MODE); } c2.runProperties = q; } }
    } else if (srcNode instanceof ParagraphState) {
      // The style under key 4005 is mapped into the destination. At depth 1, shading and border
      // colour and theme values are blanked; at other depths, the container is reset.
      ParagraphState r1 = (ParagraphState) n; int localStyle = (Integer) r1.props.getIntProperty(4005); ComputedStyle2 qa5 = context.left.styles.getDefaultStyle(localStyle, 11); RevisionDiff ctx = context; ComputedStyle2 qa6 = ctx.right.styles.mapStyle(ctx, qa5); r1.props.setValue(4005, qa6.styleId); if (context.depth == 1) { Shading sh1 = (Shading) r1.props.getRawValue(4330); if (sh1 != null) { sh1.fill = ""; sh1.color = ""; sh1.pattern = ""; sh1.themeFill = ""; sh1.themeColor = ""; sh1.themeTint = ""; } for (Integer id : IntCodec.BORDER_KEYS.keys()) { int key = id; Border b1 = (Border) r1.props.get(key); if (b1 != null) { b1.color = app.render.Color2.EMPTY; b1.themeColor = ""; b1.themeTint = ""; } } } else { XmlUtil.resetContainer(r1); }
    } else if (srcNode instanceof CellNode) {
      // Same colour clearing as ParagraphState, applied to cell shading and borders at depth 1.
      int depth = context.depth; CellNode q1 = (CellNode) n; if (depth == 1) { Shading sh2 = q1.properties.getShading(); if (sh2 != null) { sh2.fill = ""; sh2.color = ""; sh2.pattern = ""; sh2.themeFill = ""; sh2.themeColor = ""; sh2.themeTint = ""; } for (int id : PropertyMap.BORDER_KEYS) { Border b2 = (Border) q1.properties.get(id); if (b2 != null) { b2.color = app.render.Color2.EMPTY; b2.themeColor = ""; b2.themeTint = ""; } } } else { XmlUtil.latentEmpty(q1); }
    } else if (srcNode instanceof StructuredDocumentTag) {
      StructuredDocumentTag na1 = (StructuredDocumentTag) srcNode; StructuredDocumentTag na2 = (StructuredDocumentTag) n;
      // Only the first mapping recorded for a source sdt id is kept. References at the
      // MarkupEnd branch are redirected only if their sdt was copied earlier in document
      // order; otherwise they keep the source target.
      if (na1.getDocument() != na2.getDocument()) { na2.setSdtId(na1.sdtId); } if (!context.attributeChanges.contains(na1.sdtId)) { context.attributeChanges.put(na1.sdtId, na2.sdtId, true); }
      // Start and end properties are remapped only when they are non-empty.
      if (na1.startProps.getCount() != 0) { remapStyle(na1.startProps, na2.startProps, 50); } if (na1.endProps.getCount() != 0) { remapStyle(na1.endProps, na2.endProps, 50); }
      BuildingBlock dp1 = na2.placeholder; if (dp1 != null) {
        // The part context is the base itself for node type 31; otherwise it is the document's
        // pageSetup, which is created and linked back to the document when absent.
        Node2 n1 = na2.getBase(); PartContext g1; if (n1.getNodeType() == 31) { g1 = (PartContext) n1; } else { g1 = ((Document2) n1).pageSetup; } if (g1 == null) { Document2 sl1 = (Document2) n1; g1 = new PartContext(); sl1.pageSetup = g1; g1.document = sl1; }
        boolean bNew;
        // A placeholder is copied only when it does not already belong to this part context.
        if (dp1.getBase() != g1) {
          // For kind 2, the copy is skipped when a part with the same guid exists or when the id
          // sits at index 0 to 3 of NumberFormatTable.FORMATS; other kinds are always copied.
          bNew = true; if (dp1.kind == 2) {
            DocPartList ff1 = g1.getPartList(); NodeIterator2 it = new NodeIterator2<>(ff1); boolean bMatched = false;
            while (it.hasNext()) { BuildingBlock dp2 = (BuildingBlock) it.next(); if (TextCompare.equalsGuid(dp1.guid, dp2.guid)) { bMatched = true; break; } }
            if (bMatched) { bNew = false; } else { String id = dp1.id; int nFormat = NumberFormatTable.FORMATS.indexOf(id);
              boolean bStandard = nFormat == 0x00 || nFormat == 0x01 || nFormat == 0x02 || nFormat == 0x03;
              // The SDT is marked dirty whenever it has a placeholder, and its data binding is
              // rebound in every case.
              if (bStandard) { bNew = false; } } } } else { bNew = false; } if (bNew) { g1.appendChild((BuildingBlock) g1.copyPart(dp1, true, 0, null)); } na2.setDirty(true); } rebindDataStore(na2);
    } else if (srcNode instanceof MarkupStart || srcNode instanceof MarkupEnd) {
      // A start copies its SDT and records the id mapping. An end takes the mapped id only when
      // its start was copied earlier; otherwise it keeps its source id.
      if (srcNode.getNodeType() == 29) { MarkupStart pa1 = (MarkupStart) srcNode; MarkupStart pa2 = (MarkupStart) n; pa2.sdt = (StructuredDocumentTag) pa1.getSdt().copy(false); int attrId = pa2.getSdt().sdtId; pa2.getSdt().setSdtId(attrId); context.attributeChanges.put(pa1.getId(), pa2.getId(), true); rebindDataStore(pa2.getSdt()); } else { MarkupEnd oa1 = (MarkupEnd) srcNode; MarkupEnd oa2 = (MarkupEnd) n; oa2.id = (context.attributeChanges.contains(oa1.id) ? context.attributeChanges.get(oa1.id) : oa1.id); }
    } else if (srcNode instanceof ListLevelNode) {
      // A name already in use gets the first free suffix: with "X" and "X_0" taken, it becomes
      // "X_1". The rename is recorded so the matching end can follow, and _GoBack starts are
      // collected.
      ListLevelNode j3 = (ListLevelNode) srcNode; ListLevelNode j4 = (ListLevelNode) n; String name = j3.name; if (getUsedBookmarkNames().contains(name)) { if ("_GoBack".equals(j3.name)) { MathUtil.addItem(bookmarkStarts, j4); } int nCounter = 0; String renamed; while (true) { renamed = StringUtils.format("{0}_{1}", name, nCounter); if (!getUsedBookmarkNames().contains(renamed)) { break; } nCounter++; } getUsedBookmarkNames().add(renamed); renamedNames.put(name, renamed); j4.applyName(renamed); } else { getUsedBookmarkNames().add(name); }
    } else if (srcNode instanceof EndNode) {
      // Each rename is consumed once, by the first end carrying the source name, and _GoBack ends
      // are collected alongside their starts.
      EndNode i1 = (EndNode) srcNode; EndNode i2 = (EndNode) n; String value = GraphicsUtils.findMapValueOrNull(renamedNames, i1.name); if (value != null) { if ("_GoBack".equals(i1.name)) { MathUtil.addItem(bookmarkEnds, i2); } i2.applyName(value); MathUtil.removeMapEntry(renamedNames, i1.name); }
    } if (srcNode instanceof IntAccessor) {
      // Applies in addition to any branch above, to every node that is an IntAccessor.
      IntAccessor l1 = (IntAccessor) srcNode; IntAccessor l2 = (IntAccessor) n; IdMapping updates = context.updates; int mapped = updates.map(l1.getCount());
      // An unmapped count gets a newly allocated list id that is recorded, so later nodes with the
      // same source count share it; a maximum of -1 leaves the minimum unset.
      if (IdMapping.isUnmapped(mapped)) { mapped = context.right.allocateListId(); updates.put(l1.getCount(), mapped, false); } l2.setCount(mapped); if (l1.getMaxValue() != -1) { l2.setMinimum(updates.map(l1.getMaxValue())); }
    } n.getDocument(); n.getOwnerNode(); return n;
  }

  // Bookmark names already present in the destination, collected on first use.
  public final OrderedSet<String> getUsedBookmarkNames() {
    // Built on first use from destination nodes of type 9, then extended by copyNode; it is never
    // cleared between imports.
    if (usedNames == null) { usedNames = new OrderedSet<>(); Document2 right = (Document2) context.right; NodeList3 k = new NodeList3<>(right, 9, true); NodeIterator2 it = new NodeIterator2<>(k); while (it.hasNext()) { ListLevelNode j5 = (ListLevelNode) it.next(); usedNames.add(j5.name); } } return usedNames;
  }

  // Shifts copied shape ids past the destination's ids, renumbers linked shape chains and clears the collected maps.
  public final void fixShapeIds() {
    if (nodesById.size() != 0) {
      // The base is rounded up to a multiple of 1024: 1500 becomes 2048, and 2048 stays 2048.
      int para = context.right.allocateId(); int nAligned = (para / 1024 + (para % 1024 > 0 ? 1 : 0)) * 1024; int nMax = nAligned;
      Iterator iterator = (nodesById.values()).iterator();
      while (iterator.hasNext()) { RenderContext eg = (RenderContext) iterator.next(); eg.setLayoutIndex(eg.getLayoutIndex() + nAligned); nMax = Math.max(nMax, eg.getLayoutIndex()); if (eg.getZIndex() != 0) { if (nodesById.get(eg.getZIndex()) == null) { eg.setZIndex(0); continue; } eg.setZIndex(eg.getZIndex() + nAligned); nMax = Math.max(nMax, eg.getZIndex()); } } context.right.nextId = nMax + 1;
    }
    Iterator iterator1 = (nodesByRef.values()).iterator();
    while (iterator1.hasNext()) {
      // Each head shape gets a fresh id, and when it leads a group, room is reserved for the
      // group's members.
      RenderContext shape = (RenderContext) iterator1.next(); PropertyMap props = shape.propertyTable; Document2 right = (Document2) context.right; IntSparseMap group = groupsByRef.get(shape.anchorX); int nextId = right.allocateId();
      if (group != null) { nextId = right.reserveIds(nextId, group.count); }
      props.setProperty(4124, nextId);
      int oldRef = shape.anchorX;
      // A head without a group loses its link under key 138 and its anchorX.
      if (group == null && props.getProperty(138) != null) { shape.anchorX = 0; props.setProperty(138, 0); }
      if (shape.anchorX > 0 && group != null) { shape.anchorX = right.allocateChainId(); }
      if (group != null) {
        int count = group.count; int ref = shape.anchorX; int linkId = context.right.allocateId(); shape.propertyTable.setProperty(138, linkId);
        // Members are linked in index order, and each gets the previous link id. If a member's
        // anchorIndex exceeds its expected position (for example 3 at index 0, expecting 1), the
        // chain is cut and later links become 0.
        int next; for (int idx = 0; idx < count; idx = next) { RenderContext member = (RenderContext) group.getAt(idx); int order = member.anchorIndex; next = idx + 1; if (order > next) { member.anchorIndex = 0; shape.propertyTable.setProperty(138, 0); ref = 0; } member.anchorY = ref; member.propertyTable.setProperty(4124, linkId); if (idx < count - 1) { if (ref > 0) { linkId = context.right.allocateId(); } else { linkId = 0; } member.propertyTable.setProperty(138, linkId); } }
        // Removing the handled group leaves only headless groups for the next loop.
        if (oldRef > 0) { groupsByRef.remove(oldRef); }
      }
    }
    Iterator iterator2 = (groupsByRef.values()).iterator();
    // Groups with no copied head are dissolved: members lose their anchors and links and get
    // standalone ids.
    while (iterator2.hasNext()) { IntSparseMap group = (IntSparseMap) iterator2.next(); for (int idx = 0; idx < group.count; idx++) { RenderContext member = (RenderContext) group.getAt(idx); member.anchorY = 0; member.anchorIndex = 0; member.propertyTable.setProperty(138, 0); member.propertyTable.setProperty(4124, context.right.allocateId()); } }
    // Clearing these maps keeps shapes from one import out of the next.
    nodesById.clear(); nodesByRef.clear(); groupsByRef.clear();
  }

  // Handles the "_GoBack" bookmark starts and ends collected while copying, when they pair up.
  public final void processGoBackBookmarks() {
    // Starts and ends are paired by index only when their counts match; both lists are cleared
    // either way.
    if (bookmarkStarts.size() == bookmarkEnds.size()) { for (int idx = 0; idx < bookmarkStarts.size(); idx = idx + 1) { Node2 item = bookmarkStarts.get(idx); Node2 eg = bookmarkEnds.get(idx); item.getParentGroupItem(); eg.getParentGroupItem(); } } bookmarkStarts.clear(); bookmarkEnds.clear();
  }

  // Checks whether the styles used by the node are formatted the same in both documents.
  public final boolean stylesAreCompatible(Node2 doc) {
    // The default run formats are copied, so applying theme fonts below does not change the style
    // tables.
    RevisionDiff a1 = context; Document2 left = (Document2) a1.left; ElementContext q1 = left.styles; ElementContext q2 = a1.right.styles; ThemePart d1 = left.getProperties(); ThemePart d2 = context.right.getProperties(); DocProperties props1 = (DocProperties) q1.defaultRunFormat.copy(); DocProperties props2 = (DocProperties) q2.defaultRunFormat.copy();
    // Apply document fonts.
    ThemePart.applyFontTheme(d1, props1); ThemePart.applyFontTheme(d2, props2);
    // snap is 0 only when the font-adjusted default run formats and the default paragraph formats
    // both match.
    int snap = (PropertyMap.isSameProperties(props1, props2, null) && PropertyMap.isSameProperties(q1.defaultParagraphFormat, q2.defaultParagraphFormat, null) ? 0 : 1); OrderedSet<Integer> ids = new OrderedSet<>(); collectIds(doc, ids);
    // Frames also check style id 0. A style with no match is ignored unless it is locked and its
    // builtInIndex is not 12287, in which case the styles are incompatible.
    if (doc instanceof GraphicFrame) { ids.add(0); } for (Integer o_id : ids) { ComputedStyle2 qa1 = q1.getById(o_id, false); if (qa1 == null) { continue; } ComputedStyle2 qa2 = q2.findMatching(qa1); if (qa2 == null) { if (!qa1.locked || qa1.builtInIndex == 12287) { continue; } return false; } int valueId = 32; int propId = 64;
      // With differing defaults, type-1 styles are compared through keys 33 and 65 instead of 32
      // and 64; type-2 styles skip the extended and font checks.
      if (snap != 0 && qa1.styleType == 1) { valueId = 33; propId = 65; } DocProperties v1 = qa1.getPropertyFor(valueId); DocProperties v2 = qa2.getPropertyFor(valueId); ThemePart.applyFontTheme(d1, v1); ThemePart.applyFontTheme(d2, v2); if (!PropertyMap.isSameProperties(v1, v2, ComputedStyle2.IGNORED_KEYS)) { return false; } if (qa1.styleType != 2) { if (!PropertyMap.isSameProperties(qa1.getExtendedPropertyFor(propId), qa2.getExtendedPropertyFor(propId), ComputedStyle2.IGNORED_KEYS)) { return false; } StyleRun v3 = qa1.getFontRun(); StyleRun p1 = qa2.getFontRun(); boolean eq;
        // Font runs count as equal if they are the same, if they are similar, or if their
        // positions differ. At equal positions they are compared only when the destination style
        // entry is missing or not deleted.
        if (MathUtil.sameFontRun(v3, p1)) { eq = true; } else if (!MathUtil.isSimilarFont(v3, p1)) { if (v3.position != p1.position) { eq = true; } else { StyleEntry entry = context.right.styleTable.lookupStyle(v3.getFont().fontId); if (entry == null || !context.isDeleted(entry.name)) { eq = v3.equalsStyle(p1, new OrderedSet<>()); } else { eq = true; } } } else { eq = true; } if (!eq) { return false; } }
    } return true;
  }

  // Copies layout node to destination using current configuration.
  public final Node2 importNode(Node2 n, boolean fDepth, CopyOptions p) { try { context.owner = n; boolean flag = true; if (context.depth == 1) { if (stylesAreCompatible(n)) { flag = false; } } else { flag = false; } needsRemap = flag; Node2 n1 = copyNode(n, fDepth, p); fixShapeIds(); processGoBackBookmarks(); return n1; } catch (Exception ex) { throw new RuntimeException(ex); } }

  // Copies each child of source container to destination container.
  public final void copyChildren(Container c, Container d, CopyOptions p) {
    // Both containers must belong to their respective documents. Children are deep-copied in
    // sibling order and appended to the destination.
    if (c == null) { throw new NullPointerException("srcContainer"); } if (c.getDocument() != context.left) { throw new IllegalArgumentException("srcContainer should belong to the source document."); } if (d == null) { throw new NullPointerException("dstContainer"); } if (d.getDocument() != context.right) { throw new IllegalArgumentException("dstContainer should belong to the destination document."); } Node2 n = c.firstChild; while (n != null) { d.appendChild(copyNode(n, true, p)); n = n.nextSibling; }
  }

  // Maps the style id stored under the key to the destination document, or removes the key.
  public final void remapStyle(PropertyMap lm1, PropertyMap lm2, int nKey) {
    // A missing raw value falls back to the key's default. When the source style is unknown or
    // locked, the key is removed from the destination.
    Object rawValue = lm1.getRawValue(nKey); int styleId = (Integer) (rawValue == null ? lm1.getDefault(nKey) : rawValue); ComputedStyle2 qa1 = context.left.styles.getById(styleId, false); if (qa1 == null || StyleRules.isLocked(qa1)) { lm2.ensureWritable(); int nIndex = lm2.indexOf(nKey); if (nIndex >= 0) { lm2.removeAt(nIndex); } return; }
    // Depth 1 is lowered to 0 only during mapStyle and then restored. A mapped style with stateId
    // 0 removes the key instead of setting it.
    int nDepth = context.depth; if (nDepth == 1) { context.depth = 0; } ComputedStyle2 qa2 = context.right.styles.mapStyle(context, qa1); if (qa2.stateId == 0) { lm2.ensureWritable(); int nIndex = lm2.indexOf(nKey); if (nIndex >= 0) { lm2.removeAt(nIndex); } } else { lm2.setProperty(nKey, qa2.styleId); } context.depth = nDepth;
  }

  // Decides whether the picture's formatting gets replaced by cloned formatting.
  public final boolean shouldRemapFormatting(Paragraph pic) {
    // Returns false for a null picture, a base that is a PartContext, missing blip info, or no
    // owner node. It also returns false when skipLinkedPictures applies to an owner of type 1 or 2
    // with a blip kind other than 1. Inside the imported owner, owner node types 20 and 19 and
    // standalone shape parents also return false.
    if (pic == null) { return false; } if (pic.getBase() instanceof PartContext) { return false; } BlipInfo bi = pic.getBlipInfo(); if (bi == null) { return false; } boolean bRemovePkg = (context.owner.getNodeType() == 1) || (context.owner.getNodeType() == 2); boolean ok = (bi.kind != 1); if (bRemovePkg && ok && context.options.skipLinkedPictures) { return false; } Node2 ln = pic.getOwnerNode(); if (ln == null) { return false; } if (TextUtil.isSameOrDescendant(ln, context.owner)) { if (ln.getNodeType() == 20) { return false; } if (ln.getNodeType() == 19) { return false; } if (pic.getParentNode() instanceof ShapeNode) { boolean bIsStandaloneShape; if (!context.options.skipGroupedShapes) { Container container = pic.getParentNode(); RenderContext shape = (ShapeNode.class.isInstance(container) ? (ShapeNode) container : null); bIsStandaloneShape = (shape == null || !shape.isInGroupOfKind()); } else { bIsStandaloneShape = true; } if (bIsStandaloneShape) { return false; } } } return true;
  }

  /**
   * Holds left (source) and right (destination), depth, id mappings and the current import owner.
   */
  public RevisionDiff context;
  public ObjectCloner cloner;
  /**
   * Integer.MIN_VALUE marks the offset as not yet computed.
   */
  public int idOffset = Integer.MIN_VALUE;
  /**
   * Shapes keyed by layout index, gathered per import for fixShapeIds.
   */
  public IndexedNodeMap<RenderContext> nodesById = new IndexedNodeMap<>(0);
  /**
   * Head shapes keyed by anchorX.
   */
  public IndexedNodeMap<RenderContext> nodesByRef = new IndexedNodeMap<>(0);
  /**
   * Group members keyed by anchorY, indexed by anchorIndex.
   */
  public IndexedNodeMap<IntSparseMap<RenderContext>> groupsByRef = new IndexedNodeMap<>(0);
  /**
   * Source bookmark names mapped to their renamed copies, waiting for the matching end.
   */
  public HashMap<String, String> renamedNames = new HashMap<>();
  public ArrayList<ListLevelNode> bookmarkStarts = new ArrayList<>();
  public ArrayList<EndNode> bookmarkEnds = new ArrayList<>();
  /**
   * Lazily filled by getUsedBookmarkNames; null until then.
   */
  public OrderedSet<String> usedNames;
  /**
   * Set by importNode: true only at depth 1 when the node's styles differ between the documents.
   */
  public boolean needsRemap;

  // Sum of the values stored under keys 1160 and 1170.
  public static int computeSpan(DoubleSink gr) { int nStart = (Integer) gr.getProperty(1160); return ((Integer) gr.getProperty(1170)).intValue() + nStart; }

  // Adds the two style ids stored under the given key to the set.
  public static void addTargetIds(OrderedSet<Integer> em1, ItemSource ec1, int nKey) { em1.add((Integer) ec1.getValueOrInherited(nKey, 0)); em1.add((Integer) ec1.getValueOrInherited(nKey, 1)); }
}
