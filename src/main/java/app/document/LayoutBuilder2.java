/*
 * Converts a tree of generic LayoutNode objects into concrete LayoutNode4 output nodes, then wires
 * constraints between them. runLayout picks the root visit by flow mode and walks it with
 * LayoutWalker to get the generic root. It then builds the output tree through buildLayout, which
 * recurses via buildChildren. During the build, initNode fills layoutNodeMap, connectors go into
 * layoutNodes and animators into pendingNodes. runLayout then links connectors to their endpoints
 * and runs a fixed sequence of rule passes over the flattened tree, so the build must finish
 * before those passes. Nothing shown clears the three collections, so they keep growing across
 * calls.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds the concrete layout tree from generic layout nodes,
 * links transition connectors to their endpoints
 * and sets up the layout constraints.
 */
public final class LayoutBuilder2 {

    /**
     * Back-reference to the full engine context.
     */
    public Engine context;

    /**
     * Maps concrete output nodes back to
     * their generic tree representations,
     * for rule propagation lookups.
     */
    public HashMap<LayoutNode4, LayoutNode> layoutNodeMap = new HashMap<>();

    /**
     * All connector nodes discovered during
     * the build pass, linked to their endpoints
     * after the full tree is built.
     */
    public ArrayList<LayoutNode> layoutNodes = new ArrayList<>();

    /**
     * All animator nodes whose parameters
     * are bound after the build pass.
     */
    public ArrayList<LayoutNode> pendingNodes = new ArrayList<>();

    /**
     * Creates a new builder scoped to
     * the given engine context.
     */
    public LayoutBuilder2(Engine context) {
        this.context = context;
    }

