/*
 * Runs two timed pickups, slot 0 restoring health and slot 1 granting a reward, plus a screen-edge
 * marker that slides in, blinks and slides out. spawn places a pickup in a free slot. update,
 * called each tick with the player, advances timers by real elapsed time, expires slots, detects
 * the player touching a pickup and applies its effect, then moves the marker. Per-slot state lives
 * in parallel two-element arrays, while the marker flags are shared by both slots. reset must run
 * before painting so the sprites are set.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class SplashEffects {
   private static int[] elapsed = new int[2];
   private static int[] hitCount = new int[2];
   private static int[] durations = new int[2];
   private static boolean[] active = new boolean[2];
   private static boolean[] started = new boolean[2];
   private static boolean[] busy = new boolean[2];
   private static boolean[] hitting = new boolean[2];
   private static boolean[] pending = new boolean[2];
   private static int[] spawnX = new int[2];
   private static int[] spawnY = new int[2];
   private static int[] frameTicks = new int[2];
   private static int[] splashFrames = new int[2];
   private static boolean[] splashing = new boolean[2];
   private static int healthBase;
   private static int radiusX;
   private static int radiusY;
   private static Sprite splashSprite;
   public static Sprite marker;
   public static boolean visible = false;
   private static long lastTime = 0L;
   private static int dx;
   private static int dy;
   private static boolean spawning = false;
   private static boolean collected = false;
   public static boolean returning = false;
   public static int offsetX = 0;
   public static int offsetY = 0;
   private static boolean blink = false;
   private static int distance = 0;
   private static int blinkTimer = 0;

   public static void reset() {
      visible = true;
      splashSprite = Assets.sprites[Assets.splashSpriteIndex];
      marker = Assets.sprites[Assets.markerSpriteIndex];
      offsetX = -marker.getWidth();

      for(int i = 0; i < active.length; ++i) {
         active[i] = false;
         hitting[i] = false;
         elapsed[i] = 0;
         started[i] = false;
         busy[i] = false;
         hitCount[i] = 0;
         pending[i] = false;
      }

   }

   public static final void spawn(int x, int y, int type, int cell) {
      // A busy slot ignores further spawns, so at most one pickup of each type exists, and its
      // 15000 ms lifetime starts only on a fresh spawn.
      if (!hitting[type] && !busy[type]) {
         radiusX = 13;
         radiusY = 19;
         spawnX[type] = x;
         spawnY[type] = y;
         started[type] = true;
         durations[type] = 15000;
         pending[type] = true;
         busy[type] = true;
         spawning = true;
         collected = false;
         returning = false;
      }
   }

   static final void update(Player player) {
      for(int i = 0; i < 2; ++i) {
         if (started[i]) {
            // accumulate the time passed since the previous update
            if (lastTime != 0L) {
               // On the first update lastTime is still 0, so no time is added; each later call
               // adds the milliseconds since the previous call ended.
               elapsed[i] = (int)(elapsed[i] + (System.currentTimeMillis() - lastTime));
            }

            // Expiry clears the slot and sets collected, so the marker slides back out just as it
            // does after a pickup.
            if (elapsed[i] >= durations[i]) {
               active[i] = false;
               hitting[i] = false;
               elapsed[i] = 0;
               started[i] = false;
               busy[i] = false;
               pending[i] = false;
               spawning = false;
               collected = true;
               returning = false;
            }
         }
      }

      int value;
      int i;
      for(i = 0; i < 2; ++i) {
         if (pending[i]) {
            dx = spawnX[i] - player.getX();
            dy = spawnY[i] - player.getY();
            // Tests the pickup's point against the player's box, widened 13 pixels to the left and
            // 19 upward: for a player 16 wide, dx from -12 to 15 counts as a touch.
            if (dx < player.getWidth() && dx > -radiusX && dy < player.getHeight() && dy > -radiusY) {
               active[i] = true;
               healthBase = player.getHealth();
               spawning = false;
               collected = true;
               returning = false;
            }
         }

         if (active[i]) {
            switch(i) {
            case 0:
               value = 350;
               // The shift applies after the product, so the limit is three quarters of max: with
               // max 1000, health below 750 gets 350 added, and otherwise health becomes base +
               // (max - base), exactly max.
               if (player.getHealth() < 3 * Player.getMaxHealth() >> 2) {
                  player.setHealth(healthBase + value);
                  Hud.setHealthBar(healthBase + value, Player.getMaxHealth());
               } else {
                  player.setHealth(healthBase + (Player.getMaxHealth() - healthBase));
                  Hud.setHealthBar(healthBase + (Player.getMaxHealth() - healthBase), Player.getMaxHealth());
               }

               (Hud.buffer = new StringBuffer(Formatter.toBuffer(value))).insert(0, GameCanvas.localizer.get("HEALTH"));
               Hud.buffer.append(" +");
               Hud.buffer.append(value);
               Hud.pushMessage(Hud.buffer);
               // Each effect applies once; then the slot is freed and its ring splash starts.
               deactivate(i);
               break;
            case 1:
               value = 300;
               Hud.addReward(0, value);
               deactivate(i);
            }
         }
      }

      if (spawning || collected || returning) {
         // dx and dy still hold the offsets from the last pending slot checked, so this is the
         // Manhattan distance in 32-pixel steps: dx 64 and dy 32 give 96 >> 5 = 3.
         distance = Math.abs(dx) + Math.abs(dy) >> 5;
         if (spawning) {
            offsetX += 2;
            if (offsetX >= 0) {
               offsetX = 0;
               spawning = false;
               collected = false;
               returning = true;
            }
         } else if (returning) {
            // The marker blinks for one update in every distance updates: every third update at
            // distance 3, and every update once the player is within 32 pixels.
            if (++blinkTimer >= distance) {
               blink = true;
               blinkTimer = 0;
            } else {
               blink = false;
            }
         } else if (collected) {
            // After collection the marker slides back out. Once it is fully hidden it is parked off
            // the left edge, where the next pickup's marker slides in from.
            offsetX -= 2;
            if (offsetX <= -marker.getWidth()) {
               offsetX = -marker.getWidth();
               spawning = false;
               collected = false;
               returning = false;
            }
         }
      }

      lastTime = System.currentTimeMillis();
   }

   private static final void deactivate(int type) {
      splashing[type] = true;
      active[type] = false;
      elapsed[type] = 0;
      busy[type] = false;
      started[type] = false;
      pending[type] = false;
   }

   public static final void paintSplashes(Graphics g, int x, int y) {
      int j;
      for(j = 0; j < 2; ++j) {
         if (splashing[j]) {
            ++splashFrames[j];
            switch(j) {
            case 0:
               g.setColor(0xee0000);
               break;
            case 1:
               g.setColor(0x00ffbb);
            }

            // two expanding rings, the second one starting a few frames later
            if (splashFrames[j] < 8) {
               // Frame f draws a ring 15 + 6f wide and 6f tall, shifted left and up by 3f to stay
               // centred, so f = 4 gives 39 by 24; a second ring follows three frames behind for f
               // from 4 to 7.
               g.drawArc(spawnX[j] + 6 + x - (splashFrames[j] * 6 >> 1), spawnY[j] + 6 + y - (splashFrames[j] * 6 >> 1), 15 + splashFrames[j] * 6, splashFrames[j] * 6, 0, 360);
            }

            if (splashFrames[j] < 8 && splashFrames[j] > 3) {
               g.drawArc(spawnX[j] + 6 + x - ((splashFrames[j] - 3) * 6 >> 1), spawnY[j] + 6 + y - ((splashFrames[j] - 3) * 6 >> 1), 15 + (splashFrames[j] - 3) * 6, (splashFrames[j] - 3) * 6, 0, 360);
            }

            // Frames 8 to 20 draw nothing; after frame 20 the slot's splash ends and its counter
            // restarts.
            if (splashFrames[j] > 20) {
               splashing[j] = false;
               splashFrames[j] = 0;
            }
         }
      }

      for(j = 0; j < 2; ++j) {
         if (busy[j]) {
            splashSprite.setFrame(j);
            ++frameTicks[j];
            // blink slowly, then faster, while the item is about to expire
            if (elapsed[j] <= 6000 || elapsed[j] >= 8000 || frameTicks[j] % 20 <= 10) {
               if (elapsed[j] <= 8000 || elapsed[j] >= 10000 || frameTicks[j] % 10 <= 5) {
                  splashSprite.setPosition(spawnX[j] + x, spawnY[j] + y);
                  splashSprite.paint(g);
               }
            }
         }
      }

   }

   public static final void paintMarker(Graphics g) {
      if (spawning || collected || returning) {
         // While sliding in or out the marker shows frame 0; while returning, the blink flag
         // switches it to frame 1 for one update.
         if (spawning || collected) {
            marker.setPosition(offsetX, offsetY);
            marker.setFrame(0);
            marker.paint(g);
         }

         if (returning) {
            marker.setPosition(offsetX, offsetY);
            if (!blink) {
               marker.setFrame(0);
            } else {
               marker.setFrame(1);
            }

            marker.paint(g);
         }

      }
   }
}
