/*
 * Lists place search results, one search_city_item row per PlaceInfo, each with a name line, an
 * address line and an icon.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.valsarex.land.R;

import app.common.AppAdapter;
import im.model.PlaceInfo;
import base.BaseAdapter;

public final class SearchLocationAdapter extends AppAdapter<PlaceInfo> {

        public SearchLocationAdapter (Context context) {
            super(context);
        }

        @NonNull
        @Override
        public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LocationViewHolder();
        }



        public final class LocationViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView nameText;
            private final TextView addressText;
            private final ImageView imageView;

            private LocationViewHolder() {
                super(R.layout.search_city_item);
                nameText = findViewById(R.id.tv_location_name);
                addressText = findViewById(R.id.tv_location_address);
                imageView = findViewById(R.id.iv_Img);
            }

            @Override
            public void onBindView(int position) {

                // The district is the title. The address line joins city and province with one
                // space; for example, city "A" and province "B" give "A B". String concatenation
                // turns a null field into the text "null".
                nameText.setText(getItem(position).district);
                addressText.setText(getItem(position).city + " " + getItem(position).province);
                // zoomLevel 1 takes the icon_seach_user image, and any other value takes the black
                // location icon. Both branches set an image, so a reused row never keeps its
                // previous icon.
                if (getItem(position).zoomLevel == 1){
                    imageView.setImageResource(R.mipmap.icon_seach_user);
                }else {
                    imageView.setImageResource(R.mipmap.icon_location_black);
                }

            }
        }
}
