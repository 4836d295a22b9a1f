/**
 * Decides which targets a level brings and spawns them over time. plan spends a budget of 4000 per
 * level on target types with fixed costs, counting them in countsByType and total; getTotal
 * reports that total only in phases 1 and 2. spawnEvent is called repeatedly and spawns one target
 * on every 70th call, using a coordinate pair from EventSchedule's primary or secondary list. It
 * fills targets in order until count have spawned, and reset restarts that sequence.
 */
public final class Spawner {
    
    public static int spawnCount=0;
    public static int phase=0;
    private static int tick=0;
    private static int spawnIndex=0;
    private static int chosenIndex=0;
    private static int targetCount=0;
    private static int boundary=0;
    
    public static int level=1;
    private static int budget=0;
    private static int spent=0;
    private static int lastType=0;
    private static int total=0;
    
    public static int[] countsByType = new int[5];
    
    private static int cost=0;
    
    private static int rollThreshold = 20;
    
    public static final void spawnEvent(Target [] targets,int count){
        if (spawnIndex>=count)
            return;
        tick++;
        
        if (tick<70)
            return;
        else
            tick=0;
        
        // Both lists hold x,y pairs. Indexes below boundary (primary pairs minus one) pick from
        // the primary list, and the rest pick from the secondary list. With 5 primary and 3
        // secondary pairs, boundary is 4 and targetCount 7, and index 5 uses secondary pair 1.
        targetCount=EventSchedule.primaryList.size()>>1;
        boundary=targetCount-1;
        targetCount=boundary+(EventSchedule.secondaryList.size()>>1);
        chosenIndex=RandomSource.nextInt(targetCount);
        
        if (chosenIndex<boundary) {
            targets[spawnIndex].spawn(true, ((Integer) EventSchedule.primaryList.elementAt(2*chosenIndex)).intValue(), ((Integer) EventSchedule.primaryList.elementAt(2*chosenIndex+1)).intValue());
        } else {
            int xc=((Integer) EventSchedule.secondaryList.elementAt(2*(chosenIndex-boundary))).intValue();
            int yc=((Integer) EventSchedule.secondaryList.elementAt(2*(chosenIndex-boundary)+1)).intValue();
            targets[spawnIndex].spawn(false, xc, yc);
        }
        spawnIndex++;
    }
    
    public static  final void reset(){
        tick=spawnIndex=chosenIndex=targetCount=0;
    }
    
    public static final void plan(){
        budget=level*4000;
        spent=0;
        countsByType=new int[5];
        total=0;
        // When the roll equals 10, half of rollThreshold, the whole budget goes to one type: level
        // 2 at cost 900 gives 8000/900 = 8 targets.
        if (RandomSource.nextInt(rollThreshold)==rollThreshold>>1) {
            lastType=RandomSource.nextInt(4);
            switch(lastType) {
                case 0:
                    cost=300;
                    break;
                case 1:
                    cost=900;
                    break;
                case 2:
                    cost=1000;
                    break;
                case 3:
                    cost=2000;
                    break;
                case 4:
                    cost=50000;
                    break;
                case 5:
                    break;
            }
            int count = budget/cost;
            countsByType[lastType] = count;
            total += count; 
            return;
        }
        while (spent<budget) {
            lastType=RandomSource.nextInt(4);
            switch(lastType) {
                case 0:
                    cost=300;
                    break;
                case 1:
                    cost=900;
                    break;
                case 2:
                    cost=1000;
                    break;
                case 3:
                    cost=2000;
                    break;
                case 4:
                    cost=50000;
                    break;
                case 5:
                    break;
            }
            // the most expensive type is only rarely accepted
            if (cost==50000&&RandomSource.nextInt(90)!=45)
                continue;
            // Stops at the first pick that would overrun the budget, so spent can end below it: at
            // 3600 of 4000, a 900 pick ends planning.
            if (spent+cost>budget){
               break;
            }
            spent+=cost;
            countsByType[lastType]++;
            total++;
        }
    }
    
    public static final int getTotal() {
        switch (phase) {
            case 1:
            case 2:
                return total;
            default:
                return 0;
        }
    }
    
}
