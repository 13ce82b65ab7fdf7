/*
 * Holds a container, two image buttons, a PuzzleView and a recycler list of one layout as final
 * fields, so screen code can reach the puzzle view and its list without id lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.valtaza.jigsaw.puzzle.PuzzleView;

import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

public abstract class AbstractPrintPuzzleBinding extends ViewDataBinding {

    public final StkRelativeLayout containerLayout;
    public final ImageView backButton;
    public final ImageView startButton;
    public final PuzzleView puzzleView;
    public final StkRecycleView puzzleList;

    /**
     * Forwards the first three arguments to ViewDataBinding and stores the rest; the PuzzleView
     * and StkRecycleView parameters are typed exactly, so a subclass must cast its resolved views
     * to those classes before calling.
     */
    public AbstractPrintPuzzleBinding(Object bindingComponent, View root,
                                      int localFieldCount,
                                      StkRelativeLayout containerLayout,
                                      ImageView backButton,
                                      ImageView startButton,
                                      PuzzleView puzzleView,
                                      StkRecycleView puzzleList) {
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.backButton = backButton;
        this.startButton = startButton;
        this.puzzleView = puzzleView;
        this.puzzleList = puzzleList;
    }

}
