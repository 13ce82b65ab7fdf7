/*
 * Rules are read from context.pageSize.children, and new ones are appended to context.bookmarks. A
 * key with valueType 2 names a node of the host graph directly by its kind. Any other key is made
 * into a string by ConstraintGraph.buildKey and looked up in the host's elementMap, so applyRule
 * must run for it before resolve or refresh can find it. setScale and addTransition append
 * constraints built on resolved nodes. linkCell picks start and end codes for a constraint spec
 * and updates a peer's tracker.
 */
package app.document;

import app.render.IdMapping;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.StringUtil;
import app.render.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the rules of a layout node and registers the matching elements with the
 * node's constraint graph.
 */
public final class RuleManager {

    /**
     * Keyed by code; linkCell resets the end code in both maps of a peer, while resetCell touches
     * only colRules.
     */
    public IdMapping rowRules;
    public IdMapping colRules;
    public LayoutNode context;

    public RuleManager(LayoutNode context) {
        this.rowRules = new IdMapping();
        this.colRules = new IdMapping();
        this.context = context;
    }

    public final ConstraintGraph getHost() {
        return context.header.sub;
    }

    /**
     * Row rules start at code 19 and column rules at 32; endCode gives 61 and 16, the codes
     * linkCell treats as ends.
     */
    public static int startCode(boolean isRow) {
        return isRow ? 19 : 32;
    }

    public static int endCode(boolean isRow) {
        return isRow ? 61 : 16;
    }

    /**
     * resolve, applyRule, refresh and setScale repeat this valueType == 2 test inline.
     */
    public static boolean isFormulaRef(AttrKey key) {
        return key.valueType == 2;
    }

    public static boolean isUnlocked(SpacingParams rule) {
        return rule.rightEdge._kind == 0;
    }

    /**
     * A rule that is not a formula ref and has count 1, an unlocked right edge and zero offset is
     * rejected; any other rule matches when its count is 0 or 1. So a count-1 rule with offset 0
     * fails, while the same rule with offset 2 passes.
     */
    public static boolean matches(SpacingParams rule) {
        boolean singleCellValue = !isFormulaRef(rule.leftEdge) && rule.count == 1
                && isUnlocked(rule) && MathUtils.nearlyEqual(rule.offset, 0.0);
        if (singleCellValue) {
            return false;
        }
        int k = rule.count;
        return k == 1 || k == 0;
    }

