/*
 * Finds a style value by index, walking from chain through each parent until some level holds a
 * non-null value, and then falling back to the static defaults table. chain must be non-null when
 * lookup is called, because the first level is read without a check.
 */
package app.document;

public abstract class ChainedLookup
{
    public DefaultStyles chain;

    public ChainedLookup(DefaultStyles styles)
    {
        chain = styles;
    }

    public final Object lookup(int i)
    {
        DefaultStyles styles = chain;
        Object obj;

        for (;;) {
            obj = styles.values.get(i);

            if (obj != null)
                return obj;
            styles = styles.parent;
            if (styles == null)
                break;
        }


        obj = DefaultStyles.defaults.get(i);

        return obj;
    }
}
