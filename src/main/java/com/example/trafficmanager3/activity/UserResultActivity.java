/*
 * Sends the feedback text and an optional contact with feedBack under the Loading overlay. It
 * closes on success. On failure it stays open and keeps the text.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.TitleView;

/**
 * Feedback: the text and a contact go to feedBack; an empty text is not sent.
 */
public class UserResultActivity extends BaseActivity {
    private EditText text;
    private EditText contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_result);
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(v -> finish());
        text = findViewById(R.id.feedback_text);
        contact = findViewById(R.id.feedback_contact);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void initData() {
    }

    private void submit() {
        // The text is trimmed first, so text of only spaces counts as empty and is not sent.
        String feedback = text.getText().toString().trim();
        if (feedback.isEmpty()) {
            ToastUtil.showToast(getString(R.string.feedback_empty));
            return;
        }
        Loading.getInstance().loading(this);
        // The contact is trimmed but not checked; an empty contact is sent as empty.
        NetManager.getInstance().feedBack(feedback, contact.getText().toString().trim(), (code, result, params) -> {
            Loading.getInstance().remove();
            if (code == NetErrorCode.ERROR_SUCCESS) {
                ToastUtil.showToast(getString(R.string.feedback_done));
                finish();
            } else {
                ToastUtil.showToast(getString(R.string.submit_failed));
            }
        });
    }
}
