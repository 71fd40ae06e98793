/*
 * Checks that each LoadingView state sets the tip text and shows only its own part, either the
 * permission button or the progress bar. It also checks that hide hides the whole view, and that
 * the colour setters reach the tip text, the progress bar's indeterminate tint and the permission
 * button's text.
 */
package com.welrira.media.picker;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrira.media.picker.widget.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void eachStateShowsOnlyItsOwnParts() {
        // The view is built from the application context alone, with no activity.
        LoadingView view = new LoadingView(RuntimeEnvironment.getApplication());
        TextView tip = view.findViewById(R.id.mediaPicker_tip);
        ProgressBar progress = view.findViewById(R.id.mediaPicker_progress);
        TextView permission = view.findViewById(R.id.mediaPicker_permission);

        view.showPermission();
        assertEquals("无法访问本地存储", tip.getText().toString());
        assertEquals(View.VISIBLE, permission.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());

        view.showLoading();
        assertEquals("正在加载", tip.getText().toString());
        assertEquals(View.GONE, permission.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());

        // A custom tip also hides the progress bar.
        view.showTip("暂无图片");
        assertEquals("暂无图片", tip.getText().toString());
        assertEquals(View.GONE, progress.getVisibility());
        view.hide();
        assertEquals(View.GONE, view.getVisibility());

        // The colours are set after hide, so the setters are shown to work on a hidden view.
        view.setTipColor(Color.RED);
        view.setProgressColor(Color.GREEN);
        view.setPermissionBtnColor(Color.BLUE);
        assertEquals(Color.RED, tip.getCurrentTextColor());
        assertEquals(Color.GREEN, progress.getIndeterminateTintList().getDefaultColor());
        assertEquals(Color.BLUE, permission.getCurrentTextColor());
    }
}
