/*
 * Shows city land records, one row per city, with the province and city names joined and a
 * have/max count. Sort and filter modes are kept as public ints that the adapter does not read
 * while binding.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.valsarex.land.R;

import com.valsarex.land.http.api.UserCityLandApi;

import app.common.AppAdapter;

public final class MyLandAdapter extends AppAdapter<UserCityLandApi.Bean.Records> {

    /**
     * Stored by setSortMode and setFilterMode. Neither setter redraws the rows or reorders the
     * data.
     */
    public int sortMode;
    public int filterMode;
    public MyLandAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public LandGridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LandGridHolder();
    }

    public final class LandGridHolder extends ViewHolder {

        private final TextView numView;
        private final TextView nameView;
        private final TextView maxTipView;
        private final ImageView imageView;
        private final Button lookButton;
        private final Button askButton;

        private LandGridHolder() {
            super(R.layout.item_land);
            numView = findViewById(R.id.tv_land_num);
            nameView = findViewById(R.id.tv_land_name);
            maxTipView = findViewById(R.id.tv_land_max_tip);
            imageView = findViewById(R.id.img_land);
            lookButton = findViewById(R.id.btn_land_look);
            askButton = findViewById(R.id.btn_ask_for);
        }

        @Override
        public void onBindView(int position) {
            // The names are joined with no separator between them.
            nameView.setText(getItem(position).provName + getItem(position).cityName);
            // Shows the counts as "haveNum/maxNum", for example 3 of 10 displays as "3/10".
            numView.setText(getItem(position).haveNum + "/" + getItem(position).maxNum);
        }
    }

    public void setSortMode(int mode){
        sortMode = mode;
    }

    public void setFilterMode(int mode){
        filterMode = mode;
    }

}
