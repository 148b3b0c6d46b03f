/*
 * An activity that only inflates the test_scoll_ layout. Its data and view hooks have empty
 * bodies, and its lifecycle overrides just call the base class.
 */
package app.land.ui;

import android.os.Bundle;

import co.valsarex.land.R;

import androidx.annotation.Nullable;

import app.base.BaseActivity;

public class TestScrollFragment extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.test_scoll_;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
