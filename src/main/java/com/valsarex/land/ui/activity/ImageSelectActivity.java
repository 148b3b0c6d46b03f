/*
 * Lets the user pick images from the device's media store and hands their file paths back as an
 * activity result. The static start() launches a single-pick session and turns the result into a
 * call to OnPhotoSelectListener. initData reads the pick limit, runs queryImages through
 * ThreadPool's executor and fills the adapter inside post. Taps toggle entries in selectedImages,
 * a list that is also handed to the adapter. finishWithSelection returns that list under the
 * output key, either on the first tap in single-pick mode or from the title bar's right button.
 */
package com.valsarex.land.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import app.base.BaseActivity;
import app.manager.ThreadPool;
import app.ui.adapter.ImageSelectAdapter;
import base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: the images of the device's media store, newest first. A tap ticks or unticks an
 * image; with maxSelect 1 the first tick is the answer, otherwise the title bar's right text
 * confirms. The chosen paths go back under "imageList".
 */
public class ImageSelectActivity extends BaseActivity implements BaseAdapter.ItemClickListener {

    /**
     * Both keys are read and written only inside this class: start() and initData use the input
     * key, and start() and finishWithSelection use the output key.
     */
    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    /**
     * Picks one image and hands its path to the listener.
     */
    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, 1);
        // The result counts as a pick only with RESULT_OK and a non-empty list, so a back press
        // (no data) and an empty list both reach onCancel.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            if (resultCode == Activity.RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * The same list object goes to the adapter at construction and into the result intent, so the
     * toggles in onItemClick are the only place the selection changes.
     */
    private final ArrayList<String> selectedImages = new ArrayList<>();
    private final List<String> allImages = new ArrayList<>();
    private int maxSelect;
    private ImageSelectAdapter adapter;
    private TextView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_image_select_list);
        emptyView = findViewById(R.id.tv_image_select_empty);
        adapter = new ImageSelectAdapter(this, selectedImages);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // A missing extra falls back to 1, which is single-pick mode: no confirm button, and the
        // first tap finishes.
        maxSelect = getIntent().getIntExtra(INTENT_KEY_IN_MAX_SELECT, 1);
        if (maxSelect > 1 && getTitleBar() != null) {
            getTitleBar().setRightTitle("确定");
        }
        // The query runs on ThreadPool's executor; the fields and views are only touched inside
        // post, after the whole list is read.
        ThreadPool.getExecutor().execute(() -> {
            List<String> images = queryImages();
            post(() -> {
                allImages.addAll(images);
                adapter.setData(allImages);
                emptyView.setVisibility(allImages.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    /**
     * The paths of the media store's images that have content, newest first.
     */
    private List<String> queryImages() {
        List<String> images = new ArrayList<>();
        // Only the DATA column is projected, so column 0 below is the path; SIZE > 0 drops
        // zero-byte entries.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.SIZE + ">?", new String[]{"0"},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list, which makes initData show the empty view.
        if (cursor == null) {
            return images;
        }
        while (cursor.moveToNext()) {
            images.add(cursor.getString(0));
        }
        cursor.close();
        return images;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        String path = adapter.getItem(position);
        // Tapping an already-chosen path always unticks it. A new path is ticked only below the
        // limit: with maxSelect 3 and three chosen, a fourth tap shows the toast and changes
        // nothing.
        if (selectedImages.contains(path)) {
            selectedImages.remove(path);
        } else if (maxSelect == 1) {
            selectedImages.add(path);
            finishWithSelection();
            return;
        } else if (selectedImages.size() < maxSelect) {
            selectedImages.add(path);
        } else {
            toast("最多选择 " + maxSelect + " 张图片");
            return;
        }
        // Reached only when the selection changed; single-pick returns earlier because the screen
        // is finishing.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onRightClick(View view) {
        // The confirm button needs at least one image, so this path never returns an empty list.
        if (selectedImages.isEmpty()) {
            toast("请选择图片");
            return;
        }
        finishWithSelection();
    }

    private void finishWithSelection() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, selectedImages));
        finish();
    }

    /**
     * The answer of the picker: the chosen paths, or nothing.
     */
    public interface OnPhotoSelectListener {

        void onSelected(List<String> data);

        void onCancel();
    }
}
