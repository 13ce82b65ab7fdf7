/*
 * Reads a table row's property element and copies each child setting onto the row, either through
 * a dedicated setter or as a numbered property. The position of each local name in rowPropNames
 * selects the case, so the name order in that key must match the case numbers; the last two names
 * are trHeight attributes, not child elements. In ignored mode the whole element is skipped
 * unread.
 */
package app.document;

import app.render.Key;
import app.render.StringUtils;

public final class RowPropsReader
   {
   public static final Key rowPropNames = new Key("cnfStyle", "divId",
         "wBefore", "wAfter", "gridBefore", "gridAfter", "cantSplit",
         "trHeight", "tblHeader", "tblCellSpacing", "jc", "trPrChange",
         "del", "ins", "hidden", "hRule", "val");

   public static void readRowProps(ReaderContext context, IntCodec row)
      {
      XmlReader2 reader = context.getReader();
      NestingState nesting = context.nestingState;
      if(context.mode.isIgnored())
         {
         reader.skip();
         }
      else
         {
         Object obj;
         while(reader.nextChild("trPr", 0))
            {
            boolean flag = false;
            // cnfStyle and names not handled below are passed to skip.
            switch (rowPropNames.indexOf(reader.getLocalName()))
               {
               case 0:
                  reader.skip();
                  break;

               case 1:
                  obj = reader.getValue();
                  row.setProperty(5015, obj);
                  break;

               case 2:
                  int widthBefore = reader.readMeasure(nesting);
                  row.setWidthBefore(widthBefore);
                  // The width before is kept both through setWidthBefore and as property 4251,
                  // while wAfter uses only the setter.
                  row.setProperty(4251, widthBefore);
                  break;

               case 3:
                  row.setWidthAfter(reader.readMeasure(nesting));
                  break;

               case 4:
                  obj = reader.getValue();
                  row.setProperty(5104, obj);
                  break;

               case 5:
                  obj = reader.getValue();
                  row.setProperty(5105, obj);
                  break;

               case 6:
                  // cantSplit is stored negated, so an on value records false under 4360.
                  flag = !reader.readOnOff();
                  row.setProperty(4360, flag);
                  break;

               case 7:
                  int rule = 0;
                  int i = 0;
                  // Reads hRule and val from the attributes, and both rule and height default to 0
                  // when absent. A val that starts with a space leaves the height at 0, and any
                  // other attribute produces a warning and is ignored.
                  while(reader.nextAttribute())
                     {
                     switch (rowPropNames.indexOf(reader.getLocalName()))
                        {
                        case 15:
                           rule = AlignmentKeywords.parseHeightRule(reader.getValue());
                           break;

                        case 16:
                           if(!StringUtils.startsWith(reader.getValue(), " ", 5))
                              {
                              i = reader.readLength(nesting);
                              }
                           break;

                        default:
                           reader.warn(1 << 24, 9, StringUtils.format(
                                 "Unexpected attribute '{0}' is occurred while reading document, ignored.", reader.getLocalName()));
                           break;
                        }

                     }

                  obj = new HeightRuleValue(rule, i);
                  row.setProperty(4120, obj);
                  break;

               case 8:
                  flag = reader.readOnOff();
                  row.setProperty(4040, flag);
                  break;

               case 9:
                  obj = reader.readSpacing(nesting);
                  // A null spacing result leaves property 4290 unset.
                  if(obj != null)
                     {
                     row.setProperty(4290, obj);
                     }
                  break;

               case 10:
                  // jc reads its val attribute directly, with null as the default.
                  row.setJustification(AlignmentKeywords.parseJustification(reader.getAttribute("val", null), nesting));
                  break;

               case 11:
                  RunHandler2.readChange(context, row);
                  break;

               // del and ins share readRevision and are told apart by the arguments 1 and 0.
               case 12:
                  RunHandler2.readRevision(context, row, 1);
                  break;

               case 13:
                  RunHandler2.readRevision(context, row, 0);
                  break;

               case 14:
                  row.setProperty(4520, true);
                  break;

               default:
                  reader.skip();
                  break;
               }
            }

         }
      }
   }
