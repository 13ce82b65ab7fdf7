/*
 * Lays out one column of a layer and keeps two doubly linked chains in step: column boxes (edge
 * type 2) bounded by endNode and startNode, and container blocks (edge type 1) bounded by
 * firstContainer and lastContainer, which neighbouring columns may share. Gutter geometry is
 * rebuilt from the AxisLayout state and settings into a GutterLayout on every call.
 * getContainerFor uses canMergeWith and the nearest neighbouring boxes to decide whether a root
 * box joins an existing block or gets a new one. insertEdge and removeEdge keep the links and
 * bounds consistent and forward block edges to the parent layer. The spanning answer is cached
 * until propagateClean clears it.
 */
package app.document;

import app.render.Diagnostics;
import app.render.MathUtil;
import java.util.ArrayList;

public class ColumnLayout2 extends StoryNode{
    /**
     * Tri-state cache for isSpanning: 0 means not yet computed, 1 spanning, -1 not spanning;
     * propagateClean resets it to 0.
     */
    public int cachedSpanning;
    /**
     * Cleared to 0 by propagateClean together with cachedSpanning.
     */
    public int cachedCount;
    /**
     * First and last container blocks of this column within the shared block chain; both are null
     * when the column has none, and a neighbouring column's first block can be this column's last
     * block.
     */
    public Edge firstContainer;
    public Edge lastContainer;
    /**
     * Head and tail of this column's box chain: setHeadPart and getHeadPart use endNode,
     * setTailPart and getTailPart use startNode.
     */
    public LayoutBox4 endNode;
    public LayoutBox4 startNode;

    /**
     * Reads measurement 1 of a freshly built GutterLayout, so the result follows the current
     * layout state and settings.
     */
    public final int columnWidth(boolean forBody){
        return buildColumnParams().measureEdge(1,forBody);
    }
    /**
     * Copies gutter inputs into a new ColumnParams; layoutState must be an AxisLayout and parent a
     * Layer whose head is a ColumnLayout2, otherwise the casts throw.
     */
    public final GutterLayout buildColumnParams(){
        ColumnParams params=new ColumnParams();

        AxisLayout layoutState=(AxisLayout)this.layoutState;

        params.count=layoutState.count;
        params.spacing=layoutState.spacing;
        params.leading=layoutState.leading;
        params.trailing=layoutState.trailing;
        params.extent=layoutState.extent;
        params.gutterBefore=getSettings().gutterBefore;
        params.gutterAfter=getSettings().gutterAfter;
        params.orientation=layoutState.orientation;
        // Compared against the layer's head column, so the head column itself gets true.
        params.sameOrientation=params.orientation==((AxisLayout)((ColumnLayout2)((Layer)parent).head).layoutState).orientation;
        // Stores the inverse of the settings flag, so a locked gutter yields false.
        params.gutterUnlocked=!getSettings().gutterLocked;

        params.gutterPosition=layoutState.gutterPosition;
        return new GutterLayout(params);
    }

