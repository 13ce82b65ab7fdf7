/*
 * Compiles a shape's numeric formulas into expression objects, each stored in a results map under
 * a numbered temporary slot named T<n>. compileFormula walks one formula and, recursively, every
 * formula its arguments refer to. Children are compiled first, so their slot names are written
 * into the parent's operands before the parent's pattern text is formatted. slotMap records which
 * formula index owns which slot, and it also stops a formula being compiled twice or a cycle
 * recursing forever. Types 14 and 15 are first rewritten into simpler helper formulas kept in
 * formulaTable, which getFormula consults before the model's own array.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.IdMapping;
import app.render.IndexedNodeMap;
import app.render.IntSparseMap;
import app.render.NumberFormatter;
import app.render.StringUtils;

public final class FormulaCompiler {
    /**
     * Next free slot number; it is taken and incremented whenever a compiled formula or a cyclic
     * reference needs a new T name, so slots follow compile order.
     */
    public int rowCounter;

    /**
     * The model's formulas indexed by formula number; when null, nodeCount starts at 0 and only
     * formulaTable entries can be found.
     */
    public Formula[] formulas;

    public ShapeNode model;

    /**
     * Maps a formula index to its slot number; compileFormula stores -1 while that formula's
     * children are still being compiled.
     */
    public IdMapping slotMap;

    /**
     * Replacement and helper formulas keyed by index, taking precedence over the formulas array.
     */
    public IndexedNodeMap<Formula> formulaTable;

    /**
     * Next index for helper formulas; it starts after the last original formula so appended
     * helpers never collide with originals.
     */
    public int nodeCount;

    public FormulaCompiler(final ShapeNode model, final int rowCounter) {
        this.rowCounter = rowCounter;
        this.formulas = model.getFormulas();
        this.model = model;
        this.slotMap = new IdMapping();
        this.formulaTable = new IndexedNodeMap<Formula>(0);
        this.nodeCount = (this.formulas != null) ? this.formulas.length : 0;
    }

    /**
     * Writes the slot name of formula node into operand position index (1 to 3) of operator; other
     * positions or a null operator do nothing.
     */
    public void applyValue(final Expression operator, final int node, final int index) {
        if (index > 3)
            return;
        if (index <= 0)
            return;
        if (operator == null)
            return;

        int row = this.slotMap.get(node);
        // A negative result, including the -1 marker of a formula still in progress, gets a fresh
        // slot; compileFormula later reuses that slot for the formula itself, so a cyclic
        // reference and the finished result share one name.
        if (row < 0) {
            this.slotMap.put(node, this.rowCounter++, false);
            row = this.rowCounter - 1;
        }

        final String variable = tempName(row);

        // A unary expression only has position 1, a binary one has positions 1 and 2, and a
        // ternary one has 1 to 3; positions beyond an expression's arity are ignored.
        final UnaryExpression o1 = UnaryExpression.class.isInstance(operator) ? (UnaryExpression) operator : null;
        if (o1 != null) {
            switch (index) {
                case 1:
                    o1.operand = variable;
                    break;
            }
        }

        final BinaryExpression o2 = BinaryExpression.class.isInstance(operator) ? (BinaryExpression) operator : null;
        if (o2 != null) {
            switch (index) {
                case 1:
                    o2.first = variable;
                    break;
                case 2:
                    o2.second = variable;
                    break;
            }
        }

        final TernaryExpression o3 = !TernaryExpression.class.isInstance(operator) ? null : (TernaryExpression) operator;
        if (o3 != null) {
            switch (index) {
                case 1:
                    o3.first = variable;
                    break;
                case 2:
                    o3.second = variable;
                    break;
                case 3:
                    o3.third = variable;
                    break;
            }
        }
    }

    /**
     * Compiles formulaId into results and wires its slot name into position of parent; pass a null
     * parent for a top-level call.
     */
    public void compileFormula(final Expression parent, final IntSparseMap<Expression> results,
                                final int formulaId, final int position) {

        Formula formula = this.getFormula(formulaId);

        int[] items = new int[]{formulaId};
        // Trace with N as nodeCount on entry: helpers N and N+1 are type 1 built from arg2 and
        // arg1 respectively, N+2 is type 0 over references to N and N+1, N+3 is type 13 over N+2,
        // and the final type 1 uses arg3, a reference to N+3 and arg2.
        if (formula.type == 15) {
            // Expanded into helper formulas appended after the existing ones; the last one replaces the original.
            items = new int[5];
            Formula item = FormulaCompiler.newFormula(1, formula.arg2, formula.arg2, 1);
            // Each linkInput copies whether the source formula has its own input at one position
            // into the helper's flag for the matching position.
            linkInput(formula, 2, item, 1);
            linkInput(formula, 2, item, 2);
            this.formulaTable.put(this.nodeCount, item, false);
            items[0] = this.nodeCount++;

            item = FormulaCompiler.newFormula(1, formula.arg1, formula.arg1, 1);
            linkInput(formula, 1, item, 1);
            linkInput(formula, 1, item, 2);
            this.formulaTable.put(this.nodeCount, item, false);
            items[1] = this.nodeCount++;

            // By this point nodeCount is N+2, so these arguments resolve through resolveParam(par,
            // true) to indices N and N+1, the two helpers just added.
            item = FormulaCompiler.newFormula(0, 0, this.nodeCount + 1024 - 2, this.nodeCount
                    + 1024 - 1);
            linkInput(null, 1, item, 2);
            linkInput(null, 1, item, 3);
            this.formulaTable.put(this.nodeCount, item, false);
            items[2] = this.nodeCount++;

            item = FormulaCompiler.newFormula(13, this.nodeCount + 1024 - 1, 0, 0);
            linkInput(null, 1, item, 1);
            this.formulaTable.put(this.nodeCount, item, false);
            items[3] = this.nodeCount++;

            item = FormulaCompiler.newFormula(1, formula.arg3, this.nodeCount + 1024 - 1,
                    formula.arg2);
            linkInput(formula, 3, item, 1);
            linkInput(null, 1, item, 2);
            linkInput(formula, 2, item, 3);
            // Stored under formulaId, so later getFormula calls for that index see the rewritten
            // formula instead of the original.
            this.formulaTable.put(formulaId, item, false);
            items[4] = formulaId;
        } else if (formula.type == 14) {
            // Expanded the same way into three simpler formulas.
            items = new int[3];
            // Helpers N and N+1 are type 1 over arg2 and arg3 with constants 255 and 1; the final
            // type 0 takes arg1 and references to those two helpers.
            Formula item = FormulaCompiler.newFormula(1, formula.arg2, 255, 1);
            linkInput(formula, 2, item, 1);
            this.formulaTable.put(this.nodeCount, item, false);
            items[0] = this.nodeCount++;

            item = FormulaCompiler.newFormula(1, formula.arg3, 255, 1);
            linkInput(formula, 3, item, 1);
            this.formulaTable.put(this.nodeCount, item, false);
            items[1] = this.nodeCount++;

            item = FormulaCompiler.newFormula(0, formula.arg1, this.nodeCount + 1024 - 2,
                    this.nodeCount + 1024 - 1);
            linkInput(formula, 1, item, 1);
            linkInput(null, 1, item, 2);
            linkInput(null, 1, item, 3);
            this.formulaTable.put(formulaId, item, false);
            items[2] = formulaId;
        }

        // Items are compiled in array order so referenced helpers already own slots; each item
        // also wires itself into the parent's same position, so the last item's name is the one
        // that remains.
        for (int i = 0; i < items.length; i++) {
            final int itemId = items[i];
            final int node = itemId;

            // Present means already compiled or currently in progress; either way only the
            // parent's operand is set, which also ends recursion on cycles.
            if (this.slotMap.containsKey(node)) {
                this.applyValue(parent, node, position);
                continue;
            }

            formula = getFormula(itemId);

            int par1 = formula.arg1;
            int par2 = formula.arg2;
            int par3 = formula.arg3;

            // Arguments marked present that are not formula references are named parameters read
            // from the shape.
            if (formula.hasArg1() && (isVariableRef(formula.arg1)))
                par1 = this.resolveParam(formula.arg1, false);
            if (formula.hasArg2() && (isVariableRef(formula.arg2)))
                par2 = this.resolveParam(formula.arg2, false);
            if (formula.hasArg3() && (isVariableRef(formula.arg3)))
                par3 = this.resolveParam(formula.arg3, false);

            // Arguments not marked present are constants, wrapped into 0 to 65535.
            if (!formula.hasArg1())
                par1 = normalize(par1);
            if (!formula.hasArg2())
                par2 = normalize(par2);
            if (!formula.hasArg3())
                par3 = normalize(par3);

            // A formula-reference argument keeps its raw number text here, such as "1030"; the
            // child's applyValue later overwrites it with a name like T2.
            final String p1 = NumberFormatter.intToString(par1);
            final String p2 = Integer.toString(par2);
            final String p3 = Integer.toString(par3);

            Expression o = null;

            switch (formula.type) {
                case 0: {
                    final String[] args = FormulaCompiler.buildArgs(p1, p2, p3);
                    o = new TernaryExpression(args, new AddOp());
                    o.pattern = "+- {0} {1} {2}";
                    break;
                }
                case 1: {
                    final String[] args = FormulaCompiler.buildArgs(p1, p2, p3);
                    // When the third argument is 0, the second argument becomes "0" and the third
                    // "1".
                    if (NumberFormatter.parseIntTrimmed(p3) == 0) {
                        args[2] = "0";
                        args[3] = "1";
                    }
                    o = new TernaryExpression(args, new ProportionCalc());
                    o.pattern = "*/ {0} {1} {2}";
                    break;
                }
                case 2: {
                    // This type always receives the literal "2" as its third argument.
                    final String[] arguments = FormulaCompiler.buildArgs(p1, p2, "2");
                    o = new TernaryExpression(arguments, new AverageOp());
                    o.pattern = "+/ {0} {1} {2}";
                    break;
                }
                case 3: {
                    final String[] arguments = FormulaCompiler.buildArgs(p1, null, null);
                    o = new UnaryExpression(arguments, new AbsFunction());
                    o.pattern = "abs {0}";
                    break;
                }
                case 4: {
                    final String[] args = FormulaCompiler.buildArgs(p1, p2, null);
                    o = new BinaryExpression(args, new MinOp());
                    o.pattern = "min {0} {1}";
                    break;
                }
                case 5: {
                    final String[] arguments = FormulaCompiler.buildArgs(p1, p2, null);
                    o = new BinaryExpression(arguments, new MaxOperator());
                    o.pattern = "max {0} {1}";
                    break;
                }
                case 6: {
                    final String[] arguments = FormulaCompiler.buildArgs(p1, p2, p3);
                    o = new TernaryExpression(arguments, new ConditionalOp());
                    o.pattern = "?: {0} {1} {2}";
                    break;
                }
                case 7: {
                    final String[] arguments = FormulaCompiler.buildArgs(p1, p2, p3);
                    o = new TernaryExpression(arguments, new ModOp());
                    o.pattern = "mod {0} {1} {2}";
                    break;
                }
                case 8: {
                    final String[] arguments = FormulaCompiler.buildArgs(p1, p2, null);
                    o = new BinaryExpression(arguments, new Atan2Angle());
                    o.pattern = "at2 {0} {1}";
                    break;
                }
                case 9: {
                    final String[] arguments = FormulaCompiler.buildArgs(p1, p2, null);
                    o = new BinaryExpression(arguments, new SinOp());
                    o.pattern = "sin {0} {1}";
                    break;
                }
                case 10: {
                    final String[] arguments = FormulaCompiler.buildArgs(p1, p2, null);
                    o = new BinaryExpression(arguments, new CosOp());
                    o.pattern = "cos {0} {1}";
                    break;
                }
                case 11: {
                    final String[] arguments = FormulaCompiler.buildArgs(p1, p2, p3);
                    o = new TernaryExpression(arguments, new CosineScaled());
                    o.pattern = "cat2 {0} {1} {2}";
                    break;
                }
                case 12: {
                    final String[] arguments = FormulaCompiler.buildArgs(p1, p2, p3);
                    o = new TernaryExpression(arguments, new SatOp());
                    o.pattern = "sat2 {0} {1} {2}";
                    break;
                }
                case 13: {
                    final String[] arguments = FormulaCompiler.buildArgs(p1, null, null);
                    o = new UnaryExpression(arguments, new SqrtFunction());
                    o.pattern = "sqrt {0}";
                    break;
                }
                case 16: {
                    final String[] arguments = FormulaCompiler.buildArgs(p1, p2, null);
                    o = new BinaryExpression(arguments, new TangentFunction());
                    o.pattern = "tan {0} {1}";
                    break;
                }
                default: {
                    // Any type not listed, such as 17, raises a warning and compiles to a constant
                    // 0.
                    final String[] args = FormulaCompiler.buildArgs("0", null, null);
                    XmlUtil.emitDiagnostic(
                            this.model.getDocument().warningCallback, 65536, 4,
                            "Formula of an unexpected type was replaced to value.");
                    o = new UnaryExpression(args, new IdentityFunction());
                    o.pattern = "val {0}";
                }
            }

            // Marks the formula as in progress before recursing, so a child that refers back to it
            // stops at the containsKey check.
            this.slotMap.put(itemId, -1, false);

            if (formula.hasArg1() && !isVariableRef(formula.arg1)) {
                // resolveParam with isRef subtracts 1024, so argument 1030 compiles formula 6 into
                // operand position 1 of o.
                final int nodeIndex = this.resolveParam(formula.arg1, true);
                this.compileFormula(o, results, nodeIndex, 1);
            }

            if (formula.hasArg2() && !isVariableRef(formula.arg2)) {
                final int nodeIndex = this.resolveParam(formula.arg2, true);
                this.compileFormula(o, results, nodeIndex, 2);
            }

            if (formula.hasArg3() && !isVariableRef(formula.arg3)) {
                final int nodeIndex = this.resolveParam(formula.arg3, true);
                this.compileFormula(o, results, nodeIndex, 3);
            }

            // Keeps a slot already handed out to a cyclic reference; otherwise allocates the next
            // one. Example: formula 0 with arg1 1025 and rowCounter 0 compiles formula 1 as T0,
            // then itself as T1 with T0 as its first operand.
            int tempSlot = this.slotMap.get(itemId);
            if (tempSlot < 0)
                tempSlot = this.rowCounter++;

            // Because children finish first, results gets child slots before the parent's slot.
            results.put(tempSlot, o);
            this.slotMap.put(itemId, tempSlot, false);

            this.applyValue(parent, itemId, position);

            // Formatting happens only after all children are compiled, so the pattern shows final
            // operand names, for example "+- T0 10 T1".
            final UnaryExpression o1 = UnaryExpression.class.isInstance(o) ? (UnaryExpression) o : null;
            if (o1 != null)
                o.pattern = StringUtils.format(o.pattern, o1.operand);

            final BinaryExpression o2 = BinaryExpression.class.isInstance(o) ? (BinaryExpression) o : null;
            if (o2 != null)
                o.pattern = StringUtils.format(o.pattern, o2.first, o2.second);

            final TernaryExpression o3 = TernaryExpression.class.isInstance(o) ? (TernaryExpression) o : null;
            if (o3 != null)
                o.pattern = StringUtils.format(o.pattern, o3.first, o3.second, o3.third);
        }
    }

    /**
     * With isRef set, par is a formula reference and index par - 1024 is returned; otherwise par
     * names a shape parameter that is looked up.
     */
    public int resolveParam(final int par, final boolean isRef) {
        if (isRef)
            return par - 1024;
        switch (par) {
            case 320:
                // Integer division, so left 100 and width 51 give 125.
                return this.model.getLeft() + this.model.getWidth() / 2;
            case 321:
                return this.model.getTop() + this.model.getHeight() / 2;
            case 322:
                return this.model.getWidth();
            case 323:
                return this.model.getHeight();
            case 327:
                // Codes 327 to 334 map in order to adjust values 1 to 8.
                return this.model.getAdjustValue(1);
            case 328:
                return this.model.getAdjustValue(2);
            case 329:
                return this.model.getAdjustValue(3);
            case 330:
                return this.model.getAdjustValue(4);
            case 331:
                return this.model.getAdjustValue(5);
            case 332:
                return this.model.getAdjustValue(6);
            case 333:
                return this.model.getAdjustValue(7);
            case 334:
                return this.model.getAdjustValue(8);
            case 339:
                return this.model.getXLimit();
            case 340:
                return this.model.getYLimit();
            case 508:
                // Yields 1 when the shape is scaled and 0 otherwise.
                return (this.model.isScaled()) ? 1 : 0;
            case 1271:
                return (int) GraphicsUtils.pointToPixelInt((int) this.model.getLineWidth());
            case 1272:
                return (int) GraphicsUtils.pointToPixel(this.model.getWidthInPoints());
            case 1273:
                return (int) GraphicsUtils.pointToPixel(this.model.getHeightInPoints());
            case 1276:
                return GraphicsUtils.pointToEmu(this.model.getWidthInPoints());
            case 1277:
                return GraphicsUtils.pointToEmu(this.model.getHeightInPoints());
            case 1278:
                return GraphicsUtils.pointToEmu(this.model.getWidthInPoints() * 0.5);
            case 1279:
                return GraphicsUtils.pointToEmu(this.model.getHeightInPoints() * 0.5);
        }
        // Unknown codes raise a warning and evaluate to 0 rather than failing.
        XmlUtil.emitDiagnostic(
                this.model.getDocument().warningCallback, 65536, 4,
                "Calculated parameter of an unexpected type was replaced with value.");
        return 0;
    }

    public Formula getFormula(final int nodeIndex) {
        // Indices at or beyond the original array's length exist only in formulaTable.
        return (this.formulaTable.indexOfKey(nodeIndex) >= 0) ? this.formulaTable.get(nodeIndex) : this.formulas[nodeIndex];
    }

    public static Formula newFormula(
            final int type, final int arg1, final int arg2, final int arg3
    ) {
        final Formula formula = new Formula();

        formula.type = type;
        formula.arg1 = arg1;
        formula.arg2 = arg2;
        formula.arg3 = arg3;

        return formula;
    }

    /**
     * A null formula counts as having every input at positions 1 to 3; any other position returns
     * false.
     */
    public static boolean hasInput(final Formula formula, final int pos) {
        switch (pos) {
            case 1: {
                return formula == null || formula.hasArg1();
            }
            case 2: {
                return formula == null || formula.hasArg2();
            }
            case 3: {
                return formula == null || formula.hasArg3();
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Sets bit 32, 64 or 128 on dstNode for dstPos 1, 2 or 3 when the source has an input at
     * srcPos; a null source always sets it. Bits are only ever added, never cleared.
     */
    public static void linkInput(
            final Formula srcNode, final int srcPos, final Formula dstNode, final int dstPos
    ) {
        switch (dstPos) {
            case 1: {
                dstNode.flags |= (
                                hasInput(srcNode, srcPos)
                        ) ? 32 : 0;
                break;
            }
            case 2: {
                dstNode.flags |= (
                                hasInput(srcNode, srcPos)
                        ) ? 64 : 0;
                break;
            }
            case 3: {
                dstNode.flags |= (
                                hasInput(srcNode, srcPos)
                        ) ? 128 : 0;
                break;
            }
        }
    }

    // True unless the value lies in 1024..1151, the range that refers to another formula.
    public static boolean isVariableRef(final int par) {
        // A reference encodes index plus 1024, so only formula indices 0 to 127 can be referenced;
        // 1152 and above count as ordinary values.
        return par < 1024 || par > 1151;
    }

    public static int normalize(final int value) {
        // Examples: 70000 gives 4464, and -1 gives 65535.
        return (value >= 0)
                ? (Math.abs(value) % 65536)
                : 65536 - (Math.abs(value) % 65536);
    }

    public static String tempName(final int rowId) {
        // Example: slot 3 gives "T3".
        return StringUtils.format("T{0}", rowId);
    }

    /**
     * Index 0 is left null, and p1 to p3 fill indices 1 to 3; the length is 2 for p1 only, 3 for
     * p1 and p2, and 4 in every other case, so buildArgs("5", null, null) returns [null, "5"].
     */
    public static String[] buildArgs(final String p1, final String p2, final String p3) {
        final String[] arguments = new String[
                (p1 != null && p2 == null && p3 == null) ? 2 : (p1 != null && p2 != null && p3 == null)
                        ? 3
                        : 4
                ];

        if (2 <= arguments.length)
            arguments[1] = p1;
        if (3 <= arguments.length)
            arguments[2] = p2;
        if (4 <= arguments.length)
            arguments[3] = p3;

        return arguments;
    }
}
