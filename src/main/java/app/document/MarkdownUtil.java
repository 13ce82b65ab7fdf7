package app.document;

import app.render.EmptyBytes;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.Arrays;

public final class MarkdownUtil {
   public static String[] escapableChars = {"'", ".", "+", "-", "=", "*", "_", "`", "~", ":", "!", "#", "$", "%", "&", "@", "/", "?", "^", "|", ";", "\\", "\"", "<", ">", "[", "]", "(", ")", "{", "}"};
   public static char[] emphasisChars = {'*', '_'};
   public static String[] parenChars = {"(", ")", "<", ">"};
   public static String[] squareBrackets = {"[", "]"};

   public static byte getBlockKind(ComputedStyle2 style) {
      if (style != null) {
         if (StringUtils.startsWith(style.styleName, "Quote", 5)) {
            return 17;
         }

         if (StringUtils.startsWith(style.styleName, "List", 5)) {
            return 24;
         }

         if (StringUtils.startsWith(style.styleName, "IndentedCode", 5)) {
            return 22;
         }

         if (StringUtils.startsWith(style.styleName, "FencedCode", 5)) {
            return 23;
         }

         if (StringUtils.startsWith(style.styleName, "SetextHeading", 5)) {
            return 16;
         }

         if (StringUtils.startsWith(style.styleName, "InlineCode", 5)) {
            return 4;
         }

         if (style.isSmallState()) {
            return 15;
         }
      }

      return 13;
   }

   public static boolean isPunctuation(char ch) {
      switch (ch) {
         case '$' :
         case '+' :
         case '<' :
         case '=' :
         case '>' :
         case '\\' :
         case '^' :
         case '`' :
         case '|' :
         case '~' :
            return true;

         default :
            if (ch == '\u00b6') {
               return false;
            } else {
               switch (Character.getType(ch)) {
                  case 20 :
                  case 21 :
                  case 22 :
                  case 23 :
                  case 24 :
                  case 29 :
                  case 30 :
                     return true;

                  default :
                     return false;
               }
            }
      }
   }

   public static int getFlanking(char prev, char next) {
      boolean leftFlanking = !MathUtil.isUnicodeWhitespace(next) && (!isPunctuation(next) || MathUtil.isUnicodeWhitespace(prev) || isPunctuation(prev));
      boolean rightFlanking = !MathUtil.isUnicodeWhitespace(prev) && (!isPunctuation(prev) || MathUtil.isUnicodeWhitespace(next) || isPunctuation(next));
      if (leftFlanking && rightFlanking) {
         return 3;
      } else if (leftFlanking) {
         return 1;
      } else {
         return rightFlanking ? 2 : 0;
      }
   }

   public static boolean hasBalancedBrackets(DelimiterRun open, DelimiterRun close) {
      String text = open.text;
      int start = open.end + 1;
      int end = close.start - 1;
      int openCount = 0;
      int closeCount = 0;
      char prevCh = 0;

      for (int i = start; i <= end; ++i) {
         int openOrder = Integer.MIN_VALUE;

         for (DelimiterRun cur = open; cur != close; cur = (DelimiterRun) cur.previous) {
            if (!cur.isDetached() && cur.isMatched() && cur.end < i && i < cur.partner.start) {
               openOrder = cur.getPrecedence();
            }
         }

         if (openOrder > close.getPrecedence()) {
            prevCh = 0;
         } else {
            char ch = text.charAt(i);
            if (prevCh != '\\') {
               if (ch == '[') {
                  ++openCount;
               } else if (ch == ']') {
                  ++closeCount;
               }

               if (openCount < closeCount) {
                  return false;
               }
            }

            prevCh = ch;
         }
      }

      return openCount == closeCount;
   }

   public static int indexOfNonWhitespace(String text, int start, int end) {
      if (text == null) {
         return -1;
      } else {
         for (int i = start; i <= end; ++i) {
            if (!isWhitespace(text.charAt(i))) {
               return i;
            }
         }

         return -1;
      }
   }

   public static int indexOfWhitespace(String text, int start, int end) {
      if (text == null) {
         return -1;
      } else {
         for (int i = start; i <= end; ++i) {
            if (isWhitespace(text.charAt(i))) {
               return i;
            }
         }

         return -1;
      }
   }

   public static StringBuilder unescape(String text) {
      StringBuilder sb = new StringBuilder();
      if (text.length() == 0) {
         return sb;
      } else {
         char ch = text.charAt(0);

         for (int i = 1; i < text.length(); ++i) {
            char nextChar = text.charAt(i);
            if (ch != '\\' || !EmptyBytes.contains(emphasisChars, nextChar)) {
               sb.append(ch);
            }

            ch = nextChar;
         }

         sb.append(ch);
         return sb;
      }
   }

   public static int indentWidth(String text) {
      if (!StringUtil.isNotEmpty(text)) {
         return 0;
      } else {
         int length = 0;

         for (int i = 0; i < text.length(); ++i) {
            length += charWidth(text.charAt(i));
         }

         return length;
      }
   }

   public static String unescapeAll(String text, String[] chars) {
      if (text.contains(Character.toString('\\'))) {
         String[] list = chars;
         int count = chars.length;

         for (int index = 0; index < count; ++index) {
            String ch = list[index];
            text = text.replace(StringUtils.format("{0}{1}", '\\', ch), ch);
         }
      }

      return text;
   }

   public static String escapeAll(String text, String[] escapableChars) {
      String newText = text;
      String[] list = escapableChars;
      int count = escapableChars.length;
      if (Arrays.asList(list).contains("\\")) {
         newText = newText.replace("\\", "\\\\");
      }

      for (int index = 0; index < count; ++index) {
         String ch = list[index];
         if (!"\\".equals(ch)) {
            newText = newText.replace(ch, StringUtils.format("{0}{1}", '\\', ch));
         }
      }

      return newText;
   }

   public static boolean isWhitespace(char ch) {
      switch (ch) {
         case '\t' :
         case '\n' :
         case '\u000b' :
         case '\f' :
         case '\r' :
         case ' ' :
            return true;

         default :
            return false;
      }
   }

   public static int charWidth(char ch) {
      return ch == '\t' ? 4 : 1;
   }

   public static int listMarkerKind(char ch) {
      if (MathUtil.isUnicodeWhitespace(ch)) {
         return 0;
      } else {
         switch (ch) {
            case '.' :
               return 4;
            default :
               return 1;
            case ')' :
               return 5;
            case '*' :
               return 3;
            case '+' :
               return 2;
         }
      }
   }

   public static boolean containsUnescaped(String text, int start, int end, char... chars) {
      char prevCh = 0;

      for (int i = start; i <= end; ++i) {
         char ch = text.charAt(i);
         if (EmptyBytes.contains(chars, ch) && prevCh != '\\') {
            return true;
         }

         prevCh = ch;
      }

      return false;
   }

   public static boolean isEscaped(String text, int pos) {
      int index;
      for (index = pos - 1; index >= 0 && text.charAt(index) == '\\'; --index) {
         ;
      }

      boolean escaped = (pos - index + 1) % 2 == 1;
      return escaped;
   }

   public static char listMarkerChar(int code) {
      switch (code) {
         case 0 :
            return ' ';
         case 1 :
            return '-';
         case 2 :
            return '+';
         case 3 :
            return '*';
         case 4 :
            return '.';
         case 5 :
            return ')';
         default :
            throw new IllegalStateException(StringUtils.format("Unknown list marker: '{0}'", code));
      }
   }
}
