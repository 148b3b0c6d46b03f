/*
 * Builds a dialog that shows a list of items and reports which one was tapped. PickerBuilder
 * creates a RecyclerView as the dialog content and gives it a rounded white popup background. It
 * feeds the list a PickerAdapter whose rows are plain TextViews showing each item's toString(). A
 * row tap reaches PickerBuilder.onItemClick, which may close the dialog and then passes the
 * dialog, position and item to the OnItemPickListener set by the caller. Rows show nothing until
 * one of the setItems methods has supplied data.
 */
package app.common.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import app.common.AppAdapter;
import app.widget.shape.PopupBuilder;

import base.BaseAdapter.ItemClickListener;
import base.BaseDialog;
import base.action.AnimAction;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择Dialog
 */
public final class ItemPicker {

    /**
     * Callback for a picked row: pos is the adapter position and data is the item at it.
     * PickerBuilder stores the listener as a raw type, so T is never checked against the actual
     * items.
     */
    public interface OnItemPickListener<T> {
        void onItemPick(BaseDialog dialog, int pos, T data);
    }

    public final static class PickerAdapter extends AppAdapter<Object> {

        private PickerAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PickerViewHolder();
        }

        public final class PickerViewHolder extends ViewHolder {

            private final TextView textView;

            /**
             * Each row is a bare TextView built in code, so no layout is inflated. Colour and text
             * size are set once here, while padding depends on position and is set on every bind.
             */
            public PickerViewHolder() {
                super(new TextView(PickerAdapter.this.getContext()));
                textView = (TextView) getItemView();
                textView.setTextColor(PickerAdapter.this.getColor(R.color.black50));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        PickerAdapter.this.getResources().getDimension(R.dimen.sp_16));
            }

            @Override
            public void onBindView(int position) {
                textView.setText(PickerAdapter.this.getItem(position).toString());
                // Only the first row gets dp_12 of top padding, and every row gets dp_10 below its
                // text. With three items the list opens with one top gap, and each following row
                // starts dp_10 under the previous text, so the top gap is not doubled between
                // rows.
                textView.setPaddingRelative(
                        //自定义setpadding
                        (int) PickerAdapter.this.getResources().getDimension(R.dimen.dp_12),
                        position == 0 ? (int) PickerAdapter.this.getResources().getDimension(R.dimen.dp_12) : 0,
                        (int) PickerAdapter.this.getResources().getDimension(R.dimen.dp_12),
                        (int) PickerAdapter.this.getResources().getDimension(R.dimen.dp_10));
            }
        }
    }

    public final static class PickerBuilder extends BaseDialog.DialogBuilder<PickerBuilder>
            implements ItemClickListener {

        private final PickerAdapter adapter;
        @Nullable
        private OnItemPickListener listener;
        private boolean autoDismiss;

        /**
         * autoDismiss starts true, so a tap closes the dialog unless setAutoDismiss(false) is
         * called. The builder registers itself as the adapter's click listener, which routes every
         * row tap to onItemClick below.
         */
        public PickerBuilder(Context context) {
            super(context);
            autoDismiss = true;
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(recyclerView);

            adapter = new PickerAdapter(getContext());
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);

            // PopupBuilder gives the list view a rounded white background with a shadow on its top
            // edge and a corner radius of dp_10.
            new PopupBuilder(context)
                    .setShadowGravity(Gravity.TOP)
                    .setGravity(Gravity.CENTER)
                    .setRadius((int) getResources().getDimension(R.dimen.dp_10))
                    .setColor(Color.WHITE).into(recyclerView);
        }

        public PickerBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * Center or vertical-center gravity also switches the dialog animation to the centered
         * one. Any other gravity keeps whatever animation is already set. The base builder then
         * applies the gravity itself.
         */
        @Override
        public PickerBuilder setGravity(int gravity) {
            switch (gravity) {
                case Gravity.CENTER_VERTICAL:
                case Gravity.CENTER: {
                    setAnimStyle(AnimAction.ANIM_CENTER);
                    break;
                }
                default:
                    break;
            }
            return super.setGravity(gravity);
        }

        public PickerBuilder setItems(List items) {
            adapter.setData(items);
            return this;
        }

        /**
         * Each resource id is turned into its string in argument order, so row positions match
         * argument positions. An empty argument list gives an empty picker.
         */
        public PickerBuilder setItemsById(int... items) {
            List result = new ArrayList(items.length);
            for (int resId : items) {
                result.add(getString(resId));
            }

            return setItems(result);
        }

        public PickerBuilder setItemsByText(String... items) {
            return setItems(Arrays.asList(items));
        }

        public PickerBuilder setOnItemPickListener(OnItemPickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The dialog is dismissed before the listener runs, so the listener still receives the
         * dialog, but it is already closing. With autoDismiss off, the listener decides whether to
         * dismiss. With no listener set, a tap only closes the dialog.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View view, int position) {
            if (autoDismiss) {
                dismiss();
            }

            if (listener == null) return;

            listener.onItemPick(getDialog(), position, adapter.getItem(position));
        }
    }
}
