/*
 * Starts the game as a MIDlet. On the first start it builds the shared SoundPlayer, gives it the
 * sound list, sets its volume, creates the canvas and launches a StartupThread. Every start then
 * shows the canvas, and shutdown stops all sound before ending the MIDlet. Entry i of each sound
 * array describes the same sound.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameApp extends MIDlet {
    static GameApp instance;
    public static SoundPlayer sound;
    static GameCanvas canvas=null;
    public static int memoryLimit = 15988160;
    public static int volume=5;
    public static boolean paused =false;

    
    /**
    *Enumerated list of sounds to load.
    */
  private static final String[] soundFiles={"/am-action.mid",
"/am-boss.mid","/am-calm1.mid","/am-gameover1.mid","/am-menu.mid","/am-mystik1.mid",
"/am-theend1.mid","/destroy1.wav","/gun1.wav","/gun1loop.wav","/gun2.wav","/heartbeat1.wav",
"/komunikator1.wav","/komunikator2.wav","/komunikator3.wav","/logo111-start3s.wav",
"/menu-change1.wav","/menu-move1.wav","/menu-select1.wav","/overheat1.wav","/railgun1.wav",
"/railgun2.wav","/timer1.wav"};

  /**
   * Mime type index per file: 0 (MIDI) for the seven .mid files and 1 (WAV) for the rest. It must
   * keep the length and order of soundFiles.
   */
  private static final byte[] soundTypes={0,0,0,0,0,0,0,1,
  1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
  
  /**
   * Passed to SoundPlayer.load as its priorities array, one entry per file.
   */
  private static final byte[] soundIds={1,2,3,4,5,6,7,8,
  9,10,11,12,13,14,15,16,17,18,19,20,21,22,23};

    public GameApp() {
        instance=this;
    }
    
   public  void  startApp() {
        // create the sound player and canvas only on first start
        if(canvas==null){
            sound=new SoundPlayer(GameApp.soundFiles.length);
            sound.load(soundFiles,soundTypes,soundIds);
            sound.setVolume(50);
            canvas=new GameCanvas();
            new StartupThread(this).start();
        }
        // Runs on every call, including a resume after pauseApp, so the canvas is made current
        // again.
        Display.getDisplay(GameApp.instance).setCurrent(canvas);
        
    } 
    public void pauseApp() {
    }
    public void destroyApp(boolean unconditional) {
    }

        
   static void shutdown()
    {
        sound.stopAll();
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
