/*
 * Reads the web settings part into the document. The part is opened through relationship id 9 of
 * the style sheet, each child of <webSettings> is dispatched by its position in webSettingNames to
 * a DocumentOptions field or a new FrameSetInfo, and the reader is popped at the end.
 */
package app.document;

import app.render.Key;

// Helper for reading web document settings
public final class WebSettingsReader {

 // Names of the supported child elements of the <webSettings> element
 public static final Key webSettingNames = new Key("frameset", "divs", "encoding", "optimizeForBrowser",
                                                     "relyOnVML", "allowPNG", "doNotRelyOnCSS",
                                                     "doNotSaveAsSingleFile", "doNotOrganizeInFolder",
                                                     "doNotUseLongFileNames", "pixelsPerInch", "targetScreenSz");

 // Parses settings for web part of the document.
 public static void readWebSettings(DocxBodyReader reader)
 {
  String relId;

  relId = reader.getStyleSheet().getRelationshipId(9);
  XmlReader xmlReader = reader.openRelationship(relId);
  // With no part to open, it returns before the loop and without popping the reader.
  if (xmlReader == null) {
    return;
  }

  Document2 doc2 = reader.getDocument();
  DocumentOptions options = doc2.settings;

  // Process the web settings.
  while (xmlReader.atElement("webSettings", 0)) {
   String value;
   int settingID;

   settingID = webSettingNames.indexOf(xmlReader.currentName());

   switch (settingID) {
    // For frameset, the new FrameSetInfo, with kind 2, is attached to the document before
    // FramesetParser fills it.
    case 0:
     FrameSetInfo m;

     m = new FrameSetInfo();
     m.kind = 2;
     ((BaseNode2) doc2).frameSet = m;
     FramesetParser.parseFrameset(reader, m, true);
     continue;
    case 1:
     xmlReader.skipElement();
     continue;
    case 2:
     options.grammarName = xmlReader.attrOr("val", null);
     break;
    case 4:
     options.justifyText = xmlReader.readString();
     break;
    case 6:
     options.lineBreaks = xmlReader.readString();
     break;
    case 7:
     options.mirrorMargins = xmlReader.readString();
     break;
    case 9:
     options.oddPageBreak = xmlReader.readString();
     break;
    case 8:
     options.nestedTables = xmlReader.readString();
     break;
    case 3:
     options.hyphenate = xmlReader.readString();

     // Read the "target" attribute of the element.
     while (xmlReader.hasNext()) {
      // For optimizeForBrowser, after its string value, the loop looks for "target", advances the
      // reader state and parses the value with htmlVersions, defaulting to 0.
      if ("target".equals(xmlReader.currentName())) {
       reader.state.advance();

       value = xmlReader.readValue();
       options.indexLevel = DocOptions.htmlVersions.parseValue(value, 0);
      }
     }
     continue;
    case 5:
     options.keepTogether = xmlReader.readString();
     break;
    case 10:
     options.dpi = xmlReader.readBoolean();
     break;
    // For targetScreenSz, the val attribute is parsed with screenSizes, with 3 as the default.
    case 11:
     value = xmlReader.attrOr("val", null);
     options.precision = FillParser.screenSizes.parse(value, 3);
     continue;
    // Names not in webSettingNames are skipped whole.
    default:
     xmlReader.skipElement();
     break;
   }
  }
  reader.popReader();
 }
}
