/*
 * Holds one loaded reference: a primary URL, an optional secondary URL, a scope and a flag.
 * tryLoad fills these once, after the subclass accepts the string; it normalizes and canonicalizes
 * the URLs, then calls onLoad. reset calls onReset and clears the URLs and the scope. The state
 * counts as loaded while primaryUrl is non-null.
 */
package app.document;

public abstract class ReferenceState
{

    public final boolean tryLoadSimple(String str, boolean flag, boolean flag_1)
    {
        return tryLoad(str, "", "", flag, flag_1);
    }

    public abstract void onLoad(String normal, String normal1, String s, boolean flag);

    public final boolean isLoaded()
    {
        return primaryUrl != null;
    }

    public abstract void onReset();
    
    protected ReferenceState()
    {
    }

    public final boolean tryLoad(String str, String str1, String s, boolean flag, boolean flag_1)
    {
        // Returns false without calling accept when a reference is already loaded or str has no
        // text, so loading another reference needs reset first.
        if (!isLoaded() && app.render.StringUtil.hasText(str))
        {
            if (!accept(str, flag))
            {
                return false;
            }
            else
            {
                primaryUrl = app.render.UrlUtil.canonicalize(normalize(str));
                // An empty secondary string leaves secondaryUrl unchanged, which is null initially
                // and after a reset.
                if (app.render.StringUtil.hasText(str1))
                {
                    secondaryUrl = app.render.UrlUtil.canonicalize(normalize(str1));
                }
                scope = s;
                this.flag = flag_1;
                onLoad(primaryUrl, secondaryUrl, scope, this.flag);
                return true;
            }
        } else
        {
            return false;
        }
    }

    public abstract boolean accept(String s, boolean flag);

    public abstract String normalize(String s);

    public final void reset()
    {
        if (!isLoaded())
        {
            return;
        } else
        {
            onReset();
            // flag is not cleared here; the next successful tryLoad overwrites it.
            primaryUrl = null;
            secondaryUrl = null;
            scope = null;
            return;
        }
    }

    public String primaryUrl;
    public String secondaryUrl;
    public String scope;
    public boolean flag;
}
