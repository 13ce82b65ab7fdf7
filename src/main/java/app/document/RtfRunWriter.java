/*
 * Writes the RTF character formatting for one run. writeRun first adds a theme East Asian font to
 * the document font table when needed. It then builds a RunState and writes direction-aware font
 * attributes through FontAttributeWriter. Next it picks a font slot and a \loch, \hich or \dbch
 * selector through fontWriter, then writes the \f font. It switches the output charset when that
 * font's code page differs from writer.codePage. It then emits every other attribute in
 * state.attributes. writeAnnotated wraps writeRun for runs carrying a format revision, writing the
 * current properties followed by the replaced ones in an \*\oldcprops group.
 */
package app.document;

import java.util.ArrayList;
import java.util.Iterator;

import app.render.CharsetUtil;
import app.render.CodePages;
import app.render.Color2;
import app.render.ColorUtil;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;

public final class RtfRunWriter  {
	public RtfWriter writer;
	/**
	 * Theme East Asian fonts already added to the font table by this writer, so later runs skip
	 * adding them.
	 */
	public ArrayList<FontName> registeredFonts = new ArrayList<FontName>();
	/**
	 * Copied from the anchorMode argument on each writeRun call.
	 */
	public boolean suppressBreaks;
	public RunState state;
	public RtfOutput out;
	public FontAttributeWriter attrWriter;
	public FieldWriter fontWriter;

	public RtfRunWriter(RtfWriter parent) {
		this.writer = parent;
		out = parent.output;
		attrWriter = new FontAttributeWriter(parent);
		fontWriter = new FieldWriter(parent);
		registeredFonts.clear();
	}

