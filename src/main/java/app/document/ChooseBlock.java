package app.document;

import app.render.MathUtil;
import app.render.NamedValueMap;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;

public final class ChooseBlock extends Element2 implements Cloneable {
    public ArrayList<CloneableNode> choices;
    public CloneableGroup fallback;
    public String label;

    @Override
    public final Object shallowCopy() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
    @Override
    public final int getKind() {
        return 1;
    }
    @Override
    public final void accept(LayoutWalker walker) {
        for (CloneableNode choice : this.choices) {
            int functionType = choice.startIndex;
            int depth = choice.depth;
            GridState attributes = choice.attributes;
            int functionOperator = choice.endIndex;
            String value = choice.text;
            DataModelQuery dataModel = walker.engine.dataModel;
            DataPoint currentNode = walker.parent;
            PropertyBag scope = walker.scope;
            // Chain the walker's scope below the frame's scopes.
            if (walker.frame.outerScope != null) {
                scope = scope.copy();
                scope.store.parent = new PropertyBag.Snapshot(walker.frame.outerScope);
            }
            PropertyBag baseScope = walker.frame.baseScope;
            if (baseScope != walker.scope) {
                PropertyBag chained = baseScope.copy();
                chained.store.parent = new PropertyBag.Snapshot(scope);
                scope = chained;
            }
            FunctionBase function;
            int lhs;
            int rhs;
            switch (functionType) {
                case 0:
                    function = new CountedGroup(dataModel, currentNode, attributes);
                    break;
                case 1:
                    function = new IndexFunction(dataModel, currentNode, attributes);
                    break;
                case 2:
                    function = new SpanModel(dataModel, currentNode, attributes);
                    break;
                case 3:
                    function = new DataPointAction(dataModel, currentNode, attributes);
                    break;
                case 4:
                    function = new EvenCountValidator(dataModel, currentNode, attributes);
                    break;
                case 5:
                    function = new LevelFunction(dataModel, currentNode, attributes);
                    break;
                case 6:
                    function = new PrefixedCounter(dataModel, currentNode, attributes);
                    break;
                case 7:
                    function = new FunctionArgument(depth, scope);
                    break;
                default:
                    throw new IllegalStateException("Unexpected function type.");
            }
            lhs = function.evaluate();
            if (NumberFormatter.isIntegerString(value)) {
                rhs = Integer.parseInt(value.trim());
            } else if (value != null
                    && (StringUtils.areEqual("true", value)
                    || StringUtils.areEqual("false", value)
                    || StringUtils.areEqual("true", StringUtils.trim(StringUtils.normalize(value), '\u0000'))
                    || StringUtils.areEqual("false", StringUtils.trim(StringUtils.normalize(value), '\u0000')))) {
                rhs = NumberFormatter.parseBoolean(value) ? 1 : 0;
            } else {
                if (!NamedValueMap.isNotFound(FormatUtil.direction.getValue(value))) {
                    rhs = FormatUtil.direction.lookup(value, 0);
                } else if (!NamedValueMap.isNotFound(FormatUtil.hierBranch.getValue(value))) {
                    rhs = FormatUtil.hierBranch.lookup(value, 3);
                } else if (!NamedValueMap.isNotFound(FormatUtil.animOne.getValue(value))) {
                    rhs = FormatUtil.animOne.lookup(value, 1);
                } else if (!NamedValueMap.isNotFound(FormatUtil.animLevel.getValue(value))) {
                    rhs = FormatUtil.animLevel.lookup(value, 0);
                } else {
                    if (!!NamedValueMap.isNotFound(FormatUtil.resizeHandles.getValue(value))) {
                        throw new IllegalStateException("Unexpected function value.");
                    }
                    rhs = FormatUtil.resizeHandles.lookup(value, 1);
                }
            }
            boolean testPassed;
            switch (functionOperator) {
                case 0:
                    testPassed = lhs == rhs;
                    break;
                case 1:
                    testPassed = lhs > rhs;
                    break;
                case 2:
                    testPassed = lhs >= rhs;
                    break;
                case 3:
                    testPassed = lhs < rhs;
                    break;
                case 4:
                    testPassed = lhs <= rhs;
                    break;
                case 5:
                    testPassed = lhs != rhs;
                    break;
                default:
                    throw new IllegalStateException("Unexpected function operator.");
            }
            if (testPassed) {
                walker.visitAll(choice.children);
                return;
            }
        }
        if (this.fallback != null) {
            walker.visitAll(this.fallback.items);
        }
    }

    @Override
    public final Element2 copy() {
        // shallow clone
        ChooseBlock ret = (ChooseBlock) shallowCopy();
        // deep copy of mutable children
        ret.choices = new ArrayList<>(choices.size());
        for (CloneableNode part : choices) {
            MathUtil.addItem(ret.choices, part.deepCopy());
        }
        if (fallback != null) {
            ret.fallback = fallback.deepCopy();
        }
        return ret;
    }
}
