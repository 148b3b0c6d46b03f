/*
 * Lets the user write a report about another user and send it to the server. The target user id
 * comes from the launching intent. Tapping submit posts the edit text's content and that id with
 * ReportApi, then closes the screen once onSucceed runs. The inner TextLengthWatcher trims the
 * text after every change and shows its length out of 200 in the counter view.
 */
package com.valsarex.land.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import co.valsarex.land.R;

import com.valsarex.land.http.api.ReportApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.support.lang.text.StringUtils;

import com.hjq.http.EasyHttp;

import okhttp3.Call;

public class ReportActivity extends BaseActivity
{
    /**
     * Read from the intent's user id extra; it is 0 when the extra is missing.
     */
    public int targetUserId;
    public int reserved = 0;
    public TextView limitText;
    public TextView submitButton;
    public AppCompatEditText contentEdit;

    @Override
    public int getLayoutId()
    {
        return R.layout.report_activity;
    }

    @Override
    public void initData()
    {
        targetUserId = getIntent().getIntExtra(AppConstants.userIdKey, 0);
    }

    @Override
    public void initView()
    {
        contentEdit = findViewById(R.id.etv_content);
        submitButton = findViewById(R.id.tv_submit);
        limitText = findViewById(R.id.tv_limit);
        // Makes this activity the click listener for tv_submit, so onClick below receives the tap.
        setOnClickListener(R.id.tv_submit);
        // Uses the two-view constructor, which sets both the edit text and the counter view that
        // afterTextChanged writes to.
        contentEdit.addTextChangedListener(new TextLengthWatcher(contentEdit, limitText));
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @SingleClick
    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        // The request is built from the current text on every click, before the view id is
        // checked; only tv_submit actually sends it.
        ReportApi api = new ReportApi();
        api.ext = contentEdit.getText().toString();
        api.targUser = targetUserId;
        switch (viewId)
        {
            case R.id.tv_submit:
                EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<ReportApi.Bean>>(this)
                {
                    @Override
                    public void onStart(Call call)
                    {

                    }

                    @Override
                    public void onSucceed(HttpData<ReportApi.Bean> data)
                    {
                        // Any response that reaches onSucceed counts as submitted, whatever its
                        // code: the confirmation is shown and the screen closes.
                        toast("举报已提交！");
                        finish();
                    }

                    @Override
                    public void onEnd(Call call)
                    {

                    }

                    @Override
                    public void onFail(Exception e)
                    {
                        super.onFail(e);
                    }
                });
                break;
        }
    }

    public class TextLengthWatcher implements TextWatcher
    {
        private EditText editText = null;
        private TextView counterView = null;

        private String pattern;
        /**
         * Matches any character that is not an ASCII letter, an ASCII digit or a CJK ideograph in
         * U+4E00 to U+9FA5.
         */
        private String defaultPattern = "[^a-zA-Z0-9\u4E00-\u9FA5]";

        /**
         * afterTextChanged needs both editText and counterView, and this constructor sets neither.
         */
        public TextLengthWatcher()
        {
            this.editText = null;
            this.pattern = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        }

        public TextLengthWatcher(EditText edittext, TextView textView)
        {
            this.editText = edittext;
            this.counterView = textView;
            this.pattern = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        }

        /**
         * Sets a custom pattern and the edit text, but leaves counterView null.
         */
        public TextLengthWatcher(EditText edittext, String pattern)
        {
            this.editText = edittext;
            this.pattern = pattern;
        }

        private String removeMatches(String regex, String intput)
        {
            // Deletes every match of regex. With the default pattern, "a b-c中" becomes "abc中".
            return intput.replaceAll(regex, "");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        // Trims the input without re-triggering this watcher and shows the length counter
        @Override
        public void afterTextChanged(Editable s)
        {
            String text = s.toString();
            editText.removeTextChangedListener(this);
            // Example: "  hi " becomes "hi" and the counter reads 2/200. A space typed at the end
            // disappears at once, because the whole text is trimmed after every change.
            s.replace(0, s.length(), text.trim());
            editText.addTextChangedListener(this);
            counterView.setText(StringUtils.newBuilder("").append(s.toString().trim().length()).append("/200").toString());
        }
    }
}
