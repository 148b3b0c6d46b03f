/*
 * Fills a grid of rounded-corner images from the find_item layout and gives each row a random
 * height, so the tiles are staggered. Binding does not read the adapter's data items. Even
 * positions load one fixed remote image and odd positions load another. getCount fixes the item
 * count at 10, whatever has been added.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import co.valsarex.land.R;

import app.common.AppAdapter;
import app.util.ImageUtils;
import app.util.LocationUtils;
import base.BaseAdapter;

import java.util.List;

public final class FindImageAdapter extends AppAdapter<String> {

        /**
         * The context is kept from the constructor because the holder needs a Context to convert
         * dp to pixels and to load images.
         */
        public Context context;

        public FindImageAdapter(Context context) {
            super(context);

            this.context = context;

        }

        @Override
        public void onBindViewHolder(@NonNull BaseAdapter<?>.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);

        }

        @NonNull
        @Override
        public FindImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FindImageViewHolder();
        }

        @Override
        public int getCount() {
            //返回总数
          return 10;
        }

        public final class FindImageViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            public final ImageView image;

            private FindImageViewHolder() {

                super(R.layout.find_item);
                image = findViewById(R.id.image);
            }

            @Override
            public void onBindView(int position) {
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                // Math.random() returns a value in [0, 1), so the height is 160 to 219 dp; for
                // example, 0.5 gives 30 + 160 = 190 dp. A new height is drawn on every bind, so a
                // row can change size when it scrolls back into view.
                int heightDp = (int) (Math.random() * 60.0) + 160;
                // Position parity picks the image: positions 0, 2, 4 and so on load the first
                // address, and positions 1, 3, 5 and so on load the second.
                switch (position % 2){
                    case 0:
                        layoutParams.height = LocationUtils.dpToPx(context, heightDp);
                        ImageUtils.loadRoundedCorners(context,"https://img1.baidu.com/it/u=3645175713,3742200614&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=727",image);
                        break;
                    case 1:
                        layoutParams.height = LocationUtils.dpToPx(context, heightDp);
                        ImageUtils.loadRoundedCorners(context,"https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fup.enterdesk.com%2Fedpic_source%2F64%2F4c%2F7b%2F644c7b6c1a42fac7d48b517084bfb02c.jpg&refer=http%3A%2F%2Fup.enterdesk.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1671960745&t=a11b0ac1671661e823e2f676f5a0733b",image);
                        break;
                }

            }
        }
}
