/*
 * Keeps one loaded app-open ad and shows it when the whole process comes back to the foreground.
 * The constructor registers the object twice. As activity callbacks, it tracks the activity last
 * started or resumed. As a process lifecycle observer, its ON_START shows the ad on that activity.
 * After a show the ad is dropped and another load begins; since appOpenAd starts null, the first
 * ON_START only fetches.
 */
package com.fentavia.hypnoticspiral;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

// Shows an app-open ad each time the app comes to the foreground. ON_START reaches onStart through
// the generated AppOpenManager_LifecycleAdapter.
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
   // The ad SDK's test unit for app-open ads.
   static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921";
   /**
    * Null means no ad is ready; the load callback fills it and a show clears it.
    */
   AppOpenAd appOpenAd;
   Activity currentActivity;
   final Application myApplication;

   public AppOpenManager(Application application) {
      this.myApplication = application;
      application.registerActivityLifecycleCallbacks(this);
      ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
   }

   void fetchAd() {
      AppOpenAd.load(this.myApplication, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
         public void onAdLoaded(AppOpenAd ad) {
            AppOpenManager.this.appOpenAd = ad;
         }
      });
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_START)
   public void onStart() {
      if (this.appOpenAd != null && this.currentActivity != null) {
         this.appOpenAd.show(this.currentActivity);
         // Cleared so one ad is shown at most once; the check below then fetches a replacement.
         this.appOpenAd = null;
      }

      // Also skipped when an ad was loaded but no activity was known, so that ad is kept for the
      // next start rather than reloaded.
      if (this.appOpenAd == null) {
         this.fetchAd();
      }
   }

   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   public void onActivityStarted(Activity activity) {
      this.currentActivity = activity;
   }

   public void onActivityResumed(Activity activity) {
      this.currentActivity = activity;
   }

   public void onActivityPaused(Activity activity) {
   }

   public void onActivityStopped(Activity activity) {
   }

   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   public void onActivityDestroyed(Activity activity) {
      // Identity check, so destroying an older activity doesn't clear a newer one.
      if (this.currentActivity == activity) {
         this.currentActivity = null;
      }
   }
}
