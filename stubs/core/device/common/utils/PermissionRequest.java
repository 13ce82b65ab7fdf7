// Stand-in for the device library's permission request (core.device.common, not served): checks the
// permissions with Android and asks the user, through the top activity, for those not yet granted.
package core.device.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {

    public interface PermissionCallback {
        void callback(boolean isAllGranted, List<String> successPermissions, List<String> deniedPermissions,
                      List<String> notFoundPermissions);
    }

    private static final int REQUEST_CODE = 0x5e1;
    private final String[] permissions;
    public PermissionCallback permissionCallback;

    public PermissionRequest(String[] permissions) {
        this.permissions = permissions;
    }

    /** Reports at once when all are granted; otherwise asks the user and reports the answer. */
    public void request() {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        Activity activity = missing.isEmpty() ? null : ActivityUtils.getTopActivity();
        if (!(activity instanceof FragmentActivity)) {
            report(granted, missing);
            return;
        }
        AskFragment fragment = new AskFragment();
        fragment.request = this;
        fragment.asked = missing.toArray(new String[0]);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitAllowingStateLoss();
    }

    private void report(List<String> granted, List<String> denied) {
        if (permissionCallback != null) {
            permissionCallback.callback(denied.isEmpty(), granted, denied, new ArrayList<>());
        }
    }

    /** A fragment without a view that asks for the permissions and hands the answer back. */
    public static class AskFragment extends Fragment {
        PermissionRequest request;
        String[] asked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(asked, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE || request == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : request.permissions) {
                int i = Arrays.asList(names).indexOf(permission);
                boolean ok = i >= 0 ? results[i] == PackageManager.PERMISSION_GRANTED
                        : ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
                (ok ? granted : denied).add(permission);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.report(granted, denied);
        }
    }
}
