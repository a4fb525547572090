package com.appspot.yourdepot.dolphins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.appspot.yourdepot.ImageCarousel;
import com.appspot.yourdepot.SoundEffects;

import java.util.Random;

/**
 * Live scene that animates dolphin frames.
 */
public final class DolphinScene extends ImageCarousel {

  /**
   * Nine slots but only five distinct bitmaps, because slots 5 to 8 alias slots 3 to 0.
   */
  private Bitmap[] frames = new Bitmap[9];
  private boolean loading = true;
  private SoundEffects sounds;
  private boolean soundEnabled = true;
  private Context context;
  private boolean running;
  private int frame = 0;
  private Random random = new Random();
  private long lastFrameTime = 0;
  private boolean randomFrames = false;
  private Random spareRandom = new Random();

  
  public DolphinScene() {
    this.sounds = new SoundEffects();
  }

  
  @Override
  public final boolean initialize(Context context) {
    this.context = context;
    // Stays true until onSizeChanged builds the frames, so nothing is drawn before then.
    loading = true;
    
    // load sounds I need
    sounds.initialize(context);
    sounds.loadSound(1, R.raw.wave);
    sounds.loadSound(2, R.raw.scream);

    // done
    return true;
  }
  
  @Override
  public final int getCurrentIndex() {
    return frame;
  }

  @Override
  public final void setCurrentIndex(int index) {
    // No range check here; the index must be 0 to 8 or drawing throws.
    frame = index;
  }
  
  @Override
  public final void draw(Canvas canvas) {
    
    // not running or still loading, bail
    if (!running || loading) {
      return;
    }

    long currentTime = SystemClock.elapsedRealtime();
    
    // time to flip?
    if (currentTime - lastFrameTime > 300) {
      if (randomFrames) {
        int prevFrame = frame;
        // Picks again until it differs, so a random flip never repeats the current frame.
        while (prevFrame == frame) {
          frame = random.nextInt(9);
        }
          
      } else {
        frame++;
        if (frame == 9)
          frame = 0;
      }
      
      // update timer
      lastFrameTime = SystemClock.elapsedRealtime();
    }

    // draw current frame
    canvas.drawBitmap(frames[frame], 0, 0, null);

    // wave
    if (frame == 6) {
      sounds.playSound(1);
    }

    // occasional scream
    if (random.nextInt(100) == 0) {
      // One-in-100 chance on each draw call, so when it plays depends on the draw rate.
      sounds.playSound(2);
    }    
  }
  
  @Override
  public final void setRunning(boolean running) {
    // store state
    this.running = running;
    
    // starting, setup sounds
    if (running) {
      sounds.setActive(true);
      if (soundEnabled) {
        sounds.setSoundEnabled(true);
      }
      
    // pausing, turn off sounds
    } else {
      sounds.setSoundEnabled(false);
      if (sounds.getVibrator() != null)
        sounds.getVibrator().cancel();
      sounds.setActive(false);
    }
  }

  @Override
  public final void onSizeChanged(int width, int height) {

    // block drawing while the frames are rebuilt for the new surface size
    loading = true;

    // build locals
    for (int i = 0; i < 5; i++) {
      // consecutive dolphin frame drawables starting at the first one
      Bitmap newFrame = BitmapFactory.decodeResource(context.getResources(), R.drawable.dolphin1 + i);

      // already the right size
      if (newFrame.getWidth() == width && newFrame.getHeight() == height) {
        frames[i] = newFrame;

      // must scale
      } else {
        // get rid of whatever we had
        if (frames[i] != null && frames[i] != newFrame) {
          frames[i].recycle();
        }

        // now create map of proper size
        frames[i] = Bitmap.createScaledBitmap(newFrame, width, height, true);

        System.gc();
      }

    }

    // make mirrors
    frames[5] = frames[3];
    // Together with frames[5], the cycle shows 0,1,2,3,4,3,2,1,0, so the motion swings back and
    // forth.
    frames[6] = frames[2];
    frames[7] = frames[1];
    frames[8] = frames[0];

    // done!
    loading = false;
  }
  
  @Override
  public final void release() {
    sounds.stopAll();
    sounds.release();
  }

  @Override
  public final void onTouch(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      loading = false;
    }
}

  @Override
  public final void setSoundOn(boolean soundOn) {
    // Only stored here; it takes effect at the next setRunning(true).
    this.soundEnabled = soundOn;
  }
  
  
  /**
   * @see com.appspot.yourdepot.ImageCarousel#getBitmap()
   */
  @Override
  public final Bitmap getBitmap() {
    // Null until onSizeChanged has filled the frames.
    return frames[frame];
  }

}
