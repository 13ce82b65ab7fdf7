/*
 * Reads a mail merge settings element into MailMergeSettings by matching each child's name against
 * ATTRIBUTE_NAMES and switching on that index. Simple children set fields or setters from the
 * "val" attribute, an int or an on/off value. Token values are first looked up in
 * MailMergeConstants.knownTokens and then remapped to codes. In OpenXml mode, source references
 * are read from the "id" attribute and resolved through the context. The nested odso element fills
 * OdsoSettings: each fieldMapData child adds one FieldMapData, and each recipientData child adds
 * one CopyableOptions through parseRecipients. Children that are not recognized are skipped.
 */
package app.document;

import app.render.CharsetInfo;
import app.render.Key;
import app.render.LanguageCodes;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.UriUtil;

public abstract class MailMergeParser {

   /**
    * The switches depend on positions in this list: 0 is activeRecord, 13 is odso, 23 is
    * fieldMapData, 24 is recipientData and 35 is name. Inserting or reordering a name shifts every
    * case after it. defaultSQL, filter and sort have no case and are skipped.
    */
   public static final Key ATTRIBUTE_NAMES = new Key("activeRecord", "addressFieldName", "checkErrors",
         "connectString", "dataSource", "dataType", "destination", "doNotSuppressBlankLines", "headerSource",
         "linkToQuery", "mailAsAttachment", "mailSubject", "mainDocumentType", "odso", "query", "viewMergedData",
         "defaultSQL", "active", "column", "uniqueTag", "hash", "colDelim", "fHdr", "fieldMapData", "recipientData",
         "src", "table", "type", "jdsoType", "udl", "filter", "sort", "dynamicAddress", "lid", "mappedName", "name");

