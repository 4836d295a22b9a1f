/*
 * Keeps the game's heads-up display as static state. setup stores the bar images and font and
 * places each element relative to a horizontal offset. The bar setters scale values into pixel or
 * segment counts, and the reward and combo methods keep score, money and the multiplier along with
 * their display strings. paint redraws the top and bottom bars only while needsRedraw is set; the
 * bar setters, addMoney, markDirty and updateCombo set it. paintMessages draws a short stack of
 * recent reward messages. setup must run before either paint method, since both use its images and
 * font.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Hud {
    
    /**
     * Number of updateCombo steps a combo lasts. Each reward shortens it by comboWindowStep, and
     * it returns to initialComboWindow when a combo expires or on reset.
     */
    private static int comboWindow=140;
    private static int initialComboWindow=140;
    private static int comboWindowStep=7;
    
    /**
     * Default layout x positions; setup replaces each with the same number plus offsetX.
     */
    private static int scoreX=84;
    private static int multiplierTextX=155;
    private static int energyBarX=15;
    private static int heatBarX=20;
    private static int scoreTextX=68;
    private static int moneyTextX=214;
    private static int ammoBarX=44;
    
    private static int score=0;
    private static int money=0;
    
    private static int multiplier=1;
    /**
     * Steps since the last reward, compared against comboWindow.
     */
    private static int stepCounter=1;
    private static int moneyMultiplier=1;
    
    private static Image topBar;
    private static Image bottomBar;
    private static Image flashImage;
    private static Image barSegment;
    private static Image energySegment;
    private static Image heatImage;
    private static Image bonusIcon;
    
    private static TextRenderer font;
    
    private static int offsetX=0;
    private static int topY=0;
    
    
    private static int tileWidth=0;
    /**
     * paint does nothing while this is false.
     */
    private static boolean needsRedraw=true;
    private static int barSegmentWidth=0;
    private static int barSegmentHeight=0;
    
    public static boolean active=false;
    
    /**
     * Bar fills in paint units: heat in pixels out of 128, ammo in segments out of 14, health in
     * pixels out of 57, bonusOffset in pixels out of 45.
     */
    private static int heatBarWidth;
    private static int ammoBarWidth;
    private static int bonusOffset;
    private static int healthBarWidth;
    
    /**
     * Set while health is low; it makes paint blink flashImage and keep redrawing.
     */
    private static boolean flashing=false;
    private static int flashCounter=0;
    
    private static boolean ringing=false;
    /**
     * Diameter of the low-health ring, grown by 20 on each painted frame.
     */
    private static int ringRadius=0;
    
    
    
    /**
     * Scratch buffer shared by the text builders; each builder sets it to null when done.
     */
    public static StringBuffer buffer;
    
    private static String scoreText="0";

    private static String moneyText="0";

    private static String multiplierText="1.x";
    
    /**
     * Slot 0 holds the newest message, and messageCopy holds slots 0 to 2 while pushMessage shifts
     * them down.
     */
    private static StringBuffer[] messages=new StringBuffer[4];
    private static StringBuffer[] messageCopy=new StringBuffer[3];
    /**
     * Number of paintMessages calls since the last pushMessage.
     */
    private static int messageAge=0;
    
    public static final void setup(int offsetX,int height,Image topBar,Image bottomBar,Image flashImage,Image barSegment,Image energySegment,Image heatTile,Image bonusIcon,TextRenderer font,TextRenderer font2){
        active=true;
        Hud.topBar=topBar;
        Hud.bottomBar=bottomBar;
        Hud.flashImage=flashImage;
        Hud.barSegment=barSegment;
        Hud.energySegment=energySegment;
        Hud.bonusIcon=bonusIcon;
        
        Hud.offsetX=offsetX;
        topY=0;
                                           
        // Each position is the fixed layout number plus offsetX, so offsetX 40 puts scoreX at 124.
        scoreX=Hud.offsetX+84;
        energyBarX=Hud.offsetX+15;
        heatBarX=Hud.offsetX+20;
        scoreTextX=Hud.offsetX+68;
        moneyTextX=Hud.offsetX+214;
        multiplierTextX=Hud.offsetX+155;
        ammoBarX=Hud.offsetX+44;
        
        barSegmentWidth=barSegment.getWidth();
        barSegmentHeight=barSegment.getHeight();
        
        Hud.font=font;
        // pre-tile the heat bar image
        tileWidth=heatTile.getWidth();
        // Fills a 128x4 image once with the heat tile so paint can show the heat bar by clipping
        // it. If 128 is not a whole multiple of the tile width, the rightmost pixels stay
        // unfilled.
        heatImage=Image.createImage(128, 4);
        Graphics hg=heatImage.getGraphics();
        int tiles=128/tileWidth;
        for (int i=0;i<tiles;i++) {
            hg.drawImage(heatTile,i*tileWidth,0,0);
        }
        System.gc();
        
        needsRedraw=true;
        clearMessages();
    }
    
    
    public static final void setHeatBar(int width,int capacity){
        needsRedraw=true;
        // Heat in pixels out of 128: width 30 of capacity 60 gives 64.
        heatBarWidth=scaleValue(128,width,capacity);
    }
    
    public static final void clearHeatBar(){
        heatBarWidth=0;
        needsRedraw=true;
    }
    
    public static final void setAmmoBar(int width,int capacity){
        needsRedraw=true;
        // Ammo as a count of segments, 0 to 14 while width is within capacity.
        ammoBarWidth=scaleValue(14,width,capacity);
    }
    public static final void clearAmmoBar(){
        ammoBarWidth=0;
        needsRedraw=true;
    }
    
    /**
     * Returns containerSize exactly when value equals maxValue; otherwise integer division
     * truncates, so scaleValue(57,10,40) is 570/40 = 14. maxValue must not be 0 unless value is
     * also 0.
     */
    private static final  int scaleValue(int containerSize,int value,int maxValue){
        if (value==maxValue)
            return containerSize;
        else
            return value * containerSize / maxValue;
    }
    
    public static final void setHealthBar(int width,int capacity){
        needsRedraw=true;
        healthBarWidth=scaleValue(57,width,capacity);
        // Low health means below a quarter of capacity: with capacity 100, width 24 starts the
        // flash and ring, and width 25 stops them.
        if (width<capacity>>2){
            flashing=true;
            ringing=true;
        } else {
            flashing=false;
            ringing=false;
            // Clearing the radius makes the next low-health ring start small.
            ringRadius=0;
        }
    }
    
    /**
     * While a combo is active, counts steps toward comboWindow. When the count passes comboWindow,
     * the multiplier falls back to 1. bonusOffset slides the bonus icon across 45 pixels.
     */
    public static final void updateCombo() {
        if (multiplier>1) {
            stepCounter++;
            needsRedraw=true;
            if (stepCounter>comboWindow){
                // On expiry the multiplier drops to 1 and the full window is restored for the next
                // combo.
                stepCounter=0;
                multiplier=1;
                comboWindow=initialComboWindow;
                buffer=new StringBuffer(Formatter.toBuffer(multiplier));
                buffer.append(multiplier);
                buffer.append(".x");
                multiplierText=buffer.toString();
                buffer=null;
            }
            
            // Slides the bonus icon as the window runs out: 70 steps of 140 gives 22, so the icon
            // is drawn at scoreX+23.
            bonusOffset=scaleValue(45,stepCounter,comboWindow);
        }
    }
    
    /**
     * Each reward raises the multiplier and takes comboWindowStep off the combo window, so later
     * chains have fewer steps. From 140, the fourth reward leaves 112. Score is multiplied, money
     * only by moneyMultiplier.
     */
    public static final void addReward(int score,int money){
        multiplier++;
        // Restarts the combo timer.
        stepCounter=1;
        comboWindow-=comboWindowStep;
        // Score uses the multiplier after it has been raised: from multiplier 1, a 100-point
        // reward raises it to 2 and adds 200.
        Hud.score+=(score*multiplier);
        Hud.money+=(money*moneyMultiplier);
        buffer=new StringBuffer(Formatter.toBuffer(Hud.score));
        buffer.insert(0,Hud.score);
        scoreText=Formatter.grouped(buffer,3);
        buffer=new StringBuffer(Formatter.toBuffer(Hud.money));
        buffer.insert(0,Hud.money);
        moneyText=Formatter.grouped(buffer,3);
        buffer=new StringBuffer(Formatter.toBuffer(multiplier));
        buffer.append(multiplier);
        buffer.append(".x");
        multiplierText=buffer.toString();
        // Messages show the base amounts before multiplying, and only nonzero parts get one. The
        // money message is pushed last, so it lands in slot 0.
        if (score!=0) {
            buffer=new StringBuffer(Formatter.toBuffer(score));
            buffer.insert(0,GameCanvas.localizer.get("SCORE"));
            buffer.append(" +");
            buffer.append(score);
            pushMessage(buffer);
        }
        if (money!=0) {
            buffer=new StringBuffer(Formatter.toBuffer(money));
            buffer.insert(0,GameCanvas.localizer.get("MONEY"));
            buffer.append(" +");
            buffer.append(money);
            pushMessage(buffer);
        }
        buffer=null;
        System.gc();
    }
    
    /**
     * Leaves the messages and needsRedraw as they are.
     */
    public static final void reset(){
        multiplier=1;
        stepCounter=0;
        comboWindow=initialComboWindow;
        score=0;
        money=0;
        buffer=new StringBuffer(Formatter.toBuffer(score));
        buffer.insert(0,score);
        scoreText=Formatter.grouped(buffer,3);
        buffer=new StringBuffer(Formatter.toBuffer(money));
        buffer.insert(0,money);
        moneyText=Formatter.grouped(buffer,3);
        buffer=new StringBuffer(Formatter.toBuffer(multiplier));
        buffer.append(multiplier);
        buffer.append(".x");
        multiplierText=buffer.toString();
        buffer=null;
        System.gc();
    }
    
    public static final void addMoney(int money){
        Hud.money+=(money*moneyMultiplier);
        buffer=new StringBuffer(Formatter.toBuffer(Hud.money));
        buffer.insert(0,Hud.money);
        moneyText=Formatter.grouped(buffer,3);
        buffer=null;
        System.gc();
        needsRedraw=true;
    }
    
    public static final int getMoney(){
        return money;
    }
    
    public static final int getScore(){
        return score;
    }
    
    public static final void markDirty(){
        needsRedraw=true;
    }
    
    public static final void paint(Graphics g){
        // Skips the whole HUD when nothing has changed since the last paint.
        if (!needsRedraw) return;
        // The top strip is 29 pixels tall; later clips narrow drawing to each bar.
        g.setClip(0,topY,GameCanvas.width,29);
        g.drawImage(topBar,offsetX,topY,0);
        if (GameCanvas.width>240) {
            // On screens wider than 240, tiles flank the top bar on both sides. With width 320,
            // bar 240 and tile 16, maxTiles is 5, so six tiles go on each side, stepping outward
            // from the bar.
            int maxTiles=(GameCanvas.width-topBar.getWidth())/Assets.images[Assets.TOP_LEFT_TILE].getWidth();
            for (int tile=0;tile<=maxTiles;tile++){
                g.drawImage(Assets.images[Assets.TOP_LEFT_TILE],offsetX-Assets.images[Assets.TOP_LEFT_TILE].getWidth()*(tile+1),0,0);
                g.drawImage(Assets.images[Assets.TOP_RIGHT_TILE],offsetX+topBar.getWidth()+(tile*Assets.images[Assets.TOP_RIGHT_TILE].getWidth()),0,0);
            }
        }
        
        g.drawImage(bonusIcon,scoreX+45-bonusOffset,11,0);
        font.drawText(g,multiplierTextX-font.stringWidth(multiplierText),16, multiplierText);
        
        // Twelve segments at a 5-pixel pitch span 60 pixels; clipping to healthBarWidth shows only
        // the filled part.
        g.setClip(energyBarX,12,healthBarWidth,5);
        for (int i=0;i<12;i++) {
            g.drawImage(energySegment,energyBarX+(i*5),12,0);
        }
        // Heat shows by clipping the pre-tiled image to heatBarWidth.
        g.setClip(heatBarX,2,heatBarWidth,4);
        g.drawImage(heatImage,heatBarX,2,0);
        
        // The clip spans all 14 segment slots at a pitch of segment width plus 2, but only
        // ammoBarWidth segments are drawn.
        g.setClip(ammoBarX,24,14*(2+barSegmentWidth),barSegmentHeight);
        for (int i=0;i<ammoBarWidth;i++) {
            g.drawImage(barSegment,ammoBarX+(i*(2+barSegmentWidth)),24,0);
        }
        
        // The bottom strip is the last 18 pixels; tiles flank it in the same way as the top bar.
        g.setClip(0,GameCanvas.height-18,GameCanvas.width,18);
        g.drawImage(bottomBar,offsetX,GameCanvas.height-18,0);
        if (GameCanvas.width>240) {
            int maxTiles=(GameCanvas.width-bottomBar.getWidth())/Assets.images[Assets.BOTTOM_TILE].getWidth();
            for (int tile=0;tile<=maxTiles;tile++){
                g.drawImage(Assets.images[Assets.BOTTOM_TILE],offsetX-Assets.images[Assets.BOTTOM_TILE].getWidth()*(tile+1),GameCanvas.height-18,0);
                g.drawImage(Assets.images[Assets.BOTTOM_TILE],offsetX+bottomBar.getWidth()+(tile*Assets.images[Assets.BOTTOM_TILE].getWidth()),GameCanvas.height-18,0);
            }
        }
        
        
        Assets.sprites[Assets.STATUS_SPRITE].setFrame(GameCanvas.playerState.frame());
        // Centres the status sprite, assuming a 29-pixel width, one pixel below the top of the
        // bottom strip.
        Assets.sprites[Assets.STATUS_SPRITE].setPosition((GameCanvas.width-29)>>1,GameCanvas.height-17);
        
        Assets.sprites[Assets.STATUS_SPRITE].paint(g);
        
        // Score and money text are right-aligned to their x positions.
        font.drawText(g,scoreTextX-font.stringWidth(scoreText),GameCanvas.height-16, scoreText);
        font.drawText(g,moneyTextX-font.stringWidth(moneyText),GameCanvas.height-16, moneyText);
        
        // Cleared before the flash step so that flashing can set it again, which keeps redrawing
        // every frame while health is low.
        needsRedraw=false;
        
        if (flashing) {
            needsRedraw=true;
            flashCounter++;
            // The icon shows when the counter mod 6 is 3, 4 or 5, which is half of every six
            // frames.
            if((flashCounter%6)>2){
                g.setClip(offsetX,topY,GameCanvas.width,29);
                g.drawImage(flashImage,offsetX+4,14,0);
            }
            // The ring is centred at (4,14) and grows by 20 in diameter each frame until its
            // radius reaches the screen width. It only restarts after health recovers and then
            // falls low again.
            if (ringing && (ringRadius>>1)<GameCanvas.width){
                ringRadius+=20;
                g.setClip(0,0,GameCanvas.width,GameCanvas.height);
                g.setColor(0x00ff0000);
                g.drawArc(4-(ringRadius>>1),14-(ringRadius>>1),ringRadius,ringRadius,250,360);
            }
        }
    }
    
    
    
    /**
     * After a push, the messages are drawn for 101 calls (ages 0 to 100); the last of those calls
     * also clears the slots.
     */
    public static final void paintMessages(Graphics g){
        if (messageAge>100)
            return;
        for (int i=0;i<4;i++) {
            if (messages[i]!=null) {
                // Messages stack upward from above the bottom bar with slot 0 lowest. Lines are
                // font height plus 2 apart and right-aligned 4 pixels from the edge.
                font.drawText(g,GameCanvas.width-4-font.stringWidth(messages[i].toString()),GameCanvas.height-18-(((i+1)*(font.getHeight()+2))), messages[i].toString());
            }
        }
        messageAge++;
        if (messageAge>100) {
            clearMessages();
        }
        
    }
    
    /**
     * Shifts slots 0 to 2 down through messageCopy, so the oldest message in slot 3 is dropped,
     * then puts the new one in slot 0. Resetting the age keeps every message shown for another
     * round.
     */
    public static final void pushMessage(StringBuffer message){
        for (int i=0;i<3;i++)
            messageCopy[i]=messages[i];
        for (int i=0;i<3;i++)
            messages[i+1]=messageCopy[i];
        messages[0]=message;
        messageAge=0;
    }
    
    /**
     * Does not touch messageAge; when called from paintMessages the age is already past 100, so
     * nothing is drawn until the next push.
     */
    private static void clearMessages(){
        for (int i=0;i<4;i++)
            messages[i]=null;
    }
    
}
