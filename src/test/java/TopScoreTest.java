import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TopScoreTest
{
	/**
	 * Index 5 is the player's own slot, outside the five ranked entries.
	 */
	private static final String[] NAMES = {"Ann", "Bob", "Cy", "Di", "Ed", "Me"};

	/** A game over with this score, at the submission prompt, over a table of 500, 400 ... 100. */
	private static Bomber_Command_N60 prompt(int score) throws Exception
	{
		Bomber_Command_N60 midlet = Game.fresh();
		// Cloned so NAMES stays unchanged for the comparison with the table.
		midlet.menuCanvas.scoreNames = (String[]) NAMES.clone();
		midlet.menuCanvas.scores = new int[] {500, 400, 300, 200, 100, 0};
		midlet.gameCanvas.score = score;
		Bomber_Command_N60.state = 13;
		return midlet;
	}

	/** Types the name into the score form and chooses OK. */
	private static void enter(Bomber_Command_N60 midlet, String name)
	{
		midlet.scoreForm.nameField.setString(name);
		midlet.scoreForm.commandAction(midlet.scoreForm.okCommand, midlet.scoreForm);
	}

	@Test
	public void rankingScoreIsNamedListedAndKept() throws Exception
	{
		Bomber_Command_N60 midlet = prompt(250);
		MenuCanvas menu = midlet.menuCanvas;
		// -7 at the prompt still shows the form when the score ranks.
		menu.keyPressed(-7);
		assertTrue(Game.shows(midlet, midlet.scoreForm));
		enter(midlet, "Ace");
		assertEquals(2, Bomber_Command_N60.state);
		assertTrue(Game.shows(midlet, menu));
		// 250 goes below 300, 100 drops out, and slot 5 keeps the player's entry.
		assertArrayEquals(new String[] {"Ann", "Bob", "Cy", "Ace", "Di", "Ace"}, menu.scoreNames);
		assertArrayEquals(new int[] {500, 400, 300, 250, 200, 250}, menu.scores);
		Bomber_Command_N60.state = 23;
		Game.frames(menu, 1);

		// Still there after the game is closed and started again
		menu = Game.restart().menuCanvas;
		// The table is read back from the record store on the new start.
		assertArrayEquals(new String[] {"Ann", "Bob", "Cy", "Ace", "Di", "Ace"}, menu.scoreNames);
		assertArrayEquals(new int[] {500, 400, 300, 250, 200, 250}, menu.scores);
	}

	@Test
	public void scoreBelowAllFiveGoesBackToTheMenu() throws Exception
	{
		Bomber_Command_N60 midlet = prompt(50);
		midlet.menuCanvas.keyPressed(-7);
		assertEquals(2, Bomber_Command_N60.state);
		assertTrue(Game.shows(midlet, midlet.menuCanvas));
		assertArrayEquals(NAMES, midlet.menuCanvas.scoreNames);
		assertFalse(midlet.menuCanvas.formPending);
	}

	@Test
	public void placing() throws Exception
	{
		// A tie goes above the entry it ties
		Bomber_Command_N60 midlet = prompt(300);
		// -6 shows the form for any score.
		midlet.menuCanvas.keyPressed(-6);
		enter(midlet, "Tie");
		// The new 300 is placed at index 2, above the 300 it ties.
		assertArrayEquals(new int[] {500, 400, 300, 300, 200, 300}, midlet.menuCanvas.scores);
		assertEquals("Tie", midlet.menuCanvas.scoreNames[2]);
		assertEquals("Cy", midlet.menuCanvas.scoreNames[3]);

		// Below all five ("Yes" shows the form anyway): only the player's own entry changes
		midlet = prompt(10);
		midlet.menuCanvas.keyPressed(-6);
		enter(midlet, "Low");
		assertArrayEquals(new int[] {500, 400, 300, 200, 100, 10}, midlet.menuCanvas.scores);
		assertEquals("Low", midlet.menuCanvas.scoreNames[5]);

		// A new best heads the table and the fifth drops out
		midlet = prompt(900);
		midlet.menuCanvas.keyPressed(-6);
		enter(midlet, "Top");
		assertArrayEquals(new String[] {"Top", "Ann", "Bob", "Cy", "Di", "Top"}, midlet.menuCanvas.scoreNames);
		assertArrayEquals(new int[] {900, 500, 400, 300, 200, 900}, midlet.menuCanvas.scores);
	}
}
