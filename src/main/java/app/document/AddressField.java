/*
 * Builds the text of an address-block merge field from a data record. createPart looks up this
 * field's record and, if there is none, returns a default part with placeholder text. Otherwise it
 * walks the field's format switch, copying literal characters and putting in place of each
 * placeholder match the value the resolver expands. formatKeyword wraps a non-empty value in its
 * keyword's prefix and suffix, and getSwitchKind classifies switch names by their position in
 * replacements. The static block fills fieldLabels, a shared table of field codes and display
 * labels, once when the class loads.
 */
package app.document;

import app.render.Key;
import app.render.MatchCollection;
import app.render.Result;
import app.render.Settings;
import app.render.StringUtil;
import app.render.StringUtils;

public class AddressField extends FieldState implements MergeFieldSource, BookmarkAware
{  
   /**
    * The order here matters: getSwitchKind maps index 0 to 1, indices 1 to 4 to 2, and any other
    * index to 0.
    */
   public final static Key replacements = new Key("\\d", "\\c", "\\e", "\\f", "\\l");
   public static Settings<String> fieldLabels;

   @Override
   @Deprecated
   public String formatKeyword(PlaceholderResolver ctx, MergeFieldReference keyword)
   {
      String value = ((PlaceholderResolver) ctx).currentValue(keyword.name);
      // A value without text yields "", so neither prefix nor suffix is emitted around a missing
      // value; with text, prefix, value and suffix are joined with nothing between them.
      if (StringUtil.hasText(value))
         return StringUtils.format("{0}{1}{2}", keyword.prefix, value, keyword.suffix);
      return "";
   }

   @Override
   @Deprecated
   public String getFormatSwitch()
   {
      return getLayout().getSwitchValue("\\f", false);
   }

   @Override
   @Deprecated
   public Document2 getOwnerDocument()
   {
      return state.owner.getDocument();
   }

   @Override
   public final LoadResult createPart()
   {
      AddressDataSourceRecord dataRecord = (AddressDataSourceRecord) getMergeContext().records.findRecord(this);
      // With no record to read there is nothing to substitute, so the field renders as the default
      // part.
      if (dataRecord == null)
         return WordMlWriter.createDefaultPart(this, "«AddressBlock»");
      WordMlWriter.applyMergeFlags(this, null, false);
      PlaceholderResolver recordReader = new PlaceholderResolver(this, dataRecord);

      recordReader.refreshTableBindings();
      StringBuilder sb = new StringBuilder();
      String parameters = recordReader.context.getFormatSwitch();
      MatchCollection placeholderMatcher = recordReader.currentMatcher();

      // Copy literal text up to each placeholder, then substitute the placeholder's value
      int plainIndex = 0;
      // plainIndex is the position reached in the format text and tokenIndex the next placeholder
      // match; matches are taken in the order the collection gives them.
      int tokenIndex = 0;
      while (tokenIndex < placeholderMatcher.getCount() && plainIndex < parameters.length())
      {
         Result item = placeholderMatcher.get(tokenIndex);
         // Example: for a match at index 2 with length 3, characters 0 and 1 are copied one per
         // pass, then the expansion is appended and plainIndex jumps to 5.
         if (plainIndex < item.getIndex())
         {
            sb.append(parameters.charAt(plainIndex++));
         }
         else
         {
            String resolved = recordReader.expand(item);
            // A null expansion adds nothing, yet the placeholder's length is still skipped, so the
            // placeholder text itself never reaches the output.
            if (resolved != null)
               sb.append(resolved);
            plainIndex += item.getLength();
            tokenIndex++;
         }
      }

      // Copies the literal tail after the last match, or the whole format text when there were no
      // matches.
      if (parameters != null && plainIndex < parameters.length())
         sb.append(parameters.substring(plainIndex));

      String output = sb.toString();
      return new HyperlinkBlock(this,output,true);
   }

   @Override
   @Deprecated
   public int getSwitchKind(String name)
   {
      // "\d" gives 1, the other four switches give 2, and a name not in the list gives 0.
      switch (replacements.indexOf(name))
      {
         case 0:
            return 1;
         case 1:
         case 2:
         case 3:
         case 4:
            return 2;
      }
      return 0;
   }

   @Override
   @Deprecated
   public Settings<String> getFieldLabels()
   {
      return fieldLabels;
   }
   
   static
   {
      fieldLabels = new Settings<>(false);

      // Codes ending in 0 carry the primary name labels and codes ending in 1 the spouse labels;
      // the rest are company and address parts.
      fieldLabels.add("TITLE0", "Courtesy Title", true);
      fieldLabels.add("NICK0", "Nickname", true);
      fieldLabels.add("FIRST0", "First Name", true);
      fieldLabels.add("MIDDLE0", "Middle Name", true);
      fieldLabels.add("LAST0", "Last Name", true);
      fieldLabels.add("SUFFIX0", "Suffix", true);

      fieldLabels.add("TITLE1", "Spouse Courtesy Title", true);
      fieldLabels.add("NICK1", "Spouse Nickname", true);
      fieldLabels.add("FIRST1", "Spouse First Name", true);
      fieldLabels.add("MIDDLE1", "Spouse Middle Name", true);
      fieldLabels.add("LAST1", "Spouse Last Name", true);
      fieldLabels.add("SUFFIX1", "Spouse Suffix", true);

      fieldLabels.add("COMPANY", "Company", true);
      fieldLabels.add("STREET1", "Address 1", true);
      fieldLabels.add("STREET2", "Address 2", true);
      fieldLabels.add("CITY", "City", true);
      fieldLabels.add("STATE", "State", true);
      fieldLabels.add("POSTAL", "Postal Code", true);
      fieldLabels.add("COUNTRY", "Country or Region", true);
   }
}
