/*
 * Lets the user pick local photos or videos, listed from MediaStore and grouped by folder, and
 * returns the picks to the host activity. initView builds a two-tab strip whose selection sets
 * tabIndex and maxSelect and reruns run() on ThreadPool. run() builds local lists off the main
 * thread and, after 500 ms, copies them into allVideos and folderVideos and calls updateVideoList,
 * unless the tab changed meanwhile. Taps on a cell or its check box edit selectedVideos, the list
 * also handed to VideoSelectAdapter, under a count limit and a rule against mixing photos with
 * videos. The static start opens ImageSelectActivity and filters what comes back before calling a
 * VideoSelectCallback.
 */
package app.message.ui;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.land.ui.activity.ImageOrVideoActivity;
import com.valsarex.land.ui.activity.ImageSelectActivity;
import com.valsarex.land.widget.StatusLayout;
import com.valsarex.widget.view.FloatActionButton;

import app.action.StatusPage;
import app.action.StatusPageHelper;
import app.aop.NeedPermission;
import app.aop.Permissions;
import app.aop.SingleClick;
import app.base.BaseFragment;
import app.manager.ThreadPool;
import app.ui.activity.MediaData.MediaItem;
import app.ui.adapter.TabAdapter;
import app.ui.adapter.VideoSelectAdapter;
import app.ui.dialog.DialogHelper;
import app.view.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.base.BaseActivity;
import base.BaseAdapter;
import timber.log.Timber;

/**
 * Acts as its own Runnable for the media scan and as the click and child-click listener of the
 * grid.
 */
public final class VideoSelectFragment extends BaseFragment<ImageOrVideoActivity> implements StatusPage, Runnable, BaseAdapter.ItemClickListener, BaseAdapter.ClickListener, BaseAdapter.ItemChildClickListener {

    /**
     * Argument key for the selection limit, and also the extra name that start() puts on the
     * ImageSelectActivity intent.
     */
    private static final String KEY_MAX_SELECT = "maxSelect";
    /**
     * Extra holding a Parcelable list of MediaItem, used both for the preselection in the host
     * intent and for the returned result.
     */
    public static final String EXTRA_VIDEO_LIST = "videoList";

    public int width;
    public int height;

    private StatusLayout statusLayout;
    private RecyclerView videoRecyclerView;

    private VideoSelectAdapter videoAdapter;
    /**
     * Upper bound on selectedVideos.size(). It is 9 unless the arguments or a tab switch change
     * it.
     */
    private int maxSelect = 9;
    /**
     * 1 selects the photo query and 2 the video query. It is written on the main thread and read
     * by run() on a pool thread.
     */
    private int tabIndex;
    /**
     * Current picks in selection order; index 0 is the reference item for the photo-or-video rule.
     */
    private final ArrayList<MediaItem> selectedVideos = new ArrayList<>();
    /**
     * Items shown in the grid, replaced as a whole in run()'s posted block.
     */
    private final ArrayList<MediaItem> allVideos = new ArrayList<>();
    /**
     * Items keyed by parent directory name, so folders with the same name in different paths share
     * one entry.
     */
    private final HashMap<String, List<MediaItem>> folderVideos = new HashMap<>();
    private FloatActionButton confirmButton;

    private DialogHelper.DialogListener itemListener;


    private RecyclerView tabRecyclerView;
    private TabAdapter tabAdapter;


    private void initListeners() {
    }


    private void confirmSelection() {
        // An empty selection returns without setting a result or closing.
        if (selectedVideos.isEmpty()) {
            return;
        }

        getAttachActivity().setResult(RESULT_OK, new Intent().
                putParcelableArrayListExtra(EXTRA_VIDEO_LIST, selectedVideos));
        finish();
    }

