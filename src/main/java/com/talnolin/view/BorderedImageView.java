/*
 * Image view that draws its image and then outlines the visible area with a 4.5 pixel stroke in a
 * color resource.
 */
package com.talnolin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.widget.ImageView;

import com.talnolin.R;

public final class BorderedImageView extends ImageView
{
	private Context context;

	public BorderedImageView(Context context)
	{
		super(context);
		this.context = context;
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Clears no flags and sets anti-aliasing and bitmap filtering.
		PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(drawFilter);
		Rect clipBounds = canvas.getClipBounds();
		// Right and bottom of a Rect are exclusive, so pulling them in by one puts the outline on
		// the last drawn pixel: clip 0,0,100,80 becomes 0,0,99,79. The stroke is centered on that
		// path, so part of its width falls outside the clip.
		clipBounds.bottom--;
		clipBounds.right--;
		Paint paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.withe));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4.5f);
		paint.setAntiAlias(true);
		canvas.drawRect(clipBounds, paint);
	}
}
