/*
 * Drives MainActivity under Robolectric with native graphics and checks the spiral view by its
 * pixels and fields. The view draws white on black and turns, and vertical drags change the
 * turning speed within ±80. The random colour item paints complementary colours, reset restores
 * black and white, and chosen colours survive a restart. Shared helpers launch the activity,
 * render a view to a bitmap, read and count pixels, pick a menu item and wait for the recolour.
 * Launcher and AppOpenManagerTest reuse launch and draw.
 */
package com.fentavia.hypnoticspiral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
   // Starts the app from its launcher intent, as the home screen does.
   static ActivityController<MainActivity> launch() {
      Application app = RuntimeEnvironment.getApplication();
      Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      // Fails early if the manifest's launcher entry doesn't name MainActivity.
      assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
      // setup runs create, start, postCreate, resume and visible, so the view is inflated and its
      // colours loaded.
      return Robolectric.buildActivity(MainActivity.class, intent).setup();
   }

   static Bitmap draw(View view) {
      // Needs a laid-out view, because a zero width or height makes createBitmap throw.
      Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
      view.draw(new Canvas(bitmap));
      return bitmap;
   }

   static int[] pixels(Bitmap bitmap) {
      int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
      // Stride equals width, so pixel (x, y) lands at index y * width + x.
      bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
      return pixels;
   }

   static int count(int[] pixels, int color) {
      int n = 0;
      for (int pixel : pixels) {
         if (pixel == color) n++;
      }
      return n;
   }

   // Picks a menu item and waits until the arm's pixels are recoloured.
   static void pick(MainActivity activity, int id) throws InterruptedException {
      shadowOf(activity).clickMenuItem(id);
      // clickMenuItem runs onOptionsItemSelected at once. Joining threadChangeColor then waits for
      // the recolour, so the picked item must have started that thread.
      activity.spiral.threadChangeColor.join();
   }

   // Every pixel of the arm, and no other, has the arm's colour.
   static void assertArm(HypnoticSpiralView view, int color) {
      int[] pixels = pixels(view.tempBitmap);
      // Requiring over 1000 pixels keeps a blank bitmap from passing.
      assertTrue(count(pixels, color) > 1000);
      // 0 is fully transparent; the two counts filling the array leave no room for a third value,
      // not even a blended edge.
      assertEquals(pixels.length, count(pixels, color) + count(pixels, 0));
   }

   @Test
   public void startDrawsAWhiteSpiralOnBlackThatTurns() throws InterruptedException {
      HypnoticSpiralView view = launch().get().spiral;
      int[] pixels = pixels(draw(view));
      int light = 0;
      for (int pixel : pixels) {
         // The turned arm is drawn with its edges blended: near white counts.
         if (Color.red(pixel) > 200 && Color.blue(pixel) > 200) light++;
      }
      // Light and black pixels must each cover over a tenth of the view.
      assertTrue(light > pixels.length / 10);
      assertTrue(count(pixels, Color.BLACK) > pixels.length / 10);
      float angle = view.Angle;
      Thread.sleep(200);
      // The view's thread changes Angle during the sleep; any difference shows that the spiral
      // turns.
      assertNotEquals(angle, view.Angle, 0f);
   }

   @Test
   public void dragUpSpeedsTheTurnAndDragDownReversesItWithinLimits() throws InterruptedException {
      HypnoticSpiralView view = launch().get().spiral;
      long t = SystemClock.uptimeMillis();
      view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
      view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 299, 0));
      assertEquals(2.3f, view.increaseAngle, 1e-4f);
      // 598 one-pixel steps up; the speed stops at 80 instead of growing further.
      for (int y = 298; y > -300; y--) {
         view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
      }
      assertEquals(80f, view.increaseAngle, 0f);
      // A move that stays on the same line changes nothing.
      view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, -299, 0));
      assertEquals(80f, view.increaseAngle, 0f);
      // 1198 one-pixel steps down pass through zero and end at the lower limit of -80.
      for (int y = -298; y < 900; y++) {
         view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
      }
      assertEquals(-80f, view.increaseAngle, 0f);
      // Turning backwards, the angle wraps at 0 as it wraps at 360 going forwards.
      Thread.sleep(200);
      // After 200 ms at speed -80, the angle may sit at most one step below 0.
      assertTrue(view.Angle >= -80f);
   }

   @Test
   public void randomColorPaintsTheBackgroundAndTheArmInComplements() throws InterruptedException {
      MainActivity activity = launch().get();
      HypnoticSpiralView view = activity.spiral;
      pick(activity, R.id.random_color);
      assertNotEquals(Color.BLACK, view.color1);
      // The mask keeps only the alpha byte, so this demands a fully opaque background.
      assertEquals(Color.BLACK, view.color1 & Color.BLACK);
      // color2 inverts color1's RGB and restores full alpha; for example, 0xFF102030 gives
      // 0xFFEFDFCF.
      assertEquals(~view.color1 | Color.BLACK, view.color2);
      assertArm(view, view.color2);
      // The full draw, unlike tempBitmap, must show the background colour over a large area.
      assertTrue(count(pixels(draw(view)), view.color1) > 10000);
   }

   @Test
   public void resetColorBringsBackBlackAndWhite() throws InterruptedException {
      MainActivity activity = launch().get();
      pick(activity, R.id.random_color);
      pick(activity, R.id.reset_color);
      assertEquals(Color.BLACK, activity.spiral.color1);
      assertArm(activity.spiral, Color.WHITE);
      assertTrue(count(pixels(draw(activity.spiral)), Color.BLACK) > 10000);
   }

   @Test
   public void chosenColorsComeBackAfterARestartAndAResetStaysReset() throws InterruptedException {
      ActivityController<MainActivity> first = launch();
      pick(first.get(), R.id.random_color);
      int color1 = first.get().spiral.color1;
      first.pause().stop().destroy();
      // The interrupt sent on destroy must stop the spiral thread within a second.
      first.get().spiral.threadSpiral.join(1000);
      assertFalse(first.get().spiral.threadSpiral.isAlive());

      // This launch reads the preferences the first activity saved on pause.
      ActivityController<MainActivity> second = launch();
      assertEquals(color1, second.get().spiral.color1);
      assertEquals(~color1 | Color.BLACK, second.get().spiral.color2);
      pick(second.get(), R.id.reset_color);
      second.pause().stop().destroy();

      // The reset colours were saved when the second activity paused, so the third launch doesn't
      // bring back the random pair.
      HypnoticSpiralView third = launch().get().spiral;
      assertEquals(Color.BLACK, third.color1);
      assertEquals(Color.WHITE, third.color2);
   }
}
