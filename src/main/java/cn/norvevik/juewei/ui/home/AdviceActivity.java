/*
 * Collects a feedback text and sends it, together with the current user's id, through
 * FeedbackTask; the cancel button closes the screen without sending. What happens after sending is
 * left to AdviceResponseCallback, which is handed this activity and the task.
 */
package cn.norvevik.juewei.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.norvevik.juewei.member2.FeedbackTask;
import cn.norvevik.jwdde.R;

/**
 * <p/>
 * 意见反馈
 */
public class AdviceActivity extends Activity implements View.OnClickListener {

    private EditText adviceContent;
    private View confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.cancel).setOnClickListener(this);
        confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        adviceContent = (EditText) findViewById(R.id.advice_content);
    }

    private void submitAdvice() {
        String adviceStr = adviceContent.getText().toString();

        // TextUtils.isEmpty covers both null and zero length, and an empty entry only shows a
        // toast and sends nothing.
        if (TextUtils.isEmpty(adviceStr)) {
            Toast.makeText(this, "忘记填写建议啦", Toast.LENGTH_LONG).show();
        } else {
            FeedbackTask service = new FeedbackTask(this);
            int userId = UserSession.getUserId(this);
            service.sendFeedback(userId, adviceStr, new AdviceResponseCallback(this, service));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the closing transition, and since this overrides
        // finish, the cancel button path gets it too.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.confirm:
                submitAdvice();
                break;
        }
    }

}