  public final void parseMerge(ReaderContext cl, MailMergeSettings e)
   {
      XmlReader2 tj = cl.getReader();
      // This default matches the fallback of mainDocumentType, so a document without that child
      // ends with flags equal to 1.
      e.flags = 1;
      while (tj.readChild("mailMerge", 0)) {
         switch (ATTRIBUTE_NAMES.indexOf(tj.getName())) {
            case 0: 
               e.mergeType = tj.readInt();
               break;
            case 1: 
               e.setAddressFieldName(tj.getAttribute("val", null));
               break;
            case 2: 
               // The checkErrors child is read as an int into dataSource.
               e.dataSource = tj.readInt();
               break;
            case 3: 
               e.setConnectString(tj.getAttribute("val", null));
               break;
            case 4: 
               // In OpenXml mode the "id" attribute is resolved through the context to a target.
               // Otherwise the raw "val" attribute is stored.
               String v1 =  (cl.isOpenXml()) ?  cl.resolveTarget(tj.getAttribute("id", null)) : tj.getAttribute("val", null);
               e.setDataSourceName(v1);
               break;
            case 5: 
               {
                  String v2 = tj.getAttribute("val", null);
                  int dataType;
                  // Token indexes are mapped in pairs to one code. For example, index 13 or 14
                  // gives 5, and an unknown or missing value gives -1.
                  switch (MailMergeConstants.knownTokens.indexOf(v2)) {
                     case 11:
                     case 12: 
                        dataType = 1;
                        break;
                     case 13:
                     case 14: 
                        dataType = 5;
                        break;
                     case 15:
                     case 16: 
                        dataType = 4;
                        break;
                     case 17:
                     case 18: 
                        dataType = 3;
                        break;
                     case 19:
                     case 20: 
                        dataType = 2;
                        break;
                     case 21:
                     case 22: 
                        dataType = 0;
                        break;
                     default: 
                        dataType = -1;
                  }
                  e.dataType = dataType;
               }
               break;
            case 6: 
               String v3 = tj.getAttribute("val", null);
               // Only token indexes 1, 3 and 10 are mapped. Every other value, including a missing
               // one, sets destination to 0.
               switch (MailMergeConstants.knownTokens.indexOf(v3)) {
                  case 1: 
                     e.destination = 2;
                     break;
                  case 3: 
                     e.destination = 4;
                     break;
                  case 10: 
                     e.destination = 1;
                     break;
                  default: 
                     e.destination = 0;
               }   			   
               break;
            case 7: 
               e.doNotSuppressBlankLines = tj.readOnOff();
               break;
            case 8: 
               String v4 =  (cl.isOpenXml()) ?  cl.resolveTarget(tj.getAttribute("id", null)) : tj.getAttribute("val", null);
               e.setHeaderSource(v4);
               break;
            case 9: 
               // linkToQuery sets linkedSource.
               e.linkedSource = tj.readOnOff();
               break;
            case 10: 
               // mailAsAttachment sets udlPath.
               e.udlPath = tj.readOnOff();
               break;
            case 11: 
               String v5 = tj.getAttribute("val", null);
               e.setMailSubject(v5);
               break;
            case 12: 
               String v6 = tj.getAttribute("val", null);
               // Indexes 6 and 7 both give 2. An unknown token resets flags to 1, overriding the
               // earlier default in the same way.
               switch (MailMergeConstants.knownTokens.indexOf(v6)) {
                  case 0: 
                     e.flags = 8;
                     break;
                  case 1: 
                     e.flags = 16;
                     break;
                  case 2: 
                     e.flags = 4;
                     break;
                  case 3: 
                     e.flags = 32;
                     break;
                  case 6: 
                  case 7: 
                     e.flags = 2;
                     break;
                  default: 
                     e.flags = 1;
               }   			   
               break;
            case 13: 
               {
                  OdsoSettings m = e.odso;
                  XmlReader2 _xr = cl.getReader();
                  while (_xr.readChild("odso", 0)) {
                     switch (ATTRIBUTE_NAMES.indexOf(_xr.getName())) {
                        case 21: 
                           // The int is narrowed to a char code, so a value of 44 becomes ','.
                           m.separator = (char) _xr.readInt();
                           break;
                        case 22: 
                           // The fHdr child is stored in sourceName.
                           m.sourceName = _xr.readOnOff();
                           break;
                        case 23: 
                           {   
                              XmlReader2 mapReader = cl.getReader();
                              // A new entry is created for each fieldMapData element and added
                              // after its children are read, so an empty element still adds an
                              // entry with default values.
                              FieldMapData n0 = new FieldMapData();
                              while (mapReader.readChild("fieldMapData", 0)) {
                                 switch (ATTRIBUTE_NAMES.indexOf(mapReader.getName())) {
                                    case 18: 
                                       n0.setColumn(mapReader.readInt());
                                       break;
                                    case 27: 
                                       String columnType = mapReader.getAttribute("val", null);
                                       int kind = MailMergeConstants.knownTokens.indexOf(columnType);
                                       // Only token indexes 29 and 30 give mode 0. Any other
                                       // value, including an unknown or missing one, gives 1.
                                       n0.mode = kind != 29 && kind != 30 ? 1 : 0;
                                       break;
                                    case 32: 
                                       n0.dynamicAddress = mapReader.readOnOff();
                                       break;
                                    case 33: 
                                       String lidValue = mapReader.getAttribute("val", null);
                                       // The same lid text is parsed according to the document
                                       // format flag.
                                       n0.value = LanguageCodes.parse(lidValue, cl.isOpenXml());
                                       break;
                                    case 34: 
                                       String mappedName = mapReader.getAttribute("val", null);
                                       n0.setMappedName(mappedName);
                                       break;
                                    case 35: 
                                       String fieldName = mapReader.getAttribute("val", null);
                                       n0.setName(fieldName);
                                       break;
                                    default: 
                                       mapReader.skip();
                                 }		
                              }   
                              m.fieldMaps.add(n0);
                           }
                           break;
                        case 24: 
                           parseRecipients(cl, m);
                           break;
                        case 25: 
                           {
                              // In OpenXml mode the resolved target is also converted to a path
                              // before it is stored.
                              String source = cl.isOpenXml() ? UriUtil.toPath(cl.resolveTarget(_xr.getAttribute("id", null))) : _xr.getAttribute("val", null);
                              m.setSource(source);
                           }
                           break;
                        case 26: 
                           String tableName = _xr.getAttribute("val", null);
                           m.setTable(tableName);
                           break;
                        case 27: 
                        case 28: 
                           {
                              String typeValue = _xr.getAttribute("val", null);
                              int type = MailMergeConstants.knownTokens.indexOf(typeValue);
                              // Known tokens are remapped. For example, index 11 gives 1 and index
                              // 28 gives 0.
                              switch (type) {
                                 case 1: 
                                    type = 6;
                                    break;
                                 case 11: 
                                    type = 1;
                                    break;
                                 case 13: 
                                    type = 5;
                                    break;
                                 case 23: 
                                    type = 2;
                                    break;
                                 case 24: 
                                    type = 3;
                                    break;
                                 case 25: 
                                    type = 4;
                                    break;
                                 case 26: 
                                    type = 8;
                                    break;
                                 case 27: 
                                    type = 9;
                                    break;
                                 case 28: 
                                    type = 0;
                                    break;
                                 default: 
                                    // An unrecognized value is tried as an integer, so "12" gives
                                    // 12. Text that does not parse returns Integer.MIN_VALUE and
                                    // falls through to 7.
                                    type = NumberFormatter.parseIntOrMin(typeValue);
                                    if (type != Integer.MIN_VALUE) 
                                       break;
                                    type = 7;
                              } 
                              m.fieldType = type;
                           }
                           break;
                        case 29: 
                           final String udlValue = _xr.getAttribute("val", null);
                           m.setUdl(udlValue);
                           break;
                        default: 
                           _xr.skip();
                     }
                  }
               }
               break;
            case 14: 
               e.setQuery(tj.getAttribute("val", null));
               break;
            case 15: 
               // The viewMergedData child sets headerSourceName.
               e.headerSourceName = tj.readOnOff();
               break;
            default: 
               tj.skip();
         }	
      }   
   }

  /**
   * Builds one CopyableOptions from the children of a recipientData element and appends it to the
   * odso recipients after the loop. The entry is added even when no child is recognized.
   */
  public void parseRecipients(ReaderContext cl, OdsoSettings m)  {
      XmlReader2 _xr = cl.getReader();
      CopyableOptions p = new CopyableOptions();
      while (_xr.readChild("recipientData", 0)) {
         switch (ATTRIBUTE_NAMES.indexOf(_xr.getName())) {
            case 17: 
               // active sets enabled, column sets count, uniqueTag sets data, and hash sets order.
               p.enabled = _xr.readOnOff();
               break;
            case 18: 
               int count = _xr.readInt();
               p.count = count;
               break;
            case 19: 
               if (cl.isOpenXml()) {
                  String val = _xr.getAttribute("val", null);
                  // OpenXml stores the bytes as text parsed by MathUtil.parseBytes. The other
                  // format decodes the attribute with the default charset instead.
                  final byte [] bytes = MathUtil.parseBytes(val);
                  p.data = bytes;
               } else {
                  String val = _xr.getAttribute("val", null);
                  final byte [] bytes = CharsetInfo.getDefault().decode(val);
                  p.data = bytes;
               }
               break;
            case 20: 
               {
                  int v3 = _xr.readInt();
                  p.order = v3;
               }
               break;
            default: 
               _xr.skip();
         }
      }
      
      m.recipients.add(p);
   }
}
