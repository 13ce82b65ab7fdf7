/*
 * Builds a map from preset text-warp names to their full XML lines by reading a bundled resource
 * line by line, skipping the first two lines.
 */
package app.document;

import app.render.LocaleFactory;
import app.render.MathUtil;
import app.render.StreamReader2;
import app.render.StringUtils;
import java.util.HashMap;

public final class PresetTextWarpLoader implements Marker {
	public static Object lock = new Object();
	public static volatile HashMap<String, String> cache;

	public static HashMap<String, String> loadDefinitions() {
		StreamReader2 reader = new StreamReader2(LocaleFactory.openResource("Aspose.Words.Resources.PresetTextWarpDefinitions.xml", Document2.class));

		try {
			// Each call builds a new map, with an initial capacity of 190.
			HashMap<String, String> map = new HashMap<>(190);
			// skip the two header lines
			reader.readLine();
			reader.readLine();

			while (true) {
				String line = reader.readLine();
				// End of input or the closing root tag returns the map collected so far.
				if (line == null || StringUtils.startsWith(line, "</presetTextWarpDefinitions>", 5)) {
					return map;
				}

				int openPos = StringUtils.indexOf(line, "<", 0, 5);
				int closePos = StringUtils.indexOf(line, ">", 0, 5);
				// The substring end simplifies to closePos, so the key is the text between the
				// first '<' and the first '>'; for "<abc x>" the key is "abc x".
				MathUtil.put(map, line.substring(openPos + 1, closePos - openPos - 1 + openPos + 1), line);
			}
		} finally {
			// Closes the reader on both normal return and failure.
			reader.close();
		}
	}
}
