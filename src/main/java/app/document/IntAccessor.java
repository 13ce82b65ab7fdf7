/*
 * Declares get and set access to an integer count, a maximum-value getter and a minimum setter.
 */
package app.document;

public interface IntAccessor {
    int getCount();

    int getMaxValue();

    void setCount(int count);

    void setMinimum(int minimum);
}
