/*
 * Shows the load-more state of a SmartRefreshLayout footer as one centred line of text.
 * onStateChanged maps the layout's states to pull, release and loading texts, onFinish shows the
 * finished text, and setNoMoreData switches to the nothing-more text. Once the no-more-data flag
 * is set, the text stays fixed: state changes and finishes leave it alone until the flag is
 * cleared, which puts the pull text back.
 */
package app.land.main.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import co.valsarex.land.R;

/**
 * Load-more footer of the app's lists: a line of text that follows the loading state.
 */
public class RefreshFooterView extends SimpleComponent implements RefreshFooter {

    private final TextView textView;
    private boolean noMoreData;

    public RefreshFooterView(Context context) {
        super(context, null, 0);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xFF999999);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.refresh_footer_pull);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(textView, params);
        // Keeps the footer at least 50 dp tall, as the dp value times the screen density: for
        // example, 50 × 3.0 = 150 px.
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                               @NonNull RefreshState newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                textView.setText(R.string.refresh_footer_pull);
                break;
            case ReleaseToLoad:
                textView.setText(R.string.refresh_footer_release);
                break;
            case Loading:
            case LoadReleased:
                textView.setText(R.string.refresh_footer_loading);
                break;
            // Other states keep whatever text was set last, such as the finished text from
            // onFinish.
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (!noMoreData) {
            textView.setText(R.string.refresh_footer_finish);
        }
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The text changes only when the flag really changes, so repeated calls with the same
        // value do nothing. Returning true tells the layout that this footer shows the
        // no-more-data state itself.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            textView.setText(noMoreData ? R.string.refresh_footer_nothing : R.string.refresh_footer_pull);
        }
        return true;
    }
}
