/*
 * Screen that only inflates the collection layout; initData and initView add no data or views.
 */
package com.valsarex.land.ui.activity;

import co.valsarex.land.R;

import app.base.BaseActivity;

public class CollectionActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.collection_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
}
