/*
 * Collects feedback text and hands it to the system share chooser as a plain-text message. The
 * subject carries the app version from Utils.getVersionName, and the page closes right after the
 * chooser starts.
 */
package lannobex.lannobex.Activity.MePage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Utils;

/**
 * 意见反馈：填写反馈内容，交给系统的分享选择器发送（例如邮件）
 */
public class OpinionActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etOpinion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        etOpinion = (EditText) findViewById(R.id.et_opinion);
        tvTitle.setText("意见反馈");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_opinion_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_opinion_submit:
                String opinion = etOpinion.getText().toString().trim();
                // Trimmed input made only of spaces counts as empty, so the page stays open with a
                // toast.
                if (TextUtils.isEmpty(opinion)) {
                    Utils.setToast(this, "反馈内容不能为空");
                    return;
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, "意见反馈 v" + Utils.getVersionName(this));
                send.putExtra(Intent.EXTRA_TEXT, opinion);
                // createChooser asks the user to pick an app every time. finish runs immediately,
                // so the activity is gone whether or not the message is actually sent.
                startActivity(Intent.createChooser(send, "发送反馈"));
                finish();
                break;
        }
    }
}
