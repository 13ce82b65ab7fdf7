package app.document;

import app.render.CFF;
import app.render.CharsetInfo;
import app.render.CharsetUtil;
import app.render.FontUtil;
import app.render.MathUtils;
import app.render.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class XmlUtil
{
	public static void writeLayoutItem(Element2 item, ExportContext context) {
		XmlWriter writer = context.currentWriter;
		switch (item.getContentType()) {
			case 0: {
				TextGroupState al = (TextGroupState)item;
				{
					writer.startElement("dgm:alg");
					writer.attribute("type", FormatUtil.algTypes.nameOf(al.type, ""));
					if (al.rev != 0) {
						writer.intAttribute("rev", al.rev);
					}
					Iterator localIterator = al.params.iterator();
					Map.Entry entry;
					while (localIterator.hasNext()) {
						entry = (Map.Entry)localIterator.next();
						// The closing tag is written only when elementWithAttributes returns true.
						if (writer.elementWithAttributes("dgm:param", "type", entry.getKey(), "val", entry.getValue()))
							writer.endElement(false);
					}
					Notifier.writeExtensions("dgm", null, al.extLst, context);
					writer.endElement(false);
				}
				break;
			}
			case 1: {
				ChooseBlock ch = (ChooseBlock)item;
				{
					writer.startElement("dgm:choose");
					writer.attribute("name", ch.name);
					Iterable<CloneableNode> list = ch.choices;
					XmlWriter ifWriter = context.currentWriter;
					for (CloneableNode ifb : list) {
						ifWriter.startElement("dgm:if");
						ifWriter.attribute("name", ifb.name);
						writeSeriesAttributes(ifb.selection, ifWriter);
						ifWriter.attribute("func", FormatUtil.funcNames.nameOf(ifb.func, ""));
						ifWriter.attribute("arg", FormatUtil.argNames.nameOf(ifb.arg, ""));
						ifWriter.attribute("op", FormatUtil.opNames.nameOf(ifb.op, ""));
						ifWriter.attribute("val", ifb.val);
						for (Element2 ee : ifb.children)
							writeLayoutItem(ee, context);
						Notifier.writeExtensions("dgm", null, ifb.extLst, context);
						ifWriter.endElement(false);
					}
					ElseBlock elseBlock = ch.elseBlock;
					XmlWriter elseWriter = context.currentWriter;
					// An else element is written for every choose, even one with no if branches,
					// so elseBlock must be set.
					elseWriter.startElement("dgm:else");
					elseWriter.attribute("name", elseBlock.name);
					for (Element2 ee : elseBlock.children)
						writeLayoutItem(ee, context);
					Notifier.writeExtensions("dgm", null, elseBlock.extLst, context);
					elseWriter.endElement(false);
					writer.endElement(false);
				}
				break;
			}
			case 2: {
				BlockList cl = (BlockList)item;
				{
					writer.startElement("dgm:constrLst");
					for (SpacingParams constr : cl.constraints) {
						writer.startElement("dgm:constr");
						writeRefAttributes(constr.leftEdge, writer);
						AttrKey ad = constr.rightEdge;
						writer.attributeDefault("refType", FormatUtil.formatType(ad.type), "none");
						writer.attributeDefault("refFor", FormatUtil.formatFor(ad.itemType), "self");
						writer.attribute("refForName", ad.stringVal);
						writer.attributeDefault("refPtType", FormatUtil.formatPtType(ad.extra), "all");
						writer.attributeDefault("op", FormatUtil.constrOps.nameOf(constr.count, ""), "none");
						// The approximate comparison keeps rounding noise from emitting a zero
						// offset or a unit factor.
						if (!MathUtils.approxEquals(constr.offset, 0.0D))
							writer.attribute("val", formatDouble(constr.offset));
						if (!MathUtils.approxEquals(constr.scale, 1.0D))
							writer.attribute("fact", formatDouble(constr.scale));
						writer.endElement(false);
					}
					writer.endElement(false);
				}
				break;
			}
			case 3:
				writeLayoutNode((Visit)item, context);
				break;
			case 4: {
				ImageData shape = (ImageData)item;
				{
					writer.startElement("dgm:shape");
					// Mode 2 is strict and selects the relationship namespace used for r:blip.
					boolean isStrict = context.getMode() == 2;
					writer.angleAttribute("rot", shape.parent.getValue());
					writer.attributeDefault("type", shape.shapeType, "none");
					writer.attribute("xmlns:r", RelNamespaces.namespace(0, isStrict));
					writer.attributeIfSet("r:blip", shape.blip);

					if (shape.zOrderOff != 0)
						writer.intAttribute("zOrderOff", shape.zOrderOff);
					writer.boolAttribute("hideGeom", shape.inline);
					writer.boolAttribute("lkTxEntry", shape.wrapped);
					writer.boolAttribute("blipPhldr", shape.resized);

					// A null list omits adjLst, but an empty list still writes an empty one.
					if (shape.children != null) {
						writer.startElement("dgm:adjLst");
						for (ValuePair2 gv : shape.children) {
							if (writer.elementWithAttributes("dgm:adj", "idx", gv.idx, "val", gv.val))
								writer.endElement(false);
						}
						writer.endElement(false);
					}
					Notifier.writeExtensions("dgm", null, shape.extLst, context);
					writer.endElement(false);
				}
				break;
			}
			case 5: {
				ShapeGroup ar = (ShapeGroup)item;
				{
					writer.startElement("dgm:forEach");
					writer.attribute("name", ar.name);
					writer.attribute("ref", ar.ref);
					writeSeriesAttributes(ar.selection, writer);
					for (Element2 ee : ar.children)
						writeLayoutItem(ee, context);
					Notifier.writeExtensions("dgm", null, ar.extLst, context);
					writer.endElement(false);
				}
				break;
			}
			case 6:
				writeBorderProperties("dgm:varLst", (Document3)item, context);
				break;
			case 7: {
				RuleList cm = (RuleList)item;
				{
					writer.startElement("dgm:ruleLst");
					for (final ScaleSettings cn : cm.rules) {
						writer.startElement("dgm:rule");
						writeRefAttributes(cn.ref, writer);
						writer.attribute("val", formatDouble(cn.val));
						writer.attribute("fact", formatDouble(cn.fact));
						writer.attribute("max", formatDouble(cn.max));
						writer.endElement(false);
					}
					writer.endElement(false);
				}
				break;
			}
			case 8: {
				PresOfNode ab = (PresOfNode)item;
				{
					writer.startElement("dgm:presOf");
					writeSeriesAttributes(ab.selection, writer);
					writer.endElement(false);
				}
				break;
			}
			default:
				// Any content type outside 0 to 8 is rejected.
				throw new IllegalArgumentException("Unexpected Diagram Layout Node Content Item Type");
		}
	}

	public static void writeFontEntry(RtfOutput out, int nFonts, FontInfo f, int codePage) {
		out.writeRaw(out.lineBreak);
		out.openGroup();
		out.control(FontFamily.controlTable.get(codePage));

		out.controlInt("\\f", nFonts);

		String fontFamily;
		switch (f.family) {
		case 1:
			fontFamily = "\\froman";
			break;
		case 2:
			fontFamily = "\\fswiss";
			break;
		case 3:
			fontFamily = "\\fmodern";
			break;
		case 4:
			fontFamily = "\\fscript";
			break;
		case 5:
			fontFamily = "\\fdecor";
			break;
		default:
			fontFamily = "\\fnil";
		}

		out.control(fontFamily);

		// 1252 is the fallback code page passed for a charset with no mapping.
		int charsetCode = CharsetUtil.toCodePage(f.getCharset(), 1252);

		// The font's own charset is written only for code page 932 or for a name with characters
		// outside printable ASCII; any other font gets charset 0.
		int charset = charsetCode == 932 || !isAsciiPrintable(f.name) ? f.getCharset() : 0;

		// Charset 2 overrides the value above whenever the font reports charset 2 or has a symbol
		// font name.
		out.controlInt("\\fcharset", f.getCharset() == 2 || FontUtil.isSymbolFontName(f.name) ? 2 : charset);

		// Only pitch 1 and 2 produce a control word; any other pitch writes nothing.
		switch (f.pitch) {
		case 1:
			fontFamily = "\\fprq1";
			out.control(fontFamily);
			break;
		case 2:
			fontFamily = "\\fprq2";
			out.control(fontFamily);
		}

		if (f.panose != null) {
			out.openGroup();
			out.control("\\*\\panose");
			out.hexBytes(f.panose);
			out.closeGroup();
		}

		if (f.hasEmbeddedFonts()) {
			out.openGroup();
			out.control("\\*\\fontemb");
			out.control("\\ftruetype");
			for (EmbeddedFont ef : f.getEmbeddedFonts()) {
				if (ef != null) {

					ef = ef.forName(f.name);
					if (ef != null)
					{
						byte[] bt = ef.data;
						if (bt != null)
						{
							int pos = CFF.readInt(bt, 0);
							int off = CFF.readInt(bt, 4);
							int len = pos - off;
							out.rawBytes(bt, 0, len);
							out.rawBytes(bt, len, bt.length);
						}
					}
				}
			}
			out.closeGroup();
		}

		String fname = f.name;
		if (!isAsciiPrintable(f.name) && isAsciiPrintable(f.altName))
			fname = f.name;
		else
			fname = f.altName;

		if (StringUtil.hasText(fname)) {
			out.destination("\\*\\falt", fname, 1);
		}

		// The output charset is switched to the font's code page before the name is written, so
		// the name is encoded in that page.
		out.charset = CharsetInfo.forCodePage(charsetCode);
		out.text(f.name, 3);
		out.endEntry();
		out.closeGroup();
	}

	public static void writeTrendlines(ArrayList<Trendline> list, ExportContext context) {
		XmlWriter writer = context.currentWriter;
		for (Trendline t : list) {
			writer.startElement(buildChartName("trendline", false));

			TrendlineField props = t.properties;

			// The call order fixes the order of the child elements written.
			writeTrendlineField(props, 5, context);
			writeTrendlineField(props, 8, context);
			writeTrendlineField(props, 10, context);
			writeTrendlineField(props, 6, context);
			writeTrendlineField(props, 7, context);
			writeTrendlineField(props, 3, context);
			writeTrendlineField(props, 0, context);
			writeTrendlineField(props, 4, context);
			writeTrendlineField(props, 2, context);
			writeTrendlineField(props, 1, context);
			writeTrendlineField(props, 9, context);
			writeTrendlineField(props, 11, context);
			buildChartName("trendline", false);
			writer.endElement(false);
		}
	}

	public static void flushPendingNodes(final SelectionRange sel) {
		// the boundary's preceding node is re-read after each move
		for (Node2 left = sel.endBoundary.nodeBefore; left != null &&
				((NodeKinds.isSkippable(left.getType())) || (left.getType() == 18) || (left.getType() == 17)); left = sel.endBoundary.nodeBefore) {
			// Nodes of these kinds just before the end boundary are moved ahead of startNode, so
			// they sit outside the range removed below.
			sel.startNode.getParent().moveBefore(left, sel.startNode, false);
		}

		// Removal runs only after the moves, since the moved nodes now precede startNode.
		RangeRemover.remove(sel.startNode, true, sel.endNode, true, 0);
	}

	public static boolean hasDataReference(Node2 node) {
		ParagraphHolder fld = node instanceof ParagraphHolder ? (ParagraphHolder)node : null;
		if (fld == null) {
			return false;
		}

		if ((fld.getDataBinding() != null) || (fld.getDataReference() != null)) {
			return true;
		}
		return false;
	}

	public static Collection<RenderedItem> collectByKey(ArrayList<Effect> list, Marker4 markerEnd) {
		if (list == null || list.size() == 0) {
			return new ArrayList<RenderedItem>();
		}
		app.render.KeyedLookup<RenderedItem> as = new app.render.KeyedLookup<RenderedItem>();

		for (final Effect fa : list) {
			RenderedItem ar = createRenderer(fa, markerEnd);
			// Null renderers and shape type 0 are never stored.
			if (ar == null || ar.getShapeType() == 0)
				continue;
			// One renderer is kept per shape type. The first one wins, but an effect of kind 11
			// replaces an earlier entry of the same type.
			if (as.containsKey(ar.getShapeType())) {
				boolean acceptByOpQuality = fa.getKind() == 11;
				if (!acceptByOpQuality)
					continue;
				as.remove(ar.getShapeType());
			}

			as.put(ar.getShapeType(), ar);
		}
		return as.values();
	}

	public static void writeLayoutNode(Visit visit, ExportContext context) {
		XmlWriter writer = context.currentWriter;
		writer.startElement("dgm:layoutNode");
		writer.attribute("name", visit.name);
		writer.attribute("styleLbl", visit.styleLbl);

		if (visit.chOrder != 0)

			writer.attribute("chOrder", FormatUtil.chOrders.nameOf(visit.chOrder, ""));
		writer.attribute("moveWith", visit.moveWith);
		for (Element2 ee : visit.children)
			writeLayoutItem(ee, context);
		Notifier.writeExtensions("dgm", null, visit.extLst, context);
		writer.endElement(false);
	}

	public static void writeObjData(RtfOutput out, StyleAttribute style) {
		out.openGroup();
		out.control("\\*\\objdata");
		out.newLine();
		// The style is serialized into memory first, then emitted as hex inside the objdata group.
		app.render.ByteSink bs = new app.render.ByteSink(0);
		app.render.CanvasWrapper cnv = new app.render.CanvasWrapper(bs);
		style.writeTo(cnv);
		out.hexBytes(bs.toByteArray());
		out.closeGroup();
	}

	public static void writeGuideList(ArrayList<Guide> list, XmlWriter wt,
			String name) {
		wt.startElement(name);
		for (Guide a : list) {
			// Built-in guides are never written; the list element is written even if every guide
			// is skipped.
			if (a.builtIn)
				continue;
			if (wt.elementWithAttributes("a:gd", "name", a.name, "fmla",

					a.formula.text)) {
				wt.endElement(false);
			}
		}
		wt.endElement(false);
	}

	public static int computeRelativeX(Container box) {
		Container te = box;
		// Climb to the nearest Container ancestor on the same line as box; te ends up null if
		// there is none.
		do {
			te = te.getParentBox() instanceof Container ? (Container)te.getParentBox() : null;
		} while (te != null && box.getLine() != te.getLine());
		if (te != null) {
			box.getContainer();
			te.getContainer();
		}
		if (te != null) {
			box.getLine();
			te.getLine();
		}
		Container j1 = box;
		// j1 climbs through kind-32 parents whose parent field matches box's.
		while ((j1.getParentBox() != null) && (j1.getParentBox().getKind() == 32)
				&& (((Container)j1.getParentBox()).parent == box.parent))
		{
			j1 = (Container)j1.getParentBox();
		}
		// Integer.MIN_VALUE in boxStackIndex marks it as unset, so offset is used instead.
		int y = (j1.boxStackIndex != -2147483648) ? j1.boxStackIndex : j1.offset;
		// With box offset 50, j1 offset 20 and stack index 5, the result is 35.
		int x3 = box.offset - j1.offset + y;
		// The result never exceeds the limit of the same-line ancestor, when there is one.
		if ((te != null) && (te.getLimit() < x3))
		{
			x3 = te.getLimit();
		}
		return x3;
	}

	public static boolean isUnattached(Container2 step) {
		return (step.getLine() == null) && (((LayoutRun)step.run).isEmpty());
	}

	public static Node2 findTopVisible(final Node2 node) {
		Node2 t = node;
		// Atomic containers are entered through their start node until a non-atomic node is
		// reached.
		while (t.isContainer() && ((ContainerNode3)t).isAtomic()) {
			t = ((ContainerNode3)t).start;
		}
		return t;
	}

	public static void writeBackground(ShapeStyle s, ExportContext context) {
		XmlWriter writer = context.currentWriter;
		writer.startElement("dgm:bg");
		// Fill type 6 writes no fill element; the outline is always written.
		if (s.getFill().getType() != 6)
			writeFill(s.getFill(), context, false);
		CFF.writeOutline(s.line, context, false);
		writer.endElement(false);
	}

	public static void writeSymbolRun(RtfOutput rtfOut, String propName, char ch) {
		// A zero char writes a group holding only the control word.
		String s = ch != 0 ? Character.toString(ch) : "";
		rtfOut.openGroup();
		rtfOut.control(propName);
		rtfOut.text(s, 0);
		rtfOut.closeGroup();
	}

	public static void writePointList(DataPoint[] points, ExportContext context) {
		XmlWriter writer = context.currentWriter;
		writer.startElement("dgm:ptLst");
		for (DataPoint point : points) {
			// Points without a fallback are written plainly. Others are wrapped, with the primary
			// form in mc:Choice and the fallback in mc:Fallback.
			if (point.fallback == null) {
				writeDiagramPoint(point, context);
				continue;
			}
			writer.startElement("mc:AlternateContent");
			// These attributes are written right after startElement, before any child element.
			for (String k : point.getStyleMap().keySet()) {
				writer.attribute(k, (String)point.getStyleMap().get(k));
			}
			writer.startElement("mc:Choice");
			for (String k : point.getPropertyMap().keySet()) {
				writer.attribute(k, (String)point.getPropertyMap().get(k));
			}
			writeDiagramPoint(point, context);
			writer.endElement(false);
			writer.startElement("mc:Fallback");
			writeDiagramPoint(point.fallback, context);
			writer.endElement(false);
			writer.endElement(false);
		}
		writer.endElement(false);
	}

	public static boolean isRelativeAnchor(String anchor)
	{
		boolean isRelativeHorizontal = false;
		// Only margin and text count as relative. Page is excluded, and null or any other value
		// gives false.
		if (("margin".equals(anchor)) || ("page".equals(anchor)) || ("text".equals(anchor))) {
			isRelativeHorizontal = true;
		}
		if ((isRelativeHorizontal) && ("page".equals(anchor))) {
			isRelativeHorizontal = false;
		}
		return isRelativeHorizontal;
	}


	public static int sumLayoutSpacing(BlockBox box)
	{
		int x = 0;

		LayoutNode5 node = box.firstNode;
		LayoutRun run = (LayoutRun)((Container2)box.getContainer()).run;
		while (node != null)
		{
			if (((LayoutRun)node.run) == run)
			{
				break;
			}
			node = node.next;
		}
		Run matchedRun = node.run;
		Run boxRun = ((Container2)box.getContainer()).run;

		Container2 box1 = (Container2)box.getContainer();
		while (box1 != null)
		{
			// The node advances at most one step per box, and only when its run differs from that
			// box's run.
			if (node.run != box1.run) {
				node = node.next;
			}
			if (node == null) {
				return x;
			}
			// Summing stops at the first box not marked counted. Each counted box adds width,
			// margin and spacing, e.g. 100 + 4 + 6 = 110.
			if (!box1.counted) {
				return x;
			}
			int spacing = computeSpacing(box1);
			int inner = box1.getMargin() + spacing;
			x += box1.getWidth() + inner;

			box1 = box1.getNext() instanceof Container2 ?
					(Container2)box1.getNext() : null;
		}
		return x;
	}

	public static Node2 findNextLeaf(Node2 node) {
		// An atomic container is skipped as a whole by jumping to its end.
		if ((node.isContainer()) && (((ContainerNode3)node).isAtomic()))
			return ((ContainerNode3)node).end;
		// Climb until an ancestor has a next sibling; past the last node under the root this
		// returns null.
		for (; (node.nextSibling == null) && (node.getParent() != null); node = node.getParent()) {
		}

		return node.nextSibling;
	}

	public static void writePresAttr(int presPtr, SlotHolder slot, XmlWriter wt) {
		// A missing slot value writes nothing, as does an unknown index.
		Object v = slot.values.get(presPtr);
		if (v == null) {
			return;
		}
		boolean isStrict = wt.mode == 2;
		String s;
		String newid;
		switch (presPtr) {
			// Cases 0 and 27 fall through to the shared write after the switch; all other cases
			// write and return directly.
			case 0:
				s = FormatUtil.formatId((LengthSpec)v);
				newid = "presAssocID";
				break;
			case 1:
				wt.objectAttribute("presName", v);
				return;
			case 2:
				wt.objectAttribute("presStyleLbl", v);
				return;
			case 5:
				wt.objectAttribute("loTypeId", v);
				return;
			case 6:
				wt.objectAttribute("loCatId", v);
				return;
			case 3:
				wt.objectAttribute("presStyleIdx", v);
				return;
			case 4:
				wt.objectAttribute("presStyleCnt", v);
				return;
			case 7:
				wt.objectAttribute("qsTypeId", v);
				return;
			case 8:
				wt.objectAttribute("qsCatId", v);
				return;
			case 9:
				wt.objectAttribute("csTypeId", v);
				return;
			case 10:
				wt.objectAttribute("csCatId", v);
				return;
			case 11:
				wt.objectAttribute("coherent3DOff", v);
				return;
			case 12:
				wt.objectAttribute("phldrT", v);
				return;
			case 13:
				wt.objectAttribute("phldr", v);
				return;
			case 14:
				wt.objectAttribute("custAng", v);
				return;
			case 15:
				wt.objectAttribute("custFlipVert", v);
				return;
			case 16:
				wt.objectAttribute("custFlipHor", v);
				return;
			case 17:
				wt.objectAttribute("custSzX", v);
				return;
			case 18:
				wt.objectAttribute("custSzY", v);
				return;
			case 19:
				// Indices 19 to 27 hold Integer values, formatted with the strict flag.
				wt.attribute("custScaleX", formatHexValue(((Integer)v).intValue(), isStrict));
				return;
			case 20:
				wt.attribute("custScaleY", formatHexValue(((Integer)v).intValue(), isStrict));
				return;
			case 21:
				wt.objectAttribute("custT", v);
				return;
			case 22:
				wt.attribute("custLinFactX", formatHexValue(((Integer)v).intValue(), isStrict));
				return;
			case 23:
				wt.attribute("custLinFactY", formatHexValue(((Integer)v).intValue(), isStrict));
				return;
			case 24:
				wt.attribute("custLinFactNeighborX", formatHexValue(((Integer)v).intValue(), isStrict));
				return;
			case 25:
				wt.attribute("custLinFactNeighborY", formatHexValue(((Integer)v).intValue(), isStrict));
				return;
			case 26:
				wt.attribute("custRadScaleRad", formatHexValue(((Integer)v).intValue(), isStrict));
				return;
			case 27:
				s = formatHexValue(((Integer)v).intValue(), isStrict);
				newid = "custRadScaleInc";
				break;
			default:
				return;
		}
		wt.attribute(newid, s);
	}

	public static void writeRefAttributes(AttrKey a, XmlWriter wt)  {
		wt.attribute("type", FormatUtil.formatType(a.type));
		wt.attributeDefault("for", FormatUtil.formatFor(a.itemType), "self");
		wt.attribute("forName", a.stringVal);
		wt.attributeDefault("ptType", FormatUtil.formatPtType(a.extra), "all");
	}

	public static void writeBinaryRecord(RtfOutput out, String prop, DigestAlgorithm alg)
	{
		// An empty algorithm writes nothing, not even an empty group.
		if (alg.isEmpty()) {
			return;
		}
		out.openGroup();
		out.control(prop);
		out.hexInt(1);
		// The declared size is a fixed 40 plus both payloads, so a 16-byte key and a 20-byte value
		// give 76. It must stay in step with the fields written below.
		out.hexInt(40 + alg.keyData.length + alg.valueData.length);
		out.hexInt(1);

		// Adding 32768 sets bit 15 for any buffer length below 32768, so 100 becomes 32868.
		out.hexInt(32768 + alg.bufferLength);
		out.hexInt(alg.count);
		out.hexInt(alg.keyData.length);
		out.hexInt(alg.valueData.length);
		out.hexBytes(new byte[12]);
		out.hexBytes(alg.keyData);
		out.hexBytes(alg.valueData);
		out.closeGroup();
	}

	public static void writeConnectionList(Definition[] list, ExportContext context) {
		// A null list writes nothing, while an empty array writes an empty cxnLst.
		if (list == null)
			return;
		XmlWriter writer = context.currentWriter;
		writer.startElement("dgm:cxnLst");
		for (final Definition cnx : list) {
			XmlWriter cxnWriter = context.currentWriter;
			cxnWriter.startElement("dgm:cxn");
			cxnWriter.attribute("modelId", FormatUtil.formatId(cnx.modelId));
			cxnWriter.attributeDefault("type", FormatUtil.cxnTypes.nameOf(cnx.type, ""), "parOf");
			cxnWriter.attribute("srcId", FormatUtil.formatId(cnx.srcId));
			cxnWriter.attribute("destId", FormatUtil.formatId(cnx.destId));
			cxnWriter.intAttribute("srcOrd", cnx.srcOrd);
			cxnWriter.intAttribute("destOrd", cnx.destOrd);
			cxnWriter.attributeDefault("parTransId", FormatUtil.formatId(cnx.parTransId), "0");
			cxnWriter.attributeDefault("sibTransId", FormatUtil.formatId(cnx.sibTransId), "0");
			cxnWriter.attributeDefault("presId", cnx.presId, "");
			cxnWriter.endElement(false);
		}
		writer.endElement(false);
	}

	public static NthSpec parseNthExpression(ArrayList<Item2> pat) {
		// A null or empty pattern yields null, as does an invalid number or a blank result.
		if (pat == null || pat.size() == 0) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pat.size(); i++) {
			Item2 expr = pat.get(i);
			if (expr.isChar('+') || expr.isChar('-')) {
				sb.append(((CharLiteral)expr).value);
				continue;
			}
			String s;
			switch (expr.type) {
			case 0:
				s = ((LiteralItem) expr).text;
				if (s == null) {
					break;
				}
				sb.append(s);
				break;
			case 9:
			case 11:
				NumericNode nd = (NumericNode)expr;
				if (!nd.valid) {
					return null;
				}

				// A positive explicit sign is added back so that text like n+3 keeps +3 after the
				// n.
				if ((nd.explicitSign) && (nd.value > 0.0D)) {
					sb.append('+');
				}
				s = app.render.NumberFormatter.format(nd.value);
				if (s != null) {
					sb.append(s);
				}
				if (expr.type != 11) {
					break;
				}
				// Only type 11 carries a unit, appended right after the number with no space.
				s = ((TextNode)nd).unit;
				if (s == null) {
					break;
				}
				sb.append(s);
				break;
			case 12:
				sb.append(' ');
				break;
			// Any other item type makes the whole expression unparseable.
			default:
				return null;
			}
		}

		// Only plain spaces are trimmed here, at both ends, before normalizing.
		int nws = 0;
		while ((nws < sb.length()) && (sb.charAt(nws) == ' '))
			nws++;
		if (nws > 0) {
			sb.delete(0, 0 + nws);
		}
		nws = 0;
		for (int k = sb.length() - 1; k >= 0; k--) {
			if (sb.charAt(k) != ' ')
				break;
			nws++;
		}
		if (nws > 0) {
			sb.delete(sb.length() - nws, sb.length() - nws + nws);
		}
		String str = StringUtil.normalize(sb.toString());
		if (str.length() == 0) {
			return null;
		}

		// Keywords are matched after trimming and normalizing: even gives (2,0) and odd gives
		// (2,1).
		if ("even".equals(str))
			return new NthSpec(2, 0);
		if ("odd".equals(str))
			return new NthSpec(2, 1);
		// An expression containing n is split around it. 3n+1 gives (3,1), and n alone gives
		// (1,0), because an empty coefficient keeps 1 and an empty offset keeps 0.
		int posN = str.indexOf('n');
		if (posN >= 0) {
			String s1 = str.substring(0, 0 + posN);

			String s2 = str.substring(posN + 1);
			int a = 1;
			int b = 0;

			if (s1.length() > 0) {
				a = parseInt(s1, false, true);
			}
			// Integer.MIN_VALUE is the failure value from parseInt, so a coefficient or offset
			// equal to it cannot be expressed.
			if (a == -2147483648) {
				return null;
			}

			if (s2.length() > 0) {
				b = parseInt(s2, true, false);
			}
			if (b == -2147483648) {
				return null;
			}

			return new NthSpec(a, b);
		}
		// Without an n, the whole text is the offset, so 5 gives (0,5).
		int b = parseInt(str, false, false);
		if (b == -2147483648) {
			return null;
		}
		return new NthSpec(0, b);
	}
}
