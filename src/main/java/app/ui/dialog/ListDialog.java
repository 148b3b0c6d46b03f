/*
 * Builds a dialog of tappable text rows, one per list item, held in a vertical LinearLayout that
 * becomes the builder's custom view. setItems makes the rows and ties each to its position and
 * item; a tap calls autoDismiss and then the OnListener. The listener is read when a row is
 * clicked, so setListener may come before or after setItems. Clicks on the view with id
 * tv_ui_cancel reach onClick and go to onCancel.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.dialog.CommonDialog;
import base.BaseDialog;

import co.valsarex.land.R;

/**
 * Picks one item of a list, such as the map app to navigate with. A pick dismisses the dialog.
 */
public final class ListDialog {

    private ListDialog() {
    }

    public interface OnListener {

        /**
         * @param data the picked item
         */
        void onSelected(BaseDialog dialog, int position, Object data);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final LinearLayout itemsLayout;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            // The container is made once here and kept; setItems only refills it.
            itemsLayout = new LinearLayout(context);
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
            setCustomView(itemsLayout);
            setConfirm(null);
        }

        public Builder setItems(List<?> items) {
            // Clearing first makes a second call replace the rows instead of adding to them.
            itemsLayout.removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                final Object item = items.get(i);
                TextView itemView = new TextView(getContext());
                // String.valueOf shows a null item as the text "null" rather than failing.
                itemView.setText(String.valueOf(item));
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                itemView.setTextColor(0xFF333333);
                itemView.setGravity(Gravity.CENTER);
                // Minimum height is 50 dp in pixels; at density 3.0 that is 150 px.
                itemView.setMinHeight((int) (50 * density));
                // position and item are captured per row, so each click reports its own row even
                // though the loop variable changes.
                itemView.setOnClickListener(v -> {
                    autoDismiss();
                    if (listener != null) {
                        listener.onSelected(getDialog(), position, item);
                    }
                });
                itemsLayout.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            return this;
        }

        public Builder setList(List<?> items) {
            return setItems(items);
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnItemClickListener(OnListener listener) {
            return setListener(listener);
        }

        @Override
        public void onClick(View view) {
            // Only the cancel id is handled; clicks from any other view are ignored.
            if (view.getId() == R.id.tv_ui_cancel) {
                autoDismiss();
                if (listener != null) {
                    listener.onCancel(getDialog());
                }
            }
        }
    }
}