    /**
     * Returns the usable span between gutters as the long packed by MathUtil.clampRange, using
     * either the overlapping or the edge-based geometry.
     */
    public final long computeGutterRange(int edge,boolean forBody){
        GutterLayout gutter=buildColumnParams();
        long r=0;

        int containerSize=((AxisLayout)layoutState).width;
        boolean overlapping=getSettings().isOverlapping();

        // Edge 0 forces the edge-based case, 1 forces overlapping, 2 inverts the setting and 3
        // keeps it; any other value throws.
        switch(edge)
        {
            default:
                throw new IllegalStateException("Unknown gutter behavior");
            case 2:
                overlapping=!overlapping;
                break;
            case 1:
                overlapping=true;
                break;
            case 0:
                overlapping=false;
                break;
            case 3:
                break;
        }

        if(overlapping){
            // The leading and trailing gaps swap places when the gutter is flipped for the given
            // forBody value.
            int prevGap=gutter.isFlipped(forBody)?gutter.endGap:gutter.startGap;
            int nextGap=gutter.isFlipped(forBody)?gutter.startGap:gutter.endGap;
            int prevEdge=gutter.measureSide(0,forBody,1);
            int nextEdge=gutter.measureSide(2,forBody,1);
            int left=gutter.measureSide(0,forBody,0)+prevGap;

            // Right bound is left plus the container width less both outer edges and both gaps;
            // e.g. width 100, side 0 measure 10, prevEdge 10, prevGap 4, nextGap 6, nextEdge 8
            // gives left 14 and right 14+(100-28)=86.
            int right=left+(containerSize-(prevEdge+prevGap+nextGap+nextEdge));
            r=MathUtil.clampRange(left,right);


        }else{
            int left=gutter.measureEdge(0,forBody);
            int right=gutter.measureEdge(2,forBody);

            // Edge 2 is measured from the far side, so it is subtracted from the width; width 100
            // with edge 2 at 20 gives a right bound of 80.
            int value=containerSize-right;
            r=MathUtil.clampRange(left,value);
        }

        return r;
    }
    /**
     * The answer is stored as 1 or -1 so that 0 stays free to mean not computed, and the ancestor
     * search runs once until the cache is cleared.
     */
    public final boolean isSpanning(){
        if(cachedSpanning==0) {
            cachedSpanning=hasAncestorOfKind(2)?1:-1;
        }

        return cachedSpanning>0;
    }
    public final SectionInfo getSectionInfo(){
        return ((InlineNode)owner).section.getInfo();
    }
    /**
     * Walks the layer's nodes from the owner's section and reports whether an enabled MarkedItem
     * with the given sub-kind appears before the first boundary-kind item; running out of nodes
     * gives false.
     */
    public final boolean hasAncestorOfKind(int ancestorKind){
        BoxItem2 next;

        BoxItem2 start=((InlineNode)this.owner).section;
        TreeIterator source=((Layer)parent).nodeIterator();
        TreeIterator iter=new TreeIterator(source);
        iter.reset(start);

        while(iter.hasMore()){
            next=(BoxItem2)iter.next();

            // The boundary test comes first, so a boundary item is never itself a match.
            if(KindUtil.isBoundaryKind(next.getKind())){
                return false;
            }else if(next.isEnabledFlag()&&next instanceof MarkedItem&&next.getSubKind()==ancestorKind){
                return true;
            }
        }

        return false;
    }
    /**
     * Widths and heights must be equal; sizeCode is compared only when both are non-zero, so 0
     * acts as a wildcard: 0 with 5 passes, 3 with 5 fails.
     */
    public static boolean sameColumnSpan(AxisLayout prev,AxisLayout next){

        if(prev.width!=next.width||prev.height!=next.height){
            return false;
        }

        if(prev.sizeCode!=0&&next.sizeCode!=0){
            if(prev.sizeCode!=next.sizeCode){
                return false;
            }
        }

        return true;
    }
    /**
     * Only next's columnMode is checked; both need the same column count and more than one column,
     * so two single-column layouts give false.
     */
    public static boolean sharesColumnCount(AxisLayout prev,AxisLayout next){
        return next.columnMode==1&&(next.columns.length>1&&next.columns.length==prev.columns.length);
    }
    /**
     * Decides whether this column may share container blocks with the previous one; when not
     * isolated, prev must be a ColumnLayout2.
     */
    public final boolean canMergeWith(){
        if(isIsolated()){
            return false;
        }else{
            AxisLayout previous=(AxisLayout)((ColumnLayout2)prev).layoutState;
            AxisLayout current=(AxisLayout)this.layoutState;

            if(!sameColumnSpan(previous,current)){
                return false;
            }else if(current.columnMode==0){
                return true;
            }else{
                return !getSettings().isOverlapping()&&sharesColumnCount(previous,current);
            }
        }
    }

