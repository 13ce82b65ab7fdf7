/*
 * Turns one source line at a time into a ParseResult. It reads the line from the StreamReader2,
 * trims spaces as ParseOptions say, and sorts it into a blank line, a rule line or a list-marker
 * line, measuring the indent and where the payload starts. A marker recognised by TokenMatcher is
 * linked to earlier formats held in markTab: suffixNumbers names a parent it nests under and
 * prefixNumbers the item it continues. markTab is only read here and the constructor does not set
 * it, so it must be assigned before any marker line is parsed.
 */
package app.document;

import java.util.ArrayList;
import app.render.StreamReader2;
import app.render.StringUtils;
import app.util.CommonUtils;

public final class BlockParser {
   public StreamReader2 reader;
   public ArrayList<TextBuffer2> markTab;
   public ParseOptions options;

   /**
    * Sets hasFormFeed when charFromEnd(line, 1) returns 12, the form-feed code; the length check
    * keeps an empty line away from charFromEnd.
    */
   public static void checkFormFeed(String line, ParseResult res) {
      if(line.length() != 0 && CommonUtils.charFromEnd(line, 1) == 12) {
         res.hasFormFeed = true;
      }

   }

   public BlockParser(StreamReader2 reader, ParseOptions opt) {
      this.reader = reader;
      this.options = opt;
   }

