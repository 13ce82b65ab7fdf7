/*
 * Hands PrintSubjectActivity's mBmpList to myPuzzleView.addPieces. The list is read when run
 * executes, not when the updater is built.
 */
package app.task;

import flc.ast.activity.PrintSubjectActivity;

public class SubjectPiecesUpdater implements Runnable {

    public final PrintSubjectActivity.LoadCallback host;

    public SubjectPiecesUpdater(PrintSubjectActivity.LoadCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.mDataBinding.myPuzzleView.addPieces(host.activity.mBmpList);
    }

}
