package com.example.service;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.example.clock.DI_AnalogClock;
import com.example.clock.DI_PrefManager;

import java.util.Date;

/**
 * The live wallpaper: draws DI_AnalogClock with the saved choices at the saved place, and again
 * every second while it is visible.
 */
public class DI_MyWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new ClockEngine();
	}

	public class ClockEngine extends Engine {
		private final Handler handler = new Handler();
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};
		private final DI_AnalogClock clock = new DI_AnalogClock(DI_MyWallpaperService.this);
		private final Paint paint = new Paint();
		private boolean visible;
		private int width, height;

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				draw();
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.width = width;
			this.height = height;
			draw();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			visible = false;
			handler.removeCallbacks(drawRunner);
		}

		/** Draws a frame on the surface when it gives a canvas, and asks for the next one. */
		void draw() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					draw(canvas);
				} finally {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 1000);
			}
		}

		/**
		 * The position screen saves the top-left of its clock image, a third of the screen wide;
		 * the clock is centred where that image's centre was (the screen's centre when nothing is
		 * saved), on the 720x1280 layout DI_AnalogClock takes, and its dial, drawn at two thirds
		 * of rad, is as wide as that image.
		 */
		public void draw(Canvas canvas) {
			DI_PrefManager prefs = DI_PrefManager.getInstance(DI_MyWallpaperService.this);
			int side = width / 3;
			float x = (prefs.get_X(width - side) + side / 2f) * 720 / width;
			float y = (prefs.get_Y(height - side) + side / 2f) * 1280 / height;
			clock.config(x, y, width / 2, width, height, new Date(), paint, true);
			clock.draw(canvas);
		}
	}
}
