/*
 * Runs one bombing mission screen. Each call to paint both advances the game by one step and draws
 * it, so timers, scrolling, the bomb's drop and explosion, unit patrols, collision tests and
 * scoring only move forward when the canvas repaints. keyPressed changes the aim and release state
 * that paint then acts on. It also moves between levels by calling loadLevel2 or loadLevel3 and
 * setting levelState. Map objects live in parallel x/y arrays in map coordinates and are drawn and
 * hit-tested after adding scrollX and scrollY. loadImages picks its image set from levelNumber, so
 * levelNumber has to be set before the canvas is shown.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class BomberCanvas extends FullCanvas {

	/**
	 * Owning midlet; supplies the screen size, fonts, sounds, the display, the menu canvas and
	 * progress saving.
	 */
	Bomber_Command_N60 midlet;
	/**
	 * Counts unpaused frames; the level clock drops one unit of timeLeft on every tenth frame.
	 */
	int frameCounter;

	int score;
	/**
	 * 0 while the sight sweeps left and right; 1 after the first fire press, when the sight sweeps
	 * up and down and horizontal scrolling is limited. It is set back to 0 when a bomb is retired.
	 */
	int moveState;
	/**
	 * 1 moves the sight right and 2 moves it left; any other value, such as the 0 set by the first
	 * fire press, leaves it still.
	 */
	int horizontalDir = 1;
	/**
	 * 1 moves the sight down, 2 moves it up, 0 leaves it still.
	 */
	int verticalDir;
	/**
	 * 0 aiming, 1 drop animation, 3 explosion. keyPressed sets 1, and paint sets 3 when the drop
	 * ends and 0 when the bomb is retired.
	 */
	int phase;
	/**
	 * Step of the four-step patrol cycle: 1 move one way, 2 pause, 3 move back, 4 pause. One value
	 * is shared by every unit loop that reads it.
	 */
	int animState = 1;
	/**
	 * Patrol step for the level 2 half tracks, kept apart from animState so they cycle
	 * independently of the tanks.
	 */
	int halfTrackAnimState = 1;
	/**
	 * Pixels a patrolling unit moves per frame, set by updateFrameSpeed.
	 */
	int speed;
	/**
	 * Frame count of the drop animation; when it has reached 13, the bomb lands and the explosion
	 * phase begins.
	 */
	int animTimer;
	/**
	 * Frame count of the explosion: the miss sequence runs past 15 and the hit sequence past 18
	 * before the bomb is retired.
	 */
	int flashTimer;
	/**
	 * Impact point in map coordinates, drawn at bombX + scrollX. It is set to -7000 after each
	 * explosion so the collision tests cannot match it.
	 */
	int bombX;
	int bombY;
	/**
	 * Screen position of the falling bomb sprite. Wind nudges it every frame, and its value at the
	 * end of the drop becomes the impact point.
	 */
	int planeX;
	int planeY;
	/**
	 * Leg counters for the patrol cycles. frameTick drives animState; frameTickB drives the
	 * half-track cycle in level 2 and the tanks in level 3.
	 */
	int frameTick;
	int frameTickB;
	/**
	 * Position of the small markers on the panel image that follow the sight. They move at two
	 * thirds of the sight's horizontal step and one third of its vertical step.
	 */
	int markerX = 94;
	int markerY = 136;
	/**
	 * Carry the drop direction from one stage of the drop animation to the next.
	 */
	int dirA;
	int dirB;
	/**
	 * Number of bombs whose explosion has finished; craters are only drawn once this is above 0.
	 */
	int dropCount;
	/**
	 * View offset added to every map coordinate. It moves in steps of 2 between -60 and 0, so it
	 * is never positive.
	 */
	int scrollX;
	int scrollY;	
	/**
	 * Crater position saved when the bomb is retired, taken 6 pixels up and left of the impact
	 * point.
	 */
	int bombWorldX;
	int bombWorldY;	
	/**
	 * Sum of the kill counters except ambulanceKills, recomputed on each playing frame while the
	 * panel is drawn.
	 */
	int targetsDestroyed;
	/**
	 * Bombs still to drop. After each decrement it is also the slot in the crater arrays for the
	 * bomb just retired, so 20 bombs fill slots 19 down to 0.
	 */
	int bombsLeft = 20;
	/**
	 * Direction 0 to 7 in which wind pushes the falling bomb 2 pixels per frame. Even values are
	 * up, right, down and left; odd values are the diagonals between them. Math.abs of nextInt() %
	 * 8 keeps it in 0..7, since the remainder lies in -7..7.
	 */
	int windDirection;
	/**
	 * Horizontal scroll distance recorded at the first fire press; in moveState 1 the view may
	 * scroll only 14 more pixels away from it.
	 */
	int startScroll;
	/**
	 * Pixels scrolled left or right since startScroll, compared against the 14-pixel limit.
	 */
	int distLeft;
	int distRight;
	/**
	 * Map position of the last HQ hit, around which the smoke cluster is drawn.
	 */
	int hqX;
	int hqY;
	/**
	 * Map position of the last target hit, saved with each hit crater to place its smoke.
	 */
	int hitX;
	int hitY;
	/**
	 * While set, paint only draws the pause banner and no game state advances.
	 */
	boolean paused;
	/**
	 * Blocks the menu key and the fire key while set.
	 */
	boolean gameLocked;
	/**
	 * Set when the mission fails. paint then skips its black clear and draws the scorecard
	 * overlay, and the next unpaused fire press returns to the menu.
	 */
	boolean gameOverFlag;
	/**
	 * Set while a target lies under the bomb; switches the explosion to the 18-frame sequence and
	 * stores the crater as a hit.
	 */
	boolean hitFlag;
	/**
	 * Set only on the last frame of the hit explosion; only then do the truck, bunker and HQ tests
	 * remove the target and count it.
	 */
	boolean bombHit;
	Random random = new Random();
	
	 /**
	  * Two-line banner texts, copied into bannerLine1 and bannerLine2 according to messageType.
	  */
	 String bunkerLine1 = "Enemy Bunker";
	 String bunkerLine2 = "destroyed";
	 String bridgeLine1 = "Bridge";
	 String bridgeLine2 = "destroyed";
	 String tankLine1 = "Enemy Tank";
	 String tankLine2 = "obliterated";
	 String hqLine1 = "Enemy operations";
	 String hqLine2 = "HQ wiped out";
	 String ambulanceLine1 = "Red Cross";
	 String ambulanceLine2 = "ambulance bombed";	 
	 String halfTrackLine1 = "Enemy Half track";
	 String halfTrackLine2 = "destroyed";	 
	 	 
	 /**
	  * Banner to show: 0 none, 1 bunker, 2 bridge, 3 HQ, 4 tank, 5 half track, 6 ambulance.
	  * drawBanner sets it back to 0 once the banner has slid away.
	  */
	 int messageType;
	 /**
	  * drawBanner slide state: phase 1 slides up and holds, phase 0 slides back down, and y 208 is
	  * the hidden position.
	  */
	 int bannerPhase = 1;
	 int bannerY = 208;
	 int bannerTimer;
	 
	 /**
	  * scoreTotal is the current level's score; levelScore1..3 keep each finished level so score
	  * can add them up.
	  */
	 int scoreTotal;
	 int levelScore1;
	 int levelScore2;
	 int levelScore3;
	 
	 /**
	  * Targets needed to finish a level. Level 1 needs 7 (3 bunkers, 2 trucks, 2 tanks); the
	  * loaders set 8 for the other levels.
	  */
	 int targetCount;	 
	 int halfTrackKills;
	 int bunkerKills;
	 int tankKills;
	 int ambulanceKills;	
	 int bridgeKills;
	 int hqKills;
	 /**
	  * Ten points per unit of time left, filled in while the scorecard shows.
	  */
	 int timeBonus;
	 
     String bannerLine1;
 	 String bannerLine2;
 	 
 	boolean bannerActive;
 	/**
 	 * Guards loadImages and releaseImages so neither repeats its work while the images are already
 	 * in that state.
 	 */
 	boolean imagesLoaded;
	/**
	 * Drives speed through updateFrameSpeed.
	 */
	int speedTimer;
	int canvasWidth;
	int canvasHeight;
	 
	/**
	 * Extra offset added to the background position only.
	 */
	int bgOffsetX = 0;
	int bgOffsetY = 0;
	
	/**
	 * Result of the latest collision test.
	 */
	boolean hitTest;
	/**
	 * Set when a bomb is retired with none left. It hides the sight and ends the mission.
	 */
	boolean planeDone;
	/**
	 * Set once targetsDestroyed reaches targetCount; this stops the clock and finishes the level.
	 */
	boolean targetsCleared;

	Image sightImage;
	Image dropImage1;
	Image dropImage2;
	Image dropImage3;
	Image smokeImage;
	Image explosion1;
	Image explosion2;
	Image explosion3;
	Image explosion4;
	Image explosion5;
	Image panelImage;
	Image bombImage;
	Image backgroundImage;
	Image hqImage;
	Image tankLeftImage;
	Image tankRightImage;
	Image bunkerImage;
	Image truckImage;		
	Image tankUpImage;
	Image tankDownImage;	
	
	Image halfTrackLeftImage;
	Image halfTrackDownImage;	
	Image halfTrackRightImage;	
	Image halfTrackUpImage;

	/**
	 * Image last used for each unit type. Its size is the target box in the collision tests, so
	 * all units of a type share one box.
	 */
	Image tankCurrent;
	Image halfTrackCurrent;
	
	Image ambulanceLeftImage;
	Image ambulanceRightImage;	
	Image ambulanceUpImage;
	Image ambulanceCurrent;
	Image bigBomb1;
	Image bigBomb2;
	Image bigBomb3;
	Image bigBomb4;
	Image bigBomb5;
	Image bigBomb6;	
	Image labelImage;
	Image boardImage;

	/**
	 * Set to 1 by any HQ hit and kept until a level load or reset. From then on every hit crater
	 * also draws the smoke cluster around hqX, hqY.
	 */
	int hqHit;
	/**
	 * Level clock, counted down in paint.
	 */
	int timeLeft = 90;
	/**
	 * Current level, 1 to 3; loadImages and paint choose images, units and tests by it.
	 */
	byte levelNumber;
	/**
	 * 0 playing, 1 level scorecard, 2 next level just loaded (paint turns this back into 0).
	 */
	byte levelState;
	/**
	 * Set to 1 when all targets are gone; paint moves levelState to 1 on the following frame.
	 */
	byte endState;
	/**
	 * 1 from the end of the drop until the bomb is retired; collision tests only mark targets
	 * while it is 1.
	 */
	byte bombReleased = 0;
	
	 /**
	  * Crater positions per bomb slot; -500 keeps unused slots off screen even though the draw
	  * loop visits them.
	  */
	 int[] bombXs = { -500, -500, -500, -500, -500, -500, -500, -500, -500, -500, -500, -500, -500, -500,
   			-500, -500, -500, -500, -500, -500, -500};
			 
	 int[] bombYs = {-500,-500,-500,-500,-500,-500,-500,-500, -500, -500, -500, -500, -500, -500,
   			-500, -500, -500, -500, -500, -500, -500};		  			
	 
	 /**
	  * Position of the target hit by each slot's bomb, used to place its smoke.
	  */
	 int[] bombHitXs = { -500, -500, -500, -500, -500, -500, -500, -500, -500, -500, -500, -500, -500, -500,
   			-500, -500, -500, -500, -500, -500, -500};
			 
	 int[] bombHitYs = {-500,-500,-500,-500,-500,-500,-500,-500, -500, -500, -500, -500, -500, -500,
   			-500, -500, -500, -500, -500, -500, -500};
	 
	 /**
	  * Templates copied into the crater arrays by resetGame and the level loaders.
	  */
	 int[] bombStartXs = { -500, -500, -500, -500, -500, -500, -500, -500, -500, -500, -500, -500, -500, -500,
   			-500, -500, -500, -500, -500, -500, -500};
			 
	 int[] bombStartYs = {-500,-500,-500,-500,-500,-500,-500,-500, -500, -500, -500, -500, -500, -500,
   			-500, -500, -500, -500, -500, -500, -500};
	 
		/**
		 * Crater style per slot: 0 draws bombImage, 1 draws smoke at the crater and at the hit
		 * target. The draw loop runs over its 20 entries.
		 */
		int bombTypes[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		
	 /**
	  * Live bunker positions; a destroyed bunker is moved to -5000. The Start arrays are copied
	  * back by resetGame, Level1 by loadLevel2 and Level2 by loadLevel3, and the same scheme holds
	  * for trucks, HQs, tanks and half tracks below.
	  */
	 int[] bunkerXs = {174, 112, 128};
	 
	 int[] bunkerYs = {168, 134, 28};
	 
	 int[] bunkerStartXs = {174, 112, 128};
	 
	 int[] bunkerStartYs = {168, 134, 28};
	 
	 int[] bunkerLevel1Xs = {30, 190, 62};
	 
	 int[] bunkerLevel1Ys = {62, 62, 156};
	 int[] bunkerLevel2Xs = {86, 140};
	 
	 int[] bunkerLevel2Ys = {190, 190};
	 
	 int[] truckXs = {44, 188};
	 
	 int[] truckYs = {128, 92};
	 
	 int[] truckStartXs = {44, 188};
	 
	 int[] truckStartYs = {128, 92};
	 	 
	 int[] truckLevel1Xs = {32};
	 
	 int[] truckLevel1Ys = {220};
	 
	 int[] truckLevel2Xs = {108};
	 
	 int[] truckLevel2Ys = {220};
	 
	 /**
	  * Empty at first, so no HQ is drawn in level 1.
	  */
	 int[] hqXs = {};
	 
	 int[] hqYs = {};
	 
	 int[] hqStartXs = {};
	  
	 int[] hqStartYs = {};
	
	 int[] hqLevel1Xs = {84};
	  
	 int[] hqLevel1Ys = {40};
	 
	 int[] hqLevel2Xs = {80};
	  
	 int[] hqLevel2Ys = {60};
	
	 int[] tankXs = {32, 10};
	 
	 int[] tankYs = {84, 202};
	 
	 int[] tankStartXs = {32, 10};
	 
	 int[] tankStartYs = {84, 202};
	 
	 int[] tankLevel1Xs = {10, 111};
	 
	 int[] tankLevel1Ys = {117, 160};
	 
	 int[] tankLevel2Xs = {187, 17};
	  
	 int[] tankLevel2Ys = {36, 160};
	 
	 /**
	  * State per tank: 1 alive, 2 hit and waiting for the level draw method to count it, 0
	  * destroyed. It has room for 3 tanks.
	  */
	 byte tankStates[] = {1,1,1};
	 
	 int[] tankHitCounts = {0,0,0};
	 
	 /**
	  * Empty until loadLevel2, so level 1 has no half tracks.
	  */
	 int[] halfTrackXs = {};
	 
	 int[] halfTrackYs = {};
	 
	 int[] halfTrackLevel1Xs = {102};
	 
	 int[] halfTrackLevel1Ys = {109};
	 
	 int[] halfTrackLevel2Xs = {34, 202};
	 
	 int[] halfTrackLevel2Ys = {36, 186};
	 
	 /**
	  * Same states as tankStates, for half tracks.
	  */
	 byte halfTrackStates[] = {1,1,1};
	 
	 int[] halfTrackHitCounts = {0,0,0};
	 
	 /**
	  * Ambulance position; only level 3 draws and tests it.
	  */
	 int[] ambulanceXs = {36};
	 
	 int[] ambulanceYs = {142};
	 
	 int[] ambulanceStartXs = {36};
	 
	 int[] ambulanceStartYs = {142};
	 	 
	 /**
	  * Same states as tankStates, for ambulances.
	  */
	 byte ambulanceStates[] = {1,1};
	 int[] ambulanceHitCounts = {0,0};
	 
	/**
	 * Direction the view scrolls: 1 left, 2 right, 3 down, 4 up. It turns 4, 1, 3, 2 and back as
	 * scrolling reaches each limit, so the view traces a square. The sight moves faster along this
	 * direction, and the drop sprite starts out along it.
	 */
	int facingDir = 4;
	int playerCenterX;
	int playerCenterY;

	/**
	 * Copies the screen size, has the midlet initialise, centres the sight and rolls the first
	 * wind. The level layout itself comes from the field initialisers, or from resetGame.
	 */
	public BomberCanvas(Bomber_Command_N60 midlet) {

		this.midlet = midlet;
	
		canvasWidth = midlet.screenWidth;
		canvasHeight = midlet.screenHeight;
		facingDir = 4;
		midlet.initialize();
	
		playerCenterX = canvasWidth / 2;
		playerCenterY = canvasHeight / 2;

		targetCount = 7;
		bombsLeft = 20;
		hqHit = 0;
		windDirection = Math.abs(random.nextInt() % 8);
		startScroll = 0;
	
		tankKills = 0;	
		halfTrackKills = 0;
		bunkerKills = 0;
		bridgeKills = 0;	   		
        hqKills = 0;
        ambulanceKills = 0;
        timeBonus = 0;                        
		score = 0;
	    scoreTotal = 0;
	    levelScore1 = 0;
	    levelScore2 = 0;
	    levelScore3 = 0;
	}

	private void loadImages() {
		if(imagesLoaded == false) {
			// Menu images are freed first so both image sets are not held at once.
			midlet.menuCanvas.releaseImages();
			
			// Each group has its own try, so a failure in the level group still lets the shared
			// group load. A levelNumber outside 1..3 loads only the shared group.
			switch (levelNumber) {			
	        case 1: 
			try {
				truckImage = Image.createImage("/cnb1.png");
				backgroundImage = Image.createImage("/bg1.png");
				hqImage = Image.createImage("/hq1.png");
				bunkerImage = Image.createImage("/cna1.png");			
				tankDownImage = Image.createImage("/t1d.png");	
				tankLeftImage = Image.createImage("/t1l.png");
				tankRightImage = Image.createImage("/t1r.png");	
				// Starting images give the collision tests a target box before the first patrol
				// frame sets them.
				tankCurrent = tankRightImage;
			} catch (Exception exception) {
				System.out.println("Error in image loading" + exception);
			}
				break;
			case 2:			
				try {
					backgroundImage = Image.createImage("/bg2.png");
					hqImage = Image.createImage("/hq2.png");
					bunkerImage = Image.createImage("/cna2.png");
					truckImage = Image.createImage("/cnb2.png");
			        halfTrackLeftImage = Image.createImage("/t2al.png");	
					halfTrackDownImage = Image.createImage("/t2ad.png");
					halfTrackRightImage = Image.createImage("/t2ar.png");
					tankUpImage = Image.createImage("/t2bu.png");
					tankDownImage = Image.createImage("/t2bd.png");
					tankRightImage = Image.createImage("/t2br.png");					
					tankCurrent = tankUpImage;
					halfTrackCurrent = halfTrackLeftImage;
				} catch (Exception exception) {
					System.out.println("Error in image loading" + exception);
				}
					
				break;
			case 3:
				
				try {
					backgroundImage = Image.createImage("/bg3.png");
					hqImage = Image.createImage("/hq3.png");
					bunkerImage = Image.createImage("/cna3.png");
					truckImage = Image.createImage("/cnb3.png");
					tankRightImage = Image.createImage("/t2br.png");					
					tankUpImage = Image.createImage("/t2bu.png");
					tankDownImage = Image.createImage("/t2bd.png");
					halfTrackRightImage = Image.createImage("/t2ar.png");	
					halfTrackUpImage = Image.createImage("/t2au.png");					
					halfTrackDownImage = Image.createImage("/t2ad.png");										
					ambulanceRightImage = Image.createImage("/t3r.png");	
					ambulanceLeftImage = Image.createImage("/t3l.png");
					ambulanceUpImage = Image.createImage("/t3u.png");
					tankCurrent = tankUpImage;
					halfTrackCurrent = halfTrackUpImage;				
					ambulanceCurrent = ambulanceRightImage;
				} catch (Exception exception) {
					System.out.println("Error in image loading" + exception);
				}
				
				break;
			}

			try {
				sightImage = Image.createImage("/t1.png");
				panelImage = Image.createImage("/panel.png");
				labelImage = Image.createImage("/label.png");
				boardImage = Image.createImage("/wb.png");
				explosion1 = Image.createImage("/FX1.png");
				explosion2 = Image.createImage("/FX2.png");
				explosion3 = Image.createImage("/FX3.png");
				explosion4 = Image.createImage("/FX4.png");
				explosion5 = Image.createImage("/FX5.png");
				bigBomb1 = Image.createImage("/bz1.png");
				bigBomb2 = Image.createImage("/bz2.png");
				bigBomb3 = Image.createImage("/bz3.png");
				bigBomb4 = Image.createImage("/bz4.png");
				bigBomb5 = Image.createImage("/bz5.png");
				bigBomb6 = Image.createImage("/bz6.png");					
				bombImage = Image.createImage("/afd.png");
				smokeImage = Image.createImage("/sd.png");
				dropImage1 = Image.createImage("/d1.png");
				dropImage2 = Image.createImage("/d2.png");
				dropImage3 = Image.createImage("/d3.png");
				
				// Set only after the last shared image has loaded, so after a failure the flag
				// stays clear and the next showNotify runs the whole load again.
				imagesLoaded = true;
			} catch (Exception exception) {
				System.out.println("Error in image loading" + exception);
			}
		}
	}
	
	 /**
	  * Drops every image reference and asks for garbage collection so the memory can go to another
	  * screen; the next showNotify reloads them through loadImages.
	  */
	 public final void releaseImages() {
		 if(imagesLoaded) {
			try {
				backgroundImage = null;
				hqImage = null;
				bunkerImage = null;
				truckImage = null;				
				tankLeftImage = null;
				tankRightImage = null;
				tankUpImage = null;
				tankDownImage = null;
				halfTrackLeftImage = null;
				halfTrackRightImage = null;					
				halfTrackUpImage = null;
				halfTrackDownImage = null;			
				ambulanceLeftImage = null;
				ambulanceRightImage = null;
				ambulanceUpImage = null;				
				panelImage = null;
				labelImage = null;
				sightImage = null;
				tankLeftImage = null;
				tankRightImage = null;
				explosion1 = null;
				explosion2 = null;
				explosion3 = null;
				explosion4 = null;
				explosion5 = null;
				bombImage = null;
				dropImage1 = null;
				dropImage2 = null;
				dropImage3 = null;
				bigBomb1 = null;
				bigBomb2 = null;
				bigBomb3 = null;
				bigBomb4 = null;
				bigBomb5 = null;
				bigBomb6 = null;				
				smokeImage = null;
				boardImage = null;
				tankCurrent = null;
				halfTrackCurrent = null;	
				ambulanceCurrent = null;
				System.gc();
				
				imagesLoaded = false;
			} catch (Exception exception) {
				System.out.println("Error in image loading" + exception);
			}
		}		 
	 }

	// Overlap test of the bomb image (shifted by 10 pixels) against a target image.
	private static boolean checkCollision(Image image, Image image2, int bombX, int bombY, int targetX, int targetY) {
        // Starts false and becomes true only if one clause of the chain below holds.
        boolean flag = false;
        int sourceWidth1 = image.getWidth();
        int sourceHeight1 = image.getHeight();        
        int sourceWidth2 = image2.getWidth();
        int sourceHeight2 = image2.getHeight();
                                                
        // The bomb box's top-left corner is taken 10 pixels up and left of the given point.
        // Example: a point (110, 110) with a 10x10 bomb image gives a box spanning 100..110 on
        // each axis. A 20x20 target at (105, 105) spans 105..125, so the first clause holds (100
        // <= 105, 110 >= 105, 110 <= 125 on both axes) and the result is true.
        int centerX = bombX - 10;
        int centerY = bombY - 10;
        
        // Each clause checks one placement of the bomb box against the target, such as overlapping
        // a corner, lying inside it or covering it. A box wholly outside the target fails every
        // clause, and flag stays false.
        flag = (centerX <= targetX && centerX + sourceWidth1 >= targetX) &&  (centerX + sourceWidth1 <= targetX + sourceWidth2) && (centerY <= targetY && centerY + sourceHeight1 >= targetY) && (centerY + sourceHeight1 <= targetY + sourceHeight2) ?
        		true : ( centerX >= targetX && centerX <= targetX + sourceWidth2) && (centerX + sourceWidth1 <=targetX + sourceWidth2) && (centerY <= targetY && centerY + sourceHeight1 >= targetY) &&
        			(centerY + sourceHeight1 <= targetY + sourceHeight2) ? true : ( centerX >= targetX && centerX <= targetX + sourceWidth2) && (centerX + sourceWidth1 >=targetX + sourceWidth2) && (centerY <= targetY && centerY + sourceHeight1 >= targetY) &&
        				(centerY + sourceHeight1 <= targetY + sourceHeight2) ? true : (centerX <= targetX && centerX + sourceWidth1 >= targetX) && (centerX + sourceWidth1 <=targetX + sourceWidth2)
        				&& (centerY >= targetY && centerY <= targetY + sourceHeight2)  && (centerY + sourceHeight1 >= targetY + sourceHeight2) ? true : ( centerX >= targetX && centerX <= targetX + sourceWidth2) && (centerX + sourceWidth1 <=targetX + sourceWidth2) && (centerY >= targetY && centerY <= targetY + sourceHeight2) && (centerY + sourceHeight1 >= targetY + sourceHeight2) ? true : ( centerX >= targetX && centerX <= targetX + sourceWidth2) && (centerX + sourceWidth1 >=targetX + sourceWidth2) && (centerY >= targetY && centerY <= targetY + sourceHeight2) && (centerY + sourceHeight1 >= targetY + sourceHeight2) ? true : ( centerX >= targetX && centerX <= targetX + sourceWidth2) && (centerX + sourceWidth1 >=targetX + sourceWidth2) && (centerY >= targetY && centerY <= targetY + sourceHeight2) && (centerY + sourceHeight1 <= targetY + sourceHeight2) ? true : ( centerX <= targetX && centerX + sourceWidth1 >=targetX) && (centerX + sourceWidth1 <=targetX + sourceWidth2 ) && (centerY >= targetY && centerY <= targetY + sourceHeight2 ) && (centerY + sourceHeight1 <= targetY + sourceHeight2) ? true :  (centerX > targetX && centerX < targetX + sourceWidth2) && ((centerX + sourceWidth1 < targetX + sourceWidth2)) && (centerY >= targetY && centerY <= targetY + sourceHeight2) && (centerY + sourceHeight1 <= targetY + sourceHeight2) ? true :  (centerX <= targetX && centerX + sourceWidth1 >=targetX) && (centerX + sourceWidth1 >=targetX + sourceWidth2 ) && (centerY <= targetY && centerY + sourceHeight1 >= targetY ) && (centerY + sourceHeight1 >= targetY + sourceHeight2) ? true : ( centerX <= targetX && centerX + sourceWidth1 >=targetX ) && (centerX + sourceWidth1 <=targetX + sourceWidth2) && (centerY <= targetY && centerY + sourceHeight1 >= targetY ) && (centerY + sourceHeight1 >= targetY + sourceHeight2) ? true : ( centerX <= targetX && centerX + sourceWidth1 >=targetX ) && (centerX + sourceWidth1 >=targetX + sourceWidth2) && (centerY <= targetY && centerY + sourceHeight1 >= targetY ) && (centerY + sourceHeight1 <= targetY + sourceHeight2) ? true : ( centerX <= targetX && centerX + sourceWidth1 >=targetX ) && (centerX + sourceWidth1 <=targetX + sourceWidth2) && (centerY <= targetY && centerY + sourceHeight1 >= targetY ) && (centerY + sourceHeight1 >= targetY + sourceHeight2) ? true :(centerX >= targetX && centerX <= targetX + sourceWidth2) && (centerX + sourceWidth1 >= targetX + sourceWidth2) && (centerY <= targetY && centerY + sourceHeight1 >= targetY ) && (centerY + sourceHeight1 >= targetY + sourceHeight2) ? true : flag;
        return flag;
    }

	/**
	 * Called by the platform each time the canvas becomes visible, so images load on first show
	 * and again after releaseImages.
	 */
	public final void showNotify() {
		loadImages();
	}
	
	/**
	 * Updates and draws one frame. Units are moved and pending kills counted first, then the drop
	 * or explosion advances and the sight and view move. The collision tests run last, against
	 * this frame's positions, and the marks they set on moving units are resolved by the unit draw
	 * methods on the next frame.
	 */
	public final void paint(Graphics g) {		
		// While paused nothing below runs, so every timer and position stays frozen.
		if(!paused) {
			frameCounter++;		

			// Once gameOverFlag is set, the black clear is skipped.
			if(!gameOverFlag) {
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, canvasWidth, canvasHeight);			
				g.setColor(0, 255, 0);		
			}		
		
			if (levelState == 0) 
			{			
				// Map layers are drawn first, background underneath; everything on the map adds
				// scrollX and scrollY.
				g.drawImage(backgroundImage, 0 + (bgOffsetX + scrollX), 0 + (bgOffsetY + scrollY), Graphics.LEFT | Graphics.TOP);			
				
				// HQ
				for (int k = 0; k < hqXs.length; k++) {
					g.drawImage(hqImage, 0 + hqXs[k] + scrollX, 0 + hqYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
				}
														
				//Bunker
				for (int k = 0; k < bunkerXs.length; k++) {
					g.drawImage(bunkerImage, 0 + bunkerXs[k] + scrollX, 0 + bunkerYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
				}
				
				//Truck	
				for (int k = 0; k < truckXs.length; k++) {
					g.drawImage(truckImage, 0 + truckXs[k] + scrollX, 0 + truckYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
				}
					
				//Bomb Image + Hit Effect
				if (dropCount > 0) {				
					// Runs only after the first bomb has been retired. Slots not yet used hold
					// -500, so they draw outside the screen.
					for (int k = 0; k < bombTypes.length; k++) {
						if (bombTypes[k] == 0) {			
							g.drawImage(bombImage, 0 + bombXs[k] + (scrollX), 0 + bombYs[k] + (scrollY), Graphics.LEFT | Graphics.TOP);
						}

						if(bombTypes[k] == 1) {
							g.drawImage(smokeImage, 0 + bombXs[k] + (scrollX), 0 + bombYs[k] + (scrollY), Graphics.LEFT | Graphics.TOP);							
							g.drawImage(smokeImage, 0 + bombHitXs[k] + (scrollX), 0 + bombHitYs[k] + (scrollY), Graphics.LEFT | Graphics.TOP);
							
							// This HQ smoke is repeated for every hit crater, not only the one
							// that hit the HQ.
							if(hqHit == 1) {
								g.drawImage(smokeImage, 0 + bombXs[k] + (scrollX), 0 + bombYs[k] + (scrollY), Graphics.LEFT | Graphics.TOP);
								g.drawImage(smokeImage, 0 + hqX + (scrollX), 0 + hqY + (scrollY), Graphics.LEFT | Graphics.TOP);
								g.drawImage(smokeImage, 0 + hqX + (scrollX) + 13, 0 + hqY + (scrollY), Graphics.LEFT | Graphics.TOP);
								g.drawImage(smokeImage, 0 + hqX + (scrollX) + 26, 0 + hqY + (scrollY) + 12, Graphics.LEFT | Graphics.TOP);
								g.drawImage(smokeImage, 0 + hqX + (scrollX), 0 + hqY + (scrollY) + 24, Graphics.LEFT | Graphics.TOP);
								g.drawImage(smokeImage, 0 + hqX + (scrollX) + 26, 0 + hqY + (scrollY) + 24, Graphics.LEFT | Graphics.TOP);
							}
						}					
					}				
				}
				
				// Moves each live unit one patrol step, draws it, and counts any unit that was
				// marked hit on the previous frame.
				switch (levelNumber) {
				case 1:
					drawLevel1Units(g);
					break;
				case 2:					
					drawLevel2Units(g);
					break;
				case 3:					
					drawLevel3Units(g);
					break;
				}			
				
				// While aiming only the sight is drawn.
				if (!planeDone && phase == 0) // not released
				{
					g.drawImage(sightImage, playerCenterX, playerCenterY, Graphics.HCENTER | Graphics.VCENTER);
				}
				else if (!planeDone && phase == 1) // released show drop
				{				
					g.drawImage(sightImage, playerCenterX, playerCenterY, Graphics.HCENTER | Graphics.VCENTER);
					
					// The drop lasts until animTimer has reached 13; on the following frame the
					// impact point is set. Adding |scrollX| turns the screen position into map
					// coordinates, because scrollX is never positive: planeX 88 with scrollX -20
					// gives bombX 108, which is drawn back at 108 - 20 = 88.
					if (animTimer < 13) {
						animTimer++;
					}
					else {
						animTimer = 0;
						bombX = planeX + (Math.abs(scrollX));
						bombY = planeY + (Math.abs(scrollY));					
						bombReleased = 1;
						phase = 3;
					}
	
					// Frames 1-4 put the sprite back at the sight each frame, 2 pixels along
					// facingDir, so wind cannot build up yet. Frames 5-8 and 9-12 then move it 2
					// more pixels per frame along the remembered direction. Frame 8 falls in the
					// second stage because that test comes first.
					if (animTimer >= 1 && animTimer <= 4) {
						planeX = (playerCenterX);
						planeY = (playerCenterY);
	
						switch (facingDir) {
						case 1:
							planeX -= 2;
							dirA = 1;
							break;
						case 2:
							planeX += 2;
							dirA = 2;
							break;
						case 3:
							planeY += 2;
							dirA = 3;
								break;
						case 4:
							planeY -= 2;
							dirA = 4;
							break;
						}
						g.drawImage(dropImage1, planeX, planeY, Graphics.HCENTER | Graphics.VCENTER);
					}			
					else if (animTimer > 4 && animTimer <= 8) {
						switch (dirA) {
							case 1:
								planeX -= 2;
								dirB = 1;
								break;
							case 2:
								planeX += 2;
								dirB = 2;
								break;
							case 3:
								planeY += 2;
								dirB = 3;
								break;
							case 4:
								planeY -= 2;
								dirB = 4;
								break;
							}				
						g.drawImage(dropImage2, planeX, planeY, Graphics.HCENTER | Graphics.VCENTER);
					}
					else if (animTimer >= 8 && animTimer <= 12) {
						// dirA is cleared here; the next drop sets it again in frames 1-4.
						dirA = 0;
			
						switch (dirB) {
							case 1:
								planeX -= 2;
								break;
							case 2:
								planeX += 2;
								break;
							case 3:
								planeY += 2;
								break;
							case 4:
								planeY -= 2;
								break;
						}
						g.drawImage(dropImage3, planeX, planeY, Graphics.HCENTER | Graphics.VCENTER);
					}
				} else if (!planeDone && phase == 3) { // bomb explodes								
					
					g.drawImage(sightImage, playerCenterX, playerCenterY, Graphics.HCENTER | Graphics.VCENTER);
					
					// Miss sequence: flashTimer 1-15 shows five explosion images, and the frame
					// after 15 retires the bomb.
					if(!hitFlag) {
						
						// Retiring counts the drop, stores the crater in slot bombsLeft after the
						// decrement, and re-rolls the wind whenever bombsLeft lands on a multiple
						// of 5 (15, 10, 5, 0). Moving bombX and bombY to -7000 keeps the collision
						// tests from matching, and phase 0 with moveState 0 starts the next
						// horizontal sweep.
						if(flashTimer > 15) {
							flashTimer = 0;
							dropCount += 1;
							
						if(bombsLeft > 0) {	
							bombsLeft--;
							if(bombsLeft % 5 == 0) {								
								windDirection = Math.abs(random.nextInt() % 8);								
							}
							
							bombXs[bombsLeft] = bombWorldX;
							bombYs[bombsLeft] = bombWorldY;
							bombTypes[bombsLeft] = 0;
														
							hitFlag = false;
							bombX = -7000;
							bombY = -7000;
							bombReleased = 0;
							phase = 0;
							moveState = 0;
						}													
						else								
							planeDone = true;
						
                      } else
                        flashTimer++;
                        
                        // This chain runs after the counter step above, whichever branch that
                        // took; the sound call repeats on each of frames 1-3.
                        if(flashTimer > 0 && flashTimer <= 3) {    
                        	midlet.playSound(1);

                        	g.drawImage(explosion1, 0 + bombX + scrollX, 0 + bombY + scrollY, Graphics.HCENTER | Graphics.VCENTER);
						}
                        else if(flashTimer > 3 && flashTimer <= 5) {
                            g.drawImage(explosion2, 0 + bombX + scrollX, 0 + bombY + scrollY, Graphics.HCENTER | Graphics.VCENTER);
						} else if (flashTimer > 5 && flashTimer <= 8) {
                            g.drawImage(explosion3, 0 + bombX + scrollX, 0 + bombY + scrollY, Graphics.HCENTER | Graphics.VCENTER);
						} else if(flashTimer > 8 && flashTimer <= 11) {
                            g.drawImage(explosion4, 0 + bombX + scrollX, 0 + bombY + scrollY, Graphics.HCENTER | Graphics.VCENTER);
						} else if(flashTimer > 11 && flashTimer <= 15) {
							// scrollX + |scrollX| is 0 because scrollX is never positive, so the
							// crater lands at bombX - 6; for example bombX 108 gives 102.
							bombWorldX = bombX + scrollX + Math.abs(scrollX) - 6;
	                        bombWorldY = bombY + scrollY + Math.abs(scrollY) - 6;                              
                            g.drawImage(explosion5, 0 + bombX + scrollX, 0 + bombY + scrollY, Graphics.HCENTER | Graphics.VCENTER);
						}								
					} else if (hitFlag == true) {						
						
						// Hit sequence: 18 frames of six images. The frame after 18 retires the
						// bomb and stores a type-1 crater with hitX and hitY for the smoke.
						if(flashTimer > 18) {	
							flashTimer = 0;
		                    dropCount += 1;
		                    
		                    if(bombsLeft > 0) {
		                        bombsLeft--;
								if(bombsLeft % 5 == 0) {								
									windDirection = Math.abs(random.nextInt() % 8);	
								}
								
								bombXs[bombsLeft] = bombWorldX;
								bombYs[bombsLeft] = bombWorldY;
								bombHitXs[bombsLeft] = hitX;
								bombHitYs[bombsLeft] = hitY;
								bombTypes[bombsLeft] = 1;
																
								hitFlag = false;
								bombHit = false;								
								bombX = -7000;
								bombY = -7000;
								bombReleased = 0;
								phase = 0;
								moveState = 0;
		                    }
		                    else
							    planeDone = true;
	                    } else
	                        flashTimer++;

	                    if(flashTimer > 0 && flashTimer <= 3) {    
	         		       midlet.playSound(1);
	                       g.drawImage(bigBomb1, 0 + bombX + scrollX, 0 + bombY + scrollY, Graphics.HCENTER | Graphics.VCENTER);
					    } else if(flashTimer > 3 && flashTimer <= 5) {
	                       g.drawImage(bigBomb2, 0 + bombX + scrollX, 0 + bombY + scrollY, Graphics.HCENTER | Graphics.VCENTER);
					    } else if (flashTimer > 5 && flashTimer <= 8) {
	                       g.drawImage(bigBomb3, 0 + bombX + scrollX, 0 + bombY + scrollY, Graphics.HCENTER | Graphics.VCENTER);
					    } else if(flashTimer > 8 && flashTimer <= 11) {
					       g.drawImage(bigBomb4, 0 + bombX + scrollX, 0 + bombY + scrollY, Graphics.HCENTER | Graphics.VCENTER);
					    } else if(flashTimer > 11 && flashTimer <= 15) {
	                       g.drawImage(bigBomb5, 0 + bombX + scrollX, 0 + bombY + scrollY, Graphics.HCENTER | Graphics.VCENTER);
						} else if(flashTimer > 15 && flashTimer <= 18) {                            
	                       bombWorldX = bombX + scrollX + Math.abs(scrollX) - 6;
	                       bombWorldY = bombY + scrollY + Math.abs(scrollY) - 6; 
	                       
	                       g.drawImage(bigBomb6, 0 + bombX + scrollX, 0 + bombY + scrollY, Graphics.HCENTER | Graphics.VCENTER);
	                       
	                        // Frame 18 is the only frame with bombHit set, so the truck, bunker
	                        // and HQ tests later in this paint remove and count their target
	                        // exactly then.
	                        if(flashTimer == 18)
	                           bombHit = true;	                          
					    }							
					}
				}

				// Wind moves the sprite 2 pixels along each axis it names, every frame. In a drop
				// it builds up from frame 4 through the frame where animTimer reaches 13, ten
				// frames in all, so windDirection 2 lands the bomb 20 pixels further right than
				// the drop direction alone would take it.
				switch (windDirection) {
					case 0: planeY -= 2; break;
					case 1: planeY -= 2; planeX += 2; break;
					case 2: planeX += 2; break;
					case 3: planeY += 2; planeX += 2; break;
					case 4: planeY += 2; break;
					case 5: planeY += 2; planeX -= 2; break;
					case 6: planeX -= 2; break;
					case 7: planeY -= 2; planeX -= 2; break;
				}

				// The sight only moves while aiming. It bounces between x 22 and 154 and between y
				// 20 and 188: moving right from 152 by 3 gives 155, which clamps to 154 and turns
				// it left. It moves 6 instead of 3 when its direction matches facingDir.
				if (phase == 0) {
					switch (moveState) {
					case 0:					
						switch (horizontalDir) {
						case 1:
							if (facingDir == 2) {
								playerCenterX += 6;
	    						markerX += 4;
							}
							else {
								playerCenterX += 3;
	    						markerX += 2;
							}
	
							if (playerCenterX > 154) {
								playerCenterX = 154; 
								horizontalDir = 2;
							}
							break;
	
						case 2:
							if (facingDir == 1) {
								playerCenterX -= 6;							
	    						markerX -= 4;							
							}
							else {
								playerCenterX -= 3;			
	    						markerX -= 2;								 	
							}
	
							if (playerCenterX < 22) {
								playerCenterX = 22; 
								horizontalDir = 1;
							}
							break;
						}
						break;
					case 1:					
						switch (verticalDir) {
						case 1:
							if (facingDir == 3) {
								playerCenterY += 6;
	    						markerY += 2;		
							}
							else {
								playerCenterY += 3;
	    						markerY += 1;
							}

							if (playerCenterY > 188) {
								playerCenterY = 188; 
								verticalDir = 2;
								}
							break;

						case 2:
							if (facingDir == 4) {
								playerCenterY -= 6;							
	    						markerY -= 2;	
							}
							else {
								playerCenterY -= 3;
	    						markerY -= 1;
							}
								
							if (playerCenterY < 20) {
								playerCenterY = 20; 
								verticalDir = 1;
							}
							break;
						}
						break;
					}
				}
												
				// endState 1 hands over to the scorecard. Until then one unit of time goes every
				// 10 frames while time remains and targets are left, so 90 units last 900 frames.
				if (endState == 0) {					
					if (frameCounter % 10 == 0) {						
						if(timeLeft > 0 && targetsCleared == false) {							
							timeLeft--;
						}
					}
				}				
				else if (endState == 1) {
					levelState = 1;
				}				
			}
			//level state end
			else if (levelState == 1 && timeLeft > 0) {
					    		
					// Runs on every frame while the scorecard shows and recomputes the score each
					// time: 50 per tank or half track, 20 per bunker, 25 per bridge, 100 per HQ,
					// -100 per ambulance, plus 10 per unit of time. Clearing level 1 with 40 units
					// left gives 2x50 + 3x20 + 2x25 + 400 = 610.
					g.setFont(midlet.scoreFont);                    
					g.setColor(0, 0, 0);                    
					g.fillRect(0, 0, canvasWidth, canvasHeight);
					g.setColor(255, 255, 0);	
					g.drawString("Level " + levelNumber + " Completed", canvasWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);					    							
					timeBonus = timeLeft * 10;
					scoreTotal = (tankKills * 50) + (halfTrackKills * 50) + (bunkerKills * 20) + (bridgeKills * 25) + (hqKills * 100) + (ambulanceKills * -100) + timeBonus;
					
					// score adds the earlier levels' totals, so it is the running game score.
					switch (levelNumber) {
					case 1: levelScore1 = scoreTotal;
					score = levelScore1;						
					break;
					case 2: levelScore2 = scoreTotal;
					score = levelScore1 + levelScore2;						
					break;
					case 3: levelScore3 = scoreTotal;
					score = levelScore1 + levelScore2 + levelScore3;						
					break;
					}
				
				g.drawString("Scorecard", canvasWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);				
				g.drawString("Tanks  X " + tankKills + "  = " + tankKills * 50, 30, 65, Graphics.LEFT | Graphics.TOP);
				g.drawString("Half tracks  X " + halfTrackKills + "  = " + halfTrackKills * 50, 30, 77, Graphics.LEFT | Graphics.TOP);
				g.drawString("Bunkers  X " + bunkerKills + "  = " + bunkerKills * 20, 30, 89, Graphics.LEFT | Graphics.TOP);
				g.drawString("Bridges  X " + bridgeKills + "  = " + bridgeKills * 25, 30, 101, Graphics.LEFT | Graphics.TOP);
				g.drawString("HQ  X " + hqKills + "  = " + hqKills * 100, 30, 113, Graphics.LEFT | Graphics.TOP);
				g.drawString("Ambulance  X " + ambulanceKills + "  = " + (ambulanceKills * -100), 30, 125, Graphics.LEFT | Graphics.TOP);				
				g.drawString("Time Bonus", 30, 139, Graphics.LEFT | Graphics.TOP);
				g.drawString("Bonus  X" + timeLeft + "  = " + timeLeft * 10, 30, 152, Graphics.LEFT | Graphics.TOP);
				g.drawString("Total Score:  " + score, canvasWidth / 2, 175, Graphics.TOP | Graphics.HCENTER);										
                g.drawImage(midlet.menuCanvas.cursorImage, midlet.screenWidth / 2, midlet.screenHeight - 13, Graphics.TOP | Graphics.HCENTER);

			}
			//level rendering end			
			
			if(timeLeft <=0 || planeDone == true || (bombsLeft == 0)  && targetsDestroyed < (targetCount)) {
				// && binds tighter than ||, so the mission ends on time running out, on planeDone,
				// or when the bombs are gone with targets still left. The score shown here has no
				// time bonus and adds the earlier levels' totals.
				gameOverFlag = true;								
				scoreTotal = (tankKills * 50) + (halfTrackKills * 50) + (bunkerKills * 20) + (bridgeKills * 25) + (hqKills * 100) + (ambulanceKills * -100);
				
				switch (levelNumber) {
				case 1: score = scoreTotal;						
				break;
				case 2: score = levelScore1 + scoreTotal;						
				break;
				case 3: score = levelScore1 + levelScore2 + scoreTotal;						
				break;
				}					
				
				g.setColor(0, 0, 0);
				g.fillRect(0, 45, canvasWidth, 140);
				g.setColor(255, 255, 0);	
				g.setFont(midlet.hudFont);
				g.drawString("Scorecard", canvasWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
				g.setFont(midlet.scoreFont);
				g.drawString("Tanks  X " + tankKills + "  = " + tankKills * 50, 30, 65, Graphics.LEFT | Graphics.TOP);
				g.drawString("Half tracks  X " + halfTrackKills + "  = " + halfTrackKills * 50, 30, 80, Graphics.LEFT | Graphics.TOP);
				g.drawString("Bunkers  X " + bunkerKills + "  = " + bunkerKills * 20, 30, 95, Graphics.LEFT | Graphics.TOP);
				g.drawString("Bridges  X " + bridgeKills + "  = " + bridgeKills * 25, 30, 110, Graphics.LEFT | Graphics.TOP);
				g.drawString("HQ  X " + hqKills + "  = " + hqKills * 100, 30, 125, Graphics.LEFT | Graphics.TOP);
				g.drawString("Ambulance  X " + ambulanceKills + "  = " + (ambulanceKills * -100), 30, 140, Graphics.LEFT | Graphics.TOP);
									
				g.drawString("Total Score:  " + score, canvasWidth / 2, 155, Graphics.TOP | Graphics.HCENTER);																						
                g.drawImage(midlet.menuCanvas.cursorImage, midlet.screenWidth / 2, 170, Graphics.TOP | Graphics.HCENTER);                
			}
		
			// The view scrolls on every frame. In moveState 1 horizontal scrolling stops 14 pixels
			// past startScroll: with startScroll 20 and facingDir 1, scrollX goes from -20 to -34,
			// and then facingDir turns to 3.
			if (moveState == 0) {
				switch (facingDir) {
				case 1: //Facing left
					if (scrollX >= -58) {
						scrollX -= 2;
					}
					else {
						if (scrollX == -60) {
							facingDir = 3;
						}
					}
					break;
				case 2: //facing right
					if (scrollX != 0) {
						scrollX+= 2;
					}
					else {
						if (scrollX == 0)
							facingDir = 4;
					}
					break;
				case 3: //facing down
					if (scrollY != 0) {
						scrollY += 2;
					}
					else {
						if (scrollY == 0)
							facingDir = 2;
					}
					break;
				case 4: //facing up
					if (scrollY >= -58) {
						scrollY -= 2;
					}
					else {
						if (scrollY == -60)
							facingDir = 1;
					}
					break;
				}
			} else if (moveState == 1) {
				switch (facingDir) {
				case 1:					
					if (scrollX >= -58) {
						distLeft = Math.abs(scrollX) - startScroll;
						if (distLeft < 14) {
							scrollX -= 2;
						} else {
							facingDir = 3;
						}
					}
					else {
						if (scrollX == -60) {
							facingDir = 3;
						}
					}
					break;
				case 2:					
					if (scrollX != 0) {
						distRight = startScroll - Math.abs(scrollX);
						if (distRight < 14) {
							scrollX += 2;
						} else facingDir = 4;
					}
					  else {
						if (scrollX == 0)
							facingDir = 4;
					}
					break;
				case 3:
					if (scrollY != 0) {
						scrollY += 2;
					}
					else {
						if (scrollY == 0)
							facingDir = 2;
					}
					break;
				case 4:
					if (scrollY >= -58) {
						scrollY -= 2;
					}
					else {
						if (scrollY == -60)
							facingDir = 1;
					}
					break;
				}
			}

			if (targetsDestroyed == (targetCount))
				targetsCleared = true;

			// All three levels finish the same way, through endState.
			if (targetsCleared == true && timeLeft > 0) {
				
				switch (levelNumber) {
				case 1:
					endState = 1;
					break;
				case 2:
					endState = 1;  
					break;
				case 3:
					endState = 1;  
					break;
				}
			}	
			
			// Collision tests run on every frame in screen coordinates. Each loop stops at the
			// first target under the bomb, so one bomb marks at most one target of each kind, and
			// marks happen only while bombReleased is 1.
			for (int k = 0; k < truckXs.length; k++) {
				hitTest = checkCollision(bombImage, truckImage, bombX + scrollX, bombY + scrollY, scrollX + truckXs[k], scrollY + truckYs[k]);
				
				//Check for target Collision
				if (hitTest) {
					if (bombReleased == 1) {
						hitFlag = true;						
						hitX = truckXs[k];
						hitY = truckYs[k];
						
						// A truck counts as a bridge in level 1 and as a bunker in the other
						// levels, and is removed only on frame 18 of the hit explosion.
						if(bombHit == true) {
							if (levelNumber == 1) 
							{ 
								messageType = 2;						
								bridgeKills++;} 
							else {
								messageType = 1;
								bunkerKills++;
							}						
							// -5000 moves the target far off the map, so it is no longer seen or
							// matched.
							truckXs[k] = -5000;
							truckYs[k] = -5000;
						}						
					}
					break;
				}
			}
			
			for (int k = 0; k < bunkerXs.length; k++) {
				hitTest = checkCollision(bombImage, bunkerImage, bombX + scrollX, bombY + scrollY, scrollX + bunkerXs[k], scrollY + bunkerYs[k]);
				
				//Check for target collision
				if (hitTest) {
					if (bombReleased == 1) {
						// messageType and hitFlag are set from the first overlapping frame, so the
						// banner starts and the explosion switches to the hit sequence before the
						// bunker is removed.
						messageType = 1;
						hitX = bunkerXs[k];
						hitY = bunkerYs[k];
						hitFlag = true;						
		    		    
		    		    if(bombHit == true) {    		    	
			    		    bunkerKills++;
							bunkerXs[k] = -5000;
							bunkerYs[k] = -5000;
		    		}						
				}
					break;
				}
			}
			
			for (int k = 0; k < tankXs.length; k++) {
				// Moving units are only marked with state 2 here. The level draw method counts and
				// removes them on the next frame, without waiting for bombHit, and the box size
				// comes from tankCurrent.
				hitTest = checkCollision(bombImage, tankCurrent, bombX + scrollX, bombY + scrollY, scrollX + tankXs[k], scrollY + tankYs[k]);

				//Check for target collision
				if (hitTest) {
					if (bombReleased == 1) {
						hitX = tankXs[k];
						hitY = tankYs[k];						
						tankStates[k] = 2;
					}
					break;
				}
			}					

			// HQs and half tracks are tested from level 2 on, and the ambulance only in level 3.
			if (levelNumber > 1) {
				for (int k = 0; k < hqXs.length; k++) {
					hitTest = checkCollision(bombImage, hqImage, bombX + scrollX, bombY + scrollY, scrollX + hqXs[k], scrollY + hqYs[k]);

					//Check for target collision
					if (hitTest) {
						if (bombReleased == 1) {
							hqX = hqXs[k];
							hqY = hqYs[k];
							hqHit = 1;
							messageType = 3;						
							hitFlag = true;						

			    		    if(bombHit == true) {
			    		    	hqKills++;     			    		    
								hqXs[k] = -5000;
								hqYs[k] = -5000;
			    		    }
						}
						break;
					}
				}	
				
				for (int k = 0; k < halfTrackXs.length; k++) {
					hitTest = checkCollision(bombImage, halfTrackCurrent, bombX + scrollX, bombY + scrollY, scrollX + halfTrackXs[k], scrollY + halfTrackYs[k]);

					//Check for target collision
					if (hitTest) {
						if (bombReleased == 1) {
							hitX = halfTrackXs[k];
							hitY = halfTrackYs[k];
							halfTrackStates[k] = 2;
						}
						break;
					}
				}
				
				if(levelNumber == 3) {
					// Bounded by ambulanceStartXs, which has the same length as ambulanceXs
					// because loadLevel3 sizes ambulanceXs from it.
					for (int k = 0; k < ambulanceStartXs.length; k++) {
						hitTest = checkCollision(bombImage, ambulanceCurrent, bombX + scrollX, bombY + scrollY, scrollX + ambulanceXs[k], scrollY + ambulanceYs[k]);
						if (hitTest) {
							if (bombReleased == 1) {
								hitX = ambulanceXs[k];
		    		            hitY = ambulanceYs[k];
		    		            ambulanceStates[k] = 2;	        	        
							}
							break;
						}
					}					
				}
			}
			
			// Control panel
			if (levelState == 0) {
				// The panel is drawn after the map so it sits on top.
				g.drawImage(labelImage, -1 , -1, Graphics.LEFT | Graphics.TOP);
				g.drawImage(boardImage, 147, 15, Graphics.LEFT | Graphics.TOP);
				g.drawImage(panelImage, 177, 209, Graphics.RIGHT | Graphics.BOTTOM);
				
				g.setColor(255, 0, 0);
				// The red arrow points the way the wind pushes the bomb, with one case per
				// windDirection value.
				switch (windDirection) {
				case 0:
					g.drawLine(160, 23, 160, 35);
					g.drawLine(160, 23, 157, 26);
					g.drawLine(160, 23, 163, 26);
					break;
					
				case 1:
					g.drawLine(165, 24, 155, 34);
					g.drawLine(165, 24, 162, 24);
					g.drawLine(165, 24, 165, 27);
					break;
					
				case 2:
					g.drawLine(154, 28, 166, 28);
					g.drawLine(166, 28, 163, 25);
					g.drawLine(166, 28, 163, 31);
					break;
				case 3:
					g.drawLine(165, 34, 155, 24);
					g.drawLine(165, 34, 165, 31);
					g.drawLine(165, 34, 163, 34);
					break;	
				case 4:
					g.drawLine(160, 35, 160, 23);
					g.drawLine(160, 35, 163, 32);
					g.drawLine(160, 35, 157, 32);
					break;
				case 5:
					g.drawLine(165, 24, 155, 34);
					g.drawLine(155, 34, 158, 34);
					g.drawLine(155, 34, 155, 31);
					break;							
				case 6:
					g.drawLine(154, 28, 166, 28);
					g.drawLine(154, 28, 157, 25);
					g.drawLine(154, 28, 157, 31);
					break;
				case 7:
					g.drawLine(165, 34, 155, 24);
					g.drawLine(155, 27, 155, 24);
					g.drawLine(158, 24, 155, 24);
					break;							
				} 	        	
				// Ambulance kills do not count toward the target total.
				targetsDestroyed = tankKills + bunkerKills + bridgeKills + halfTrackKills + hqKills;
				
				// The markers are drawn in the red set for the arrow.
				g.fillRect(markerX, 198, 2, 6);
				g.fillRect(166, markerY, 6, 2);
				g.setFont(midlet.hudFont);
				g.setColor(0, 0, 0);
				g.drawString("Bombs:" +bombsLeft, 2, 13, Graphics.TOP | Graphics.LEFT);
				
				g.drawString("Targets:"+targetsDestroyed + "/" + (targetCount), 2, 1, Graphics.TOP | Graphics.LEFT);							
				g.drawString("Time:" + timeLeft, canvasWidth, 1, Graphics.TOP | Graphics.RIGHT);
			}

			// Redrawn on every frame until drawBanner clears messageType.
			switch(messageType) {
				case 1:
					bannerLine1 = bunkerLine1;
					bannerLine2 = bunkerLine2;
				drawBanner(g);
				break;
				case 2:
					bannerLine1 = bridgeLine1;
					bannerLine2 = bridgeLine2;
					drawBanner(g);
				break;
				case 3: 
					bannerLine1 = hqLine1;
					bannerLine2 = hqLine2;
					drawBanner(g);
				break;
				case 4: 
					bannerLine1 = tankLine1;
					bannerLine2 = tankLine2;
					drawBanner(g);
				break;
				case 5: 
					bannerLine1 = halfTrackLine1;
					bannerLine2 = halfTrackLine2;
					drawBanner(g);
				break;
				case 6: 
					bannerLine1 = ambulanceLine1;
					bannerLine2 = ambulanceLine2;
					drawBanner(g);
				break;
			}
			
			// levelState 2 is set by keyPressed after a level load; this paint returns it to play.
			if (levelState == 2 && timeLeft > 0) {				
				levelState = 0;
				midlet.menuCanvas.frame = 0;
			}
		} else {		
			g.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD, Font.SIZE_MEDIUM));		
			g.setColor(255, 255, 255);			
			g.fillRect(0, (canvasHeight / 2) - 10, canvasWidth, 20);			
			g.setColor(0, 0, 0);
			g.drawString("PAUSED", canvasWidth / 2, (canvasHeight / 2) - 5, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Requests a repaint of the whole canvas. Since paint advances the game, each repaint that
	 * happens is one game step.
	 */
	public final void refresh() {
		 repaint(0, 0, canvasWidth, canvasHeight);
	}
   
	/**
	 * Maps keys to actions, treating the negative codes alongside the standard KEY_ constants.
	 */
	public final void keyPressed(int key) {
		switch (key) {		
		case -7:
		case KEY_POUND:
			// Toggling works in every state, including game over.
			paused = !paused;
			repaint();
			break;
			
		case -6:
		case KEY_STAR:
			// Sets the midlet's state to 15 and shows the menu canvas.
			if(!(paused || gameLocked)) {
				Bomber_Command_N60.state = 15;
				midlet.display.setCurrent(midlet.menuCanvas);
				return;
			}
			break;			
			
		case -5:
		case KEY_NUM5:
			if(!(paused || gameLocked)) {
								
				// Acts only while aiming in a running level. The first press freezes the
				// horizontal sweep, saves the scroll distance and starts the vertical sweep; the
				// second press stops it and starts the drop.
				if (!planeDone && levelState == 0 && timeLeft > 0 && !gameLocked && phase == 0) {					
					switch (moveState) {
					case 0:
						moveState = 1;
						startScroll = Math.abs(scrollX);

						horizontalDir = 0;
						verticalDir = 1;
						break;
						case 1:						
							phase = 1;

							verticalDir = 0;
							horizontalDir = 1;
							midlet.playSound(2);
							break;					
					}
				}
				// On the scorecard the same key moves on. The loader resets the level data,
				// levelNumber advances, and levelState 2 makes the next paint resume play; after
				// level 3 the menu is shown with state 16.
				if(levelState == 1 && levelNumber == 1) {
					loadLevel2();
					levelNumber = 2;
					levelState = 2;					
    		        midlet.menuCanvas.frame = 0;
				} else if(levelState == 1 && levelNumber == 2) {														
					loadLevel3();
					levelNumber = 3;
					levelState = 2;					
    		        midlet.menuCanvas.frame = 0;					    		    
				} else if(levelNumber == 3 && levelState == 1) {				
    		    	Bomber_Command_N60.state = 16;	    
    		    	midlet.display.setCurrent(midlet.menuCanvas);
				}			
				
				// Record the highest level reached
				if (levelNumber - 1 > midlet.menuCanvas.lastLevelIndex) {
                    // Runs on every accepted fire press, but progress is saved only when
                    // levelNumber - 1 is above the stored index; for example, once level 2 begins
                    // it stores 1.
                    midlet.menuCanvas.lastLevelIndex = levelNumber - 1;
                    midlet.saveProgress();
                }				
			}    
		    
			// This sits outside the lock check, so after a failed mission any unpaused fire press
			// leaves for the menu.
			if (!paused && gameOverFlag) {
				gameOverFlag = false;
				returnToMenu();
				return;
			}
			break;
					
		// Direction and other number keys have no action; every path here leaves without changing
		// state.
		case -4:
		case KEY_NUM6:
			return;
			
		case -3:
		case KEY_NUM4:
			return;
			
		case -2:
		case KEY_NUM8:
			if(!paused) {
				return;
			}
			break;
			
		case -1:
		case KEY_NUM2:
			if(!paused) {
				return;
			}
			break;
			
		case KEY_NUM0:
			if(!paused) {
				return;
			}
			break;
			
		case KEY_NUM1:
			if(!paused) {
				return;
			}
			break;
			
		case KEY_NUM3:
			if(!paused) {
				return;
			}
			break;
			
		case KEY_NUM7:
			if(!paused) {
				return;
			}
			break;
			
		case KEY_NUM9:
			if(!paused) {
				return;
			}
			break;
		}
	}

	public final void keyReleased(int key) {
		
	}
	
	/**
	 * Switches to level 2. It frees the current map and unit images, loads the level 2 set, copies
	 * the Level1 layouts into the live arrays, and resets bomb, timer, banner, sight and kill
	 * state. levelScore values are kept so the running score continues; scrollX and scrollY are
	 * not reset.
	 */
	public final void loadLevel2() {		
		backgroundImage = null;
		hqImage = null;
		bunkerImage = null;
		truckImage = null;
		tankLeftImage = null;
		tankRightImage = null;
		tankUpImage = null;
		tankDownImage = null;
		halfTrackLeftImage = null;
		halfTrackRightImage = null;					
		halfTrackUpImage = null;
		halfTrackDownImage = null;
		ambulanceLeftImage = null;
		ambulanceRightImage = null;
		ambulanceUpImage = null;
		tankLeftImage = null;
		tankRightImage = null;
		tankCurrent = null;
		halfTrackCurrent = null;	
		ambulanceCurrent = null;
		// Collecting before the new images load lets the old images' memory be reused.
		System.gc();
		
		try {
			backgroundImage = Image.createImage("/bg2.png");
			hqImage = Image.createImage("/hq2.png");
			bunkerImage = Image.createImage("/cna2.png");
			truckImage = Image.createImage("/cnb2.png");
	        halfTrackLeftImage = Image.createImage("/t2al.png");	
			halfTrackDownImage = Image.createImage("/t2ad.png");
			halfTrackRightImage = Image.createImage("/t2ar.png");
			tankUpImage = Image.createImage("/t2bu.png");
			tankDownImage = Image.createImage("/t2bd.png");
			tankRightImage = Image.createImage("/t2br.png");					
		} catch (Exception exception) {
			System.out.println("Error in image loading" + exception);
		}
		
		tankCurrent = tankUpImage;
		halfTrackCurrent = halfTrackLeftImage;
		
		// New arrays are sized from the layout tables, so the level's unit counts come from those
		// tables.
		tankXs = new int[tankLevel1Xs.length];
		tankYs = new int[tankLevel1Ys.length];
		halfTrackXs = new int[halfTrackLevel1Xs.length];
		halfTrackYs = new int[halfTrackLevel1Ys.length];
		bombXs = new int[bombStartXs.length];
		bombYs = new int[bombStartYs.length];
		bombHitXs = new int[bombStartXs.length];
		bombHitYs = new int[bombStartYs.length];
		hqXs = new int[hqLevel1Xs.length];
		hqYs = new int[hqLevel1Ys.length];
	    bunkerXs = new int[bunkerLevel1Xs.length];
		bunkerYs = new int[bunkerLevel1Ys.length];        
		truckXs = new int[truckLevel1Xs.length];
		truckYs = new int[truckLevel1Ys.length];		
		
		// tankStates has room for 3 entries, enough for these 2 tanks.
		for (int k = 0; k < tankLevel1Xs.length; ++k)
        {
         tankXs[k] = tankLevel1Xs[k];
         tankYs[k] = tankLevel1Ys[k];
         tankStates[k] = 1;
         tankHitCounts[k] = 0;
       }
               
        for (int k3 = 0; k3 < halfTrackLevel1Xs.length; ++k3)
        {
            halfTrackXs[k3] = halfTrackLevel1Xs[k3];
            halfTrackYs[k3] = halfTrackLevel1Ys[k3];
            halfTrackStates[k3] = 1;
            halfTrackHitCounts[k3] = 0;
        }
        
        // Bomb arrays are refilled with -500, which moves the previous level's craters out of
        // view.
        for (int l = 0; l < bombStartXs.length; l++) {
			bombXs[l] = bombStartXs[l];
			bombYs[l] = bombStartYs[l];
			bombHitXs[l] = bombStartXs[l];
			bombHitYs[l] = bombStartYs[l];
		}              
				
		for (int l3 = 0; l3 < hqLevel1Xs.length; l3++) {
			hqXs[l3] = hqLevel1Xs[l3];
			hqYs[l3] = hqLevel1Ys[l3];
		}
		
		for (int l4 = 0; l4 < bunkerLevel1Xs.length; l4++) {
			bunkerXs[l4] = bunkerLevel1Xs[l4];
			bunkerYs[l4] = bunkerLevel1Ys[l4];
		}
		                             
		for (int l5 = 0; l5 < truckLevel1Xs.length; l5++) {
			truckXs[l5] = truckLevel1Xs[l5];
			truckYs[l5] = truckLevel1Ys[l5];
		}		

		startScroll = 0;

		timeLeft = 90;
		// 3 bunkers, 1 truck, 1 HQ, 2 tanks and 1 half track.
		targetCount = 8;
		messageType = 0;
		bannerPhase = 1;
		bannerY = 208;
		bannerTimer = 0;
		bannerActive = false;
		bgOffsetX = 0;
		bgOffsetY = 0;
		bombsLeft = 20;
		hitTest = false;
		planeDone = false;
		targetsCleared = false;
		facingDir = 4;
		horizontalDir = 1;
		animState = 1;
		halfTrackAnimState = 1;
		
		dropCount = 0;
		moveState = 0;
		phase = 0;
		hitFlag = false;
		flashTimer = 0;
		targetsDestroyed = 0;
		bombReleased = 0;		
		
		hitX = 0;
		hitY = 0;
		hqHit = 0;
		bombHit = false;
		
		markerX = 94;
        markerY = 136;
    
        playerCenterX = 88;
	    playerCenterY = 104;			
		
	    endState = 0;
	
		hitX = 0;
		hitY = 0;
		frameTick = 0;
		frameTickB = 0;
		windDirection = Math.abs(random.nextInt() % 8);
		startScroll = 0;
		tankKills = 0;
		halfTrackKills = 0;
		bunkerKills = 0;
		bridgeKills = 0;	   		
        hqKills = 0;  
        
        ambulanceKills = 0;
        timeBonus = 0;               	
	}
	
	/**
	 * Same steps as loadLevel2, for level 3, using the Level2 layouts and also placing the
	 * ambulance.
	 */
	public final void loadLevel3() {
		backgroundImage = null;
		hqImage = null;
		bunkerImage = null;
		truckImage = null;
		tankLeftImage = null;
		tankRightImage = null;
		tankUpImage = null;
		tankDownImage = null;
		halfTrackLeftImage = null;
		halfTrackRightImage = null;					
		halfTrackUpImage = null;
		halfTrackDownImage = null;
		ambulanceLeftImage = null;
		ambulanceRightImage = null;
		ambulanceUpImage = null;
		tankLeftImage = null;
		tankRightImage = null;
		tankCurrent = null;
		halfTrackCurrent = null;	
		ambulanceCurrent = null;
		System.gc();
		
		try {
			backgroundImage = Image.createImage("/bg3.png");
			hqImage = Image.createImage("/hq3.png");
			bunkerImage = Image.createImage("/cna3.png");
			truckImage = Image.createImage("/cnb3.png");
			tankRightImage = Image.createImage("/t2br.png");					
			tankUpImage = Image.createImage("/t2bu.png");
			tankDownImage = Image.createImage("/t2bd.png");
			halfTrackUpImage = Image.createImage("/t2au.png");					
			halfTrackRightImage = Image.createImage("/t2ar.png");	
			halfTrackDownImage = Image.createImage("/t2ad.png");										
			ambulanceLeftImage = Image.createImage("/t3l.png");
			ambulanceUpImage = Image.createImage("/t3u.png");
			ambulanceRightImage = Image.createImage("/t3r.png");	
		} catch (Exception exception) {
			System.out.println("Error in image loading" + exception);
		}
		
		tankCurrent = tankUpImage;
		halfTrackCurrent = halfTrackUpImage;				
		ambulanceCurrent = ambulanceRightImage;
		
		tankXs = new int[tankLevel2Xs.length];
		tankYs = new int[tankLevel2Ys.length];
		halfTrackXs = new int[halfTrackLevel2Xs.length];
		halfTrackYs = new int[halfTrackLevel2Ys.length];
		bombXs = new int[bombStartXs.length];
		bombYs = new int[bombStartYs.length];
		bombHitXs = new int[bombStartXs.length];
		bombHitYs = new int[bombStartYs.length];
		hqXs = new int[hqLevel2Xs.length];
		hqYs = new int[hqLevel2Ys.length];
	    bunkerXs = new int[bunkerLevel2Xs.length];
		bunkerYs = new int[bunkerLevel2Ys.length];        
		truckXs = new int[truckLevel2Xs.length];
		truckYs = new int[truckLevel2Ys.length];
		ambulanceXs = new int[ambulanceStartXs.length];
		ambulanceYs = new int[ambulanceStartYs.length];
		
		for(int k2 = 0; k2 < ambulanceStartXs.length; k2++) {
			ambulanceXs[k2] = ambulanceStartXs[k2];
			ambulanceYs[k2] = ambulanceStartYs[k2];
			ambulanceStates[k2] = 1;
			ambulanceHitCounts[k2] = 0;
		}
		
		for (int k = 0; k < tankLevel2Xs.length; ++k)
        {        		        	
          tankXs[k] = tankLevel2Xs[k];
          tankYs[k] = tankLevel2Ys[k];
          tankStates[k] = 1;
          tankHitCounts[k] = 0;
        }
               
        for (int k3 = 0; k3 < halfTrackLevel2Xs.length; ++k3)
        {
            halfTrackXs[k3] = halfTrackLevel2Xs[k3];
            halfTrackYs[k3] = halfTrackLevel2Ys[k3];
            halfTrackStates[k3] = 1;
            halfTrackHitCounts[k3] = 0;
        } 
        
        for (int l = 0; l < bombStartXs.length; l++) {
			bombXs[l] = bombStartXs[l];
			bombYs[l] = bombStartYs[l];
			bombHitXs[l] = bombStartXs[l];
			bombHitYs[l] = bombStartYs[l];
		}
							
		for (int l3 = 0; l3 < hqLevel2Xs.length; l3++) {
			hqXs[l3] = hqLevel2Xs[l3];
			hqYs[l3] = hqLevel2Ys[l3];
		}
		
		for (int l4 = 0; l4 < bunkerLevel2Xs.length; l4++) {
			bunkerXs[l4] = bunkerLevel2Xs[l4];
			bunkerYs[l4] = bunkerLevel2Ys[l4];
		}
		                             
		for (int l5 = 0; l5 < truckLevel2Xs.length; l5++) {
			truckXs[l5] = truckLevel2Xs[l5];
			truckYs[l5] = truckLevel2Ys[l5];
		}						

		startScroll = 0;

		timeLeft = 90;
		// 2 bunkers, 1 truck, 1 HQ, 2 tanks and 2 half tracks; the ambulance is not a target.
		targetCount = 8;
		bgOffsetX = 0;
		bgOffsetY = 0;
		animState = 1;
		halfTrackAnimState = 1;
		dropCount = 0;
		phase = 0;
		hitFlag = false;
		flashTimer = 0;
		bombsLeft = 20;
		hitTest = false;
		planeDone = false;
		targetsCleared = false;
		facingDir = 4;
		messageType = 0;
		moveState = 0;
		targetsDestroyed = 0;
		bannerPhase = 1;
		bannerY = 208;
		bannerTimer = 0;
		bannerActive = false;
		hitX = 0;
		hitY = 0;
		hqHit = 0;
		hitX = 0;
		hitY = 0;
		bombHit = false;		
		bombReleased = 0;		
		frameTickB = 0;
		frameTick = 0;		
		markerX = 94;
        markerY = 136;                
    
        playerCenterX = 88;
	    playerCenterY = 104;			

    	endState = 0;
		windDirection = Math.abs(random.nextInt() % 8);
		startScroll = 0;
		tankKills = 0;
		halfTrackKills = 0;
		bunkerKills = 0;
		bridgeKills = 0;	   		
        hqKills = 0;                                
        ambulanceKills = 0;
        timeBonus = 0;        
	}
	
   /**
    * Slides a 30-pixel band holding bannerLine1 and bannerLine2 up from y 208 to 178 at 3 pixels
    * per frame and holds it while bannerTimer counts to 16. It then slides the band back to 208,
    * where messageType is cleared and phase 1 is restored for the next banner.
    */
   private void drawBanner(Graphics g) {

    	if(bannerPhase == 1) {
        	if (bannerY >= 181)
                bannerY -= 3;
            g.setColor(0, 0, 0);
            g.fillRect(0, bannerY, 176, 30);
            g.setColor(255, 255, 255);
            g.drawString(bannerLine1, midlet.screenWidth / 2, 2 + bannerY, Graphics.TOP|Graphics.HCENTER);
            g.drawString(bannerLine2, midlet.screenWidth / 2, 16 + bannerY, Graphics.TOP|Graphics.HCENTER);

            // Reached after ten steps up: 208 - 3 x 10 = 178.
            if (bannerY == 178) {
                if (bannerTimer <= 15)
                    bannerTimer++;
                
                if (bannerTimer == 16) {
                    bannerPhase = 0;
                    bannerActive = true;
                }
            }
        }

        // bannerActive is set together with phase 0, so this half runs only after a full hold.
        if (bannerPhase == 0 && bannerActive) {
            bannerTimer = 0;

            if (bannerY <= 206) {
                bannerY += 3;
                g.setColor(0, 0, 0);
                g.fillRect(0, bannerY, 176, 30);
                g.setColor(255, 255, 255);                                
                g.drawString(bannerLine1, midlet.screenWidth / 2, 2 + bannerY, Graphics.TOP|Graphics.HCENTER);
                g.drawString(bannerLine2, midlet.screenWidth / 2, 16 + bannerY, Graphics.TOP|Graphics.HCENTER);
            }
        
            // 178 + 3 x 10 = 208 exactly, so the slide down ends on this test.
            if (bannerY == 208) {
                bannerActive = false;
                messageType = 0;
                bannerPhase = 1;
            }
        }
    }
    
	/**
	 * A positive speedTimer climbs by one per call and then wraps to 0, where it stays. speed is 1
	 * for 0..5 and 2 for 6..10; at 11 speed keeps its previous value for one call before the wrap.
	 */
	private void updateFrameSpeed() {
		if (speedTimer > 10)
			speedTimer = 0;
		else
			if (speedTimer > 0)
				speedTimer++;
		
		if (speedTimer >= 0 && speedTimer <= 5)
			speed = 1;
		else
			if (speedTimer > 5 && speedTimer <= 10)
				speed = 2;
	}

	/**
	 * Level 1 tanks patrol right, pause facing down, patrol left and pause again, then repeat.
	 * frameTick is advanced once per live tank, so with two tanks each leg takes about half as
	 * many frames. A tank marked 2 by the collision test is counted here, moved to -5000, and the
	 * tank banner is raised.
	 */
	private void drawLevel1Units(Graphics g) {
		for (int k = 0; k < tankXs.length; k++) {
			if (tankStates[k] == 1) {
				switch (animState) {
				case 1:
					// With one live tank, frameTick counts 0..80 and the switch comes on the 82nd
					// frame, after 82 pixels of movement at speed 1; the pauses last 22 frames.
					if (frameTick > 80) {
						animState = 2;
						frameTick = 0;								
					} else {
						frameTick++;
						updateFrameSpeed();
					}
					tankCurrent = tankRightImage;
					tankXs[k] = tankXs[k] + speed;
					g.drawImage(tankRightImage, 0 + tankXs[k] + scrollX, 0 + tankYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				case 2:							
					if (frameTick > 20) {
						animState = 3;
						frameTick = 0;
					} else {
						frameTick++;
						updateFrameSpeed();
					}
					tankCurrent = tankDownImage;		
					g.drawImage(tankDownImage, 0 + tankXs[k] + scrollX, 0 + tankYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				case 3:
					if (frameTick > 80) {
						animState = 4;
						frameTick = 0;
					} else {
						frameTick++;
						updateFrameSpeed();
					}
					tankXs[k] = tankXs[k] - speed;
					tankCurrent = tankLeftImage;
					g.drawImage(tankLeftImage, 0 + tankXs[k] + scrollX, 0 + tankYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				case 4:								
					if (frameTick > 20) {
						animState = 1;
						frameTick = 0;
					} else {
						frameTick++;
						updateFrameSpeed();
					}
					tankCurrent = tankDownImage;
					g.drawImage(tankDownImage, 0 + tankXs[k] + scrollX, 0 + tankYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				}										
			} else {
				if (tankStates[k] == 2) {										
					tankStates[k] = 0;
					hitFlag = true;
					messageType = 4;
					tankKills++;
					tankXs[k] = -5000;
					tankYs[k] = -5000;								
				}
			}
		}
	}
	
	/**
	 * Level 2 tanks patrol down and up, with legs that end once frameTick passes 170. Half tracks
	 * patrol right and left on frameTickB and halfTrackAnimState, with legs that end once it
	 * passes 80. Marked units are counted and removed as in level 1.
	 */
	private void drawLevel2Units(Graphics g) {						
		for (int k = 0; k < tankXs.length; k++) {
			if (tankStates[k] == 1) {
				switch (animState) {
				case 1:
					if (frameTick > 170) {
						animState = 2;
						frameTick = 0;								
					} else {
						frameTick++;
						updateFrameSpeed();
					}
					tankYs[k] = tankYs[k] + speed;
					tankCurrent = tankDownImage;
					g.drawImage(tankDownImage, 0 + tankXs[k] + scrollX, 0 + tankYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				case 2:							
					if (frameTick > 20) {
						animState = 3;
						frameTick = 0;
					} else {
						frameTick++;
						updateFrameSpeed();
					}
					tankCurrent = tankRightImage;	
					g.drawImage(tankRightImage, 0 + tankXs[k] + scrollX, 0 + tankYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				case 3:
					if (frameTick > 170) {
						animState = 4;
						frameTick = 0;
					} else {
						frameTick++;
						updateFrameSpeed();
					}
					tankYs[k] = tankYs[k] - speed;
					tankCurrent = tankUpImage;
					g.drawImage(tankUpImage, 0 + tankXs[k] + scrollX, 0 + tankYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				case 4:								
					if (frameTick > 20) {
						animState = 1;
						frameTick = 0;
					} else {
						frameTick++;
						updateFrameSpeed();
					}
					tankCurrent = tankRightImage;
					g.drawImage(tankRightImage, 0 + tankXs[k] + scrollX, 0 + tankYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				}								
			} else {
				if (tankStates[k] == 2) {									
					tankStates[k] = 0;
					hitFlag = true;
					messageType = 4;
					tankKills++;
					tankXs[k] = -5000;
					tankYs[k] = -5000;								
				}
			}
		}
		
		for (int k = 0; k < halfTrackXs.length; k++) {
			if (halfTrackStates[k] == 1) {							
				switch (halfTrackAnimState) {
				case 1:
					if (frameTickB > 80) {
						halfTrackAnimState = 2;
						frameTickB = 0;								
					} else {
						frameTickB++;
						updateFrameSpeed();
					}
					halfTrackXs[k] = halfTrackXs[k] + speed;
					halfTrackCurrent = halfTrackRightImage;
					g.drawImage(halfTrackRightImage, 0 + halfTrackXs[k] + scrollX, 0 + halfTrackYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				case 2:							
					if (frameTickB > 20) {
						halfTrackAnimState = 3;
						frameTickB = 0;
					} else {
						frameTickB++;	
						updateFrameSpeed();
					}
					halfTrackCurrent = halfTrackDownImage;	
					g.drawImage(halfTrackDownImage, 0 + halfTrackXs[k] + scrollX, 0 + halfTrackYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				case 3:
					if (frameTickB > 80) {
						halfTrackAnimState = 4;
						frameTickB = 0;
					} else {
						frameTickB++;
						updateFrameSpeed();
					}
					halfTrackXs[k] = halfTrackXs[k] - speed;
					halfTrackCurrent = halfTrackLeftImage;
					g.drawImage(halfTrackLeftImage, 0 + halfTrackXs[k] + scrollX, 0 + halfTrackYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				case 4:								
					if (frameTickB > 20) {
						halfTrackAnimState = 1;
						frameTickB = 0;
					} else {
						frameTickB++;
						updateFrameSpeed();
					}
					halfTrackCurrent = halfTrackDownImage;
					g.drawImage(halfTrackDownImage, 0 + halfTrackXs[k] + scrollX, 0 + halfTrackYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				}
			} else {
				if (halfTrackStates[k] == 2) {										
					halfTrackStates[k] = 0;
					hitFlag = true;
					halfTrackKills++;
					messageType = 5;
					halfTrackXs[k] = -5000;
					halfTrackYs[k] = -5000;								
				}
			}
		}
	}
	
	/**
	 * In level 3 the ambulance moves 1 + speed pixels per frame right and left, and tanks move
	 * down and up on frameTickB. The same tank loop moves half track k's y together with tank k.
	 * animState is changed by both the ambulance loop and the tank loop.
	 */
	private void drawLevel3Units(Graphics g) {
		for (int k = 0; k < ambulanceXs.length; k++) {
			if(ambulanceStates[k] == 1) {			
				switch (animState) {
				case 1:
					if (frameTick > 73) {
						animState = 2;
						frameTick = 0;								
					} else {
						frameTick++;
						updateFrameSpeed();
					}
	    			ambulanceCurrent = ambulanceRightImage;
	    			ambulanceXs[k] = 1 + ambulanceXs[k] + speed;
	    			g.drawImage(ambulanceRightImage, 0 + ambulanceXs[k] + scrollX, 0 + ambulanceYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				case 2:							
					if (frameTick > 15) {
						animState = 3;
						frameTick = 0;
					} else {
						frameTick++;	
						updateFrameSpeed();
					}
					ambulanceCurrent = ambulanceUpImage;
					g.drawImage(ambulanceUpImage, 0 + ambulanceXs[k] + scrollX, 0 + ambulanceYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				case 3:
					if (frameTick > 73) {
						animState = 4;
						frameTick = 0;
					} else {
						frameTick++;
						updateFrameSpeed();
					}
					ambulanceCurrent = ambulanceLeftImage;
	    			ambulanceXs[k] = -1 + ambulanceXs[k] - speed;
					g.drawImage(ambulanceLeftImage, 0 + ambulanceXs[k] + scrollX, 0 + ambulanceYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				case 4:								
					if (frameTick > 15) {
						animState = 1;
						frameTick = 0;
					} else {
						frameTick++;
						updateFrameSpeed();
					}
					ambulanceCurrent = ambulanceUpImage;
					g.drawImage(ambulanceUpImage, 0 + ambulanceXs[k] + scrollX, 0 + ambulanceYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);
					break;
				}
			} else {
				if (ambulanceStates[k] == 2) {
					hitFlag = true;
					ambulanceStates[k] = 0;
					// Sets ambulanceKills to 1, which costs 100 points on the scorecard.
					ambulanceKills = 1;
					ambulanceXs[k] = -5000;
					ambulanceYs[k] = -5000;
					messageType = 6;					
				}
			}
		}
		
		for (int k = 0; k < tankXs.length; k++)
        {
            if (tankStates[k] == 1) {	                
                switch (animState)
                {
                	case 1:                                                                            		    			
                		if (frameTickB > 170) {
                			animState = 2;
                			frameTickB = 0;								
                		} else {
                			frameTickB++;
                			updateFrameSpeed();
						}
                		tankYs[k] = tankYs[k] + speed;
                		halfTrackYs[k] = halfTrackYs[k] + speed;
                		tankCurrent = tankDownImage;
                		halfTrackCurrent = halfTrackDownImage;
                        g.drawImage(tankDownImage, 0 + tankXs[k] + scrollX, 0 + tankYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);                    
                        break;

                    case 2:
                    	if (frameTickB > 20) {
                    		animState = 3;
                    		frameTickB = 0;
                    	} else {
                    		frameTickB++;
                    		updateFrameSpeed();
                    	}
                    	tankCurrent = tankRightImage;
                    	halfTrackCurrent = halfTrackRightImage;
                        g.drawImage(tankRightImage, 0 + tankXs[k] + scrollX, 0 + tankYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);                    
                       break;

                    case 3:
                    	if (frameTickB > 170) {
                    		animState = 4;
                    		frameTickB = 0;
                    	} else {
                    		frameTickB++;
                    		updateFrameSpeed();
                    	}
                    	tankYs[k] = tankYs[k] - speed;
                    	halfTrackYs[k] = halfTrackYs[k] - speed;
                    	tankCurrent = tankUpImage;
                    	halfTrackCurrent = halfTrackUpImage;
                    	g.drawImage(tankUpImage, 0 + tankXs[k] + scrollX, 0 + tankYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);                    
                    	break;

                    case 4:
                    	if (frameTickB > 20) {
                    		animState = 1;
                    		frameTickB = 0;
                    	} else {
                    		frameTickB++;
                    		updateFrameSpeed();
                    	}
                    	tankCurrent = tankRightImage;
                    	halfTrackCurrent = halfTrackRightImage;
                    	g.drawImage(tankRightImage, 0 + tankXs[k] + scrollX, 0 + tankYs[k] + scrollY, Graphics.LEFT | Graphics.TOP);                    
                    	break;                                    
                }             
            } else {
            	if (tankStates[k] == 2) {
            		tankStates[k] = 0;
            		tankXs[k] = -5000;
            		tankYs[k] = -5000;
            		hitFlag = true;
            		messageType = 4;
            		tankKills++;            	
            	}	
            }
        }

        // Half tracks are only drawn here, with the image picked from animState. Their y is
        // advanced in the tank loop above under the same index k, inside tank k's alive branch.
        for(int k = 0; k < halfTrackXs.length; k++) {            
            if(halfTrackStates[k] == 1) {                 
                switch (animState)
                {
                	case 1: g.drawImage(halfTrackDownImage, 0 + halfTrackXs[k] + scrollX, 0 + halfTrackYs[k] + scrollY, Graphics.LEFT | Graphics.TOP); break;
                	case 2: g.drawImage(halfTrackRightImage, 0 + halfTrackXs[k] + scrollX, 0 + halfTrackYs[k] + scrollY, Graphics.LEFT | Graphics.TOP); break;                    
                	case 3: g.drawImage(halfTrackUpImage, 0 + halfTrackXs[k] + scrollX, 0 + halfTrackYs[k] + scrollY, Graphics.LEFT | Graphics.TOP); break;
                	case 4: g.drawImage(halfTrackRightImage, 0 + halfTrackXs[k] + scrollX, 0 + halfTrackYs[k] + scrollY, Graphics.LEFT | Graphics.TOP); break;    
                }
            } else {
            	if (halfTrackStates[k] == 2) {
            		halfTrackStates[k] = 0;
            		halfTrackXs[k] = -5000;
            		halfTrackYs[k] = -5000;
            		hitFlag = true;
			    
            		halfTrackKills++;
        		    messageType = 5;
            	}			    
            }            
        }	
	}

	/**
	 * Restores the level 1 start: timers, scroll, sight, kills and all level scores are cleared,
	 * and the Start layouts are copied back into the live arrays. levelNumber and the loaded
	 * images are left as they are.
	 */
	final void resetGame() {		
		messageType = 0;
		bannerPhase = 1;
		bannerY = 208;
		bannerTimer = 0;
		bannerActive = false;
		frameCounter = 0;
		score = 0;
		bgOffsetX = 0;
		bgOffsetY = 0;
		gameOverFlag = false;
		scoreTotal = 0;
		hitTest = false;
		planeDone = false;
		targetsCleared = false;
		gameLocked = false;
		timeLeft = 90;
		horizontalDir = 1;
		verticalDir = 0;
		phase = 0;
		hitFlag = false;
		animState = 1;
		speed = 0;
		animTimer = 0;
		flashTimer = 0;
		bombX = 0;
		bombY = 0;
		planeX = 0;
		planeY = 0;
		frameTick = 0;
		frameTickB = 0;
		markerX = 94;
        markerY = 136;
		dirA = 0;
		dirB = 0;
		dropCount = 0;
		scrollX = 0;
		scrollY = 0;
		bombWorldX = 0;
		bombWorldY = 0;
		targetCount = 7;
		targetsDestroyed = 0;
		bombReleased = 0;		
		moveState = 0;
		facingDir = 4;
		bombsLeft = 20;
    
        playerCenterX = canvasWidth / 2;
	    playerCenterY = canvasHeight / 2;
	
		windDirection = Math.abs(random.nextInt() % 8);
		startScroll = 0;
		hitX = 0;
		hitY = 0;
		hqHit = 0;
		bombHit = false;
		tankKills = 0;	
		halfTrackKills = 0;
		bunkerKills = 0;
		bridgeKills = 0;	   		
        hqKills = 0;
        ambulanceKills = 0;
        timeBonus = 0;                        
		score = 0;
	    scoreTotal = 0;
	    levelScore1 = 0;
	    levelScore2 = 0;
	    levelScore3 = 0;
	    endState = 0;
	    levelState = 0;
		
		// The HQ Start arrays are empty, so level 1 again has no HQ.
		tankXs = new int[tankStartXs.length];
		tankYs = new int[tankStartYs.length];
		bombXs = new int[bombStartXs.length];
		bombYs = new int[bombStartYs.length];
		bombHitXs = new int[bombStartXs.length];
		bombHitYs = new int[bombStartYs.length];
		hqXs = new int[hqStartXs.length];
		hqYs = new int[hqStartYs.length];		
		bunkerXs = new int[bunkerStartXs.length];        
		bunkerYs = new int[bunkerStartYs.length];        
		truckXs = new int[truckStartXs.length];        
		truckYs = new int[truckStartYs.length];        
		
		for (int k = 0; k < tankStartXs.length; ++k) {
			tankXs[k] = tankStartXs[k];
			tankYs[k] = tankStartYs[k];
			tankStates[k] = 1;
			tankHitCounts[k] = 0;
		}
		
		 for (int l = 0; l < bombStartXs.length; l++) {
				bombXs[l] = bombStartXs[l];
				bombYs[l] = bombStartYs[l];
				bombHitXs[l] = bombStartXs[l];
				bombHitYs[l] = bombStartYs[l];
		 }
		
		for (int l3 = 0; l3 < hqStartXs.length; l3++) {
			hqXs[l3] = hqStartXs[l3];
			hqYs[l3] = hqStartYs[l3];
		}
		
		for (int l4 = 0; l4 < bunkerStartXs.length; l4++) {
			bunkerXs[l4] = bunkerStartXs[l4];
			bunkerYs[l4] = bunkerStartYs[l4];
		}
		
		for (int l5 = 0; l5 < truckStartXs.length; l5++) {
			truckXs[l5] = truckStartXs[l5];
			truckYs[l5] = truckStartYs[l5];
		}
	}
	
	/**
	 * Leaves a finished game: sets the midlet's state to 17 and relabels the first menu entry
	 * "Play Again" before showing the menu canvas.
	 */
	private void returnToMenu() {
		scoreTotal = 0;
		Bomber_Command_N60.state = 17;
        midlet.menuCanvas.menuIndex = 0;                    
        midlet.menuCanvas.menuItems[0] = "Play Again";                    
        midlet.display.setCurrent(midlet.menuCanvas);
	}
}
