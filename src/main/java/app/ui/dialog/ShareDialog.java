/*
 * Shows a bottom sheet with a two-column grid of share places, one cell per name string resource.
 * The sheet builds its content, adapter and window in its constructor; a tap on a cell goes
 * through the adapter's item click listener with the cell's position. The cancel view only
 * dismisses the sheet and tells no listener. Each cell binds its name and picks its icon from that
 * string id.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import app.common.AppAdapter;
import base.BaseAdapter;
import base.BaseDialog;

import co.valsarex.land.R;

/**
 * Share sheet: where to share to. Position 0 is a WeChat friend, position 1 WeChat Moments; the
 * caller sends the message with the WeChat SDK and dismisses the sheet.
 */
public final class ShareDialog {

    private ShareDialog() {
    }

    public static class BottomSheetDialog extends BaseDialog {

        private final PlatformAdapter adapter;

        public BottomSheetDialog(Context context) {
            super(context);
            // The layout must be set before the findViewById calls below, which look inside it.
            setContentView(R.layout.share_dialog);
            adapter = new PlatformAdapter(context);
            // The data are string resource ids; their order fixes the positions the click listener
            // receives.
            adapter.setData(Arrays.asList(R.string.share_dialog_wechat, R.string.share_dialog_moments));
            RecyclerView list = findViewById(R.id.rv_share_dialog_list);
            // Two columns with two items puts both places side by side in one row.
            list.setLayoutManager(new GridLayoutManager(context, 2));
            list.setAdapter(adapter);
            findViewById(R.id.tv_share_dialog_cancel).setOnClickListener(v -> dismiss());

            Window window = getWindow();
            // Full width and anchored to the bottom edge, so the dialog shows as a sheet.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        /**
         * Told the position of the place picked. Set it before show().
         */
        public void setItemClickListener(BaseAdapter.ItemClickListener listener) {
            // BaseAdapter hands its item listener to each holder only when the holder is created,
            // so a listener set after the cells exist reaches no cell.
            adapter.setOnItemClickListener(listener);
        }

        public void setListener(BaseAdapter.ItemClickListener listener) {
            setItemClickListener(listener);
        }
    }

    /**
     * The places to share to, as their name strings.
     */
    private static final class PlatformAdapter extends AppAdapter<Integer> {

        private PlatformAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public PlatformHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The holder inflates its own row layout, so the parent and view type are not used
            // here.
            return new PlatformHolder();
        }

        private final class PlatformHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            /**
             * Field initialisers run after the super constructor has inflated the row, so itemView
             * already exists here.
             */
            private final ImageView iconView = findViewById(R.id.iv_share_dialog_icon);
            private final TextView nameView = findViewById(R.id.tv_share_dialog_name);

            private PlatformHolder() {
                super(R.layout.share_dialog_item);
            }

            @Override
            public void onBindView(int position) {
                int name = getItem(position);
                // Any id other than the WeChat friend string gets the Moments icon.
                iconView.setImageResource(name == R.string.share_dialog_wechat
                        ? R.drawable.share_dialog_wechat : R.drawable.share_dialog_moments);
                // name is an int, so setText treats it as a string resource id.
                nameView.setText(name);
            }
        }
    }
}
