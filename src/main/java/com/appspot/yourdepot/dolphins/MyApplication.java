package com.appspot.yourdepot.dolphins;

import com.appspot.yourdepot.BaseApplication;
import com.appspot.yourdepot.ImageCarousel;

// extend base application class
public class MyApplication extends BaseApplication {

  // return this scene at runtime
  @Override
  public final ImageCarousel getCarousel() {
    return new DolphinScene();
  }


  // package name of application
  @Override
  public final String getAppPackage() {
    // Derived from this class, so it always matches the package this class is compiled in, even
    // after a rename.
    return MyApplication.class.getPackage().getName();
  }
}  // end MyApplication class
