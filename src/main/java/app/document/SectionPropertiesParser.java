/*
 * Reads a section properties element into a PropertyMap under numeric property ids, one child
 * element at a time. Each child's local name is looked up in SECTION_TAGS, and the case number
 * picks how its attributes, nested children or whole paragraph, table and print-setting content
 * are read; names with no case go to the abstract handleUnknownSectionTag. Unknown attributes are
 * reported through warn and skipped rather than ending the read. Cases that end in break set a
 * single property after the switch, while cases that end in continue store their own values or
 * none.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;

public abstract class SectionPropertiesParser {
	/**
	 * Case numbers in applySectionProperties follow the order of names here counted from zero: 1
	 * is type, 2 is pgSz, 26 is w, and so on. Element and attribute names share this one list, so
	 * inserting a name shifts every later case.
	 */
	public static final Key SECTION_TAGS;

	static {
		SECTION_TAGS = new Key("rsidSect", "type", "pgSz", "pgMar", "paperSrc", "pgBorders", "lnNumType", "pgNumType", "cols", "formProt", "vAlign", "noEndnote", "titlePg", "textDirection", "textFlow", "bidi", "rtlGutter", "docGrid", "br", "footnoteColumns", "p", "tbl", "bookFoldPrinting", "bookFoldRevPrinting", "mirrorMargins", "printTwoOnOne", "w", "h", "orient", "code", "top", "right", "bottom", "left", "header", "footer", "gutter", "first", "other", "zOrder", "z-order", "display", "offsetFrom", "offset-from", "front", "back", "countBy", "count-by", "start", "distance", "restart", "fmt", "chapStyle", "chap-style", "chapSep", "chap-sep", "num", "sep", "space", "equalWidth", "col", "linePitch", "line-pitch", "charSpace", "char-space");
	}

	/**
	 * Called for a child whose name matches no case; it receives the two flags computed at the
	 * start of applySectionProperties, which nothing else there uses.
	 */
	public abstract void handleUnknownSectionTag(String localName, ReaderContext context, PropertyMap properties, boolean isWordMl, boolean isCloseTag);

	public final void applySectionProperties(ReaderContext context, PropertyMap properties) {
		XmlReader2 xml = context.getReader();
		NestingState nesting = context.nestingState;
		// True when the map already holds entries before this element is read.
		boolean isWordMl = properties.getCount() > 0;
		// Assumes the element at stack position 2 is a SectionNode; anything else throws
		// ClassCastException.
		boolean isCloseTag = ((SectionNode) context.elementStack.getAt(2)).format.getCount() > 0;
		if (context.isOpenXml()) {
			while (xml.nextAttribute()) {
				// Only attributes named rsidSect are kept, and only when the value parses;
				// Integer.MIN_VALUE from parseInt marks a failed parse and is skipped. Each one
				// found overwrites property 2250, so the last wins.
				if (SECTION_TAGS.indexOf(xml.getLocalName()) != 0) continue;
				int id = Symbols.parseInt(xml.getValue());
				if (id == Integer.MIN_VALUE) continue;
				properties.setProperty(2250, id);
			}
		}
		while (xml.readChild("sectPr", 0)) {
			int tagId = SECTION_TAGS.indexOf(xml.getLocalName());
			int propertyId;
			Object value;
			switch (tagId) {
				case 1: {
					propertyId = 2030;
					String name = xml.getAttribute("val", null);
					int keyword = EnumTables.keywords.indexOf(name);
					int sectionType;
					// Example: a val whose keyword index is 45 gives section type 3, while a val
					// matching none of the listed indexes falls through to 2.
					if (keyword == 0) {
						sectionType = 0;
					} else if (keyword == 51 || keyword == 52) {
						sectionType = 4;
					} else if (keyword == 45 || keyword == 46) {
						sectionType = 3;
					} else if (keyword == 47 || keyword == 48) {
						sectionType = 1;
					} else {
						sectionType = 2;
					}
					value = sectionType;
					break;
				}
				case 2: {
					while (xml.nextAttribute()) {
						int attrId;
						int attrValue;
						switch (SECTION_TAGS.indexOf(xml.getLocalName())) {
							case 26: {
								attrId = 2260;
								attrValue = xml.readMeasure(nesting);
								break;
							}
							case 27: {
								attrId = 2270;
								attrValue = xml.readMeasure(nesting);
								break;
							}
							case 28: {
								attrId = 2210;
								String name = xml.getValue();
								// Only the keyword at index 43 gives 2; every other value,
								// including an unknown one, gives 1.
								attrValue = EnumTables.keywords.indexOf(name) != 43 ? 1 : 2;
								break;
							}
							case 29: {
								attrId = 2090;
								attrValue = xml.readInt();
								break;
							}
							default: {
								xml.warn(65536, 0, xml.getLocalName());
								continue;
							}
						}
						properties.setProperty(attrId, attrValue);
					}
					// Properties were stored per attribute, so continue skips the shared set after
					// the switch.
					continue;
				}
				case 3: {
					while (xml.nextAttribute()) {
						int attrId;
						switch (SECTION_TAGS.indexOf(xml.getLocalName())) {
							case 30: {
								attrId = 2300;
								break;
							}
							case 31: {
								attrId = 2290;
								break;
							}
							case 32: {
								attrId = 2310;
								break;
							}
							case 33: {
								attrId = 2280;
								break;
							}
							case 34: {
								attrId = 2320;
								break;
							}
							case 35: {
								attrId = 2330;
								break;
							}
							case 36: {
								attrId = 2312;
								break;
							}
							default: {
								xml.warn(65536, 0, xml.getLocalName());
								continue;
							}
						}
						// All seven pgMar attributes are read as measures; only the target id
						// differs.
						properties.setProperty(attrId, xml.readMeasure(nesting));
					}
					continue;
				}
				case 4: {
					while (xml.nextAttribute()) {
						int attrName = SECTION_TAGS.indexOf(xml.getLocalName());
						int attrId;
						if (attrName == 37) {
							attrId = 2070;
						} else if (attrName == 38) {
							attrId = 2080;
						} else {
							xml.warn(65536, 0, xml.getLocalName());
							continue;
						}
						properties.setProperty(attrId, xml.readInt());
					}
					continue;
				}
				case 5: {
					while (xml.nextAttribute()) {
						int attrId;
						int attrValue;
						switch (SECTION_TAGS.indexOf(xml.getLocalName())) {
							case 39:
							case 40: {
								int order = SECTION_TAGS.indexOf(xml.getValue());
								// The value is matched against SECTION_TAGS, not the keyword
								// table: front stores true, back false, anything else is only
								// warned about.
								if (order == 44) {
									properties.setProperty(2230, Boolean.TRUE);
								} else if (order == 45) {
									properties.setProperty(2230, Boolean.FALSE);
								} else {
									xml.warn(65536, 0, xml.getValue());
								}
								continue;
							}
							case 41: {
								attrId = 2220;
								String name = xml.getValue();
								switch (EnumTables.keywords.indexOf(name)) {
									case 39:
									case 40:
										attrValue = 1;
										break;
									case 41:
									case 42:
										attrValue = 2;
										break;
									default:
										attrValue = 0;
										break;
								}
								break;
							}
							case 42:
							case 43: {
								attrId = 2240;
								String name = xml.getValue();
								// An unknown value is stored as 1, not 0.
								attrValue = EnumTables.keywords.indexOf(name) != 36 ? 1 : 0;
								break;
							}
							default: {
								xml.warn(65536, 0, xml.getLocalName());
								continue;
							}
						}
						properties.setProperty(attrId, attrValue);
					}
					// Border sides are children of pgBorders, read after all of its attributes;
					// children other than top, right, bottom and left are warned about and
					// skipped.
					while (xml.readChild("pgBorders", 0)) {
						int borderId;
						switch (SECTION_TAGS.indexOf(xml.getLocalName())) {
							case 30: {
								borderId = 2130;
								break;
							}
							case 31: {
								borderId = 2160;
								break;
							}
							case 32: {
								borderId = 2150;
								break;
							}
							case 33: {
								borderId = 2140;
								break;
							}
							default: {
								xml.warn(65536, 0, xml.getLocalName());
								continue;
							}
						}
						properties.setProperty(borderId, xml.readBorder());
					}
					continue;
				}
				case 6: {
					while (xml.nextAttribute()) {
						int attrId;
						int attrValue;
						switch (SECTION_TAGS.indexOf(xml.getLocalName())) {
							case 46:
							case 47: {
								attrId = 2120;
								attrValue = xml.readInt();
								break;
							}
							case 48: {
								attrId = 2180;
								// The start value is stored one higher, e.g. 0 is stored as 1.
								attrValue = xml.readInt() + 1;
								break;
							}
							case 49: {
								attrId = 2400;
								attrValue = xml.readMeasure(nesting);
								break;
							}
							case 50: {
								attrId = 2110;
								String name = xml.getValue();
								int keyword = EnumTables.keywords.indexOf(name);
								// Trace: keyword 0 gives 2, 33 or 34 gives 1, anything else gives
								// 0.
								attrValue = keyword != 0 ? (keyword != 33 && keyword != 34 ? 0 : 1) : 2;
								break;
							}
							default: {
								xml.warn(65536, 0, xml.getLocalName());
								continue;
							}
						}
						properties.setProperty(attrId, attrValue);
					}
					continue;
				}
				case 7: {
					XmlReader2 pageReader = context.getReader();
					while (pageReader.nextAttribute()) {
						switch (SECTION_TAGS.indexOf(pageReader.getLocalName())) {
							case 48: {
								properties.setProperty(2200, pageReader.readInt());
								properties.setProperty(2050, Boolean.TRUE);
								continue;
							}
							case 51: {
								int format;
								if (context.isOpenXml()) {
									// Open XML values go through EncodingTable, others through the
									// numberingFormats table by name.
									format = EncodingTable.parseNumberFormat(pageReader.getValue());
								} else {
									String name = pageReader.getValue();
									format = DocumentConstants.numberingFormats.lookup(name, 0);
								}
								properties.setProperty(2010, format);
								continue;
							}
							case 52:
							case 53: {
								properties.setProperty(2190, pageReader.readInt());
								continue;
							}
							case 54:
							case 55: {
								String name = pageReader.getValue();
								int separator;
								switch (EnumTables.keywords.indexOf(name)) {
									case 25:
										separator = 1;
										break;
									case 26:
										separator = 2;
										break;
									case 27:
									case 28:
										separator = 3;
										break;
									case 29:
									case 30:
										separator = 4;
										break;
									default:
										separator = 0;
										break;
								}
								properties.setProperty(2020, separator);
								continue;
							}
							default: {
								pageReader.warn(65536, context.isOpenXml() ? 9 : 13, pageReader.getLocalName());
								continue;
							}
						}
					}
					continue;
				}
				case 8: {
					while (xml.nextAttribute()) {
						int attrId;
						Object attrValue;
						switch (SECTION_TAGS.indexOf(xml.getLocalName())) {
							case 56: {
								attrId = 2350;
								attrValue = xml.readInt();
								break;
							}
							case 57: {
								attrId = 2060;
								attrValue = xml.readOnOff();
								break;
							}
							case 58: {
								attrId = 2370;
								attrValue = xml.readMeasure(nesting);
								break;
							}
							case 59: {
								attrId = 2360;
								attrValue = xml.readOnOff();
								break;
							}
							default: {
								xml.warn(65536, 0, xml.getLocalName());
								continue;
							}
						}
						properties.setProperty(attrId, attrValue);
					}
					// Columns are children of cols, read after its attributes; each col
					// contributes its w and space.
					ColumnList columns = new ColumnList();
					while (xml.readChild("cols", 0)) {
						if (SECTION_TAGS.indexOf(xml.getLocalName()) != 60) {
							xml.warn(65536, 0, xml.getLocalName());
							continue;
						}
						ColumnDef column = new ColumnDef();
						while (xml.nextAttribute()) {
							int attrName = SECTION_TAGS.indexOf(xml.getLocalName());
							if (attrName == 26) {
								column.width = xml.readMeasure(nesting);
							} else if (attrName == 58) {
								column.space = xml.readMeasure(nesting);
							} else {
								xml.warn(65536, 0, xml.getLocalName());
							}
						}
						MathUtil.add(columns.columns, column);
					}
					// A cols element with no col children leaves 2380 unset rather than storing an
					// empty list.
					if (columns.size() > 0) {
						properties.setProperty(2380, columns);
					}
					continue;
				}
				case 9: {
					propertyId = 2390;
					// Negated: a formProt that reads on stores false.
					value = !xml.readOnOff();
					break;
				}
				case 10: {
					propertyId = 2340;
					String name = xml.getAttribute("val", null);
					int alignment;
					switch (EnumTables.keywords.indexOf(name)) {
						case 21:
							alignment = 1;
							break;
						case 22:
							alignment = 2;
							break;
						case 23:
							alignment = 3;
							break;
						default:
							alignment = 0;
							break;
					}
					value = alignment;
					break;
				}
				case 11: {
					propertyId = 2100;
					value = xml.readOnOff();
					break;
				}
				case 12: {
					propertyId = 2040;
					value = xml.readOnOff();
					break;
				}
				case 13:
				case 14: {
					// textDirection and textFlow both land in 2440, so when both appear the later
					// one wins.
					properties.setProperty(2440, XmlUtil.toValue(FillParser.parse(xml.getAttribute("val", null), nesting)));
					continue;
				}
				case 15: {
					propertyId = 2450;
					value = xml.readOnOff();
					break;
				}
				case 16: {
					propertyId = 2410;
					value = xml.readOnOff();
					break;
				}
				case 17: {
					while (xml.nextAttribute()) {
						int attrName = SECTION_TAGS.indexOf(xml.getLocalName());
						int attrId;
						int attrValue;
						// docGrid's type attribute maps keywords to 0 through 3; linePitch and
						// charSpace, in either spelling, are read as ints.
						if (attrName != 1) {
							switch (attrName) {
								case 61:
								case 62:
									attrId = 2170;
									break;
								case 63:
								case 64:
									attrId = 2420;
									break;
								default:
									xml.warn(65536, 0, xml.getLocalName());
									continue;
							}
							attrValue = xml.readInt();
						} else {
							String name = xml.getValue();
							switch (EnumTables.keywords.indexOf(name)) {
								case 5:
								case 6:
									attrValue = 1;
									break;
								case 7:
									attrValue = 2;
									break;
								case 8:
								case 9:
									attrValue = 3;
									break;
								default:
									attrValue = 0;
									break;
							}
							attrId = 2430;
						}
						properties.setProperty(attrId, attrValue);
					}
					continue;
				}
				case 18: {
					// The break's text is appended to the reader's pending content, not stored as
					// a property.
					xml.pendingContent.append(RunBreakReader.readText(xml, new DocProperties()));
					continue;
				}
				case 19: {
					int count = xml.readInt();
					// Zero or negative counts are ignored; only a stored count marks the nesting
					// state changed.
					if (count > 0) {
						properties.setProperty(2540, count);
						nesting.markChanged();
					}
					continue;
				}
				case 20: {
					HyperlinkReader2 hyperlinks = new HyperlinkReader2();
					SmartTagNames smartTags = new SmartTagNames();
					BodyElementHandler handler = new BodyElementHandler(hyperlinks, smartTags);
					// The reader and handler refer to each other, and this link is set before
					// matches runs.
					hyperlinks.handler = handler;
					new ParagraphConverter(ElementKind.PARAGRAPH, handler).matches(context);
					continue;
				}
				case 21: {
					TableReader.read(context);
					continue;
				}
				case 22:
				case 23:
				case 24:
				case 25: {
					// These four go to the document's settings, not to this section's map.
					PrintSettingsReader.read(context, context.getDocument().settings);
					continue;
				}
				default: {
					this.handleUnknownSectionTag(xml.getLocalName(), context, properties, isWordMl, isCloseTag);
					continue;
				}
			}
			// Single shared store for the cases that ended in break.
			properties.setProperty(propertyId, value);
		}
	}
}
