/*
 * Runs the whole game interface on one full-screen canvas, and a single integer, screenId, chooses
 * both what paint draws and how keyPressed reacts. Most screen changes set screenId and then call
 * refresh, which repaints before the handler goes on. The constructor reads the first image and
 * the settings record store. playSplash then steps through the logo screens to the main menu. The
 * play screen hands drawing and keys to a ShootingScreen, which is built on first entry while its
 * images load behind a progress bar; MenuScreen draws the lists, pages and name box, and
 * ScoreUpload runs score submission, whose static status paint polls.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends FullCanvas implements Runnable {
	Image developerImage;

	Image ballImage;

	int screenId;

	int width, height;

	/**
	 * Index of the highlighted menu row. It is reset to 0 when the main menu is shown, and copied
	 * into storedSelection when a mode is picked on screen 14.
	 */
	int menuSelection = 0;

	/**
	 * Set to 1 on a press and cleared on release, so a held key is handled once and later presses
	 * are ignored until that key is released.
	 */
	int keyLock = 0;

	Image menuImage = null;

	/**
	 * Mode chosen on screen 14. A value below 1 adds the Submit key to the result screen and
	 * allows name entry; any higher value offers only Menu.
	 */
	int storedSelection = 0;

	/**
	 * Set by hideNotify and by a soft key during play. While it is true the game thread is stopped
	 * and the play screen shows Resume and Quit.
	 */
	boolean paused = false;

	MenuScreen menu;

	ShootingScreen game;

	/**
	 * Painting the profile screen sets this to 2, and every profile and tutorial key branch
	 * requires 2, so those keys only act after screen 100 has been drawn.
	 */
	int stage = 1;

	Image logoImage;

	MyMidlet midlet;

	Image wirelessImage;

	/**
	 * Outer width of the loading bar in pixels. The red fill is loadedCount pixels wide, and a
	 * complete loadGameImages run ends with loadedCount at 56.
	 */
	int progressWidth = 57;

	int loadedCount = 0;

	Font currentFont;
	
	Image pickImage = null;
	Image orangeImage = null;
	Image jumpImage = null;
	Image bucketImage = null;
	/**
	 * When true on the play screen, paint shows the result overlay and the soft keys return to the
	 * menu or open name entry instead of pausing.
	 */
	boolean inGameMenu = false;

	public GameCanvas(MyMidlet parentMidlet) {
		int[] colorR = { 83, 204, 255 };
		int[] colorG = { 32, 157, 255 };
		int[] colorB = { 20, 136, 255 };
		// Starting at -4 makes the first paint show wirelessImage centred. If that image fails to
		// load, the failure is ignored and drawCentered draws nothing.
		screenId = -4;
		
		this.midlet = parentMidlet;
		menu = new MenuScreen(this);
		width = getWidth();
		height = getHeight();
	
		try {

			wirelessImage = Image.createImage("/gumby_wireless.png");

		} catch (Exception err) {
		}
		// Must run before loadSettings: on first launch it seeds record 1, which loadSettings
		// reads.
		openSettingsStore();
		loadSettings();
		
	}

	public final synchronized void run() {

	}

	// Shows the start-up logo screens in turn, then the main menu
	public final void playSplash() {
		try {
			// The first refresh paints screen -4 while the logos load.
			refresh();
			loadLogos();
			screenId = -3;
			refresh();
			pause(2000);

			screenId = -2;
			refresh();
			pause(2000);
			
			// Each image is dropped once its screen has passed. refresh has already finished
			// painting, and screen -1 draws only ballImage, so the memory can be freed before
			// System.gc.
			logoImage = null;
			screenId = -1;
			refresh();
			developerImage = null;
			pause(2000);

			screenId = 1;

			refresh();

			ballImage = null;
			
			System.gc();
		} catch (Error err) {
		}
	}
	

	private void loadLogos() {
		// All loads share one try, so a failed logo skips the later loads, menu images included;
		// showMenu reloads the menu images when menuImage is still null.
		try {
			ballImage = Image.createImage("/3_point_ball_in_2.png");
			
			logoImage = Image.createImage("/delfin_logo.png");
			developerImage = Image.createImage("/developer_log.png");
			loadMenuImages();
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
	
	private void loadMenuImages() {
		// A failed load leaves this image and the ones after it null. Only menuImage is checked
		// before drawing.
		try {
			// Menu screen images
			menuImage = Image.createImage("/menu.png");
			menu.highlightImage = Image.createImage("/cursor.png");
			pickImage = Image.createImage("/clide/pick/pick2.png");
			orangeImage = Image.createImage("/orange_1.png");
			jumpImage = Image.createImage("/clide/jump/jump7.png");
			menu.arrowImage =  Image.createImage("/dn_butt.png");
			bucketImage = Image.createImage("/ball-bucket.png");
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	public final void pause(int millis) {
		// Blocks the calling thread; an interruption only prints a trace and ends the wait early.
		try {
			Thread.sleep(millis);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	// Loads the game play images, counting progress for the loading bar
	private void loadGameImages() {
		// Needs game to be non-null, and its frame arrays must hold at least 8, 8, 7, 4, 8, 9, 9
		// and 10 entries for the loops below. Each refresh repaints screen 210, so the bar grows
		// during the load. Any failure is swallowed and leaves the remaining images null.
		loadedCount = 0;
		
		try {
			// Game play images
			game.overlayImage = Image.createImage("/gumby_logo.png");
			loadedCount++;
			game.rackImage = Image.createImage("/rack1.png");
			loadedCount++;
			refresh();
			game.bucketImage = Image.createImage("/ball-bucket.png");
			game.perfectImage = Image.createImage("/net2.png");
			game.shadowImage = Image.createImage("/net.png");
			loadedCount++;
			refresh();
			game.headerImage = Image.createImage("/bg.png");
			game.footerImage = Image.createImage("/2_odian.png");
			game.scoreboardLeft = Image.createImage("/panel_score_1.png");
			game.bucketImage = Image.createImage("/ball-bucket.png");
			loadedCount++;
			refresh();
			game.scoreboardRight = Image.createImage("/panel_score_2.png");
			loadedCount++;
			refresh();
			game.backgroundImage = Image.createImage("/1_bg.png");
			game.courtImage = Image.createImage("/2_bg.png");
			game.courtImageAlt = Image.createImage("/3_bg.png");
			game.cornerImage = Image.createImage("/logo_r4.png");
			game.cornerImageAlt = Image.createImage("/logo_r5.png");
			loadedCount++;

			// Load frame images
			for (int index = 0; index < 8; index++) {
				game.orangeBallFrames[index] = Image.createImage("/orange_"
						+ (index + 1) + ".png");
			}
			loadedCount++;
			refresh();

			// Load frame images
			for (int index = 0; index < 8; index++) {
				game.moneyBallFrames[index] = Image.createImage("/money_"
						+ (index + 1) + ".png");
			}
			loadedCount++;
			refresh();

			// Player animation frames
			for (int index = 0; index <= 6; index++) {
				game.pickFrames[index] = Image.createImage("/clide/pick/pick"
						+ index + ".png");
				loadedCount++;
			}
			refresh();
			for (int index = 0; index <= 3; index++) {
				game.relaxFrames[index] = Image.createImage("/clide/relax/relax"
						+ index + ".png");
				loadedCount++;
			}

			refresh();

			for (int index = 0; index <= 7; index++) {
				game.jumpFrames[index] = Image.createImage("/clide/jump/jump"
						+ index + ".png");
				loadedCount++;
			}
			refresh();

			for (int index = 0; index <= 8; index++) {
				game.frameSetA[index] = Image.createImage("/clide/left/left"
						+ index + ".png");
				loadedCount++;
			}
			refresh();

			for (int index = 0; index <= 8; index++) {
				game.frameSetB[index] = Image.createImage("/clide/right/right"
						+ index + ".png");
				loadedCount++;
			}
			refresh();

			for (int index = 0; index <= 9; index++) {
				game.dunkFrames[index] = Image.createImage("/clide/special/special"
						+ index + ".png");
				loadedCount++;
			}
			refresh();

			game.trickImage = Image.createImage("/clide/d_finger.png");
			loadedCount++;
			refresh();

		} catch (Exception err) {
		} catch (Error err) {
		}
	}

	public final void hideNotify() {
		// The platform calls this when the canvas is hidden. Stopping the game thread here means
		// play stays frozen until the player picks Resume.
		paused = true;
		if (game != null) {
			game.stopThread();
		}
		refresh();
	}

	public final void drawCentered(Graphics surface, Image sprite) {
		if (sprite != null) {
			// Centres the image on the screen: on a 176-pixel-wide screen, a 100-pixel-wide image
			// starts at x = 38.
			int centeredX = (width / 2) - (sprite.getWidth() / 2);
			int centeredY = (height / 2) - (sprite.getHeight() / 2);
			surface.drawImage(sprite, centeredX, centeredY, Graphics.TOP
					| Graphics.LEFT);
		}
	}

	public final void drawLoadingBar(Graphics surface) {
		surface.setColor(0xffffff);
		surface.fillRect(0, 0, width, height);
		surface.drawImage(wirelessImage, width / 2, height / 2, Graphics.HCENTER
				| Graphics.VCENTER);
		surface.setColor(255, 255, 255);
		// The bar sits at a fixed y of 190 and is centred horizontally. With 28 steps loaded, the
		// red fill covers about half of the 57-pixel frame.
		surface.fillRect((width - progressWidth) / 2, 190, progressWidth, 6);
		surface.setColor(255, 0, 0);
		surface.fillRect((width - progressWidth) / 2, 190, loadedCount, 6);
		surface.setColor(252, 255, 0);
		surface.drawRect((width - progressWidth) / 2, 190, progressWidth, 6);
	}

	public final void paint(Graphics surface) {
		// Any Error or Exception while drawing, such as a null image, ends this frame only and is
		// printed.
		try {
			// Screen ids: -4..-1 splash, 1 main menu, 2 play, 3 help, 4 high scores, 7 about, 8 name
			// entry, 14 difficulty, 41 upload wait, 42 upload failure, 100 profile, 101-102
			// tutorial, 210 loading.
			switch (screenId) {
			case -4:
				drawCentered(surface, wirelessImage);
				break;
			case -3:
				drawCentered(surface, logoImage);
				surface.setColor(0, 0, 255);
				surface.setFont(selectFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
				break;
			case -2:
				drawCentered(surface, developerImage);
				break;
			case -1:
				drawCentered(surface, ballImage);
				break;
			case 1:
				surface.setColor(0, 0, 0);
				surface.fillRect(0, 0, width, height);
				
				String[] menuOptions = { "NEW GAME", "HELP", "ABOUT", "EXIT"};
				if (menuImage != null)
					surface.drawImage(menuImage, 0, 20, Graphics.TOP
						| Graphics.LEFT);
				// The menu items start at y 90. They are drawn before the title, which is painted
				// over the menu image.
				menu.drawMenuItems(surface, menuOptions, 90, 2, width);
				

				// Each title line is drawn three times: grey offset by 2, white at 0 and black
				// offset by 1, which gives a layered shadow. textWidth measures with the large
				// font chosen just above.
				surface.setColor(70, 70, 70);
				surface.setFont(selectFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
				surface.drawString("Gumby's", (width - textWidth("Gumby's")) / 2+2,29, Graphics.TOP | Graphics.LEFT);
				surface.drawString("3 Point Ballin",(width - textWidth("3 Point Ballin")) / 2+2, 49, Graphics.TOP | Graphics.LEFT);
				surface.setColor(255, 255, 255);
				surface.drawString("Gumby's", (width - textWidth("Gumby's")) / 2,27, Graphics.TOP | Graphics.LEFT);
				surface.drawString("3 Point Ballin",(width - textWidth("3 Point Ballin")) / 2, 47, Graphics.TOP | Graphics.LEFT);
				surface.setColor(0, 0, 0);
				surface.drawString("Gumby's", (width - textWidth("Gumby's")) / 2+1,28, Graphics.TOP | Graphics.LEFT);
				surface.drawString("3 Point Ballin",(width - textWidth("3 Point Ballin")) / 2+1 , 48, Graphics.TOP | Graphics.LEFT);
				
				drawSoftKeys(surface, "Select", "");
				drawTitleBar(surface, "Menu");
				break;
		
			case 2:
				
				game.paint(surface);
				if (paused) {
					drawSoftKeys(surface, "Resume", "Quit");
				} else if (inGameMenu && storedSelection < 1) {
					game.shotPhase = 2;
					drawSoftKeys(surface, "Menu", "Submit");
					game.paintResult(surface);
					game.stopThread();
				} else if (inGameMenu && storedSelection > 0) {
					game.shotPhase = 2;
					drawSoftKeys(surface, "Menu", "");					
					game.paintResult(surface);
					game.stopThread();				
				}
				break;
			
			case 3:
				// The help text is loaded again on every paint, and drawPagedList shows the
				// current page of it.
				String[] textLines = menu.loadLines("help.txt");
				if (menuImage != null)
					surface.drawImage(menuImage, 0, 18, Graphics.TOP
							| Graphics.LEFT);
				drawTitleBar(surface, "Help");
				drawSoftKeys(surface, "Menu", "");
				menu.drawPagedList(surface, textLines, null);
				break;
			case 7:
				String[] aboutTexts = menu.loadLines("about.txt");			
				if (menuImage != null)
					surface.drawImage(menuImage, 0, 20, Graphics.TOP
							| Graphics.LEFT);
				drawTitleBar(surface, "About");
				drawSoftKeys(surface, "Menu", "");
				menu.drawPagedList(surface, aboutTexts, null);
				break;
			case 4:
				if (menuImage != null)
					surface.drawImage(menuImage, 0, 20, Graphics.TOP
							| Graphics.LEFT);
				drawTitleBar(surface, "High Scores");
				drawSoftKeys(surface, "Menu", "");
				// The high-score list comes from ScoreUpload's static name and score arrays.
				menu.drawPagedList(surface, ScoreUpload.names, ScoreUpload.scores);
				break;
			case 8:
				if (menuImage != null)
					surface.drawImage(menuImage, 0, 20, Graphics.TOP
							| Graphics.LEFT);
				drawTitleBar(surface, "");
				
				surface.setColor(0x000000);
				surface.fillRoundRect(20, 60, width - 40, 100, 10, 10);
				surface.setFont(selectFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				surface.setColor(255, 255, 255);
				surface.drawString("ENTER NAME", (width - textWidth("ENTER NAME")) / 2, 75, Graphics.TOP
						| Graphics.LEFT);
				
				menu.drawInputBox(surface);
				
				drawSoftKeys(surface, "Clear", "Ok");
				break;
			case 14:
				String[] menuOptions2 = { "COMPETITION", "WARM UP", "TUTORIAL"};
				if (menuImage != null)
					surface.drawImage(menuImage, 0, 20, Graphics.TOP
							| Graphics.LEFT);
				drawTitleBar(surface, "Difficulty");
				menu.drawMenuItems(surface, menuOptions2, 110, 3, width);
				drawSoftKeys(surface, "Select", "Back");
				
				break;
			case 41:
				
				if (menuImage != null)
					surface.drawImage(menuImage, 0, 20, Graphics.TOP
							| Graphics.LEFT);
				// The font is set directly instead of through selectFont, so textWidth below
				// measures with whatever currentFont the last selectFont call left.
				surface.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				surface.setColor(0, 0, 0);
				surface.fillRect(0, 30, width, 152);
				surface.setColor(255, 255, 255);
				surface.drawString("...Please wait ...",width/2-textWidth("...Please wait ...")+40, 75,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("While results are being uploaded ", (width - textWidth("While results are being uploaded ")) / 2, 95, Graphics.TOP
						| Graphics.LEFT);
				surface.drawString("to the Leaderboard.", (width - textWidth("to the Leaderboard.")) / 2, 115, Graphics.TOP
						| Graphics.LEFT);
				// 1: upload done, 2: upload failed
				if (ScoreUpload.status == 1 || ScoreUpload.status == 2) {
					if (ScoreUpload.status == 1)
					screenId = 4;
					else
					screenId = 42;
					
					 ScoreUpload.status = -1;
				}
				drawSoftKeys(surface, "Menu", "");

				// Schedules the next paint, so this screen keeps polling until the upload reports
				// a result.
				this.repaint();
				break;
				
			
			case 42:
				surface.setColor(0, 0, 0);
				surface.fillRect(0, 30, width, 152);

				surface.setFont(selectFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				surface.setColor(255, 255, 255);
				surface.drawString("Unable to connect ", (width - textWidth("Unable to connect ")) / 2, 85,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("with Server !", (width - textWidth("with Server !")) / 2, 100, Graphics.TOP
						| Graphics.LEFT);
				drawTitleBar(surface, "High Scores");
				drawSoftKeys(surface, "ReSubmit", "Menu");
				break;
			
			case 100:
				if (menuImage != null)
					surface.drawImage(menuImage, 0, 0, Graphics.TOP
							| Graphics.LEFT);
				surface.setColor(0, 0, 255);
				surface.setFont(selectFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
				menu.drawCenteredLabel(surface, "GUMBY", 15, width+78);
				surface.setColor(0, 0, 8);
				surface.fillRect(0, 24, width, 165);
				surface.setColor(255, 255, 255);
				surface.setFont(selectFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

				surface.drawString("Gumby is the baller of all ballers.", 5, 27,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("Countless hours of practicing with", 5, 39,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("Pokey in Toyland have paid off.", 5, 51,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("Watch as he demonstrates his 3 ", 5, 63,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("Point shooting ability in DELFIN's", 5, 75,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("Ballin' series.  Get ready ", 5, 87,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("to clay....um...play ball!", 5, 99,
						Graphics.TOP | Graphics.LEFT);

				surface.setFont(selectFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				surface.drawString("STATS", 5, 111,
						Graphics.TOP | Graphics.LEFT);

				surface.setFont(selectFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				surface.drawString("Home: Born in Gumbasia, currently ", 5, 122,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("resides in Toyland", 5, 133,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("Height: Stretches from 2 inches  ", 5, 144,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("to 6ft 2 inches tall!", 5, 155,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("Weight: 2 grams to 180 lbs  ", 5, 166,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("(Hey, clay can get heavy!)", 5, 177,
						Graphics.TOP | Graphics.LEFT);

				// This enables the profile and tutorial key handlers in keyPressed.
				stage = 2;
				drawTitleBar(surface, "Profile");
				drawSoftKeys(surface, "Next", "Back");
				break;
			
			case 101:
				drawLevelBackground(surface);
				surface.drawImage(pickImage, 76, 130,
						Graphics.TOP | Graphics.LEFT);
				
				drawSoftKeys(surface, "Next", "Back");
				surface.drawString("Push Up on the D pad", 24, 13,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("(or 2 button) to grab a", 24, 28,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("ball and start your shot", 24, 43,
						Graphics.TOP | Graphics.LEFT);
				break;
			
			case 102:
				drawLevelBackground(surface);

				surface.drawImage(orangeImage, 80, 71,
						Graphics.TOP | Graphics.LEFT);
				
				surface.drawImage(jumpImage, 73, 82,
						Graphics.TOP | Graphics.LEFT);

				drawSoftKeys(surface, "Continue", "Back");
				surface.drawString("Press the button again to shoot ", 10, 10,
						Graphics.TOP | Graphics.LEFT);
				surface.drawString("   at the peak of your jump.", 10, 25,
						Graphics.TOP | Graphics.LEFT);
				break;
			
			case 210:
				surface.setColor(0x000000);
				surface.fillRect(0, 0, width, height);				
				drawLoadingBar(surface);
				break;
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void drawLevelBackground(Graphics surface) {
		surface.setColor(0,0,0);
		surface.fillRect(0, 0, width, height);
		// Draws the bucket, then four balls each 5 pixels right and 2 down from the last, then the
		// bucket again 5 pixels left and 8 down so it lies over the balls.
		surface.drawImage(bucketImage, 148, 170,
				Graphics.TOP | Graphics.LEFT);
		surface.drawImage(orangeImage, 137, 173,
				Graphics.TOP | Graphics.LEFT);
		surface.drawImage(orangeImage, 142, 175,
				Graphics.TOP | Graphics.LEFT);
		surface.drawImage(orangeImage, 147, 177,
				Graphics.TOP | Graphics.LEFT);

		surface.drawImage(orangeImage, 152, 179,
				Graphics.TOP | Graphics.LEFT);

		surface.drawImage(bucketImage, 143, 178,
				Graphics.TOP | Graphics.LEFT);
	}

	// Repaints and waits until the paint is done
	public final void refresh() {
		// Because serviceRepaints blocks, state changed after refresh does not affect that frame.
		// It also lets loadGameImages show progress while it loads on the same thread.
		repaint();
		serviceRepaints();
	}

	public final void keyReleased(int input) {
		keyLock = 0;
	}

	// Process Key Events
	public final void keyPressed(int input) {

		// Screen 200 quits on any key, before and regardless of keyLock.
		if(screenId==200)
		{
			midlet.quit();
		}
		
		int gameAction = getGameAction(input);
		// Only the first matching branch below runs, so their order matters: a key claimed by an
		// earlier screen test never reaches a later one.
		if (keyLock == 0) {
			keyLock = 1;
			// Handle main menu commands
			if (screenId == 1
					&& (input == -6 || gameAction == FullCanvas.FIRE)) {
				menu.activateSelection();
			}
			// Handle profile and tutorial screens
			else if (screenId == 100 && input == -6
					&& stage == 2)
				{screenId = 101;
				refresh();
				}
			else if (screenId == 101 && input == -6
					&& stage == 2)
				{screenId = 102;
				refresh();
				}
			else if (screenId == 102 && input == -6
					&& stage == 2) {
				
				// Only the first start builds the game and loads its images behind the loading
				// screen; later starts reuse them.
				if (game == null) {
					loadedCount = 0;
					screenId = 210;
					refresh();
					game = new ShootingScreen(this);
					loadGameImages();
				}
				game.rackBallIndex = 4;
				screenId = 2;
				// The splash image is not drawn again once the game exists, so it is released
				// here.
				wirelessImage = null;
				System.gc();
				game.reset();
				game.startThread();
				refresh();

			} else if (screenId == 100 && input == -7
					&& stage == 2) {
				screenId = 14;
				refresh();
			} else if (screenId == 101 && input == -7
					&& stage == 2) {
				screenId = 100;
				refresh();
			} else if (screenId == 102 && input == -7
					&& stage == 2) {
				screenId = 101;
				refresh();
			
			} else if ((screenId == 1 || screenId == 14)
					&& (input == -6
							|| input == -7
							|| input == -1
							|| input == -2 || gameAction == FullCanvas.FIRE)) {

				String[] menuItems = { "FIRST STRINGER",
						"SECOND STRINGER", "THIRD STRINGER"};

				// Handle menu selection keys: up and down
				String[] menuOptions = { "NEW GAME", "HELP", "ABOUT",
						"EXIT" };
				// On screen 1 the left soft key and FIRE were claimed by the first branch, so only
				// up and down reach here. The right soft key on screen 1 only repaints.
				if (screenId == 1
						&& (input == -1
								|| input == -2)) {
					menu.moveSelection(input, menuOptions);
				// Handle game mode selection
				} else if ((input == -6 || gameAction == FullCanvas.FIRE)
						&& screenId == 14) {
					// The chosen mode is saved and the profile screen opens, which leads through
					// the tutorial to play.
					storedSelection = menuSelection;
					screenId = 100;
				} else if ((input == -7)
						&& screenId == 14) {
					menuSelection = 0;
					screenId = 1;
				} else if (screenId == 14) {
					menu.moveSelection(input, menuItems);
				}
				refresh();

			} else if (screenId == 2
					&& (input == -6 || input == -7)) {
				// Once the result menu is showing, the left soft key returns to the main menu and,
				// in COMPETITION, the right opens the name entry to submit the score.
				if (inGameMenu && input == -6)
				{
					showMenu();
					refresh();
					
				}
				else if (inGameMenu && input == -7
						&& storedSelection < 1) {
					menu.inputText.setLength(0);
					screenId = 8;
					refresh();
				}
                              
				else if ((input == -6 || input == -7)
						&& !paused && !inGameMenu && !game.sessionEnded) {
					paused = true;
					game.stopThread();
					refresh();

				} else if (input == -6 && paused) {
					game.startThread();
					paused = false;
					refresh();

				} else if (input == -7 && paused) {
					showMenu();
					refresh();
				}
			

			} else if (screenId == 2 && !game.sessionEnded && !inGameMenu
					&& !paused) {
				// Every other key reaches the game only while play is running and unpaused.
				game.handleKey(input, gameAction);
			} else if ((screenId == 3 || screenId == 7 || screenId == 4) && input == -6) {
				
				showMenu();

			}else if ((screenId == 3 || screenId == 7 || screenId == 4)
					&& (input == -1 || input == -2)) {
				String[] pageLines;
	            if (screenId == 3) {               
	                // The text is loaded again so changePage can see how many lines there are.
	                pageLines = menu.loadLines("help.txt");
	                menu.changePage(pageLines, input);
	            }
	            if (screenId == 7) {
	                pageLines = menu.loadLines("about.txt");
	                menu.changePage(pageLines, input);
	            }
	            if (screenId == 4) {
	                menu.changePage(ScoreUpload.names, input);
	            }
				refresh();
			} else if (screenId == 8 && input >= KEY_NUM2 && input <= KEY_NUM9) {
				// Keys 2 to 9 are handed to MenuScreen to add a letter to the name.
				menu.typeLetter(input);
				refresh();
			} else if (screenId == 8 && input == -6 && menu.inputText.length() > 0) {
				menu.inputText.setLength(menu.inputText.length() - 1);
				refresh();
			} else if ((screenId == 8 && input == -7 && menu.inputText.length() > 0)
					|| (screenId == 42 && input == -6)) {
				// Ok with a name, or ReSubmit: the upload runs in its own thread while 41 waits.
				ScoreUpload.start(midlet.getAppProperty("Leaderboard-URL"),
						menu.inputText.toString(), game.scoreTotal);
				screenId = 41;
				refresh();
			} else if ((screenId == 41 && input == -6) || (screenId == 42 && input == -7)) {
				// Leaving screen 41 or 42 goes back to the main menu. Nothing here changes the
				// upload thread.
				showMenu();
			}

		}

	}

	// ---------------- UI rendering methods

	public final void drawSoftKeys(Graphics surface, String leftLabel,
			String rightLabel) {

		// The bar is 15 pixels high on the tutorial screens and 18 elsewhere.
		surface.setColor(0, 0, 0);
		if(screenId==101 || screenId==102)
		surface.fillRect(0, height - 15, width, 15);
		else
			surface.fillRect(0, height - 18, width, 18);
		surface.setColor(255, 255, 255);
		surface.setFont(selectFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		surface.drawString(leftLabel, 10, height - 14, Graphics.TOP
				| Graphics.LEFT);
		// The right label is right-aligned 10 pixels from the edge and measured in the small font
		// selected above. On a 176-pixel-wide screen, a 30-pixel label starts at x = 136.
		surface.drawString(rightLabel, (width - textWidth(rightLabel) - 10),
				height - 14, Graphics.TOP | Graphics.LEFT);
	}


	public final void drawTitleBar(Graphics surface, String titleText) {

		
		surface.setColor(0, 0, 0);
		// The bar is 14 pixels high on the profile and tutorial screens and 20 elsewhere.
		if(screenId==100 || screenId==101 || screenId==102)
			surface.fillRect(0, 0, width, 14);
			else
		surface.fillRect(0, 0, width, 20);
		surface.setColor(255, 255, 255);
		surface.setFont(selectFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));

		surface.drawString(titleText, 10, 3, Graphics.TOP | Graphics.LEFT);
	
	}

public final void showMenu(){
	// Resets the shot counters and the rack so the next start begins a fresh round. Then it shows
	// the first item and page of the main menu, reloading the menu images if earlier loads left
	// them null.
	if (game !=null) {
				game.shotsTaken = 0;
				game.frameIndex = 0;
                                game.madeShots=0;
 				game.rackBallIndex = 4;
			}
			if (menuImage == null) {
				loadMenuImages();
			}

			screenId = 1;
			menuSelection = 0;
			menu.pageIndex = 0;
			refresh();
}	
public final Font selectFont(int face, int style, int size) {
		// Keeps the font so textWidth and fontHeight measure the font just set. Callers still have
		// to pass it to Graphics.setFont.
		currentFont = Font.getFont(face, style, size);
		return currentFont;
	}

	public final int textWidth(String message) {
		// With no font selected yet, text is measured in the device default font.
		if (currentFont == null) {
			currentFont = Font.getDefaultFont();
		}
		return currentFont.stringWidth(message);
	}

	public final int fontHeight() {
		if (currentFont == null) {
			if (Font.getDefaultFont() != null) {
				currentFont = Font.getDefaultFont();
			} else {
				currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL);
			}
		}
		return currentFont.getHeight();
	}

	private void openSettingsStore() {
		// On first launch it creates the store with the single record "0:1". An existing store is
		// left as it is, and any error is ignored.
		String storeName = "Basket_BallSettings";
		try {

			RecordStore rs = RecordStore.openRecordStore(storeName, true);
			int count = rs.getNumRecords();
			byte[] data = null;
			if (count == 0) {
				String seed = "0:1";
				data = seed.getBytes();
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
		}
	}
	private void loadSettings() {
		String storeName = "Basket_BallSettings";
		try {

			RecordStore rs = RecordStore.openRecordStore(storeName, true);

			// Record IDs start at 1, so this reads the seeded record. For "0:1" the text before
			// the last colon is "0", so pending becomes 0; the part after the colon is not used.
			// Text without a colon, or any other failure, is ignored and leaves pending unchanged.
			byte[] data = rs.getRecord(1);
			String replyText = new String(data);
			int splitPos = replyText.lastIndexOf( ':');
			menu.pending = Integer.parseInt(replyText.substring(0, splitPos));
			rs.closeRecordStore();

		} catch (Exception ex) {
		}

	}
	}
