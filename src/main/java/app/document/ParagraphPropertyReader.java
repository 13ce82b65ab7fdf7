/*
 * Parses WordML paragraph properties from the pPr element into a Block, matching each child and
 * attribute name against paragraphPropertyNames and storing results under numeric property ids
 * with setProperty. readParagraphProperties drives the parse: in text-only mode it reacts only to
 * sectPr and run content, otherwise it switches over every listed child, descending into
 * attributes for frames, spacing and indents and into children for borders and tabs. List children
 * go through readListPr and readListProperties, run properties and unknown children go to
 * runContentHandler, and sectPr is flushed by closeSection. Subclasses decide what happens to
 * names the switches do not handle.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.StringUtils;

public abstract class ParagraphPropertyReader {

	/**
	 * Both collaborators are kept in public fields; runContentHandler receives rPr, t and r
	 * content and unknown children, and bookmarkHandler receives section properties.
	 */
	public ParagraphPropertyReader(RunContentHandler runContentHandler, SectionPropertiesParser bookmarkHandler)
	{
		this.runContentHandler = runContentHandler;
		this.bookmarkHandler = bookmarkHandler;
	}

	/**
	 * Flushes the section attached to the current node: its properties are appended to nodeWriter
	 * and applied through bookmarkHandler, then pendingSection is reset, appended, and the writer
	 * closed. With no current node or no section nothing happens; a current node that is not a
	 * ByteStream makes the cast throw.
	 */
	public final void closeSection(ReaderContext ctx)
	{
		ByteStream shape = (ByteStream) ctx.currentNode;
		if (shape != null && shape.getSection() != null)
		{
			ctx.nodeWriter.append(shape.getSection().properties, null);
			bookmarkHandler.applySectionProperties(ctx, shape.getSection().properties);
			ctx.pendingSection.reset();

			ctx.nodeWriter.append(ctx.pendingSection, null);
			ctx.nodeWriter.close();
		}
	}

	/**
	 * Lookup table for element and attribute names; the switches use positions in this list, so
	 * inserting or reordering an entry shifts every later index and silently remaps cases. For
	 * example pBdr is 10, left is 62 and ilvl is 100. Hyphenated and alternate spellings sit next
	 * to their usual names so both reach the same case.
	 */
	public static final Key paragraphPropertyNames = new Key(
		"pStyle",
		"keepNext",
		"keepLines",
		"pageBreakBefore",
		"framePr",
		"widowControl",
		"numPr",
		"listPr",
		"suppressLineNumbers",
		"supressLineNumbers",
		"pBdr",
		"shd",
		"tabs",
		"suppressAutoHyphens",
		"kinsoku",
		"wordWrap",
		"overflowPunct",
		"topLinePunct",
		"autoSpaceDE",
		"autoSpaceDN",
		"bidi",
		"adjustRightInd",
		"snapToGrid",
		"spacing",
		"ind",
		"contextualSpacing",
		"suppressOverlap",
		"jc",
		"textDirection",
		"textAlignment",
		"outlineLvl",
		"divId",
		"rPr",
		"sectPr",
		"mirrorIndents",
		"textboxTightWrap",
		"cnfStyle",
		"collapsed",
		"dropCap",
		"drop-cap",
		"lines",
		"w",
		"h",
		"vSpace",
		"vspace",
		"hSpace",
		"hspace",
		"wrap",
		"hAnchor",
		"hanchor",
		"vAnchor",
		"vanchor",
		"x",
		"y",
		"xAlign",
		"x-align",
		"yAlign",
		"y-align",
		"hRule",
		"h-rule",
		"anchorLock",
		"anchor-lock",
		"left",
		"start",
		"right",
		"end",
		"firstLine",
		"first-line",
		"hanging",
		"leftChars",
		"left-chars",
		"startChars",
		"rightChars",
		"right-chars",
		"endChars",
		"firstLineChars",
		"first-line-chars",
		"hangingChars",
		"hanging-chars",
		"before",
		"beforeLines",
		"before-lines",
		"beforeAutospacing",
		"before-autospacing",
		"after",
		"afterLines",
		"after-lines",
		"afterAutospacing",
		"after-autospacing",
		"line",
		"lineRule",
		"line-rule",
		"tab",
		"val",
		"leader",
		"pos",
		"top",
		"bottom",
		"between",
		"bar",
		"ilvl",
		"numId",
		"ilfo",
		"t",
		"font");

	/**
	 * Reads a list properties from the current position of the reader.
	 */
	public final void readListProperties(XmlReader2 reader, Block list)
	{
		String tag = reader.getLocalName();

		// Each child of the list element is read in turn against the same table, so only indices
		// 100 to 104 are handled directly here.
		while (reader.readChild(tag))
		{
			switch (paragraphPropertyNames.indexOf(reader.getLocalName()))
			{
				case 100:
					int listLevel = reader.readInt();

					// Negative values are shifted up by 256.
					if (listLevel < 0)
						listLevel += 256;

					// For example -1 becomes 255; values below -256 remain negative.
					list.setProperty(1110, listLevel);
					continue;
				case 101:
				case 102:
					// numId and ilfo both write 1120, so when both appear the later one wins.
					list.setProperty(1120, reader.readInt());
					continue;
				case 103:
					reader.warn(65536, 13, "Import of 't' element within 'listPr' is not supported in WordML format by DocEngine.");
					continue;
				case 104:
					reader.warn(65536, 13, "Import of 'font' element within 'listPr' is not supported in WordML format by DocEngine.");
					continue;
				default:
					// Every other name, including paragraph names such as pStyle, goes to the
					// subclass and is skipped when the subclass returns false.
					if (!handleListChild(reader.getLocalName(), reader, list))
						reader.skip();
					continue;
			}
		}
	}

	/**
	 * Imports all list-related attributes from wordml format into specified paragraph.
	 */
	public final void readListPr(ReaderContext ctx, Block paragraph)
	{
		XmlReader2 reader = ctx.getReader();

		readListProperties(reader, paragraph);

		// A list id of 0 means no list, so only nonzero ids are recorded in ctx.listReferences.
		if (paragraph.getListId() != 0)
			MathUtil.addListReference(ctx.listReferences, paragraph.getListId());
	}

	/**
	 * Receives pPr children the switch does not handle; its return value is ignored here, and run
	 * property parsing follows regardless.
	 */
	public abstract boolean handleParagraphChild(String localName, ReaderContext ctx, Block paragraph, DocProperties docProperties);


	/**
	 * Returning false makes readListProperties skip the element.
	 */
	public abstract boolean handleListChild(String localName, XmlReader2 reader, Block list);

	/**
	 * Reads every child of the current pPr into paragraph and returns true when at least one
	 * sectPr child was met, after that section has gone through closeSection.
	 */
	public final boolean readParagraphProperties(ReaderContext ctx, Block paragraph, DocProperties docProperties)
	{
		boolean insertMarkerPresent = false;

		// Text-only import keeps sectPr and run content (t, r) and skips every other child, so no
		// paragraph properties are set.
		if (ctx.importMode.isTextOnly())
		{
			XmlReader2 reader = ctx.getReader();

			while (reader.readChild("pPr", 0))
			{
				if ("sectPr".equals(reader.getLocalName()))
				{
					insertMarkerPresent = true;
					closeSection(ctx);
					continue;
				}

				if ("t".equals(reader.getLocalName()) || "r".equals(reader.getLocalName()))
					runContentHandler.parseProperty(ctx, docProperties, false);
				else
					reader.skip();
			}

			return insertMarkerPresent;
		}

		XmlReader2 reader = ctx.getReader();
		// ns is passed to every measure parse and is flagged strict by the start and end indent
		// forms and by two jc values.
		NestingState ns = ctx.nestingState;

		while (reader.readChild("pPr", 0))
		{
			switch (paragraphPropertyNames.indexOf(reader.getLocalName()))
			{
				case 0:
				{
					// The style name in val is resolved relative to the style at ctx.styles index
					// 1, using id 0 when that slot is empty.
					ComputedStyle2 parentStyle = ctx.styles.get(1);
					int parentStyleId = parentStyle != null ? parentStyle.styleId : 0;
					paragraph.setProperty(1000, ctx.resolveStyle(reader.getAttribute("val", null), parentStyleId));
					continue;
				}
				case 1:
					paragraph.setProperty(1050, reader.readOnOff());
					continue;
				case 2:
					paragraph.setProperty(1040, reader.readOnOff());
					continue;
				case 3:
					paragraph.setProperty(1060, reader.readOnOff());
					continue;
				case 4:
				{
					// h and hRule are separate attributes that may come in either order, so they
					// are gathered here and combined after the loop.
					int heightRule = 0;
					int height = 0;
					boolean frameHeightSpecified = false;

					while (reader.nextAttribute())
					{
						switch (paragraphPropertyNames.indexOf(reader.getLocalName()))
						{
							case 41:
								paragraph.setProperty(1310, reader.readMeasure(ns));
								continue;
							case 43:
							case 44:
								paragraph.setProperty(1490, reader.readMeasure(ns));
								continue;
							case 45:
							case 46:
								paragraph.setProperty(1500, reader.readMeasure(ns));
								continue;
							case 47:
							{
								int wrap;

								switch (WordMlValues.valueNames.indexOf(reader.getValue()))
								{
									case 9:
										wrap = 0;
										break;
									case 19:
									case 20:
										wrap = 1;
										break;
									case 21:
										wrap = 2;
										break;
									case 22:
										wrap = 4;
										break;
									case 23:
										wrap = 5;
										break;
									default:
										// Any wrap value outside the listed ones maps to 3.
										wrap = 3;
										break;
								}

								paragraph.setProperty(1340, wrap);
								continue;
							}
							case 39:
							case 38:
							{
								int dropCap;

								switch (WordMlValues.valueNames.indexOf(reader.getValue()))
								{
									case 10:
										dropCap = 1;
										break;
									case 11:
										dropCap = 2;
										break;
									default:
										dropCap = 0;
										break;
								}

								paragraph.setProperty(1440, dropCap);
								continue;
							}
							case 42:
								height = reader.readMeasure(ns);
								frameHeightSpecified = true;
								continue;
							case 40:
								paragraph.setProperty(1450, reader.readInt());
								continue;
							case 52:
								paragraph.setProperty(1292, reader.readMeasure(ns));
								continue;
							case 53:
								paragraph.setProperty(1302, reader.readMeasure(ns));
								continue;
							case 48:
							case 49:
							{
								int horizontalAnchor;

								switch (WordMlValues.valueNames.indexOf(reader.getValue()))
								{
									case 11:
										horizontalAnchor = 0;
										break;
									case 18:
										horizontalAnchor = 1;
										break;
									default:
										// Unmatched values give 2 here, while the vertical anchor
										// below defaults to 0.
										horizontalAnchor = 2;
										break;
								}

								paragraph.setProperty(1320, horizontalAnchor);
								continue;
							}
							case 50:
							case 51:
							{
								int verticalAnchor;

								switch (WordMlValues.valueNames.indexOf(reader.getValue()))
								{
									case 17:
										verticalAnchor = 2;
										break;
									case 18:
										verticalAnchor = 1;
										break;
									default:
										verticalAnchor = 0;
										break;
								}

								paragraph.setProperty(1330, verticalAnchor);
								continue;
							}
							case 54:
							case 55:
							{
								int horizontalAlign;

								switch (WordMlValues.valueNames.indexOf(reader.getValue()))
								{
									case 6:
										horizontalAlign = 2;
										break;
									case 13:
										horizontalAlign = 4;
										break;
									case 14:
										horizontalAlign = 5;
										break;
									case 15:
										horizontalAlign = 1;
										break;
									case 16:
										horizontalAlign = 3;
										break;
									default:
										horizontalAlign = 0;
										break;
								}

								paragraph.setProperty(1290, horizontalAlign);
								continue;
							}
							case 56:
							case 57:
							{
								int verticalAlign;

								switch (WordMlValues.valueNames.indexOf(reader.getValue()))
								{
									case 5:
										verticalAlign = 1;
										break;
									case 6:
										verticalAlign = 2;
										break;
									case 8:
										verticalAlign = 3;
										break;
									case 12:
										// This is the only vertical alignment that maps to a
										// negative code.
										verticalAlign = -1;
										break;
									case 13:
										verticalAlign = 4;
										break;
									case 14:
										verticalAlign = 5;
										break;
									default:
										verticalAlign = 0;
										break;
								}

								paragraph.setProperty(1300, verticalAlign);
								continue;
							}
							case 58:
							case 59:

								switch (WordMlValues.valueNames.indexOf(reader.getValue()))
								{
									case 24:
										heightRule = 1;
										break;
									case 25:
									case 26:
										heightRule = 0;
										break;
									default:
										heightRule = 2;
										break;
								}

								// hRule alone still sets the flag, so the property is stored with
								// height 0; unmatched rules give 2.
								frameHeightSpecified = true;
								continue;
							case 60:
							case 61:
								paragraph.setProperty(1520, reader.readOnOff());
								continue;
							default:
								continue;
						}
					}

					// The height is set only if h or hRule appeared. With hRule alone the height
					// is 0, and with h alone the rule is 0.
					if (frameHeightSpecified)
						paragraph.setProperty(1430, new HeightRuleValue(heightRule, height));

					continue;
				}
				case 5:
					paragraph.setProperty(1470, reader.readOnOff());
					continue;
				// numPr and listPr both go through readListPr, so their children are parsed and
				// nonzero list ids registered.
				case 6:
				case 7:
					readListPr(ctx, paragraph);
					continue;
				case 8:
				case 9:
					paragraph.setProperty(1130, reader.readOnOff());
					continue;
				case 10:
					// Each border side comes from a pBdr child; start and end children match no
					// case and set no property.
					while (reader.readChild("pBdr", 0))
					{
						switch (paragraphPropertyNames.indexOf(reader.getLocalName()))
						{
							case 62:
								paragraph.setProperty(1360, reader.readBorder());
								continue;
							case 64:
								paragraph.setProperty(1380, reader.readBorder());
								continue;
							case 96:
								paragraph.setProperty(1350, reader.readBorder());
								continue;
							case 97:
								paragraph.setProperty(1370, reader.readBorder());
								continue;
							case 98:
								paragraph.setProperty(1390, reader.readBorder());
								continue;
							case 99:
								paragraph.setProperty(1400, reader.readBorder());
								continue;
							default:
								continue;
						}
					}

					continue;
				case 11:
					paragraph.setProperty(1460, reader.readShading());
					continue;
				case 12:
					TabList2 tabList = new TabList2();

					while (reader.readChild("tabs", 0))
					{
						switch (paragraphPropertyNames.indexOf(reader.getLocalName()))
						{
							case 92:
							{
								// Stop attributes default to 0 when absent; pos is parsed as a
								// measure and narrowed to a short by MathUtils.toShort.
								short pos = 0;
								int align = 0;
								int leader = 0;

								while (reader.nextAttribute())
								{
									switch (paragraphPropertyNames.indexOf(reader.getLocalName()))
									{
										case 95:
											pos = MathUtils.toShort(XmlReader2.parseMeasure(reader.getValue(), 7, ns));
											continue;
										case 93:
											align = WordMlValues.parseTabAlignment(reader.getValue(), ns);
											continue;
										case 94:
											// The continue statements here resume the attribute
											// loop; unmatched leader values give 0.
											switch (WordMlValues.valueNames.indexOf(reader.getValue()))
											{
												case 39:
													leader = 1;
													continue;
												case 40:
													leader = 2;
													continue;
												case 41:
													leader = 3;
													continue;
												case 42:
													leader = 4;
													continue;
												case 43:
												case 44:
													leader = 5;
													continue;
												default:
													leader = 0;
													continue;
											}
									}
								}

								BorderSpec2 tab = new BorderSpec2(pos, align, leader);
								tabList.add(tab);
								// break leaves only the switch, so the tabs loop goes on to the
								// next child; children other than tab are ignored.
								break;
							}
						}
					}

					// An empty tabs element stores nothing rather than an empty list.
					if (tabList.stops.size > 0)
						paragraph.setProperty(1140, tabList);

					continue;
				case 13:
					paragraph.setProperty(1410, reader.readOnOff());
					continue;
				case 14:
					paragraph.setProperty(1070, reader.readOnOff());
					continue;
				case 15:
					paragraph.setProperty(1080, reader.readOnOff());
					continue;
				case 16:
					paragraph.setProperty(1090, reader.readOnOff());
					continue;
				case 17:
					paragraph.setProperty(1100, reader.readOnOff());
					continue;
				case 18:
					paragraph.setProperty(1240, reader.readOnOff());
					continue;
				case 19:
					paragraph.setProperty(1250, reader.readOnOff());
					continue;
				case 20:
					paragraph.setProperty(1560, reader.readOnOff());
					continue;
				case 21:
					paragraph.setProperty(1270, reader.readOnOff());
					continue;
				case 22:
					paragraph.setProperty(1260, reader.readOnOff());
					continue;
				case 23:
					// Every write to ls is preceded by ensureWritable; new writes should keep that
					// pairing.
					LineSpacing ls = LineSpacing.create();
					boolean anonymousSpacingFound = false;

					while (reader.nextAttribute())
					{
						switch (paragraphPropertyNames.indexOf(reader.getLocalName()))
						{
							case 90:
							case 91:

								switch (WordMlValues.valueNames.indexOf(reader.getValue()))
								{
									case 9:
										ls.ensureWritable();
										ls.rule = 2;
										continue;
									case 24:
										ls.ensureWritable();
										ls.rule = 1;
										continue;
									default:
										ls.ensureWritable();
										ls.rule = 0;
										continue;
								}
							case 89:
								ls.ensureWritable();
								ls.value = reader.readMeasure(ns);
								// Only the line attribute marks spacing as found, so lineRule
								// alone leaves ls unstored.
								anonymousSpacingFound = true;
								continue;
							case 79:
							{
								// Negative before and after measures are dropped rather than
								// stored.
								int before = reader.readMeasure(ns);
								if (before >= 0)
									paragraph.setProperty(1200, before);
								continue;
							}
							case 80:
							case 81:
								paragraph.setProperty(1205, reader.readInt());
								continue;
							case 87:
							case 88:
								paragraph.setProperty(1230, reader.readOnOff());
								continue;
							case 84:
							{
								int after = reader.readMeasure(ns);
								if (after >= 0)
									paragraph.setProperty(1220, after);
								continue;
							}
							case 85:
							case 86:
								paragraph.setProperty(1225, reader.readInt());
								continue;
							case 82:
							case 83:
								// Non-boolean autospacing values are reported instead of stored.
								if (Symbols.isBoolean(reader.getValue()))
									paragraph.setProperty(1210, reader.readOnOff());
								else
									reader.warn(65536, 9, StringUtils.format("Unknown value '{0}' for '{1}' element.", reader.getValue(), reader.getLocalName()));

								continue;
							default:
								continue;
						}
					}

					if (anonymousSpacingFound)
					{
						// The measure is narrowed to a short, then a negative value is taken as
						// its magnitude with rule 1, overriding any lineRule. For example a
						// measure of -240 stores value 240 with rule 1, and rule 1 with value 0
						// falls back to rule 0.
						short canonicalLineSpacing = (short) ls.value;
						ls.ensureWritable();
						ls.value = canonicalLineSpacing;

						if (canonicalLineSpacing < 0)
						{
							ls.ensureWritable();
							ls.value = Math.abs(canonicalLineSpacing);
							ls.ensureWritable();
							ls.rule = 1;
						}

						if (ls.rule == 1 && ls.value == 0)
						{
							ls.ensureWritable();
							ls.rule = 0;
						}

						paragraph.setProperty(1650, ls);
					}

					continue;
				case 24:
					// firstLine writes 1170 and hanging writes its negation, so if both appear the
					// later wins; for example a hanging measure of 360 stores -360. The
					// character-based forms fill 1175, 1155 and 1165 the same way.
					while (reader.nextAttribute())
					{
						switch (paragraphPropertyNames.indexOf(reader.getLocalName()))
						{
							case 67:
							case 66:
								paragraph.setProperty(1170, reader.readMeasure(ns));
								continue;
							case 68:
								paragraph.setProperty(1170, -reader.readMeasure(ns));
								continue;
							case 78:
							case 77:
								paragraph.setProperty(1175, -reader.readInt());
								continue;
							case 76:
							case 75:
								paragraph.setProperty(1175, reader.readInt());
								continue;
							case 72:
							case 73:
								paragraph.setProperty(1155, reader.readInt());
								continue;
							case 74:
								ns.flagStrict();
								paragraph.setProperty(1155, reader.readInt());
								continue;
							case 70:
							case 69:
								paragraph.setProperty(1165, reader.readInt());
								continue;
							case 71:
								ns.flagStrict();
								paragraph.setProperty(1165, reader.readInt());
								continue;
							case 64:
								paragraph.setProperty(1150, reader.readMeasure(ns));
								continue;
							// start flags strict mode and falls through to store 1160 like left.
							case 63:
								ns.flagStrict();
							case 62:
								paragraph.setProperty(1160, reader.readMeasure(ns));
								continue;
							case 65:
								ns.flagStrict();
								paragraph.setProperty(1150, reader.readMeasure(ns));
								continue;
							default:
								// Unknown indent attributes are reported by name and otherwise
								// ignored.
								reader.warn(16777216, 14, reader.getLocalName());
								continue;
						}
					}

					continue;
				case 25:
					paragraph.setProperty(1022, reader.readOnOff());
					continue;
				case 26:
					paragraph.setProperty(1660, reader.readOnOff());
					continue;
				case 27:
					// jc stays 0 when val matches no case; the values at indices 27 and 28 also
					// flag strict mode, mapping to 0 and 2.
					int jc = 0;

					switch (WordMlValues.valueNames.indexOf(reader.getAttribute("val", null)))
					{
						case 29:
							jc = 3;
							break;
						case 16:
							jc = 2;
							break;
						case 6:
							jc = 1;
							break;
						case 30:
							jc = 4;
							break;
						case 31:
						case 32:
							jc = 8;
							break;
						case 33:
						case 34:
							jc = 5;
							break;
						case 35:
						case 36:
							jc = 7;
							break;
						case 27:
							ns.flagStrict();
							jc = 0;
							break;
						case 37:
						case 38:
							jc = 9;
							break;
						case 28:
							ns.flagStrict();
							jc = 2;
							break;
					}

					paragraph.setProperty(1020, jc);
					continue;
				case 28:
					// Parsing of the direction value is delegated to FillParser with the nesting
					// state.
					paragraph.setProperty(1480, FillParser.parseTextDirection(reader.getAttribute("val", null), ns));
					continue;
				case 29:
					// textAlignment defaults to 4 for unmatched values.
					int textAlignment = 4;

					switch (WordMlValues.valueNames.indexOf(reader.getAttribute("val", null)))
					{
						case 6:
							textAlignment = 1;
							break;
						case 7:
							textAlignment = 2;
							break;
						case 8:
							textAlignment = 3;
							break;
						case 5:
							textAlignment = 0;
							break;
					}

					paragraph.setProperty(1510, textAlignment);
					continue;
				case 30:
					// outlineLvl and divId store the raw integers read.
					paragraph.setProperty(1280, reader.readInt());
					continue;
				case 31:
					paragraph.setProperty(1585, reader.readInt());
					continue;
				case 32:
					// Run properties nested in pPr are handed to runContentHandler with the shared
					// docProperties.
					runContentHandler.parseProperties(ctx, docProperties);
					continue;
				case 33:
					// The flag is set before closeSection runs, so it is true even when no section
					// was attached to flush.
					insertMarkerPresent = true;
					closeSection(ctx);
					continue;
				case 34:
					paragraph.setProperty(1145, reader.readOnOff());
					continue;
				case 35:
					// Unmatched values store 0.
					int textboxTightWrap = 0;

					switch (WordMlValues.valueNames.indexOf(reader.getAttribute("val", null)))
					{
						case 2:
							textboxTightWrap = 3;
							break;
						case 1:
							textboxTightWrap = 2;
							break;
						case 3:
							textboxTightWrap = 4;
							break;
						case 0:
							textboxTightWrap = 1;
							break;
					}

					paragraph.setProperty(1590, textboxTightWrap);
					continue;
				case 36:
					// cnfStyle is read past without setting a property.
					reader.skip();
					continue;
				case 37:
					paragraph.setProperty(1670, reader.readOnOff());
					// collapsed also calls flagExtension on the nesting state.
					ns.flagExtension();
					continue;
				default:
					String localName = reader.getLocalName();
					// Any other child, including attribute names from the table used as elements,
					// goes to handleParagraphChild and then to runContentHandler.parseProperty
					// with true, whatever the subclass returned.
					handleParagraphChild(localName, ctx, paragraph, docProperties);
					runContentHandler.parseProperty(ctx, docProperties, true);
					break;
			}
		}

		return insertMarkerPresent;
	}

	/**
	 * Public and reassignable; bookmarkHandler is used only by closeSection.
	 */
	public RunContentHandler runContentHandler;
	public SectionPropertiesParser bookmarkHandler;

}
