package com.valsarex.land.ui.activity;

import co.valsarex.land.R;

import app.base.BaseActivity;

/**
 * Identity verification, opened from the owner's function card; not offered yet.
 */
public class IDCardActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.id_card_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
}