    private void updateVideoList() {

        // The list restarts at the top for each new data set, then plays the fall-down layout
        // animation over it.
        videoRecyclerView.scrollToPosition(0);
        videoAdapter.setData(allVideos);
        videoRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_fall_down));
        videoRecyclerView.scheduleLayoutAnimation();
        String title = null;
        // An empty list shows the empty state and sets a null title. Otherwise tabIndex picks the
        // title (all items, photos or videos), and an unknown tabIndex returns without setting
        // one.
        if (allVideos.isEmpty()) {
            showEmpty();
        } else {
            showContentStatus();
            switch (tabIndex) {
                case 0:
                    title = "全部视频和照片";
                    break;
                case 1:
                    title = "照片";
                    break;
                case 2:
                    title = "视频";
                    break;
                default:
                    return;
            }
        }
        setTitle(title);
    }


    public static VideoSelectFragment newInstance() {
        return new VideoSelectFragment();
    }

    /**
     * The first selected item and the candidate must agree on whether getDuration() is 0. A
     * zero/non-zero mix is refused with a toast. An empty selection accepts any item.
     */
    private boolean checkSameMediaType(MediaItem mediaItem) {

        if (selectedVideos.size() > 0) {
            if (selectedVideos.get(0).getDuration() == 0L && mediaItem.getDuration() == 0L) {
                return true;
            }
            if (selectedVideos.get(0).getDuration() == 0L && mediaItem.getDuration() != 0L) {
                toast("视频和图片只能选择一种！");
                return false;
            }
            if (selectedVideos.get(0).getDuration() != 0L && mediaItem.getDuration() == 0L) {
                toast("视频和图片只能选择一种！");
                return false;
            }
        }

        return true;
    }

    /**
     * Receives the outcome of start(): onSelected with at least one item whose file exists,
     * onCancel otherwise.
     */
    public interface VideoSelectCallback {


        void onSelected(List<MediaItem> data);

        void onCancel();
    }

    /**
     * Single-pick shortcut for start().
     */
    public static void launch(BaseActivity activity, VideoSelectCallback callback) {
        start(activity, 1, callback);
    }

    @NeedPermission
    @Permissions({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public static void start(BaseActivity activity, int maxSelect, VideoSelectCallback callback) {
        // A limit below 1 is refused with an IllegalArgumentException before anything is launched.
        if (maxSelect < 1) {
            throw new IllegalArgumentException("are you ok?");
        }

        Intent selectIntent = new Intent(activity, ImageSelectActivity.class);
        selectIntent.putExtra(KEY_MAX_SELECT, maxSelect);

        activity.startActivityForResult(selectIntent,
                (resultCode, data) -> {
                    // Without a callback the result is dropped.
                    if (callback == null) {
                        return;
                    }
                    if (data == null) {
                        callback.onCancel();
                        return;
                    }
                    ArrayList<MediaItem> list = data.getParcelableArrayListExtra(EXTRA_VIDEO_LIST);
                    if (list == null || list.isEmpty()) {
                        callback.onCancel();
                        return;
                    }
                    // 检测选择的视频图片是否存在
                    for (Iterator<MediaItem> i = list.iterator(); i.hasNext(); ) {
                        // Entries whose path no longer names a regular file are removed. For
                        // example, three picks with one deleted since reach onSelected as two.
                        if (!new File(i.next().getPath()).isFile()) {
                            i.remove();
                        }
                    }
                    // A result code other than RESULT_OK cancels even when files remain.
                    if (resultCode == RESULT_OK && !list.isEmpty()) {
                        callback.onSelected(list);
                    } else {
                        callback.onCancel();
                    }
                });
    }


    @Override
    public void showCustomStatus(Drawable drawable, CharSequence hint, StatusLayout.RetryListener listener) {
        StatusPageHelper.showCustom(this, drawable, hint, listener);
    }

    @Override
    public void showLoadingStatus() {
        StatusPageHelper.showLoading(this);
    }

    @Override
    public void showStatusCode(int code) {
        StatusPageHelper.showStatusCode(this, code);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_select_activity;
    }

    @Override
    public void initData() {
        // The limit comes from the fragment arguments and stays 9 when the key is absent.
        maxSelect = getInt(KEY_MAX_SELECT, maxSelect);
        Intent intent = getActivity().getIntent();

        // Preselected items come from the host activity's intent, so they count toward maxSelect
        // and the photo-or-video rule from the start.
        ArrayList<MediaItem> videos = intent.getParcelableArrayListExtra(EXTRA_VIDEO_LIST);
        if (videos != null) {
            selectedVideos.addAll(videos);
        }
        // The loading state stays until run()'s posted block calls updateVideoList.
        showLoadingStatus();
        // The scan runs on a ThreadPool thread, and run() captures tabIndex as it starts.
        ThreadPool.getExecutor().execute(this);
        initListeners();
    }

    @Override
    public void initView() {

        tabRecyclerView = findViewById(R.id.rv_find_tab);
        tabAdapter = new TabAdapter(getAttachActivity());
        tabRecyclerView.setAdapter(tabAdapter);

        // Two tabs: position 0 is photos and position 1 is videos. tabIndex is position + 1, so 1
        // is the photo tab's value.
        tabAdapter.addItem("照片");
        tabAdapter.addItem("视频");
        tabIndex = 1;
        tabAdapter.setListener(new TabAdapter.TabSelectListener() {

            @Override
            public boolean onTabSelected(RecyclerView recyclerView, int position) {
                if (position == 0) {
                    // Back on photos, the limit is the argument value, or 9 when none is set.
                    maxSelect = getInt(KEY_MAX_SELECT, 9);
                } else {
                    // On videos with nothing selected the limit drops to 1, so a second tap swaps
                    // the pick instead of adding. If a selection is kept from photos, the old
                    // limit stays.
                    if (selectedVideos.size() == 0)
                        maxSelect = 1;
                }
                tabIndex = position + 1;

                // A new scan starts for the new tab, and the tabIndex check in run() discards a
                // scan still running for the old tab.
                ThreadPool.getExecutor().execute(VideoSelectFragment.this);
                return true;
            }
        });


        statusLayout = findViewById(R.id.hl_video_select_hint);
        videoRecyclerView = findViewById(R.id.rv_video_select_list);
        confirmButton = findViewById(R.id.fab_video_select_floating);
        bindFloatButton(confirmButton);
        // The adapter is given the selectedVideos list object itself, the same one later taps
        // modify.
        videoAdapter = new VideoSelectAdapter(getAttachActivity(), selectedVideos);
        videoAdapter.setOnChildClickListener(R.id.fl_video_select_check, this);
        videoAdapter.setOnItemClickListener(this);
        videoRecyclerView.setAdapter(videoAdapter);
        //禁用recyclerView 的局部刷新动画
        videoRecyclerView.setItemAnimator(null);
        videoRecyclerView.addItemDecoration(
                new SpaceItemDecoration((int) getResources().
                        getDimension(R.dimen.dp_5)));
    }

    @SingleClick
    public void onSingleClick(View v) {
        if (allVideos.isEmpty()) {
            return;
        }
    }


    @Override
    public void onChildClick(RecyclerView recyclerView, View view, int position) {
        // Only the check box id is handled; other child views are ignored.
        if (view.getId() == R.id.fl_video_select_check) {
            // 移除已不存在的文件
            MediaItem selectMediaItem = videoAdapter.getItem(position);
            // A file deleted since the scan is dropped from the grid with a toast instead of being
            // toggled.
            if (!new File(selectMediaItem.getPath()).isFile()) {
                videoAdapter.removeItem(position);
                toast(R.string.video_select_error);
                return;
            }
            // Tapping a picked item unpicks it. When the last one goes, the confirm button gets
            // its camera icon back and loses its text.
            if (selectedVideos.contains(selectMediaItem)) {
                selectedVideos.remove(selectMediaItem);
                if (selectedVideos.isEmpty()) {
                    confirmButton.setImageResource(R.drawable.videocam_ic);
                    setButtonText("");
                }
                videoAdapter.notifyItemChanged(position);

                return;
            }

            // With a limit of 1 and one pick, the new item replaces the old one, and this path
            // skips checkSameMediaType. The old row is redrawn by its index in the adapter data,
            // and no row is redrawn when that index is -1.
            if (maxSelect == 1 && selectedVideos.size() == 1) {
                List<MediaItem> data = videoAdapter.getData();
                if (data != null) {
                    int index = data.indexOf(selectedVideos.remove(0));
                    if (index != -1) {
                        videoAdapter.notifyItemChanged(index);
                    }
                }
                selectedVideos.add(selectMediaItem);
            } else {
                // Below the limit the photo-or-video rule is checked first, and a refused item
                // changes nothing.
                if (selectedVideos.size() < maxSelect) {
                    if (!checkSameMediaType(selectMediaItem)) {
                        return;
                    }
                    selectedVideos.add(selectMediaItem);
                    if (selectedVideos.size() >= 1) {
                        // Any non-empty selection labels the button with the next-step text.
                        setButtonText("下一步");
                    } else {
                        setButtonText("");
                    }
                } else {
                    // At the limit the hint is formatted with maxSelect; for example, a tenth tap
                    // with 9 of 9 picked shows the hint with 9.
                    toast(String.format(getString(R.string.video_select_max_hint), maxSelect));
                }
            }
            // Redraws the tapped row so its check state matches selectedVideos.
            videoAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void showContentStatus() {
        StatusPageHelper.showContent(this);
    }

    @Override
    public void showErrorStatus(int drawableId, int hintId, StatusLayout.RetryListener listener) {
        StatusPageHelper.showError(this, drawableId, hintId, listener);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class setting for this fragment.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void showEmptyStatus(StatusLayout.RetryListener listener) {
        StatusPageHelper.showEmptyWithRetry(this, listener);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @SingleClick
    @Override
    public void onLeftClick(View view) {
        // No result is set on this path before finish().
        finish();
    }


    @SingleClick
    @Override
    public void onRightClick(View view) {
        // Does nothing with an empty selection. Otherwise it returns the whole selection with
        // RESULT_OK under EXTRA_VIDEO_LIST and closes.
        if (selectedVideos.isEmpty()) {
            return;
        }
        // 如果没有添加就完成就直接返回
        if (TextUtils.isEmpty(selectedVideos.get(0).getPath())) {
            confirmSelection();
        } else {
            Timber.e("mSelectVideo=======" + selectedVideos.size() + "===" + selectedVideos.get(0).getPath());
            getAttachActivity().setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_VIDEO_LIST, selectedVideos));
            finish();

        }

    }

    @Override
    public void showEmpty() {
        StatusPageHelper.showEmpty(this);
    }

    /**
     * Clears and rebuilds folderVideos and allVideos from MediaStore for the current tabIndex.
     * initData and a tab switch both run this on a ThreadPool thread, into local lists of the same
     * names. The fields and views are only touched afterwards, on the main thread, through
     * postDelayed, and not once another tab has been chosen.
     */
    @Override
    public void run() {
        // Captured once, so the query, the blank item and the staleness check all use the tab that
        // was current when the scan began.
        int tabIndex = this.tabIndex;
        HashMap<String, List<MediaItem>> folderVideos = new HashMap<>();
        ArrayList<MediaItem> allVideos = new ArrayList<>();

        Uri uri = MediaStore.Files.getContentUri("external");

        ContentResolver contentResolver = getAttachActivity().getContentResolver();

        String[] columns = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DURATION
        };

        Cursor cursor = null;
        // Without both storage permissions no query runs, the cursor stays null and the posted
        // block shows the empty state.
        boolean result = com.hjq.permissions.XXPermissions.isGranted(getAttachActivity(), Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result) {
            // tabIndex 1 lists images and any other value lists videos. Both keep rows with size
            // above 0, newest modification first, and the media type goes in as a bound argument.
            if (tabIndex == 1) {
                cursor = contentResolver.query(
                        uri,
                        columns,
                        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE +
                                "=?) AND " +
                                MediaStore.MediaColumns.SIZE +
                                ">" + 0,
                        new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)},
                        MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
                );
            } else {
                cursor = contentResolver.query(
                        uri,
                        columns,
                        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE +
                                "=?) AND " +
                                MediaStore.MediaColumns.SIZE +
                                ">" + 0,
                        new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)},
                        MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
                );
            }
        }

        if (cursor != null && cursor.moveToFirst()) {

            int durationColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION);
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int mimeTypeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int sizeColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);

            int widthColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH);
            int heightColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT);


            do {
                long duration = cursor.getLong(durationColumnIndex);
                long size = cursor.getLong(sizeColumnIndex);
                // Videos need at least 1000 ms and 10 KiB (10240 bytes); other items need at least
                // 1024 bytes. For example, a 0.8 s clip or a 900-byte image is skipped.
                if (cursor.getString(mimeTypeIndex).startsWith("video") ? (duration < 1000 || size < 1024 * 10) : size < 1024)
                    continue;

                String mimeType = cursor.getString(mimeTypeIndex);
                String path = cursor.getString(dataColumnIndex); //视频、图片路径
                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(mimeType)) {
                    continue;
                }

                // 校验文件是否损坏
                File file = new File(path);
                // Rows whose path no longer exists as a regular file are dropped.
                if (!file.exists() || !file.isFile()) {
                    continue;
                }

                File parentFile = file.getParentFile();
                if (parentFile == null) {
                    continue;
                }

                // 获取父目录名当作文件夹名
                String folderName = parentFile.getName();
                // 以目录名为 key
                List<MediaItem> videoList = folderVideos.get(folderName);
                if (videoList == null) {
                    // 初始化自动创建一个文件夹
                    videoList = new ArrayList<>();
                    folderVideos.put(folderName, videoList);
                }

                int width = cursor.getInt(widthColumnIndex);

                int height = cursor.getInt(heightColumnIndex);
                // Width, height, duration and size come straight from the MediaStore row;
                // checkSameMediaType later compares these durations with 0.
                MediaItem mediaItem = new MediaItem(path, width, height, duration, size);
                videoList.add(mediaItem);
                // 把这个视频添加到总集合中
                allVideos.add(mediaItem);
            } while (cursor.moveToNext());
            cursor.close();
        }

        // Only tabIndex 0 gets a blank item with an empty path at the head of the list.
        if (tabIndex == 0) {
            MediaItem mediaItem = new MediaItem("", 0, 0, 0, 0);
            allVideos.add(0, mediaItem);
        }

        postDelayed(() -> {
            // A newer tab choice wins. Switching from photos (1) to videos (2) before the photo
            // scan posts makes the photo result return here unused.
            if (tabIndex != this.tabIndex) {
                return;
            }
            this.folderVideos.clear();
            this.folderVideos.putAll(folderVideos);
            this.allVideos.clear();
            this.allVideos.addAll(allVideos);
            updateVideoList();
        }, 500);
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        // 移除已不存在的文件
        MediaItem selectMediaItem = videoAdapter.getItem(position);
        // A tap anywhere on the cell follows the same flow as onChildClick: drop a missing file,
        // unpick a picked item, swap under a limit of 1, or add after the type check up to
        // maxSelect.
        if (!new File(selectMediaItem.getPath()).isFile()) {
            videoAdapter.removeItem(position);
            toast(R.string.video_select_error);
            return;
        }

        // 判断是否包含已经选择的视频
        if (selectedVideos.contains(selectMediaItem)) {
            selectedVideos.remove(selectMediaItem);

            if (selectedVideos.isEmpty()) {
                confirmButton.setImageResource(R.drawable.videocam_ic);
                setButtonText("");
            }
            videoAdapter.notifyItemChanged(position);

            return;
        }

        // Single-pick swap, done without the photo-or-video check.
        if (maxSelect == 1 && selectedVideos.size() == 1) {
            // 移除上一个选择的视频
            List<MediaItem> data = videoAdapter.getData();
            if (data != null) {
                int index = data.indexOf(selectedVideos.remove(0));
                if (index != -1) {
                    videoAdapter.notifyItemChanged(index);
                }
            }
            selectedVideos.add(selectMediaItem);
        } else {
            if (selectedVideos.size() < maxSelect) {
                if (!checkSameMediaType(selectMediaItem)) {
                    return;
                }
                selectedVideos.add(selectMediaItem);
                if (selectedVideos.size() >= 1) {
                    setButtonText("下一步");
                } else {
                    setButtonText("");
                }
            } else {
                toast(String.format(getString(R.string.video_select_max_hint), maxSelect));
            }
        }
        videoAdapter.notifyItemChanged(position);
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // Below the limit, a long press clicks the cell's check box and so follows the check-box
        // tap path. At the limit it reports the press as unhandled.
        if (selectedVideos.size() < maxSelect) {
            return itemView.findViewById(R.id.fl_video_select_check).performClick();
        }
        return false;
    }
}
