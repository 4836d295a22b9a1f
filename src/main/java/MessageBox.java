/*
 * Lays out and paints a single modal message panel on top of the shared PanelFrame state. open
 * wraps the text, sizes the panel and fixes where the text and an optional picture go. paintDialog
 * then draws, while visible is set, the frame, the wrapped lines, the picture between two
 * ornaments and a right-aligned button label. All state is static, so open must run before
 * paintDialog, and setFont must run before open because wrapping measures with the font.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageBox extends PanelFrame {
   private static int height;
   private static int x;
   private static int y;
   private static int width;
   private static int totalHeight;
   private static TextRenderer textFont = null;
   private static Vector lines = null;
   private static String leftLabel = Formatter.defaultText,
           rightLabel = Formatter.defaultText;
   private static Image picture = null;
   private static int textX;
   private static int textY;
   private static int textWidth;
   private static int contentHeight;
   private static boolean leftHighlighted = false;
   private static boolean rightHighlighted = false;
   private static boolean visible = false;
   private static boolean fastScroll = false;

   public static final void show() {
      visible = true;
   }

   public static final void hide() {
      visible = false;
   }

   public static void setFont(TextRenderer font) {
      textFont = font;
   }

   /**
    * Width is always the shared panelWidth. When text is null, the earlier lines and height are
    * kept.
    */
   public static final void open(int x, int y, String text, String lb, String rb, Image image) {
      MessageBox.x = x;
      MessageBox.y = y;
      width = panelWidth;
      picture = image;
      leftLabel = null;
      rightLabel = rb;
      if (text != null) {
         lines = Formatter.wrapText(text, width - 14 - 14, 1000, 1, textFont);
         if (picture == null) {
            // The first two wrapped lines add no height, and each further line adds one font row
            // plus a pixel: five lines at font height 10 give 3 * 11 = 33.
            height = (lines.size() - 2) * (textFont.getHeight() + 1);
         } else {
            height = (lines.size() - 2) * (textFont.getHeight() + 1) + picture.getHeight() + 14;
         }
      }

      if (height % 2 == 1) {
         ++height;
      }

      // An odd height was rounded up to even just above, so 33 became 34; one 14-pixel frame row
      // above and one below then make 34 + 28 = 62, and labels go just below this total.
      totalHeight = height + (rowHeight << 1);
      textX = x + 7 + 7;
      if (picture == null) {
         textY = y + 14;
      } else {
         textY = y + 14 + picture.getHeight() + 14 - 1;
      }

      // Text is inset 14 pixels on each side, so a 162-pixel panel leaves 134 pixels for wrapping
      // and drawing.
      textWidth = width - 14 - 14;
      contentHeight = height;
      centerPanel();
   }

   public static final void setFastScroll(boolean activate) {
      fastScroll = activate;
   }

   /**
    * Moves the box vertically and recomputes where the text starts, leaving height and the wrapped
    * lines unchanged.
    */
   public static final void setTextOffset(int offset) {
      y = offset;
      if (picture == null) {
         textY = y + 14;
      } else {
         textY = y + 14 + picture.getHeight() + 14;
      }

   }

   public static final int getTotalHeight() {
      return totalHeight;
   }

   public static final void paintDialog(Graphics g) {
      if (visible) {
         centerPanel();
         // paintFrame reads only PanelFrame's shared fields, so this box's position and height are
         // pushed there before each paint.
         PanelFrame.setBounds(x, y, height);
         PanelFrame.paintFrame(g, false, false, false);
         if (lines != null) {
            Formatter.drawLines(g, lines, textX, textY, textWidth, contentHeight, 1, textFont, false, false, textFont.getHeight() + 1, fastScroll);
         }

         // picture above the text, framed by ornaments on both sides
         if (picture != null) {
            g.setClip(0, textY - (picture.getHeight() + 14), GameCanvas.width, picture.getHeight() + 28);
            g.drawImage(Assets.images[Assets.leftOrnamentIndex], 6 + (GameCanvas.width - picture.getWidth() >> 1) - Assets.images[Assets.leftOrnamentIndex].getWidth(), textY - (picture.getHeight() + 14), 0);
            // The shift applies after the addition: on a 240-wide screen a 40-wide picture is
            // drawn at (20 + 200) >> 1 = 110, with the ornaments placed beside it the same way.
            g.drawImage(picture, 20 + (GameCanvas.width - picture.getWidth()) >> 1, textY - (picture.getHeight() + 14), 0);
            g.drawImage(Assets.images[Assets.rightOrnamentIndex], 25 + (GameCanvas.width + picture.getWidth()) >> 1, textY - (picture.getHeight() + 14), 0);
         }

         leftHighlighted = false;
         rightHighlighted = false;
         if (leftLabel != null) {
            PanelFrame.drawLabel(g, leftLabel, textFont, x, y + totalHeight + 2);
         }

         if (rightLabel != null) {
            // Right-aligns the label by subtracting its full measured width, caps included, from
            // the panel's right edge; labels sit two pixels below the frame.
            PanelFrame.drawLabel(g, rightLabel, textFont, x + width - PanelFrame.measureLabel(rightLabel, textFont), y + totalHeight + 2);
         }

      }
   }
}