	public final void writeRun(DocProperties run, boolean anchorMode) {
		FontName eaFont = run.getFontNameEastAsia();
		// Stays 4 only when the fontHint-not-2, no-East-Asian-font branch below is taken. That
		// branch emits the three-selector sequence that begins with \hich.
		int selectorCase = 4;
		// register the theme East Asian font in the font table once
		if (eaFont.isThemeFont()  &&  !registeredFonts.contains(eaFont)) {
			ThemePart eaTheme = writer.context.document.getProperties();
			String fn = FontName.resolveName(eaFont, eaTheme);
			// registeredFonts is only updated when a new entry is added, so a name already in the
			// table is resolved again on each call.
			if (StringUtil.isNotEmpty(fn)  &&  writer.context.document.fontTable.find(fn) == null) {
				FontEntry fs = new FontEntry(fn);
				// RTF charsets 134 (GB2312), 128 (Shift-JIS), 129 (Hangul)
				int script = eaTheme.fontSettings.eastAsianScript & 0xff;
				// Worked example: script 4 gives 134, 17 gives 128, 18 gives 129, and any other
				// value gives 0.
				fs.setCharset(script != 4 ? script != 17 ? script != 18 ? 0 : 129 : 128 : 134);
				writer.context.document.fontTable.add(fs);
				MathUtil.addItem(registeredFonts, eaFont);
			}
		}

		ThemePart theme = writer.context.document.getProperties();
		state = new RunState(run);
		// Per-run state is rebuilt on every call, so no formatting carries over from the previous
		// run.
		suppressBreaks = anchorMode;
		attrWriter.writeRtl(state, false);

		// choose the \loch, \hich or \dbch selector for the run's fonts
		FieldWriter selector = fontWriter;
		selector.fontSlot = 0;
		selector.state = state;
		// A right-to-left or complex-script run uses slot 2 and selectorCase 0. Case 0 matches no
		// case in the switch below, so no selector keyword is written.
		if (state.bidiState == 1  ||  state.complexScriptState == 1) {
			selector.fontSlot = 2;
			selectorCase = 0;
		} else if (FontName.matches(selector.state.asciiFont, selector.state.eastAsiaFont)
				&&  (selector.state.highAnsiFont == null
						|| StringUtils.equalsText(
								FontName.resolveName(selector.state.highAnsiFont, selector.writer.context.document.theme),
								DocProperties.getDefaultFontName()))) {
			selector.fontSlot = 0;
			selectorCase = 0;
		} else if (MathUtil.safeEquals(selector.state.asciiFont, selector.state.eastAsiaFont)) {
			selector.fontSlot = 1;
			selectorCase = 3;
		} else if (MathUtil.safeEquals(selector.state.asciiFont, selector.state.highAnsiFont)) {
			selector.fontSlot = 0;
			selectorCase = 2;
		} else if (MathUtil.safeEquals(selector.state.eastAsiaFont, selector.state.highAnsiFont)) {
			selector.fontSlot = 3;
			selectorCase = 1;
		} else if (selector.state.fontHint == 1) {
			selector.fontSlot = 1;
			selectorCase = 6;
		} else if (selector.state.fontHint != 2  &&  selector.state.eastAsiaFont == null) {
			selector.fontSlot = 3;
		} else {
			selector.fontSlot = 0;
			selectorCase = 5;
		}

		// Cases 1 to 3 write one selector. Cases 4 to 6 let writeFontSelectors write a sequence
		// built from two fonts and three keywords. Case 0 writes nothing.
		switch (selectorCase) {
		case 1:
			selector.output.writeKeyword("\\loch");
			break;
		case 2:
			selector.output.writeKeyword("\\hich");
			break;
		case 3:
			selector.output.writeKeyword("\\dbch");
			break;
		case 4:
			selector.writeFontSelectors("\\hich", selector.state.eastAsiaFont, "\\dbch",
					selector.state.highAnsiFont, "\\loch");
			break;
		case 5:
			selector.writeFontSelectors("\\loch", selector.state.asciiFont, "\\dbch",
					selector.state.highAnsiFont, "\\hich");
			break;
		case 6:
			selector.writeFontSelectors("\\loch", selector.state.asciiFont, "\\hich",
					selector.state.eastAsiaFont, "\\dbch");
			break;
		default:
			break;
		}

		// The fontSlot chosen above is passed in to choose which of the four fonts is written as
		// \f.
		FontName fn = FontSelector.select(fontWriter.fontSlot, state.asciiFont, state.complexFont,
				state.highAnsiFont, state.eastAsiaFont);
		if (fn != null) {
			writeFontName(writer, false, fn);
			// switch the output encoding to the code page of the selected font
			if (fn.isThemeFont()  ||  StringUtil.isNotEmpty(fn.getName())) {
				FontEntry entry;
				if (fn.isThemeFont()) {
					entry = writer.themeFonts.getFont(fn.getThemeKey());
				} else {
					entry = writer.context.document.fontTable.find(fn.getName());
				}
				// 1252 applies when no table entry is found, and it is also the fallback handed to
				// toCodePage.
				int codePage = 1252;
				if (entry != null) {
					codePage = CharsetUtil.toCodePage(entry.getCharset(), 1252);
				}
				// writer.codePage persists across runs, so the output charset is only replaced
				// when the encoding actually changes.
				if (codePage != writer.codePage) {
					writer.output.charset = CodePages.forCodePage(codePage);
					writer.codePage = codePage;
				}
			}
		}

		Iterator<RunAttribute> i = state.attributes.iterator();
		while (i.hasNext()) {
			RunAttribute attribute = i.next();
			Object x = attribute.value;
			switch (attribute.key) {
			case 10:
				out.writeKeyword("\\spv");
				break;

			case 20: {
				Color2 highlight = ColorUtil.toHighlight(ColorUtil.normalize((Color2) x));
				out.writeKeywordValue("\\highlight", writer.getColorIndex(highlight));
				break;
			}

			case 30:
				out.writeKeywordValue("\\charrsid", ((Integer) x).intValue());
				break;

			case 40:
				out.writeKeywordValue("\\insrsid", ((Integer) x).intValue());
				break;

			// Written through writeKeywordIfChanged, compared against 0.
			case 45:
				out.writeKeywordIfChanged("\\lbr", MathUtil.toInt(x), 0, false);
				break;

			case 50:
				// The character style index is only emitted in anchor mode; writeAnnotated always
				// passes true.
				if (anchorMode) {
					int cstyle = ((Integer) x).intValue();
					out.writeKeywordValue("\\cs", cstyle);
				}
				break;

			case 80:
				out.writeBool("\\strike", ((BooleanValue2) x).getValue());
				break;

			case 90:
				out.writeBool("\\outl", ((BooleanValue2) x).getValue());
				break;

			case 100:
				out.writeBool("\\shad", ((BooleanValue2) x).getValue());
				break;

			case 110:
				out.writeBool("\\scaps", ((BooleanValue2) x).getValue());
				break;

			case 120:
				out.writeBool("\\caps", ((BooleanValue2) x).getValue());
				break;

			case 130:
				out.writeBool("\\v", ((BooleanValue2) x).getValue());
				break;

			case 140: {
				String animString = RtfKeywords.animations.get(((Integer) x).intValue());
				out.writeKeyword(animString);
				break;
			}

			case 150:
				// \expnd gets the value converted by twipsToQuarterPoints, and \expndtw gets the
				// raw value.
				int spc = ((Integer) x).intValue();
				out.writeKeywordValue("\\expnd", (int) RtfUnits.twipsToQuarterPoints(spc));
				out.writeKeywordValue("\\expndtw", spc);
				break;

			case 160: {
				Color2 clr = (Color2) x;
				int clrIndex = writer.getColorIndex(clr);
				out.writeKeywordValue("\\cf", clrIndex);
				break;
			}

			case 170:
				out.writeBool("\\embo", ((BooleanValue2) x).getValue());
				break;

			case 180:
				out.writeBool("\\impr", ((BooleanValue2) x).getValue());
				break;

			case 200: {
				int pos = ((Integer) x).intValue();
				if (pos > 0) {
					out.writeKeywordValue("\\up", pos);
				} else if (pos < 0) {
					out.writeKeywordValue("\\dn", -pos);
				}
				break;
			}

			case 210:
				// Only 1 and 2 produce a keyword; any other value writes nothing.
				switch (((Integer) x).intValue()) {
				case 1:
					out.writeKeyword("\\super");
					break;
				case 2:
					out.writeKeyword("\\sub");
					break;
				}
				break;

			case 220: {
				int k = ((Integer) x).intValue();
				out.writeKeywordValue("\\kerning", k);
				break;
			}

			case 290: {
				int scale = ((Integer) x).intValue();
				out.writeKeywordValue("\\charscalex", scale);
				break;
			}

			case 300:
				out.writeFlag("\\striked", ((BooleanValue2) x).getValue() ? "1" : "0");
				break;

			case 310: {
				int tf = MathUtil.toInt(x);
				out.writeKeywordValue("\\animtext", tf);
				break;
			}

			case 330:
				BooleanValue2 b = (BooleanValue2) x;
				// \cgrid is only written for a false value; true writes nothing.
				if (!b.getValue()) {
					out.writeBool("\\cgrid", b.getValue());
				}
				break;

			case 360:
				out.writeKeyword("\\chbrdr");
				XmlUtil.writeIfNeeded(writer, (Border) x);
				break;

			case 370: {
				Shading shd = (Shading) x;
				XmlUtil.writePositionAttrs(writer, shd, "\\chshdng", "\\chcbpat",
						"\\chcfpat",
						RtfKeywords.shadingPatterns.get(shd.getPattern()));
				break;
			}

			case 132:
				// \webhidden and \noproof below are only written when the value is true.
				if (((BooleanValue2) x).getValue()) {
					out.writeKeyword("\\webhidden");
				}
				break;

			case 440:
				if (((BooleanValue2) x).getValue()) {
					out.writeKeyword("\\noproof");
				}
				break;

			case 450: {
				Color2 clr2 = (Color2) x;
				int underlineColor = writer.getColorIndex(clr2);
				out.writeKeywordValue("\\ulc", underlineColor);
				break;
			}

			case 770:
				int ul = ((Integer) x).intValue();
				out.writeKeyword(RtfKeywords.underline(ul));
				break;

			case 780:
				HashKey rtfKey = (HashKey) x;
				out.writeKeyword(RtfKeywords.emphasis(rtfKey));
				break;

			case 880: {
				// When writer.noFitText is set, -1 is written in place of the fit width.
				int scale = writer.noFitText ? -1 : ((FitTextInfo) x).width;
				out.writeKeywordIfChanged("\\fittext", scale, 0, false);
				break;
			}

			case 12:
			case 14:
				writeRevision((SizedTextRun) x);
				break;

			case 13:
			case 15:
				Paragraph2 r = (Paragraph2) x;
				// A null revision record writes nothing for this attribute.
				if (r == null)
					break;
				int idm = writer.authors.indexOf(r.author);
				int dttm = RtfUnits.toDttm(r.date);
				// Type 0 writes deletion keywords together with \mvf, and type 1 writes revision
				// keywords together with \mvt. Both use the same author index and date; any other
				// type writes nothing.
				switch (r.type) {
				case 0:
					out.writeKeyword("\\deleted");
					out.writeKeywordValue("\\mvauth", idm);
					out.writeKeywordValue("\\mvdate", dttm);
					out.writeKeyword("\\mvf");
					out.writeKeywordValue("\\revauthdel", idm);
					out.writeKeywordValue("\\revdttmdel", dttm);
					break;
				case 1:
					out.writeKeyword("\\revised");
					out.writeKeywordValue("\\revauth", idm);
					out.writeKeywordValue("\\revdttm", dttm);
					out.writeKeywordValue("\\mvauth", idm);
					out.writeKeywordValue("\\mvdate", dttm);
					out.writeKeyword("\\mvt");
					break;
				}
				break;

			// Unlike FontAttributeWriter, an unlisted key here aborts the whole run with an
			// exception.
			default:
				throw new IllegalStateException(
						"Unexpected attribute is encountered.");
			}
		}
	}

