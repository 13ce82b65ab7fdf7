/*
 * Hands PrintPuzzleActivity's mBmpList to puzzleView.addPieces. The list is read when run
 * executes, not when the updater is built.
 */
package app.task;

import flc.ast.activity.PrintPuzzleActivity;

public class PuzzlePiecesUpdater implements Runnable {

    public final PrintPuzzleActivity.LoadCallback host;

    public PuzzlePiecesUpdater(PrintPuzzleActivity.LoadCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.mDataBinding.puzzleView.addPieces(host.activity.mBmpList);
    }

}
