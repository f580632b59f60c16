/*
 * Shows a picture behind a centred crop frame, lets the user pan, pinch, double-tap or button-zoom
 * it, and cuts the frame's area out of a snapshot of the view. The shown transform is baseMatrix,
 * set after the first layout that has a drawable so the picture covers the frame, followed by
 * suppMatrix, which holds the user's moves. Touches go from onTouch to
 * MultiGestureListener.handleTouch; pinch, drag and ScaleAnimator steps then pass through
 * checkAndDisplayMatrix to keep the frame covered. setBili must come before that first layout.
 */
package com.app.baseproduct.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import lib.core.util.Logger;

import com.app.widget.ClipView;

/**
 * 用于裁剪的imageview
 * 
 */
public class BaseClipImageView extends AppCompatImageView implements
		View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Limits for getScale, which reads only suppMatrix, so 1 means the fitted size from
	 * configPosition; pinch and double tap stay within minScale..maxScale.
	 */
	public static final float DEFAULT_MAX_SCALE = 4.0f;

	public static final float DEFAULT_MID_SCALE = 2.0f;
	
	public static final float DEFAULT_MIN_SCALE = 0.18f;
	
	/**
	 * Margin in pixels on each side of the frame: a view 1080 wide gets a frame 980 wide.
	 */
	public static final int BORDERDISTANCE = 50;
	// 裁剪到的宽高
	public int borderlength;
	/**
	 * Height is borderlength * bili; both stay 0 until configPosition runs, and clip() then
	 * returns null.
	 */
	public int borderheight;
	public float minScale = DEFAULT_MIN_SCALE;
	public float midScale = DEFAULT_MID_SCALE;
	public float maxScale = DEFAULT_MAX_SCALE;
    public final Matrix baseMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    /**
     * User pan and zoom, applied after baseMatrix in view pixels; checkMatrixBounds adds its
     * corrections here too.
     */
    public final Matrix suppMatrix = new Matrix();
    public final RectF displayRect = new RectF();
    public final float[] matrixValues = new float[9];
	public MultiGestureListener multiGestureDetector;
	/**
	 * Button zoom state for scaleBig and scaleSmall: scaleMin..scaleMax is a window around the
	 * current step that moves by 10% each press.
	 */
	public float current = 1f;
	public float scaleMax = 1.1f;
	public float scaleMin = 0.9f;
	public ClipView clipView;
	/**
	 * Height-to-width ratio of the frame; 0.75 with a 980 frame width gives 980x735.
	 */
	public float bili = 1;

	public BaseClipImageView(Context context) {
		this(context, null);
	}
	
	public BaseClipImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		super.setScaleType(ScaleType.MATRIX);
		setOnTouchListener(this);
		this.multiGestureDetector = new MultiGestureListener(context);
	}


	private void checkAndDisplayMatrix() {
        checkMatrixBounds();
        setImageMatrix(getDisplayMatrix());
	}


	private void checkMatrixBounds() {// 保证裁剪框始终被图片覆盖
		// The frame is centred: with view height 1600 and borderheight 980 it spans 310..1290, so
		// an image top at 400 gives deltaY = -90 and moves the picture up.
		final RectF rect = getDisplayRect(getDisplayMatrix());
		if (rect == null) {
			return;
		}
		if(getDrawable() == null){
			return;
		}
		final float height = getHeight();
		final float width = getWidth();
		float deltaX = 0.0f, deltaY = 0.0f;

		// 图片的上下边缘不能进入裁剪框内
		if (rect.top > (height - borderheight)/2) {
			deltaY = -rect.top + (height - borderheight)/2;
		}
		// When both the top and the bottom checks fail, this later assignment decides deltaY.
		if (rect.bottom < (borderheight + height)/2) {
			deltaY = -rect.bottom + (borderheight + height)/2;
		}

		// 图片的左右边缘不能进入裁剪框内
		if (rect.left > (width - borderlength)/2) {
			deltaX = -rect.left + (width - borderlength)/2;
		}
		if (rect.right < (borderlength + width)/2) {
			deltaX = -rect.right + (borderlength + width)/2;
		}
		suppMatrix.postTranslate(deltaX, deltaY);
	}


	private void configPosition() {
		super.setScaleType(ScaleType.MATRIX);
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		float width = getWidth(), height = getHeight();
		int vWidth = drawable.getIntrinsicWidth(), vHeight = drawable.getIntrinsicHeight();
		
		borderlength = (int) (width - BORDERDISTANCE*2);
		borderheight = (int)(borderlength*bili);
		float scale = 1.0f;
		// An image smaller than the frame on either side is scaled up until it covers the frame on
		// both. A large image keeps scale 1 and is only centred.
		if (vWidth < vHeight) {
			if(vWidth < borderlength || vHeight < borderheight){
				// 图片太小了
				baseMatrix.reset();
				// A 600x800 image in a 980x980 frame takes max(980/600, 980/800) = 1.633 and
				// becomes about 980x1307, covering the frame on both sides.
				scale = Math.max(borderlength / (float) vWidth, borderheight / (float) vHeight);
				baseMatrix.postScale(scale, scale);
			}
		} else {
			if(vHeight < borderheight || vWidth < borderlength){
				// 图片太小了
				baseMatrix.reset();
				scale = Math.max(borderheight / (float) vHeight, borderlength / (float) vWidth);
				baseMatrix.postScale(scale, scale);
			}
		}
		// Centres the scaled picture: (1080 - 980) / 2 = 50 from the left in a 1080-wide view.
		baseMatrix.postTranslate((width - (vWidth * scale)) / 2, (height - (vHeight * scale)) / 2);
		resetMatrix();
		// Set so that onGlobalLayout runs configPosition only once, after the first layout that
		// has a drawable; clear() unsets it for the next picture.
		isJusted = true;
	}
	
	public Matrix getDisplayMatrix() {
		// The shared drawMatrix is returned, so a caller must not keep it across calls.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/**
	 * Helper method that returns the current scale value
	 * 
	 * @return float - current scale value
	 */
	public final float getScale() {
		// Only the X scale is read, which is the zoom because suppMatrix is only scaled and
		// translated.
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}
	
	/**
	 * Gets the Display Rectangle of the currently displayed Drawable. The
	 * Rectangle is relative to this View and includes all scaling and
	 * translations.
	 * 
	 * @param matrix
	 *            - Matrix to map Drawable against
	 * @return RectF - Displayed Rectangle
	 */
	private RectF getDisplayRect(Matrix matrix) {
		// Returns the shared displayRect, replaced on each call.
		Drawable d = getDrawable();
		if (null != d) {
			
			displayRect.set(0, 0, d.getIntrinsicWidth(),
					d.getIntrinsicHeight());
			matrix.mapRect(displayRect);
			return displayRect;
		}
		
		return null;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
	
	@Override
	public void onGlobalLayout() {
		// configPosition returns without setting isJusted when there is no drawable, so it is
		// tried again on later layouts.
		if (isJusted == true){
			return;
		}
		configPosition();
	}

	public boolean isJusted = false;
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// handleTouch always returns true, so this view consumes every touch.
		return multiGestureDetector.handleTouch(event);
	}
	
	public class MultiGestureListener extends GestureDetector.SimpleOnGestureListener
			implements ScaleGestureDetector.OnScaleGestureListener {
		public VelocityTracker velocityTracker;
		public final ScaleGestureDetector scaleDetector;
		public final GestureDetector gestureDetector;
		public boolean isDragging;
		public float lastFocusX;
		public float lastFocusY;
		public float lastPointerCount;
		public final float touchSlop;

		public MultiGestureListener(Context context) {
			scaleDetector = new ScaleGestureDetector(
					context, this);
			gestureDetector = new GestureDetector(
					context, this);
			gestureDetector.setOnDoubleTapListener(this);
			final ViewConfiguration configuration = ViewConfiguration.get(context);
			touchSlop = configuration.getScaledTouchSlop();
		}
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = getScale();
			float scaleFactor = detector.getScaleFactor();
			if (getDrawable() == null) {
				return true;
			}
			// Scales only toward the allowed range, then clamps: scale 3.5 with factor 1.3 would
			// give 4.55, so the factor becomes 4/3.5 ≈ 1.143. The pivot is the view centre, not
			// the pinch focus.
			if ((scale < maxScale && scaleFactor > 1.0f)
					|| (scale > minScale && scaleFactor < 1.0f)) {
				if ((scale * scaleFactor) < minScale) {
					scaleFactor = minScale / scale;
				}
				if (scale * scaleFactor > maxScale) {
					scaleFactor = maxScale / scale;
				}
				suppMatrix.postScale(scaleFactor, scaleFactor,
						getWidth() / 2, getHeight() / 2);
				checkAndDisplayMatrix();
			}
			return true;
		}
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}
		
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
		
		public boolean handleTouch(MotionEvent event) {
			// When the double-tap detector reports an event handled, such as the tap completing a
			// double tap, pinch and drag tracking never see it.
			if (gestureDetector.onTouchEvent(event)) {
				return true;
			}
			scaleDetector.onTouchEvent(event);
			int pointerCount = event.getPointerCount();
			float focusX = 0.0F;
			float focusY = 0.0F;
			for (int i = 0; i < pointerCount; i++) {
				focusX += event.getX(i);
				focusY += event.getY(i);
			}
			focusX /= pointerCount;
			focusY /= pointerCount;
			// Adding or lifting a finger makes the mean focus jump; resetting the baseline keeps
			// that jump from moving the picture.
			if (pointerCount != lastPointerCount) {
				isDragging = false;
				if (velocityTracker != null) {
					velocityTracker.clear();
				}
				lastFocusX = focusX;
				lastFocusY = focusY;
			}
			lastPointerCount = pointerCount;
			// getAction is unmasked, so pointer down and up events match no case and are handled
			// only by the pointer-count check above.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				} else {
					velocityTracker.clear();
				}
				velocityTracker.addMovement(event);
				lastFocusX = focusX;
				lastFocusY = focusY;
				isDragging = false;
				break;
			case MotionEvent.ACTION_MOVE: {
				float dx = focusX - lastFocusX;
				float dy = focusY - lastFocusY;
				if (!isDragging) {
					// With touch slop 24, dx 15 and dy 20 give 25, so dragging starts and stays on
					// until the pointer count changes or a new down arrives.
					isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
				}
				if (isDragging) {
					if (getDrawable() != null) {
						suppMatrix.postTranslate(dx, dy);
						checkAndDisplayMatrix();
					}
					lastFocusX = focusX;
					lastFocusY = focusY;
					if (velocityTracker != null) {
						velocityTracker.addMovement(event);
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastPointerCount = 0;
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			return true;
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			try {
				float scale = getScale();
				float centerX = getWidth() / 2;
				float centerY = getHeight() / 2;
				// Cycles about the view centre: below mid goes to mid, mid up to max goes to max,
				// otherwise to min, so 1 → 2 → 4 → 0.18.
				if (scale < midScale) {
					post(new ScaleAnimator(scale, midScale, centerX, centerY));
				} else if ((scale >= midScale) && (scale < maxScale)) {
					post(new ScaleAnimator(scale, maxScale, centerX, centerY));
				} else {
					post(new ScaleAnimator(scale, minScale, centerX, centerY));
				}
			} catch (Exception e) {
			}
			return true;
		}
		
	}
	

	public class ScaleAnimator implements Runnable {
		public final float focusX;
		public final float focusY;
		public final float stepFactor;
		public final float targetScale;
		public static final float ZOOM_IN_FACTOR = 1.07F;
		public static final float ZOOM_OUT_FACTOR = 0.93F;
		
		public ScaleAnimator(float currentScale, float targetScale, float focusX, float focusY) {
			this.targetScale = targetScale;
			this.focusX = focusX;
			this.focusY = focusY;
			// Equal scales take the zoom-out factor, so one 0.93 step is made and then corrected
			// back.
			if (currentScale < targetScale) {
				this.stepFactor = ZOOM_IN_FACTOR;
			} else {
				this.stepFactor = ZOOM_OUT_FACTOR;
			}
		}
		
		@Override
		public void run() {
			suppMatrix.postScale(stepFactor, stepFactor, focusX, focusY);
			checkAndDisplayMatrix();
			float scale = getScale();
			// Reposts until the target is passed, then lands exactly on it: from 1 to 2, 1.07^11 ≈
			// 2.105 ends the loop and 2/2.105 ≈ 0.950 brings it to 2.
			if ((stepFactor > 1.0F) && (scale < targetScale) || (stepFactor < 1.0F) && (targetScale < scale)) {
				postOnAnimation(BaseClipImageView.this, this);
			} else {
				float correction = targetScale / scale;
				suppMatrix.postScale(correction, correction, focusX, focusY);
				checkAndDisplayMatrix();
			}
		}
	}

	private void postOnAnimation(View view, Runnable runnable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.postOnAnimation(runnable);
		}else{
			view.postDelayed(runnable, 16);
		}
	}
	/**
	 * Resets the supplementary Matrix, and then displays it.
	 */
	private void resetMatrix() {
		if(suppMatrix == null){
			return;
		}
		suppMatrix.reset();
		setImageMatrix(getDisplayMatrix());
	}
	
	public void clear() {
		// Unsetting isJusted lets the next layout fit the next picture afresh.
		baseMatrix.reset();
		suppMatrix.reset();
		isJusted = false;
		setImageBitmap(null);
	}
	public void setClipView(ClipView clipView) {
		this.clipView = clipView;
	}
    public Bitmap clip()
    {
        System.gc();
        Bitmap bitmap=null;
        try{
        	// Draws the whole view into a view-sized RGB_565 bitmap, which has no alpha, and cuts
        	// out the centred frame: a 1080x1600 view with a 980x980 frame is cut from (50, 310).
        	// Any exception yields null.
        	Bitmap snapshot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(snapshot);
            draw(canvas);
            bitmap = Bitmap.createBitmap(snapshot, (getWidth() - borderlength) / 2, (getHeight() - borderheight) / 2, borderlength, borderheight);
            snapshot.recycle();
            return bitmap;
        }catch(Exception e){
        	System.gc();
		}
       
        return bitmap;
    }
	/**
	 * 放大
	 */
	public void scaleBig() {
		
		// From scale 1, presses animate to 1.1, 1.21, and so on up to about 1.949; scaleMax then
		// becomes about 2.144 and further presses stop here.
		if(scaleMax>2.0f){
			return;
		}
		current = getScale();	
		float centerX = getWidth() / 2;
		float centerY = getHeight() / 2;
		post(new ScaleAnimator(current, scaleMax, centerX, centerY));
		
		scaleMin = current;
		current = scaleMax;
		scaleMax*=1.1f;		
	}
	
	/**
	 * 缩小
	 */
	public void scaleSmall() {
		
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		Logger.log("XX", "scaleSmall:"+lp.width*scaleMin+","+lp.height*scaleMin);
		// Stops once the lower bound falls under minScale; each press animates to scaleMin, makes
		// the old scale the upper bound and lowers scaleMin by 10%.
		if(scaleMin<minScale){
			return;
		}
		
		current = getScale();	
		float centerX = getWidth() / 2;
		float centerY = getHeight() / 2;
		post(new ScaleAnimator(current, scaleMin, centerX, centerY));
		
		scaleMax = current;
		current = scaleMin;
		scaleMin*=0.9f;
	
	}

	public void setBili(float bili) {
		// Read only by configPosition, so a change has no effect until that runs again.
		this.bili = bili;
	}
}
