/*
 * Lays out city land records as a four-column grid of coloured cards. Only the row position
 * decides a card's colour and tip text; no field of the record is read at bind time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.valsarex.land.R;

import com.valsarex.land.http.api.UserCityLandApi;

import app.common.AppAdapter;

import www.linwg.org.lib.LCardView;

public final class LandGridAdapter extends AppAdapter<UserCityLandApi.Bean.Records> {

    public LandGridAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FunItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FunItemHolder();
    }

    /**
     * Reports 4 to whatever reads getSpanCount, so that code decides how the columns are used.
     */
    @Override
    public int getSpanCount() {
        return 4;
    }

    public final class FunItemHolder extends ViewHolder {

        private final LCardView cardView;
        private final TextView maxTipView;

        private FunItemHolder() {
            super(R.layout.home_fun_item);
            cardView = findViewById(R.id.iv_bg);
            maxTipView = findViewById(R.id.tv_land_max_tip);
        }

        @Override
        public void onBindView(int position) {
            // Positions 0, 1 and 2 each get their own card colour, and position 1 also gets fixed
            // tip text. Other positions keep the white card and empty tip set first.
            cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
            // These defaults are reset on every bind, because a recycled card may still show the
            // red, gray or yellow colour or the tip text of an earlier position.
            maxTipView.setText("");
            if (position == 0) {
                cardView.setCardBackgroundColor(getResources().getColor(R.color.red));
            } else if (position == 1) {
                maxTipView.setText("排行榜");
                cardView.setCardBackgroundColor(getResources().getColor(R.color.gray));
            } else if (position == 2) {
                cardView.setCardBackgroundColor(getResources().getColor(R.color.text_yellow));
            }
        }
    }
}
