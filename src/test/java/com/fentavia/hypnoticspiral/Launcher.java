/*
 * Reuses MainActivityTest's launch and draw helpers and waits half a second so the spiral's thread
 * has turned. It then saves the rendered decor view as a PNG and prints whether the manager holds
 * a loaded ad.
 */
package com.fentavia.hypnoticspiral;

import android.graphics.Bitmap;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// Starts the app under Robolectric, its host here, and writes the screen to target/screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
   @Test
   public void start() throws Exception {
      // Without this provider the process lifecycle isn't attached and AppOpenManager.onStart
      // never runs.
      Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
      MainActivity activity = MainActivityTest.launch().get();
      Thread.sleep(500);
      Bitmap bitmap = MainActivityTest.draw(activity.getWindow().getDecorView());
      // The path is relative to the working directory; if target doesn't exist, the stream throws
      // FileNotFoundException.
      File file = new File("target/screen.png");
      try (FileOutputStream out = new FileOutputStream(file)) {
         // The quality argument is ignored for PNG, which is lossless.
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      AppOpenManager ads = ((HypnoticSpiralApplication)activity.getApplication()).appOpenManager;
      System.out.println("AppOpenManager.onStart ran, app-open ad loaded: " + (ads.appOpenAd != null));
      System.out.println("Screen written to " + file.getAbsolutePath());
   }
}
