/*
 * Keeps public final references to a puzzle layout's views: an StkRelativeLayout container, three
 * image views and a PuzzleView. The constructor stores each view once, after ViewDataBinding is
 * initialised with the component, root and local field count.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PuzzleBinding extends ViewDataBinding {

  public final stark.common.basic.view.container.StkRelativeLayout container;

  public final android.widget.ImageView ivPrintSubBack;

  public final android.widget.ImageView ivPrintSubNext;

  public final android.widget.ImageView ivPrintSubStart;

  public final com.valtaza.jigsaw.puzzle.PuzzleView myPuzzleView;

  /**
   * ivPrintSubBack, ivPrintSubNext and ivPrintSubStart are all ImageViews, so only their argument
   * position tells them apart.
   */
  public PuzzleBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final stark.common.basic.view.container.StkRelativeLayout container,
      final android.widget.ImageView ivPrintSubBack,
      final android.widget.ImageView ivPrintSubNext,
      final android.widget.ImageView ivPrintSubStart,
      final com.valtaza.jigsaw.puzzle.PuzzleView myPuzzleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.ivPrintSubBack = ivPrintSubBack;
    this.ivPrintSubNext = ivPrintSubNext;
    this.ivPrintSubStart = ivPrintSubStart;
    this.myPuzzleView = myPuzzleView;
  }
}
