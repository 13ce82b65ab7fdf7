// Stand-in for the app framework's result callback.
package stark.common.basic.inf;

public interface IRetCallback<T> {
    void onResult(T result);
}
