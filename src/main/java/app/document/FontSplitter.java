package app.document;

import app.render.StringUtil;
import app.render.StringUtils;

public final class FontSplitter extends DocumentVisitor
{

	/**
	 * Splits the text into runs of characters that share a font and sets
	 * that font on each run.
	 */
	@Override
	public final int splitByFontScript(Text2 w)
	{
		String text = w.text;

		// Null or empty text is left unchanged.
		if (!StringUtil.hasText(text))
			return 0;

		/* initialize the loop with the first script. */
		String font = fontForChar(text.charAt(0));

		int lastLength = 0;
		for (int i = 1; i < text.length(); i++)
		{
			char c = text.charAt(i);

			// check if we need to partition the text.
			String f2 = fontForChar(c);
			if (StringUtils.areEqual(font, f2))
				continue;

			/* the two segments differ in font:
			 * - save the previous segment. */
			int nextLength = i - lastLength;

			Text2 split = new Text2(w.getDocument(),
					w.text.substring(0, nextLength),
					(DocProperties) w.runProperties.getRunFormatCopy());

			split.getLayoutInfoLazy().setFont(font);
			// Each split is inserted before w, so the runs keep their order and w remains the last
			// run.
			w.getParentNode().insertChild(split, w, false);
			lastLength = i;

			/*
			 * Access the next script and repeat.
			 * move the rest of the segment. */
			font = f2;
			w.setFieldCode(w.text.substring(nextLength));
		}

		/* update the text font and exit. */
		w.getLayoutInfoLazy().setFont(font);
		return 0;
	}

	public static String fontForChar(char c)
	{
		// Every character below 0x1100 is Courier New, so the Korean check below only sees 0x1100
		// and above.
		if (c < 0x1100) // Latin/Cyrillic etc.
		{
			return "Courier New";
		}

		/*
		 * Chinese
		 * CJK IDEOGRAPHS */
		if (c >= 0x4e00 && c <= 0x9fff
				|| c >= 0x2e80 && c <= 0x2fef
				|| c >= 0x3100 && c <= 0x312f
				|| c >= 0x3190 && c <= 0x31ef
				|| c >= 0xfe30 && c <= 0xfe4f)
		{
			return "Microsoft JhengHei";
		}
		/* Japanese. */
		if (c >= 0x3000 && c <= 0x30ff
				|| c >= 0x31f0 && c <= 0x31ff
				|| c >= 0x3220 && c <= 0x325f
				|| c >= 0x3280 && c <= 0x32ff
				|| c >= 0x3300 && c <= 0x33ff
				|| c >= 0xfa10 && c <= 0xfaff)
		{
			return "MS Gothic";
		}
		/* Korean. */
		if (c >= 0x1100 && c <= 0x11ff
				|| c >= 0x3130 && c <= 0x318f
				|| c >= 0xa960 && c <= 0xa97f
				|| c >= 0xac00 && c <= 0xd7ff)
		{
			return "Malgun Gothic";
		}
		/* Enclosed Hangul and further CJK ideographs. */
		if (c >= 0x3200 && c <= 0x321f
				|| c >= 0x3260 && c <= 0x327f
				|| c >= 0x3400 && c <= 0x4dbf
				|| c >= 0xf900 && c <= 0xfa0f)
		{
			return "Malgun Gothic";
		}
		/* Ideographic description characters */
		if (c >= 0x2ff0 && c <= 0x2fff)
		{
			return "Microsoft YaHei";
		}
		/* Yi syllables & radicals */
		if (c >= 0xa000 && c <= 0xa4cf)
		{
			return "Microsoft Yi Baiti";
		}

		// This also covers surrogate halves, so both halves of a pair stay in one run.
		return "Courier New";
	}

}
