/*
 * Draws skinned panel frames and pill-shaped labels from sprites and images handed over once by
 * setup, which also derives their sizes. setBounds sets a panel's position and middle height, and
 * paintFrame then draws a top row, a tiled middle and a bottom row from three sprite frames, with
 * optional arrows. drawLabel and layoutLabel both write textWidth and labelWidth, so the getters
 * report the most recent label drawn or laid out. Every field is static, so all callers share one
 * frame at a time.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class PanelFrame {
   public static int rowHeight = 0;
   public static int panelWidth = 0;
   public static int originX = 0;
   private static int leftCapWidth = 0;
   private static int rightCapWidth = 0;
   private static int midWidth = 0;
   public static int capHeight = 0;
   public static int endWidth = 0;
   public static int endHeight = 0;
   public static int contentX = 0;
   private static int arrowHeight = 0;
   public static int spacing = 0;
   private static Sprite bodySprite = null;
   private static Image midImage = null;
   private static Image leftImage = null;
   private static Image rightImage = null;
   private static Image endImage = null;
   private static Sprite arrowSprite = null;
   public static boolean initialized = false;
   private static int rowIndex = 0;
   private static int panelX = 0;
   public static int panelY = 0;
   private static int panelHeight = 0;
   private static int tileCount = 0;
   private static int textWidth = 0;
   private static int[] clipBackup = new int[4];
   private static int textX;
   private static int textY;
   private static int labelWidth = -1;
   private static int measuredWidth = 0;

   public static void setup(Sprite body, Image midImg, Image leftImg, Image rightImg, Image endImg, Sprite arrow) {
      initialized = true;
      // The shift applies after the subtraction, centring the 162-pixel panel: a 240-wide screen
      // gives (240 - 162) >> 1 = 39.
      originX = GameCanvas.width - 162 >> 1;
      bodySprite = body;
      midImage = midImg;
      leftImage = leftImg;
      rightImage = rightImg;
      endImage = endImg;
      arrowSprite = arrow;
      endWidth = endImg.getWidth();
      endHeight = endImg.getHeight();
      leftCapWidth = leftImg.getWidth();
      rightCapWidth = rightImg.getWidth();
      midWidth = midImg.getWidth();
      capHeight = leftImg.getHeight();
      rowHeight = 14;
      panelWidth = 6 + 6 + 150;
      arrowHeight = arrowSprite.getHeight();
      // Uses whatever panelX holds when setup runs; setBounds recomputes this once a position is
      // known.
      contentX = panelX + (panelWidth - endWidth >> 1);
   }

   public static void centerPanel() {
      originX = GameCanvas.width - 162 >> 1;
   }

   /**
    * Graphics state is saved first because each part narrows the clip, and it is restored at the
    * end. panelHeight covers only the middle part; the top and bottom rows add rowHeight each.
    */
   public static void paintFrame(Graphics g, boolean drawArrows, boolean arrowActive, boolean arrowAlt) {
      GraphicsState.save(g);
      g.setClip(panelX, panelY, panelWidth, rowHeight);
      bodySprite.setFrame(0);
      bodySprite.setPosition(panelX, panelY);
      bodySprite.paint(g);
      g.setClip(panelX, panelY + rowHeight, panelWidth, panelHeight);
      bodySprite.setFrame(1);

      // tile the middle frame down the whole panel height
      for(rowIndex = 0; rowIndex * rowHeight <= panelHeight; ++rowIndex) {
         bodySprite.setPosition(panelX, panelY + rowHeight + rowIndex * rowHeight);
         bodySprite.paint(g);
      }

      if (drawArrows) {
         if (arrowActive) {
            arrowSprite.setFrame(1);
         } else {
            arrowSprite.setFrame(0);
         }

         // Both arrows sit one pixel right of the end image's column, one at the top of the middle
         // part and one flush with its bottom.
         arrowSprite.setPosition(contentX + endWidth + 1, panelY + rowHeight);
         arrowSprite.paint(g);
         if (arrowAlt) {
            arrowSprite.setFrame(1);
         } else {
            arrowSprite.setFrame(0);
         }

         arrowSprite.setPosition(contentX + endWidth + 1, panelY + rowHeight + panelHeight - arrowHeight);
         arrowSprite.paint(g);
      }

      g.setClip(panelX, panelY + rowHeight + panelHeight, panelWidth, rowHeight);
      bodySprite.setFrame(2);
      bodySprite.setPosition(panelX, panelY + rowHeight + panelHeight);
      bodySprite.paint(g);
      GraphicsState.restore(g);
   }

   public static void setBounds(int x, int y, int height) {
      panelX = x;
      panelY = y;
      panelHeight = height;
      contentX = panelX + (panelWidth - endWidth >> 1);
      Sounds.update();
   }

   public static void drawLabel(Graphics g, String text, TextRenderer font, int x, int y) {
      clipBackup[0] = g.getClipX();
      clipBackup[1] = g.getClipY();
      clipBackup[2] = g.getClipWidth();
      clipBackup[3] = g.getClipHeight();
      g.setClip(x, y, leftCapWidth, capHeight);
      // Adds six pixels of padding on each side of the text and draws one more middle tile than
      // fits wholly: a 40-pixel string gives 52, and with 8-pixel tiles 52 / 8 + 1 = 7 tiles, the
      // excess clipped away.
      tileCount = (textWidth = font.stringWidth(text) + 6 + 6) / midWidth + 1;
      g.drawImage(leftImage, x, y, 0);
      g.setClip(x + leftCapWidth, y, textWidth, capHeight);

      for(int i = 0; i < tileCount; ++i) {
         g.drawImage(midImage, x + leftCapWidth + i * midWidth, y, 0);
      }

      // Text starts four pixels into the left padding and is centred vertically within the cap
      // height.
      font.drawText(g, x + leftCapWidth - 2 + 6, y + (capHeight - font.getHeight() >> 1), text);
      g.setClip(x + leftCapWidth + textWidth, y, rightCapWidth, capHeight);
      g.drawImage(rightImage, x + leftCapWidth + textWidth, y, 0);
      // Restores the clip saved on entry, so callers keep their own clip.
      g.setClip(clipBackup[0], clipBackup[1], clipBackup[2], clipBackup[3]);
      textX = x;
      textY = y;
      // Records where the label was drawn and its full width, caps included, for the getters.
      labelWidth = leftCapWidth + rightCapWidth + textWidth;
   }

   public static int getTextX() {
      return textX;
   }

   public static int getTextY() {
      return textY;
   }

   public static int getLabelWidth() {
      return labelWidth;
   }

   public static int layoutLabel(TextRenderer font, String text) {
      textWidth = font.stringWidth(text) + 6 + 6;
      return labelWidth = leftCapWidth + rightCapWidth + textWidth;
   }

   /**
    * Returns the same width as layoutLabel but does not change textWidth or labelWidth.
    */
   public static int measureLabel(String text, TextRenderer font) {
      return measuredWidth = font.stringWidth(text) + 6 + 6 + leftCapWidth + rightCapWidth;
   }

   public static int getCapHeight() {
      return capHeight;
   }

   public static void drawEnd(Graphics g, int x, int y) {
      g.drawImage(endImage, x, y, 0);
   }
}
