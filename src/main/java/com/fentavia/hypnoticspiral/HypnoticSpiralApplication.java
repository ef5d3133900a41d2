/*
 * Creates the ad manager as the process starts and keeps it in a field for the application's
 * lifetime.
 */
package com.fentavia.hypnoticspiral;

import android.app.Application;

public class HypnoticSpiralApplication extends Application {
   AppOpenManager appOpenManager;

   public void onCreate() {
      super.onCreate();
      this.appOpenManager = new AppOpenManager(this);
   }
}
