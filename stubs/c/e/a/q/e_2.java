// Stand-in for Glide's shrunk future target (com.bumptech.glide.request.RequestFutureTarget); hands on to the served Glide.
package c.e.a.q;

import com.bumptech.glide.request.FutureTarget;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** The pending result of a submitted request; get() blocks, so it must not run on the main thread. */
public class e_2<R> implements Future<R> {
    private final FutureTarget<R> target;

    public e_2(FutureTarget<R> target) {
        this.target = target;
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        return target.get();
    }

    @Override
    public R get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return target.get(timeout, unit);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return target.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return target.isCancelled();
    }

    @Override
    public boolean isDone() {
        return target.isDone();
    }
}
