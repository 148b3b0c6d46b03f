/*
 * Shows city land records from UserCityLandApi in a list, each row built from the item_land_info
 * layout. The adapter makes one holder type; each holder finds its views once and, on every bind,
 * fills the place text and the count text from the record at that position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.AppAdapter;
import base.BaseAdapter;

import co.valsarex.land.R;

import com.valsarex.land.http.api.UserCityLandApi;

/**
 * desc   : 城市地块列表
 */
public final class CityLandAdapter extends AppAdapter<UserCityLandApi.Bean.Records> {
    public int landType;
    public int landStatus;
    public CityLandAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public LandInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        return new LandInfoViewHolder();
    }

    public void setLandType(int landType) {
        this.landType = landType;
    }

    public void setLandStatus(int landStatus) {
        this.landStatus = landStatus;
    }

    public final class LandInfoViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView numText;
        private final TextView nameText;
        private final ImageView imageView;

        private LandInfoViewHolder() {
            super(R.layout.item_land_info);
            numText = findViewById(R.id.tv_land_num);
            nameText = findViewById(R.id.tv_land_name);
            imageView = findViewById(R.id.img_land);
        }


        @Override
        public void onBindView(int position) {
            // The city name comes first and the province name second, joined by a spaced middle
            // dot.
            nameText.setText(getItem(position).cityName+" · "+getItem(position).provName);
            // The count is haveNum and maxNum joined by a slash, so a record with haveNum 3 and
            // maxNum 10 shows "3/10".
            numText.setText(getItem(position).haveNum + "/" + getItem(position).maxNum);
        }
    }
}