    /**
     * Routes a generic layout node to the
     * appropriate structural build step.
     */
    public final LayoutNode4 buildLayout(LayoutNode layoutNode) {
        // layout.width serves here as an algorithm code rather than a size, so a node without a
        // layout cannot be routed.
        if (layoutNode.layout == null) {
            throw new IllegalStateException("Missing node algorithm.");
        }
        // Codes 2, 3, 4 and 6 are rejected, and any code outside 0 to 9 reaches default and
        // throws.
        switch (layoutNode.layout.width) {
            case 0:
                // The animator gets its whole subtree built, and the generic node is queued in
                // pendingNodes so runLayout can bind its shape map after all nodes exist.
                ChartAnimator animator = new ChartAnimator(context);
                initNode(animator, layoutNode);
                buildChildren(animator, layoutNode);
                MathUtil.add(pendingNodes, layoutNode);
                return animator;
            case 1:
                ConnectorShape2 connectorShape = new ConnectorShape2(context);
                initNode(connectorShape, layoutNode);
                // The route comes from the connector's properties and frame. Its isOpen result is
                // passed as the oneDimensional flag, which replaces the id initNode gave with the
                // 1D or 2D key variant.
                Connection route = Connection.create(
                connectorShape.connectorProps, connectorShape.frame);
                connectorShape.routeHelper = route;
                connectorShape.id = getNodeKey(connectorShape.startAnchor,
                layoutNode.body.nodeId,
                route.isOpen());
                // Fixed spacing and size entries are appended to the generic node's bookmarks list
                // before the children are looked at.
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSpacing(61, 0.0F));
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSpacing(16, 0.0F));
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSpacing(31, 0.0F));
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSpacing(3, 0.0F));
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSpacing(14, 0.0F));
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSpacing(5, 0.0F));
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSizeSpec(4, 8, 0.22F));
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSizeSpec(15, 8, 0.25F));
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSizeSpec(13, 8, 1.0F));
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSizeSpec(62, 16, 0.5F));
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSizeSpec(17, 16, 1.0F));
                // A connector with no children is still registered in layoutNodes, so it takes
                // part in endpoint linking.
                if (layoutNode.children == null || layoutNode.children.size() == 0) {
                    MathUtil.add(layoutNodes, layoutNode);
                    return connectorShape;
                }
                // Only the first child is examined, and only one with algorithm code 9 becomes the
                // connector's label; it shares the connector's id and is never added to the
                // connector's nodes list.
                LayoutNode header = layoutNode.children.get(0);
                if (header.layout.width == 9) {
                    StyleBinding dataLabelBehavior = new StyleBinding(context);
                    initNode(dataLabelBehavior, header);
                    XmlUtil.addDefaultValues(header);
                    dataLabelBehavior.id = connectorShape.id;
                    connectorShape.label6 = dataLabelBehavior;
                    dataLabelBehavior.parent = connectorShape;
                }
                MathUtil.add(layoutNodes, layoutNode);
                return connectorShape;
            case 2:
                throw new IllegalStateException("Unsupported layout algorithm.");
            case 3:
                throw new IllegalStateException("Unsupported layout algorithm.");
            case 4:
                throw new IllegalStateException("Unsupported layout algorithm.");
            case 5:
                LinearLayoutPass linearPass = new LinearLayoutPass(context);
                initNode(linearPass, layoutNode);
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSpacing(30, 0.0F));
                buildChildren(linearPass, layoutNode);
                return linearPass;
            case 6:
                throw new IllegalStateException("Unsupported layout algorithm.");
            case 7:
                FlowLayout flowLayout = new FlowLayout(context);
                initNode(flowLayout, layoutNode);
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSpacing(30, 0.0F));
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSpacing(1, 0.0F));
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSpacing(4, 0.0F));
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSpacing(15, 0.0F));
                buildChildren(flowLayout, layoutNode);
                return flowLayout;
            case 8:
                // Unlike the group cases, the list layout's children are not built here.
                ListLayout listLayout = new ListLayout(context);
                initNode(listLayout, layoutNode);
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSpacing(61, 0.0F));
                MathUtil.add(layoutNode.bookmarks, XmlUtil.createSpacing(16, 0.0F));
                return listLayout;
            case 9:
                ParagraphLayoutNode paragraphLayoutNode = new ParagraphLayoutNode(context);
                initNode(paragraphLayoutNode, layoutNode);
                XmlUtil.addDefaultValues(layoutNode);
                return paragraphLayoutNode;
            default:
                throw new IllegalStateException("Unexpected layout algorithm type.");
        }
    }

    /**
     * Builds concrete child nodes for a
     * group or iterator layout container.
     */
    public final void buildChildren(BaseLayout LayoutNode4, LayoutNode layoutNode) {
        // Children are built depth-first, each appended to the container's nodes and pointed back
        // to it; children must be non-null, because iterating a null list throws.
        for (LayoutNode return1 : layoutNode.children) {
            LayoutNode4 childNode = buildLayout(return1);
            MathUtil.add(LayoutNode4.nodes, childNode);
            childNode.parent = LayoutNode4;
        }
    }

    /**
     * Returns the node's own key when it has one,
     * else a key built from the anchor type and depth.
     */
    public final String getNodeKey(DataPoint startAnchor, String NodeKey, boolean oneDimensional) {
        // An explicit node id always wins. Otherwise depth is capped at 4 and the anchor type
        // picks a pattern: type 1 always gives "node1", type 2 gives "node" plus depth, and types
        // 3 and 5 add the 1D or 2D tag. For example, a type 3 anchor at depth 6 with
        // oneDimensional true gives "parChTrans1D4". Any other type yields an empty string.
        if (StringUtil.hasText(NodeKey)) {
            return NodeKey;
        }
        int depth = context.dataModel.depthOf(startAnchor);
        if (depth > 4) {
            depth = 4;
        }
        String str = "";
        if (oneDimensional) {
            str = "1D";
        } else {
            str = "2D";
        }
        int type = startAnchor.type;
        String result = "";
        switch (type) {
            case 2:
                result = StringUtils.format("node{0}", depth);
                break;
            case 1:
                result = "node1";
                break;
            case 3:
                result = StringUtils.format("parChTrans{0}{1}", str, depth);
                break;
            case 5:
                result = StringUtils.format("sibTrans{0}{1}", str, depth);
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Initializes common properties from a
     * LayoutNode to its output counterpart.
     */
    public final void initNode(LayoutNode4 LayoutNode4, LayoutNode layoutNode) {
        DataPoint startAnchor = layoutNode.firstMark;
        LayoutNode4.startAnchor = startAnchor;
        DataPoint endAnchor = layoutNode.lastMark;
        LayoutNode4.endAnchor = endAnchor;
        LayoutNode4.label = layoutNode.body.label;
        // The key is built with oneDimensional false, which is why the connector case later
        // recomputes its id from the route.
        LayoutNode4.id = getNodeKey(startAnchor, layoutNode.body.nodeId, false);
        LayoutNode4.frame = layoutNode.bounds;
        ArrayList<DataPoint> anchors = layoutNode.items;
        // When items is null, the anchors become a new one-element list holding firstMark;
        // otherwise the generic node's own list object is assigned, not copied.
        if (anchors == null) {
            anchors = new ArrayList<>();
            anchors.add(layoutNode.firstMark);
            anchors.size();
        }
        LayoutNode4.anchors = anchors;
        LayoutNode4.setLookup(layoutNode.layout.textLines);
        // Links both ways: the generic node's header points to the output node, and layoutNodeMap
        // points back; connector linking and the rule passes depend on both.
        layoutNode.header = LayoutNode4;
        layoutNodeMap.put(LayoutNode4, layoutNode);
    }

    /**
     * Builds the layout tree for the engine's document,
     * sets up its constraints and returns the root output node.
     */
    public final LayoutNode4 runLayout() {
        Engine engine = context;
        LayoutWalker collector = new LayoutWalker(engine);
        VisitResolver resolver = engine.visitResolver;
        Visit document;
        try {
            // Mode index 0 reverses the root visit, 1 mirrors it and anything else keeps it; any
            // exception thrown while looking up or transforming falls back to the unchanged root
            // visit.
            int mode = VisitResolver.MODES.indexOf(resolver.owner.definition.layout.flowMode);
            if (mode != 0) {
                if (mode != 1) {
                    document = resolver.owner.definition.layout.rootVisit;
                } else {
                    document = VisitResolver.mirrorVisit(resolver.owner.definition.layout.rootVisit);
                }
            } else {
                document = VisitResolver.reverseVisit(resolver.owner.definition.layout.rootVisit);
            }
        } catch (Exception e) {
            // Fall back to the unchanged root visit
            document = resolver.owner.definition.layout.rootVisit;
        }
        collector.parent = engine.dataModel.findDocumentPoint();
        DataModelQuery query = engine.dataModel;
        // The walker's style comes from the field point found by the document's owner key and the
        // visit label, and an empty Document3 is used when the point, its field data or its stream
        // is missing.
        DataPoint skin = query.findFieldPoint(
        query.findDocumentPoint().ownerKey, document.label);
        Document3 style = (skin != null
        && skin.fieldData != null
        && skin.fieldData.stream != null)
        ? skin.fieldData.stream
        : new Document3();
        collector.style = style;
        collector.visitNode(document);
        LayoutNode root = collector.firstEntry;
        // The return value is not kept here, because initNode stores each output node in its
        // generic node's header, and the root's header is returned at the end.
        buildLayout(root);
        if (!context.logger.enabled) {
            LayoutLogger.logTree(root);
        }

        // Link each transition connector to the output nodes at both ends of its transition
        for (LayoutNode connectorNode : layoutNodes) {
            // The header is a ConnectorShape2 because only the connector case of buildLayout adds
            // to layoutNodes.
            ConnectorShape2 connector =
            (ConnectorShape2) connectorNode.header;
            ArrayList<LayoutNode4> candidates =
            new ArrayList<>();
            // Endpoint candidates are the output nodes of the members that the connector's parent
            // collects.
            for (LayoutNode member : (ArrayList<LayoutNode>) (ArrayList) connectorNode.parent.collectWithHeader(false)) {
                candidates.add(member.header);
                candidates.size();
            }
            // Connectors with no anchors, or whose first anchor is neither type 3 nor type 5, are
            // left without endpoints.
            if (connector.anchors.size() == 0) {
                continue;
            }
            DataPoint transition =
            connector.anchors.get(0);
            int transitionType = transition.type;
            if (transitionType != 3 && transitionType != 5) {
                continue;
            }
            DataModelQuery sourceModel = connector.context.dataModel;
            DataPoint sourcePoint;
            // For type 3 the source is the part's srcId point; for type 5 it is the part's destId
            // point, since a sibling transition starts at the sibling it follows.
            if (transition.type != 3) {
                if (transition.type != 5) {
                    throw new IllegalStateException("Unexpected transition type.");
                }
                sourcePoint = sourceModel.findPointFor(sourceModel.findPartFor(transition.targetKey).destId);
            } else {
                sourcePoint = sourceModel.findPointFor(sourceModel.findPartFor(transition.targetKey).srcId);
            }
            connector.source = ConnectorShape2.findEndpoint(
            sourcePoint, connector.connectorProps.sourceNode, candidates);
            DataModelQuery targetModel = connector.context.dataModel;
            DataPoint targetPoint;
            if (transition.type != 3) {
                if (transition.type != 5) {
                    throw new IllegalStateException("Unexpected transition type.");
                }
                // A sibling transition ends at the next sibling, wrapping around to the first
                Definition relation = targetModel.findPartFor(transition.targetKey);
                ArrayList<Definition> siblings = targetModel.findChildParts(relation.srcId);
                siblings.contains(relation);
                // With 3 siblings, index 0 gives nextIndex 1 and index 2 wraps to 0; an index of
                // -1, when the relation is absent, also gives 0.
                int index = siblings.indexOf(relation);
                int nextIndex = 0;
                if (index != siblings.size() - 1) {
                    nextIndex = index + 1;
                }
                targetPoint = targetModel.findPointFor(siblings.get(nextIndex).destId);
            } else {
                targetPoint = targetModel.findPointFor(targetModel.findPartFor(transition.targetKey).destId);
            }
            connector.destination = ConnectorShape2.findEndpoint(
            targetPoint, connector.connectorProps.destNode, candidates);
        }
        // Each output node initializes its rules before any constraint is applied.
        for (LayoutNode node : (ArrayList<LayoutNode>) (ArrayList) root.flattenSection(false)) {
            node.header.initRules();
        }
        root.tracker.resetCell(61);
        root.tracker.resetCell(16);
        // Both edges of every page constraint are applied on each node, and they are refreshed
        // only when the constraint's count is nonzero.
        for (LayoutNode node : (ArrayList<LayoutNode>) (ArrayList) root.flattenSection(false)) {
            RuleManager tracker = node.tracker;
            for (SpacingParams constraint : tracker.context.pageSize.children) {
                tracker.applyRule(constraint.leftEdge);
                tracker.applyRule(constraint.rightEdge);
                if (constraint.count != 0) {
                    tracker.refresh(constraint.leftEdge);
                    tracker.refresh(constraint.rightEdge);
                }
            }
        }
        // Every binding of each queued animator is linked both ways through layoutNodeMap and then
        // gets the same fixed list of rule codes, so this needs the map filled by initNode.
        for (LayoutNode node : pendingNodes) {
            RuleManager tracker = node.tracker;
            for (ConstraintSet binding : ((ChartAnimator) tracker.context.header).shapeMap.values()) {
                tracker.linkCell(binding, true, layoutNodeMap);
                tracker.linkCell(binding, false, layoutNodeMap);
                tracker.addRule(binding, 63);
                tracker.addRule(binding, 21);
                tracker.addRule(binding, 10);
                tracker.addRule(binding, 26);
                tracker.addRule(binding, 18);
                tracker.addRule(binding, 34);
                tracker.addRule(binding, 12);
                tracker.addRule(binding, 7);
            }
        }
        // For a matching non-formula constraint whose left edge resolves to a LayoutAxis, each
        // node the axis names has that row and column cell cleared on its own tracker, found
        // through layoutNodeMap.
        for (LayoutNode node : (ArrayList<LayoutNode>) (ArrayList) root.flattenSection(true)) {
            RuleManager tracker = node.tracker;
            for (SpacingParams constraint : tracker.context.pageSize.children) {
                if (!RuleManager.isFormulaRef(constraint.leftEdge) && RuleManager.matches(constraint)) {
                    CurveProfile term = tracker.resolve(constraint.leftEdge);
                    if (term instanceof LayoutAxis) {
                        // Clear the cells of every node the group refers to
                        for (MeasureValue nodeTerm : ((LayoutAxis) term).items) {
                            RuleManager owner = layoutNodeMap.get(nodeTerm.parent).tracker;
                            int index = nodeTerm.type;
                            owner.rowRules.put(index, 0, false);
                            owner.colRules.put(index, 0, false);
                        }
                    }
                }
            }
        }
        for (LayoutNode node : (ArrayList<LayoutNode>) (ArrayList) root.flattenSection(true)) {
            RuleManager tracker = node.tracker;
            for (SpacingParams constraint : tracker.context.pageSize.children) {
                // A left edge must always resolve, while a right edge is checked only when its
                // _kind is nonzero.
                if (tracker.resolve(constraint.leftEdge) == null) {
                    throw new IllegalStateException("Invalid constraint.");
                }
                if (constraint.rightEdge._kind != 0 && tracker.resolve(constraint.rightEdge) == null) {
                    throw new IllegalStateException("Invalid constraint.");
                }
                // A matching formula reference whose kind already has a row rule is skipped, so it
                // does not add a second transition for that cell.
                if (RuleManager.isFormulaRef(constraint.leftEdge) && RuleManager.matches(constraint)
                        && tracker.rowRules.contains(constraint.leftEdge._kind)) {
                    continue;
                }
                // An unlocked constraint sets a fixed scale from its offset instead of a
                // transition, and only when it matches.
                if (RuleManager.isUnlocked(constraint)) {
                    if (!RuleManager.matches(constraint)) {
                        continue;
                    }
                    tracker.setScale(constraint.leftEdge, (float) constraint.offset);
                    continue;
                }
                AttrKey first = constraint.leftEdge;
                AttrKey second = constraint.rightEdge;
                float factor = (float) constraint.scale;
                // The count picks the direction: 0 adds forward with flag true, 3 adds forward
                // with flag false, 2 adds the reverse with flag false, and 1 adds all four. For
                // example, a scale of 2 with count 1 adds first to second at 2.0 and second to
                // first at 0.5, each with both flags.
                switch (constraint.count) {
                    case 0:
                        tracker.addTransition(first, second, factor, true);
                        break;
                    case 1:
                        tracker.addTransition(first, second, factor, true);
                        tracker.addTransition(first, second, factor, false);
                        tracker.addTransition(second, first, 1.0F / factor, true);
                        tracker.addTransition(second, first, 1.0F / factor, false);
                        break;
                    case 2:
                        tracker.addTransition(second, first, 1.0F / factor, false);
                        break;
                    case 3:
                        tracker.addTransition(first, second, factor, false);
                        break;
                    default:
                        throw new IllegalStateException("Unexpected boolean operator.");
                }
            }
            // Default constraints apply only where nothing else already sets the value
            for (SpacingParams constraint : tracker.context.bookmarks) {
                // A value of type other than 2 counts as covered when any matching page constraint
                // has the same left edge. Type 2 counts as covered when a column rule exists for
                // its kind, or else when hasRule reports one.
                AttrKey ref = constraint.leftEdge;
                boolean covered;
                if (ref.valueType != 2) {
                    covered = false;
                    for (SpacingParams existing : tracker.context.pageSize.children) {
                        if (RuleManager.matches(existing) && existing.leftEdge.sameAs(ref)) {
                            covered = true;
                            break;
                        }
                    }
                } else if (!tracker.colRules.contains(ref._kind)) {
                    covered = tracker.hasRule(ref._kind);
                } else {
                    covered = true;
                }
                if (covered) {
                    continue;
                }
                if (RuleManager.isUnlocked(constraint)) {
                    tracker.setScale(constraint.leftEdge, (float) constraint.offset);
                    continue;
                }
                tracker.addTransition(constraint.leftEdge, constraint.rightEdge, (float) constraint.scale, true);
            }
            // A factor of 1.0 is propagated from every node term and then from every variable in
            // the solver.
            ConstraintGraph solver = tracker.getHost();
            Iterator termIterator = solver.nodeMap.values().iterator();
            while (termIterator.hasNext()) {
                MeasureValue nodeTerm = (MeasureValue) termIterator.next();
                ArrayList<CurveProfile> goal = new ArrayList<>();
                goal.add(nodeTerm);
                solver.propagateFactor(goal, 1.0F);
            }
            Iterator variableIterator = solver.elementMap.values().iterator();
            while (variableIterator.hasNext()) {
                Measurable variable = (Measurable) variableIterator.next();
                ArrayList<CurveProfile> goal = new ArrayList<>();
                goal.add(variable);
                solver.propagateFactor(goal, 1.0F);
            }
        }
        for (LayoutNode node : (ArrayList<LayoutNode>) (ArrayList) root.flattenSection(true)) {
            RuleManager tracker = node.tracker;
            for (ScaleSettings rule : tracker.context.borders.rules) {
                ConstraintGraph solver = tracker.getHost();
                AttrKey target = rule.format;
                // Type 2 targets are looked up as nodes by kind and others as variables by built
                // key, and a target that is not found adds no range link.
                CurveProfile term = target.valueType == 2
                ? solver.findNode(target._kind)
                : (Measurable) solver.elementMap.get(ConstraintGraph.buildKey(target));
                if (term != null) {
                    MathUtil.add(tracker.getHost().extraLinks,
                    new LayoutEntry2(term, rule.minimum, rule.maximum, rule.threshold, rule.format));
                }
            }
        }
        // This is the output root that initNode stored while runLayout built the tree.
        return root.header;
    }
}
