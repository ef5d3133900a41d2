/*
 * Hosts the spiral view. It loads the view's saved colours on create and saves them on every
 * pause. It passes the two colour menu items to the view and interrupts its turning thread on
 * destroy.
 */
package com.fentavia.hypnoticspiral;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends Activity {
   HypnoticSpiralView spiral;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.main);
      this.spiral = this.findViewById(R.id.spiral);
      // The colours must be loaded before the view's first measure, which decides whether to keep them.
      this.spiral.loadGame(this.getPreferences(MODE_PRIVATE));
   }

   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.main, menu);
      return true;
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();
      // Both colour items are handled here and return true; any other item goes to the default
      // handling.
      if (id == R.id.random_color) {
         this.spiral.randomColor();
         return true;
      } else if (id == R.id.reset_color) {
         this.spiral.resetColor();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

   protected void onPause() {
      super.onPause();
      // Written to this activity's own preferences, the same ones loadGame reads in the next
      // onCreate.
      this.spiral.saveGame(this.getPreferences(MODE_PRIVATE).edit());
   }

   protected void onDestroy() {
      super.onDestroy();
      // The spiral's thread turns until it is interrupted.
      if (this.spiral.threadSpiral != null) {
         this.spiral.threadSpiral.interrupt();
      }
   }
}