    /**
     * Returns a fresh node sharing this layoutState; setLayoutState on it sees no prior state, so
     * it only marks dirty and skips the merge check.
     */
    @Override
    public final LayoutNode3 getFirstLeaf(){
        ColumnLayout2 leaf=new ColumnLayout2();
        leaf.setLayoutState(layoutState);
        return leaf;
    }
    /**
     * Marks first's start and end parts dirty with flags 5, then walks rest and each box after it
     * through next, attaching to every existing start or end part a new box made for first by the
     * layer's start or end factory; rest null does only the marking.
     */
    public final void relinkNodes(LayoutBox4 first,LayoutBox4 rest){
        ContainerBox start=first.startPart;
        if(start!=null){
            start.setDirtyFlags(5);
        }
        ContainerBox end=first.endPart;
        if(end!=null){
            end.setDirtyFlags(5);
        }

        while(rest!=null){
            LayoutBox3 startBox;
            LayoutBox3 endBox;

            if(rest.startPart!=null){
                startBox=((Layer)parent).factory.startFactory().createBox(first,true);
                rest.startPart.attach(startBox);
            }
            if(rest.endPart!=null){
                endBox=((Layer)parent).factory.endFactory().createBox(first,true);
                rest.endPart.attach(endBox);
            }

            rest=(LayoutBox4)rest.next;
        }
    }
    /**
     * Relinks this column's tail box against the next column's head box before the base refresh;
     * next must be set, since its endNode is read.
     */
    @Override
    public final void refreshEdges(){
        relinkNodes(startNode,((ColumnLayout2)next).endNode);
        super.refreshEdges();
    }
    @Override
    public final void setTailPart(Edge startNode){
        this.startNode=(LayoutBox4)startNode;
    }
    @Override
    public final void setHeadPart(Edge endNode){
        this.endNode=(LayoutBox4)endNode;
    }
    @Override
    public final Edge getTailPart(){
        return startNode;
    }

    @Override
    public final Edge getHeadPart(){
        return endNode;
    }
    /**
     * The caches are cleared after the base call so the next isSpanning query recomputes.
     */
    @Override
    public final void propagateClean(){
        super.propagateClean();

        this.cachedSpanning=0;
        this.cachedCount=0;
    }
    /**
     * Replaces the layout state: a pending first container is flushed before the change, the node
     * is marked dirty only for a different object, and when a previous state existed the previous
     * column's tail box is re-laid out if the two columns can merge.
     */
    @Override
    public final void setLayoutState(Style3 state){
        boolean flag=layoutState!=null;

        ColumnBlock layout=(ColumnBlock)firstContainer;
        if(layout!=null&&layout.isPending()){
            ((ColumnBlock)firstContainer).flush();
        }

        if(layoutState!=state){
            layoutState=state;
            markDirty();
        }

        // Skipped on the first assignment, where flag is false, and when the new state is null.
        if(flag&&((AxisLayout)layoutState)!=null){
            ColumnLayout2 ongoing=(ColumnLayout2)prev;
            boolean mergeOngoing=ongoing!=null&&ongoing.startNode!=null;

            if(mergeOngoing&&canMergeWith()){
                ongoing.startNode.ensureLayout();
            }
        }
    }

