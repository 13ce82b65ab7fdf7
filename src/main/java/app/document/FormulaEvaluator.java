/*
 * Parses and evaluates custom-shape geometry text. tokenize splits a path string into command
 * characters and operand strings in the shared tokens list, and buildPath turns that list into
 * segment and point-pair arrays stored on context. compileFormula rewrites one infix formula into
 * postfix form with an operator stack, evaluates the postfix tokens, and stores the results in its
 * ResourceInfo. Formulas that reference other formulas are compiled first, on demand. The resolve
 * methods turn single tokens into numbers using the view size from loadDimensions, the scale
 * fields of settings, modifierValues and the formulas list. These must all be set before any token
 * is resolved.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.ObjectStack;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps per-shape state in public fields, so one instance serves one shape and its formula list at
 * a time.
 */
public final class FormulaEvaluator {
  /**
   * The position of each entry matters: compileFormula and resolveValue switch on indexOf results.
   * For example, 4 is "[-]", 14 is "min", 17 is "pi" and 38 is "width". Inserting or reordering
   * entries before index 39 changes which case runs.
   */
  public static final Key keywords = new Key(
      "viewBox",
      "points",
      "data",
      "engine",
      "[-]",
      "+",
      "-",
      "*",
      "/",
      "sin",
      "cos",
      "if",
      "abs",
      "sqrt",
      "min",
      "max",
      "atan2",
      "pi",
      "left",
      "top",
      "right",
      "bottom",
      "handle-position",
      "handle-mirror-horizontal",
      "handle-mirror-vertical",
      "handle-switched",
      "handle-range-x-minimum",
      "handle-range-x-maximum",
      "handle-range-y-minimum",
      "handle-range-y-maximum",
      "handle-polar",
      "handle-radius-range-maximum",
      "handle-radius-range-minimum",
      "hasfill",
      "hasstroke",
      "height",
      "logheight",
      "logwidth",
      "width",
      "xstretch",
      "ystretch",
      "concentric-gradient-fill-allowed",
      "extrusion-allowed",
      "extrusion-color",
      "extrusion-number-of-line-segments",
      "text-path-allowed",
      "text-path-mode",
      "text-path-same-letter-heights",
      "text-path-scale",
      "text-rotate-angle",
      "type",
      "enhanced-path",
      "modifiers",
      "text-path",
      "text-areas",
      "mirror-horizontal",
      "mirror-vertical",
      "path-stretchpoint-x",
      "path-stretchpoint-y",
      "shade-mode",
      "projection",
      "glue-point-type",
      "glue-points",
      "glue-point-leaving-directions",
      "extrusion",
      "extrusion-brightness",
      "extrusion-shininess",
      "extrusion-specularity",
      "extrusion-diffusion",
      "extrusion-metal",
      "extrusion-rotation-angle",
      "extrusion-origin",
      "extrusion-first-light-direction",
      "extrusion-second-light-direction",
      "extrusion-rotation-center",
      "extrusion-skew",
      "extrusion-depth",
      "extrusion-viewpoint",
      "extrusion-first-light-level",
      "extrusion-second-light-level",
      "extrusion-first-light-harsh",
      "extrusion-second-light-harsh",
      "extrusion-light-face"
  );
  /**
   * Added to viewWidth or viewHeight when the right, left or bottom edges are resolved; filled by
   * loadDimensions.
   */
  public int offsetX;
  public int offsetY;
  /**
   * Property store that buildPath writes its arrays into and that loadDimensions and
   * resolveOperand read from; it must be assigned before those methods run.
   */
  public ShapeProperties context;
  public ShapeNode shape;
  public FormulaSettings settings;
  public String[] equationStrings;
  /**
   * Shared output of tokenize and input of buildPath. It holds Character entries for commands and
   * String entries for operands, in source order.
   */
  public ArrayList<Object> tokens;
  /**
   * Named formulas that can be looked up by key from "?key" tokens. A ResourceInfo whose source is
   * still null has not been compiled yet.
   */
  public ArrayList<ResourceInfo> formulas;
  public HandleInfo[] handles;
  public StringBuilder tokenBuffer;
  /**
   * Indexed by the number after '$' in resolveValue; a null array or an index outside it yields 0.
   */
  public String[] modifierValues;
  public String[] namedValues;
  public boolean built;
  /**
   * Zero until loadDimensions finds the matching property, and unchanged when the property is
   * absent.
   */
  public int viewWidth;
  public int viewHeight;
  public boolean dirty;
  /**
   * Only the buffers and lists are created here; context, formulas and modifierValues stay null
   * until the caller sets them.
   */
  public FormulaEvaluator(FormulaSettings settings) {
    this.settings = settings;
    this.tokenBuffer = new StringBuilder();
    this.tokens = new ArrayList<>();
    this.formulas = new ArrayList<>();
    this.built = false;
  }
  /**
   * Converts the tokenized path into point pairs and command tokens and
   * stores them in the shape properties.
   */
  public final void buildPath() {
    // pointList collects every coordinate pair in order, and coordArray collects one segment per
    // command occurrence or per repeated group of coordinates.
    ArrayList<PointPair2> pointList = new ArrayList<>();
    ArrayList<PathSegment> coordArray = new ArrayList<>();
    String commandChars = "ABCFLMNQSTUVWXYZ";
    PathSegment token = new PathSegment(-1, 0);
    int prevCommandType = -1;
    int commandType = -1;
    boolean first = true;
    int i = 0;
    while (i < this.tokens.size()) {
      Object current = this.tokens.get(i);
      boolean isCommand = current instanceof Character
          && commandChars.indexOf(((Character) current).charValue()) != -1;
      if (isCommand) {
        int v = OperatorClassifier.commandCode((Character) this.tokens.get(i));
        // A command repeated right after itself switches between the two alternating codes
        if ((v == 167 || v == 168) && v == commandType)
          v = (v == 167) ? 168 : 167;
        // The number passed to PathSegment here is taken from token.repeatCount when a repeated
        // group is rebuilt below. The group is read through getPairCount, which drives how many
        // operand tokens each group consumes two at a time.
        int repeatCount;
        switch (v) {
          case 161:
          case 162:
            repeatCount = 3;
            break;
          case 163:
          case 164:
          case 165:
            repeatCount = 4;
            break;
          case 2:
          case 3:
          case 4:
            repeatCount = 0;
            break;
          default:
            repeatCount = 1;
            break;
        }
        token = new PathSegment(v, repeatCount);
        // A segment that takes no coordinates is recorded right away, because no operand tokens
        // will follow to trigger the add in the else branch.
        if (token.getPairCount() == 0) {
          coordArray.add(token);
        }
        i++;
        commandType = v;
        first = true;
      } else {
        // Each pass of this branch reads one whole group of getPairCount() pairs, so a command
        // followed by several groups adds the same segment again for every group. For example, one
        // command with two groups of one pair adds it twice.
        if (prevCommandType != -1) {
          // For the two alternating codes, each later group of the same run flips the code again,
          // so the emitted segments alternate 167, 168, 167 while the coordinates continue.
          if (!first && prevCommandType == commandType && (prevCommandType == 167 || prevCommandType == 168)) {
            prevCommandType = (prevCommandType == 167) ? 168 : 167;
            token = new PathSegment(prevCommandType, token.repeatCount);
          }
          coordArray.add(token);
          for (int j = 0; j < token.getPairCount(); j++) {
            // The third pair of these commands holds angles
            boolean isCurveComma = false;
            if (j == 2) {
              int command = token.command;
              if (command == 162 || command == 161)
                isCurveComma = true;
            }
            // Angle pairs are resolved with preserve set, so they skip unit scaling. Other pairs
            // are scaled by settings.unitScale in resolveOperand.
            FormulaValue x2 = this.resolveOperand((String) this.tokens.get(i++), isCurveComma, true);
            FormulaValue y2 = this.resolveOperand((String) this.tokens.get(i++), isCurveComma, false);
            // Angles are stored in 16.16 fixed point; for example, an angle token of 90 becomes 90
            // * 65536 = 5898240.
            if (isCurveComma) {
              x2 = new FormulaValue(x2.value * 65536);
              y2 = new FormulaValue(y2.value * 65536);
            }
            PointPair2 pair = new PointPair2(x2, y2);
            pointList.add(pair);
          }
        }
        // Restores the current command so that the next loop iteration compares against it when
        // deciding whether to flip the alternating code.
        commandType = prevCommandType;
        first = false;
      }
      prevCommandType = commandType;
    }
    // The two arrays are parallel in the sense that the segments, read in order with their pair
    // counts, say how many entries of the point array each one owns.
    PointPair2[] pointArray = pointList.toArray(new PointPair2[0]);
    this.context.setProperty(325, pointArray);
    PathSegment[] formulaTokenArray = coordArray.toArray(new PathSegment[0]);
    this.context.setProperty(326, formulaTokenArray);
  }
  /**
   * Command letters (any character OperatorClassifier maps to a code other than -1) become
   * Character tokens of their own. Digits, letters and '-' accumulate into String tokens, and
   * every other character just ends the current token. For example, "10,-5" yields "10" and "-5"
   * when none of these characters is a command letter.
   */
  public final void tokenize(String input) {
    for (int i = 0; i < input.length(); ++i) {
      char ch = input.charAt(i);
      int operatorType = OperatorClassifier.commandCode(ch);
      if (operatorType != -1) {
        this.flushToken();
        MathUtil.add(this.tokens, ch);
        continue;
      }
      // '$' and '?' end the previous token and then start a new one, so "1$2" becomes "1" and
      // "$2".
      if (ch == '$' || ch == '?') {
        this.flushToken();
      } else if (!(Character.isDigit(ch) || ch == '-' || Character.isLetter(ch))) {
        this.flushToken();
        continue;
      }
      this.tokenBuffer.append(ch);
    }
    // Flushes the last operand, which no separator follows.
    this.flushToken();
  }
  /**
   * Empty buffers add nothing, so consecutive separators never produce empty tokens.
   */
  public final void flushToken() {
    String string = this.tokenBuffer.toString();
    if (string.length() > 0)
      MathUtil.add(this.tokens, string);
    this.tokenBuffer.setLength(0);
  }
  /**
   * Must run before resolveValue, resolveReference or toGuideRef, since they read viewWidth,
   * viewHeight and the offsets. Each stored value must be an Integer because of the casts.
   */
  public final void loadDimensions() {
    Object width = this.context.getProperty(4125);
    Object height = this.context.getProperty(4126);
    Object offX = this.context.getProperty(4127);
    Object offY = this.context.getProperty(4128);
    if (width != null) this.viewWidth = (Integer) width;
    if (height != null) this.viewHeight = (Integer) height;
    if (offX != null) this.offsetX = (Integer) offX;
    if (offY != null) this.offsetY = (Integer) offY;
  }
  /**
   * Compiles a single formula string: converts it into postfix form,
   * substitutes referenced formulas and evaluates the result.
   *
   * After execution, the ResourceInfo object is updated with:
   * - the postfix token array
   * - the evaluated value
   * - the evaluated value rounded to an integer
   */
  public final void compileFormula(ResourceInfo formula) {
    // Extract formula expression
    String expr = formula.label;
    // Operand/operator stack
    Stack<Object> stack = new ObjectStack<>();
    // Final compiled postfix buffer
    StringBuilder buffer = new StringBuilder();
    // Normalized infix buffer
    StringBuilder normalized = new StringBuilder();
    // Indicates unary context for +/- operators
    boolean unaryContext = true;
    /* --------------------------------------------------------------------
       Normalize unary +/- operators
       Convert a unary minus into a [-] marker and drop a unary plus so
       the parser can distinguish unary signs from binary operators.
       -------------------------------------------------------------------- */
    for (int i = 0; i < expr.length(); i++) {
      // A '+' or '-' seen where an operand is expected is unary: '-' becomes the "[-]" marker and
      // '+' becomes a space. For example, "-5*2" becomes "[-] 5*2", and a binary sign is copied as
      // is.
      char c = expr.charAt(i);
      if ((c == '+') || (c == '-')) {
        if (unaryContext) {
          String unary = (c == '-') ? StringUtils.format("[{0}] ", c) : " ";
          if (unary != null)
            normalized.append(unary);
          unaryContext = false;
        } else {
          normalized.append(c);
        }
      } else {
        normalized.append(c);
      }
      // Unary context starts after '(' or an operator, and survives spaces, so "( -x" still treats
      // the '-' as unary.
      unaryContext = ((c == '(') || isOperatorChar(c) || ((c == ' ') && unaryContext));
    }
    expr = normalized.toString();
    // Parser state flags
    boolean umbralEnd = true; // An operand is expected next
    boolean referenceMode = false; // Inside a ?reference name
    boolean lastTokenExists = false; // The last output character belongs to an operand
    // Shunting-yard pass. Digits and reference names go straight to buffer, while operators, '('
    // and function names wait on the stack. For example, "1+2*3" becomes "1 2 3 * +" because '*'
    // outranks the waiting '+', and "min(3,4)" becomes "3 4 min".
    for (int i = 0; i < expr.length(); i++) {
      char c = expr.charAt(i);
      // Detect function call starting at current position
      int argumentCount = getArgumentCount(expr.substring(i));
      /* ----------------------------------------------------------------
         A pending unary minus is written out once its operand has ended.
         ---------------------------------------------------------------- */
      if ((c == ' ') || (c == '?') || (c == ',') || (c == ')') || Character.isLetter(c) || isOperatorChar(c)) {
        if (stack.size() > 0 && (stack.peek() instanceof String) &&
            "[-]".equals((String) stack.peek()) && lastTokenExists) {
          MathUtil.appendFormat(buffer, " {0}", stack.pop());
        }
        lastTokenExists = false;
      }
      // Outside a reference only digits and '.' are copied, so letters of function names and
      // keywords are not emitted one by one. Inside "?name" letters and digits are copied as the
      // reference name.
      if (((Character.isDigit(c) || (c == '.')) && !referenceMode) ||
          (Character.isLetterOrDigit(c) && referenceMode)) {
        buffer.append(c);
        lastTokenExists = true;
      }
      /* ----------------------------------------------------------------
         Parse named keywords / tokens
         Detect ODT variables (left/top/width/height/etc.) and append
         them to the simplified expression.
         ---------------------------------------------------------------- */
      if (!referenceMode) {
        String keyword = expr.substring(i).toLowerCase();
        int keywordLen = 0;
        if (StringUtils.startsWith(keyword, "pi", 5)) {
          keywordLen = 2;
        } else if (StringUtils.startsWith(keyword, "top", 5)) {
          keywordLen = 3;
        } else if (StringUtils.startsWith(keyword, "left", 5)) {
          keywordLen = 4;
        } else if (StringUtils.startsWith(keyword, "right", 5)) {
          keywordLen = 5;
        } else if (StringUtils.startsWith(keyword, "width", 5)) {
          keywordLen = 5;
        } else if (StringUtils.startsWith(keyword, "bottom", 5)) {
          keywordLen = 6;
        } else if (StringUtils.startsWith(keyword, "height", 5)) {
          keywordLen = 6;
        } else if (StringUtils.startsWith(keyword, "hasfill", 5)) {
          keywordLen = 7;
        } else if (StringUtils.startsWith(keyword, "xstretch", 5)) {
          keywordLen = 8;
        } else if (StringUtils.startsWith(keyword, "ystretch", 5)) {
          keywordLen = 8;
        } else if (StringUtils.startsWith(keyword, "logwidth", 5)) {
          keywordLen = 8;
        } else if (StringUtils.startsWith(keyword, "hasstroke", 5)) {
          keywordLen = 9;
        } else if (StringUtils.startsWith(keyword, "logheight", 5)) {
          keywordLen = 9;
        }
        // The keyword is appended once at its first character; its remaining letters are skipped
        // by the digit-only copy rule above.
        if (keywordLen != 0) {
          String token = expr.substring(i, i + keywordLen);
          if (token != null)
            buffer.append(token);
        }
        // Move scanner forward past function
        if (argumentCount != 0) {
          // The function name (or the "[-]" marker) waits on the stack until its closing ')' or
          // the final flush. The index jumps to its last character so the name is not rescanned.
          stack.push(expr.substring(i, i + argumentCount));
          i += (argumentCount - 1);
        }
      }
      /* ----------------------------------------------------------------
         Dispatch token handling based on character type
         ---------------------------------------------------------------- */
      switch (c) {
        case '(':
          stack.push(c);
          break;
        case ',':
        case ')':
          // Extract all operators until matching '('; a comma leaves the '(' on the stack
          if (stack.peek() instanceof Character) {
            // A comma only drains operators of the current argument and keeps the '(' for the next
            // argument. A ')' also pops the '('.
            boolean skipOpeningParenthesis = c == ',';
            while (true) {
              // With a comma the top is only peeked, so when it is '(' the loop stops without
              // removing it.
              char top = skipOpeningParenthesis ? (Character) stack.peek() : (Character) stack.pop();
              if (top == '(')
                break;
              if (skipOpeningParenthesis)
                stack.pop();
              MathUtil.appendFormat(buffer, " {0}", top);
              // Reaching an empty stack before '(' means the parentheses do not balance, and
              // compiling stops with an exception.
              if (stack.size() == 0)
                throw new IllegalStateException("ODT formula is wrong");
            }
            if (skipOpeningParenthesis) {
              buffer.append(' ');
            }
          }
          // After its ')' a function name just below the popped '(' is emitted, which places it
          // after all of its arguments in postfix order.
          if ((c == ')') && (stack.size() > 0)) {
            String top = stack.peek().toString();
            if (getArgumentCount(top) > 0) {
              MathUtil.appendFormat(buffer, " {0}", stack.pop());
            }
          }
          referenceMode = false;
          break;
        // Starts a reference: the following letters and digits form the key of another formula
        // until a space, comma, ')' or operator ends it.
        case '?':
          buffer.append(c);
          referenceMode = true;
          break;
        // '$' leaves reference mode, so the digits after it are copied as a modifier index, as in
        // "$1".
        case '$':
          buffer.append(c);
          referenceMode = false;
          break;
        case ' ':
          referenceMode = false;
          break;
        default:
          if (isOperatorChar(c)) {
            // Insert implicit zero for a leading or unary sign
            if (((c == '+') || (c == '-')) && ((i == 0) || umbralEnd)) {
              // A sign that starts an operand gets a literal 0 before it, so it is evaluated as
              // the binary "0 - x".
              buffer.append("0");
            }
            buffer.append(' ');
            boolean loop = true;
            // Pops waiting operators of equal or higher priority before pushing the new one, which
            // makes operators left-associative. For example, "8-2-1" becomes "8 2 - 1 -", which is
            // 5.
            while (((stack.size() != 0)) && stack.peek() instanceof Character && loop) {
              Character tmp = (Character) stack.peek();
              loop = ((isOperatorChar(tmp.charValue()))
                  && (operatorPriority(c) <= operatorPriority(tmp.charValue())));
              if (loop)
                MathUtil.appendFormat(buffer, "{0} ", stack.pop());
            }
            stack.push(c);
            referenceMode = false;
          }
      }
      // True after '(', an operator or a function name, and kept across spaces. The sign check
      // above reads it on the next character.
      umbralEnd = ((c == '(') || (isOperatorChar(c)) || (argumentCount != 0) || ((c == ' ') && umbralEnd));
    }
    // Flush remaining operators
    while (stack.size() != 0) {
      Object pending;
      if (!isOperator(stack.peek())) { // Handle function calls e.g. min(...)
        StringBuilder arguments = new StringBuilder();
        pending = arguments;
        while (stack.size() != 0 && !isOperator(stack.peek())) {
          if ((stack.peek() instanceof String) && (getArgumentCount(stack.peek().toString()) != 0)) {
            Object obj = stack.pop();
            if (obj != null) {
              arguments.append(obj);
            }
            continue;
          }
          stack.pop();
        }
        // A run of non-operator entries with no function name among them is only unmatched '('
        // characters, so the formula is rejected.
        if (getArgumentCount(arguments.toString()) == 0) {
          throw new IllegalStateException("ODT formula is wrong");
        }
      } else {
        pending = stack.pop();
      }
      // Append operator or function token to output
      MathUtil.appendFormat(buffer, " {0}", pending);
    }
    // Save postfix expression
    formula.values = StringUtils.split(buffer.toString(), ' ');
    /* --------------------------------------------------------------------
       Expand references like ?a recursively
       Substitute the evaluated value of each referenced formula.
       -------------------------------------------------------------------- */
    for (int i = 0; i < formula.values.length; i++) {
      // Each "?key" token is replaced by the evaluated text of the formula with that key. That
      // formula is compiled on first use, so formulas can reference ones listed later. A key with
      // no match stays in place and is later resolved by resolveValue.
      String value = formula.values[i];
      if (StringUtils.startsWith(value, "?", 5)) {
        boolean found = false;
        for (int j = 0; (j < formulas.size()) && !found; j++) {
          ResourceInfo otherFormula = formulas.get(j);
          found = StringUtils.areEqual(otherFormula.key, value.substring(1));
          if (found) {
            // A null source marks a formula that has not been compiled; once compiled its source
            // is set, so it is never evaluated twice.
            if (otherFormula.source == null) {
              compileFormula(otherFormula);
            }
            formula.values[i] = otherFormula.source;
          }
        }
      }
    }
    /* --------------------------------------------------------------------
       Evaluate expression using postfix semantics
       -------------------------------------------------------------------- */
    stack = new ObjectStack<>();
    // Operators pop their right operand first. For "3 4 min", min compares 4 and 3 and pushes 3.
    for (String value : formula.values) {
      if ((getArgumentCount(value) == 0) && !isOperatorSymbol(value)) {
        // Operand: push value
        stack.push(value);
      } else if (isOperatorSymbol(value) || (getArgumentCount(value) > 0)) {
        // Operator or function
        double first;
        double second;
        int op = keywords.indexOf(value);
        switch (op) {
          case 4: // [-]
            first = resolveValue((String) stack.pop());
            stack.push(NumberFormatter.formatAdaptive(-first));
            break;
          case 5: // +
          {
            String firstValue = (String) stack.pop();
            double sum = resolveValue((String) stack.pop());
            sum += resolveValue(firstValue);
            stack.push(NumberFormatter.formatAdaptive(sum));
          }
          break;
          case 6: { // -
            String firstValue = (String) stack.pop();
            double diff = resolveValue((String) stack.pop());
            diff -= resolveValue(firstValue);
            stack.push(NumberFormatter.formatAdaptive(diff));
          }
          break;
          case 7: { // *
            String firstValue = (String) stack.pop();
            double product = resolveValue((String) stack.pop());
            product *= resolveValue(firstValue);
            stack.push(NumberFormatter.formatAdaptive(product));
          }
          break;
          case 8: { // /
            String firstValue = (String) stack.pop();
            double quotient = resolveValue((String) stack.pop());
            quotient /= resolveValue(firstValue);
            stack.push(NumberFormatter.formatAdaptive(quotient));
          }
          break;
          case 9: // sin()
            first = resolveValue((String) stack.pop());
            stack.push(NumberFormatter.formatAdaptive(Math.sin(first)));
            break;
          case 10: // cos()
            first = resolveValue((String) stack.pop());
            stack.push(NumberFormatter.formatAdaptive(Math.cos(first)));
            break;
          case 11: { // if()
            // Postfix for if(c,a,b) is "c a b if", so the pops yield b, then a, then c, and a
            // positive c selects a.
            String firstValue = (String) stack.pop();
            String secondValue = (String) stack.pop();
            boolean condition = resolveValue((String) stack.pop()) > 0.0;
            String valueToUse = (condition) ? secondValue : firstValue;
            stack.push(NumberFormatter.formatAdaptive(resolveValue(valueToUse)));
          }
          break;
          case 12: // abs()
            first = resolveValue((String) stack.pop());
            stack.push(NumberFormatter.formatAdaptive(Math.abs(first)));
            break;
          case 13: // sqrt()
            first = resolveValue((String) stack.pop());
            stack.push(NumberFormatter.formatAdaptive(Math.sqrt(first)));
            break;
          case 14: // min()
            first = resolveValue((String) stack.pop());
            second = resolveValue((String) stack.pop());
            stack.push(NumberFormatter.formatAdaptive((second < first) ? second : first));
            break;
          case 15: // max()
            first = resolveValue((String) stack.pop());
            second = resolveValue((String) stack.pop());
            stack.push(NumberFormatter.formatAdaptive((second > first) ? second : first));
            break;
          // Postfix for atan2(y,x) ends with x on top, so x is popped first and the arguments are
          // passed back in y, x order.
          case 16: { // atan2()
            double x = resolveValue((String) stack.pop());
            double y = resolveValue((String) stack.pop());
            stack.push(NumberFormatter.formatAdaptive(Math.atan2(y, x)));
            break;
          }
          default:
            if ("tan".equalsIgnoreCase(value) || "atan".equalsIgnoreCase(value)) {
              first = resolveValue((String) stack.pop());
              stack.push(NumberFormatter.formatAdaptive(
                  "tan".equalsIgnoreCase(value) ? Math.tan(first) : Math.atan(first)));
              break;
            }
            // Tokens that look like functions and mention a shape-dependent name are skipped
            // without touching the stack.
            if (referencesShapeProperty(value)) {
              // Skip functions that depend on shape properties
              continue;
            }
            throw new IllegalStateException(
                StringUtils.format("Unknown operation function of custom shape formula: '{0}'", value));
        }
      }
    }
    /* --------------------------------------------------------------------
       Update resource info with results
       -------------------------------------------------------------------- */
    formula.source = NumberFormatter.formatAdaptive(resolveValue((String) stack.pop()));
    // The formatted result stays in source for use by references, while label, which held the
    // expression, is overwritten. The new label is the rounded integer text, or "0" when the
    // result is not a number.
    String value = formula.source;
    value = !Double.isNaN(NumberFormatter.parseDouble(value))
        ? Integer.toString(MathUtils.roundToInt(NumberFormatter.parseDouble(value))) : "0";
    formula.label = value;
  }
  /**
   * Keyword tokens are matched case-insensitively by their keywords index. "pi" gives Math.PI,
   * "left" and "width" give viewWidth, and "top" and "height" give viewHeight. Indexes 20 and 21
   * return the settings scale values, multiplied or divided by scaleFactor when the matching flag
   * is set. Everything else is parsed as a modifier or a number, and 0.0 covers any failure.
   */
  public final double resolveValue(String token) {
    // Blank operands evaluate to zero instead of failing.
    if (!StringUtil.hasText(token)) {
      return 0.0;
    }
    double value;
    int index;
    int id = keywords.indexOf(token.toLowerCase());
    switch (id) {
      case 17:
        return Math.PI;
      case 18:
      case 38:
        return this.viewWidth;
      case 19:
      case 35:
        return this.viewHeight;
      case 20:
        value = this.settings.leftScaleValue;
        if (this.settings.leftScaleEnabled) {
          value *= this.settings.scaleFactor;
        }
        return value;
      case 21:
        value = this.settings.rightScaleValue;
        if (this.settings.rightScaleEnabled)
          value /= this.settings.scaleFactor;
        return value;
      default:
        // "$n" outside the bounds of modifierValues gives 0. A modifier that is not numeric falls
        // through to parsing the token text itself.
        if (token.charAt(0) == '$') {
          index = NumberFormatter.parseIntOrMin(token.substring(1));
          if (this.modifierValues == null || index < 0 || index > this.modifierValues.length - 1) {
            return 0.0;
          }
          value = NumberFormatter.parseDouble(this.modifierValues[index]);
          if (!Double.isNaN(value))
            return value;
        }
        value = NumberFormatter.parseDouble(token);
        if (!Double.isNaN(value)) {
          return value;
        }
        break;
    }
    return 0.0;
  }
  /**
   * Turns a path operand into a FormulaValue. "$0" to "$9" read context properties 327 to 336 and
   * are flagged true. "?key" gives the formula value from lookupFormulaValue. Plain integers are
   * scaled unless preserve is set. Anything else gives 0 flagged false.
   */
  public final FormulaValue resolveOperand(String token, boolean preserve, boolean isX) {
    int index;
    Object value;
    if (StringUtils.startsWith(token, "$", 5)) {
      index = NumberFormatter.parseIntOrMin(token.substring(1));
      // Only single-digit modifier indexes are accepted; "$10" or a missing property falls back to
      // the zero result at the end.
      if (index >= 0 && index < 10) {
        index += 327;
        value = this.context.getProperty(index);
        if (value != null) {
          return new FormulaValue((Integer) value, true);
        }
      }
    } else {
      if (StringUtils.startsWith(token, "?", 5)) {
        index = lookupFormulaValue(token.substring(1));
        return new FormulaValue(index, false);
      }
      int value2 = NumberFormatter.parseIntOrMin(token);
      boolean leftScaleEnabled = this.settings.leftScaleEnabled;
      boolean rightScaleEnabled = this.settings.rightScaleEnabled;
      int leftScaleValue = this.settings.leftScaleValue;
      int rightScaleValue = this.settings.rightScaleValue;
      double scaleFactor = this.settings.scaleFactor;
      // Only a coordinate equal to the configured scale value is rescaled. For example, with
      // leftScaleValue 100 and scaleFactor 2, an x token "100" becomes 200 before unit scaling,
      // while "99" is unchanged.
      if (leftScaleEnabled && (isX) && (value2 == leftScaleValue))
        value2 = (int) (value2 * scaleFactor);
      if (rightScaleEnabled && (!isX) && (value2 == rightScaleValue))
        value2 = (int) (value2 / scaleFactor);
      // parseIntOrMin signals a non-integer token with Integer.MIN_VALUE, which falls through to
      // zero.
      if (value2 != Integer.MIN_VALUE) {
        return new FormulaValue(!preserve ? StyleUtils.scaleInt(value2, this.settings.unitScale) : value2);
      }
    }
    return new FormulaValue(0, false);
  }
  /**
   * Returns the length of a function name or sign marker that starts s, not its number of
   * arguments. For example, "min(" gives 3, "sqrt" gives 4, "atan2" gives 5 and "if" gives 2.
   * Anything else gives 0, which callers treat as "not a function".
   */
  public static int getArgumentCount(String s) {
    s = s.toLowerCase();
    if (StringUtils.startsWith(s, "[-]", 5)) {
      return 3;
    }
    if (StringUtils.startsWith(s, "[+]", 5)) {
      return 3;
    }
    if (StringUtils.startsWith(s, "if", 5)) {
      return 2;
    }
    boolean isMin;
    boolean isMax;
    isMin = StringUtils.startsWith(s, "min", 5);
    isMax = StringUtils.startsWith(s, "max", 5);
    if (StringUtils.startsWith(s, "abs", 5) || StringUtils.startsWith(s, "sin", 5) || StringUtils.startsWith(s, "cos", 5) || StringUtils.startsWith(s, "tan", 5) || isMin || isMax) {
      return 3;
    }
    // "atan2" is tested before "atan" so it gets length 5 rather than 4.
    if (StringUtils.startsWith(s, "atan2", 5)) {
      return 5;
    }
    if (StringUtils.startsWith(s, "sqrt", 5) || StringUtils.startsWith(s, "atan", 5)) {
      return 4;
    }
    return 0;
  }
  /**
   * Accepts either stack form of an operator: a Character from the parser stack or a one-character
   * String from postfix text.
   */
  public static boolean isOperator(Object o) {
    if (o instanceof Character) {
      return isOperatorChar((Character) o);
    }
    String s = String.class.isInstance(o) ? (String) o : null;
    return s != null && isOperatorSymbol(s);
  }
  public static boolean isOperatorSymbol(String s) {
    return s.length() == 1 && isOperatorChar(s.charAt(0));
  }
  public static boolean isOperatorChar(char c) {
    return c == '+' || c == '-' || c == '*' || c == '/';
  }
  /**
   * Only the four arithmetic operators rank above 0, so '(' never gets popped by the priority loop
   * in compileFormula.
   */
  public static int operatorPriority(char c) {
    switch (c) {
      case '+':
      case '-':
        return 1;
      case '*':
      case '/':
        return 2;
    }
    return 0;
  }
  /**
   * Maps a token to a FormulaValue whose flag is true for references. Edges use the view size and
   * offsets. "?key" gives the formula's list position plus 3, so the second formula yields 4, and
   * "$n" gives n + 256, so "$2" yields 258. Plain integers are unit-scaled and flagged false.
   */
  public final FormulaValue resolveReference(String token, boolean isY) {
    if (!StringUtil.hasText(token)) {
      return new FormulaValue(0, false);
    }
    if ("left".equals(token)) {
      return new FormulaValue(!isY ? this.viewWidth + this.offsetX : 0, true);
    }
    if ("top".equals(token)) {
      return new FormulaValue(isY ? this.viewHeight : 0, true);
    }
    if ("right".equals(token)) {
      return new FormulaValue(isY ? 1 : this.viewWidth + this.offsetX, true);
    }
    if ("bottom".equals(token)) {
      return new FormulaValue(isY ? this.viewHeight + this.offsetY : 1, true);
    }
    // The hasText check above makes the first-character tests below valid; an unknown "?key" falls
    // through to the integer parse and then to zero.
    if (token.charAt(0) == '?') {
      for (int i = 0; i < this.formulas.size(); i++) {
        if (StringUtils.areEqual(this.formulas.get(i).key, token.substring(1)))
          return new FormulaValue(i + 3, true);
      }
    }
    if (token.charAt(0) == '$') {
      int variableId = NumberFormatter.parseIntOrMin(token.substring(1));
      if (variableId != Integer.MIN_VALUE) {
        return new FormulaValue(variableId + 256, true);
      }
    }
    // Non-integer tokens end at the zero result.
    int num = NumberFormatter.parseIntOrMin(token);
    if (num != Integer.MIN_VALUE) {
      return new FormulaValue(StyleUtils.scaleInt(num, this.settings.unitScale), false);
    }
    return new FormulaValue(0, false);
  }
  /**
   * Returns the first formula with this key whose source parses as a number, truncated to int and
   * then unit-scaled. A matching key that is still uncompiled is skipped, and 0 is returned when
   * none match.
   */
  public final int lookupFormulaValue(String key) {
    for (ResourceInfo rs : this.formulas) {
      if (StringUtils.areEqual(rs.key, key)) {
        double value = NumberFormatter.parseDouble(rs.source);
        if (!Double.isNaN(value)) {
          return StyleUtils.scaleInt((int) value, this.settings.unitScale);
        }
      }
    }
    return 0;
  }
  /**
   * Builds a HandleRef of a type code and a value: 6 with a value for edges, formula references
   * and plain numbers, 5 with the index for "$n", and 0 with 0 for anything else. The token must
   * be non-empty, because its first character is read.
   */
  public final HandleRef toGuideRef(String token, boolean isY) {
    if ("left".equals(token)) {
      int type = (!isY ? 6 : 1);
      int ref = (!isY ? this.viewWidth + this.offsetX : 0);
      return new HandleRef(type, ref);
    }
    if ("top".equals(token)) {
      int type = (isY ? 6 : 1);
      int ref = (isY ? viewHeight : 0);
      return new HandleRef(type, ref);
    }
    if ("right".equals(token)) {
      int type = (isY ? 2 : 6);
      int ref = (!isY ? this.viewWidth + this.offsetX : 0);
      return new HandleRef(type, ref);
    }
    if ("bottom".equals(token)) {
      int type = (!isY ? 2 : 6);
      int ref = (isY ? viewHeight + this.offsetY : 0);
      return new HandleRef(type, ref);
    }
    if (token.charAt(0) == '?') {
      return new HandleRef(6, lookupFormulaValue(token.substring(1)));
    }
    // A '$' without a parseable number gives type 6 with value 0 rather than falling through to
    // the number parse.
    if (token.charAt(0) == '$') {
      int id = NumberFormatter.parseIntOrMin(token.substring(1));
      if (id != Integer.MIN_VALUE) {
        return new HandleRef(5, id);
      }
      return new HandleRef(6, 0);
    }
    int num = NumberFormatter.parseIntOrMin(token);
    if (num != Integer.MIN_VALUE) {
      return new HandleRef(6, StyleUtils.scaleInt(num, this.settings.unitScale));
    }
    return new HandleRef(0, 0);
  }
  /**
   * Plain substring tests, so any token containing these names matches, such as "logwidth" via
   * "width" or "atan2" via "tan".
   */
  public static boolean referencesShapeProperty(String formula) {
    return formula.contains("height")
        || formula.contains("width")
        || formula.contains("xstretch")
        || formula.contains("ystretch")
        || formula.contains("hasfill")
        || formula.contains("hasstroke")
        || formula.contains("tan");
  }
  /**
   * Strips parentheses and splits on spaces, then writes up to three parsed lengths. A setter of
   * -1 skips its part, and missing trailing parts are skipped. For example, "(1cm 2cm)" sets only
   * X and Y, and the first part is always read.
   */
  public static void setTriplet(PropertyMap map, int setterX, int setterY, int setterZ, String triple) {
    triple = triple.replace("(", "").replace(")", "");
    String[] parts = StringUtils.split(triple, ' ');
    if (setterX != -1)
      setNumericValue(map, setterX, parts[0]);
    if (parts.length > 1 && setterY != -1)
      setNumericValue(map, setterY, parts[1]);
    if (parts.length > 2 && setterZ != -1)
      setNumericValue(map, setterZ, parts[2]);
  }
  /**
   * Blank text leaves the map unchanged, so an absent value never overwrites an existing property.
   */
  public static void setNumericValue(PropertyMap map, int key, String value) {
    if (StringUtil.hasText(value))
      map.setProperty(key, StyleUtils.parseLengthToInt(value));
  }
}
