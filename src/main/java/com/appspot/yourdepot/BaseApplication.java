package com.appspot.yourdepot;

import android.app.Application;

public class BaseApplication extends Application {

	private ImageCarousel carousel;
	private static BaseApplication instance;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
	
	public ImageCarousel getCarousel() {
		if (carousel == null)
			carousel = new ImageCarousel();
		return carousel;
	}
	
	public String getAppPackage() {
		return BaseApplication.class.getPackage().getName();
	}
}
