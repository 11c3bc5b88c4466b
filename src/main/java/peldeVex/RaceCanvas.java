/*
 * Runs a two-car drag race on a full-screen canvas and routes painting and input to the menu,
 * settings, about and select screens according to the static currentState. The constructor scales
 * every image to the screen once, builds the sprites and, when sound is on, prepares a looping
 * engine player; resetGame then starts the single Timer that drives the game. Race progress lives
 * in fields such as scrollX, finishLinePos, opponentX, gear and raceResult, which updateRace
 * advances and paint reads, with paint itself deciding win or loss by sprite collision. Keys and
 * pointer taps set throttleOn, gear, menuIndex and controlsVisible, while restartRace and
 * resetGame put the race fields back to their start values. Ad images and links arrive through the
 * AdsListener callbacks and are kept in Globals for paint and the tap handlers.
 */
package peldeVex;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import unnamed.AboutScreen;
import unnamed.AdsListener;
import unnamed.MenuScreen;
import unnamed.SettingsScreen;

/**
 * Much of the state is static, so it is shared by every instance and other classes can read or set
 * it, such as currentState, gameMode and the race flags, without a reference to the canvas.
 */
public final class RaceCanvas extends Canvas implements AdsListener {
	/**
	 * Filled from Storage under the "MAXscore" key on each resetGame; an empty string means
	 * nothing was stored.
	 */
	private String maxScore = "";
	/**
	 * Copied from ScreenInfo in the static initializer; all layout math uses these fixed values,
	 * and only the orientation warning in paint asks the canvas for its live size.
	 */
	public static int height=0;
	public static int width=0;
	/**
	 * paint, keyPressed and pointerPressed compare currentState with these codes; the start value
	 * 0 matches none of them, so only the shared background and ad bands are drawn until a state
	 * is set.
	 */
	public static int STATE_GAME=1;
	private static int STATE_BLANK=2; 
	public static int STATE_MENU=3;
	public static int STATE_SETTINGS=4; 
	public static int STATE_ABOUT=5;
	public static int STATE_SELECT=6; 
	//game state variables
	public static int currentState=0;
	/**
	 * Chooses the result panel in paint: MODE_SINGLE_RACE offers retry and main menu,
	 * MODE_TOURNAMENT adds a next race button after a win.
	 */
	public static int gameMode=0;
	public static int MODE_SINGLE_RACE=1;
	public static int MODE_TOURNAMENT=2;
	/**
	 * With one item, menuIndex 1 is the race controls, 0 is the top ad band and menuItemCount + 1
	 * (2) is the bottom ad band.
	 */
	private int menuItemCount=1;
	int menuIndex = 1;
	/**
	 * Tick counter for the opponent's fallback in updateRace; reset to 1 each time it reaches a
	 * multiple of 2 * speedLevel.
	 */
	private int ticks=1;
	/**
	 * Bounds that menuIndex wraps between in handleGameKey; set once in the constructor from
	 * adVisible.
	 */
	private int menuMinIndex;
	private int menuMaxIndex;
	/**
	 * Index 0 is the top ad band and index 1 the bottom one; with both true the menu indices run
	 * from 0 to 2.
	 */
	private static boolean[] adVisible = { true, true };
	//car objects
	public int carAnimationCounter=0;
	/**
	 * Race number 0 to 3; restartRace maps it to speedLevel and paint uses it as the opponent
	 * car's frame.
	 */
	public int raceIndex=0;
	public  TextPainter textpainter;
	/**
	 * Input and drawing are allowed only at the exact size recorded in ScreenInfo; at any other
	 * size paint shows a warning and the key and pointer handlers return at once.
	 */
	protected final void sizeChanged(int w, int h) {
		
		if (w == ScreenInfo.width && h == ScreenInfo.height) {
			orientationOk = true; 
		}
		else {
			orientationOk = false;
		} 
	}
	private boolean orientationOk = true; 
	/**
	 * Runs once when the class loads, before any constructor, so the static width and height and
	 * the field initializers that use them already hold the screen size.
	 */
	static
	{
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		height=ScreenInfo.height;
		width=ScreenInfo.width;
	}
	/**
	 * game state variables
	 */
	public static boolean countdownActive= true;
	private static boolean gameEnded=false;
	private static boolean playerFinished=false;
	/**
	 * True while the throttle key or a touch on the right half of the control strip is held;
	 * keyReleased and pointerReleased clear it.
	 */
	public static boolean throttleOn= true;
	/**
	 * While true, or while the countdown runs, paint draws the race scene; when both are false the
	 * pause image is shown instead.
	 */
	public static boolean controlsVisible=false;
	//menu-images
	private Image backgroundImage;
	
	private Image adImage;
	private static Image readyImage;
	private static Image gameOverImage;
	private static Image  pauseImage;
	public static Image leftImage;
	public static Image rightImage;
	public static Image okImage;
	/**
	 * game background images
	 */
	
	private static Image bgImage;
	private static Image nextLevelImage;
	
	private static Image queenImage;
	/**
	 * 15 on screens under 320 pixels high and 0 otherwise; it shifts the 50-pixel ad bands and
	 * everything placed against them.
	 */
	public static int statusBarOffset=0;
	/**
	 * Set by paint when the player's car touches the finish sprite; it switches paint to the
	 * result panel and makes the number keys act.
	 */
	public static boolean raceFinished;
	/**
	 * Created once, on the first resetGame, and reused afterwards.
	 */
	private Timer gameTimer;
	private ApplicationMidlet midlet;
	/**
	 * Shorter and longer screen sides, so control images keep the same proportions in either
	 * orientation; on a 240 x 320 screen they are 240 and 320.
	 */
	private int minDimension = 0;
	private int maxDimension = 0;

	/**
	 * 1 to 4, set from raceIndex in restartRace; it scales the finish distance and how fast the
	 * opponent pulls ahead or falls back.
	 */
	private static int speedLevel;
	//menuscreen objects
	private MenuScreen menuScreen;
	private SettingsScreen settingsScreen;
	private AboutScreen aboutScreen;
	private SelectScreen selectScreen;
	private static Random random = new Random();
	/**
	 * Fixed pool of 30 dust particles; state -1 marks a free slot that findFreeParticle can hand
	 * out.
	 */
	private static Particle[] dustParticles = new Particle[30];
	public static Image backPanelImage;
	public static Image buttonImage;
	public static Image carSpriteImage;
	public static Sprite  playerCar;
	public static Sprite opponentCar;
	private Image carSheetImage;
	private Image roadImage;
	/**
	 * Horizontal offset of the scrolling background, road and streetlight tiles, which are drawn
	 * twice, at scrollX and at scrollX + width, so the view stays covered as it moves left.
	 */
	private int scrollX = 0;
	/**
	 * Distance to the finish line in screen x; restartRace sets it to width * 10 * speedLevel and
	 * updateRace pulls it toward the cars while the throttle is on.
	 */
	private int finishLinePos = 10 * width;
	/**
	 * Offset of the opponent from the player's fixed x of width / 4; positive means the opponent
	 * is ahead.
	 */
	private int opponentX = 0;	
	/**
	 * Countdown phase shown by paint: 0 for the ready image, then 3, 2, 1 and GO for steps 1 to 4.
	 */
	public int countdownStep = 0;
	private Image carPanelImage;
	private Image finishLineImage;
	private Sprite finishSprite;
	/**
	 * 0 while the race is open, then RESULT_LOST or RESULT_WON.
	 */
	public static int raceResult;
	public static int RESULT_LOST=1;
	private static int RESULT_WON=2;
	
