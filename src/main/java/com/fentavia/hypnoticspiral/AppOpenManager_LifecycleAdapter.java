/*
 * Forwards lifecycle events to an AppOpenManager. callMethods ignores catch-all dispatches and
 * acts only on ON_START, where it calls the receiver's onStart unless a logger is given and
 * declines the call.
 */
package com.fentavia.hypnoticspiral;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
   final AppOpenManager mReceiver;

   AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
      this.mReceiver = receiver;
   }

   public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
      boolean hasLogger = logger != null;

      if (!onAny) {
         if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
               // approveCall records this onStart call with the logger; a false result means the
               // logger has already approved it, so the receiver is not called again.
               if (!logger.approveCall("onStart", 1)) {
                  return;
               }
            }

            this.mReceiver.onStart();
         }
      }

   }
}
