/*
 * Holds a process-wide font cache. Each of the three getters resolves a family, style and size
 * through a different pool of one HelperBundle, passing the shared FontSource chain. All three
 * hold the same lock object while they do so.
 */
package app.document;

import app.render.Element2;
import app.render.FontLoader;
import app.render.FontSource;

public class CacheManager
{
    public Object lock;
    public Element2 font;
    public ValueHolder3 timer;

    public HelperBundle pools;
    public FontSource resourceChain;

    /**
     * Created eagerly when the class loads, so the lock, pools and loader chain exist before any
     * caller reaches instance.
     */
    public static CacheManager instance = new CacheManager();

    public final Element2 getPrimary(String family, int style, FontSize size)
    {
        synchronized (lock)
        {
            return pools.lockGuard.resolve(family, style, size, resourceChain);
        }
    }

    public final Element2 getSecondary(String family, int style, FontSize size)
    {
        synchronized (lock)
        {
            return pools.pathHelper.resolve(family, style, size, resourceChain);
        }
    }

    public final Element2 getTertiary(String family, int style, FontSize size)
    {
        synchronized (lock)
        {
            return pools.textHelper.resolve(family, style, size, resourceChain);
        }
    }

    public CacheManager()
    {
        // The lock must exist before timer and pools are built, because both receive it and so
        // share this monitor with the getters.
        lock = new Object();
        timer = new ValueHolder3(lock, this);
        pools = new HelperBundle(lock);

        synchronized (lock)
        {
            // The chain holds a single loader, ZeroCounter, and is assigned while the lock is
            // held.
            resourceChain = new FontSource(new FontLoader[]
            {
                new ZeroCounter()
            });
        }
    }
}
