package com.valsarex.land.ui.activity;

import co.valsarex.land.R;

import app.base.BaseActivity;

/**
 * The user's goods, opened from the owner's function card; not offered yet.
 */
public class GoodsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.goods_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
}
