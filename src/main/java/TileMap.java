/**
 * Keeps a grid of 20-pixel cells sized from the map and answers whether a box touches a blocked
 * cell, where value 1 means blocked and any cell outside the grid counts as blocked.
 */
public final class TileMap {
   private static int cols;
   private static int rows;
   public static int[][] grid = null;
   private static int leftTile;
   private static int rightTile;
   private static int topTile;
   private static int bottomTile;

   static final void createGrid() {
      int w = EventSchedule.mapWidth;
      int h = EventSchedule.mapHeight;

      // Rounds to the nearest cell count: a 250-pixel map gives 260 / 20 = 13 columns.
      cols = (w + 10) / 20;
      rows = (h + 10) / 20;
      // Drops the old grid and requests a collection before allocating, so the old and new arrays
      // need not both be held.
      grid = null;
      System.gc();
      grid = new int[cols][rows];
   }

   static final void setTile(int col, int row, int value) {
      if(col >= 0) {
         if(row >= 0) {
            if(col < cols) {
               if(row < rows) {
                  // Out-of-range cells are ignored, and a cell holding 3 is never overwritten.
                  if(grid[col][row] != 3) {
                     grid[col][row] = value;
                  }

               }
            }
         }
      }
   }

   static final int getTile(int col, int row) {
      if(col < 0) {
         return 1;
      } else if(row < 0) {
         return 1;
      } else if(col >= cols) {
         return 1;
      } else if(row >= rows) {
         return 1;
      } else {
         return grid[col][row];
      }
   }

   static final boolean isBlocked(int x, int y, int width, int height) {
      leftTile = x / 20;
      // Only the four corner cells are tested, with the far edges at x + width and y + height: x
      // 15 with width 10 checks columns 0 and 1.
      rightTile = (x + width) / 20;
      topTile = y / 20;
      bottomTile = (y + height) / 20;
      return getTile(leftTile, topTile) == 1 || getTile(leftTile, bottomTile) == 1 || getTile(rightTile, topTile) == 1 || getTile(rightTile, bottomTile) == 1;
   }
}
