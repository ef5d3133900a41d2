// Stand-in for the Google Mobile Ads SDK's AppOpenAd: ad services are not rebuilt here. load hands
// the callback a stand-in ad at once; show puts up a Toast in place of the ad.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;

public class AppOpenAd {
   public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
      callback.onAdLoaded(new AppOpenAd());
   }

   public void show(Activity activity) {
      Toast.makeText(activity, "App-open ad (stand-in)", Toast.LENGTH_SHORT).show();
   }

   public abstract static class AppOpenAdLoadCallback {
      public void onAdLoaded(AppOpenAd ad) {
      }
   }
}
