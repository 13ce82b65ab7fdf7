/*
 * Holds a session's context, an active flag starting false, a timestamp starting at 0, and a
 * policy that defaults to Defaults.INSTANCE.
 */
package app.render;

public final class SessionState
{
    public boolean active;
    public long timestamp;
    public Context key;
    public Paint2 policy;

    public SessionState(Context context)
    {
        this.timestamp = 0L;
        this.key = context;
        this.policy = Defaults.INSTANCE;
    }

    public SessionState(Context context, Options options)
    {
        Paint2 policyValue;
        if (options != null)
            policyValue = options.policy();
        else
            policyValue = Defaults.INSTANCE;

        this.timestamp = 0L;
        this.key = context;
        // Absent options and options giving a null policy both fall back to Defaults.INSTANCE.
        this.policy = policyValue == null ? Defaults.INSTANCE : policyValue;
    }
}
