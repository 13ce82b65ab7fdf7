/*
 * Copies where ivPic sits in the window into PrintInchActivity's olForPic, and its width and
 * height into mIvWidth and mIvHeight. A view's size is 0 until it has been laid out, so these
 * values only mean something if run executes after layout.
 */
package app.task;

import flc.ast.activity.PrintInchActivity;

public class PrintInchSizeUpdater implements Runnable {

    public final PrintInchActivity.LoadCallback host;

    public PrintInchSizeUpdater(PrintInchActivity.LoadCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.mDataBinding.ivPic.getLocationInWindow(host.activity.olForPic);
        host.activity.mIvWidth = host.activity.mDataBinding.ivPic.getWidth();
        host.activity.mIvHeight = host.activity.mDataBinding.ivPic.getHeight();
    }

}
