/*
 * Shows nearby lands as rows, each holding a small Tencent map that does not respond to gestures,
 * plus the land's name, distance and an optional new badge. On bind, the holder clears its map,
 * draws a filled square around the land, moves the camera there at the adapter's zoom, and starts
 * loading the owner's avatar with Glide. When the bitmap arrives, it is put into an inflated
 * marker layout, captured as an image and added as a marker, unless the map's tag shows the holder
 * now holds another land. The lifecycle overrides only log and then call the base class.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppAdapter;
import app.util.LocationUtils;
import app.util.MapAppHelper;
import base.BaseAdapter;

import co.valsarex.land.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.valsarex.land.http.api.NearByLandApi;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;
import timber.log.Timber;

/**
 *    附近地块列表
 */
public final class NearbyLandAdapter2 extends AppAdapter<NearByLandApi.Bean.LandBean> {
    /**
     * Read in each bind when the camera position is built, so a new value reaches rows only as
     * they are rebound. It stays 0 until a caller assigns it.
     */
    public float zoom;
    public Context context;
    /**
     * Lets the asynchronous avatar load hand the finished marker view back to the bind call that
     * started it.
     */
    public interface MarkerCallback {
        void onViewReady(View view);
    }

    /**
     * A mode of 0 hides the new badge on every row. Any other value shows the badge only when
     * landNew is 1.
     */
    public int mode;

    public NearbyLandAdapter2(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
    }

    // 将View转为Bitmap的工具方法
    public static Bitmap captureView(View view) {
        // Both measure specs are UNSPECIFIED, so the view takes its own wanted size, and layout
        // then fixes that size at the origin before the drawing cache is built. For a view
        // inflated with no parent, such as the marker, this step is what gives it a non-zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
    // 创建marker view
    private void createMarkerView(String avatarUrl,MarkerCallback callback) {
        //--加载头像图片
        View marker = LayoutInflater.from(getContext()).inflate(R.layout.marker_bg3, null);
        ImageView imgIcon = marker.findViewById(R.id.marker_item_icon);
        ImageView imgSelector = marker.findViewById(R.id.iv_head9_bg2);
         // The default head image is used as both placeholder and error image. Only
         // onResourceReady calls back, so if loading fails, no marker is added for that row.
         Glide.with(context)
            .asBitmap()
            .centerCrop()
            .load(avatarUrl)
            .placeholder(R.mipmap.icon_default_head)
            .error(R.mipmap.icon_default_head)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .centerCrop()
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The bitmap is made circular before the callback runs, so the capture of the
                    // marker layout already includes the avatar.
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(imgIcon.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    imgIcon.setImageDrawable(circularBitmapDrawable);
                    callback.onViewReady(marker);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                }
            });
    }
    @NonNull
    @Override
    public NearbyLandViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {

        return new NearbyLandViewHolder();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapter<?>.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(viewHolder, position, payloads);
        Timber.e("onBindViewHolder");
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull BaseAdapter<?>.ViewHolder holder) {
        Timber.e("onFailedToRecycleView"+holder.getAdapterPosition());
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseAdapter<?>.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Timber.e("onViewAttachedToWindow");
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseAdapter<?>.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Timber.e("onViewDetachedFromWindow"+holder.getAdapterPosition());
    }

    @Override
    public void onViewRecycled(@NonNull BaseAdapter<?>.ViewHolder holder) {
        super.onViewRecycled(holder);
        Timber.e("onViewRecycled"+holder.getAdapterPosition());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Timber.e("kanbujian");
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public final class NearbyLandViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView newBadge;
        private final TextureMapView mapView;
        private final TextView distanceText;
        private final TextView nameText;

        private NearbyLandViewHolder() {
            super(R.layout.item_land_map);
            newBadge = findViewById(R.id.iv_new);
            mapView = findViewById(R.id.mapView);

            distanceText = findViewById(R.id.tv_distance);
            nameText = findViewById(R.id.tv_land_name);
            // Applied once per holder: the scale bar and compass are turned off and all gestures
            // are disabled, so the map in a row cannot be panned or zoomed.
            UiSettings uiSettings = mapView.getMap().getUiSettings();
            uiSettings.setScaleViewEnabled(false);

            //  布局完成后隐藏地图的第二个子控件
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once, because the listener removes itself after the first layout; later
                    // layouts leave the map's children as they are.
                    mapView.getChildAt(1).setVisibility(View.GONE);
                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            /**
             * uiSettings相关功能设置
             */
            uiSettings.setCompassEnabled(false); // 指南针
            uiSettings.setAllGesturesEnabled(false); // 是否允许所有手势交互
        }

        @Override
        public void onBindView(int position) {
            if(mode==0){
                newBadge.setVisibility(View.GONE);
            }else {
                if (getItem(position).landNew == 1) {
                    newBadge.setVisibility(View.VISIBLE);
                } else {
                    newBadge.setVisibility(View.GONE);
                }
            }

            Timber.e("position=="+position);
            distanceText.setText(LocationUtils.formatDistance(getItem(position).landDistance));
            nameText.setText(getItem(position).landName);

            TencentMap tencentMap = mapView.getMap();
            // The style is set and overlays are cleared on every bind because the holder's map is
            // reused. Without clearing, a recycled row would keep the polygon and marker of each
            // land it showed before.
            tencentMap.setMapStyle(1);

            // 清除地图上的覆盖物
            tencentMap.clearAllOverlays();
            // LatLng takes latitude first, then longitude. The camera built from it keeps tilt and
            // bearing at 0, and it is only applied by moveCamera at the very end of the bind.
            LatLng latLng = new LatLng(getItem(position).landLat, getItem(position).landLng);

            // 更新地图镜头的新地点
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    latLng,
                    zoom,
                    0f,
                    0f));

            NearByLandApi.Bean.LandBean land = getItem(position);
            // The callback compares tags by reference, so rebinding to a different object with the
            // same data also discards the pending marker.
            mapView.setTag(land);
            // The callback uses the land captured now; if the holder is rebound before the avatar
            // loads, the marker for the old land is dropped.
            createMarkerView(getItem(position).headImg, new MarkerCallback() {
                @Override
                public void onViewReady(View view) {
                    if (mapView.getTag() != land) {
                        return;
                    }
                    // The marker's latitude is raised by MapAppHelper.metersToDegrees(landLat,
                    // 55.0) while its longitude is kept, so the marker sits off the land's center
                    // rather than on it.
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(captureView(view));
                    final MarkerOptions markerOptions = new MarkerOptions(new LatLng(
                            land.landLat+ MapAppHelper.metersToDegrees(land.landLat,55.0),
                            land.landLng))
                            .icon(bitmapDescriptor).flat(true)
                            .clockwise(false);
                    // Adds to the map taken at bind time, which is this holder's own map.
                    tencentMap.addMarker(markerOptions);
                }
            });
            PolygonOptions polygonOptions = new PolygonOptions();
            // The polygon is added empty and then colored and given points from
            // MapAppHelper.buildSquareCorners2 around the land's center. Unlike the marker, it is
            // drawn on every bind without waiting for any load.
            Polygon polygon = tencentMap.addPolygon(polygonOptions);
            //设置填充颜色
            polygon.setFillColor(Color.parseColor("#4d51b163"));
            //设置边界点颜色
            polygon.setStrokeColor(getResources().getColor(R.color.white));
            //设置线宽
            polygon.setStrokeWidth(4);
            //生成一个圆
            polygon.setPoints(MapAppHelper.buildSquareCorners2(latLng,17.0));

            // 移动地图镜头
            tencentMap.moveCamera(cameraUpdate);
        }
    }
}