    /**
     * Removes an edge: type 1 blocks go through the parent and the shared block chain, split type
     * 2 boxes are unlinked as one run, and any other edge is only invalidated.
     */
    @Override
    public final void removeEdge(Edge edge){
        edge.invalidate();
        int type=edge.edgeType();
        if(type!=1){
            if(type==2){
                LayoutBox4 box=(LayoutBox4)edge;
                // Parts run from first to last in the chain; e.g. with P before part A and N after
                // part C, P.next becomes N and N.prev becomes P, and head or tail move past the
                // run when they pointed at its ends.
                if(box.isSplit()){
                    ArrayList<LayoutBox4> parts=box.getParts();
                    Edge first=(LayoutBox4)parts.get(0);
                    Edge last=(LayoutBox4)parts.get(parts.size()-1);
                    if(endNode==first){
                        endNode=(LayoutBox4)last.next;
                    }
                    if(startNode==last){
                        startNode=(LayoutBox4)first.prev;
                    }
                    Edge before=first.prev;
                    if(before!=null){
                        before.next=last.next;
                    }
                    Edge after=last.next;
                    if(after!=null){
                        after.prev=first.prev;
                    }
                    // Each part is then cut loose from its column, neighbours and leader.
                    for(LayoutBox4 part:parts){
                        part.getContainer();
                        part.column=null;
                        part.next=null;
                        part.prev=null;
                        part.leader=null;
                    }
                }
            }
            return;
        }
        // Block edges are removed from the parent first, while edge still holds its links.
        parent.removeEdge(edge);
        Edge current=edge.next;
        // Every block after the removed one, through the end of the shared chain and so across
        // later columns, has its active open and close markers set to state 3.
        while(true){
            ColumnBlock block=(ColumnBlock)current;
            if(block==null){
                break;
            }
            EdgeMarker open=block.openMarker;
            if(open!=null&&open.active){
                open.setState(3);
            }
            EdgeMarker close=block.closeMarker;
            if(close!=null&&close.active){
                close.setState(3);
            }
            current=block.next;
        }
        Edge following=edge.next;
        if(following!=null){
            following.prev=edge.prev;
        }
        Edge preceding=edge.prev;
        if(preceding!=null){
            preceding.next=edge.next;
        }
        // When the removed block bounded this column, the bound moves to its neighbour only if
        // that neighbour belongs to this column, otherwise it becomes null; e.g. removing the
        // column's only block leaves firstContainer null.
        Edge first=(ColumnBlock)this.firstContainer;
        if(edge==first){
            ColumnBlock nextBlock=(ColumnBlock)first.next;
            this.firstContainer=nextBlock;
            if(nextBlock!=null&&this!=(ColumnLayout2)nextBlock.column){
                this.firstContainer=null;
            }
        }
        Edge last=(ColumnBlock)this.lastContainer;
        if(edge==last){
            ColumnBlock prevBlock=(ColumnBlock)last.prev;
            this.lastContainer=prevBlock;
            if(prevBlock!=null&&this!=(ColumnLayout2)prevBlock.column){
                this.lastContainer=null;
            }
        }
        edge.setColumn(null);
    }

    /**
     * Takes the box at child index 2 of the node's body and relinks the boxes after it against it
     * before the base attach; node must be an InlineNode.
     */
    @Override
    public final void attach(LayoutNode3 node){
        LayoutBox4 box=(LayoutBox4)((InlineNode)node).body.childAt(2);
        relinkNodes(box,(LayoutBox4)box.next);
        super.attach(node);
    }

