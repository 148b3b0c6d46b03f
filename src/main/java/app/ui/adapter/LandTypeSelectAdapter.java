/*
 * Binds land-type goods into order rows that show name, counts, price and image, with an editable
 * mode that also shows the quantity and a reduce button.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.valsarex.land.R;

import com.valsarex.land.http.api.GoodLandTypeApi;

import androidx.annotation.NonNull;

import app.util.ImageUtils;
import app.common.AppAdapter;

public final class LandTypeSelectAdapter extends AppAdapter<GoodLandTypeApi.Bean.LandTypeGood> {
    /**
     * Public and read only during binding, so a change takes effect after the rows are rebound.
     */
    public boolean editable;

    public LandTypeSelectAdapter(Context   context,boolean editable) {
        super(context);
        this.editable = editable;
    }

    @NonNull
    @Override
    public LandTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LandTypeHolder();
    }

    public final class LandTypeHolder extends ViewHolder {
        private final TextView nameText;
        private final TextView priceText;
        private final TextView numText;
        private final ImageView reduceButton;
        private final ImageView landImage;

        private LandTypeHolder() {
            super(R.layout.order_info_item);
            nameText = findViewById(R.id.tv_order_name);
            priceText = findViewById(R.id.tv_order_price);
            reduceButton = findViewById(R.id.btn_reduce);
            landImage = findViewById(R.id.iv_order_land);
            numText = findViewById(R.id.tv_order_num);
        }

        @Override
        public void onBindView(int position) {
            // The quantity text and the reduce button are shown or hidden together; the quantity
            // is written only in editable mode, from expand.
            if (editable) {
                reduceButton.setVisibility(View.VISIBLE);
                numText.setVisibility(View.VISIBLE);
                numText.setText("" + getItem(position).expand);
            }else {
                numText.setVisibility(View.GONE);
                reduceButton.setVisibility(View.GONE);
            }
            // Price is shown as the raw value of money, with no formatting.
            priceText.setText("" + getItem(position).money);
            // Name followed by current and maximum count, e.g. name Hill with 2 and 5 gives
            // Hill(2/5).
            nameText.setText(String.format("%s(%d/%d)",getItem(position).landformsName,getItem(position).landTypeNum,getItem(position).landTypeNumMax));
            // The face image path is turned into a full URL before loading.
            ImageUtils.loadImage(getContext(), ImageUtils.toFullUrl(getItem(position).landformsFaceImg), landImage);
        }
    }
  }