	private Image wheelImage;
	private Image streetlightImage;
	public static Sprite frontWheel, rearWheel;
	private int[] wheelFrames = { 0, 1, 2, 3 };
	/**
	 * Current gear, 1 to 4; increaseGear caps it and only restartRace or resetGame set it back to
	 * 1.
	 */
	private int gear = 1;
	/**
	 * Extent in degrees of the filled arc drawn as the rev meter.
	 */
	private int  tachAngle = 0;
	private Sprite  gearSprite;
	private Player engineSound;
	private Image panelImage;
	
	
	/**
	 * While true, a finished race switches to the select screen whenever SelectScreen.content is
	 * present.
	 */
	public static boolean scorePending=true;
	/**
	 * 1 until checkRateMe has been called for the current finished race; both reset methods set it
	 * back to 1.
	 */
	private int rateMePending = 1;
	/**
	 * Each image is loaded in its own try block, so a missing resource leaves only that field null
	 * and loading goes on; finishLineImage has to be loaded before loadSprites and
	 * createFinishSprite build the finish sprite from it.
	 */
	public RaceCanvas(ApplicationMidlet midlet) {
		
		
		setFullScreenMode(true);
		// Short screens get the small font and a 15-pixel offset for the ad bands; taller ones get
		// the large font and no offset.
		if (height < 320) {
			Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
			statusBarOffset = 15;
		} else {
			Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
			statusBarOffset = 0;
		}if (width < height) {
			minDimension = width;
			maxDimension = height;
		} else {
			minDimension = height;
			maxDimension = width;
		}
		this.midlet = midlet;		
	  	textpainter = new TextPainter();
		selectScreen=new SelectScreen(midlet);
		try {			
			System.out.println("0");
			streetlightImage =Resources.scale(
					Image.createImage("/res/item/background/streetlight.png"),
					width, height);
		} catch (Exception e) {
		
		}
		try {
			System.out.println("1");
			bgImage = Resources.scale(
					Image.createImage("/res/item/background/bg.png"), width,
					height);
			
		} catch (Exception e) {
			
		}
		try {
			System.out.println("2");
			// Sized by the shorter and longer sides: on 240 x 320 the button is (int)(240 *
			// 0.1667) = 40 wide and (int)(320 * 0.103125) = 33 high.
			leftImage = Resources.scale(Image.createImage("/res/item/controls/left.png"),
			(int) (minDimension * 0.16666666666666663), (int) (maxDimension * 0.103125));
			
		} catch (Exception e) {
			
		}
		try {
			System.out.println("3");
			okImage = Resources.scale(Image.createImage("/res/item/controls/ok.png"),
		(int) (minDimension * 0.16666666666666663), (int) (maxDimension * 0.103125));
			
		} catch (Exception e) {
			
		}
		try {
			System.out.println("3");
			panelImage = Resources.scale(Image.createImage("/res/item/controls/pannel.png"),
		(int) (minDimension * 0.15416666666666667), (int) (maxDimension * 0.178125));
		
		} catch (Exception e) {
			
		}
		try {
			System.out.println("4");
			rightImage = Resources.scale(Image.createImage("/res/item/controls/right.png"),
		(int) (minDimension * 0.16666666666666663), (int) (maxDimension * 0.103125));
			
		} catch (Exception e) {
			
		}
		try {
			System.out.println("5");
			readyImage = Resources.scale(Image.createImage("/res/item/decorator/ready.png"),
					(int) (width * 0.8333333333333334),
					(int) (height * 0.25));
			
		} catch (Exception e) {
			
		}
		try {
			System.out.println("6");
			gameOverImage = Resources.scale(Image.createImage("/res/item/decorator/gameover.png"),
					(int) (width * 0.8333333333333334),
					(int) (height * 0.25));
			
		} catch (Exception e) {
			
		}
		try {
			System.out.println("7");
			nextLevelImage = Resources.scale(Image.createImage("/res/item/decorator/next_level.png"),
					(int) (width * 0.8333333333333334),
					(int) (height * 0.25));
			
		} catch (Exception e) {
			
		}
		try {
			System.out.println("8");
			pauseImage = Resources.scale(Image.createImage("/res/item/decorator/pause.png"),
					(int) (width * 0.8333333333333334),
					(int) (height * 0.25));
			
		} catch (Exception e) {
			
		}
		try {
			System.out.println("9");
			// 50 pixels high to fill the 50-pixel ad bands that paint and pointerPressed use; it
			// is the fallback when no ad image is received.
			adImage = Resources.scale(Image.createImage("/res/add.png"), width,
					50);
			
		} catch (Exception e) {
			
		}
		try {
			System.out.println("10");
			backgroundImage = Resources.scale(Image.createImage("/res/background.png"),
					width, height);
		
		} catch (Exception e) {
			
		}

		try {
			System.out.println("11");
		queenImage=	Resources.scale(Image.createImage("/res/item/gameObjects/queen.png"),
					(int)(minDimension*0.5833333333333334), (int)(maxDimension*0.625));			
					
		} catch (Exception e) {

		}
		try {
			System.out.println("12");
			roadImage = Resources.scale(Image.createImage("/res/item/drawble/road.png"),
					minDimension, (int)(maxDimension*0.4375));
			
		} catch (Exception e) {
			
		}
		
		try {
			System.out.println("13");
			carPanelImage = Resources.scale(Image.createImage("/res/item/drawble/carPanel.png"),
					minDimension, (int)(maxDimension*0.15625));
			
		} catch (Exception e) {

		}
		try {
			System.out.println("14");
			finishLineImage = Resources.scale(Image.createImage("/res/item/drawble/finishLine.png"),
					(int)(minDimension*0.125), (int)(maxDimension*0.4375));
			
		} catch (Exception e) {
		}
		System.out.println("15");
		loadSprites();
		System.out.println("16");
		// Gives the select screen the same shorter and longer sides used for the controls here.
		selectScreen.init(minDimension, maxDimension);
		System.out.println("17");
		// The player exists only when sound is "true"; stopEngine and updateEngineSound check the
		// same flag before they use it.
		if (ApplicationMidlet.sound.equals("true")) {
			try {
				System.out.println("LOADING IMAGE PROBLEM12");
				try {
					engineSound = Manager.createPlayer(this.getClass()
							.getResourceAsStream("/sound/bike.wav"),
							"audio/x-wav");
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (MediaException e) {
				e.printStackTrace();
			}
			// With no player made, this run stays silent; the stored setting is kept.
			if (engineSound == null) {
				ApplicationMidlet.sound = "false";
			} else {
				// A loop count of -1 repeats the clip until stopped; realizing and prefetching now
				// means later start calls in updateEngineSound need not load the clip first.
				engineSound.setLoopCount(-1);
				try {
					engineSound.realize();
				} catch (MediaException e) {
					e.printStackTrace();
				}
				try {
					engineSound.prefetch();
				} catch (MediaException e) {
					e.printStackTrace();
				}
			}
		
		}
		
		createFinishSprite();
		orientationOk = true;
		// Both ads are visible, so menuMinIndex becomes 0 and menuMaxIndex becomes menuItemCount +
		// 1 = 2.
		if (adVisible[0]) {
			menuMinIndex = 0;
		} else {
			menuMinIndex = 1;
		}

		if (adVisible[1]) {
			menuMaxIndex = menuItemCount + 1;
		} else {
			menuMaxIndex = menuItemCount ;
		}

		// The three screens get this canvas and the midlet so they can set state and repaint.
		menuScreen = new MenuScreen(this,midlet);
		settingsScreen = new SettingsScreen(this,midlet);
		aboutScreen = new AboutScreen(this,midlet);
		scorePending=true;
	
	}
	/**
	 * Returns every race flag to its start value, sets the focus back to the race controls, makes
	 * the game timer on the first call and frees every dust particle; paint and updateParticles
	 * read each particle slot without a null check, so this has to run before the game state is
	 * painted.
	 */
	public final void resetGame() {
		tachAngle = 1;
		rateMePending = 1;
		countdownActive = true;		
		scorePending=true;
		raceFinished=false;
		gear=1;
		RaceCanvas.raceResult=0;
		controlsVisible = false;
		gameEnded=false;
		playerFinished=false;
		menuIndex=1;
		ticks=1;
		AboutScreen.active=false;
		 // A stored value that is empty skips the parse; a value that is not a number is swallowed
		 // by the catch.
		 maxScore = Storage.read("MAXscore");
			if(maxScore.length() != 0) {
				try{
					Integer.parseInt(maxScore);
				}catch(Exception e) {}
			}
		 	if (gameTimer == null) {
				gameTimer = new Timer();
				// First run after 1 ms and then every 1 ms; the same task keeps running for later
				// races because the timer is never made again.
				gameTimer.schedule(new GameTimerTask(this),1, 1);
		     }	
			// Slots are created only if still empty, so repeated calls reuse the same Particle
			// objects and just mark them free.
			for(int i=0; i<dustParticles.length;i++) {
				if(dustParticles[i]==null) {
				dustParticles[i] =new Particle();
				}
				dustParticles[i].state=-1;
			}
	}
	
	/**
	 * Uses the same sound flag that decided whether the player was created, so the player is only
	 * stopped when it exists.
	 */
	private void stopEngine() {
		try {
			if (ApplicationMidlet.sound.equalsIgnoreCase("true")) {
				engineSound.stop();
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Linear scan that returns the first slot with state -1, or -1 when all 30 are in use; an
	 * exception during the scan is printed and also gives -1.
	 */
	private static int findFreeParticle() {
		try {
			for (int i = 0; i < dustParticles.length; i++) {
				if (dustParticles[i].state == -1) {
					return i;
				}
			}
		} catch (Exception e) {
			System.out.println("getEnable: " +e );
		}
		return -1;
	}

	 /**
	  * Can be negative, so callers wrap it in Math.abs before using it as a position.
	  */
	 public static final int nextRandom() {
	        return random.nextInt();
	    }
	
	/**
	 * Unlike resetGame it keeps the timer, the particles and the menu focus, and it also lets go
	 * of the throttle and rewinds scroll, opponent and countdown; a raceIndex outside 0 to 3 keeps
	 * the previous speedLevel.
	 */
	public final void restartRace() {
		tachAngle = 1;
		rateMePending = 1;
		scorePending = true;
		countdownActive = true;
		throttleOn = false;
		raceFinished = false;
		gear = 1;
		raceResult = 0;
		countdownStep = 0;
		scrollX = 0;
		opponentX = 0;
		finishSprite.setVisible(false);
		scorePending=true;
		if (raceIndex == 0) {
			speedLevel = 1 ;
		} else if (raceIndex == 1) {
			speedLevel = 2;
		} else if (raceIndex == 2) {
			speedLevel = 3;
		} else if (raceIndex == 3) {
			speedLevel = 4;
		}
		
		// Race length grows with each race: on a 240-pixel-wide screen race 2 gives speedLevel 3
		// and a finish 240 * 10 * 3 = 7200 pixels away.
		finishLinePos = width * 10 * speedLevel;
	}

	
	
	/**
	 * Hiding the canvas takes focus off the controls, so paint shows the pause image and
	 * updateEngineSound stops the engine.
	 */
	protected final void hideNotify() {
		super.hideNotify();
		controlsVisible = false;
	}
	
	
	/**
	 * Builds the result panel images and every sprite; each group is in its own try block so one
	 * failed resource does not stop the others.
	 */
	private void loadSprites() {
		try {
			System.out.println("18");
			backPanelImage = Resources.scale(
					Image.createImage("/res/item/drawble/backPanel.png"),
					(int) (width * 0.8333333333333334),
					(int) (height * 0.625));
			System.out.println("19");
			buttonImage = Resources.scale(
					Image.createImage("/res/item/drawble/button.png"),
					(int) (width * 0.6666666666666666),
					(int) (height * 0.09375));
			
		}  catch (IOException e) {
			e.printStackTrace();
		} 
	System.out.println("20");
		
		
		
		try {
			int finalWidth = (int) (width * 0.2916666666666667);
			int finalHeight = (int) (height * 0.1875);
			
			
			// Create Car sprite
			carSpriteImage = Resources.scale(Image.createImage("/res/item/drawble/carsprite.png"), finalWidth * 4 / 2, finalHeight/2);
			finalWidth = (int) (width * 0.2916666666666667* 1.5);
			finalHeight = (int) (height * 0.1875* 1.5);
			// The car sheet holds four frames side by side: on 240 x 320 each frame is (int)(240 *
			// 0.29167 * 1.5) = 105 wide and 90 high, so the sheet is scaled to 420 x 90.
			carSheetImage = Resources.scale(Image.createImage("/res/item/drawble/carsprite.png"), finalWidth * 4, finalHeight);
	
					
			// Both cars share one sheet; paint picks the opponent's frame from raceIndex and the
			// player's from carAnimationCounter.
			playerCar = new Sprite(carSheetImage, carSheetImage.getWidth() / 4, carSheetImage.getHeight());
			opponentCar = new Sprite(carSheetImage, carSheetImage.getWidth() / 4, carSheetImage.getHeight());
			
		} catch (Exception e2) {

		}
		
		System.out.println("21");
		createFinishSprite();
		System.out.println("22");
		try {
			int finalWidth = (int) (width * 0.04166666666666666);
			int finalHeight = (int) (height * 0.03125);
			// Four wheel frames in one strip, cycled through the 0 to 3 frame sequence.
			wheelImage = Resources.scale( Image.createImage("/res/item/drawble/wheel.png"), finalWidth*4, finalHeight);
			frontWheel = new Sprite(wheelImage, wheelImage.getWidth() / 4, wheelImage.getHeight());
			rearWheel = new Sprite(wheelImage, wheelImage.getWidth() / 4, wheelImage.getHeight());
			frontWheel.setFrameSequence(wheelFrames);
			rearWheel.setFrameSequence(wheelFrames);
		} catch (Exception e2) {

		}
		System.out.println("23");
		try {
			int finalWidth = (int) (width * 0.15416666666666667);
			int finalHeight = (int) (height * 0.178125);
			Image gearImage = Resources.scale(
					Image.createImage("/res/item/controls/gear.png"),
					finalWidth*4, finalHeight);
			// One frame per gear; paint selects frame gear - 1.
			gearSprite = new Sprite(gearImage, gearImage.getWidth() / 4,
					gearImage.getHeight());
		} catch (Exception e2) {

		}
		System.out.println("24");
		
	}
	/**
	 * The finish line is a single-frame sprite so paint can use pixel-level collision with the
	 * player's car.
	 */
	private void createFinishSprite() {
		finishSprite = new Sprite(finishLineImage,
				finishLineImage.getWidth(), finishLineImage.getHeight());
		
	}
	
	/**
	 * Draws a dark fill and the shared background, then the view for currentState, then the ad
	 * bands and back button on top for every state except the select screen.
	 */
	public final void paint(Graphics g)
	{
		// Uses the canvas's live size because the fixed width and height no longer match the
		// screen while orientation is wrong.
		if (orientationOk == false) {
			controlsVisible = false;
			int screenWidth = getWidth(), screenHeight = getHeight();
			int yPos;
			g.setColor(0x191919);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(0xFFFFFF);
			yPos = 55;
			
			g.drawString("screen orientation change", screenWidth / 2, yPos,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("is not supported", screenWidth / 2, yPos + 20,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("Please switch back to", screenWidth / 2, yPos + 40,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("previous screen orientation", screenWidth / 2,
					yPos + 60, Graphics.HCENTER | Graphics.TOP);
			return;
		}
		g.setColor(0x191919);
		g.fillRect(0, 0, width, height);
		drawBackground(g);
		g.setClip(0, 0, width, height);
		g.setColor(0xFFFFFF);
		if(currentState == STATE_GAME)
		{
			g.drawImage(bgImage, width/2, height/2,Graphics.HCENTER | Graphics.VCENTER);
			// The scrolling scene is drawn only while the controls have focus or the countdown
			// runs; otherwise only the centred background, overlays and dashboard show.
			if (controlsVisible || countdownActive) {
				
				g.drawImage(bgImage, scrollX, 0, Graphics.TOP
						| Graphics.LEFT);
				g.drawImage(bgImage, scrollX+width, 0, Graphics.TOP
						| Graphics.LEFT);
				//carRoadPanel
					
					g.drawImage(roadImage, 0, height - 50
							+ statusBarOffset - carPanelImage.getHeight() * 5 / 4, 
							 
							Graphics.LEFT | Graphics.BOTTOM);
					
					// The road's bottom edge sits just above the dashboard: on 240 x 320 the panel
					// is 50 high, so the road ends at 320 - 50 - 62 = 208.
					g.drawImage(roadImage, scrollX, height - 50
							+ statusBarOffset - carPanelImage.getHeight() * 5 / 4,
							 Graphics.LEFT
							| Graphics.BOTTOM);
					g.drawImage(roadImage, scrollX+width, height - 50
							+ statusBarOffset - carPanelImage.getHeight() * 5 / 4,
							 Graphics.LEFT
							| Graphics.BOTTOM);
			
				finishSprite.setVisible(true);
				finishSprite.setFrame(0);
				// Raised by its own height, which matches the road's height, so the finish line
				// covers the road from top to bottom.
				finishSprite.setPosition(finishLinePos, height - 50
						+ statusBarOffset - carPanelImage.getHeight() * 5 / 4 -finishSprite.getHeight() );
				finishSprite.paint(g);
					// Once the race is lost the opponent is parked just before the finish line
					// instead of following opponentX.
					if (raceResult ==RESULT_LOST) {
					opponentCar.setFrame(raceIndex);
					opponentCar
							.setPosition(
									finishLinePos - opponentCar.getWidth(),
									height - 50 + statusBarOffset - carPanelImage.getHeight() * 5/ 4
											- roadImage.getHeight());
					opponentCar.paint(g);
				} else {
					opponentCar.setFrame(raceIndex);
					opponentCar.setPosition(
									(width/4) + opponentX,
									height - 50 + statusBarOffset - carPanelImage.getHeight() * 5 /4 
									- roadImage.getHeight());
					opponentCar.paint(g);
				}
				g.drawImage(streetlightImage, scrollX, -height/16,
						 Graphics.TOP
								| Graphics.LEFT);
				
				g.drawImage(streetlightImage, scrollX+width, -height/16,
						 Graphics.TOP
								| Graphics.LEFT);
				// draw cars from sprite sheet
				playerCar.setFrame(carAnimationCounter);
				 // The player's car never moves horizontally; the tiles, finish line and opponent
				 // move around it.
				 playerCar.setPosition((width/4), height - 50 + statusBarOffset -
						 carPanelImage.getHeight() * 5 / 4-roadImage.getHeight()/2
						);
				 playerCar.paint(g);
				// draw dust particles
				for (int i = 0; i < dustParticles.length; i++) {
					if (dustParticles[i].state != -1) {
						Particle particle = dustParticles[i];
						g.setColor(particle.color);
						g.drawLine(particle.x, particle.y,
								particle.x + particle.dx, particle.y
										- particle.dy);
					}
				}

				// Player reached the finish line: won, unless the opponent was first
				if (finishSprite.collidesWith(playerCar,  true)) {
					if (raceResult !=RESULT_LOST) {
					raceResult = RESULT_WON;
					}
					raceFinished = true;
				}

				// Opponent passed the finish line -> player lost
				if ((width/4) + opponentX > finishLinePos) {
					raceResult = RESULT_LOST;
					
				}
				g.setColor(0xc80000);
				if (raceFinished) {
					System.out.println("draw result page..........................");
					if (gameMode == MODE_SINGLE_RACE) {
						g.drawImage(backPanelImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
						
						if (raceResult == RESULT_WON) {
							// The switch takes effect from the next paint; this frame still draws
							// the result panel.
							if (SelectScreen.content != null && scorePending) {								
								currentState = STATE_SELECT;
							}
							textpainter.drawText(g, "YOU WON", width/2, height/2
									- backPanelImage.getHeight() / 2 + buttonImage.getHeight()
									, 5,1,0,Graphics.VCENTER);
							
							} else if (raceResult == RESULT_LOST) {
								
							textpainter.drawText(g, "YOU LOST", width/2, height/2
									- backPanelImage.getHeight() / 2 + buttonImage.getHeight()
									, 5,1,0,Graphics.VCENTER);
							
							if (SelectScreen.content != null && scorePending) {
								System.out.println("555555555555555555555555555555555555555555555555555555");
								currentState = STATE_SELECT;
							}
							
						}
						g.drawImage(buttonImage, width/2, height/2
								- buttonImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
													
						// Key hints are drawn only on devices without a touch screen.
						if(!Globals.touchScreen){
						textpainter.drawText(g, "PRESS 1", width/2
								, ( height/2
										- buttonImage.getHeight()
										-TextPainter.fontImage.getHeight()/4)
								, 5,1,0,Graphics.HCENTER | Graphics.VCENTER);
						}
						textpainter.drawText(g, "RETRY", width/2
								, height/2
										- buttonImage.getHeight()
								, 5,1,0,Graphics.HCENTER | Graphics.VCENTER);
						
						g.drawImage(buttonImage, width/2, height/2
								+ buttonImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
						
						if(!Globals.touchScreen){
							textpainter.drawText(g, "PRESS 2", width/2
									, ( height/2
											+ buttonImage.getHeight()
											-TextPainter.fontImage.getHeight()/4)
									, 5,1,0,Graphics.HCENTER | Graphics.VCENTER);
						}
						
						textpainter.drawText(g, "MAIN MENU", width/2
								, height/2
										+ buttonImage.getHeight()
								, 5,1,0,Graphics.HCENTER | Graphics.VCENTER);

					} else if (gameMode == MODE_TOURNAMENT) {
						
						g.drawImage(backPanelImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
						// display result for this race.
						if (raceResult  == RESULT_WON) {
							if (SelectScreen.content != null && scorePending) {
								System.out.println("555555555555555555555555555555555555555555555555555555");
								currentState = STATE_SELECT;
							}
								textpainter.drawText(g, "YOU WON", width/2, height/2
										- backPanelImage.getHeight() / 2 + buttonImage.getHeight()
										, 5,1,0,Graphics.VCENTER);
								
						} else if (raceResult == RESULT_LOST) {
							if (SelectScreen.content != null  && scorePending) {
								System.out.println("555555555555555555555555555555555555555555555555555555");
								currentState = STATE_SELECT;
							}
							textpainter.drawText(g, "YOU LOOSE",  width/2, height/2
									- backPanelImage.getHeight() / 2 + buttonImage.getHeight()
									, 5,1,0,Graphics.VCENTER);
							
						}

						// If player won, show Next Level button also
						if (raceResult == RESULT_WON) {
							if (SelectScreen.content != null && scorePending) {
								System.out.println("555555555555555555555555555555555555555555555555555555");
								currentState = STATE_SELECT;
							}
							
							// Race index 3 is the last race, so no next race button is drawn,
							// which matches the raceIndex < 3 check on key 3.
							if (raceIndex > 2)
							{
								textpainter.drawText(g, "THE TOURNAMENT", width/2, height/2- buttonImage.getHeight()
										, 5,1,0,Graphics.VCENTER);
							}
							else
							{
								g.drawImage(buttonImage,  width/2,height/2
										- buttonImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
								if(!Globals.touchScreen){
									textpainter.drawText(g, "PRESS 3",  width/2, ( height/2
											- buttonImage.getHeight()-TextPainter.fontImage.getHeight()/4)
											, 5,1,0,Graphics.HCENTER | Graphics.VCENTER);
								}
								textpainter.drawText(g, "NEXT RACE", width/2
										, height/2
												- buttonImage.getHeight()
										, 5,1,0,Graphics.HCENTER | Graphics.VCENTER);
									
								}
						}

						// If player lost, show Restart button
						if (raceResult == RESULT_LOST) {
							if (SelectScreen.content != null && scorePending) {
								System.out.println("555555555555555555555555555555555555555555555555555555");
								currentState = STATE_SELECT;
							}
							g.drawImage(buttonImage, width/2,height/2
									- buttonImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
							if(!Globals.touchScreen){
								textpainter.drawText(g, "PRESS 1", width/2
										, ( height/2
												- buttonImage.getHeight()
												-TextPainter.fontImage.getHeight()/4)
										, 5,1,0,Graphics.HCENTER | Graphics.VCENTER);
							}
							textpainter.drawText(g, "RETRY", width/2
									, height/2
											- buttonImage.getHeight()
									, 5,1,0,Graphics.HCENTER | Graphics.VCENTER);
						}

						// Both win/lose, show go to main menu button
						g.drawImage(buttonImage, width/2,height/2
								+ buttonImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
						if(!Globals.touchScreen){
							textpainter.drawText(g, "PRESS 2", width/2, ( height/2
									+ buttonImage.getHeight()-TextPainter.fontImage.getHeight()/4)
									, 5,1,0,Graphics.HCENTER | Graphics.VCENTER);
						}
						textpainter.drawText(g, "MAIN MENU", width/2
								, height/2
										+ buttonImage.getHeight()
								, 5,1,0,Graphics.HCENTER | Graphics.VCENTER);
					}

					// Calls checkRateMe once per finished race, as paint runs many times while the
					// result panel is shown.
					if (rateMePending == 1) {
						midlet.checkRateMe();
						rateMePending = 0;
					}
				}

			}
			// if it is the countdown? show it at center of screen
			if (countdownActive) {
				if (countdownStep == 0) {
					// Placed with gameOverImage's height, which equals readyImage's since both are
					// scaled to the same size.
					g.drawImage(readyImage, width/2, height/2- gameOverImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
					
				}
				if (countdownStep == 1) {						
					textpainter.drawText(g, "3", width/2, height/2, 5,1,0,Graphics.VCENTER);
				}
				if (countdownStep == 2) {
					textpainter.drawText(g, "2", width/2, height/2, 5,1,0,Graphics.VCENTER);
				}
				if (countdownStep == 3) {							
					textpainter.drawText(g, "1", width/2, height/2, 5,1,0,Graphics.VCENTER);
				}
				if (countdownStep == 4) {							
					textpainter.drawText(g, "GO", width/2, height/2, 5,1,0,Graphics.VCENTER);
				}
			} else if (countdownActive == false && controlsVisible == false) 
			{
				// Shown whenever the countdown is over but the focus is off the race controls,
				// such as on an ad band or after hideNotify.
				g.drawImage(pauseImage, width/2,height/2- pauseImage.getHeight()/2,Graphics.HCENTER | Graphics.VCENTER);
			}
			if(speedLevel > 7)
			{
				g.drawImage(queenImage, width/2,height/2,Graphics.HCENTER | Graphics.VCENTER);
			}
			// The dashboard with gear number, gear sprite and rev meter is hidden once the race is
			// finished.
			if (!raceFinished) {
			g.drawImage(carPanelImage, 0, height - 50 + statusBarOffset,  Graphics.LEFT | Graphics.BOTTOM);	
			g.setColor(0, 0, 0);						        
			g.drawString("    "+gear, carPanelImage.getWidth()/8, height - 50 + statusBarOffset-carPanelImage.getHeight()*5/8,Graphics.TOP | Graphics.LEFT);
			g.setColor(0, 255, 0);
			g.drawImage(panelImage, 0, height - 50 + statusBarOffset, Graphics.LEFT | Graphics.BOTTOM);
			gearSprite.setFrame(gear - 1);
			gearSprite.setPosition(0, height - 50 + statusBarOffset - gearSprite.getHeight()
					);
			gearSprite.paint(g);			
			// Each paint with the throttle on opens the rev meter by 2 or 3 degrees up to a cap
			// per gear; in gear 2 starting from 1 it goes 1, 4, 7 and stops at 121, the first
			// value at or above 120. Letting go drops it to 1.
			if (throttleOn) {
				if (gear == 1) {
					if (tachAngle < 50) {
						tachAngle += 2;
					}
				} else if (gear == 2) {
					if (tachAngle < 120) {
						tachAngle += 3;
					}
				} else if (gear == 3) {
					if (tachAngle < 200) {
						tachAngle += 3;
					}
				} else if (gear == 4) {
					if (tachAngle < 280) {
						tachAngle += 3;
					}
				} else {
					tachAngle = tachAngle - gear;
				}

			} else {
				tachAngle = 1;
			}
			// Filled arc of diameter carPanel width / 8 centred at width / 2, starting at -90
			// degrees and sweeping tachAngle degrees.
			g.fillArc(width/2-carPanelImage.getWidth()/16, height - 50 + statusBarOffset-carPanelImage.getHeight()/2-(carPanelImage.getWidth()/16), carPanelImage.getWidth()/8, carPanelImage.getWidth()/8, -90,
					tachAngle);

			}
			g.setColor(0xFFFFFF);		
			System.out.println("currentScreen1"+currentState);
		}else if(currentState == STATE_BLANK) {
			
			System.out.println("currentScreen2"+currentState);
		} else if(currentState == STATE_MENU) {			
			menuScreen.paint(g);
			System.out.println("currentScreen3"+currentState);
		}  else if(currentState == STATE_SETTINGS) {
			settingsScreen.paint(g);
			System.out.println("currentScreen4"+currentState);
		} else if(currentState == STATE_ABOUT) {
			aboutScreen.paint(g);			
			System.out.println("currentScreen5"+currentState);
		}else if(currentState == STATE_SELECT) {
			drawBackground(g);
			selectScreen.paint(g);			
			System.out.println("currentScreen6"+currentState);
		} 	
		// The ad bands and back button are drawn over every state except the select screen.
		if(currentState != STATE_SELECT) {
			try {
				//Ads Top
				if (menuIndex == 0) {
					g.setColor(246, 234, 46);
					g.fillRect(0, 50-statusBarOffset, Globals.primaryAdImage
							.getWidth(), 2);
				}
					
					if (menuIndex == menuItemCount+1) {
						g.setColor(246, 234, 46);
						g.fillRect(0, height-50-2 +statusBarOffset,Globals.secondaryAdImage
								.getWidth(), Globals.secondaryAdImage
								.getHeight());
					}
						// Any exception in this block, such as before ad images exist, is
						// swallowed so the back button below still draws.
						if (adVisible[0]) {
							g.drawImage(Globals.secondaryAdImage, 0,50-statusBarOffset,Graphics.BOTTOM	| Graphics.LEFT);
						}
					
						if (adVisible[1]) {
							g.drawImage(Globals.primaryAdImage, 0,height-50+statusBarOffset,  Graphics.TOP	| Graphics.LEFT);
						}
				
				
			} catch (Exception e1) {				
			}
			// Bottom-right corner; pointerPressed and pointerReleased use the same rectangle as
			// the back button.
			g.drawImage(Resources.backImage,width-Resources.backImage.getWidth(), height-Resources.backImage.getHeight(), Graphics.TOP	| Graphics.LEFT);		
		 
		}
	}

	/**
	 * Every fifth call fills up to 30 free slots, each spawning at random on the top edge or the
	 * right edge; every call then moves live particles down and to the left and frees any that
	 * leave the screen.
	 */
	public final void updateParticles() {
		spawnTimer++;
		if (spawnTimer >= 5) {
			// spawn new particles along the top or the right edge
			for (int i = 0; i < 30; i++) {
				int index = findFreeParticle();
				if (index != -1) {
					if (Math.abs(nextRandom()) % 100 > 50) {
						

						// Positions snap to multiples of 10: on a 240-wide screen a random value
						// of 137 gives x = 137 / 10 * 10 = 130.
						dustParticles[index].spawn(Math.abs(nextRandom()) % width / 10 * 10,
								0);
					} else {

						dustParticles[index].spawn(width - 1, Math
								.abs(nextRandom()) % height / 10 * 10);
					}
				}
			}
			spawnTimer = 0;
		}

		// update particle positions
		for (int i = 0; i < dustParticles.length; i++) {
			if (dustParticles[i].state != -1) {
				Particle particle = dustParticles[i];
				// The test includes the line's dx and dy so a particle is freed only once its
				// drawn line is fully outside.
				if (particle.x + particle.dx < 0
					|| particle.x  > width
					|| particle.y  < 0
					|| particle.y  - particle.dy > height) {
					// dead particle!
					particle.state = -1;
				} else {
					// alive
					particle.x -= particle.speed;
					particle.y += particle.speed;
				}
			}
		}
	}
	
	/**
	 * The engine plays only while racing with the controls focused, the throttle held and the race
	 * still open; in every other case it is stopped.
	 */
	public final void updateEngineSound() {
		if (currentState == STATE_GAME
				&& countdownActive == false
				&& controlsVisible
				&& throttleOn
				&& !raceFinished) {
			if (currentState != STATE_GAME) {
				stopEngine();
			} else {
				try {
					if (ApplicationMidlet.sound
							.equalsIgnoreCase("true")) {
						engineSound.start();
					}
				} catch (MediaException e) {
					e.printStackTrace();
				}
			}
		} else {
			stopEngine();
		}
	}
	private int spawnTimer;
	/**
	 * Engine off, the opponent gains 4 * speedLevel per call while the race is open; engine on,
	 * every 2 * speedLevel calls it drops back by speedLevel / 4, / 2 or the whole level for gears
	 * 1, 2 and 3 or more. Integer division means speedLevel 1 in gear 1 drops back 0.
	 */
	public final void updateRace() {
		if (countdownActive == false && throttleOn == false)
		{
			// -- This is if ENGINE OFF: the opponent pulls ahead
			// while the race is still open.
			if (raceResult == 0) {
				opponentX += 4*speedLevel;
			}

		}
		else if (countdownActive == false) {
			// Engine on: the opponent falls back depending on the gear,
			// gamespeed controls how fast.
			if ((ticks % (2 * speedLevel))== 0) {
				if (raceResult == 0) {
					if (gear == 1) {
						opponentX = opponentX - speedLevel/4;
					}
					if (gear == 2) {
						opponentX = opponentX - speedLevel/2;
					}
					if (gear >= 3) {
						opponentX = opponentX - speedLevel;
					}

				}
				ticks = 1;
			} else {
				ticks++;
			}
		}
		// -- This is if the ENGINE ON
		if (throttleOn && !countdownActive) {
			// The tiles move 3 * gear pixels per call and jump back to 0 once they pass -(width +
			// 2), which the second tile at scrollX + width covers.
			if (scrollX <= -(width + 2)) {
				scrollX = 0;
			} else {
				scrollX = scrollX - 3 * gear;
			}
			

			// Per call the finish line comes 3 pixels closer in gear 1, 4 in gear 2, 3 in gear 3
			// and 4 in gear 4.
			if (gear == 1) {
				finishLinePos= finishLinePos - 3*gear;
			}
			if (gear == 2) {
				finishLinePos= finishLinePos - 2*gear;
			}
			if (gear >= 3) {
				finishLinePos= finishLinePos - gear;
			}

		}

	}

	private void drawBackground(Graphics g) {
		g.drawImage(backgroundImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * serviceRepaints blocks until the pending paint has run, so callers return only after the new
	 * frame is drawn.
	 */
	public final void refresh() {
		repaint();
		serviceRepaints();
	}

	/**
	 * Negative codes act at any time during the game; -6 is ignored. The number keys act only
	 * after the race is finished and otherwise do nothing.
	 */
	private void handleGameKey(int keyCode) {
		switch (keyCode) {
		case -7:
			exitToStartMenu();
			return;
		case -6: 		
			return;
		case -5:
			selectMenuItem();
			return;
		case -4:			// throttle
			throttleOn = true;
			return;
		case -3:			// increase the gear
			increaseGear();
			return;
		// Moving onto index menuItemCount turns the race controls on; any other index turns them
		// off and lets go of the throttle. The index wraps between menuMinIndex and menuMaxIndex.
		case -2: // increase the menuItem
			menuIndex++;
			if (menuIndex != menuItemCount) {
				controlsVisible = false;
				throttleOn = false;
			}
			if (menuIndex == menuItemCount) {
				controlsVisible = true;
			}
			// With menuMaxIndex 2, moving past the bottom ad wraps the focus to 0, the top ad.
			if (menuIndex > menuMaxIndex) {
				menuIndex = menuMinIndex;
			}
			return;
		case -1:// decrease the menuItem
			menuIndex--;
			if (menuIndex != menuItemCount) {
				controlsVisible = false;
				throttleOn = false;
			}
			if (menuIndex == menuItemCount) {
				controlsVisible = true;
			}
			if (menuIndex < menuMinIndex) {
				menuIndex = menuMaxIndex;
			}
			return;
		case KEY_NUM1:
			// Retry keeps raceIndex, so the same race runs again.
			if (raceFinished) {
				restartRace();
				return;
			}
			break;
		case KEY_NUM2:
			if (raceFinished) {
				// resetGame runs before leaving so the next game starts from clean flags.
				resetGame();
				exitToStartMenu();
				return;
			}
			break;
		// Next race is allowed only after a tournament win before the last race; the raised
		// raceIndex makes restartRace choose a higher speedLevel.
		case KEY_NUM3:
			if (raceFinished && gameMode == MODE_TOURNAMENT
					&& raceResult == RESULT_WON && raceIndex < 3) {
				raceIndex++;
				restartRace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Input for the game goes to handleGameKey and every other state goes to its own screen;
	 * refresh then repaints whatever changed.
	 */
	protected final void keyPressed(int keyCode) {
		
		if (orientationOk == false) {
			return;
		}
		if (currentState == STATE_GAME) {
			handleGameKey(keyCode);
		} else if(currentState == STATE_MENU) {
			menuScreen.keyPressed(keyCode);
		} else if(currentState == STATE_SETTINGS) {
			settingsScreen.keyPressed(keyCode);
		} else if(currentState == STATE_ABOUT) {
			aboutScreen.keyPressed(keyCode);			
		} else if(currentState == STATE_SELECT) {
			selectScreen.keyPressed(keyCode);			
		} 		
		refresh();
	}

	protected final void keyReleased(int keyCode) {
		
		// Key releases are ignored while the screen size is wrong, just like presses.
		if (orientationOk == false) {
			return;
		}
		// The throttle is released here only while controls are active; moving the focus off them
		// has already let go of it.
		if (controlsVisible) {
			switch (keyCode ) {	
			case -4:			// throttle
				throttleOn = false;
				break;			
			default:
				break;
			}
		}

	}

	/**
	 * Gear only goes up, and stops at 4; it falls back to 1 only through restartRace or resetGame.
	 */
	private void increaseGear() {
		if (gear < 4) {
			gear++;
		}
	}

	/**
	 * Run the menu item selected.
	 * */
	private void selectMenuItem() {
		System.out.println("max menu Item"+ menuItemCount);
		if (menuIndex == 0) {
			controlsVisible = false;
			// top ad selected
			openAdUrl();
			return;
		}
		if (menuIndex == 1) {
			controlsVisible = true;
			// Goes through keyPressed so the key is handled as a normal press and the screen is
			// refreshed; it only retries when the race is finished.
			keyPressed(Canvas.KEY_NUM1);
			return ;
		}
		// While menuItemCount is 1 this test is false, so index 2 falls through to the bottom ad
		// branch below.
		if (menuIndex == 2 && menuIndex <= menuItemCount) {
			controlsVisible = true;
			keyPressed(Canvas.KEY_NUM2);
			return ;
		}
		if (menuIndex == (menuItemCount + 1)) {
			controlsVisible = false;
			
			try {
				// bottom ad selected
				midlet.platformRequest(Globals.secondaryAdUrl);
			} catch (Exception e) {

			}
			return;
		}else {
			controlsVisible = true;
		}
	}
	

	/**
	 * Used by key -7 and the main menu choice; takes focus off the controls before the midlet
	 * shows its start menu.
	 */
	private void exitToStartMenu() {
		controlsVisible = false;
		midlet.showStartMenu();
	}

	

	/**
	 * During the game a tap is tested against the back button, then the result panel buttons, then
	 * the ad bands and the control strip; the other states just pass the tap on to their screen.
	 */
	protected final void pointerPressed(int pointerX, int pointerY) {
       
		if (orientationOk == false) {
			return;
		}
		if(currentState == STATE_GAME) {
			if (pointerX > (width - Resources.backImage.getWidth())
					&& pointerY > (height - Resources.backImage
							.getHeight())) {
				// The state checks below are separate ifs, so a tap that switches to STATE_MENU
				// here is also passed on to menuScreen.
				controlsVisible = false;
				System.out.println(".............Back............");
				currentState = STATE_MENU;
				resetGame();
			}
			// Result buttons react only while the controls have focus; the lower half means main
			// menu and the upper part below the top band means retry or, after a tournament win,
			// next race.
			if (raceFinished && controlsVisible) {
				// if main menu is pressed, launch the apps main menu.
				// if next level is pressed, load the next level.
				// if retry is pressed, reload the current level.

				if (pointerX > 0 && pointerX < width
						&& pointerY > (height / 2 + 1)
						&& pointerY < (height)) {
					// main menu point
					handleGameKey(Canvas.KEY_NUM2);
				}
				// On 240 x 320 a tap with y from 51 to 158 retries, and one with y from 162 upward
				// goes to the main menu.
				if (gameMode == MODE_SINGLE_RACE) {
					if (pointerX > 0 && pointerX < width
							&& pointerY > (50 -statusBarOffset)
							&& pointerY < (height / 2 - 1)) {
						// reload current level
						handleGameKey(KEY_NUM1);
					}
				}
				if (gameMode == MODE_TOURNAMENT) {
					if (raceResult  == RESULT_LOST) {
						if (pointerX > 0 && pointerX < width
								&& pointerY > (50-statusBarOffset)
								&& pointerY < (height / 2 - 1)) {

							handleGameKey(KEY_NUM1);
						}
					}
					if (raceResult == RESULT_WON) {
						if (pointerX > 0
								&& pointerX < width
										&& pointerY > (50-statusBarOffset)
										&& pointerY < (height / 2 - 1)) {

							handleGameKey(KEY_NUM3);
						}
					}
				}
			}
			// The top ad band is the strip above y = 50 - statusBarOffset.
			if (pointerY < 50-statusBarOffset) {
				System.out.println("Top ADS");
				menuIndex = 0;
				controlsVisible = false;
				selectMenuItem();
			} else if (pointerX < (width - Resources.backImage.getWidth())
					&& pointerY >= (height - 50 + statusBarOffset)) {
				// The bottom ad band is everything from height - 50 + statusBarOffset down, apart
				// from the back button's columns.
				System.out.println("Bottum ADS");
				menuIndex = menuItemCount + 1;
				controlsVisible = false;
				openAdUrl();
			} else if (pointerX > (width / 2) - 1
					&& pointerY > ((height * 3 / 4))
					&& pointerY < height - 50 + statusBarOffset) {
				// right half: throttle
				System.out.println("We are in calculate handle left");
				// The control strip runs from 3/4 of the height to the bottom band: on 240 x 320
				// that is y 241 to 269, where x 120 and above holds the throttle and x below 120
				// shifts up a gear.
				controlsVisible = true;
				menuIndex = 1;
				throttleOn = true;
			} else if (pointerX < (width / 2) + 1
					&& pointerY > ((height * 3 / 4))
					&& pointerY < height - 50 + statusBarOffset) {
				controlsVisible = true;
				menuIndex = 1;
				increaseGear();
			}else{
				// A tap anywhere else puts the focus back on the race controls.
				menuIndex = 1;
				controlsVisible = true;
			}
			refresh();
		}
		if(currentState == STATE_MENU) {
			menuScreen.pointerPressed(pointerX, pointerY);
		}
		if(currentState == STATE_SETTINGS) {
			settingsScreen.pointerPressed(pointerX, pointerY);
		}
		if(currentState == STATE_ABOUT) {
			aboutScreen.pointerPressed(pointerX, pointerY);
		}
		if(currentState == STATE_SELECT) {
			selectScreen.pointerPressed(pointerX, pointerY);
		} 		
		
		
	}
	public final void returnToStartMenu() {
		controlsVisible = false;
		midlet.showStartMenu();
	}
	/**
	 * The throttle is let go on every lift, before the orientation check, so touch throttle lasts
	 * only while the finger is down.
	 */
	protected final void pointerReleased(int x, int y) {
        
		throttleOn = false;
		if (orientationOk == false) {
			return;
		}
		if (currentState == STATE_GAME) {
			// Lifting over the back button also opens the menu, without the resetGame that a press
			// there runs.
			if (x > (width - Resources.backImage.getWidth())
					&& y > (height - Resources.backImage
							.getHeight())) {
				controlsVisible = false;
				currentState = STATE_MENU;
			
			}
		} 	
	}

	protected final void pointerDragged(int pointerX, int pointerY) {
		
	}

	/**
	 * Both ad slots take element 0 as the image and element 1 as the link, so the vector needs at
	 * least two elements; a null image is replaced by the bundled adImage and the default link.
	 */
	public final void adsReceived(Vector imageV) {
		
		Globals.primaryAdImage = (Image) imageV.elementAt(0);
		Globals.primaryAdUrl = (String) imageV.elementAt(1);
		Globals.secondaryAdImage = (Image) imageV.elementAt(0);
		Globals.secondaryAdUrl = (String) imageV.elementAt(1);

		if (Globals.primaryAdImage == null) {
			Globals.primaryAdImage = adImage;
			Globals.primaryAdUrl = "http://www.studio.example/";
		}
		if (Globals.secondaryAdImage == null) {
			Globals.secondaryAdImage = adImage;
			Globals.secondaryAdUrl = "http://www.studio.example/";
		}

		refresh();
	}

	/**
	 * The error code is not used; both ad slots fall back to the bundled image and the default
	 * link.
	 */
	public final void adsReceivedError(int value) {
		try {
			

			Globals.primaryAdImage = adImage;
			Globals.primaryAdUrl = "http://www.studio.example/";
			Globals.secondaryAdImage = adImage;
			Globals.secondaryAdUrl = "http://www.studio.example/";
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the primary ad link through the midlet; any failure is ignored.
	 */
	private void openAdUrl() {
		try {
			midlet.platformRequest(Globals.primaryAdUrl);
		} catch (Exception e) {

		}
	}



}
