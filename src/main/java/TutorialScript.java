/*
 * Runs a scripted tutorial as a series of dialogue blocks, where each block holds one or more
 * actions that are updated every frame until all of them report done. init must run first to
 * create the empty blocks, then buildScript fills them, and setStage chooses the scene to hand
 * over to. After that, runStage and render are called each frame for scene 0. runStage leaves the
 * action it examined and the letterbox, shake, flash and typing state in shared static fields, and
 * render reads these to draw its effects. Once currentTalk passes the block count, runStage plays
 * the target scene's sound and switches to that scene.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TutorialScript {

	/**
	 * Set true while runStage is working on the scene with that index, and false once it hands
	 * over.
	 */
	private static boolean[] sceneActive = new boolean[11];
	/**
	 * Both isScriptFinished and runStage compare currentTalk against this, so it must equal the
	 * number of blocks buildScript fills (0 to 8). runStage indexes it by scene, so only scene 0
	 * is valid.
	 */
	private static int[] sceneLength = new int[] { 9 }; // number of dialogue blocks
	private static final int TILESIZE = 18;
	private static SceneView scene = new SceneView();
	private static TileLayer groundLayer, foregroundLayer, belowLayer;
	/**
	 * Each vector is a flat list of five-slot action records, written by addDialogue and read by
	 * runStage.
	 */
	private static Vector[] dialogueBlock;
	private static Actor[] actors;
	private static int cameraX = 0, cameraY = 0;
	/**
	 * Number of blocks that init creates, so every block index passed to addDialogue must be below
	 * it.
	 */
	private static final int MAX_EVENTS = 9;
	private static int currentScene;
	private static int[] position = new int[2];
	private static int index = 0;
	private static int[] dest = new int[2];
	/**
	 * When true, the next tutorial action opens its message box. It is cleared after opening and
	 * set again whenever any action completes, so each new text opens exactly once.
	 */
	private static boolean controlShow = true;
	/**
	 * Index of the block being run. init resets it and runStage only ever increases it.
	 */
	private static int currentTalk = 0;
	private static Object theObject;
	private static int theAction;
	private static Object theParam = new Object();
	private static int talkSize;
	private static int doneCounter;
	/**
	 * One-shot guards so that ShopPanel.startOpening and startClosing run only on the first frame
	 * of their action. addDialogue sets both back to true.
	 */
	private static boolean shopOpenPending = true;
	private static boolean shopClosePending = true;
	/**
	 * Height in pixels of the black bars drawn at the top and bottom. render grows or shrinks it
	 * under actions 8, 9 and 12, and runStage tests it to decide when those actions finish.
	 */
	private static int letterBox = 0, finalBox = 40;
	private static int shakeX = 0, shakeY = 0;
	private static boolean shaking = false;
	/**
	 * A shakeStart of -1 means no shake has begun. Otherwise it is the current amplitude, which
	 * drops by 2 on every shaking frame.
	 */
	private static int shakeStart = -1, shakeCount = 0;
	private static int saveX = 0, saveY = 0;
	private static int shakeDone = 0;
	private static int blinkTimer = 0;
	private static boolean showNight = false;
	/**
	 * nightCount counts frames of action 13, and flashes end at nightLimit. nightStep is the side
	 * length in pixels of each noise cell.
	 */
	private static int nightCount = 0, flashCount = 0, nightLimit = 18, nightStep = 2;
	/**
	 * Wrapped lines of the text being typed. Action 14 wraps its string only while this vector is
	 * empty.
	 */
	private static Vector talkLines = new Vector();
	private static int talkCounter = 0;
	private static boolean[] showTalk;
	private static int printYPos = 5;
	/**
	 * typedChars is how many characters of the current line are shown, and it advances by one
	 * every typeDelay frames.
	 */
	private static int typedChars = 0, typeTimer = 0, typeDelay = 4;
	private static int cursorX = 0;
	private static int lineWaitCounter = 0;
	private static boolean stringFinished = false;
	private static boolean stringPause = false;
	private static int pauseTime = 0;
	private static boolean stringPrint = false;
	private static boolean cursorShow = true;
	private static int cursorCounter = 0;
	private static int ty = 0;
	/**
	 * Rectangle as x, y, width and height for the blinking box. Action 16 replaces it with its
	 * parameter array.
	 */
	private static int[] blinkBox = new int[4];
	private static boolean showBlinkBox = false;
	private static boolean showMarker = false;
	private static boolean continueTalk = false;

	/** 
	 * Initialize the objects in this class.
	 * 
	 * @param view The scene.
	 * @param ground The ground layer.
	 * @param below The layer shown while the hero stands on free ground.
	 * @param foreground The layer shown otherwise.
	 * @param actors The actors.
	 * @param cameraPosIndex Not used.
	 */
	public static final void init(SceneView view, TileLayer ground, TileLayer below, TileLayer foreground, Actor[] actors, int cameraPosIndex) {

		currentTalk = 0;
		scene = view;
		groundLayer = ground;
		belowLayer = below;
		foregroundLayer = foreground;
		TutorialScript.actors = actors;

		// A block left empty has zero actions, so runStage would never mark it complete and
		// currentTalk would stay on it.
		dialogueBlock = new Vector[MAX_EVENTS];

		for (int i = 0; i < MAX_EVENTS; i++) {
			dialogueBlock[i] = new Vector();
		}
	}

	/**
	 * Build the dialogues and actions. Needs to be called after
	 * {@link #init(SceneView, TileLayer, TileLayer, TileLayer, Actor[], int)}.
	 */
	public static final void buildScript() {

		// Actions in the same block run together and the block ends only when all are done. Action
		// 7 takes {speaker, text}. The speaker "null" matches neither portrait check in runStage,
		// so the box opens without an image.
		addDialogue(0, null, 7, new String[] { "null", GameCanvas.localizer.get("MOV_1") }, null);
		addDialogue(1, null, 7, new String[] { "null", GameCanvas.localizer.get("MOV_2") }, null);
		
		// Action 17 shows the splash marker. Like actions 7 and 16 it completes on an advance
		// request, so all three actions of block 1 finish on the same press.
		addDialogue(1, null, 17, null, null);
		// The box spans the marker image at y 29, which is the same offset render uses when it
		// translates the world and places the marker.
		addDialogue(1, null, 16, new int[] { 0, 29, SplashEffects.marker.getWidth(), SplashEffects.marker.getHeight() }, null);

		addDialogue(2, null, 7, new String[] { "null", GameCanvas.localizer.get("MOV_3") }, null);
		// (width - 176) >> 1 is the left margin of a centred 176-pixel-wide area. For example, a
		// width of 240 gives 32 + 19 = 51.
		addDialogue(2, null, 16, new int[] { (GameCanvas.width - 176 >> 1) + 19, 2, 129, 4 }, null);
		addDialogue(3, null, 7, new String[] { "null", GameCanvas.localizer.get("MOV_4") }, null);
		addDialogue(3, null, 16, new int[] { (GameCanvas.width - 176 >> 1) + 2, 8, 72, 14 }, null);
		addDialogue(4, null, 7, new String[] { "null", GameCanvas.localizer.get("MOV_5") }, null);
		addDialogue(4, null, 16, new int[] { (GameCanvas.width - 176 >> 1) + 82, 10, 82, 10 }, null);
		addDialogue(5, null, 7, new String[] { "null", GameCanvas.localizer.get("MOV_6") }, null);

		addDialogue(6, null, 7, new String[] { "null", GameCanvas.localizer.get("MOV_7") }, null);

		addDialogue(7, null, 7, new String[] { "null", GameCanvas.localizer.get("MOV_8") }, null);

		// Block 8 is the ninth and last, matching sceneLength[0] = 9.
		addDialogue(8, null, 7, new String[] { "null", GameCanvas.localizer.get("SURVIVAL_MODE") }, null);
	}

	/**
	 * Set the scene to switch to once the script has finished.
	 * 
	 * @param sceneIndex The scene index.
	 */
	public static final void setStage(int sceneIndex) {

		// Read only when runStage finds every block done.
		currentScene = sceneIndex;
	}

	// each entry takes five slots: actor, action, pending flag, data, destination
	private static final void addDialogue(int scene, Object actor, int action, Object data, int[] dest) {

		// Slots are actor, action type, pending flag, data and destination. The pending flag stays
		// true until runStage writes false after the action completes.
		dialogueBlock[scene].addElement(actor);
		dialogueBlock[scene].addElement(new Integer(action));
		dialogueBlock[scene].addElement(new Boolean(true));
		dialogueBlock[scene].addElement(data);
		dialogueBlock[scene].addElement(dest);
		// Re-arms the one-shot menu guards so that a later open or close action starts its
		// animation again.
		shopOpenPending = true;
		shopClosePending = true;
	}

	/**
	 * Shows all lines of the current text at once.
	 */
	private static void resetTalk() {

		// reset all talk
		for (int i = 0; i < showTalk.length; i++) {
			// Marks every line visible so render draws the whole text at once instead of typing
			// it.
			showTalk[i] = true;
		}

		talkCounter = showTalk.length - 1;
		stringPrint = false;
		// stringPause is set and then cleared, so all three phase flags end false and action 14
		// stops advancing the typing.
		stringPause = true;
		stringFinished = false;
		stringPause = false;
		pauseTime = 0;
		// Puts the cursor under the last line using a line pitch of font height + 2. For example,
		// with font height 12 and talkCounter 2 it gives 2 * 14 + 10 = 38.
		printYPos = talkCounter * (GameCanvas.mainFont.getHeight() + 2) + GameCanvas.mainFont.getHeight() - 2;
		// Moves the cursor to the end of the last line. lastElement throws on an empty vector, so
		// this may only run after action 14 has filled talkLines.
		cursorX = GameCanvas.mainFont.stringWidth(talkLines.lastElement().toString());
	}

	/**
	 * Ignores its argument and always checks against scene 0's length.
	 */
	public static final boolean isScriptFinished(int scene) {
		if (currentTalk >= sceneLength[0]) {
			return true;
		}
		return false;
	}

	/**
	 * Only scene 0 draws anything; any other value produces just the frame begin and end.
	 */
	public static final void render(int scene, Graphics g) {

		ScreenFrame.begin(g);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);

		switch (scene) {
		case 0:
			// The world is drawn 29 pixels lower, and this is undone before the panels and HUD are
			// drawn in screen coordinates.
			g.translate(0, 29);
			if (!shaking) {
				centerCamera(actors[0], 0, 0);
			} else {
				// While shaking, the camera centres on the hero position minus the current shake
				// offsets.
				centerCamera(null, actors[0].getX() - shakeX, actors[0].getY() - shakeY);
			}
			// The collision value of the hero's cell decides which of the two item layers is
			// visible. A value of 0 shows belowLayer, any other value shows foregroundLayer.
			if (TileMap.grid[actors[0].getCell()[0]][actors[0].getCell()[1]] == 0) {
				belowLayer.setVisible(true);
				foregroundLayer.setVisible(false);
			} else {
				belowLayer.setVisible(false);
				foregroundLayer.setVisible(true);
			}

			// The bottom 47 pixels are kept free for the HUD, and the same height is used in the
			// clips and in centerCamera.
			TutorialScript.scene.drawScene(g, 0, 0, GameCanvas.width, GameCanvas.height - 47, -cameraX, -cameraY);

			g.setClip(0, 0, GameCanvas.width, GameCanvas.height - 47);

			groundLayer.paint(g, -cameraX, -cameraY);

			for (int j = 0; j < EventSchedule.props.length; j++) {
				EventSchedule.props[j].paint(g, -cameraX, -cameraY);
			}

			g.setClip(0, 0, GameCanvas.width, GameCanvas.height - 47);
			belowLayer.paint(g, -cameraX, -cameraY);
			foregroundLayer.paint(g, -cameraX, -cameraY);

			((Player) actors[0]).refresh();

			if (!shaking) {
				actors[0].paint(g, -cameraX, -cameraY);
			} else {
				actors[0].posX = saveX + shakeX;
				actors[0].posY = saveY + shakeY;
				actors[0].paint(g, -cameraX, -cameraY);
			}

			for (int j = 0; j < PropRenderer.count(); j++) {
				PropRenderer.paint(g, -cameraX, -cameraY, j);
			}

			//check show night
			switch (theAction) {
			case 8:
				// Bars grow 4 pixels per frame on screens taller than 400 and 2 otherwise. The
				// action 8 check in runStage stops them at height / 5.
				if (GameCanvas.height > 400) {
					letterBox = letterBox + 4;
				} else {
					letterBox = letterBox + 2;
				}

				break;

			case 9:
				if (GameCanvas.height > 400) {
					letterBox = letterBox - 4;
				} else {
					letterBox = letterBox - 2;
				}
				break;

			case 12:
				if (GameCanvas.height > 400) {
					letterBox = letterBox + 8;
				} else {
					letterBox = letterBox + 4;
				}
				break;

			case 13:
				// showNight stays true for nightLimit (18) frames, and flashCount keeps counting
				// for the test below.
				nightCount += 1;
				flashCount += 1;
				if (nightCount >= nightLimit) {
					showNight = false;
				} else {
					showNight = true;
				}
				break;
			}

			// A flash appears only when flashCount is below a fresh RandomSource.nextInt(30)
			// value, so flashes become rarer as the action goes on.
			if (showNight && flashCount < RandomSource.nextInt(30)) {
				for (int x = 0; x < GameCanvas.width; x += nightStep) {
					for (int y = 0; y < GameCanvas.height - 47; y += nightStep) {
						if (RandomSource.nextInt(10) >= 6) {
							g.setColor(RandomSource.nextInt(2) == 0 ? 0xffffff : 0x000000);
							g.fillRect(x, y, nightStep, nightStep);
						}
					}
				}
			}

			// Undoes the 29-pixel world offset before the panels and bars are painted.
			g.translate(0, -29);

			ShopPanel.paint(g);
			Hud.paint(g);

			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
			g.setColor(0x000000);
			// The bars are drawn after the world and HUD so they cover both.
			g.fillRect(0, 0, GameCanvas.width, letterBox);
			g.fillRect(0, GameCanvas.height - letterBox, GameCanvas.width, letterBox);

			// The message box is drawn only while the examined action is tutorial text (7) or the
			// blinking box (16).
			if (theAction == 7 || theAction == 16) {
				MessageBox.paintDialog(g);
			}

			// Full-screen typed text covers everything drawn so far. continueTalk stays true until
			// a confirm ends action 14.
			if (continueTalk) {
				GameCanvas.fillScreen(g, 0x000000);

				for (int f = 0; f < talkSize; f++) {
					if (showTalk[f]) {
						GameCanvas.mainFont.drawText(g, 5, ty + f * (GameCanvas.mainFont.getHeight() + 2), talkLines.elementAt(f).toString());
					}
				}

				// The line still being typed is drawn clipped to typedChars. The returned value
				// goes into cursorX, which sets the cursor's x position.
				if (!showTalk[talkCounter]) {
					cursorX = GameCanvas.mainFont.drawTextClipped(g, 5, ty + talkCounter * (GameCanvas.mainFont.getHeight() + 2), talkLines.elementAt(talkCounter).toString(), 0, typedChars);
				}

				// draw control
				GameCanvas.smallFont.drawText(g, 5, GameCanvas.height - (GameCanvas.smallFont.getHeight() + 5), ">>");
				// (width - text width) >> 1 centres the SKIP label.
				GameCanvas.smallFont.drawText(g, GameCanvas.width - GameCanvas.smallFont.stringWidth(GameCanvas.localizer.get("SKIP")) >> 1, GameCanvas.height - (GameCanvas.smallFont.getHeight() + 5), GameCanvas.localizer.get("SKIP"));

				// On frames where the cursor is hidden, this return also skips the overlay,
				// marker, blinking box and ScreenFrame.end.
				if (!cursorShow) {
					return;
				}

				g.setColor(0xffffff);
				// The cursor is a 5 by 2 bar placed after the typed text at printYPos below the
				// text top.
				g.fillRect(5 + cursorX, ty + printYPos, 5, 2);
			}

			ScreenFrame.paintOverlay(g);

			if (showMarker) {
				SplashEffects.paintMarker(g);
			}

			if (showBlinkBox) {
				g.setColor(0xff0000);
				// blinkTimer cycles from 0 to 24 under action 16, so the outline shows for 6
				// frames and hides for 6.
				if (blinkTimer % 12 < 6) {
					g.drawRect(blinkBox[0], blinkBox[1], blinkBox[2], blinkBox[3]);
				}

				Hud.markDirty();
			}
			break;
		}

		ScreenFrame.end(g);
	}

	/**
	 * Updates the actions of the current dialogue block and moves on to the
	 * next block once all of them are done. When every block has been
	 * processed, hands over to the scene set by {@link #setStage(int)}.
	 * 
	 * @param scene The scene index.
	 */
	public static void runStage(int scene) {

		// Once every block is done, each call plays the target scene's sound and switches to it
		// again.
		if (currentTalk >= sceneLength[scene]) {
			sceneActive[scene] = false;
			Sounds.playScene(currentScene);
			GameCanvas.setScene(currentScene);
			return;
		}

		sceneActive[scene] = true;

		// Actions per block is the record count divided by five.
		int numActions = dialogueBlock[currentTalk].size() / 5;
		boolean allDone;
		// Each action is first updated, then checked for completion. The pending flag is not
		// consulted here, so actions that have already completed keep running until the block
		// ends.
		for (int i = 0; i < numActions; i++) {
			theObject = dialogueBlock[currentTalk].elementAt(i * 5);
			theAction = ((Integer) dialogueBlock[currentTalk].elementAt(i * 5 + 1)).intValue();
			theParam = dialogueBlock[currentTalk].elementAt(i * 5 + 3);

			switch (theAction) {

			case 0:
				((Actor) theObject).walkTo((int[]) theParam);
				break;

			case 1:
				((Actor) theObject).setFrozen(true);
				break;

			case 4:
				if (shopOpenPending) {
					ShopPanel.startOpening();
					shopOpenPending = false;
				}
				ShopPanel.update();
				break;

			case 5:
				if (shopClosePending) {
					ShopPanel.startClosing();
					shopClosePending = false;
				}
				ShopPanel.update();
				break;

			case 7: // TUTORIAL
				// The box opens once, centred horizontally at y 49. After that, later frames only
				// call show.
				if (controlShow) {
					MessageBox.setFastScroll(true);
					MessageBox.setFont(GameCanvas.smallFont);
					if (((String[]) theParam)[0].equals("commander")) {
						MessageBox.open((GameCanvas.width - PanelFrame.panelWidth) >> 1, 49, ((String[]) theParam)[1], null, "Next", Assets.images[Assets.commanderIndex]);
					} else if (((String[]) theParam)[0].equals("soldier")) {
						MessageBox.open((GameCanvas.width - PanelFrame.panelWidth) >> 1, 49, ((String[]) theParam)[1], null, "Next", Assets.images[Assets.soldierIndex]);
					} else {
						MessageBox.open((GameCanvas.width - PanelFrame.panelWidth) >> 1, 49, ((String[]) theParam)[1], null, "Next", null);
					}

					// If the box would run past the bottom of the screen, its text offset is reset
					// to 0.
					if (PanelFrame.panelY + MessageBox.getTotalHeight() + PanelFrame.capHeight > GameCanvas.height) {
						MessageBox.setTextOffset(0);
					}
					controlShow = false;
				}

				MessageBox.show();
				break;

			case 10: // TOUCH_CONT
				ShopPanel.update();
				break;

			case 11: // SHAKE_SCREEN
				// The parameter is {amplitude, repetitions}. For {6, 2} the amplitude steps 6, 4,
				// 2, 0, then the count drops to 1 and the amplitude returns to 6.
				if (shakeStart == -1) {
					shakeStart = ((int[]) theParam)[0];
					shakeCount = ((int[]) theParam)[1];
					shaking = true;
					shakeDone = 0;
					saveX = actors[0].posX;
					saveY = actors[0].posY;
				}

				if (shaking) {
					GameCanvas.stepEffects();

					// A new random offset is taken on each axis from the current amplitude.
					shakeX = RandomSource.nextSigned(shakeStart);
					shakeY = RandomSource.nextSigned(shakeStart);

					shakeStart -= 2;

					if (shakeStart <= 0) {
						shakeCount--;
						shakeStart = ((int[]) theParam)[0];
						shakeDone++;
					}
				}

				// After each full ramp, shaking pauses while shakeDone counts up to 20, and then
				// it resumes.
				if (shakeDone != 0) {
					shakeDone++;
					shaking = false;
				}

				if (shakeDone >= 20) {
					shaking = true;
					shakeDone = 0;
				}
				break;

			case 14:
				// The first frame wraps the string and drops the first two entries of the wrapped
				// vector before the lines are counted.
				if (talkLines.size() == 0) {
					typedChars = 0;
					talkLines = Formatter.wrapText(((String[]) theParam)[0], GameCanvas.width - 10, GameCanvas.height - 10, 2, GameCanvas.mainFont);

					for (int lk = 0; lk < 2; lk++) {
						talkLines.removeElementAt(0);
					}
					talkSize = talkLines.size();
					showTalk = new boolean[talkSize];
					stringPrint = true;
					stringPause = false;
					stringFinished = false;
					lineWaitCounter = 0;
					pauseTime = 0;
					typeTimer = 0;
					cursorCounter = 0;

					// Centres the text block vertically. For example, height 320 with 4 lines of
					// font height 12 gives (320 - 48) >> 1 = 136.
					ty = (GameCanvas.height - (talkSize * GameCanvas.mainFont.getHeight())) >> 1;
				}

				cursorCounter++;
				// The cursor is visible for 4 frames out of every 8.
				if ((cursorCounter % 8) < 4) {
					cursorShow = true;
				} else {
					cursorShow = false;
				}

				// wait before the next line starts typing
				if (stringPrint) {
					lineWaitCounter++;
					if (lineWaitCounter > 30) {
						stringPrint = false;
						stringFinished = true;
						stringPause = false;
					}
					printYPos = talkCounter * (GameCanvas.mainFont.getHeight() + 2) + GameCanvas.mainFont.getHeight() - 2;
				}

				// type the current line one character every few frames
				if (stringFinished) {
					typeTimer++;
					if (typeTimer >= typeDelay) {
						typedChars++;
						typeTimer = 0;
					}
					if (typedChars >= talkLines.elementAt(talkCounter).toString().length()) {
						stringPrint = false;
						stringFinished = false;
						stringPause = true;
					}
				}

				if (stringPause) {
					pauseTime++;
					if (pauseTime > 20) {
						stringFinished = false;
						stringPause = false;
						pauseTime = 0;
						// talkCounter stops at the last index, so after the final line the cycle
						// keeps repeating on that line, which is already marked shown.
						if (talkCounter >= talkSize) {
							stringPrint = false;
						} else if (talkCounter < talkSize) {
							stringPrint = true;
							lineWaitCounter = 0;
							typeTimer = 0;
							typedChars = 0;
							showTalk[talkCounter] = true;
							if (talkCounter < showTalk.length - 1) {
								talkCounter++;
							}
						}
					}
				}

				continueTalk = true;
				break;

			case 16:
				// The box keeps a reference to the record's own array.
				blinkBox = (int[]) theParam;
				showBlinkBox = true;
				blinkTimer += 1;
				if (blinkTimer > 24) {
					blinkTimer = 0;
				}
				break;

			case 17: // show marker
				showMarker = true;
				SplashEffects.returning = true;
				SplashEffects.offsetX = 0;
				// The marker's y of 29 matches the world offset used by render.
				SplashEffects.offsetY = 29;
				break;
			}

			// check whether the action is done
			theObject = dialogueBlock[currentTalk].elementAt(i * 5);
			theAction = ((Integer) dialogueBlock[currentTalk].elementAt(i * 5 + 1)).intValue();
			theParam = dialogueBlock[currentTalk].elementAt(i * 5 + 3);

			// Any action other than 12 or 13 clears the flash state, so flashes only last while
			// one of those is the action being checked.
			if (theAction != 13 && theAction != 12) {
				nightCount = 0;
				flashCount = 0;
				showNight = false;
			}

			switch (theAction) {

			case 0:
				// indexOf finds the first record whose actor slot equals this actor, so two walk
				// actions for the same actor in one block would both use the first destination.
				index = dialogueBlock[currentTalk].indexOf(theObject);
				dest = (int[]) dialogueBlock[currentTalk].elementAt(index + 4);
				position = ((Actor) theObject).getCell();

				if (dest[0] == position[0] && dest[1] == position[1]) {
					allDone = true;
				} else {
					allDone = false;
				}
				break;

			case 1:
				allDone = true;
				break;

			case 4: // OPEN_MENU
				allDone = ShopPanel.isHiding();
				break;

			case 5: // CL_MENU
				allDone = ShopPanel.isIdle();
				break;

			case 7: // TUTORIAL
			case 16: // - show BlinkingBox
			case 17: // show marker
				// One press plays sound 14, hides the message, box and marker, and moves the
				// marker back off the left edge. Every action of type 7, 16 or 17 in the block
				// completes on that same frame.
				if (GameCanvas.advanceRequested) {
					GameApp.sound.play(14, 1);
					showBlinkBox = false;
					showMarker = false;
					SplashEffects.returning = false;
					SplashEffects.offsetX = -SplashEffects.marker.getWidth();
					SplashEffects.offsetY = 0;
					MessageBox.hide();
					allDone = true;
				} else {
					allDone = false;
				}
				break;

			case 8: // SHOW_NIGHT
				// For example, height 320 gives bars of 64 pixels, which take 32 frames at 2
				// pixels per frame.
				finalBox = GameCanvas.height / 5;
				if (letterBox >= finalBox) {
					allDone = true;
				} else {
					allDone = false;
				}
				break;

			case 9: //HIDE_NIGHT
				if (letterBox <= 0) {
					letterBox = 0;
					allDone = true;
				} else {
					allDone = false;
				}
				break;

			case 10: // TOUCH_CONT
				if (GameCanvas.confirmRequested) {
					GameApp.sound.play(14, 1);
					allDone = true;
				} else {
					allDone = false;
				}
				break;

			case 11: // SHAKE_SCREEN
				// Because the amplitude resets to its start value when the count drops to zero,
				// completion waits for one more ramp down to 2 after the final repetition.
				if (shakeStart <= 2 && shakeCount <= 0) {
					shakeX = 0;
					shakeY = 0;
					centerCamera(actors[0], 0, 0);
					allDone = true;
				} else {
					allDone = false;
				}
				break;

			case 12:
				// Completes once the bars pass half the screen, for example 165 for height 320,
				// and then the bars vanish at once.
				if (letterBox >= (GameCanvas.height + 10) >> 1) {
					letterBox = 0;
					allDone = true;
				} else {
					allDone = false;
				}
				break;

			case 13: // LIGHTNING
				if (nightCount >= nightLimit) {
					nightCount = 0;
					flashCount = 0;
					showNight = false;
					allDone = true;
				} else {
					allDone = false;
				}
				break;

			case 14: // STRING
				// A tap reveals all of the text but keeps the action running. A confirm reveals
				// it, leaves the text screen and completes the action.
				if (GameCanvas.tapRequested) {
					resetTalk();
					allDone = false;
				} else if (GameCanvas.confirmRequested) {
					resetTalk();
					continueTalk = false;
					allDone = true;
				} else {
					allDone = false;
				}
				break;

			case 15: // WAIT_ANIM
				if (GameCanvas.tapRequested) {
					GameApp.sound.play(14, 1);
					allDone = true;
				} else {
					allDone = false;
				}
				break;

			default:
				allDone = false;
				break;
			}

			// Completing re-arms controlShow and writes false into the pending slot. The completed
			// records are then recounted, and the block advances only when every one of them is
			// done.
			if (allDone) {
				controlShow = true;
				dialogueBlock[currentTalk].setElementAt(new Boolean(false), i * 5 + 2);
				doneCounter = 0;

				for (int j = 0; j < numActions; j++) {
					boolean b = ((Boolean) dialogueBlock[currentTalk].elementAt(j * 5 + 2)).booleanValue();
					if (!b) {
						doneCounter++;
					}
				}

				if (doneCounter == numActions) {
					currentTalk++;
				}

			}
		} //end of 'for each action'
	}

	/**
	 * Centres the view on the actor, or on (x, y) when who is null, and clamps it to the map.
	 */
	private static final void centerCamera(Actor who, int x, int y) {

		if (who != null) {
			cameraX = who.getX() - GameCanvas.halfWidth;
		} else {
			cameraX = x - GameCanvas.halfWidth;
		}

		if (cameraX < 0) {
			cameraX = 0;
		}

		if (EventSchedule.mapWidth >= GameCanvas.width) {
			if (cameraX + GameCanvas.width > EventSchedule.mapWidth) {
				cameraX = EventSchedule.mapWidth - GameCanvas.width;
			}
		} else {
			// A map narrower than the screen is centred, (width - mapWidth) >> 1 in from the left.
			cameraX = (EventSchedule.mapWidth - GameCanvas.width) >> 1;
		}

		if (who != null) {
			// Adding one tile moves the view down. For example, actor y 200 with halfHeight 160
			// gives 58.
			cameraY = who.getY() - GameCanvas.halfHeight + TILESIZE;
		} else {
			cameraY = y - GameCanvas.halfHeight + TILESIZE;
		}

		if (cameraY < 0) {
			cameraY = 0;
		}

		if (EventSchedule.mapHeight >= GameCanvas.height) {
			// The visible height is the screen height minus the 47-pixel HUD strip.
			if (cameraY + GameCanvas.height - 47 > EventSchedule.mapHeight) {
				cameraY = EventSchedule.mapHeight - (GameCanvas.height - 47);
			}
		} else {
			cameraY = (EventSchedule.mapHeight - (GameCanvas.height - 47)) >> 1;
		}

		// Both coordinates are forced odd, which moves each by at most one pixel after clamping.
		if (cameraX % 2 == 0) {
			cameraX = cameraX + 1;
		}

		if (cameraY % 2 == 0) {
			cameraY = cameraY + 1;
		}
	}

}
