package com.valsarex.land.ui.activity;

import java.util.List;

import app.ui.dialog.ListDialog;
import base.BaseDialog;

/**
 * Hands the map app picked in the list dialog to MapLandActivtiy, with the list it was picked
 * from.
 */
public class MapAppSelectListener implements ListDialog.OnListener {

    public final MapLandActivtiy activity;
    public final List<String> list;

    public MapAppSelectListener(MapLandActivtiy activity, List<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onSelected(BaseDialog dialog, int position, Object data) {
        // The list goes along with the position so the position is read against the entries this
        // dialog showed.
        activity.selectMapApp(list, dialog, position, data);
    }
}
