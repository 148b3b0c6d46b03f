package com.valsarex.land.ui.activity;

import java.util.List;

import app.ui.dialog.ListDialog;
import base.BaseDialog;

/**
 * Hands the map app picked in the list dialog to MapLandDialogActivity, with the list it was
 * picked from.
 */
public class MapSelectListener implements ListDialog.OnListener {

    public final MapLandDialogActivity activity;
    public final List<String> data;

    public MapSelectListener(MapLandDialogActivity activity, List<String> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onSelected(BaseDialog dialog, int position, Object object) {
        // The list goes along with the position so the position is read against the entries this
        // dialog showed.
        activity.onMapItemSelected(data, dialog, position, object);
    }
}
