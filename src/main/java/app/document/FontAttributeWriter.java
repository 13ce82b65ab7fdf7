/*
 * Writes the RTF font keywords for one run's RunState, splitting them between the plain keyword
 * set and the associated, a-prefixed set. writeRtl stores the state, then uses bidiState and
 * complexScriptState to pick a pair of direction and font-slot selector keywords. writeDirectional
 * writes the first selector, then one attribute list using associated keywords. It then writes the
 * second selector and the other list using plain keywords. applyFontAttributes2 reads the shared
 * state field, so writeRtl must set it before either method runs.
 */
package app.document;

import java.util.ArrayList;

import app.render.StringUtils;

public final class FontAttributeWriter  {
	public RtfWriter writer;
	public RtfOutput out;
	public RunState state;

	public FontAttributeWriter(RtfWriter rtfWriter) {
		this.writer = rtfWriter;
		out = writer.output;
	}

	public final void writeRtl(RunState state, boolean plain) {
		this.state = state;
		if (plain) {
			applyFontAttributes2(false, false);
			return;
		}
		// The plain path above skips this check, but an empty list makes applyFontAttributes2
		// write nothing anyway.
		if (this.state.fontAttributes.size() == 0  &&  this.state.complexFontAttributes.size() == 0) {
			return;
		}
		if (this.state.bidiState == 1  &&  this.state.complexScriptState == -1) {
			writeDirectional("\\ltrch", false, "\\rtlch", true);
			return;
		}
		// The pairs (-1,-1) and (0,-1) fail these two tests and drop to the final writeDirectional
		// call. That call writes \rtlch with the associated plain attributes, then \ltrch with the
		// complex attributes.
		if (this.state.bidiState != -1  ||  this.state.complexScriptState != -1) {
			if (this.state.bidiState != 0  ||  this.state.complexScriptState != -1) {
				if (this.state.bidiState == -1  &&  this.state.complexScriptState == 1) {
					writeDirectional("\\fcs0", false, "\\fcs1", true);
					return;
				}
				if (this.state.bidiState == -1  &&  this.state.complexScriptState == 0) {
					writeDirectional("\\fcs1", true, "\\fcs0", false);
					return;
				}
				if (this.state.bidiState == 0  &&  this.state.complexScriptState == 0) {
					writeDirectional("\\rtlch\\fcs1", true, "\\ltrch\\fcs0", false);
					return;
				}
				if (this.state.bidiState == 0  &&  this.state.complexScriptState == 1) {
					// Example: bidiState 0 and complexScriptState 1 write \rtlch\fcs0, then
					// fontAttributes as \afs, \ab and similar keywords. They then write
					// \ltrch\fcs1, followed by complexFontAttributes as \fs, \b and similar
					// keywords.
					writeDirectional("\\rtlch\\fcs0", false, "\\ltrch\\fcs1", true);
					return;
				}
				if (this.state.bidiState == 1  &&  this.state.complexScriptState == 0) {
					writeDirectional("\\ltrch\\fcs1", false, "\\rtlch\\fcs0", true);
					return;
				}
				if (this.state.bidiState == 1  &&  this.state.complexScriptState == 1) {
					writeDirectional("\\ltrch\\fcs0", false, "\\rtlch\\fcs1", true);
					return;
				}
				// Any pair not listed, such as a value outside -1..1, writes only the plain
				// attributes with no selector keywords.
				applyFontAttributes2(false, false);
				return;
			}
		}
		writeDirectional("\\rtlch", true, "\\ltrch", false);
	}

	public final void applyFontAttributes2(boolean ea, boolean complex) {
		// complex picks which list is read, and ea independently picks the associated or plain
		// keyword names.
		ArrayList<RunAttribute> iv = (complex) ? state.complexFontAttributes : state.fontAttributes;
		for (RunAttribute pct : iv) {
			Object x = pct.value;
			switch (pct.key) {
			case 190:
			case 350:
				out.writeKeywordValue(ea ? "\\afs" : "\\fs", ((Integer) x).intValue());
				break;

			case 60:
			case 250: {
				out.writeBool(ea ? "\\ab" : "\\b", ((BooleanValue2) x).getValue());
				break;
			}

			case 70:
			case 260: {
				out.writeBool(ea ? "\\ai" : "\\i", ((BooleanValue2) x).getValue());
				break;
			}

			case 230:
			case 270: {
				// A font attribute is only written as \af in the associated pass; the plain \f is
				// written elsewhere.
				if (ea) {
					out.writeKeywordValue("\\af", writer.getFontIndex((FontName) x));
				}
				break;
			}

			case 340:
			case 380: {
				if (ea) {
					out.writeKeywordValue("\\alang", ((Integer) x).intValue());
				} else {
					// With neutralLanguage set, \lang is forced to 1024 while \langnp still
					// carries the real value.
					out.writeKeywordValue("\\lang", (this.state.neutralLanguage) ? 1024 : (((Integer) x)).intValue());
					out.writeKeywordValue("\\langnp", ((Integer) x).intValue());
				}
				break;
			}

			case 390:
				// The East Asian language has no associated form, so nothing is written in the ea
				// pass.
				if (!ea) {
					out.writeKeywordValue("\\langfe", (this.state.neutralLanguage)
							? 1024 : (((Integer) x)).intValue());
					out.writeKeywordValue("\\langfenp", ((Integer) x).intValue());
				}
				break;

			default:
				// Unknown keys are only warned about and skipped, so the remaining attributes are
				// still written.
				StringUtils.warn("Unhandled font attribute: {0}", pct.key);
				break;
			}
		}
	}

	/**
	 * Each selector keyword is written immediately before the attribute list it governs.
	 */
	public final void writeDirectional(String str1, boolean complex1, String str2, boolean complex2) {
		out.writeKeyword(str1);
		applyFontAttributes2(true, complex1);
		out.writeKeyword(str2);
		applyFontAttributes2(false, complex2);
	}
}
