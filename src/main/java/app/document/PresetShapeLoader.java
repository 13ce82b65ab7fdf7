/*
 * Loads the preset shape definitions resource into a map, with one entry per line between the
 * document's opening lines and the closing root tag. Each key is the text between the line's first
 * '<' and first '>', and each value is the whole line. The reader is closed before the stream, and
 * both are closed in finally blocks, so they are released even when reading throws.
 */
package app.document;

import app.render.InputSource;
import app.render.LocaleFactory;
import app.render.MathUtil;
import app.render.StreamReader2;
import app.render.StringUtils;
import java.util.HashMap;

public final class PresetShapeLoader {
    public static volatile HashMap<String, String> cache;

    public static Object lock = new Object();
    public static HashMap<String, String> loadDefinitions() {
        InputSource stream = LocaleFactory.openResource(
                "Aspose.Words.Resources.PresetShapeDefinitions.xml",
                Document2.class);

        try {
            StreamReader2 reader = new StreamReader2(stream);
            try {
                // Key = element name of the line, value = the whole line.
                HashMap<String, String> map = new HashMap<String, String>(190);
                String line = reader.readLine();
                // The first two lines are discarded; the third read supplies the first line the
                // loop examines.
                line = reader.readLine();
                line = reader.readLine();
                // The loop ends at end of stream or at a line starting with the closing root tag,
                // whichever comes first.
                while ((line != null) && (!StringUtils.startsWith(line, "</presetShapeDefinitons>",5))) {
                    //extract geometry name
                    int startNameIndex = StringUtils.indexOf(line, "<",5);
                    int endNameIndex = StringUtils.indexOf(line, ">",5);
                    // The end index reduces to endNameIndex, so for a line beginning "<ellipse>"
                    // the key is "ellipse".
                    MathUtil.addEntry(map,line.substring(startNameIndex + 1, endNameIndex - startNameIndex - 1 + startNameIndex + 1), line);
                    line = reader.readLine();
                }

                return map;
            } finally {
                reader.close();
            }
        } finally {
            stream.close();
        }
    }
}
