/*
 * An ImageView that draws itself into an offscreen ARGB bitmap, cuts away each corner outside a
 * quarter-ellipse and copies the result to the real canvas. cornerPaint uses DST_OUT, so whatever
 * it fills is erased from the bitmap whatever its colour. Before drawing, draw sets the corner
 * radii to half the width and half the height. The four cuts then meet, and the visible image
 * becomes an ellipse, a circle when the view is square.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	private Paint cornerPaint;
	private int cornerWidth = 5;
	private int cornerHeight = 5;
	private Paint xferPaint;

	public RoundImageView(Context context) {
		super(context);
		this.initPaints(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initPaints(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initPaints(context, attrs);
	}

	private void initPaints(Context context, AttributeSet attrs) {
		cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE); // color doesn't matter
		cornerPaint.setAntiAlias(true);
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		xferPaint = new Paint();
		xferPaint.setXfermode(null);
	}

	/**
	 * Fills the area between the view's corner and the arc: from the left edge cornerHeight down,
	 * up to the corner, across by cornerWidth, then back along a 90-degree arc of the corner
	 * ellipse; the other three corners mirror this.
	 */
	private void drawTopLeft(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, 0 + cornerHeight);
		path.lineTo(0, 0);
		path.lineTo(0 + cornerWidth, 0);
		path.arcTo(new RectF(0, 0, 0 + cornerWidth * 2,
				0 + cornerHeight * 2), -90, -90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	private void drawBottomLeft(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, this.getHeight() - cornerHeight);
		path.lineTo(0, this.getHeight());
		path.lineTo(0 + cornerWidth, this.getHeight());
		path.arcTo(new RectF(0, this.getHeight() - (cornerHeight * 2),
				0 + cornerWidth * 2, this.getHeight()), 90, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	private void drawBottomRight(Canvas canvas) {
		Path path = new Path();
		path.moveTo(this.getWidth() - cornerWidth, this.getHeight());
		path.lineTo(this.getWidth(), this.getHeight());
		path.lineTo(this.getWidth(), this.getHeight() - cornerHeight);
		path.arcTo(new RectF(this.getWidth() - (cornerWidth * 2),
				this.getHeight() - (cornerHeight * 2), this.getWidth(),
				this.getHeight()), 0, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	private void drawTopRight(Canvas canvas) {
		Path path = new Path();
		path.moveTo(this.getWidth(), (0 + cornerHeight));
		path.lineTo(this.getWidth(), 0);
		path.lineTo(this.getWidth() - cornerWidth, 0);
		path.arcTo(new RectF(this.getWidth() - cornerWidth * 2, 0,
				this.getWidth(), 0 + cornerHeight * 2), -90, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	@Override
	public void draw(Canvas canvas) {

		// E.g. a 100x60 view gets radii 50 and 30, so the four arcs together trace the full
		// ellipse inscribed in the view.
		cornerWidth = this.getWidth() / 2;
		cornerHeight = this.getHeight() / 2;
		// createBitmap throws for a zero width or height, so the view needs a non-zero laid-out
		// size before it is drawn.
		Bitmap offscreenBitmap = Bitmap.createBitmap(this.getWidth(),
				this.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas offscreenCanvas = new Canvas(offscreenBitmap);

		super.draw(offscreenCanvas);
		this.drawTopLeft(offscreenCanvas);
		this.drawTopRight(offscreenCanvas);
		this.drawBottomLeft(offscreenCanvas);
		this.drawBottomRight(offscreenCanvas);

		// xferPaint has no transfer mode, so the cut bitmap is drawn with normal source-over
		// blending and the erased corners stay transparent.
		canvas.drawBitmap(offscreenBitmap, 0, 0, xferPaint);

	}
}
