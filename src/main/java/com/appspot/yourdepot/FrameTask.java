package com.appspot.yourdepot;

final class FrameTask implements Runnable {

	private LiveWallpaper.WallpaperEngine engine;

	FrameTask(LiveWallpaper.WallpaperEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void run() {
		engine.drawFrame();
	}

}
