/*
 * Drives the result screen and the global scorecard form against the local score server that Game
 * starts, calling tick by hand because Game cancels the frame timer. Each test starts from a fresh
 * MIDlet with no saved record, but the server keeps its entries from test to test until one test
 * stops it and starts a new one. For that reason the checks look at a rank or at relative order,
 * never at a full total.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GlobalScoreTest
{
	/** Ticks the form, as the frame timer does, until it shows the answer. */
	private static String answer(GlobalScoreForm form) throws InterruptedException
	{
		// The loop stops at the first non-empty text, and 250 rounds of 20 ms give the reply about
		// five seconds. If the form's mode is not 1 and formPending is not set, tick never starts
		// a request, and this returns the empty string after the full wait.
		for (int i = 0; i < 250 && form.answerItem.getText().length() == 0; i++)
		{
			form.tick();
			Thread.sleep(20);
		}
		return form.answerItem.getText();
	}

	@Test
	public void resultScreenSubmitsTheScoreAndShowsItsRank() throws Exception
	{
		Bomber_Command_N60 midlet = Game.fresh();
		MenuCanvas menu = midlet.menuCanvas;
		// Going by the assertion, one menu frame takes state 16 to 11, the state of the result
		// screen.
		Bomber_Command_N60.state = 16;
		Game.frames(menu, 1);
		assertEquals(11, Bomber_Command_N60.state);
		// A score of 100000 is above every score the other tests in this class send, so the reply
		// starts with "Rank 1" whatever order the tests run in.
		midlet.gameCanvas.score = 100000;
		menu.scoreNames[5] = "Result";

		// The result screen's own frames send nothing
		midlet.resultForm.tick();
		assertFalse(midlet.resultForm.started);

		// The earlier tick started nothing, and after key -6 the form starts its request, so the
		// key sets formPending, which tick then clears. The request uses mode 0 and sends
		// scoreNames[5] with the game score.
		menu.keyPressed(-6);
		assertTrue(Game.shows(midlet, midlet.resultForm));
		// Only the first ten characters are compared, because the reply ends with the count of all
		// entries on the server, and that count grows across tests.
		assertEquals("Rank 1 of ", answer(midlet.resultForm).substring(0, 10));
		assertFalse(menu.formPending);
	}

	@Test
	public void yesAtThePromptSubmitsTheNamedEntry() throws Exception
	{
		Bomber_Command_N60 midlet = Game.fresh();
		midlet.gameCanvas.score = 4321;
		Bomber_Command_N60.state = 13;
		midlet.menuCanvas.keyPressed(-6);
		assertTrue(Game.shows(midlet, midlet.scoreForm));
		midlet.scoreForm.nameField.setString("Red Baron");
		midlet.scoreForm.commandAction(midlet.scoreForm.okCommand, midlet.scoreForm);
		assertEquals(11, Bomber_Command_N60.state);
		assertTrue(Game.shows(midlet, midlet.resultForm));
		assertTrue(answer(midlet.resultForm).startsWith("Rank "));

		// Mode 1 makes tick start a fetch of the scorecard with no need for formPending.
		midlet.globalScoreForm.mode = 1;
		// Scorecard lines read "rank. name score", so a match after index 0 shows that the name,
		// space included, came through the percent-encoding and the server's decoding intact.
		assertTrue(answer(midlet.globalScoreForm).indexOf(". Red Baron 4321\n") > 0);
	}

	@Test
	public void globalScorecardListsBestFirstAndBackReturnsToTheMenu() throws Exception
	{
		Bomber_Command_N60 midlet = Game.fresh();
		MenuCanvas menu = midlet.menuCanvas;
		int[] scores = {20, 30, 10};
		for (int i = 0; i < scores.length; i++)
		{
			midlet.gameCanvas.score = scores[i];
			menu.scoreNames[5] = "P" + scores[i];
			// formPending is set again each round because tick clears it when a request starts,
			// and the Back command resets started, so each round sends one new entry.
			menu.formPending = true;
			answer(midlet.resultForm);
			midlet.resultForm.commandAction(midlet.resultForm.backCommand, midlet.resultForm);
		}

		Bomber_Command_N60.state = 2;
		menu.menuIndex = 4;
		menu.keyPressed(-5);
		assertEquals(24, Bomber_Command_N60.state);
		menu.keyPressed(-6);
		assertEquals(12, Bomber_Command_N60.state);
		assertTrue(Game.shows(midlet, midlet.globalScoreForm));
		String card = answer(midlet.globalScoreForm);
		// The scores were sent as 20, 30, 10, out of order, and they must come back best first.
		// Only the relative order is checked, since other tests' entries may sit among them.
		assertTrue(card.indexOf("P30 30") < card.indexOf("P20 20"));
		assertTrue(card.indexOf("P20 20") < card.indexOf("P10 10"));

		midlet.globalScoreForm.commandAction(midlet.globalScoreForm.backCommand, midlet.globalScoreForm);
		assertEquals(2, Bomber_Command_N60.state);
		assertTrue(Game.shows(midlet, menu));
		// Because started is false again, the scorecard is fetched afresh the next time it shows.
		assertFalse(midlet.globalScoreForm.started);
	}

	@Test
	public void stoppedServerShowsTheErrorAndBackStillReturns() throws Exception
	{
		Bomber_Command_N60 midlet = Game.fresh();
		// With nothing listening on the port, the request fails, and run puts "Connection failed:
		// " and the exception message into the answer.
		Game.server.stop(0);
		try
		{
			// State 24 followed by key -6 opens the scorecard form, as in the test above, where 24
			// led to 12.
			Bomber_Command_N60.state = 24;
			midlet.menuCanvas.keyPressed(-6);
			assertTrue(answer(midlet.globalScoreForm).startsWith("Connection failed"));
			midlet.globalScoreForm.commandAction(midlet.globalScoreForm.backCommand, midlet.globalScoreForm);
			assertTrue(Game.shows(midlet, midlet.menuCanvas));
			assertEquals(2, Bomber_Command_N60.state);
		}
		finally
		{
			// A new server with empty lists takes the same port, which the JAD's Score-URL names,
			// so later tests can reach it again.
			Game.startServer();
		}
	}
}
