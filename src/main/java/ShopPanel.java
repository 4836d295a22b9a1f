/*
 * Runs a shop window that slides in from the left, unfolds a picture page above and a detail strip
 * below, shows the chosen category and item, then folds and slides away again. All state is
 * static. init must run once to cut the frame art and copy the category pictures. After that, each
 * tick calls update to step the state machine and paint to draw the state it left. The start,
 * selection and item calls only set flags and the state number, and the motion happens over later
 * ticks. paint also feeds back into update: it resets frameCounter during the unfold and advances
 * glitchFrames during a glitch.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ShopPanel
{
  //Оформление экрана выбора покупки
  private static Image topSection;
  private static Image middleSection;
  private static Image bottomSection;
  private static Image tileImage;
  private static Image buyIcon;
  /**
   * Tiled backdrop for the 84-pixel page above the middle band; drawPanel reveals its bottom rows
   * first as expandHeight grows.
   */
  private static Image pageBuffer;
  /**
   * Tiled backdrop for the 30-pixel detail strip, revealed from its top down as detailHeight
   * grows.
   */
  private static Image lowerBuffer;
  private static Image lockIcon;

  //Оформление окна покупки (вторая часть)
  private static Sprite pipSprite;
  private static int imageWidth;
  private static int halfImageWidth;
  private static int tileWidth;
  private static int tileHeight;
  /**
   * Shown page height, stepped by 14 between 0 and 84, so a full unfold or fold takes six ticks.
   */
  private static int expandHeight;
  /**
   * Shown strip height, stepped by 14 and clamped to 0..30, so it runs 0, 14, 28, 30 on the way
   * up.
   */
  private static int detailHeight;
  private static int panelWidth;
  private static int halfPanelWidth;
  /**
   * Left edge of the window. It starts one full width off screen and settles at halfScreenWidth -
   * halfImageWidth.
   */
  private static int panelX = 0;
  /**
   * Top of the top section for the current expandHeight, recomputed by update in states 1 and 3;
   * paint places the content relative to it.
   */
  private static int panelTop = 0;
  /**
   * Half-gap around baseY: the middle band starts offset above baseY and the detail strip starts
   * offset below it.
   */
  public static int offset = 19;
  private static int halfGridWidth;
  private static int halfGridHeight;
  private static int pipHeight;
  private static int pipWidth;
  private static boolean active = false;
  private static boolean opening = false;
  private static boolean closing = false;
  /**
   * 0 slides horizontally, 1 unfolds or folds page and strip, 2 shows content, 3 resizes the strip
   * only; it stays -1 until a start or selection call sets it.
   */
  private static int state = -1;
  /**
   * Chooses the content layout in state 2; paint draws content only for 0, and setSelection resets
   * it to 0.
   */
  private static int subState = 0;
  private static int halfScreenWidth;
  private static int baseY;
  private static int minX;
  private static int selectedIndex;

  // Храним пиксели из спрайтов для отображения
  private static int[] frame0Pixels;
  private static int[] frame1Pixels;
  private static int[] frame2Pixels;
  private static int[] frame3Pixels;
  private static int[] frame4Pixels;
  private static int[] frame5Pixels;

  private static int gridSize;
  private static int gridWidth;
  private static int gridRows;

  private static TextRenderer textRenderer;//font

  public static int bannerWidth = 0;

  /**
   * When set, a fold ends by unfolding again in place instead of handing over to the slide-out.
   */
  private static boolean pendingOpen = false;
  private static boolean bouncing = false;
  private static boolean glitching = false;
  /**
   * Blanks the content for one paint; paint draws the bare frame and clears it.
   */
  private static boolean skipFrame = false;

  /**
   * Ticks spent in state 2; paint zeroes it during state 1 so each reveal restarts the count.
   */
  private static int frameCounter = 0;
  /**
   * Number of glitched paints in the current burst; update ends the burst at 3.
   */
  private static int glitchFrames = 0;

  private static int rollResult = 0;
  private static int glitchMode = 0;
  /**
   * Caller's clip, saved at the start of paint and restored on every exit.
   */
  private static int[] savedClip = new int[4];

  /**
   * Item within the category; selectItem stores it unchecked and paint wraps it into range.
   */
  private static int selectedItem = 0;
  private static int priceX = 0;
  private static int rightX = 0;
  private static int textY = 0;
  private static String itemLabel = "";

  /**
   * Per-band horizontal shift used while drawing a glitched picture.
   */
  private static int[] jitterOffsets;
  private static int jitterRoll;

  /**
   * Sets up all panel art and buffers. It must run before update or paint, which read these
   * statics without checks.
   */
  public static final void init(int baseYValue, Image panelImage, Image topImage, Image middleImage, Image tileImg, Image buyImg, Image pixelImage, Image lockImg, TextRenderer renderer, Sprite pip, int screenWidth, int extra)
  {
    // The panel art is cut into three stacked parts at fixed rows: top 0-33, middle 34-72, bottom
    // 73-85. panelImage therefore needs at least 86 rows, or createImage throws.
    topSection = Image.createImage(panelImage, 0, 0, panelImage.getWidth(), 34, 0);
    middleSection = Image.createImage(panelImage, 0, 34, panelImage.getWidth(), 39, 0);
    bottomSection = Image.createImage(panelImage, 0, 73, panelImage.getWidth(), 13, 0);
    bannerWidth = panelImage.getWidth();
    textRenderer = renderer;
    gridWidth = pixelImage.getWidth();
    // pixelImage holds six equal bands stacked vertically; gridRows is one band's height, rounded
    // down, so a 120-row image gives bands of 20 rows.
    jitterOffsets = new int[(gridRows = pixelImage.getHeight() / 6)];
    frame0Pixels = new int[(gridSize = gridRows * gridWidth)];
    frame1Pixels = new int[gridSize];
    frame2Pixels = new int[gridSize];
    frame3Pixels = new int[gridSize];
    frame4Pixels = new int[gridSize];
    frame5Pixels = new int[gridSize];
    tileImage = tileImg;
    buyIcon = buyImg;
    lockIcon = lockImg;
    pipSprite = pip;
    pipHeight = pip.getHeight();
    pipWidth = pipSprite.getWidth();
    // Band k is copied from row k * gridRows into its own ARGB array with scanlength gridWidth,
    // ready for drawRGB with alpha.
    pixelImage.getRGB(frame0Pixels, 0, gridWidth, 0, 0, gridWidth, gridRows);
    pixelImage.getRGB(frame1Pixels, 0, gridWidth, 0, 1 * gridRows, gridWidth, gridRows);
    pixelImage.getRGB(frame2Pixels, 0, gridWidth, 0, 2 * gridRows, gridWidth, gridRows);
    pixelImage.getRGB(frame3Pixels, 0, gridWidth, 0, 3 * gridRows, gridWidth, gridRows);
    pixelImage.getRGB(frame4Pixels, 0, gridWidth, 0, 4 * gridRows, gridWidth, gridRows);
    pixelImage.getRGB(frame5Pixels, 0, gridWidth, 0, 5 * gridRows, gridWidth, gridRows);
    halfScreenWidth = screenWidth >> 1;
    baseY = baseYValue;
    halfPanelWidth = (panelWidth = tileImg.getWidth()) >> 1;
    halfImageWidth = (imageWidth = panelImage.getWidth()) >> 1;
    tileHeight = tileImg.getHeight();
    tileWidth = tileImg.getWidth();
    halfGridWidth = gridWidth >> 1;
    halfGridHeight = gridRows >> 1;
    // Both the slide-out limit and the start position are one full width left of x = 0, so the
    // window begins fully hidden.
    minX = -imageWidth;
    panelX = -imageWidth;
    expandHeight = 0;
    detailHeight = 0;
    selectedIndex = 0;

    // Builds the page backdrop once by stacking 42 tile copies at tileHeight pitch; anything drawn
    // past row 84 falls outside the image.
    Graphics graphics = (pageBuffer = Image.createImage(tileWidth, 84)).getGraphics();

    for (int y = 0; y < 42; ++y)
      graphics.drawImage(tileImage, 0, y * tileHeight, 0);

    // Same tiling for the strip backdrop, with 15 copies into 30 rows.
    Graphics graphics1 = (lowerBuffer = Image.createImage(tileWidth, 30)).getGraphics();

    for (int y = 0; y < 15; ++y)
      graphics1.drawImage(tileImage, 0, y * tileHeight, 0);

    System.gc();
  }

  public static final boolean isHiding()
  {
    // Also true while the content is on screen, because paint clears opening once state 2 is
    // reached, not only while closing.
    return active && !opening;
  }

  public static final boolean isActive()
  {
    return active;
  }

  public static final int getSelectedIndex()
  {
    return selectedIndex;
  }

  public static final int getSelectedItem()
  {
    return selectedItem;
  }

  public static final void startOpening()
  {
    // Restarts at the slide-in from the current panelX, which a finished slide-out leaves at or
    // below minX.
    opening = true;
    closing = false;
    active = true;
    bouncing = false;
    state = 0;
  }

  public static final void startClosing()
  {
    // Starts at the fold stage so page and strip shrink before the slide-out; pendingOpen is
    // cleared so the fold does not reopen.
    pendingOpen = false;
    closing = true;
    opening = false;
    active = true;
    state = 1;
  }

  public static final boolean isIdle()
  {
    return !active;
  }

  // Сворачивает окно и снова открывает его с новой категорией (-1 оставляет текущую)
  public static final void setSelection(int unused, int index)
  {
    pendingOpen = true;
    opening = false;
    closing = true;
    state = 1;
    subState = 0;

    // Clamping uses the raw index: 9 becomes 5 and -3 becomes 0, while exactly -1 keeps the
    // current category.
    if (index == -1)
      return;

    selectedIndex = index;

    if (index >= 6)
      selectedIndex = 5;

    if (index < 0)
      selectedIndex = 0;
  }

  public static final void selectItem(int item)
  {
    // Folds only the strip through state 3, and pendingOpen makes it reopen through state 1. When
    // called with the content shown, expandHeight is already 84, so only the strip animates.
    pendingOpen = true;
    selectedItem = item;
    opening = false;
    closing = true;
    state = 3;
  }

  // State machine tick.
  public static final void update()
  {
    if (!active)
      return;

    switch (state)
    {
      case 0:
      {
        if (opening)
        {
          // Arrival is checked before moving, so the switch to state 1 happens one tick after the
          // window lands.
          if (panelX == halfScreenWidth - halfImageWidth)
          {
            state = 1;
            break;
          }

          if (!bouncing)
          {
            // Steps of 22 are taken while they stay short of the target. The step that would reach
            // or pass it lands 10 past instead, and bouncing then walks back 5 per tick. With a
            // target of 60 from -120 the positions are …, 34, 56, 70, 65, 60, and the next tick
            // enters state 1.
            if (panelX + 22 < halfScreenWidth - halfImageWidth)
              panelX += 22;
            else
              panelX = halfScreenWidth - halfImageWidth + 10;
          }
          else
          {
            panelX -= 5;
          }

          if (panelX > halfScreenWidth - halfImageWidth)
          {
            bouncing = true;
          }
        }
        else if (closing)
        {
          // Slides out 30 per tick. Once at or past minX the panel goes inactive, so update and
          // paint both return early and the state 2 set here is not drawn.
          if ((panelX -= 30) <= minX)
          {
            state = 2;
            active = false;
          }
        }

        break;
      }

      case 1:
      {
        if (opening)
        {
          // Unfolds in six ticks: the page goes 0, 14, …, 84 and the strip goes 0, 14, 28, then 30
          // by the clamp. State 2 and the sound start on the tick both are full.
          if (expandHeight < 84)
            expandHeight += 14;
          else
            expandHeight = 84;

          if (detailHeight < 30)
            detailHeight += 14;

          if (detailHeight > 30)
            detailHeight = 30;

          if ((expandHeight == 84) && (detailHeight == 30))
          {
            state = 2;

            Sounds.playOpenSound();
          }
        }
        else if (closing)
        {
          // Folding mirrors the unfold. Without pendingOpen it hands over to the slide-out in
          // state 0, with closing still set. With pendingOpen it unfolds again in place, now
          // showing the new selectedIndex.
          if ((expandHeight -= 14) <= 0)
            expandHeight = 0;

          if ((detailHeight -= 14) <= 0)
            detailHeight = 0;

          if ((expandHeight == 0) && (detailHeight == 0))
          {
            if (!pendingOpen)
            {
              state = 0;
            }
            else
            {
              state = 1;
              opening = true;
            }
          }
        }

        // Kept in step with expandHeight so the content clip in paint follows the top edge; it
        // always equals getExpandedTop() - 34.
        panelTop = baseY - offset - expandHeight - 34;
        break;
      }

      case 2:
      {
        // paint zeroed frameCounter during the unfold, so ticks 4 and 5 of state 2 hide the
        // content, giving a short blink after the reveal.
        if (++frameCounter > 3 && frameCounter <= 5)
          skipFrame = true;
        else
          skipFrame = false;

        // After that, a roll happens every 25 ticks, since 31 resets to 6 and the blink window is
        // not hit again. A roll of 3 starts a glitch burst in a random mode, 2 blanks one frame,
        // and any other value changes nothing.
        if (frameCounter > 30)
        {
          frameCounter = 6;

          if ((rollResult = RandomSource.nextInt(6)) == 3)
          {
            glitchMode = RandomSource.nextInt(2);
            glitching = true;
          }
          else if (rollResult == 2)
            skipFrame = true;
        }

        // glitchFrames is advanced by paint, once per glitched frame drawn. So a glitch burst
        // lasts three painted frames, then the clean picture returns.
        if (glitchFrames >= 3)
        {
          glitching = false;
          glitchFrames = 0;
        }

        break;
      }

      case 3:
      {
        // Strip-only unfold, ending in state 2 with the sound like the full unfold.
        if (opening)
        {
          if (detailHeight < 30)
            detailHeight += 14;

          if (detailHeight > 30)
            detailHeight = 30;

          if (detailHeight == 30)
          {
            state = 2;

            Sounds.playOpenSound();
          }
        }
        else if (closing)
        {
          // Strip-only fold, 30 to 16 to 2 to 0 in three ticks; with pendingOpen it resumes
          // through state 1, not state 3.
          if ((detailHeight -= 14) <= 0)
            detailHeight = 0;

          if (detailHeight == 0)
          {
            if (!pendingOpen)
            {
              state = 0;
            }
            else
            {
              state = 1;
              opening = true;
            }
          }
        }

        panelTop = baseY - offset - expandHeight - 34;
        break;
      }
    }
  }

  // Рисует рамку окна покупки со стрелками
  private static final void drawPanel(int x, int y, int topH, int bottomH, Graphics graphics)
  {
    // The top section rides topH above the middle band and the bottom section bottomH below the
    // strip start, so the frame opens outward as the heights grow.
    graphics.drawImage(topSection, x, y - offset - 34 - topH, 0);
    graphics.drawImage(middleSection, x, y - offset, 0);
    graphics.drawImage(bottomSection, x, y + offset + bottomH, 0);

    // The clip exposes a topH-tall window just above the middle band. pageBuffer is drawn with its
    // bottom edge there, so its lower rows appear first.
    graphics.setClip(x + 10, y - offset - topH, panelWidth, topH);
    graphics.drawImage(pageBuffer, x + 10, y - offset - 84, 0);

    Assets.sprites[Assets.arrowSpriteIndex].setFrame(0);
    // Both side arrows sit at the vertical middle of the full 84-pixel page, so they stay clipped
    // away until the page has opened past them.
    Assets.sprites[Assets.arrowSpriteIndex].setPosition(x + 10 + 7 - 3, y - offset - 84 + 42);
    Assets.sprites[Assets.arrowSpriteIndex].paint(graphics);

    Assets.sprites[Assets.arrowSpriteIndex].setFrame(1);
    Assets.sprites[Assets.arrowSpriteIndex].setPosition(x + 10 + pageBuffer.getWidth() - 5 - 3, y - offset - 84 + 42);
    Assets.sprites[Assets.arrowSpriteIndex].paint(graphics);

    // The strip buffer is pinned at its top edge, so it reveals downward as bottomH grows.
    graphics.setClip(x + 10, y + offset, panelWidth, bottomH);
    graphics.drawImage(lowerBuffer, x + 10, y + offset, 0);

    // This clip spans from baseY down past the strip, so frame 3 draws offset/2 below baseY and
    // frame 2 draws 5 pixels under the strip. The clip is left narrowed; paint restores it.
    graphics.setClip(x, y, pageBuffer.getWidth(), bottomH + (offset << 1));
    Assets.sprites[Assets.arrowSpriteIndex].setFrame(3);
    Assets.sprites[Assets.arrowSpriteIndex].setPosition(x + 10 + (pageBuffer.getWidth() >> 1) - 3, y + (offset >> 1));
    Assets.sprites[Assets.arrowSpriteIndex].paint(graphics);

    Assets.sprites[Assets.arrowSpriteIndex].setFrame(2);
    Assets.sprites[Assets.arrowSpriteIndex].setPosition(x + 10 + (pageBuffer.getWidth() >> 1) - 3, y + offset + bottomH + 5);
    Assets.sprites[Assets.arrowSpriteIndex].paint(graphics);
  }

  public static int getPanelX()
  {
    return panelX;
  }

  public static int getExpandedTop()
  {
    // Top of the visible page: offset above baseY, then expandHeight higher.
    return baseY - offset - expandHeight;
  }

  public static int getExpandHeight()
  {
    return expandHeight;
  }

  public static int getBaseY()
  {
    return baseY;
  }

  public static int getItemIndex()
  {
    return selectedItem;
  }

  // Рендер окна покупки
  public static final void paint(Graphics graphics)
  {
    if (!active)
      return;

    // drawPanel and the content steps narrow the clip, so the caller's clip is saved here and
    // restored on every exit.
    savedClip[0] = graphics.getClipX();
    savedClip[1] = graphics.getClipY();
    savedClip[2] = graphics.getClipWidth();
    savedClip[3] = graphics.getClipHeight();

    switch (state)
    {
      case 0:
      {
        // While sliding, only the closed frame is drawn, at the same rows drawPanel uses when both
        // heights are zero.
        graphics.drawImage(topSection, panelX, baseY - 34 - offset, 0);
        graphics.drawImage(middleSection, panelX, baseY - offset, 0);
        graphics.drawImage(bottomSection, panelX, baseY + offset, 0);
        break;
      }

      case 1:
      {
        Hud.markDirty();
        drawPanel(panelX, baseY, expandHeight, detailHeight, graphics);
        // Zeroed on every unfold paint, so the blink count in update starts fresh once state 2
        // begins.
        frameCounter = 0;
        break;
      }

      case 2:
      {
        // Clearing both flags marks the animation as finished; from here isHiding reports true.
        opening = false;
        closing = false;
        drawPanel(panelX, baseY, expandHeight, detailHeight, graphics);

        // A skipped frame shows the bare frame for this one paint only.
        if (skipFrame)
        {
          skipFrame = false;
          break;
        }

        switch (subState)
        {
          case 0:
          {
            // Content is clipped to the page area: panelWidth wide and 84 tall, directly under the
            // top section.
            graphics.setClip(panelX + 10, panelTop + 34, panelWidth, 84);
            graphics.drawImage(buyIcon, panelX + 130, panelTop + 47, 0);

            if (!ShopData.isUnlocked(selectedIndex))
              graphics.drawImage(lockIcon, panelX + 130 - lockIcon.getWidth(), panelTop + 47, 0);

            if (!glitching)
            {
              // The picture is centered on a point 70 pixels into the panel and 42 down the page,
              // half of its 84 height.
              int px = panelX + (18 + 52) - halfGridWidth;
              int py = panelTop + 34 + 42 - halfGridHeight;

              switch (selectedIndex)
              {
                case 0:
                  graphics.drawRGB(frame0Pixels, 0, gridWidth, px, py, gridWidth, gridRows, true);
                break;

                case 1:
                  graphics.drawRGB(frame1Pixels, 0, gridWidth, px, py, gridWidth, gridRows, true);
                break;

                case 2:
                  graphics.drawRGB(frame2Pixels, 0, gridWidth, px, py, gridWidth, gridRows, true);
                break;

                case 3:
                  graphics.drawRGB(frame3Pixels, 0, gridWidth, px, py, gridWidth, gridRows, true);
                break;

                case 4:
                  graphics.drawRGB(frame4Pixels, 0, gridWidth, px, py, gridWidth, gridRows, true);
                break;

                case 5:
                  graphics.drawRGB(frame5Pixels, 0, gridWidth, px, py, gridWidth, gridRows, true);
                break;
              }
            }
            else
            {
              int px = panelX + (18 + 52) - halfGridWidth;
              int py = panelTop + 34 + 42 - halfGridHeight;

              switch (selectedIndex)
              {
                case 0:
                  drawPixelRows(graphics, frame0Pixels, px, py);
                break;

                case 1:
                  drawPixelRows(graphics, frame1Pixels, px, py);
                break;

                case 2:
                  drawPixelRows(graphics, frame2Pixels, px, py);
                break;

                case 3:
                  drawPixelRows(graphics, frame3Pixels, px, py);
                break;

                case 4:
                  drawPixelRows(graphics, frame4Pixels, px, py);
                break;

                case 5:
                  drawPixelRows(graphics, frame5Pixels, px, py);
                break;
              }

              // Counted once per glitched paint; update ends the burst when this reaches 3.
              glitchFrames++;
            }

            // Text is clipped to the strip, so it is cut off while the strip is still opening.
            graphics.setClip(panelX + 10, baseY + offset, panelWidth, detailHeight);
            // Two columns around the strip's center: the label and price text start 50 to the
            // left, and the pips end about 50 to the right. textY is the strip's middle, so the
            // label line sits above it and the price line below.
            priceX = panelX + 10 + halfPanelWidth - 50;
            rightX = panelX + 10 + halfPanelWidth + 50;
            textY = baseY + offset + (detailHeight >> 1);

            if (ShopData.isUnlocked(selectedIndex))
            {
              // item keeps the requested value while selectedItem is wrapped in place, so stepping
              // past either end cycles: with four items, 4 becomes 0 and -1 becomes 3.
              int item = selectedItem;
              textRenderer.drawText(graphics, priceX, textY + 1, ShopData.infoCaption);

              switch (selectedIndex)
              {
                case 0:
                {
                  if (item >= ShopData.maxLevels0.length)
                    selectedItem = 0;

                  if (item < 0)
                    selectedItem = ShopData.maxLevels0.length - 1;

                  switch (selectedItem)
                  {
                    case 0:
                      drawItemStat(graphics, ShopData.labelCat0Item0, ShopData.maxLevels0, selectedItem, ShopData.levels0);
                      break;

                    case 1:
                      drawItemStat(graphics, ShopData.labelCat0Item1, ShopData.maxLevels0, selectedItem, ShopData.levels0);
                      break;

                    case 2:
                      drawItemStat(graphics, ShopData.labelCat0Item2, ShopData.maxLevels0, selectedItem, ShopData.levels0);
                      break;

                    case 3:
                      drawItemStat(graphics, ShopData.labelCat0Item3, ShopData.maxLevels0, selectedItem, ShopData.levels0);
                      break;
                  }

                  // The price text is built from the wrapped selectedItem, so it matches the stat
                  // drawn above.
                  itemLabel = ShopData.prices0[selectedItem] + ",-";
                  break;
                }

                case 1:
                {
                  if (item >= ShopData.maxLevels1.length)
                    selectedItem = 0;

                  if (item < 0)
                    selectedItem = ShopData.maxLevels1.length - 1;

                  switch (selectedItem)
                  {
                    case 0:
                      drawItemStat(graphics, ShopData.labelCat0Item0, ShopData.maxLevels1, selectedItem, ShopData.levels1);
                      break;

                    case 1:
                      drawItemStat(graphics, ShopData.labelCat1Item1, ShopData.maxLevels1, selectedItem, ShopData.levels1);
                      break;

                    case 2:
                      drawItemStat(graphics, ShopData.labelCat1Item2, ShopData.maxLevels1, selectedItem, ShopData.levels1);
                      break;

                    case 3:
                      drawItemStat(graphics, ShopData.labelCat0Item1, ShopData.maxLevels1, selectedItem, ShopData.levels1);
                      break;

                    case 4:
                      drawItemStat(graphics, ShopData.labelCat0Item2, ShopData.maxLevels1, selectedItem, ShopData.levels1);
                      break;
                  }

                  itemLabel = ShopData.prices1[selectedItem] + ",-";
                  break;
                }

                case 2:
                {
                  if (item >= ShopData.maxLevels2.length)
                    selectedItem = 0;

                  if (item < 0)
                    selectedItem = ShopData.maxLevels2.length - 1;

                  switch (selectedItem)
                  {
                    case 0:
                      drawItemStat(graphics, ShopData.labelCat2Item0, ShopData.maxLevels2, selectedItem, ShopData.levels2);
                      break;

                    case 1:
                      drawItemStat(graphics, ShopData.labelCat1Item1, ShopData.maxLevels2, selectedItem, ShopData.levels2);
                      break;

                    case 2:
                      drawItemStat(graphics, ShopData.labelCat0Item1, ShopData.maxLevels2, selectedItem, ShopData.levels2);
                      break;

                    case 3:
                      drawItemStat(graphics, ShopData.labelCat2Item3, ShopData.maxLevels2, selectedItem, ShopData.levels2);
                      break;

                    case 4:
                      drawItemStat(graphics, ShopData.labelCat2Item4, ShopData.maxLevels2, selectedItem, ShopData.levels2);
                      break;

                    case 5:
                      drawItemStat(graphics, ShopData.labelCat2Item5, ShopData.maxLevels2, selectedItem, ShopData.levels2);
                      break;
                  }

                  itemLabel = ShopData.prices2[selectedItem] + ",-";
                  break;
                }

                case 3:
                {
                  if (item >= ShopData.maxLevels3.length)
                    selectedItem = 0;

                  if (item < 0)
                    selectedItem = ShopData.maxLevels3.length - 1;

                  switch (selectedItem)
                  {
                    case 0:
                      drawItemStat(graphics, ShopData.labelCat0Item0, ShopData.maxLevels3, selectedItem, ShopData.levels3);
                      break;

                    case 1:
                      drawItemStat(graphics, ShopData.labelCat0Item2, ShopData.maxLevels3, selectedItem, ShopData.levels3);
                      break;

                    case 2:
                      drawItemStat(graphics, ShopData.labelCat0Item3, ShopData.maxLevels3, selectedItem, ShopData.levels3);
                      break;

                    case 3:
                      drawItemStat(graphics, ShopData.labelCat0Item1, ShopData.maxLevels3, selectedItem, ShopData.levels3);
                      break;
                  }

                  itemLabel = ShopData.prices3[selectedItem] + ",-";
                  break;
                }

                case 4:
                {
                  if (item >= ShopData.maxLevels4.length)
                    selectedItem = 0;

                  if (item < 0)
                    selectedItem = ShopData.maxLevels4.length - 1;

                  switch (selectedItem)
                  {
                    case 0:
                      drawItemStat(graphics, ShopData.labelCat0Item0, ShopData.maxLevels4, selectedItem, ShopData.levels4);
                      break;

                    case 1:
                      drawItemStat(graphics, ShopData.labelCat0Item2, ShopData.maxLevels4, selectedItem, ShopData.levels4);
                      break;

                    case 2:
                      drawItemStat(graphics, ShopData.labelCat0Item1, ShopData.maxLevels4, selectedItem, ShopData.levels4);
                      break;
                  }

                  itemLabel = ShopData.prices4[selectedItem] + ",-";
                  break;
                }

                case 5:
                {
                  if (item >= ShopData.maxLevels5.length)
                    selectedItem = 0;

                  if (item < 0)
                    selectedItem = ShopData.maxLevels5.length - 1;

                  switch (selectedItem)
                  {
                    case 0:
                      drawItemStat(graphics, ShopData.labelCat5Item0, ShopData.maxLevels5, selectedItem, ShopData.levels5);
                      break;

                    case 1:
                      drawItemStat(graphics, ShopData.labelCat5Item1, ShopData.maxLevels5, selectedItem, ShopData.levels5);
                      break;

                    case 2:
                      drawItemStat(graphics, ShopData.labelCat5Item2, ShopData.maxLevels5, selectedItem, ShopData.levels5);
                      break;

                    case 3:
                      drawItemStat(graphics, ShopData.labelCat5Item3, ShopData.maxLevels5, selectedItem, ShopData.levels5);
                      break;

                    case 4:
                      drawItemStat(graphics, ShopData.labelCat5Item4, ShopData.maxLevels5, selectedItem, ShopData.levels5);
                      break;

                    case 5:
                      drawItemStat(graphics, ShopData.labelCat5Item5, ShopData.maxLevels5, selectedItem, ShopData.levels5);
                      break;
                  }

                  itemLabel = ShopData.prices5[selectedItem] + ",-";
                  break;
                }
              }

              itemLabel = itemLabel + "  BUY";
              // The price text is right-aligned to end at rightX + pipHeight + 1, the right edge
              // of the rightmost pip.
              textRenderer.drawText(graphics, rightX + (pipHeight + 1) - textRenderer.stringWidth(itemLabel), textY + 1, itemLabel);
              // Restores the clip and returns early, skipping the break paths below.
              graphics.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
              return;
            }

            // A locked category shows two lines centered on GameCanvas.halfWidth: the localized
            // word above textY and the requirement text below it.
            textRenderer.drawCentered(graphics, GameCanvas.halfWidth, textY - (textRenderer.getHeight() + 1), GameCanvas.localizer.get("LOCKED"));
            textRenderer.drawCentered(graphics, GameCanvas.halfWidth, textY + 1, ShopData.infoCaption + ShopData.unlockRequirements[selectedIndex]);
            graphics.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
            return;
          }
        }

        // Reached only when subState is not 0, because case 0 returns on both of its paths.
        graphics.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
        break;
      }

      case 3:
      {
        Hud.markDirty();
        // While only the strip resizes, just the frame is drawn, with no content.
        drawPanel(panelX, baseY, expandHeight, detailHeight, graphics);
        break;
      }
    }

    graphics.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
  }

  // Рисует название и значения параметров покупки
  private static final void drawItemStat(Graphics graphics, String label, int[] maxLevels, int item, int[] levels)
  {
    // The label goes one text line above textY in the left column.
    textRenderer.drawText(graphics, priceX, textY - (textRenderer.getHeight() + 1), label);

    for (int i = 0; i < maxLevels[item]; ++i)
    {
      // The quarter turn makes a pip pipHeight wide on screen. That is why pips step leftward from
      // rightX by pipHeight + 1, with i = 0 the rightmost, and sit pipWidth + 2 above textY.
      pipSprite.setTransform(Sprite.TRANS_MIRROR_ROT270);
      pipSprite.setPosition(rightX - ((pipHeight + 1) * i), textY - (pipWidth + 2));

      // A pip is filled when the level exceeds maxLevels - i - 1, so the leftmost pips fill first.
      // With a maximum of 5 and level 2, only i = 4 and i = 3, the two leftmost, are filled.
      if (levels[item] > maxLevels[item] - i - 1)
        pipSprite.setFrame(1);
      else
        pipSprite.setFrame(0);

      pipSprite.paint(graphics);
    }
  }

  // Рисует картинку категории с эффектом помех: сдвинутые полосы или выпавшие строки
  private static final void drawPixelRows(Graphics graphics, int[] pixels, int x, int y)
  {
    // Mode 0 shifts each two-row band sideways. Offsets are rolled only on a burst's first paint,
    // when glitchFrames is 0, so the same tear holds for all three paints. With an odd gridRows
    // the last row is not drawn.
    if (glitchMode == 0)
    {
      for (int i = 0; i < gridRows / 2; ++i)
      {
        if (glitchFrames == 0)
          jitterOffsets[i] = RandomSource.nextSigned(6);

        // Offset (2i) * gridWidth picks band i's first row from the flat array, and height 2 draws
        // both of its rows.
        graphics.drawRGB(pixels, (i << 1) * gridWidth, gridWidth, x + jitterOffsets[i], y + (i << 1), gridWidth, 2, true);
      }
    }
    else if (glitchMode == 1)
    {
      // Mode 1 draws row by row and drops a row whenever the roll is 1, 2 or 3, re-rolled every
      // paint so rows flicker. It reuses jitterOffsets: entries left by an earlier mode-0 burst
      // keep their shift, and rows from gridRows/2 on stay at 0 because nothing writes them.
      for (int i = 0; i < gridRows; ++i)
      {
        if ((jitterRoll = RandomSource.nextInt(5)) != 1 && jitterRoll != 2 && jitterRoll != 3)
          graphics.drawRGB(pixels, i * gridWidth, gridWidth, x + jitterOffsets[i], y + i, gridWidth, 1, true);
      }
    }
  }
}
