/*
 * Draws each city record as one row of text, and the row whose position equals selectedIndex is
 * highlighted. Changing selectedIndex redraws nothing by itself, so the caller has to notify the
 * adapter afterwards.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.valsarex.land.R;

import com.valsarex.land.http.api.UserLandCitysApi;

import app.common.AppAdapter;

/**
 * Both branches set the colour and the background, because recycled holders keep whatever an
 * earlier row left on them.
 */
public final class CityListAdapter extends AppAdapter<UserLandCitysApi.Bean.Records> {

    public int selectedIndex = 0;

    public CityListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CityItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityItemHolder();
    }

    public final class CityItemHolder extends ViewHolder {

        private final TextView cityView;

        private CityItemHolder() {
            super(R.layout.city_land_item);
            cityView = findViewById(R.id.tv_land_city);
        }

        @Override
        public void onBindView(int position) {

            if(selectedIndex == position){
                cityView.setTextColor(getResources().getColor(R.color.white));
                getItemView().setBackgroundResource(R.drawable.btn_black_shape_15);
            }else{
                cityView.setTextColor(getResources().getColor(R.color.text_gray4));
                getItemView().setBackground(null);
            }
            // Province and city names are joined with nothing between them and cut to 8
            // characters. For example, a 10-character join keeps its first 8 characters, then gets
            // the ellipsis string, then a space and the record's num.
            String cityName = getItem(position).provName+getItem(position).cityName;
            if(cityName.length()>8){
                cityName = cityName.substring(0,8)+"……";
            }
            cityView.setText(cityName + " " + getItem(position).num);
        }
    }
}
