// Stand-in for a shrunk utilcode helper (PermissionUtils request); hands on to
// com.blankj.utilcode.util.PermissionUtils.
package c.d.a.d;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

public final class m_2 {

    /** Told once whether every permission was granted. */
    public interface f_2 {
        void callback(boolean isAllGranted, List<String> granted, List<String> deniedForever, List<String> denied);
    }

    private final String[] permissions;
    public f_2 d_4;

    public m_2(String... permissions) {
        this.permissions = permissions;
    }

    /** Asks for the permissions and reports the outcome to d_4. */
    public void d() {
        PermissionUtils request = PermissionUtils.permission(permissions);
        final f_2 callback = d_4;
        if (callback != null) {
            request.callback(new PermissionUtils.SingleCallback() {
                @Override
                public void callback(boolean isAllGranted, List<String> granted, List<String> deniedForever, List<String> denied) {
                    callback.callback(isAllGranted, granted, deniedForever, denied);
                }
            });
        }
        request.request();
    }
}
