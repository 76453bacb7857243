/*
 * Draws every screen outside gameplay as a state machine keyed on midlet.state. paint renders the
 * screen that the state names. keyPressed and handleSelect move between states, and RefreshTask
 * calls advanceFrame to repaint while refreshMode is 0. States 15, 16 and 17 are transitional:
 * painting them reloads menu images, sets the next state and sets refreshMode to 0, so the
 * following repaint shows the real screen. Starting a level or resuming sets refreshMode to 2 and
 * gives the display to the game canvas, whose images are released before the menu reloads its own.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends FullCanvas
{
	/*Defining Globals*/
	Bomber_Command_N60 midlet;	

	/**
	 * Wrap bound for levelIndex: moving down past it wraps to 0, and moving up from 0 jumps to it.
	 */
	int lastLevelIndex;	//Highest index of the level selection list

	Image buttonImage;	//Button Image
	Image selectedButtonImage;	//Selected Button Image

	Image arrowImage;	//Arrow Image For Scrolling
	Image loadingImage;	//Loading Image
	Image introImage;	//Intro Screen Image
	Image menuImage;	//Menu background Image
	Image cursorImage;
	Image gameOverImage;//Result screen Image
	
	public int frame;		//Frame counter, wraps after 100
	/**
	 * First visible line of the wrapped intro text. paint writes back the clamped value from
	 * drawScrollableText, so extra key presses cannot push it past the text. It is reset to 0 when
	 * starting a game or a level.
	 */
	public int scrollOffset;
	
	/**
	 * Grows by 6 on each loading-screen paint and is also the red bar width in pixels; 20 paints
	 * reach 120, the full bar width, which ends loading.
	 */
	byte loadProgress;//Loading bar progress

	boolean inputLocked;
	/**
	 * Set when the left soft key opens a score or result form, and cleared when the right soft key
	 * declines submission on the prompt.
	 */
	boolean formPending;
	/**
	 * Set on returning to the menu mid-game (state 15), so that the first menu item resumes the
	 * game instead of showing the intro; Play Again clears it.
	 */
	boolean hasContinue;

	/**
	 * Parallel with scores: indices 0 to 4 are the five rows on the Top Score screen, and index 5
	 * is the current player's entry, filled by loadScores or by the decline path in keyPressed.
	 */
	String[] scoreNames = 
	{
		"A", 
		"B", 
		"C", 
		"D", 
		"E", 
		"F"
	};
	
	int[] scores = 
	{
		0,
		0,
		0,
		0,
		0,
		0 
	};

	/**
	 * Order matters: handleSelect maps index i to state i + 20, so item 0 opens 20, 1 opens 21, 3
	 * opens 23 and 6 reaches 26, the exit. Index 2 is the sound toggle and is handled before that
	 * mapping. Item 0 is relabelled Continue or Play Again, and handleSelect tests its text.
	 */
	String[] menuItems = {
			"Start Game",
			"Instructions", 
			"Sound On",
			"Top Score",
			"Global Scorecard",
			"About Tidewave",
			"Exit"
		};

	String[] levelNames = 
	{
		"Jungle Raid",
		"Desert Raid",
		"Urban Raid"
	};

	Vector textLines;

	String introText = 
		"With the military's growing dependency " +
		"on hi-tech weaponry and remotely controlled aircraft, " +
		"the members of the 512th Bomber Command stick out as " +
		"an aberration, standing by their age-old motto 'Guts & " +
		"Glory', they depend only on their precision bombing " +
		"skills and courage under fire to win battles over all " +
		"terrain...   "+ 
		"Now you can fly with them and test your skills as a " + 
		"bombardier in the same unforgiving environment they " +
		"operate in. Be it desert, jungle or cities.";

	int menuIndex;
	/**
	 * RefreshTask reads this to choose which canvas to drive each tick; a value of 2 also makes
	 * the top score branch of paint draw nothing.
	 */
	int refreshMode;	//0 = menu refresh, 2 = game refresh
	int levelIndex;
	
	/** Creates a new instance of MenuCanvas */
	public MenuCanvas(Bomber_Command_N60 midlet)
	{
		this.midlet = midlet;
		try
		{
			textLines = new Vector();

			//Loading the menuCanvas Images	
			introImage = Image.createImage("/intro.png");
			menuImage = Image.createImage("/menu.png");
			loadingImage = Image.createImage("/loading.gif");
			arrowImage = Image.createImage("/arrowr.png");
			cursorImage = Image.createImage("/p.png");
			buttonImage = Image.createImage("/btns2.png");
			selectedButtonImage = Image.createImage("/btns3.png");
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
		
	}

	public final void releaseImages()
	{

		// Drops five large menu images so the game canvas has memory for its own; the arrow,
		// cursor and result images are kept.
		introImage = (menuImage = (loadingImage = (buttonImage = (selectedButtonImage = null))));

		System.gc();
	}

	private void reloadImages()
	{

		// The game canvas images are freed before the menu images are recreated, so the two sets
		// are not loaded together.
		midlet.gameCanvas.releaseImages();
		

		try
		{
			// loadingImage is not recreated here and stays null after releaseImages.
			introImage = Image.createImage("/intro.png");
			menuImage = Image.createImage("/menu.png");
			
			buttonImage = Image.createImage("/btns2.png");
			selectedButtonImage = Image.createImage("/btns3.png");
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}

	}
//Painting the current screen
	public final void paint(Graphics g)
	{
		g.setFont(midlet.normalFont);
		// Anchor 17 is HCENTER|TOP, 20 is LEFT|TOP, 3 is HCENTER|VCENTER and 24 is RIGHT|TOP in
		// the Graphics constants used throughout.
		switch(midlet.state)
		{
			
	case 0://Loading screen
		loadProgress++;
		
		g.setColor(255,255,255);
		g.fillRect(0,0,midlet.screenWidth, midlet.screenHeight);
		
		g.drawImage(loadingImage, midlet.screenWidth / 2 , midlet.screenHeight / 2,3);
		
		g.fillRect(midlet.screenWidth / 2 - 60 , midlet.screenHeight - 20, 120 , 10);
		
		g.setColor(255,0,0);
	        // Together with the increment above, each paint adds 6. After 20 paints the value is
	        // 120, the full bar width, which stays below the byte limit of 127.
	        loadProgress += 5;
		g.fillRect(midlet.screenWidth / 2 - 60, midlet.screenHeight - 20, loadProgress , 10);
		
		g.setColor(0,0,0);
		g.drawRect(midlet.screenWidth / 2 - 60 , midlet.screenHeight - 20, 120 , 10);
		
		g.setColor(16777215);
		g.setFont(midlet.loadingFont);
		
		if (loadProgress >= 120)
		{
			loadProgress = 0;
			midlet.state = 1;
		}

		break;
		
	case 1://Intro screen
		loadProgress++;
		g.drawImage(introImage, 0, 0,20);
		g.setColor(0,0,0);
		g.drawImage(cursorImage, midlet.screenWidth / 2, midlet.screenHeight - 10, 17);

		break;
		
	case 2://Main menu
		// The result image is needed only in state 11, so it is dropped the first time the main
		// menu is painted after that screen.
		if (gameOverImage != null)
		{
			gameOverImage=null;
			System.gc();
		}
		g.setColor(0,0,0);
		g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
		g.drawImage(menuImage, 0, 0,20);
		
		g.setColor(255,255,0);
		g.setFont(midlet.titleFont);
		
		// Buttons sit 25 pixels apart starting just above one sixth of the height, and each label
		// sits 5 pixels below its button top.
		for (int i = 0; i < menuItems.length; i++)
		{
			g.drawImage
			((i == menuIndex) ? selectedButtonImage : buttonImage,
						 midlet.screenWidth / 2,
						 midlet.screenHeight / 6 - 8 + i * 25,
						 17);
			
			
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.setColor(60,60,60);
			g.drawString(menuItems[i],
						 midlet.screenWidth / 2,
						 midlet.screenHeight / 6 - 3 + i * 25,
						 17);
		}
		break;
		
	case 3://Level selection
		g.drawImage(menuImage, 0, 0,20);		
		g.setFont(midlet.titleFont);
		drawMenuButtons(g, levelNames, levelIndex);
		break;
		
	case 10://Game over screen
		g.drawImage(menuImage, midlet.screenWidth / 2, 0,17);
		g.setColor(255,0,0);
		g.setFont(midlet.titleFont);
		g.drawString("Game Over", midlet.screenWidth / 2, midlet.screenHeight / 2, 17);
		g.setColor(0,0,0);
		g.fillRect(midlet.screenWidth / 2 - 52, midlet.screenHeight - 20,104, 12);
		g.drawImage(cursorImage, midlet.screenWidth / 2, midlet.screenHeight - 18, 17);
		break;


	case 11://Result screen
		g.drawImage(gameOverImage, midlet.screenWidth / 2, 0,17);
		g.setColor(0,0,0);
		g.fillRect(midlet.screenWidth / 2 - 52, midlet.screenHeight - 20,104, 12);
		g.drawImage(cursorImage, midlet.screenWidth / 2, midlet.screenHeight - 18, 17);
			
		break;
		
	case 13://Score submission prompt
		g.setColor(255,255,255);
		g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
		g.setColor(0,0,0);
		
		 g.setFont(midlet.normalFont);
		g.drawString("Submit your score to", midlet.screenWidth / 2, midlet.screenHeight / 2 - 60, 17);
		g.drawString("compete with gamers", midlet.screenWidth / 2, midlet.screenHeight / 2 - 45, 17);
		g.drawString("all round the globe.", midlet.screenWidth / 2, midlet.screenHeight / 2 - 30, 17);
		g.drawString("(This feature will", midlet.screenWidth / 2, midlet.screenHeight / 2 - 15, 17);
		g.drawString("depend on carrier", midlet.screenWidth /2, midlet.screenHeight / 2, 17);
		g.drawString("networks and handset", midlet.screenWidth / 2, midlet.screenHeight / 2 + 15, 17);
		g.drawString("compatibility.)", midlet.screenWidth / 2, midlet.screenHeight / 2 + 30, 17);
		g.drawString("Yes", 5, midlet.screenHeight - 12, 20);
		g.drawString("No", midlet.screenWidth - 15, midlet.screenHeight - 12, 20);
		midlet.display.setCurrent(midlet.menuCanvas);
		break;

		
	case 15://Back to menu with a Continue option
		// Relabels the first item so that selecting it goes to state 20 with hasContinue set,
		// which resumes the game; the next repaint shows the main menu.
		reloadImages();
		menuItems[0] = "Continue";
		hasContinue = true;
		midlet.state = 2;
		refreshMode = 0;
		
		midlet.display.setCurrent(midlet.menuCanvas);		
		break;
	case 16://Load the result screen
		// A finished game lands here. The first item becomes Play Again, which makes handleSelect
		// reset the game, and the result image is loaded before state 11 is shown.
		reloadImages();
		
		menuItems[0] = "Play Again";
		
		try	{
		gameOverImage = Image.createImage("/ms.png");
		} catch (Exception e)
		{
				System.out.println("Error in image loading"+e);
		}
		
		midlet.state = 11;
		refreshMode = 0;
		midlet.display.setCurrent(midlet.menuCanvas);
	
		break;
		
	case 17://Go to the game over screen
		reloadImages();
		refreshMode = 0;
		midlet.state = 10;
		midlet.display.setCurrent(midlet.menuCanvas);
		break;
		
	case 20://Intro text screen
		// With no game in progress, the intro text is wrapped and drawn with scrolling. Otherwise
		// the game resumes.
		if (!hasContinue)
		{
			
			g.setColor(0,0,0);	
			g.fillRect(0, 0, 176, 208);
			
			g.drawImage(menuImage, 0, 0,20);
		
			g.setColor(0,0,0);
			g.setFont(midlet.normalFont);

				
			// Wrapping is redone on every repaint of this screen, and the vector is replaced
			// rather than appended to.
			textLines=wrapText(introText);
			midlet.scrollEnabled = true;
			
			// The text spans y 25 to 200 at 13 pixels per line, giving (200 - 25) / 13 = 13
			// visible lines.
			scrollOffset = drawScrollableText(g,textLines,25, 200, 13, scrollOffset);
				
			g.drawImage(cursorImage, midlet.screenWidth / 2, midlet.screenHeight - 13, 17);
			break;	
		}
		else
		{
			// Closes the player at index 0 before handing the display to the game canvas. Falling
			// into the next case then draws nothing, because refreshMode is now 2.
			refreshMode = 2;
			if (midlet.players[0] != null)
			{
				midlet.players[0].close();
				midlet.players[0] = null;
				System.gc();
			}
			midlet.display.setCurrent(midlet.gameCanvas);
		}	
		// falls through
	case 23://Top score screen
		if (refreshMode == 0)
		{
			g.drawImage(menuImage, 0, 0,20);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.setColor(255,0,0);
			g.setFont(midlet.titleFont);
			g.drawString("Top Score", midlet.screenWidth / 2 + 1, 28, 17);
			g.setColor(0,0,0);
			g.setFont(midlet.normalFont);
			
			g.drawRoundRect(10, 45, midlet.screenWidth - 20, midlet.screenHeight - 55, 30, 25);				

			
			int rowY = 80;
			
			g.drawString("TOP 5", 20, 55, 20);
			
			g.drawString("Name", 55, 55, 20);
			g.drawString("Score", 125, 55, 20);
					
			// Only rows 0 to 4 are drawn, so slot 5 is not listed. Rows start at y 80 and step 22,
			// so the fifth row is at y 168.
			for (int row = 0; row < scores.length - 1; row++)
			{
				g.drawLine(10, rowY - 3, midlet.screenWidth - 10, rowY - 3);
				
				/* Rank */
				g.drawString("" + (1 + row), 20, rowY + 3, 20);
				
				/* Name */
				g.drawString("" + scoreNames[row], 55, rowY + 3, 20);
				
				/* Score */
				g.drawString("" + scores[row], 125, rowY + 3, 20);
				rowY += 22;
			}
		}
		break;

	case 21://Instruction screen
		g.drawImage(menuImage, 0, 0,20);
		
		g.setColor(255,0,0);
		g.setFont(midlet.titleFont);
		g.drawString("Instructions", midlet.screenWidth / 2, 28, 17);
		g.setColor(0,0,0);
		
		g.setFont(midlet.normalFont);
		
		g.drawString("Destroy enemy facilities and", midlet.screenWidth / 2, 45, 17);
		g.drawString("vehicles to clear the path for", midlet.screenWidth / 2, 58, 17);
		g.drawString("a full-scale invasion by", midlet.screenWidth / 2, 71, 17);
		g.drawString(" the ground troops", midlet.screenWidth / 2, 84, 17);
		g.drawString("Click Joystick / 5 to fix", midlet.screenWidth / 2, 99, 17);
		g.drawString("horizontal control on bombsight.", midlet.screenWidth / 2, 112, 17);
		g.drawString("Click again to fix vertical control", midlet.screenWidth / 2, 125, 17);
		g.drawString("and drop bomb.", midlet.screenWidth / 2, 138, 17);
		g.drawString("Watch for the wind direction", midlet.screenWidth / 2, 153, 17);
		g.drawString("as that can cause your bombs", midlet.screenWidth / 2, 166, 17);
		g.drawString("to land off target", midlet.screenWidth / 2, 179, 17);
		break;
		
	case 24://Global Score screen
		g.drawImage(menuImage, 0, 0,20);
		
		g.setColor(255,0,0);
		g.setFont(midlet.titleFont);
		g.drawString("Global Scorecard", midlet.screenWidth / 2, 25, 17);
		
		g.setColor(0,0,0);
		g.setFont(midlet.infoFont);
		g.drawString("Retrieval of Global Scorecard", midlet.screenWidth / 2, midlet.screenHeight / 2 - 20, 17);
		g.drawString("will depend on carrier networks", midlet.screenWidth / 2, midlet.screenHeight / 2 - 5, 17);
		g.drawString("and handset compatibility", midlet.screenWidth / 2, midlet.screenHeight / 2 + 10, 17);
		g.drawString("Back",midlet.screenWidth - 2, midlet.screenHeight - 13, 24 );
		g.drawString("Continue",2, midlet.screenHeight - 13, 20 );
		break;
		
	case 25://About screen
		g.drawImage(menuImage, 0, 0,20);
		
		g.setColor(255,0,0);
		g.setFont(midlet.titleFont);
		g.drawString("About Tidewave", midlet.screenWidth / 2, 30, 17);
		
		g.setColor(0,0,0);
		g.setFont(midlet.infoFont);
		g.drawString("Did you know that Tidewave", midlet.screenWidth / 2 , midlet.screenHeight / 2 - 50, 17);
		g.drawString("is a fatal delicacy?", midlet.screenWidth / 2 , midlet.screenHeight / 2 - 35, 17);
		g.drawString("Now experience the same", midlet.screenWidth / 2, midlet.screenHeight / 2 - 20, 17);
		g.drawString("heart pounding but yet", midlet.screenWidth / 2, midlet.screenHeight / 2 - 5, 17);
		g.drawString("deliciously prepared", midlet.screenWidth / 2, midlet.screenHeight / 2 + 10, 17);
		g.drawString("menu of games @", midlet.screenWidth / 2, midlet.screenHeight / 2 + 25, 17);
		g.drawString("www.tidewave.example.", midlet.screenWidth / 2, midlet.screenHeight / 2 + 40, 17);
		g.drawString("What r u waiting for?", midlet.screenWidth / 2, midlet.screenHeight / 2 + 55, 17);
		g.drawString("Get Hooked!", midlet.screenWidth / 2, midlet.screenHeight / 2 + 70, 17);
		break;
			
	case 26:
		// Reached through menu item 6 (6 + 20); painting this state shuts the MIDlet down.
		midlet.destroyApp(false);
		midlet.notifyDestroyed();
		break;
		}
		
		
	}
	
	public final void advanceFrame()
	{
		this.frame = this.frame < 100 ? this.frame + 1 : 0;
		repaint();

	}

	/**
	 * Codes -1 to -7 are the FullCanvas keys: -1 up, -2 down, -3 left, -4 right, -5 select, -6
	 * left soft key and -7 right soft key.
	 */
	public final void keyPressed(int key)
	{
		switch (key)
		{
		// The right soft key leaves the global score screen, or answers No on the submission
		// prompt drawn in state 13.
		case -7:
			if(midlet.state == 24)		// global score screen
			{
				midlet.state = 2;
			}else if (midlet.state == 13) {
				 formPending = false;
				 // The current score goes into slot 5. The menu returns directly only when that
				 // score is below all five stored scores; otherwise the score form opens anyway.
				 // Example: with stored scores 50, 40, 30, 20 and 10, a score of 5 returns to the
				 // menu, while 15 opens the form.
				 scores[5] = midlet.gameCanvas.score;
				if ((midlet.gameCanvas.score < scores[0]) && (midlet.gameCanvas.score < scores[1]) && (midlet.gameCanvas.score < scores[2]) && (midlet.gameCanvas.score < scores[3]) && (midlet.gameCanvas.score < scores[4])) {
					 midlet.state = 2;
					 midlet.display.setCurrent(midlet.menuCanvas);
				}else {
					midlet.display.setCurrent(midlet.scoreForm);
				}
			}

			break;

		case -6:
			// The left soft key answers Yes or opens a form, and handleSelect then runs for the
			// other states. State 24 is changed to 12 first, so the later test sees 12.
			if(midlet.state == 24)		// global score screen
			{  
				midlet.state = 12;	
				midlet.globalScoreForm.mode = 1;
				midlet.display.setCurrent(midlet.globalScoreForm);
			}
			else if(midlet.state == 11)			// result screen
			{
				formPending = true;
				midlet.display.setCurrent(midlet.resultForm);
			}
			else if (midlet.state == 13) {
				formPending = true;
				midlet.display.setCurrent(midlet.scoreForm);
			}
			if((midlet.state != 10)&&(midlet.state != 7) && (midlet.state != 13) && (midlet.state != 11))	{
				handleSelect();
			}
			break;

		case -5:
		case KEY_NUM5://Fire
			// From Game Over (10) or Result (11), fire goes to the submission prompt; states 7 and
			// 13 ignore it.
			if (!inputLocked)
			{
				if((midlet.state != 10) && (midlet.state != 7) && (midlet.state != 13) && (midlet.state != 11))	{
					handleSelect();
				}
				else if (midlet.state == 10)		// game over screen
				{
					midlet.state = 13;
					midlet.display.setCurrent(midlet.menuCanvas);
				}
				else if(midlet.state == 11)			// result screen
				{
					midlet.state = 13;
					midlet.display.setCurrent(midlet.menuCanvas);
				}
			}
			break;

		case -4:
		case KEY_NUM6:
			if (!inputLocked)
			{
				
			}	
			break;
			
		case KEY_NUM3:
			if (!inputLocked)
			{
				
			}
			break;
		case -3:
		case KEY_NUM4:
			if (!inputLocked)
			{
				
			}
			break;
			
		case KEY_NUM9:
			if (!inputLocked)
			{
				
			}
			break;

		case -2://Moving down
			// Scrolls only on the intro, level and instruction screens while scrolling is enabled,
			// then falls through so the same key also moves menu selections.
			if ((midlet.state == 20 || midlet.state == 3 || midlet.state == 21) && midlet.scrollEnabled == true)
			{
				scrollOffset++;
			}
			// falls through
		case KEY_NUM8:
			if (!inputLocked)
			{
			        if (midlet.state == 2)//Main menu
			        {
			        	// From the last item, index 6, the selection wraps back to 0.
			        	menuIndex = (menuIndex >= (menuItems.length -1)) ? 0 : (menuIndex + 1);
			        }if (midlet.state == 3)
			        {
			        	levelIndex = (levelIndex >= lastLevelIndex) ? 0 : (levelIndex + 1);
				}
			}
			break;
			
		case -1://Moving up
			if ((midlet.state == 20 || midlet.state == 3 || midlet.state == 21) && midlet.scrollEnabled == true)
			{
				scrollOffset--;
			}
			// falls through
		case KEY_NUM2: 
			if (!inputLocked)
			{
			      if (midlet.state == 2)
			      {
			      	// From 0 the selection jumps to the last index, 0 + 6 = 6; the level list does
			      	// the same with lastLevelIndex.
			      	menuIndex = (menuIndex <= 0) ? (menuIndex + (menuItems.length - 1)) : (menuIndex - 1);
			      }
			      else if (midlet.state ==3)// level selection
			      {
			      	levelIndex = (levelIndex <= 0) ? (levelIndex + lastLevelIndex) : (levelIndex - 1);
			      }

			}
			break;
			
		case KEY_NUM1:
			
			if(!inputLocked)
			{
				
			}
			
			break;
			
		case KEY_NUM0:
			if (!inputLocked)
			{
				
			}
			break;
			
		case KEY_STAR:
			if (!inputLocked)
			{
				
			}
			break;
		
		case KEY_NUM7:
			if (!inputLocked)
			{
				
			}
			break;
		} 
		}
		
	private void handleSelect()
	{
		// Confirms on the current screen: info screens return to the menu, the menu dispatches its
		// highlighted item, the intro opens level selection, and the level list starts a level.
		if (midlet.state == 1 || midlet.state == 21 || midlet.state == 23 || midlet.state == 25)
		{
			/*Back to main menu from intro, instruction, top score or about screen*/
			midlet.state = 2;
		}
		else if (midlet.state == 2 && menuIndex == 2)
		{
			/* Sound ON/Off */
			if (menuItems[2].equals("Sound On"))
			{
				menuItems[2] = "Sound Off";
               		midlet.soundMode = 1;
               		}
               		else if (menuItems[2].equals("Sound Off"))
               		{
				menuItems[2] = "Sound On";
                		midlet.soundMode = 0;
                	}
		}
		else if (midlet.state == 2)//Main menu
		{
			// Maps the highlighted item straight to its screen state, as the menuItems order
			// requires.
			midlet.state = menuIndex + 20;
				
			// Play Again resets the game and clears hasContinue, while Start Game only zeroes the
			// score and the scroll position.
			if (menuItems[0].equals("Play Again"))
			{
				hasContinue = false;
				midlet.gameCanvas.resetGame();
			}
			if (menuItems[0].equals("Start Game"))
			{
				scrollOffset = 0; 
				/* Reset score */
				midlet.gameCanvas.score = 0;
			}
		}
		else if (midlet.state == 20)
	        {
			// menuIndex is reset so the main menu highlights its first item the next time it is
			// shown.
			menuIndex = 0;
			midlet.state = 3;
		}
		else if (midlet.state == 3)//Start the selected level
		{
			// Only levels 2 and 3 call a loader here; every level sets its number and levelState
			// 2.
			if (levelIndex == 0) 
			{
				midlet.gameCanvas.levelNumber = 1;
				midlet.gameCanvas.levelState = 2;
			}
			if (levelIndex == 1) 
			{
				midlet.gameCanvas.loadLevel2();
				midlet.gameCanvas.levelNumber = 2;
				midlet.gameCanvas.levelState = 2;
			}
			if (levelIndex == 2) 
			{
				midlet.gameCanvas.loadLevel3();
				midlet.gameCanvas.levelNumber = 3;
				midlet.gameCanvas.levelState = 2;
			}
			
			// With refreshMode at 2, RefreshTask drives the game canvas from the next tick.
			refreshMode = 2;
			scrollOffset  = 0;
			midlet.display.setCurrent(midlet.gameCanvas);
		}
		else if (midlet.state == 22)
		{
			midlet.state = 2;
			midlet.display.setCurrent(midlet.menuCanvas);
		}
	}

	/**
	 * Splits text at the first space at or beyond index 21, so each line added inside the loop
	 * holds at least 21 characters. Example: "one two three four five six" has spaces at 3, 7, 13,
	 * 18 and 23, so the search stops at 23 and gives "one two three four five". "six" is left as
	 * the text for the next pass, which runs only while that text still contains a space. When no
	 * space lies at or beyond 21, the whole remainder becomes the final line.
	 */
	private static Vector wrapText(String pendingText)
{

		Vector textLines = new Vector();
		int space;
		for (; pendingText.indexOf(" ") != -1; pendingText = pendingText.substring(space + 1))
		{
			// Advance to the first space at or beyond column 21
			space = 0;
			while (space < 21 && space != -1)
			{
				// A space value of 0 marks the first search, which starts at index 0; later
				// searches start just past the previous space.
				if (space == 0)
				{
					space = pendingText.indexOf(" ", space);
				} else
				{
					space = pendingText.indexOf(" ", space + 1);
				}
			}

			if (space == -1)
			{

				textLines.addElement(pendingText.substring(0));
				return textLines;
			}
		   textLines.addElement(pendingText.substring(0, space));
		}
		return textLines;
	}
	
	/**
	 * Draws as many lines as fit between startTop and startBottom and clamps the offset so the
	 * last page is full and the offset is not negative; the clamped offset is returned. Example:
	 * 30 lines with 13 visible and a requested offset of 20 gives 30 - 13 = 17. DirectGraphics
	 * draws the arrow rotated by 90 degrees when lines are hidden above and by 270 degrees when
	 * lines are hidden below.
	 */
	private int drawScrollableText
	(
	Graphics g,
	Vector textLines,
	int startTop,
	int startBottom,
	int lineHeight,
	int scrollOffset
	)
{
	
	DirectGraphics dg =
	DirectUtils.getDirectGraphics(g);
	int lines = (startBottom - startTop) /  lineHeight;
	int offset = scrollOffset;
	if (textLines.isEmpty() == false)
	{

		if (lines >= textLines.size())
		{
			lines = textLines.size();
		}
		if (offset + lines >= textLines.size())
		{
			offset = (textLines.size() - lines);
		}
		if (offset <= 0)
		{
			offset = 0;
		}
		else

		{
					dg.drawImage(arrowImage,midlet.screenWidth - 16, startBottom - 8,20, 90);

		}
		if ((textLines.size() - lines) > offset)
		{
			dg.drawImage(arrowImage,midlet.screenWidth - 16, startBottom - 2,20, 270);
		}
		for (int line = 0; line < lines && (line + scrollOffset) <= textLines.size(); line++)
		{

			g. drawString((String)textLines.elementAt(line + offset), midlet.screenWidth / 2,startTop + (line * lineHeight), 17);

		}
	}
	return offset;
}

	/**
	 * Uses the main menu layout but starts at one third of the height, 25 pixels apart, with each
	 * label 4 pixels below its button top; the entry at index gets the selected image.
	 */
	private void drawMenuButtons(Graphics g, String [] items, int index)
	{

		for (int i = 0; i < items.length; i++)
		{
			g.drawImage((i == index) ? selectedButtonImage : buttonImage, midlet.screenWidth / 2, midlet.screenHeight / 3 + i * 25, 17);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.setColor(60, 60, 60);
			g.drawString(items[i], midlet.screenWidth / 2, midlet.screenHeight / 3 + 4 + i * 25, 17);
		}

		
	}
 
	/**
	 * Parses name@score/name*score~name^score(name)score!name#score%name&score, with an optional $
	 * followed by text stored in extraScoreData. Each field is cut between the first occurrences
	 * of its delimiters, so a name containing one of those characters shifts the parse. Example:
	 * "A@10/B*9~C^8(D)7!E#6%F&5" gives names A to F and scores 10 down to 5. A parse error is
	 * printed, and fields assigned before it keep their new values.
	 */
	final void loadScores (String s) {
	         try{
	     scoreNames[0]=s.substring(0,s.indexOf('@'));
	     scores[0]=Integer.parseInt(s.substring(s.indexOf('@')+1,s.indexOf('/')));
	     scoreNames[1]=s.substring(s.indexOf('/')+1,s.indexOf('*'));
	     scores[1]=Integer.parseInt(s.substring(s.indexOf('*')+1,s.indexOf('~')));
	     scoreNames[2]=s.substring(s.indexOf('~')+1,s.indexOf('^'));
	     scores[2]=Integer.parseInt(s.substring(s.indexOf('^')+1,s.indexOf('(')));
	     scoreNames[3]=s.substring(s.indexOf('(')+1,s.indexOf(')'));	
	     scores[3]=Integer.parseInt(s.substring(s.indexOf(')')+1,s.indexOf('!')));
	     scoreNames[4]=s.substring(s.indexOf('!')+1,s.indexOf('#'));
	     scores[4]=Integer.parseInt(s.substring(s.indexOf('#')+1,s.indexOf('%')));
	     scoreNames[5]=s.substring(s.indexOf('%')+1,s.indexOf('&'));
	     	// Without a $ the last score runs to the end of the string.
	     	if(s.indexOf("$")!=-1)
	     	{
	     		scores[5]=Integer.parseInt(s.substring(s.indexOf('&')+1,s.indexOf('$')));
	     		midlet.extraScoreData=s.substring(s.indexOf('$')+1,s.length());
	     	}
	     	else
	     	scores[5]=Integer.parseInt(s.substring(s.indexOf('&')+1,s.length()));
	}catch(Exception e){
	e.printStackTrace();
	}
	}
}
