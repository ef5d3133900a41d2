/*
 * Draws a spinning spiral that fills the view. The first onMeasure creates a square bitmap, draws
 * one spiral arm into it and starts ThreadSpiral. That thread adds increaseAngle to Angle every 3
 * ms and requests a redraw. onDraw fills the background with color1 and draws the bitmap rotated
 * by Angle about the view centre. Vertical drags change the spin speed. randomColor and resetColor
 * recolour the bitmap on a separate thread, and loadGame and saveGame keep the colours in
 * SharedPreferences.
 */
package com.fentavia.hypnoticspiral;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class HypnoticSpiralView extends View {
   /**
    * Rotation in degrees, written by ThreadSpiral and read by onDraw on the UI thread; the spin
    * thread wraps it back toward 0..360.
    */
   float Angle;
   int Height;
   int Width;
   int color1;
   int color2;
   /**
    * Degrees added on each 3 ms tick; it starts at 2, touch keeps it within -80..80, and a
    * negative value spins the other way.
    */
   float increaseAngle;
   Paint paint;
   Bitmap tempBitmap;
   Canvas tempCanvas;
   Thread threadChangeColor;
   ThreadSpiral threadSpiral;
   /**
    * Half the bitmap side and so its centre, set to 3/5 of the height; a height of 1000 gives 600
    * and a 1200x1200 bitmap.
    */
   int widthO;
   int xO;
   int yDown;
   int yO;
   boolean bOnMeasure = true;
   /**
    * When true, the first measure replaces the loaded colours with black and white; it is saved
    * along with them.
    */
   boolean resetColor = true;

   public HypnoticSpiralView(Context context) {
      super(context);
      this.paint = new Paint();
   }

   public HypnoticSpiralView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.paint = new Paint();
   }

   public HypnoticSpiralView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.paint = new Paint();
   }

   // Repaints every non-transparent pixel of the spiral bitmap with color2 in the background.
   void changeColor() {
      Thread thread = new Thread() {
         public void run() {
            for(int x = 0; x < HypnoticSpiralView.this.tempBitmap.getWidth(); ++x) {
               for(int y = 0; y < HypnoticSpiralView.this.tempBitmap.getHeight(); ++y) {
                  // The bitmap was erased to 0 before the arm was drawn, so only arm pixels are
                  // non-zero and the transparent background stays transparent.
                  if (HypnoticSpiralView.this.tempBitmap.getPixel(x, y) != 0) {
                     HypnoticSpiralView.this.tempBitmap.setPixel(x, y, HypnoticSpiralView.this.color2);
                  }
               }
            }

         }
      };
      this.threadChangeColor = thread;
      thread.start();
   }

   // Draws the spiral arm as a chain of quads sweeping outward from the centre.
   void createFirstImage() {
      this.tempBitmap.eraseColor(0);
      this.paint.setColor(this.color2);
      Path path = new Path();
      double radius = 0.0D;
      double growth = 1.0D;
      double angle = 0.0D;
      // The arm starts at the bitmap centre, (widthO, widthO).
      Point previousEdge = new Point(this.widthO, this.widthO);
      Point previousOffsetEdge = new Point(this.widthO, this.widthO);

      while(radius < (double)this.Height) {
         // The second edge runs 60 degrees ahead, so each quad covers a wedge between the previous
         // and current radius.
         double offsetAngle = Math.PI / 3 + angle;
         Point edge = new Point((int)((double)this.widthO + Math.cos(angle) * radius), (int)((double)this.widthO + Math.sin(angle) * radius));
         Point offsetEdge = new Point((int)((double)this.widthO + Math.cos(offsetAngle) * radius), (int)((double)this.widthO + Math.sin(offsetAngle) * radius));
         path.reset();
         path.moveTo((float)previousEdge.x, (float)previousEdge.y);
         path.lineTo((float)edge.x, (float)edge.y);
         path.lineTo((float)offsetEdge.x, (float)offsetEdge.y);
         path.lineTo((float)previousOffsetEdge.x, (float)previousOffsetEdge.y);
         path.lineTo((float)previousEdge.x, (float)previousEdge.y);
         path.close();
         this.tempCanvas.drawPath(path, this.paint);
         // The step size grows linearly, so radius is about 3e-7*k^2 after k steps while angle is
         // 0.001*k; for a Height of 1000 the loop runs about 57,700 steps, roughly 9 turns.
         radius += 1.0E-4D * growth;
         growth += 0.006D;
         angle += 0.001D;
         previousEdge = edge;
         previousOffsetEdge = offsetEdge;
      }

      this.postInvalidate();
   }

   void loadGame(SharedPreferences saved) {
      this.resetColor = saved.getBoolean("resetColor", true);
      this.color1 = saved.getInt("color1", Color.BLACK);
      this.color2 = saved.getInt("color2", Color.WHITE);
   }

   protected void onDraw(Canvas canvas) {
      // The background is filled first because the bitmap may not cover a wide view and its
      // transparent pixels must show color1.
      this.paint.setColor(this.color1);
      canvas.drawRect(0.0F, 0.0F, (float)this.Width, (float)this.Height, this.paint);
      Matrix matrix = new Matrix();
      // This puts the bitmap centre on the view centre, and preRotate spins the bitmap about its
      // own centre before the shift. For a 600x1000 view the shift is (-300, -100).
      matrix.setTranslate((float)(this.xO - this.widthO), (float)(this.yO - this.widthO));
      matrix.preRotate(this.Angle, (float)this.widthO, (float)this.widthO);
      canvas.drawBitmap(this.tempBitmap, matrix, null);
   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.Width = MeasureSpec.getSize(widthMeasureSpec);
      int size = MeasureSpec.getSize(heightMeasureSpec);
      this.Height = size;
      this.xO = this.Width / 2;
      this.yO = size / 2;
      this.setMeasuredDimension(this.Width, this.Height);
      // The bitmap, its half side widthO and the thread are set on the first measure only. Later
      // measures update the view's sizes but keep the old bitmap.
      if (this.bOnMeasure) {
         this.bOnMeasure = false;
         this.widthO = size * 3 / 5;
         this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
         this.tempBitmap = Bitmap.createBitmap(size * 6 / 5, size * 6 / 5, Bitmap.Config.ARGB_8888);
         this.tempCanvas = new Canvas(this.tempBitmap);
         // Loaded colours survive the first measure only if resetColor was saved as false.
         if (this.resetColor) {
            this.color1 = Color.BLACK;
            this.color2 = Color.WHITE;
         }

         this.createFirstImage();
         // The ThreadSpiral constructor resets Angle to 0 and increaseAngle to 2 before the thread
         // starts.
         ThreadSpiral spiral = new ThreadSpiral();
         this.threadSpiral = spiral;
         spiral.start();
      }

   }

   // Picks a random opaque background and uses its complement for the spiral.
   void randomColor() {
      this.resetColor = false;
      Random random = new Random();
      this.color1 = 0;

      for(int i = 0; i < 3; ++i) {
         // This builds three colour bytes, each 0..254. For example, 16, 32 and 48 give 0x102030,
         // which becomes 0xFF102030 after adding alpha.
         this.color1 = (this.color1 << 8) + random.nextInt(255);
      }

      this.color1 |= 0xFF000000;
      // The ~ operator also clears the alpha byte, so the OR makes it opaque again; 0xFF102030
      // gives 0xFFEFDFCF.
      this.color2 = ~this.color1 | 0xFF000000;
      // changeColor does not request a redraw; the spin thread's regular postInvalidate shows the
      // new colours.
      this.changeColor();
   }

   void resetColor() {
      this.resetColor = true;
      this.color1 = Color.BLACK;
      this.color2 = Color.WHITE;
      this.changeColor();
   }

   void saveGame(SharedPreferences.Editor saver) {
      saver.putBoolean("resetColor", this.resetColor);
      saver.putInt("color1", this.color1);
      saver.putInt("color2", this.color2);
      // commit writes synchronously and its success result is ignored.
      saver.commit();
   }

   // Dragging up speeds the rotation, dragging down slows or reverses it.
   public boolean onTouchEvent(MotionEvent event) {
      int action = event.getAction();
      // ACTION_DOWN records the start y, ACTION_UP is consumed with no change, and any other
      // action is not handled.
      if (action != MotionEvent.ACTION_DOWN) {
         if (action != MotionEvent.ACTION_UP) {
            if (action != MotionEvent.ACTION_MOVE) {
               return false;
            }

            int y = (int)event.getY();
            // yDown moves only when delta is non-zero, so each such move event changes the speed
            // by 0.3 whatever the distance; 20 upward moves from 2 give 8.
            int delta = y - this.yDown;
            if (delta < 0) {
               this.increaseAngle = (float)((double)this.increaseAngle + 0.3D);
               if (this.increaseAngle > 80.0F) {
                  this.increaseAngle = 80.0F;
               }

               this.yDown = y;
               this.postInvalidate();
            } else {
               if (delta > 0) {
                  this.increaseAngle = (float)((double)this.increaseAngle - 0.3D);
                  if (this.increaseAngle <= -80.0F) {
                     this.increaseAngle = -80.0F;
                  }

                  this.yDown = y;
                  this.postInvalidate();
               }
            }

            return true;
         }
      } else {
         this.yDown = (int)event.getY();
      }

      return true;
   }

   class ThreadSpiral extends Thread {
      ThreadSpiral() {
         HypnoticSpiralView.this.Angle = 0.0F;
         HypnoticSpiralView.this.increaseAngle = 2.0F;
      }

      public void run() {
         try {
            while(true) {
               HypnoticSpiralView.this.Angle += HypnoticSpiralView.this.increaseAngle;
               // Because |increaseAngle| is at most 80, one correction of 360 is enough to bring
               // Angle back into range.
               if (HypnoticSpiralView.this.Angle > 360.0F) {
                  HypnoticSpiralView.this.Angle -= 360.0F;
               } else if (HypnoticSpiralView.this.Angle < 0.0F) {
                  HypnoticSpiralView.this.Angle += 360.0F;
               }

               HypnoticSpiralView.this.postInvalidate();
               // An interrupt during sleep throws; the empty catch then ends the thread, and the
               // loop has no other exit.
               sleep(3L);
            }
         } catch (Exception e) {
         }
      }
   }
}
