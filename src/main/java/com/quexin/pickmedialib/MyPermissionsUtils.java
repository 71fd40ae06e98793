/*
 * Checks the permissions with XXPermissions and, when any is missing, shows a QMUI message dialog
 * whose grant action adds a headless RequestFragment through the given FragmentManager. The
 * fragment gets the listener and permissions through plain fields, launches the system request
 * from onCreate and calls the listener from its result callback. Only this path sets those fields,
 * so a fragment the FragmentManager builds any other way, as when restoring state, has null
 * permissions and removes itself without asking.
 */
package com.quexin.pickmedialib;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.Map;

/**
 * Runs an action once its permissions are granted: at once when they are, otherwise after a
 * dialog that gives the reason and a grant. Cancelling or refusing runs nothing.
 */
public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    public static void requestPermissionsTurnHaveDialog(FragmentManager manager, Activity activity, String reason,
                                                        HavePermissionListener listener, String... permissions) {
        // Already granted: the listener runs synchronously, before this method returns, and no
        // dialog is shown.
        if (XXPermissions.isGranted(activity, permissions)) {
            listener.havePermission();
            return;
        }
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("使用该功能需要以下权限：")
                .setMessage(reason)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "授权", QMUIDialogAction.ACTION_PROP_POSITIVE, (dialog, index) -> {
                    dialog.dismiss();
                    RequestFragment fragment = new RequestFragment();
                    fragment.listener = listener;
                    fragment.permissions = permissions;
                    // commitNow applies the add at once, so the fragment's onCreate, and with it
                    // the system request, can start inside this click handler rather than on a
                    // later frame.
                    manager.beginTransaction().add(fragment, "permissions").commitNow();
                })
                .show();
    }

    /** Asks for the permissions once it is added, and removes itself with the answer. */
    public static class RequestFragment extends Fragment {

        HavePermissionListener listener;
        String[] permissions;
        /**
         * Registered in the field initialiser because the Activity Result API needs the launcher
         * registered before the fragment is created; answers arrive in onResult.
         */
        private final ActivityResultLauncher<String[]> request = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commit();
            } else {
                request.launch(permissions);
            }
        }

        private void onResult(Map<String, Boolean> result) {
            // The fragment removes itself whatever the answer, before the listener runs.
            getParentFragmentManager().beginTransaction().remove(this).commit();
            // Every requested permission must come back true; an empty map counts as refused, so
            // the listener runs only on a full grant.
            if (!result.isEmpty() && !result.containsValue(false)) listener.havePermission();
        }
    }
}
