/*
 * The submit button trims the typed text; blank text passes the button and a tip to showNormalTip,
 * otherwise an ACTION_SEND plain-text intent goes through the system chooser and the screen
 * closes.
 */
package minebex.comic.boards.activity;

import android.content.Intent;
import android.widget.EditText;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import minebex.comic.boards.R;
import minebex.comic.boards.base.BaseActivity;

/**
 * Feedback: the text is handed on to an app that sends it; empty text gets a tip instead.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        EditText text = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // Trimming makes text of only spaces or line breaks count as empty.
            String feedback = text.getText().toString().trim();
            if (feedback.isEmpty()) {
                showNormalTip(v, "请输入反馈内容");
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, feedback);
            startActivity(Intent.createChooser(send, "发送反馈"));
            // Finishes right after starting the chooser, so coming back lands on the screen before
            // this one.
            finish();
        });
    }
}
