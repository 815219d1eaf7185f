/*
 * Wraps a menu-selected text into lines of limited pixel width, paints a page of them from topLine
 * under a clip that grows by one line per paint, and scrolls that page. loadText fills lines and
 * lineHeight from the static menu fields of GameCanvas and has to run before paintText or
 * scrollDown, because clearText leaves lines null. paintText and the scroll methods share topLine
 * and lines. sin and cos read a lookup table indexed by whole degrees modulo 360.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollText {
   static {
      // the large font is requested but never kept
      Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
   }
   public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   static {
      new Random();
   }
   private static String introText = "游戏简介：\n纷争三国，美人配英雄。自由模式：玩家与侍女对决，每次初始分均为50分，得分不计入总分，战斗无限制，但使用道具扣除积分。挑战模式:挑战美女。每战胜一个就能一睹芳容。一开始均为50分，当分数达到一定分值时候获得胜利，同时每胜利一次就能学得一个技能。游戏中使用技能更加爽快，但是每局只能使用三次哦！\n操作说明：\n数字键2及方向键向上：选择当前光标指向的牌。\n数字键8及方向键向下：取消选择的牌。\n数字键4，6及左右键：来回移动光标\n数字键5和中心键：确认，打出牌。\n道具说明:\n抢地主：将地主抢到自己手中，只能在叫地主结束后使用。消耗积分30分\n好事成双:使倍数翻倍，消耗积分30分\n壹统江山：压制对手，取得出牌权，消耗积分30分。\n脱胎换骨：将三家的牌打乱重新发牌，消耗积分30分";
   private static String aboutText = "关于信息\n【游戏发行商】\n  示例发行公司\n【游戏开发商】\n  示例工作室\n【客服电话】\n  000-00000000";
   public static final int[] sinTable = new int[]{0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 44, 48, 53, 57, 61, 66, 70, 74, 79, 83, 87, 91, 95, 100, 104, 108, 112, 116, 120, 124, 128, 131, 135, 139, 143, 146, 150, 154, 157, 161, 164, 167, 171, 174, 177, 181, 184, 187, 190, 193, 196, 198, 201, 204, 207, 209, 212, 214, 217, 219, 221, 223, 226, 228, 230, 232, 233, 235, 237, 238, 240, 242, 243, 244, 246, 247, 248, 249, 250, 251, 252, 252, 253, 254, 254, 255, 255, 255, 255, 255, 256, 255, 255, 255, 255, 255, 254, 254, 253, 252, 252, 251, 250, 249, 248, 247, 246, 244, 243, 242, 240, 238, 237, 235, 233, 232, 230, 228, 226, 223, 221, 219, 217, 214, 212, 209, 207, 204, 201, 198, 196, 193, 190, 187, 184, 181, 177, 174, 171, 167, 164, 161, 157, 154, 150, 146, 143, 139, 135, 131, 128, 124, 120, 116, 112, 108, 104, 100, 95, 91, 87, 83, 79, 74, 70, 66, 61, 57, 53, 48, 44, 40, 35, 31, 26, 22, 17, 13, 8, 4, -1, -5, -9, -14, -18, -23, -27, -32, -36, -41, -45, -49, -54, -58, -62, -67, -71, -75, -80, -84, -88, -92, -96, -101, -105, -109, -113, -117, -121, -125, -128, -132, -136, -140, -144, -147, -151, -155, -158, -162, -165, -168, -172, -175, -178, -182, -185, -188, -191, -194, -197, -199, -202, -205, -208, -210, -213, -215, -218, -220, -222, -224, -227, -229, -231, -233, -234, -236, -238, -239, -241, -243, -244, -245, -247, -248, -249, -250, -251, -252, -253, -253, -254, -255, -255, -256, -256, -256, -256, -256, -256, -256, -256, -256, -256, -256, -255, -255, -254, -253, -253, -252, -251, -250, -249, -248, -247, -245, -244, -243, -241, -239, -238, -236, -234, -233, -231, -229, -227, -224, -222, -220, -218, -215, -213, -210, -208, -205, -202, -199, -197, -194, -191, -188, -185, -182, -178, -175, -172, -168, -165, -162, -158, -155, -151, -147, -144, -140, -136, -132, -129, -125, -121, -117, -113, -109, -105, -101, -96, -92, -88, -84, -80, -75, -71, -67, -62, -58, -54, -49, -45, -41, -36, -32, -27, -23, -18, -14, -9, -5};

   /**
    * Current wrapped lines as Strings; loadText replaces them and clearText sets the field to
    * null.
    */
   public static Vector lines = new Vector();
   static {
      new Vector();
      new Vector();
   }

   /**
    * Height in pixels of the reveal clip; loadText resets it to 0, and each paintText adds one
    * lineHeight until it reaches the screen height.
    */
   public static int visibleHeight;
   public static int lineHeight;

   // Splits text into lines at newlines and wherever the pixel width reaches maxWidth.
   public static final Vector wrapText(String text, int maxWidth, Font font) {
      Vector result = new Vector(0, 1);
      int i = 0;
      int j = 0;
      for (int k = 0; k < text.length(); k++) {
         char c = text.charAt(k);
         // The width is summed including the current character, so a line ends just before the
         // character that brings it to maxWidth.
         j += font.charWidth(c);
         if (c == '\n') {
            // The newline character itself goes into neither line.
            result.addElement(text.substring(i, k));
            i = Math.min(k + 1, text.length() - 1);
            j = 0;
         } else if (j >= maxWidth) {
            // Ending the line before c and stepping k back makes c start the next line. With 6
            // pixels per character and maxWidth 20, "abcd" gives "abc" and "d".
            result.addElement(text.substring(i, k));
            k--;
            i = Math.min(k + 1, text.length() - 1);
            j = 0;
         }
      }
      if (i < text.length()) {
         result.addElement(text.substring(i));
      }
      return result;
   }

   public static final void loadText() {
      visibleHeight = 0;
      lineHeight = smallFont.getHeight();
      // Any other menu state keeps the previous lines. The wrap width leaves 70 pixels of the
      // screen width unused.
      if (GameCanvas.menuIndex == 4 || GameCanvas.menuChoice == 1) {

         lines = wrapText(introText, GameCanvas.screenWidth - 70, smallFont);
      } else if (GameCanvas.menuIndex == 5) {
         lines = wrapText(aboutText, GameCanvas.screenWidth - 70, smallFont);
      }
   }

   public static int topLine = 0;

   public static final void clearText()
   {topLine=0; lines = null;}



   public static final void paintText(Graphics graphics)
   {
      graphics.setFont(smallFont);
      graphics.setClip(0, 0, GameCanvas.screenWidth, visibleHeight);
      // Gives one past the last line to draw. A screenHeight of 320 and a lineHeight of 16 give
      // topLine + 18, which is then capped at the line count.
      int tMax =topLine+ (GameCanvas.screenHeight - 30) / lineHeight;
      if(tMax>lines.size()) tMax=lines.size();
      int k;
      graphics.setColor(0xffffff);
      // The page box keeps the reveal clip set above.
      graphics.clipRect(40, 80, 168, 180);
      // Lines start at y 80 with a top-left anchor, so nothing shows until visibleHeight grows
      // past 80 and the reveal reaches the box.
      k = 80;
      for (int i = topLine; i < tMax; i++) {
         String str = (String)lines.elementAt(i);
         graphics.setColor(0);
         graphics.drawString(str, 40, k, 0);
         k += lineHeight;
      }
      // Adding one line per paint makes the text appear downward over successive frames.
      if (visibleHeight < GameCanvas.screenHeight) {
         visibleHeight += lineHeight;
      }
      // This resets the clip to the full screen, not to the clip the caller had set.
      graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
   }

    public static final void scrollUp() {
        topLine--;
        // Protect against going too high.
        if (topLine < 0) {
            topLine = 0;
        }
    }
    public static final void scrollDown() {
        topLine++;
        // Protect against going too many rows down.
        if (topLine >= lines.size()) {
            // The last line can become the top line, which leaves a single visible row.
            topLine = lines.size() - 1;
        }
    }


    /**
     * Negative angles are raised by 360 until they are non-negative, then reduced modulo 360:
     * sin(-30) reads entry 330 and sin(400) reads entry 40.
     */
    public static final int sin(int i) {
       while(i<0) i+=360;
       return sinTable[i % 360];
    }

    /**
     * The 90-degree shift means cos(300) reads entry 30 by way of sin(390).
     */
    public static final int cos(int i) {
       return sin(i + 90);
    }
}
