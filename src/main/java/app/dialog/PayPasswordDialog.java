/*
 * Builds a non-cancelable pay-password dialog with a twelve-cell on-screen keypad. Keypad taps
 * reach onItemClick, which adds digits to inputDigits up to six, removes the last digit on delete,
 * and sets the PasswordView dot count to match. Reaching six digits schedules submitPassword 300
 * ms later; it joins the digits and hands them to the listener's onComplete. The close button
 * calls onClose instead. Key meaning depends on position, so KEYS order and
 * PayKeypadAdapter.getItemViewType must stay in step.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aop.SingleClick;
import app.common.AppAdapter;

import base.BaseAdapter;
import base.BaseDialog;

import co.valsarex.land.R;

import com.valsarex.land.widget.PasswordView;

import java.util.Arrays;
import java.util.LinkedList;

public final class PayPasswordDialog {

    /**
     * Both callbacks receive the builder's dialog, and each is skipped when no listener has been
     * set.
     */
    public interface PayPasswordListener {

        /**
         * 完成输入
         *
         * @param password 密6位数字密码
         */
        void onComplete(BaseDialog dialog, String password);

        /**
         * 关闭对话框
         */
        void onClose(BaseDialog dialog);
    }

    public static final class PayPasswordBuilder extends BaseDialog.DialogBuilder<PayPasswordBuilder>
            implements BaseAdapter.ItemClickListener {

        /**
         * Cells fill a 3-wide grid row by row: digits 1 to 9, a blank at index 9, "0" at index 10
         * and an empty entry at index 11 that becomes the delete key. onItemClick reads the digit
         * from this array by position, so reordering it means changing getItemViewType too.
         */
        private static final String[] KEYS = new String[]{
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};

        private final TextView titleView;
        private final ImageView closeButton;
        private final TextView subTitleView;
        private final TextView moneyView;
        private final PasswordView passwordView;
        private final RecyclerView keypadList;

        private final PayKeypadAdapter keypadAdapter;
        /**
         * Holds 0 to 6 digit strings in entry order. It is a LinkedList so delete can call
         * removeLast.
         */
        private final LinkedList<String> inputDigits = new LinkedList<>();

        /**
         * Also decides whether the close button dismisses the dialog, not only whether completion
         * does.
         */
        private boolean dismissOnComplete = true;
        @Nullable
        private PayPasswordListener listener;

        public PayPasswordBuilder(Context context) {
            super(context);

            setContentView(R.layout.pay_password_dialog);
            setCancelable(false);
            titleView = findViewById(R.id.tv_pay_title);
            closeButton = findViewById(R.id.iv_pay_close);
            subTitleView = findViewById(R.id.tv_pay_sub_title);
            moneyView = findViewById(R.id.tv_pay_money);
            passwordView = findViewById(R.id.pw_pay_view);
            keypadList = findViewById(R.id.rv_pay_list);

            // Registers the close button so its taps arrive in onClick below.
            setOnClickListener(closeButton);

            // Keypad
            keypadAdapter = new PayKeypadAdapter(getContext());
            keypadAdapter.setData(Arrays.asList(KEYS));
            // The builder itself handles keypad taps, so inputDigits and the dialog stay in one
            // object.
            keypadAdapter.setOnItemClickListener(this);
            keypadList.setAdapter(keypadAdapter);
        }

        public PayPasswordBuilder setDismissOnComplete(boolean dismiss) {
            dismissOnComplete = dismiss;
            return this;
        }

        public PayPasswordBuilder setListener(PayPasswordListener listener) {
            this.listener = listener;
            return this;
        }

        public PayPasswordBuilder setTitleRes(@StringRes int id) {
            return setTitle(getString(id));
        }

        public PayPasswordBuilder setTitle(CharSequence text) {
            titleView.setText(text);
            return this;
        }

        public PayPasswordBuilder setSubTitleRes(@StringRes int id) {
            return setSubTitle(getString(id));
        }

        public PayPasswordBuilder setSubTitle(CharSequence text) {
            subTitleView.setText(text);
            return this;
        }

        public PayPasswordBuilder setMoneyRes(@StringRes int id) {
            return setMoney(getString(id));
        }

        public PayPasswordBuilder setMoney(CharSequence text) {
            moneyView.setText(text);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // The close button is the only view handled here. The dialog is dismissed, if allowed,
            // before the listener hears about it.
            if (view == closeButton) {

                if (dismissOnComplete) {
                    dismiss();
                }

                if (listener == null) {
                    return;
                }
                listener.onClose(getDialog());
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Keys are told apart by view type, not by their text. TYPE_EMPTY falls to default, so
            // a tap on the blank cell changes nothing but still refreshes the dot count below.
            switch (keypadAdapter.getItemViewType(position)) {
                case PayKeypadAdapter.TYPE_NUMBER:
                    if (inputDigits.size() < 6) {
                        // The digit comes from KEYS by position. Position 10 gives "0", so the
                        // grid index and the digit value differ there.
                        inputDigits.add(KEYS[position]);
                    } else {
                        break;
                    }
                    // The check uses == 6, not >= 6, so the submit is scheduled only on the tap
                    // that adds the sixth digit. Later digit taps break out above without
                    // scheduling again. The delay lets the dot count below update before
                    // submission runs.
                    if (inputDigits.size() == 6) {
                        postDelayed(this::submitPassword, 300);
                    }
                    break;
                case PayKeypadAdapter.TYPE_DELETE:
                    if (inputDigits.size() != 0) {
                        // Delete with no digits entered is a no-op.
                        inputDigits.removeLast();
                    }
                    break;
                default:
                    break;
            }

            // This runs for every key, including the blank cell, but not for an ignored digit, so the
            // view's count always equals inputDigits.size(), from 0 to 6.
            passwordView.setPassWordSize(inputDigits.size());
        }

        /**
         * Runs from the delayed post and reads inputDigits as they are at that moment. For
         * example, digits 1,2,3,4,5,6 become "123456". The dialog is dismissed first, then the
         * listener is called.
         */
        private void submitPassword() {
            if (dismissOnComplete) {
                dismiss();
            }

            StringBuilder sb = new StringBuilder();
            for (String digit : inputDigits) {
                sb.append(digit);
            }

            if (listener == null) {
                return;
            }
            listener.onComplete(getDialog(), sb.toString());
        }
    }

    /**
     * Supplies the keypad cells: three view types picked purely by position in a three-column
     * grid.
     */
    public static final class PayKeypadAdapter extends AppAdapter<String> {

        /**
         * TYPE_NUMBER is also the fallback in both switches below.
         */
        private static final int TYPE_NUMBER = 0;
        private static final int TYPE_DELETE = 1;
        private static final int TYPE_EMPTY = 2;

        private PayKeypadAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
            // Three columns turn the 12 entries of KEYS into four rows.
            return new GridLayoutManager(getContext(), 3);
        }

        @Override
        public int getItemViewType(int position) {
            // Only index 9 (blank) and index 11 (delete) are special. Every other index, including
            // 10 for "0", is a number key.
            switch (position) {
                case 9:
                    return TYPE_EMPTY;
                case 11:
                    return TYPE_DELETE;
                default:
                    return TYPE_NUMBER;
            }
        }

        @NonNull
        @Override
        public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Delete and blank cells use fixed layouts with no binding. Only number cells get a
            // holder that sets text.
            switch (viewType) {
                case TYPE_DELETE:
                    return new AppAdapter.SimpleHolder(R.layout.pay_password_delete_item);
                case TYPE_EMPTY:
                    return new AppAdapter.SimpleHolder(R.layout.pay_password_empty_item);
                case TYPE_NUMBER:
                default:
                    return new PayKeypadViewHolder();
            }
        }

        public final class PayKeypadViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder
                {

            /**
             * The whole item layout root is cast to a TextView, so pay_password_normal_item's root
             * must be a TextView.
             */
            private final TextView label = (TextView) getItemView();

            private PayKeypadViewHolder() {
                super(R.layout.pay_password_normal_item);
            }

            @Override
            public void onBindView(int position) {
                // Shows the KEYS string at this position.
                label.setText(getItem(position));
            }
        }
    }
}
