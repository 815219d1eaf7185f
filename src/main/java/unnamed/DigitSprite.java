/*
 * Draws integers from a strip image of fixed-size frames by clipping to one frame and shifting the
 * whole image under that clip. drawNumber picks each digit by setting the shared frameIndex field
 * and then calling drawFrame, which reads it; both save and restore the caller's clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DigitSprite {
   public Image image;
   public byte frameWidth;
   public byte frameHeight;
   public byte frameIndex;
   public final int columns;

   public DigitSprite(Image image, byte frameWidth, byte frameHeight) {
      this.image = image;
      this.frameHeight = frameHeight;
      this.frameWidth = frameWidth;
      // Frames per row of the sheet; drawFrame uses it to turn a frame index into a column and a
      // row.
      this.columns = image.getWidth() / frameWidth;
      image.getHeight();
   }

   public final void drawNumber(Graphics graphics, int x, int y, int value) {
      int digits = 0;
      int rest;
      if (value < 0) {
         rest = -value;
      } else {
         rest = value;
      }

      if (value < 0) {
         // the minus sign lies 96 pixels into the strip; the caller's clip is put back after it
         int clipX = graphics.getClipX();
         int clipY = graphics.getClipY();
         int clipHeight = graphics.getClipHeight();
         int clipWidth = graphics.getClipWidth();
         graphics.setClip(x - 8, y, 8, 13);
         graphics.drawImage(this.image, x - 96, y, 0);
         graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      }

      // Counts the decimal digits of the magnitude, so 305 gives 3; zero gives 0, which is why
      // zero has its own branch below.
      for (; rest != 0; digits++) {
         rest /= 10;
      }

      // Digits go right to left at a fixed 8-pixel step: for 305 the 5 lands at x+16, the 0 at x+8
      // and the 3 at x.
      int drawX = x + (digits - 1) * 8;
      int number = value < 0 ? -value : value;
      if (number != 0) {
         for (int i = 0; i < digits; drawX -= 8) {
            this.frameIndex = (byte) (number % 10);
            this.drawFrame(graphics, drawX, y);
            number /= 10;
            ++i;
         }
      } else {
         this.frameIndex = 0;
         this.drawFrame(graphics, x, y);
      }
   }

   public final void drawFrame(Graphics graphics, int x, int y) {
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipHeight = graphics.getClipHeight();
      int clipWidth = graphics.getClipWidth();
      graphics.setClip(x, y, this.frameWidth, this.frameHeight);
      // With 10 columns and width 8, frame index 13 shifts the image left by 24 and up by one
      // frame height, so that frame lands in the clip.
      x -= this.frameWidth * (this.frameIndex % this.columns);
      y -= this.frameHeight * (this.frameIndex / this.columns);
      graphics.drawImage(this.image, x, y, 0);
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
   }
}