    /**
     * Finds the container for an edge: null for blocks, the leader's container for non-root boxes,
     * a chosen or new block for root boxes, and for other edges an owning box found among sibling
     * parts.
     */
    @Override
    public final ContainerBox getContainerFor(Edge edge){
        int type=edge.edgeType();
        ColumnBlock block=null;
        if(type==1){
            return null;
        }
        if(edge.edgeType()==2){
            LayoutBox4 box=(LayoutBox4)edge;
            Edge found;
            // Non-root boxes share the container of their leader.
            if(!box.isRoot()){
                LayoutBox4 leader=box.leader;
                leader.getContainer();
                found=box.leader.getContainer();
            }else{
                ContainerBox current=(ColumnBlock)this.firstContainer;
                // A single pending block already owned by this column is reused directly;
                // otherwise placement depends on the nearest boxes before and after this one.
                if(current==null||current!=(ColumnBlock)this.lastContainer||!current.isPending()){
                    LayoutBox4 before=box.findPrevious(true);
                    LayoutBox4 after=box.findNext(true);
                    // With no neighbouring box a fresh block is inserted with no given neighbours,
                    // so insertEdge looks for them among nearby columns.
                    if(before==null&&after==null){
                        block=new ColumnBlock();
                        insertEdge(null,null,block,true);
                        return block;
                    }
                    if(before==null&&after==null){
                        throw new IllegalStateException();
                    }
                    // The low two bits pick the neighbour to use, the higher bits the action.
                    int action=18;
                    // Default 18 joins the previous box's block; kinds are 16 to join an existing
                    // block, 32 to create a new block beside one, 48 to detach the previous box
                    // and then join a block.
                    if(after!=null){
                        if(before!=null){
                            // Both neighbours already in this column: a new block is created after
                            // the previous box's block.
                            if(this==(ColumnLayout2)before.column&&this==(ColumnLayout2)after.column){
                                action=34;
                            }else if(this!=(ColumnLayout2)before.column&&this!=(ColumnLayout2)after.column){
                                if((ColumnBlock)before.getContainer()!=(ColumnBlock)after.getContainer()){
                                    if(!canMergeWith()){
                                        if(((ColumnLayout2)after.column).canMergeWith()){
                                            action=17;
                                        }else{
                                            action=34;
                                        }
                                    }
                                }else if(!canMergeWith()){
                                    action=49;
                                }
                            }else{
                                // Exactly one neighbour here: before elsewhere gives 50 for a
                                // shared block, 34 if this column cannot merge, else 18; before
                                // here gives 49 for a shared block, else 17 or 34 depending on
                                // whether after's column can merge.
                                ColumnLayout2 beforeColumn=(ColumnLayout2)before.column;
                                ColumnBlock beforeBlock=(ColumnBlock)before.getContainer();
                                if(this!=beforeColumn){
                                    if(beforeBlock==(ColumnBlock)after.getContainer()){
                                        action=50;
                                    }else if(!canMergeWith()){
                                        action=34;
                                    }
                                }else if(beforeBlock!=(ColumnBlock)after.getContainer()){
                                    if(((ColumnLayout2)after.column).canMergeWith()){
                                        action=17;
                                    }else{
                                        action=34;
                                    }
                                }else{
                                    action=49;
                                }
                            }
                        }else{
                            // Only a following box: a new block before its block (33) when it is
                            // in this column or its column cannot merge, otherwise join its block
                            // (17).
                            ColumnLayout2 afterColumn=(ColumnLayout2)after.column;
                            if(this==afterColumn||!afterColumn.canMergeWith()){
                                action=33;
                            }else{
                                action=17;
                            }
                        }
                    }else if(this==(ColumnLayout2)before.column||!canMergeWith()){
                        // Only a preceding box: a new block after its block when it is in this
                        // column or this column cannot merge, otherwise the default join.
                        action=34;
                    }
                    // E.g. 49 decodes to kind 48 with the following box, and 34 to kind 32 with
                    // the preceding box.
                    boolean useBefore=(action&3)==2;
                    int kind=action&~3;
                    if(kind!=16){
                        if(kind!=32){
                            if(kind!=48){
                                Diagnostics.report("Invalid action {0} in GetContainerForColumn.",action);
                            }else{
                                ((ColumnBlock)before.getContainer()).detachColumn(before);
                                block=(ColumnBlock)(useBefore?before.getContainer():after.getContainer());
                            }
                        }else{
                            ColumnBlock created=new ColumnBlock();
                            placement:{
                                // On the following side, if after's block is not the first block
                                // of after's column, the new block goes right before that column's
                                // first block instead.
                                if(!useBefore){
                                    ColumnBlock afterBlock=(ColumnBlock)after.getContainer();
                                    Edge afterFirst=((ColumnLayout2)after.column).firstContainer;
                                    if(afterBlock!=(ColumnBlock)afterFirst){
                                        insertEdge(null,(ColumnBlock)afterFirst,created,true);
                                        break placement;
                                    }
                                }
                                // Otherwise the new block goes after before's block, or before
                                // after's block when the following side is used.
                                ColumnBlock previous=useBefore?(ColumnBlock)before.getContainer():null;
                                if(!useBefore){
                                    block=(ColumnBlock)after.getContainer();
                                }
                                insertEdge(previous,block,created,true);
                            }
                            block=created;
                        }
                    }else{
                        block=(ColumnBlock)(useBefore?before.getContainer():after.getContainer());
                    }
                    // Bounds grow only when the column had none or the block sits directly before
                    // the current first or after the current last.
                    Edge first=(ColumnBlock)this.firstContainer;
                    if(first==null||(ColumnBlock)first.prev==block){
                        this.firstContainer=block;
                    }
                    Edge last=(ColumnBlock)this.lastContainer;
                    if(last==null||(ColumnBlock)last.next==block){
                        this.lastContainer=block;
                    }
                    return block;
                }
                // Reached when the single pending block is reused.
                found=this.firstContainer;
            }
            block=(ColumnBlock)found;
            return block;
        }
        // Remaining edge types are container parts; their owning box is looked up or, for a column
        // without boxes, built.
        ContainerBox part=(ContainerBox)edge;
        if(endNode==null){
            // Create one column box per column of the layout.
            int length=((AxisLayout)layoutState).columns.length;
            LayoutBox4 previous=null;
            while(length>0){
                length--;
                LayoutBox4 column=new LayoutBox4();
                column.leader=previous==null?column:previous.leader;
                insertEdge(previous,null,column,true);
                column.getContainer();
                previous=column;
            }
            return endNode;
        }
        // Searches earlier siblings for one with an owning box, then later siblings starting again
        // from the part itself, falling back to endNode when neither has one.
        ContainerBox start=(ContainerBox)part;
        ContainerBox candidate=start;
        while(candidate!=null){
            candidate=candidate.prevSibling();
            if(candidate!=null&&candidate.owningBox()!=null){
                break;
            }
        }
        if(candidate==null){
            while(start!=null){
                start=start.nextSibling();
                if(start!=null&&start.owningBox()!=null){
                    break;
                }
            }
            candidate=start;
        }
        return candidate!=null?candidate.owningBox():endNode;
    }

