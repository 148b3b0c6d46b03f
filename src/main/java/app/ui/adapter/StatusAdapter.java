/*
 * Shows a list of plain strings, one per status_item row, by setting each string into the row's
 * single TextView.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.valsarex.land.R;

import app.common.AppAdapter;
import base.BaseAdapter;

public final class StatusAdapter extends AppAdapter<String> {

        public StatusAdapter (Context context) {
            super(context);
        }

        @NonNull
        @Override
        public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StatusViewHolder();
        }


        public final class StatusViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView statusText;

            private StatusViewHolder() {
                super(R.layout.status_item);
                statusText = findViewById(R.id.tv_status_text);
            }

            @Override
            public void onBindView(int position) {
                // The item string is shown as it is, so each row reads exactly what was added to
                // the adapter, in the same order.
                statusText.setText(getItem(position));
            }
        }
}