   /**
    * Returns kind 2 at end of input and kind 3 for a line that is blank once spaces are trimmed;
    * any other line yields its payload, start column, line kind and surviving numbering format.
    */
   public final ParseResult parseLine(LineSink sink) {
      ParseOptions opt = this.options;
      int leadingMode = opt.leadingMode;
      int trailingMode = opt.trailingMode;
      String line = this.reader.readLine();
      if(sink != null) {
         sink.markLine(this.reader.lineNumber, false);
      }

      if(line == null) {
         return new ParseResult(2);
      }

      // leadingMode 0 drops trailing spaces and trailingMode 1 drops leading ones; only spaces are
      // trimmed, so a line of tabs is not treated as blank.
      if(leadingMode == 0) {
         line = StringUtils.trimEnd(line, ' ');
      }

      // lineKind stays 1 only when a numbering format survives; every other branch replaces it
      // with numberValue, which is 0 or 4.
      int lineKind = 1;
      if(trailingMode == 1) {
         line = StringUtils.trimStart(line, ' ');
      }

      String trimmed = StringUtils.trim(line, ' ');
      if("".equals(trimmed)) {
         ParseResult empty = new ParseResult(3);
         checkFormFeed(line, empty);
         return empty;
      }

      int numberValue = 0;
      boolean isHorizontalRule = false;
      // A rule line needs at least five trimmed characters, all equal to a first '*', '-', '=' or
      // '~'; "-----" qualifies, "-- --" does not because the inner space differs.
      if(trimmed.length() >= 5 && (trimmed.charAt(0) == 42 || trimmed.charAt(0) == 45 || trimmed.charAt(0) == 61 || trimmed.charAt(0) == 126)) {
         int idx = 0;

         boolean allSame;
         while(true) {
            if(idx >= trimmed.length()) {
               allSame = true;
               break;
            }

            if(trimmed.charAt(idx) != trimmed.charAt(0)) {
               allSame = false;
               break;
            }

            ++idx;
         }

         if(allSame) {
            isHorizontalRule = true;
         }
      }

      if(isHorizontalRule) {
         numberValue = 4;
      }

      boolean parsed = true;
      int indent = 0;

      // Each leading space adds 1 and each tab adds 4 until the first other character, so space,
      // tab, 'x' gives an indent of 5.
      for(int i = 0; parsed && i < line.length(); ++i) {
         if(line.charAt(i) == 32) {
            ++indent;
         } else if(line.charAt(i) == 9) {
            indent += 4;
         } else {
            parsed = false;
         }
      }

      NumberingFormat prevLevel = null;
      String payload;
      int payloadStart;
      if(trailingMode == 2 && indent > 0) {
         payload = line;
         payloadStart = 0;
         lineKind = numberValue;
      } else {
         payload = StringUtils.trimStart(line, ' ');
         payloadStart = indent;
         if(numberValue != 4) {
            prevLevel = TokenMatcher.resolve(payload, this.options.tokenSettings);
            if(prevLevel != null) {
               prevLevel.startValue = indent;
               Object prevScheme = null;
               Object targetPrev = null;

               for(int i = this.markTab.size() - 1; i >= 0; --i) {
                  TextBuffer2 candidate = this.markTab.get(i);
                  if(candidate.fontInfo != null) {
                     prevScheme = candidate;
                     break;
                  }
               }

               if(prevScheme != null) {
                  NumberingFormat previous = ((TextBuffer2)prevScheme).fontInfo;
                  TokenParser currentScheme = prevLevel.scheme;
                  boolean matchesPrev = false;
                  // The nearest formatted buffer stays the parent only if the scheme allows
                  // nesting, is the same scheme object, accepts the new last number as a first
                  // value, and the new marker has exactly one more number with leading numbers
                  // equal to the parent's, as with [1, 2] under [1, 2, 1].
                  if(currentScheme.allowsNesting && currentScheme == previous.scheme && currentScheme.isFirst(prevLevel.lastNumber())) {
                     matchesPrev = true;
                     if(prevLevel.numbers.length - 1 != previous.numbers.length) {
                        matchesPrev = false;
                     } else {
                        for(int i = 0; i < prevLevel.numbers.length - 1; ++i) {
                           if(!StringUtils.areEqual(prevLevel.numbers[i], previous.numbers[i])) {
                              matchesPrev = false;
                              break;
                           }
                        }
                     }
                  }

                  if(!matchesPrev) {
                     prevScheme = null;
                  }
               }

               prevLevel.suffixNumbers = (TextBuffer2)prevScheme;

               // Scans back from the newest buffer, stopping at the parent if any, for an item
               // this marker continues: same scheme, and either a bullet, or equal number count,
               // equal leading numbers and a last number equal to increment of the candidate's
               // last.
               for(int i = this.markTab.size() - 1; i >= 0; --i) {
                  TextBuffer2 buf = this.markTab.get(i);
                  if(prevScheme == buf) {
                     break;
                  }

                  NumberingFormat fontInfo = buf.fontInfo;
                  if(fontInfo != null) {
                     boolean isPrev = false;
                     if(fontInfo.scheme == prevLevel.scheme) {
                        if(fontInfo.scheme.isBullet) {
                           isPrev = true;
                        } else if(fontInfo.numbers.length == prevLevel.numbers.length) {
                           isPrev = true;

                           for(int i1 = 0; i1 < fontInfo.numbers.length - 1; ++i1) {
                              if(!StringUtils.areEqual(fontInfo.numbers[i1], prevLevel.numbers[i1])) {
                                 isPrev = false;
                                 break;
                              }
                           }

                           isPrev = isPrev && StringUtils.areEqual(fontInfo.scheme.increment(fontInfo.lastNumber()), prevLevel.lastNumber());
                        }
                     }

                     if(isPrev) {
                        // A bullet at the same indent wins at once; among numbered items the
                        // closest indent wins, and the strict comparison lets the more recent one
                        // keep a tie.
                        if(buf.fontInfo.scheme.isBullet && buf.fontInfo.startValue == prevLevel.startValue) {
                           targetPrev = buf;
                           break;
                        }

                        if(!buf.fontInfo.scheme.isBullet && (targetPrev == null || Math.abs(buf.fontInfo.startValue - prevLevel.startValue) < Math.abs(((TextBuffer2)targetPrev).fontInfo.startValue - prevLevel.startValue))) {
                           targetPrev = buf;
                        }
                     }
                  }

                  // With a parent the scan runs on until it reaches the parent; without one it
                  // stops after the first buffer whose format is simple and has no parent.
                  if(prevScheme != null) {
                     continue;
                  }

                  if(fontInfo == null || fontInfo.suffixNumbers != null || !fontInfo.isSimple()) {
                     continue;
                  }
                  break;
               }

               prevLevel.prefixNumbers = (TextBuffer2)targetPrev;
               // A marker with neither predecessor nor parent survives only if its format is
               // simple; otherwise the line falls back to plain text with kind 0.
               if(targetPrev == null && !prevLevel.isSimple() && prevLevel.suffixNumbers == null) {
                  prevLevel = null;
               }
            }

            if(prevLevel != null) {
               // Strips the marker and the spaces after it: payload "1. item" with numberingText
               // "1." gives offset 3, payload "item" and payloadStart indent + 3.
               int offset = prevLevel.numberingText.length();

               while(offset < payload.length() && payload.charAt(offset) == 32) {
                  ++offset;
               }

               payload = StringUtils.remove(payload, 0, offset);
               payloadStart = indent + offset;
            } else {
               lineKind = numberValue;
            }
         } else {
            lineKind = numberValue;
         }
      }

      ParseResult result = new ParseResult(payload, payloadStart, lineKind);
      checkFormFeed(line, result);
      result.format = prevLevel;
      return result;
   }
}
