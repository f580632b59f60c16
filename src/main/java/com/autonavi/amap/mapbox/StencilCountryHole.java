/*
 * Turns a border coordinate string into a stencil mask, so that later GL drawing is limited to
 * pixels outside the shape. setMapHole or setData stores the string and hands parsing to
 * AsyncExecutor. The worker fills sourceLatLngs, thins a copy into smoothLatlngs, projects the
 * points to offset pixels in reverse order, smooths them and packs them into mVertexBuffer.
 * isDataReady gates draw, which clears the stencil, writes the shape as value 1 with colour writes
 * off, and leaves the stencil test at NOTEQUAL 1 for what follows. The shader comes from the
 * manager given to setGlShaderManager.
 */
package com.autonavi.amap.mapbox;

import android.graphics.Color;
import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;

import b.b.a.b.a.AsyncExecutor;
import b.b.a.b.a.BufferUtil;
import b.b.a.b.a.PointSmoother;
import b.b.a.b.a.GlShaderManager;

import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.mapcore.MapConfig;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class StencilCountryHole {
    public FloatBuffer mVertexBuffer;
    public GlShaderManager.ShaderProgram shader;
    public GlShaderManager glShaderManager;
    /**
     * Subtracted from every projected pixel before it becomes a float vertex; drawShape adds it
     * back through its translation, so the stored floats stay small.
     */
    public int POINT_OFFSET_X = 215262455;
    public int POINT_OFFSET_Y = 106922502;
    /**
     * Set once the vertex buffer is built, and cleared by each parse so that the triangles are
     * rebuilt.
     */
    public boolean isDataTriangleReady = false;
    /**
     * Gates draw; set at the end of each parse attempt, including one that threw.
     */
    public boolean isDataReady = false;
    public WeakReference<IAMapDelegate> mapDelegateWeakReference;
    public CountryHolePointVactuate countryHolePointVactuate;
    /**
     * Checked only before scheduling and at the start of the background task; a parse already
     * running is not stopped.
     */
    public boolean isDestroy = false;
    public ArrayList<LatLng> smoothLatlngs = new ArrayList<>();
    public ArrayList<Point> smoothPixels = new ArrayList<>();
    public boolean enableGetSmooth = false;//使用原生吐出来的数据
    public int vCount = 0;
    public float[] vertices;
    public static int WAIT_TIME = 200;
    public float[] mvp = new float[16];
    public IPoint[] points = null;
    //原始的国界点
    public ArrayList<LatLng> sourceLatLngs = new ArrayList<>();
    public String data = null;
    /**
     * Empty list returned by getBoundLatlngs until a parse has run.
     */
    public ArrayList<LatLng> nullList = new ArrayList<>();

    public StencilCountryHole(IAMapDelegate map) {
        mapDelegateWeakReference = new WeakReference<>(map);
        countryHolePointVactuate = new CountryHolePointVactuate(map);
    }

    public void destroy() {
        isDestroy = true;
    }

    private <T> T get(WeakReference<T> reference) {
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    /**
     * Rebuilds points from sourceLatLngs, then smooths them into an interleaved x,y float array.
     * It returns early once built, so callers must clear isDataTriangleReady to force a rebuild.
     */
    private void initVertexTriangle() {
        synchronized (this) {
            if (isDataTriangleReady) {
                return;
            }
        }
        synchronized (sourceLatLngs) {
            int counter = 0;
            int count = sourceLatLngs.size();
            points = new IPoint[sourceLatLngs.size()];
            for (LatLng latLng : sourceLatLngs) {

                Point point = VirtualEarthProjection.latLongToPixels(latLng.latitude, latLng.longitude, 20);
                // Filled back to front: with 3 LatLngs, the first goes to points[2] and the last
                // to points[0], matching the parser's reversed order.
                points[count - 1 - counter] = new IPoint(point.x - POINT_OFFSET_X, point.y - POINT_OFFSET_Y);
                counter++;
            }
        }

        // The vertex count comes from the smoothed array, which may differ in length from points.
        IPoint[] smoothedPoints = PointSmoother.smooth(points);
        vertices = new float[smoothedPoints.length * 2];
        for (int i = 0; i < smoothedPoints.length; i++) {
            vertices[i * 2] = smoothedPoints[i].x;
            vertices[i * 2 + 1] = smoothedPoints[i].y;
        }
        mVertexBuffer =
                BufferUtil.toFloatBuffer(vertices);
        // Two floats per vertex, so vCount is the number of positions drawn as GL_TRIANGLES.
        vCount = vertices.length / 2;

        synchronized (this) {
            isDataTriangleReady = true;
        }
    }

    /**
     * Parsing runs off the calling thread; draw sees nothing until the task sets isDataReady.
     */
    private void prepareData(final String d) {
        //放到其他线程去处理
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if(isDestroy){
                    return;
                }
                initVertexDataFromData(d,true);
            }
        });
    }

    /**
     * draw returns before calling this when the config is null, so matrixHelper is non-null here.
     */
    private void drawShape(final MapConfig matrixHelper) {
        if (mVertexBuffer == null) {
            return;
        }
        if (shader == null || shader.needsRebuild()) {
            initShader();
        }
        int ScX = 0;
        int ScY = 0;
        if (matrixHelper != null) {
            ScX = (int) matrixHelper.getSX();
            ScY = (int) matrixHelper.getSY();
        }

        for (int i = 0; i < 16; i++) {
            mvp[i] = matrixHelper.getMvpMatrix()[i];
        }
        // Vertices hold pixel - offset, and translating by -(S - offset) turns them into pixel -
        // S, with S from getSX/getSY. For example, offset 100, pixel 130 and S 120 store 30, which
        // shifts by -20 to 10 = 130 - 120.
        int x = ScX - POINT_OFFSET_X;
        int y = ScY - POINT_OFFSET_Y;
        Matrix.translateM(mvp, 0, -x, -y, 0);
        GLES20.glUseProgram(shader.programId);
        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(shader.mvpLocation, 1, false, mvp, 0);
        // A stride of 8 bytes is two 4-byte floats, one x,y pair per vertex.
        GLES20.glVertexAttribPointer(shader.positionLocation, 2, GLES20.GL_FLOAT,
                false, 8, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(shader.positionLocation);

        float FLOAT_VALEU = 255.0f;
        // Opaque red: alpha 1, red 1, green 0, blue 0 after dividing by 255. Colour writes are off
        // whenever draw calls this, so only the stencil changes.
        int color = 0xffff0000;
        float alpha = Color.alpha(color) / FLOAT_VALEU;
        float red = Color.red(color) / FLOAT_VALEU;
        float green = Color.green(color) / FLOAT_VALEU;
        float blue = Color.blue(color) / FLOAT_VALEU;
        float[] colors = new float[]{
                red, green, blue, alpha
        };
        GLES20.glUniform4fv(shader.colorLocation, 1, colors, 0);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending, which stays enabled after the draw.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);

    }

    private void initShader() {
        if (glShaderManager != null) {
            // Leaves shader as it was when no manager has been set.
            shader = (GlShaderManager.ShaderProgram) glShaderManager.getProgram(6);
        }
    }

    public void draw(MapConfig matrixHelper) {

        if (!isDataReady) {
            return;
        }
        if (matrixHelper == null) {
            return;
        }
        //清空蒙版
        GLES20.glClearStencil(0);
        // The stencil write mask must be 255 before glClear so that every stencil bit is reset to
        // 0.
        GLES20.glStencilMask(255);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        GLES20.glFlush();
        //开启蒙版
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        //关闭背景颜色的写入
        GLES20.glColorMask(false, false, false, false);
        //模板测试始终失败，形状只写入模板缓冲（值为1）
        GLES20.glStencilFunc(GLES20.GL_NEVER, 1, 0xFF);
        // Under GL_NEVER every fragment fails the test, and the sfail action REPLACE writes the
        // reference value 1.
        GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_KEEP, GLES20.GL_KEEP);
        drawShape(matrixHelper);

        //去掉前颜色写入的限制
        GLES20.glColorMask(true, true, true, true);
        //之后只允许在模板值不为1的区域绘制
        GLES20.glStencilFunc(GLES20.GL_NOTEQUAL, 1, 0xFF);
        //关闭模板buffer的写入
        GLES20.glStencilMask(0x00);
    }

    /**
     * Only stores the string; the parse happens later on the executor, which assigns data again
     * before reading it.
     */
    public synchronized void setData(String data) {
        this.data = data;
        prepareData(data);
    }

    public void setGlShaderManager(GlShaderManager glShaderManager) {
        this.glShaderManager = glShaderManager;
    }

    //国界数据设置
    public void setMapHole(final String data) {
        if (isDestroy) {
            return;
        }
        setData(data);
    }

    /**
     * Can return null when the map delegate was gone at thinning time, because
     * vactuateCountryHolePoints then returns null.
     */
    public ArrayList<LatLng> getBoundLatlngs() {
        if (enableGetSmooth) {
            return smoothLatlngs;

        } else {
            return nullList;
        }
    }

    public boolean isDataReady() {
        return isDataReady;
    }

    //简单解析十进制数字字符串，只根据首字符判断负号
    public static double parseDouble1(String s) {
        // Digits before '.' accumulate as d*10 + digit, and each digit after it is divided by a
        // growing power of ten. For "-12.5": '-' is skipped, d becomes 1 and then 12, '.' switches
        // sides, '5' adds 0.5, and the leading '-' negates the result to -12.5. An empty string
        // returns 0.
        int len = s.length();
        int index = 0;
        double d = 0.0;
        int fractionIndex = 0;
        for (boolean toLeft = true; index < len; ) {
            char ch = s.charAt(index);
            index++;
            if (ch == '.') {
                toLeft = false;
                fractionIndex = 0;
            } else {
                if (ch >= '0' && ch <= '9') {
                    if (toLeft)
                        d = d * 10.0 + (ch - '0');
                    else {
                        double base = 10.0;
                        for (int loop = 0; loop < fractionIndex; loop++)
                            base *= 10.0;
                        d += (ch - '0') / base;
                    }
                }
                fractionIndex++;
            }
        }
        return len > 0 && s.charAt(0) == '-' ? -1 * d : d;
    }

    private void initVertexDataFromData(String data, boolean buildTriangles) {
        this.data = data;
        initVertexDataFromData(buildTriangles);
    }

    private void initVertexDataFromData(boolean buildTriangles) {
        synchronized (this) {
            // The whole parse holds the lock on this; a null or empty string returns before
            // isDataReady is touched.
            if (TextUtils.isEmpty(data))
                return;
            try {
                // Expects "[lat,lon,lat,lon,...]": tokens pair up, the brackets are stripped from
                // the first and last tokens, and an odd trailing token is ignored.
                // "[39.9,116.4,40.0,116.5]" gives 4 tokens and 2 points.
                String[] tmpArray = data.split(",");
                LatLng latLng;
                int size = tmpArray.length;
                //考虑到数组的读取方式，所用这里有一个2倍的关系，需要进行处理
                points = new IPoint[size / 2];
                synchronized (sourceLatLngs) {
                    // sourceLatLngs is cleared here, but smoothPixels is cleared only after
                    // thinning, so it must already be empty when each parse starts.
                    sourceLatLngs.clear();
                    for (int i = 0; i < size; i = i + 2) {
                        if (i + 1 < size) {
                            String lat = tmpArray[i];
                            String lon = tmpArray[i + 1];

                            if (i == 0) {
                                lat = lat.replace("[", "");
                            }
                            if (i + 1 == size - 1) {
                                lon = lon.replace("]", "");
                            }
                            latLng = new LatLng(parseDouble1(lat),
                                    parseDouble1(lon), true);
                            sourceLatLngs.add(latLng);
                            Point point = VirtualEarthProjection.latLongToPixels(latLng.latitude, latLng.longitude, 20);
                            smoothPixels.add(point);
                            //逆序存放，原native底层的数据和gl渲染时候的数据顺序相反
                            points[(size / 2) - 1 - (i / 2)] = new IPoint(point.x - POINT_OFFSET_X, point.y - POINT_OFFSET_Y);
                        }
                    }
                    enableGetSmooth = true;
                }
                //这里有个抽稀的操作
                smoothLatlngs = countryHolePointVactuate.vactuateCountryHolePoints(smoothPixels, sourceLatLngs);
                smoothPixels.clear();

                synchronized (this) {
                    isDataTriangleReady = false;
                    // The lock on this is reentrant, so the vertex rebuild runs inside the same
                    // lock.
                    if (buildTriangles)
                        initVertexTriangle();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
            synchronized (this) {
                // Reached even after a parse error; draw then uses whatever buffer exists, and
                // drawShape skips a null one.
                isDataReady = true;
            }
        }
    }

}
