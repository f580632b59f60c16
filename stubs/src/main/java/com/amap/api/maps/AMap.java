// Stand-in for the AMap SDK's map controller (com.amap.api.maps.AMap): draws no map. It keeps the map
// type, the camera (target, zoom) and the markers; each camera move sets the camera, calls
// onCameraChange at once and onCameraChangeFinish (then the callback) on the main looper.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map type, camera and markers without drawing anything; the load listener fires on the
 * first onResume after one is set.
 */
public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    // AMap's default camera: Beijing at zoom 10
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private boolean loaded;

    public void setWorldVectorMapStyle(String style) {
    }

    public void accelerateNetworkInChinese(boolean accelerate) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    /**
     * The listener is dropped, so marker taps never reach the app, unlike the SDK.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    /**
     * durationMs is ignored: the camera jumps at once instead of animating.
     */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        camera = update.apply(camera);
        final CameraPosition moved = camera;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(moved);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChangeFinish(moved);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    // the first time the view shows, the map counts as loaded
    void loaded() {
        if (!loaded && mapLoadedListener != null) {
            loaded = true;
            mapLoadedListener.onMapLoaded();
        }
    }
}
