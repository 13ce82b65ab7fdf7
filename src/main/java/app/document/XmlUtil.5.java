package app.document;

import java.util.ArrayList;

import app.document.render.BaseXmlWriter;
import app.render.BrushSpec;
import app.render.Color2;
import app.render.DateTime;
import app.render.FillStyle;
import app.render.FloatList;
import app.render.GraphicsUtils;
import app.render.InputSource;
import app.render.LocaleFactory;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.document.render.Segment;
import app.render.StringUtil;
import app.render.StringUtils;

public final class XmlUtil
{
	/**
	 * Leaves the alignment untouched when the property is absent, inherit, or an unrecognized
	 * keyword.
	 */
	public static void writeTextAlign(ComputedStyle cssStyle, boolean isRtl, ParagraphFormat wt)
	{
		StyleProperty currentValue = cssStyle.properties.getProperty("text-align");
		if (currentValue == null)
		{
			return;
		}
		if (currentValue.target.matches(CssKeyword.INHERIT))
		{
			return;
		}
		if (currentValue.target.matches(CssKeyword.LEFT) || currentValue.target.matches(CssKeyword.START))
		{
			// Under RTL, left/start and right/end swap codes 0 and 2, so the logical side is kept.
			wt.setAlignment((!isRtl) ? 0 : 2);
			return;
		}
		if (currentValue.target.matches(CssKeyword.RIGHT) || currentValue.target.matches(CssKeyword.END))
		{
			wt.setAlignment((!isRtl) ? 2 : 0);
			return;
		}
		if (currentValue.target.matches(CssKeyword.CENTER) || currentValue.target.matches(CssKeyword.MIDDLE))
		{
			wt.setAlignment(1);
			return;
		}
		if (currentValue.target.matches(CssKeyword.JUSTIFY))
		{
			wt.setAlignment(3);
			return;
		}
	}

	public static void writeStyleColor(String typeAttr, FormulaPart fgColor, String[] mods, String elementName, ExportContext dt)
	{
		XmlWriter wt = dt.writer;
		wt.writeStartElement(resolveElementName(elementName));
		wt.writeAttribute("idx", typeAttr);
		// mods is written only when non-empty, joined with single spaces.
		if (mods != null && mods.length > 0)
		{
			wt.writeAttribute("mods", StringUtils.join(" ", mods));
		}
		if (fgColor != null)
		{
			// Type 7 is written as cs:styleClr with its own modifiers. Every other type goes
			// through writeColor with the "a" prefix.
			if (fgColor.getColorType() == 7)
			{
				TextShape styleColor = (TextShape)fgColor;
				wt = dt.writer;
				wt.writeStartElement("cs:styleClr");
				wt.writeAttribute("val", styleColor.value);
				writeEachEntry("a", styleColor.getModifiers(), dt);
				wt.writeEndElement(false);
			}
			else
			{
				writeColor("a", fgColor, dt);
			}
		}
		resolveElementName(elementName);
		wt.writeEndElement(false);
	}

