/*
 * Builds a footer for the refresh layout's load-more state from two views placed in the same
 * centred spot, only one of them shown at a time. The refresh layout calls setNoMoreData to switch
 * between the spinner for a page that is still loading and the closing text.
 */
package com.valsarex.land.other;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The app's load-more footer: a small spinning circle while the next page loads, and a line of text once the last
 * page has come.
 */
public final class LoadMoreFooter extends SimpleComponent implements RefreshFooter {

    private final ProgressBar progressView;
    private final TextView noMoreView;

    public LoadMoreFooter(Context context) {
        super(context, null, 0);
        progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        noMoreView = new TextView(context);
        noMoreView.setText("没有更多了");
        noMoreView.setVisibility(View.GONE);
        // Both views get the same centred rule, so the text takes the spinner's place instead of
        // sitting beside it.
        for (View view : new View[] {progressView, noMoreView}) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(view, params);
        }
        // Converts 12 dp to pixels; at a density of 3 this gives 36 px above and below.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        progressView.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        noMoreView.setVisibility(noMoreData ? View.VISIBLE : View.GONE);
        // Returning true tells the refresh layout that the footer shows the no-more state itself.
        return true;
    }
}
