/**
 * The upgrade shop's stock: six categories of items, each item with its level, its highest level
 * and its price. Category i opens once wave i has been fought.
 */
public final class ShopData {
    public static final String infoCaption = "Upgrade: ";
    public static final String[] unlockRequirements = { "open", "after wave 1", "after wave 2",
            "after wave 3", "after wave 4", "after wave 5" };

    public static final String labelCat0Item0 = "Power", labelCat0Item1 = "Rate",
            labelCat0Item2 = "Range", labelCat0Item3 = "Ammo", labelCat1Item1 = "Charge",
            labelCat1Item2 = "Pierce", labelCat2Item0 = "Blast", labelCat2Item3 = "Radius",
            labelCat2Item4 = "Shards", labelCat2Item5 = "Burn", labelCat5Item0 = "Armor",
            labelCat5Item1 = "Speed", labelCat5Item2 = "Regen", labelCat5Item3 = "Magnet",
            labelCat5Item4 = "Luck", labelCat5Item5 = "Radar";

    public static int[] levels0 = new int[4], levels1 = new int[5], levels2 = new int[6],
            levels3 = new int[4], levels4 = new int[3], levels5 = new int[6];
    public static final int[] maxLevels0 = { 5, 5, 4, 4 }, maxLevels1 = { 5, 4, 4, 3, 3 },
            maxLevels2 = { 5, 4, 4, 3, 3, 3 }, maxLevels3 = { 5, 4, 4, 3 },
            maxLevels4 = { 5, 4, 3 }, maxLevels5 = { 5, 5, 4, 3, 3, 3 };
    public static final int[] prices0 = { 200, 250, 150, 100 },
            prices1 = { 400, 450, 500, 350, 300 }, prices2 = { 600, 650, 500, 550, 700, 750 },
            prices3 = { 800, 900, 850, 750 }, prices4 = { 1000, 1200, 1100 },
            prices5 = { 500, 600, 700, 800, 900, 1000 };

    private static final int[][] LEVELS = { levels0, levels1, levels2, levels3, levels4, levels5 };
    private static final int[][] MAX_LEVELS = { maxLevels0, maxLevels1, maxLevels2, maxLevels3,
            maxLevels4, maxLevels5 };
    private static final int[][] PRICES = { prices0, prices1, prices2, prices3, prices4, prices5 };

    /**
     * Category i opens once wave i has been fought, which the shop after wave Spawner.level
     * shows; category 0 is open from the start.
     */
    public static final boolean isUnlocked(int i) {
        return i <= Spawner.level;
    }

    /**
     * Buys one level of item in category: only where the category is open, the item's level is
     * below its highest, and Hud's money covers the price, which it then pays.
     */
    static final boolean buy(int category, int item) {
        int[] levels = LEVELS[category];
        if (!isUnlocked(category) || item < 0 || item >= levels.length
                || levels[item] >= MAX_LEVELS[category][item] || Hud.getMoney() < PRICES[category][item]) {
            return false;
        }
        Hud.addMoney(-PRICES[category][item]);
        levels[item]++;
        return true;
    }
}
