// Stand-in for the app framework's background helper: runs a job on RxJava's io scheduler and
// hands each emitted value to the main thread.
package stark.common.basic.utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class RxUtil {

    public interface Callback<T> {
        /** Runs off the main thread; values go to emitter.onNext. */
        void doBackground(ObservableEmitter<T> emitter) throws Exception;

        /** Runs on the main thread with each emitted value. */
        void accept(T t);
    }

    private RxUtil() {
    }

    public static <T> Disposable create(final Callback<T> callback) {
        return Observable.<T>create(emitter -> {
                    callback.doBackground(emitter);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::accept, Throwable::printStackTrace);
    }
}