	// Escapes backslashes and the given quote character; line breaks become hex escapes,
	// followed by a space when the next character would otherwise extend the escape.
	public static String escapeChars(String value, char refChar)
	{
		// result stays null until the first character that needs escaping, so input without any
		// returns the same instance unchanged.
		StringBuilder result = null;
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			boolean isEscaped = c == '\\' || c == refChar;
			boolean isEol = c == '\n' || c == '\r' || c == '\f';
			if (isEscaped || isEol)
			{
				if (result == null)
				{
					result = new StringBuilder();
					// Copies the untouched prefix before the first escaped character, for example
					// "a" from a"b when refChar is the double quote.
					result.append(value, 0, 0 + i);
				}
				result.append('\\');
			}
			if (result != null)
			{
				if (isEol)
				{
					result.append(NumberFormatter.toHexString(c));
					char ch;
					if (value.length() - 1 > i)
					{
						ch = value.charAt(i + 1);
					}
					else
					{
						ch = '\0';
					}
					// After a line break's hex escape, a space is appended when the next character
					// is a hex digit or a space, so the reader does not run it into the escape.
					// For example "\nA" becomes a backslash, the hex of the line break, a space,
					// then "A". At the end of the string ch is '\0', so no space is added.
					if (StringUtil.isHexDigit(ch) || ch == ' ')
					{
						result.append(' ');
					}
				}
				else
				{
					result.append(c);
				}
			}
		}
		if (result == null)
		{
			return value;
		}
		return result.toString();
	}

	public static void writeColor(String ns, FormulaPart clr, ExportContext dt)
	{
		// A null color writes nothing.
		if (clr == null)
		{
			return;
		}
		switch (clr.getColorType())
		{
		case 0:
		{
			SrgbColor color = (SrgbColor)clr;
			String nameTag = StringUtils.format("{0}:srgbClr", ns);
			XmlWriter wt = dt.writer;
			wt.writeStartElement(nameTag);
			wt.writeAttribute(DrawingNamespaces.qualifyW14(ns, "val"), color.hexValue);

			if (color.legacyIndex != null)
			{
				// The legacy index and its namespace declarations go on the same srgbClr element.
				// The mc namespace URI depends on whether compliance is 2.
				Config fonts = dt.writer;

				String qualifiedName =
						StringUtils.format(
								"{0}:legacySpreadsheetColorIndex",
								"a14");

				String namespaceUri =
						NamespaceUris.getUri(
								14,
								dt.getCompliance() == 2);

				fonts.writeAttribute(qualifiedName,	color.legacyIndex);
				fonts.writeAttribute("mc:Ignorable",	"a14");
				fonts.writeAttribute("xmlns:a14",	"http://schemas.microsoft.com/office/drawing/2010/main");
				fonts.writeAttribute("xmlns:mc",	namespaceUri);
			}

			// In every case the attributes are written before writeEachEntry adds modifier child
			// elements.
			writeEachEntry(ns, color.getModifiers(), dt);
			wt.writeEndElement(false);

			return;
		}
		case 1:
		{
			HslColor color = (HslColor)clr;
			String nameTag = StringUtils.format("{0}:hslClr", ns);
			XmlWriter wt = dt.writer;
			boolean isStrict = dt.getCompliance() == 2;
			wt.writeStartElement(nameTag);

			wt.writeNumericAttribute(DrawingNamespaces.qualifyW14(ns, "hue"), color.hue.value);
			wt.writeAttribute(DrawingNamespaces.qualifyW14(ns, "sat"), NumberParser.formatPercent(color.saturation, isStrict));
			wt.writeAttribute(DrawingNamespaces.qualifyW14(ns, "lum"), NumberParser.formatPercent(color.luminance, isStrict));

			writeEachEntry(ns, color.getModifiers(), dt);

			wt.writeEndElement(false);

			return;
		}
		case 2:
		{
			ScRgbColor color = (ScRgbColor)clr;
			String nameTag = StringUtils.format("{0}:scrgbClr", ns);
			BaseXmlWriter xmlWriter = dt.writer;
			xmlWriter.writeStartElement(nameTag);
			writeNumericValue(dt, ns, "r", color.red);
			writeNumericValue(dt, ns, "g", color.green);
			writeNumericValue(dt, ns, "b", color.blue);
			writeEachEntry(ns, color.getModifiers(), dt);
			xmlWriter.writeEndElement(false);
			break;
		}
		case 3:
		{
			PlaceholderColor color = (PlaceholderColor)clr;
			String nameTag = StringUtils.format("{0}:schemeClr", ns);
			XmlWriter xmlWriter = dt.writer;
			xmlWriter.writeStartElement(nameTag);
			// Placeholder colors are always written as schemeClr with val "phClr".
			xmlWriter.writeAttribute(DrawingNamespaces.qualifyW14(ns, "val"), "phClr");
			writeEachEntry(ns, color.getModifiers(), dt);
			xmlWriter.writeEndElement(false);
			break;
		}
		case 4:
		{
			PresetColor color = (PresetColor)clr;
			String nameTag = StringUtils.format("{0}:prstClr", ns);
			XmlWriter xmlWriter = dt.writer;
			xmlWriter.writeStartElement(nameTag);
			xmlWriter.writeAttribute(DrawingNamespaces.qualifyW14(ns, "val"), color.presetName);
			writeEachEntry(ns, color.getModifiers(), dt);
			xmlWriter.writeEndElement(false);
			break;
		}
		case 5:
		{
			ColorSetting color = (ColorSetting)clr;
			String nameTag = StringUtils.format("{0}:schemeClr", ns);
			XmlWriter xmlWriter = dt.writer;
			xmlWriter.writeStartElement(nameTag);
			// The theme index is written as its theme color name.
			xmlWriter.writeAttribute(DrawingNamespaces.qualifyW14(ns, "val"), ThemeColors.themeNameFromIndex(color.themeIndex));
			writeEachEntry(ns, color.getModifiers(), dt);
			xmlWriter.writeEndElement(false);
			break;
		}
		case 6:
		{
			SystemColor color = (SystemColor)clr;
			String nameTag = StringUtils.format("{0}:sysClr", ns);
			XmlWriter xmlWriter = dt.writer;
			xmlWriter.writeStartElement(nameTag);
			xmlWriter.writeAttribute(DrawingNamespaces.qualifyW14(ns, "val"), color.systemName);
			xmlWriter.writeOptionalAttribute(DrawingNamespaces.qualifyW14(ns, "lastClr"), color.getLastColor(), "");
			writeEachEntry(ns, color.getModifiers(), dt);
			xmlWriter.writeEndElement(false);
			break;
		}
		// Any color type outside 0–6 throws.
		default:
			throw new IllegalArgumentException("Unexpected Dml color type.");
		}
	}

	public static FillStyle createImageFromBytes(byte[] imgData, Color2 foreColor, Color2 backColor, float transparency)
	{
		if (imgData == null)
		{
			// Without image bytes, only foreColor is used, at 1.0. backColor and transparency are
			// ignored.
			return createWrapper(foreColor, 1.0);
		}
		BrushSpec brush = new BrushSpec(imgData, 0);
		brush.hasImage = true;
		// Order is default foreground, given foreground, default background, given background.
		brush.colors = new Color2[] { Color2.DEFAULT_FOREGROUND, foreColor, Color2.DEFAULT_BACKGROUND, backColor };
		brush.transparency = transparency;
		// The image transform is scaled to 0.75 on both axes.
		brush.getTransform().scale(0.75f, 0.75f, 0);
		return brush;
	}

	public static void writeSdtContent(SdtNode element, boolean sourceFromPlaceholder)
	{
		if (element.placeholder != null)
		{
			boolean restoreMode = element.mode == 3;
			LayoutNode restoreFromInline = null;
			if (!restoreMode)
			{
				restoreFromInline = resolveInsertNode(element);
			}
			ContentNode contentNode = (ContentNode)element.placeholder.getChild(2, 0, false);
			Node2 nodes = contentNode.getBody().getChildNodes();
			NodeIterator iterator = new NodeIterator<>(nodes);
			while (iterator.hasNext())
			{
				LayoutNode ii = (Picture)iterator.next();
				LayoutNode obj = null;
				// Shared nodes are deep-cloned so the placeholder keeps its own nodes. Unshared
				// nodes are inserted directly.
				if (!ii.isShared())
				{
					obj = ii;
				}
				else
				{
					Picture t = (Picture)ii.deepClone(true);
					// In modes 4 and 2 the clone takes the inline source's format (copied, not
					// shared), style and list. Otherwise its format is cleared.
					if ((element.mode == 4 || element.mode == 2) && restoreFromInline != null)
					{
						Picture source = (Picture)restoreFromInline;
						t.format = (Block)source.format.copy();
						t.styleRef = source.styleRef;
						t.listRef = source.listRef;
					}
					else
					{
						t.format.clear();
					}
					obj = t;
				}
				insertContent(element, obj, restoreMode && ii.isPlaceholderPart());
			}
			// The inline source is removed only after every clone has copied its formatting.
			if (restoreFromInline != null)
			{
				restoreFromInline.remove();
			}
		}
		else
		{
			switch (element.getSdtType())
			{
			case 10:
			{
				Picture pic = new Picture(element.getDocument());
				BaseNode2 guidProv = element.getDocument();
				ShapeNode shape;
				try
				{
					InputSource mson = LocaleFactory.openResource("Aspose.Words.Resources.SdtImageDefaultContent.docx", Document2.class);
					LayoutNode child;
					try
					{
						LoadSettings settings = new LoadSettings();
						settings.fileFormat = 20;
						child = new Document2(mson, settings, false).getChild(18, 0, true);
					}
					finally
					{
						// The resource stream is closed even when loading fails. Any failure
						// surfaces as a RuntimeException.
						mson.close();
					}
					shape = (ShapeNode)guidProv.importNode(child, true);
				}
				catch (Exception exception)
				{
					throw new RuntimeException(exception);
				}
				pic.insertBeforeLast(shape);
				insertContent(element, pic, true);
				break;
			}
			case 12:
			{
				Text2 content = new Text2(element.getDocument(), "     ");
				insertContent(element, content, true);
				break;
			}
			case 13:
				ensureDefaultSymbol(element);
				break;
			case 14:
			case 15:
				break;
			// An unknown sdt type throws only when the content does not come from a placeholder.
			default:
				if (!sourceFromPlaceholder)
				{
					throw new IllegalStateException("Unknown sdt type. Please report exception.");
				}
				break;
			}
		}
		// placeholderShown is set only when a placeholder exists.
		if (!element.placeholderShown && element.placeholder != null)
		{
			element.placeholderShown = true;
		}
	}

	public static void splitAtOffset(BlockBox block, int targetOffset, boolean sendNotify)
	{
		// splitting stays true for the whole walk and is cleared only at the end of the method.
		block.splitting = true;
		block.splitCount = 0;
		BlockBox div = new BlockBox();
		LayoutNode3 owner = (LayoutNode5)block.node;
		Clearing pending = null;
		owner.insertChildAt(block, null, div, true);
		// Absolute, continuation and hidden blocks keep the empty new box and move no children.
		if (!block.isAbsolute() && !block.isContinuation() && !((LayoutNode5)block.node).isHidden())
		{
			int majorA = ((LayoutNode5)block.node).getKind();
			boolean needsSplit;
			if (majorA != 0)
			{
				if (majorA != 1 || !sendNotify)
				{
					needsSplit = false;
				}
				else
				{
					LayoutNode3 rowA = (LayoutRun)DocUtil.getRowBox(block).node;
					LayoutNode3 rowB = (LayoutRun)((LayoutNode5)block.node).getLeadBox().node;
					// For kind 1 a split happens only when sendNotify is set. It is skipped when
					// the lead box's row is this block's row and that row's format kind is 1.
					needsSplit = !(rowB == rowA && ((BoxFormat)rowA.format).kind == 1);
				}
			}
			else
			{
				needsSplit = ((BoxFormat)((LayoutRun)((LayoutNode5)block.node).parent).format).kind != 1;
			}
			if (needsSplit)
			{
				Edge current = block.firstChild;
				boolean useSpans = !block.getFormat().isFixed() && ((LayoutRun)((LayoutNode5)block.node).parent).hasExtents;
				block.splitOffset = 0;
				int overflow = 0;
				// Walks the children until the one holding the target offset is found.
				while (true)
				{
					scan:
					{
						if (current != null)
						{
							int extra;
							if (current.getType() == 8)
							{
								Container2 box = (Container2)current;
								Clearing s = box.clearing;
								if (s != null)
								{
									RangeClearing range = (RangeClearing)s;
									// A clearing range ending at or before the target is skipped
									// as a whole, jumping past its end box.
									if (range.getRange(false).getEndOffset() <= targetOffset)
									{
										current = range.endBox.getNext();
										overflow = 0;
										continue;
									}
									boolean simpleSequence = range.isSimple();
									OffsetRange font = range.getRange(false);
									int lengthAtTargetOffset = targetOffset - font.start.offset;
									if (!simpleSequence && range.isSplittable() && !range.isAtBoundary(font.start.offset) && range.canSplitAt(lengthAtTargetOffset))
									{
										range.split();
										current = range.endBox.getNext();
									}
									else if (!range.box.isEmpty())
									{
										current = range.box;
									}
									else
									{
										current = range.endBox.getNext();
									}
									overflow = 0;
									break scan;
								}
								extra = Math.max(0, box.getExtent() - box.getUsedExtent());
							}
							else if (useSpans)
							{
								Container4 span = (Container4)current;
								extra = span.spanEnd - span.spanStart;
							}
							else
							{
								extra = 0;
							}
							int length = current.getLength();
							// A child that ends at or before the target offset is skipped.
							// overflow becomes length - targetOffset, for example 3 - 5 = -2, and
							// only a positive value is later stored as splitOffset.
							if (extra + length <= targetOffset)
							{
								overflow = length - targetOffset;
								current = current.getNext();
								continue;
							}
							Container2 container = Container2.class.isInstance(current) ? (Container2)current : null;
							if (container != null
								&& (!((BoxFormat)((LayoutRun)container.node).format).isFixed()
									|| container.getMinOffset() <= targetOffset - container.offset))
							{
								boolean rtlBoundaryMode =
									((LayoutParent)((LayoutRun)container.node).parent).isRightToLeft()
									&& ((BoxFormat)((LayoutRun)container.node).format).kind == 0;

								int boundary = rtlBoundaryMode
									? computeMaxExtent(container, false, false)
									: container.getBoundary();

								if (boundary > targetOffset - container.offset && !current.isEmpty())
								{
									if (current.getFormat().isFixed())
									{
										Edge previous = container.getPrevious();
										Container2 previousContainer = Container2.class.isInstance(previous) ? (Container2)previous : null;
										if (previousContainer != null && ((LayoutRun)previousContainer.node).isContinued() && !previousContainer.isEmpty())
										{
											current = previousContainer;
										}
									}
								}
								else if (DocUtil.findBreak(container, targetOffset - container.offset) > 0)
								{
									container.getNext();
									current = (Container2)container.continuation;
								}
								else if (container.isEmpty())
								{
									current = current.getNext();
								}
							}
							else if (current.isEmpty())
							{
								boolean keepCurrent;
								if (((LayoutNode5)current.getParent().node).getKind() == 1
									&& current.getFormat().isFixed())
								{
									BlockBox parentBox = (BlockBox)current.getParent();
									keepCurrent =
										(LayoutRun)((Container2)parentBox.getParent()).node
										!= (LayoutRun)((LayoutNode5)parentBox.node).getLeadBox().node;
								}
								else
								{
									keepCurrent = false;
								}
								if (!keepCurrent)
								{
									current = current.getNext();
								}
							}
						}
					}

					if (overflow > 0)
					{
						block.splitOffset = overflow;
					}
					if (current != null)
					{
						block.moveChildrenTo(current, div);
						ExtraBox extras = block.getExtraBox(false);
						if (extras != null)
						{
							BoxBase holder = (BlockBox)extras.owner;
							Clearing movedClearing = null;
							// At most one clearing is moved to the holder. The loop stops after
							// the first one that belongs to another ancestor.
							for (Clearing candidate : extras.getClearings())
							{
								if (movedClearing != null)
								{
									break;
								}
								if (candidate.box.getAncestor(16) != holder)
								{
									holder.attachClearing(candidate);
									movedClearing = candidate;
								}
							}
							boolean found;
							found = (movedClearing != null);
							if (found)
							{
								extras.remove(movedClearing.id);
							}
							// The relayout runs only when a clearing actually moved.
							if (found)
							{
								LayoutContext2 context = new LayoutContext2();
								context.relayout(block, targetOffset, true, false);
							}
						}
						ExtraBox rootExtras = block.getRoot().getExtraBox(false);
						if (rootExtras != null)
						{
							Edge edge = div.getParent().getParent();
							if (edge.getType() == 2)
							{
								Edge edge2 = div.getParent().getParent();
								LayoutBox4 lineBox = (LayoutBox4)edge2;
								if (lineBox.hasFloats())
								{
									boolean changed = false;
									// Clearings inside the new box are marked processed and
									// updated. The first already-processed one is remembered and
									// removed only when nothing changed.
									for (Clearing clearing : rootExtras.getClearings())
									{
										if (div.contains(clearing.box))
										{
											if (!clearing.processed)
											{
												clearing.processed = true;
												rootExtras.update(clearing, true);
												changed = true;
											}
											else if (pending == null)
											{
												pending = (FloatClearing)clearing;
											}
										}
									}
									if (changed)
									{
										ViewNode view = ((Container2)div.getParent()).getView();
										if (view != null)
										{
											lineBox.updateFrom(view.node);
										}
									}
									else if (pending != null)
									{
										rootExtras.remove(pending.id);
									}
								}
							}
						}

					}
					// Processors run whether or not any child was moved.
					WordMlWriter.runProcessors(block, true);
					break;
				}
			}
		}
		block.splitting = false;
	}

	public static void writeNumericCache(String elementName, ItemCollection4 dimensions, ExportContext dt, boolean isC16)
	{
		// Nothing is written for a null or empty collection or for valueType 0.
		if (dimensions != null && dimensions.getCount() > 0 && dimensions.valueType != 0)
		{
			XmlWriter wt = dt.writer;
			wt.writeStartElement(elementName);
			// formatCode is written only for valueType 2 and only when it has text.
			if (dimensions.valueType == 2 && StringUtil.hasText(dimensions.formatCode))
			{
				String str = buildChartName("formatCode", isC16);
				wt.writeElementString(str, dimensions.formatCode);
			}
			wt.writeValueElement(buildChartName("ptCount", isC16), "val", dimensions.getCount());
			if (dimensions.valueType == 3)
			{
				writeChartPoints(dimensions, wt, false);
			}
			else
			{
				for (Measure point : dimensions)
				{
					// Points with valueKind 0 are not written but are still counted in ptCount.
					if (point.valueKind != 0)
					{
						wt.writeStartElement(buildChartName("pt", isC16));
						wt.writeIntAttribute("idx", point.index);
						if (point.valueKind == 1)
						{
							wt.writeElementString(buildChartName("v", isC16), point.getText());
						}
						if (point.valueKind == 2)
						{
							DataPoint2 numericPoint = (DataPoint2)point;
							if (StringUtil.hasText(numericPoint.formatCode))
							{
								// The per-point formatCode is an attribute, so it is written
								// before the v child element.
								wt.writeAttribute("formatCode", numericPoint.formatCode);
							}
							String text = buildChartName("v", isC16);
							// NaN values are written as "#N/A".
							String position = (Double.isNaN(numericPoint.value) ? "#N/A" : NumberFormatter.format(numericPoint.value));
							wt.writeElementString(text, position);
						}
						buildChartName("pt", isC16);
						wt.writeEndElement(false);
					}
				}
			}
			String prefix = getChartPrefix(isC16);
			ExtensionWriter.write(prefix, null, dimensions.extensions, dt);
			wt.writeEndElement(false);
		}
	}

	public static boolean areEquivalentStyles(LayoutNode r1, LayoutNode r2)
	{
		// Returns false when either node is null.
		if (r1 == null || r2 == null)
		{
			return false;
		}
		// Nodes of type 16 and 14 are resolved through RevisionUtil. Any other node is cast
		// directly to the revision type.
		Revision rPr1 = (r1.getNodeType() == 16) ? RevisionUtil.getRevision(r1, true) : ((RevisionStart)r1);
		// Only r1's revision author and date are compared with the document's tracking info. For
		// r2 only the id is compared.
		Revision rPr2 = (r2.getNodeType() == 14) ? RevisionUtil.getRevision(r2, false) : ((RevisionEnd)r2);
		Document2 doc = (Document2)r1.getDocument();
		return StringUtils.equals(rPr1.id, rPr2.id) && StringUtils.equals(rPr1.author, doc.trackingInfo.author) && DateTime.isSameTime(rPr1.date, doc.trackingInfo.date);
	}

	public static void insertNodeRelative(LayoutNode resource, LayoutNode otherResource, boolean insertBefore)
	{
		// A null reference node means nothing is inserted.
		if (otherResource == null)
		{
			return;
		}
		Container currentParent = otherResource.getParentNode();
		// When the parent rejects the resource and the reference is composite, the method
		// descends: to lastChild when inserting before, to firstChild when inserting after.
		if (!currentParent.canInsert(resource) && otherResource.isComposite())
		{
			// Descend into the composite until a node that accepts the resource is reached.
			Container node;
			while (true)
			{
				node = (Container)otherResource;
				// The descent stops at a node that accepts the resource or whose first child is
				// not composite.
				if (node.canInsert(resource) || !node.firstChild.isComposite())
				{
					break;
				}
				if (insertBefore)
				{
					otherResource = node.lastChild;
				}
				else
				{
					otherResource = node.firstChild;
				}
			}
			node.insertChild(resource, null, !insertBefore);
			return;
		}
		currentParent.insertChild(resource, otherResource, insertBefore);
	}

	public static boolean hasIntersection(SpanRange source, SpanRange target)
	{
		// A range with fewer than three vertices never reports an intersection.
		if (source.getCount() < 3 || target.getCount() < 3)
		{
			return false;
		}
		IntersectionContext context = new IntersectionContext(source, target);
		int next;
		for (int i = 0; i < source.getCount(); i = next)
		{
			context.sourceStart = source.getVertex(i).position;
			context.sourceIndex = i;
			next = i + 1;
			context.sourceNext = source.vertexAt(next);
			Segment geometryA = getSegment(source, i);
			for (int j = 0; j < target.getCount(); j++)
			{
				context.targetIndex = j;
				context.targetStart = context.target.getVertex(j).position;
				context.targetNext = context.target.vertexAt(context.targetIndex + 1);
				Segment geometryB = getSegment(context.target, context.targetIndex);
				// Both boundary checks are always called, even when the first one returns true.
				boolean flag = applyBoundaryFlag(geometryA, context, true);
				if (applyBoundaryFlag(geometryB, context, false))
				{
					flag = true;
				}
				if (!flag)
				{
					long[] result = new long[1];
					boolean intersects = Segment.intersect(geometryA, geometryB, result, true);
					long m = context.intersection = result[0];
					// Intersections that coincide with either segment's end point are not
					// recorded.
					if (intersects && !GraphicsUtils.coincides(m, geometryB.end) && !GraphicsUtils.coincides(context.intersection, geometryA.end))
					{
						ArrayList<VertexPoint> points = context.getSourcePoints(context.sourceIndex);
						int i3 = context.sourceIndex;
						FloatList[] sourceCaches = context.sourceCaches;
						// Point caches are created per segment index the first time a point is
						// inserted there.
						if (sourceCaches[i3] == null)
						{
							sourceCaches[i3] = new FloatList();
						}
						insertSorted(points, context.sourceCaches[i3], context.sourceStart, result[0]);
						ArrayList<VertexPoint> targetPoints = context.getTargetPoints(context.targetIndex);
						int k = context.targetIndex;
						FloatList[] targetCaches = context.targetCaches;
						if (targetCaches[k] == null)
						{
							targetCaches[k] = new FloatList();
						}
						insertSorted(targetPoints, context.targetCaches[k], context.targetStart, result[0]);
						context.modified = true;
					}
				}
			}
		}
		// Child groups are inserted for source and then target only when at least one point was
		// added.
		if (context.modified)
		{
			insertChildGroups(context, true);
			insertChildGroups(context, false);
		}
		return context.modified;
	}

	public static void writeDiagramPoint(DataPoint cxn, ExportContext dt)
	{
		XmlWriter wt = dt.writer;
		wt.writeStartElement("dgm:pt");
		wt.writeAttribute("modelId", FormatUtil.formatId(cxn.ownerKey));
		int type = cxn.type;
		// type is omitted when it is "node", and cxnId is omitted when it formats to "0".
		wt.writeOptionalAttribute("type", FormatUtil.pointTypes.getName(type, ""), "node");
		wt.writeOptionalAttribute("cxnId", FormatUtil.formatId(cxn.targetKey), "0");
		StreamState info = cxn.fieldData;
		if (info != null)
		{
			wt.writeStartElement("dgm:prSet");
			SlotHolder state = info.state;
			// Presentation attributes are written for slots 0 to 27 in this fixed order, before
			// the layout-variable and style children.
			writePresAttr(0, state, wt);
			writePresAttr(1, state, wt);
			writePresAttr(2, state, wt);
			writePresAttr(3, state, wt);
			writePresAttr(4, state, wt);
			writePresAttr(5, state, wt);
			writePresAttr(6, state, wt);
			writePresAttr(7, state, wt);
			writePresAttr(8, state, wt);
			writePresAttr(9, state, wt);
			writePresAttr(10, state, wt);
			writePresAttr(11, state, wt);
			writePresAttr(12, state, wt);
			writePresAttr(13, state, wt);
			writePresAttr(14, state, wt);
			writePresAttr(15, state, wt);
			writePresAttr(16, state, wt);
			writePresAttr(17, state, wt);
			writePresAttr(18, state, wt);
			writePresAttr(19, state, wt);
			writePresAttr(20, state, wt);
			writePresAttr(21, state, wt);
			writePresAttr(22, state, wt);
			writePresAttr(23, state, wt);
			writePresAttr(24, state, wt);
			writePresAttr(25, state, wt);
			writePresAttr(26, state, wt);
			writePresAttr(27, state, wt);
			writeBorderProperties("dgm:presLayoutVars", info.stream, dt);
			MathUtil.writeStyleData("dgm", info.reader, dt);
			wt.writeEndElement(false);
		}
		DocUtil.writeShapeProperties("dgm", cxn.format, dt);
		DocUtil.writeTextBody("dgm:t", cxn.style, dt);
		ExtensionWriter.write("dgm", null, cxn.extensions, dt);
		wt.writeEndElement(false);
	}

}
