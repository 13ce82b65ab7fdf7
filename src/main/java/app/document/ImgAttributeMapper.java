/*
 * Turns presentational image attributes into style declarations added to the given EventBus. A
 * frameborder of 0 or no sets all four border styles to none, and align becomes either float or
 * vertical-align. The inherited dimension and alignment mappers then run, and hspace and vspace
 * lengths become paired horizontal and vertical margins.
 */
package app.document;

import app.render.Key;
import app.render.StringUtils;
import app.util.CommonUtils;

public final class ImgAttributeMapper extends DisplayBase {

	// ===========================================================
	// Constants
	// ===========================================================

	public static final Key alignKeywords = new Key("left", "right", "top", "baseline", "texttop",
			"center", "middle", "absmiddle", "abscenter", "bottom");

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final void mapAttributes(StyleFlags element, EventBus style) {
		{	// frameborder
			// Only a normalized value of exactly "0" or "no" adds the border rules; any other
			// value leaves the borders untouched.
			String frameborder = StringUtils.normalize(element.getAttribute("frameborder", ""));
			if ("0".equals(frameborder) || "no".equals(frameborder)) {
				style.add(new NamedStream("border-top-style", CssKeyword.NONE, (byte) 0));
				style.add(new NamedStream("border-right-style", CssKeyword.NONE, (byte) 0));
				style.add(new NamedStream("border-bottom-style", CssKeyword.NONE, (byte) 0));
				style.add(new NamedStream("border-left-style", CssKeyword.NONE, (byte) 0));
			}
		}

		{	// align
			String align = StringUtils.normalize(element.getAttribute("align", ""));
			// The case numbers below are positions in alignKeywords, so they depend on that list's
			// order; for example "absmiddle" is index 7 and maps to vertical-align middle, while
			// any index outside 0 to 9 adds nothing.
			int i = alignKeywords.indexOf(align);
			switch (i) {
			case 0: // left
				style.add(new NamedStream("float", CssKeyword.LEFT, (byte) 0));
				break;
			case 1: // right
				style.add(new NamedStream("float", CssKeyword.RIGHT, (byte) 0));
				break;
			case 2: // top
				style.add(new NamedStream("vertical-align", CssKeyword.TOP, (byte) 0));
				break;
			case 3: // baseline
				style.add(new NamedStream("vertical-align", CssKeyword.BASELINE, (byte) 0));
				break;
			case 4: // texttop
				style.add(new NamedStream("vertical-align", CssKeyword.TEXT_TOP, (byte) 0));
				break;
			case 5: // center
			case 6: // middle
			case 7: // absmiddle
			case 8: // abscenter
				style.add(new NamedStream("vertical-align", CssKeyword.MIDDLE, (byte) 0));
				break;
			case 9: // bottom
				style.add(new NamedStream("vertical-align", CssKeyword.BOTTOM, (byte) 0));
				break;
			default: // nothing, do nothing
			}
		}

		// These run after the align switch, so their declarations follow any float or
		// vertical-align entry already added to style.
		mapDimensions(element, style);
		mapAlignment(element, style);

		{	// hspace
			// A null result from parseLength skips both margins.
			CssKeyword hspace = CssKeyword.parseLength(element.getAttributeValue("hspace"));
			if (hspace != null) {
				style.add(new NamedStream("margin-left", hspace, (byte) 0));
				// The left margin is added through style.add and the right margin through
				// CommonUtils.addDeclaration, both using the same parsed hspace length.
				CommonUtils.addDeclaration("margin-right", hspace, (byte) 0, style);
			}
		}

		{	// vspace
			CssKeyword vspace = CssKeyword.parseLength(element.getAttributeValue("vspace"));
			if (vspace != null) {
				style.add(new NamedStream("margin-top", vspace, (byte) 0));
				CommonUtils.addDeclaration("margin-bottom", vspace, (byte) 0, style);
			}
		}
	}
}
