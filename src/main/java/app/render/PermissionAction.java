/*
 * Runs a security manager's permission check as a PrivilegedAction, so the check can be passed to
 * AccessController.doPrivileged; run returns null, or throws SecurityException when the permission
 * is denied.
 */
package app.render;

import java.security.Permission;
import java.security.PrivilegedAction;

public final class PermissionAction implements PrivilegedAction<Object>
{
    public final SecurityManager manager;
    public final Permission permission;

    public PermissionAction(final SecurityManager manager, final Permission permission) {
        this.manager = manager;
        this.permission = permission;
    }

    @Override
    public final Object run() {
        this.manager.checkPermission(this.permission);
        return null;
    }
}