    /**
     * Only formula-ref rules are checked, so matches reduces to count 0 or 1 here. Reads
     * pageSize.children, not the bookmarks list that addRule and linkCell append to.
     */
    public final boolean hasRule(int slot) {
        for (SpacingParams rule : context.pageSize.children) {
            if (!isFormulaRef(rule.leftEdge)) continue;
            if (!matches(rule)) continue;
            if (rule.leftEdge._kind == slot) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the slot in colRules only; rowRules is left as it is.
     */
    public final void resetCell(int slot) {
        colRules.put(slot, 0, false);
    }

    /**
     * Returns null for kind 0, and for a non-formula key whose element applyRule has not yet
     * added.
     */
    public final CurveProfile resolve(AttrKey key) {
        if (key._kind == 0) {
            return null;
        }
        if (key.valueType == 2) {
            return getHost().findNode(key._kind);
        }
        String id = ConstraintGraph.buildKey(key);
        return getHost().elementMap.get(id);
    }

    public final void applyRule(AttrKey key) {
        if (key._kind == 0) {
            return;
        }
        if (key.valueType == 2) {
            // Only formula-ref kinds 35 to 60 get a node created when the host lacks one; other
            // formula refs are left alone.
            boolean needsFixedSize = false;
            switch (key._kind) {
                case 35: case 36: case 37: case 38: case 39:
                case 40: case 41: case 42: case 43: case 44:
                case 45: case 46: case 47: case 48: case 49:
                case 50: case 51: case 52: case 53: case 54:
                case 55: case 56: case 57: case 58: case 59:
                case 60:
                    needsFixedSize = true;
                    break;
                default:
                    break;
            }
            if (needsFixedSize) {
                if (getHost().findNode(key._kind) == null) {
                    getHost().getOrCreateNode(key._kind);
                }
            }
            return;
        }

        String id = ConstraintGraph.buildKey(key);
        Measurable existing = getHost().elementMap.get(id);
        // An element already registered for this key is kept, so repeated calls add nothing.
        if (existing != null) {
            return;
        }
        LayoutAxis group = new LayoutAxis(key, context.header);
        getHost().addElement(group);
        ArrayList candidates = group.items;
        AttrKey seedKey = group.axis;
        int mode = seedKey.valueType;
        boolean isLocal = mode == 0;
        Iterable nodes = context.collectWithHeader(isLocal);
        ArrayList results = new ArrayList<>();
        for (Object o : nodes) {
            LayoutNode node = (LayoutNode) o;
            LayoutNode4 name = node.header;
            boolean accept;
            // A node is accepted when the seed has no text or its text matches the node's label.
            // If the seed index is nonzero, the node's first anchor must also have a compatible
            // type, so nodes without anchors are rejected. Each accepted node's child of the seed
            // kind, when present, joins the group.
            if (!StringUtil.hasText(seedKey.text)) {
                accept = true;
            } else {
                accept = StringUtils.isSame(seedKey.text, name.label);
            }
            if (accept) {
                if (seedKey.index != 0) {
                    if (name.anchors.size() == 0) {
                        accept = false;
                    } else {
                        accept = DataModelQuery.isCompatibleType(seedKey.index, name.anchors.get(0).type);
                    }
                }
            }
            if (!accept) continue;
            MeasureValue matchedChild = node.header.sub.findNode(seedKey._kind);
            if (matchedChild != null) {
                results.add(matchedChild);
                results.size();
            }
        }
        MathUtil.addAll(candidates, results);
    }

    /**
     * Formula refs and keys never applied are ignored; otherwise the registered element is marked
     * dirty.
     */
    public final void refresh(AttrKey key) {
        if (key.valueType == 2) {
            return;
        }
        String id = ConstraintGraph.buildKey(key);
        Measurable cached = getHost().elementMap.get(id);
        if (cached != null) {
            cached.markDirty(true);
        }
    }

    /**
     * resolve runs before the kind check. A formula ref of kind 8 then adds nothing, and every
     * other subject appends a FontSize pin with whatever target resolve returned.
     */
    public final void setScale(AttrKey subject, float factor) {
        CurveProfile target = resolve(subject);
        boolean mustExist = subject.valueType == 2;
        if (mustExist && (subject._kind == 8)) {
            return;
        }
        FontSize pin = new FontSize(target, factor);
        MathUtil.addItem(getHost().scaleConstraints, pin);
    }

    /**
     * Both ends are resolved as in setScale, and the link is appended to the host's
     * linkConstraints.
     */
    public final void addTransition(AttrKey fromKey, AttrKey toKey,
                                    float amount, boolean visible) {
        CurveProfile a = resolve(fromKey);
        CurveProfile b = resolve(toKey);
        LinkConstraint t = new LinkConstraint(a, b, amount, visible);
        MathUtil.addItem(getHost().linkConstraints, t);
    }

    /**
     * Appends a rule for slotCode under the spec's label, leaving its other fields at their
     * defaults.
     */
    public final void addRule(ConstraintSet spec, int slotCode) {
        SpacingParams rule = new SpacingParams();
        rule.leftEdge = new AttrKey(slotCode, spec.layoutContext.label);
        MathUtil.addItem(context.bookmarks, rule);
    }

    /**
     * Scans this context's rules for the spec's label and axis, then sets the first and second
     * counts on the spec's row or column side. With no matching rule, a start rule is appended and
     * the pair is start, end. With two different codes, those codes are used as found. With one
     * code, an end code gets a start rule appended and the pair end, start; any other code pairs
     * with end.
     */
    public final void linkCell(ConstraintSet spec, boolean isRow, HashMap<LayoutNode4, LayoutNode> nameMap) {
        LayoutNode4 from = spec.layoutContext;
        LayoutNode peer = nameMap.get(from);
        ArrayList<SpacingParams> rules = context.pageSize.children;
        int nextCode = 0;
        int codeSeen = 0;
        boolean copyIdentical = true;
        boolean shouldAdd = false;
        // Find the first code and the next different code among the matching rules of this context.
        for (SpacingParams rule : rules) {
            boolean sameContext = false;
            if (rule.leftEdge.valueType == 0
                    && StringUtils.isSame(rule.leftEdge.text, spec.layoutContext.label)) {
                int slot = rule.leftEdge._kind;
                // Slots 2, 11, 16 and 32 belong to columns, and 9, 19, 24 and 61 to rows; other
                // slots never count.
                if (slot == 2 || slot == 11 || slot == 16 || slot == 32) {
                    sameContext = !isRow;
                } else if (slot == 9 || slot == 19 || slot == 24 || slot == 61) {
                    sameContext = isRow;
                }
            }
            if (!sameContext) continue;
            if (!matches(rule)) continue;
            if (codeSeen == 0) {
                codeSeen = rule.leftEdge._kind;
                continue;
            }
            if (rule.leftEdge._kind != codeSeen) {
                nextCode = rule.leftEdge._kind;
                break;
            }
        }
        if (codeSeen == 0) {
            codeSeen = startCode(isRow);
            ArrayList pages = context.bookmarks;
            SpacingParams newRule = new SpacingParams();
            newRule.leftEdge = new AttrKey(startCode(isRow), spec.layoutContext.label);
            MathUtil.addItem(pages, newRule);
            nextCode = endCode(isRow);
        } else if (nextCode != 0) {
            copyIdentical = false;
        } else {
            boolean isEndCode = (codeSeen == 61) || (codeSeen == 16);
            if (isEndCode) {
                copyIdentical = false;
                nextCode = startCode(isRow);
                ArrayList target = context.bookmarks;
                SpacingParams newRule = new SpacingParams();
                newRule.leftEdge = new AttrKey(startCode(isRow), spec.layoutContext.label);
                MathUtil.addItem(target, newRule);
            } else {
                copyIdentical = true;
                nextCode = endCode(isRow);
            }
        }
        if (isRow) {
            spec.horizontalSpec.first.count = codeSeen;
            spec.horizontalSpec.second.count = nextCode;
        } else {
            spec.verticalSpec.first.count = codeSeen;
            spec.verticalSpec.second.count = nextCode;
        }
        spec.updateAnchors();
        // The peer's end code is reset in both its maps when copyIdentical is false or the peer
        // has no end rule. A rule with both edges at the end code is appended only when
        // copyIdentical stayed true and the peer lacked that rule. For a row whose rules hold only
        // 19, the pair is 19, 61; if the peer has no 61 rule, it is reset at 61 and the rule is
        // added.
        if (!copyIdentical || !peer.tracker.hasRule(endCode(isRow))) {
            RuleManager tracker = peer.tracker;
            int code = endCode(isRow);
            tracker.rowRules.put(code, 0, false);
            tracker.colRules.put(code, 0, false);
            shouldAdd = copyIdentical;
        }
        if (shouldAdd) {
            ArrayList bookmark = context.bookmarks;
            SpacingParams confirmedRule = new SpacingParams();
            confirmedRule.leftEdge = new AttrKey(endCode(isRow), spec.layoutContext.label);
            confirmedRule.rightEdge = new AttrKey(endCode(isRow));
            MathUtil.addItem(bookmark, confirmedRule);
        }
    }
}
