/*
 * Lists land records, each row showing its landHash as a number label and its pv as a heat figure.
 * One public flag can hide the give icon on every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.valsarex.land.R;

import com.valsarex.land.http.api.LandApi;

import app.common.AppAdapter;

public final class LandListAdapter extends AppAdapter<LandApi.Bean.Records> {

    /**
     * Read at each bind. Set it before the rows are drawn, or notify the adapter after changing
     * it, so that rows already on screen pick up the new value.
     */
    public boolean hideGiveButton;
    public LandListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public LandListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LandListHolder();
    }

    public final class LandListHolder extends ViewHolder {

        private final TextView nameView;
        private final TextView pvView;
        private final ImageView giveView;
        private final ImageView lookView;

        private LandListHolder() {
            super(R.layout.land_item);
            nameView = findViewById(R.id.tv_land_name);
            pvView = findViewById(R.id.tv_land_pv);
            giveView = findViewById(R.id.iv_give_user);
            lookView = findViewById(R.id.iv_look_landinfo);
        }

        @Override
        public void onBindView(int position) {
            // Values are joined onto fixed Chinese prefixes, so a null field shows as the text
            // "null".
            nameView.setText("地块编号："+getItem(position).landHash);
            pvView.setText("地块热度  " + getItem(position).pv);
            if(hideGiveButton){
                // Only hides the icon; nothing in this adapter shows it again.
                giveView.setVisibility(View.GONE);
            }
        }
    }
}
