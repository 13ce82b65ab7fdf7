/*
 * Finds font names for a family by scanning the text from FeatureFlags.fontInfo, and caches each
 * non-empty result under the family name. findFont tries those names in order and returns the
 * first one the given FontSource loads. hasArial checks whether any name is found for Arial.
 */
package app.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FontFinder {
   /**
    * The cache is keyed by font name only, so a later call with the same name gets the first
    * cached array whatever style or FontSpec it passes.
    */
   public HashMap<String, String[]> fontCache = new HashMap<>();

   public final String[] findFontFiles(String fontName, int style, FontSpec key) {
      if (!StringUtil.hasText(fontName)) {
         return null;
      } else if (this.fontCache.containsKey(fontName)) {
         return this.fontCache.get(fontName);
      } else {
         StringBuilder sb = new StringBuilder();
         if (fontName != null) {
            sb.append(fontName);
         }

         sb.append(":style=");
         sb.append(style);
         if (key != null) {
            if (key.weight != 0) {
               sb.append(":weight=");
               sb.append(key.weight);
            }

            if (key.charset != -1 && key.charset != 0) {
               sb.append(":charset=");
               sb.append(key.charset);
            }
         }

         sb.toString();
         FontInfo fontsFile = FeatureFlags.fontInfo();
         if (!fontsFile.available) {
            return null;
         } else {
            String data = fontsFile.data;
            if (data != null && data.contains(":")) {
               StringBuilder fileName = new StringBuilder();
               List<String> files = new ArrayList<>();
               String[] entries = StringUtils.split(data, '\n');

               // Each line is split on colons; only a line whose first field passes the .ttf check
               // adds a name, which is read from its second field.
               for (String line : entries) {
                  String[] bits = StringUtils.split(line, ':');
                  String key2 = bits[0];
                  if (StringUtils.endsWith(key2, ".ttf", 5)) {
                     fileName.setLength(0);
                     String files2 = StringUtils.trim(bits[1]);

                     // Collect the quoted file name, skipping the opening quote.
                     for(int i = 1; i < files2.length(); ++i) {
                        char ch = files2.charAt(i);
                        if (ch == '"') {
                           break;
                        }

                        fileName.append(ch);
                     }

                     // For a second field of "Arial" in quotes with spaces around it, trimming
                     // keeps the quotes, the loop starts after the first character and stops at
                     // the next quote, and the result is Arial; an empty result is dropped.
                     String files1 = fileName.toString();
                     if (!StringUtils.isEmpty(files1)) {
                        files.add(files1);
                        files.size();
                     }
                  }
               }

               String[] found = files.toArray(new String[0]);
               // When no names are found, null is returned without caching, so the next call for
               // that name scans again.
               if (found.length == 0) {
                  return null;
               } else {
                  MathUtil.put(this.fontCache, fontName, found);
                  return found;
               }
            } else {
               return null;
            }
         }
      }
   }

   public final boolean hasArial() {
      String[] names = this.findFontFiles("Arial", 0, null);
      return names != null && names.length > 0;
   }

   public final FontEntry findFont(String fontName, int fontStyle, FontSpec key, FontSource fontResolver) {
      String[] files = this.findFontFiles(fontName, fontStyle, key);
      if (files == null) {
         return null;
      } else {
         // Names are tried in order; a null from load moves on to the next name, and null is
         // returned only when every name fails.
         for (String file : files) {
            FontEntry entry = fontResolver.load(file, fontStyle);
            if (entry != null) {
               return entry;
            }
         }

         return null;
      }
   }
}
