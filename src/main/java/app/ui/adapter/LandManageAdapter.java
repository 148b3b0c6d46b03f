/*
 * Lists manageable lands as numbered rows using the manager_land_item layout. Each row shows a
 * 1-based index, the city name and the land number of a LandManageApi.Bean.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.AppAdapter;
import base.BaseAdapter;

import co.valsarex.land.R;

import com.valsarex.land.http.api.LandManageApi;

public final class LandManageAdapter extends AppAdapter<LandManageApi.Bean> {

    public LandManageAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public LandManageViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        return new LandManageViewHolder();
    }

    public final class LandManageViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView nameText;
        private final TextView numText;
        private final TextView indexText;

        private LandManageViewHolder() {
            super(R.layout.manager_land_item);
            nameText = findViewById(R.id.tv_land_name);
            numText = findViewById(R.id.tv_land_num);
            indexText = findViewById(R.id.tv_index);
        }

        @Override
        public void onBindView(int position) {
            // The addition runs before the string concatenation, so position 0 shows "1" and
            // position 9 shows "10". The index comes from the adapter position rather than from
            // any field of the item, so it shifts when items are inserted or removed.
            indexText.setText(position+1+"");
            nameText.setText(getItem(position).cityName);
            numText.setText(getItem(position).landNumber);
        }
    }
}
