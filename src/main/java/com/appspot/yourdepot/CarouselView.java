package com.appspot.yourdepot;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public final class CarouselView extends View implements View.OnTouchListener {

	private ImageCarousel carousel = null;

	public CarouselView(Context context, ImageCarousel carousel) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);
		this.carousel = carousel;
		this.carousel.initialize(context);
	}

	public final ImageCarousel getCarousel() {
		return carousel;
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		carousel.onSizeChanged(w, h);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent me) {
		carousel.onTouch(me);
		return true;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		carousel.draw(canvas);
		invalidate();
	}

	@Override
	protected final void onDetachedFromWindow() {
		carousel.release();
		super.onDetachedFromWindow();
	}
	
}
