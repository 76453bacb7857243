/*
 * Runs the game's MIDlet: on first start it builds the fonts and every screen, shows the menu and
 * drives all frames from a timer task. It keeps the top-score table and the highest level reached
 * in one record of a record store. It plays three sound clips on demand. initialize must run
 * before playSound or destroyApp, since they read the players it creates.
 */
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Bomber_Command_N60 extends MIDlet
{
	static int state;	//Current screen, see MenuCanvas.paint

	Display display;
	MenuCanvas menuCanvas;
	BomberCanvas gameCanvas;
	ScoreForm scoreForm;
	GlobalScoreForm resultForm;	//Sends the player's score
	GlobalScoreForm globalScoreForm;	//Shows the global scorecard
	Timer timer;

	int screenWidth;
	int screenHeight;

	Font normalFont;
	Font titleFont;
	Font loadingFont;
	Font infoFont;
	Font scoreFont;
	Font hudFont;

	boolean scrollEnabled;
	int soundMode;	//0 = sound on, 1 = sound off
	Player[] players;	//0 = menu tune, 1 = explosion, 2 = bomb release
	String extraScoreData;	//Saved after the score table: the highest level index reached

	public void startApp()
	{
		// startApp is called again when the app resumes from a pause, so an existing display means
		// the screens and timer already exist and are kept.
		if (display != null)
		{
			return;
		}
		display = Display.getDisplay(this);

		normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		loadingFont = normalFont;
		infoFont = normalFont;
		scoreFont = normalFont;
		hudFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

		menuCanvas = new MenuCanvas(this);
		// The screen size is taken from the menu canvas, which is built before the other screens.
		screenWidth = menuCanvas.getWidth();
		screenHeight = menuCanvas.getHeight();
		gameCanvas = new BomberCanvas(this);
		scoreForm = new ScoreForm(this);
		resultForm = new GlobalScoreForm(this);
		globalScoreForm = new GlobalScoreForm(this);

		state = 0;
		display.setCurrent(menuCanvas);
		playSound(0);
		timer = new Timer();
		// The refresh task runs at once and then every 80 ms, about 12.5 frames a second.
		timer.schedule(new RefreshTask(this), 0, 80);
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		timer.cancel();
		for (int i = 0; i < players.length; i++)
		{
			if (players[i] != null)
			{
				players[i].close();
			}
		}
	}

	//Reads the saved score table and level, and creates the players
	final void initialize()
	{
		try
		{
			// Passing true creates the store on a first run; record 1 is the only record ever read
			// or written.
			RecordStore store = RecordStore.openRecordStore("BomberCommand", true);
			if (store.getNumRecords() > 0)
			{
				menuCanvas.loadScores(new String(store.getRecord(1)));
			}
			store.closeRecordStore();
			// This is read after loadScores; when it is still null the level index keeps its
			// current value.
			if (extraScoreData != null)
			{
				menuCanvas.lastLevelIndex = Integer.parseInt(extraScoreData);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		String[] sounds = {"/menu.wav", "/explosion.wav", "/bomb.wav"};
		players = new Player[sounds.length];
		for (int i = 0; i < sounds.length; i++)
		{
			try
			{
				players[i] = Manager.createPlayer(getClass().getResourceAsStream(sounds[i]), "audio/x-wav");
				players[i].realize();
			}
			catch (Exception e)
			{
				// A clip that fails to load stays null, and playSound then skips it.
				players[i] = null;
				System.out.println("Error in sound loading" + e);
			}
		}
	}

	//Writes the score table in the form MenuCanvas.loadScores reads, then the highest level reached
	final void saveProgress()
	{
		String[] names = menuCanvas.scoreNames;
		int[] scores = menuCanvas.scores;
		// Each pair uses its own separator, and "$" comes before the level index, so each field
		// can be split out again.
		byte[] data = (names[0] + "@" + scores[0] + "/" + names[1] + "*" + scores[1] + "~"
				+ names[2] + "^" + scores[2] + "(" + names[3] + ")" + scores[3] + "!"
				+ names[4] + "#" + scores[4] + "%" + names[5] + "&" + scores[5]
				+ "$" + menuCanvas.lastLevelIndex).getBytes();
		try
		{
			RecordStore store = RecordStore.openRecordStore("BomberCommand", true);
			if (store.getNumRecords() > 0)
			{
				// Record 1 is overwritten when present, else it is added, so the store holds only
				// one record.
				store.setRecord(1, data, 0, data.length);
			}
			else
			{
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	final void playSound(int sound)
	{
		// Sound plays only when soundMode is 0 and the clip loaded.
		if (soundMode == 0 && players[sound] != null)
		{
			try
			{
				players[sound].start();
			}
			catch (Exception e)
			{
				System.out.println("Error in sound playing" + e);
			}
		}
	}
}
