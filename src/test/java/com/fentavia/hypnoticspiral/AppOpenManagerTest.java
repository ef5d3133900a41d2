/*
 * Checks that bringing the app back to the foreground shows the ad loaded at first start and then
 * loads a new one at once. It takes the manager from the test application and drives MainActivity
 * out of the foreground and back in.
 */
package com.fentavia.hypnoticspiral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
   @Test
   public void comingBackToTheForegroundShowsTheLoadedAdAndLoadsTheNext() {
      // The host's part: on a device, the manifest's provider attaches the process lifecycle.
      Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
      // The application's onCreate made this manager, so it exists before any activity starts.
      AppOpenManager manager = ((HypnoticSpiralApplication)RuntimeEnvironment.getApplication()).appOpenManager;
      ActivityController<MainActivity> controller = MainActivityTest.launch();
      AppOpenAd first = manager.appOpenAd;
      assertNotNull(first);
      // At first start no ad was ready, so onStart only fetched one and nothing has been shown
      // yet.
      assertNull(ShadowToast.getLatestToast());

      controller.pause().stop();
      // Lets the process lifecycle's delayed stop dispatch run, so the restart is seen as a new
      // process ON_START.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      controller.restart().resume();
      assertEquals("App-open ad (stand-in)", ShadowToast.getTextOfLatestToast());
      assertNotNull(manager.appOpenAd);
      // A different object proves the shown ad was dropped and a fresh one fetched.
      assertNotSame(first, manager.appOpenAd);
      controller.pause().stop().destroy();
   }
}