	/**
	 * Null writes nothing; cplx chooses \af over \f for the same font-table index.
	 */
	public static void writeFontName(RtfWriter writer, boolean cplx, FontName fn) {
		if (fn != null) {
			writer.output.writeKeywordValue(cplx ? "\\af" : "\\f", writer.getFontIndex(fn));
		}
	}
	
	public final void writeRevision(SizedTextRun revision) {
		if (null == revision) {
			return;
		}

		// width 0 marks an insertion-style revision and width 1 a deletion; other values and null
		// write nothing.
		switch (revision.width) {
		case 0:
			out.writeKeyword("\\revised");
			out.writeKeywordValue("\\revauth", writer.authors.indexOf(revision.author));
			out.writeKeywordValue("\\revdttm",
					RtfUnits.toDttm(revision.date));
			break;

		case 1:
			out.writeKeyword("\\deleted");
			out.writeKeywordValue("\\revauthdel",
					writer.authors.indexOf(revision.author));
			out.writeKeywordValue("\\revdttmdel",
					RtfUnits.toDttm(revision.date));
			break;
		}
	}

	public final void writeAnnotated(DocProperties run) {
		// Runs without a format revision are written once, exactly as writeRun would write them.
		if (!run.hasFormatRevision()) {
			writeRun(run, true);
			return;
		}

		// first write the current values:
		DocProperties prvRun = (DocProperties) run
				.copy();
		prvRun.resetSelection();
		writeRun(prvRun, true);

		// then write the values being replaced:
		DocProperties rvRun = (DocProperties) run
				.copy();
		// Merging the current-value copy into a second copy yields the properties the revision
		// replaced.
		rvRun.merge(prvRun,
				-1);

		Record wh = rvRun.getFormatRevision();
		// The revision's author index and date go before the group, attached to the current
		// properties.
		out.writeKeywordValue("\\crauth", writer.authors.indexOf(wh.author));
		out.writeKeywordValue("\\crdate", RtfUnits.toDttm(wh.date));

		// Pending text is written out before the group opens, so it lands ahead of \*\oldcprops.
		out.writeRaw(out.pendingText);
		out.openGroup();
		out.writeKeyword("\\*\\oldcprops");
		writeRun(rvRun, true);
		out.closeGroup();
	}
}
