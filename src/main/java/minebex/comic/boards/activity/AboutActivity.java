/*
 * Sets the top bar's title and back button, then reads versionName for the app's own package and
 * shows it after a prefix.
 */
package minebex.comic.boards.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import minebex.comic.boards.R;
import minebex.comic.boards.base.BaseActivity;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("关于我们");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is installed, so this catch is not expected to run; it is
            // rethrown unchecked rather than ignored.
            throw new IllegalStateException(e);
        }
    }
}