    /**
     * Column boxes go to the base implementation, container blocks are placed in the shared block
     * chain and reported to the parent, and other edge types are ignored.
     */
    @Override
    public final void insertEdge(Edge previous,Edge following,Edge edge,boolean notify){
        if(edge.edgeType()==2){
            super.insertEdge(previous,following,edge,notify);
            return;
        }
        if(edge.edgeType()==1){
            if(following==null&&previous==null){
                // Nearest later column whose containers are its own.
                LayoutNode3 node=this.next;
                // Skips columns with no blocks or whose first block is this column's last block;
                // the block found becomes the insertion point.
                ColumnLayout2 column;
                while(true){
                    column=(ColumnLayout2)node;
                    if(column==null){
                        break;
                    }
                    ColumnBlock first=(ColumnBlock)column.firstContainer;
                    if(first!=null&&(ColumnBlock)this.lastContainer!=first){
                        break;
                    }
                    node=column.next;
                }
                if(column==null){
                    following=null;
                }else{
                    following=(ColumnBlock)column.firstContainer;
                }
            }
            if(following==null&&previous==null){
                // Nearest earlier column whose containers are its own.
                LayoutNode3 node=this.prev;
                // Tried only when no later column supplied a block.
                ColumnLayout2 column;
                while(true){
                    column=(ColumnLayout2)node;
                    if(column==null){
                        break;
                    }
                    ColumnBlock last=(ColumnBlock)column.lastContainer;
                    if(last!=null&&(ColumnBlock)this.firstContainer!=last){
                        break;
                    }
                    node=column.prev;
                }
                if(column==null){
                    previous=null;
                }else{
                    previous=(ColumnBlock)column.lastContainer;
                }
            }
            Edge first=this.firstContainer;
            Edge last=this.lastContainer;
            // A following block takes precedence and the edge goes just before it; else it goes
            // after previous; with neither it stays unlinked.
            if(following!=null){
                edge.next=following;
                edge.prev=following.prev;
                following.prev=edge;
                Edge before=edge.prev;
                if(before!=null){
                    before.next=edge;
                }
            }else if(previous!=null){
                edge.prev=previous;
                edge.next=previous.next;
                previous.next=edge;
                Edge after=edge.next;
                if(after!=null){
                    after.prev=edge;
                }
            }
            // The edge becomes the first bound when there was none or it now sits just before the
            // old first, and likewise for last; e.g. inserting before firstContainer F moves the
            // bound to the edge.
            Edge newFirst=first==null||first.prev==edge?edge:first;
            Edge newLast=last==null||last.next==edge?edge:last;
            edge.setColumn(this);
            this.firstContainer=newFirst;
            this.lastContainer=newLast;
            // The parent receives the neighbours as resolved here, which may both be null.
            parent.insertEdge(previous,following,edge,notify);
        }
    }
}
