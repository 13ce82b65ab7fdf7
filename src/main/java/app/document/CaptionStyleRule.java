/*
 * Styles a caption element as a centered table caption and maps its align attribute onto
 * caption-side: top, left and right all give TOP, and bottom gives BOTTOM.
 */
package app.document;

import app.render.Key;
import app.render.StringUtils;

public final class CaptionStyleRule extends DisplayBase {
	public static final Key captionSides =
			new Key("top", "left", "right", "bottom");

	@Override
	public final void applyElementStyles(final StyleFlags styleDictionary, final EventBus context) {
		context.add(new NamedStream("display", CssKeyword.TABLE_CAPTION, (byte) 0));
		context.add(new NamedStream("text-align", CssKeyword.CENTER, (byte) 0));

		// The align attribute defaults to an empty string when absent.
		int side = captionSides.indexOf(StringUtils.toLower(styleDictionary.getAttribute("align", "")));

		// An index outside 0 to 3 matches no case, so caption-side is left unset.
		switch (side) {
			case 0: // top
			case 1: // left
			case 2: // right
				context.add(new NamedStream("caption-side", CssKeyword.TOP, (byte) 0));
				break;

			case 3: // bottom
				context.add(new NamedStream("caption-side", CssKeyword.BOTTOM, (byte) 0));
				break;
		}
	}
}
