/*
 * Plays raids on the game canvas, reached through the menu, and checks the bombsight, the falling
 * bomb, wind, pause, level progress, the saved level and the scorecard. With the frame timer
 * stopped, each painted frame is one game step. The tests therefore set fields such as target
 * positions, kill counts and the clock directly, then paint enough frames for the effect. The
 * helpers chain: play reaches a level, drop releases a bomb and paints until it explodes, and
 * clear arranges things so that the bomb ends the raid.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class PlayTest
{
	/** Main menu, Start Game, the story, the level choice: plays the chosen level. */
	private static BomberCanvas play(Bomber_Command_N60 midlet, int level) throws Exception
	{
		MenuCanvas menu = midlet.menuCanvas;
		Bomber_Command_N60.state = 2;
		// Item 0 starts the game. The first enter opens the story (state 20), the second opens the
		// level choice (state 3), and each down moves the choice by one. On a fresh game the
		// choice cannot pass level 0.
		menu.menuIndex = 0;
		menu.keyPressed(-5);
		menu.keyPressed(-5);
		for (int i = 0; i < level; i++)
		{
			menu.keyPressed(-2);
		}
		menu.keyPressed(-5);
		assertTrue(Game.shows(midlet, midlet.gameCanvas));
		Game.frames(midlet.gameCanvas, 1);
		return midlet.gameCanvas;
	}

	/** Fixes the sight twice and paints until the bomb explodes. */
	private static void drop(BomberCanvas game)
	{
		// The first 53 fixes the sight horizontally, and the second fixes it vertically and drops
		// the bomb. The loop leaves phase at 3, the explosion, so callers can place a target at
		// bombX, bombY before the next frame, and 20 frames bound the wait.
		game.keyPressed(53);
		game.keyPressed(53);
		for (int i = 0; i < 20 && game.phase != 3; i++)
		{
			Game.frames(game, 1);
		}
	}

	/** Destroys every target of the level, the last tank by a bomb, and paints until the scorecard shows. */
	private static void clear(BomberCanvas game)
	{
		// One tank already killed, plus targetCount - 2 bunker kills, plus the tank this bomb
		// hits, adds up to targetCount kills. For example, with 8 targets that is 1 + 6 + 1.
		game.tankKills = 1;
		game.bunkerKills = game.targetCount - 2;
		// -5000 is the x a destroyed target is given, as the bombsight test checks, so all of
		// these count as gone and the bomb can only hit tank 0.
		int[][] away = {game.bunkerXs, game.truckXs, game.hqXs, game.halfTrackXs, game.ambulanceXs};
		for (int i = 0; i < away.length; i++)
		{
			Arrays.fill(away[i], -5000);
		}
		game.tankXs[1] = -5000;
		drop(game);
		game.tankXs[0] = game.bombX - 12;
		game.tankYs[0] = game.bombY - 12;
		// Five frames let the hit count while the explosion still runs, so the raid ends with
		// phase still at 3.
		Game.frames(game, 5);
		assertEquals(1, game.levelState);
		assertEquals("the raid ends while its last bomb explodes", 3, game.phase);
	}

	@Test
	public void storyScrollsAndLevelChoicePlaysTheChosenLevel() throws Exception
	{
		Bomber_Command_N60 midlet = Game.fresh();
		MenuCanvas menu = midlet.menuCanvas;
		Bomber_Command_N60.state = 2;
		menu.keyPressed(-5);
		assertEquals(20, Bomber_Command_N60.state);
		Game.frames(menu, 1);
		menu.keyPressed(-2);
		menu.keyPressed(-2);
		Game.frames(menu, 1);
		// Each down scrolls the story by one line on the next frame, and up takes it back one.
		assertEquals(2, menu.scrollOffset);
		menu.keyPressed(-1);
		Game.frames(menu, 1);
		assertEquals(1, menu.scrollOffset);

		menu.keyPressed(-5);
		assertEquals(3, Bomber_Command_N60.state);
		menu.keyPressed(-2);
		assertEquals("only the first raid is reached", 0, menu.levelIndex);
		menu.keyPressed(-5);
		assertTrue(Game.shows(midlet, midlet.gameCanvas));
		// levelNumber counts from 1, while the menu's levelIndex counts from 0.
		assertEquals(1, midlet.gameCanvas.levelNumber);
		assertEquals(2, menu.refreshMode);
	}

	@Test
	public void bombsightFixesTwiceAndTheBombDestroysItsTarget() throws Exception
	{
		BomberCanvas game = play(Game.fresh(), 0);

		int x = game.playerCenterX;
		Game.frames(game, 1);
		// Until the first 53, the sight moves horizontally on every frame.
		assertTrue("the sight sweeps", x != game.playerCenterX);
		game.keyPressed(53);
		x = game.playerCenterX;
		int y = game.playerCenterY;
		Game.frames(game, 1);
		assertEquals("fixed horizontally", x, game.playerCenterX);
		assertTrue("sweeps vertically", y != game.playerCenterY);

		// Only one bunker is left, and it stands where the bomb falls
		game.bunkerXs = new int[] {-5000, -5000, -5000};
		game.tankXs = new int[] {-5000, -5000};
		game.truckXs = new int[] {-5000, -5000};
		game.keyPressed(53);
		for (int i = 0; i < 20 && game.phase != 3; i++)
		{
			Game.frames(game, 1);
		}
		// bombReleased becomes 1 once the bomb drops, and the loop exits as the explosion starts.
		assertEquals(1, game.bombReleased);
		// Bunker 0 is set 16 left of and above the explosion point, so the explosion hits it.
		game.bunkerXs[0] = game.bombX - 16;
		game.bunkerYs[0] = game.bombY - 16;
		// Over 22 frames the explosion ends and the banner names the target. The bunker goes to
		// -5000, one of the 20 bombs is spent, and phase returns to 0.
		Game.frames(game, 22);
		assertEquals(1, game.bunkerKills);
		assertEquals(-5000, game.bunkerXs[0]);
		assertEquals("Enemy Bunker", game.bannerLine1);
		assertEquals(1, game.targetsDestroyed);
		assertEquals(19, game.bombsLeft);
		assertEquals(0, game.phase);
	}

	@Test
	public void windDriftsTheFallingBomb() throws Exception
	{
		BomberCanvas game = play(Game.fresh(), 0);
		int[] landing = new int[2];
		int[] winds = {2, 6};	// east, west
		for (int w = 0; w < 2; w++)
		{
			// Both drops follow the same resetGame, frames and keys, so the wind is the only
			// setting changed, and an east wind must land the bomb further right.
			game.resetGame();
			game.windDirection = winds[w];
			Game.frames(game, 5);
			drop(game);
			landing[w] = game.bombX;
		}
		assertTrue(landing[0] > landing[1]);
	}

	@Test
	public void pauseAndBackToTheMenuWhoseContinueResumes() throws Exception
	{
		Bomber_Command_N60 midlet = Game.fresh();
		BomberCanvas game = play(midlet, 0);
		// The clock starts at 90, and thirty frames run it below that.
		Game.frames(game, 30);
		int time = game.timeLeft;
		assertTrue(time < 90);

		// Key 35 (#) pauses the game and the clock holds for 30 frames; -7 resumes it.
		game.keyPressed(35);
		Game.frames(game, 30);
		assertEquals(time, game.timeLeft);
		game.keyPressed(-7);
		assertFalse(game.paused);

		// Key 42 (*) leaves for the menu, whose first item then reads "Continue".
		game.keyPressed(42);
		assertTrue(Game.shows(midlet, midlet.menuCanvas));
		Game.frames(midlet.menuCanvas, 1);
		assertEquals("Continue", midlet.menuCanvas.menuItems[0]);
		assertEquals(2, Bomber_Command_N60.state);

		// Continue shows the same canvas and level again, and the clock may lose at most one
		// second on the way.
		midlet.menuCanvas.keyPressed(-5);
		Game.frames(midlet.menuCanvas, 1);
		assertTrue(Game.shows(midlet, game));
		assertEquals(2, midlet.menuCanvas.refreshMode);
		assertEquals(1, game.levelNumber);
		assertTrue(game.timeLeft >= time - 1);
	}

	@Test
	public void pauseBlocksTheGameKeys() throws Exception
	{
		Bomber_Command_N60 midlet = Game.fresh();
		BomberCanvas game = play(midlet, 0);
		// -7 pauses here too. While paused, 53 leaves moveState at 0, and -6 goes to state 3, the
		// level choice, with the game still paused.
		game.keyPressed(-7);
		game.keyPressed(53);
		assertEquals(0, game.moveState);
		game.keyPressed(-6);
		assertEquals(3, Bomber_Command_N60.state);
		assertTrue(game.paused);
	}

	@Test
	public void clearedRaidsLeadToTheNextAndThenTheResultScreen() throws Exception
	{
		Bomber_Command_N60 midlet = Game.fresh();
		BomberCanvas game = play(midlet, 0);
		// clear ends each raid, and -5 then goes on. After raids 1 and 2, lastLevelIndex records
		// the raid cleared, and 25 frames later a fresh level with 8 targets and 20 bombs is
		// running.
		for (int level = 1; level <= 3; level++)
		{
			assertEquals(level, game.levelNumber);
			clear(game);
			// The time bonus is 10 points for each second left, for example 50 seconds give 500.
			assertEquals(game.timeLeft * 10, game.timeBonus);
			game.keyPressed(-5);
			if (level < 3)
			{
				assertEquals(level, midlet.menuCanvas.lastLevelIndex);
				Game.frames(game, 25);
				assertEquals(0, game.levelState);
				assertEquals(0, game.targetsDestroyed);
				assertEquals(8, game.targetCount);
				assertEquals("no bomb is used that was not dropped", 20, game.bombsLeft);
				assertEquals(0, game.phase);
			}
		}
		// After raid 3 the key leads to the menu canvas, and its first frame moves on to state 11,
		// the result screen.
		assertTrue(Game.shows(midlet, midlet.menuCanvas));
		Game.frames(midlet.menuCanvas, 1);
		assertEquals(11, Bomber_Command_N60.state);
	}

	@Test
	public void reachedLevelIsSavedAndOfferedAfterARestart() throws Exception
	{
		BomberCanvas game = play(Game.fresh(), 0);
		clear(game);
		// Clearing raid 1 makes level index 1 reachable. The restart reads that level back from
		// the record store, which fresh had deleted.
		game.keyPressed(-5);

		Bomber_Command_N60 midlet = Game.restart();
		MenuCanvas menu = midlet.menuCanvas;
		assertEquals(1, menu.lastLevelIndex);
		Bomber_Command_N60.state = 3;
		// In the level choice, down goes from 0 to 1 and then wraps to 0, and up wraps from 0 back
		// to 1, so the choice runs over 0 to lastLevelIndex.
		menu.keyPressed(-2);
		assertEquals(1, menu.levelIndex);
		menu.keyPressed(-2);
		assertEquals(0, menu.levelIndex);
		menu.keyPressed(-1);
		assertEquals(1, menu.levelIndex);
		menu.keyPressed(-5);
		assertEquals(2, midlet.gameCanvas.levelNumber);
		assertEquals(8, midlet.gameCanvas.targetCount);
	}

	@Test
	public void outOfTimeShowsGameOverThenThePromptAndPlayAgainStartsFresh() throws Exception
	{
		Bomber_Command_N60 midlet = Game.fresh();
		MenuCanvas menu = midlet.menuCanvas;
		BomberCanvas game = play(midlet, 0);
		// Time runs out while a bomb explodes on a bunker
		drop(game);
		// The bunker is placed under the explosion, as in the bombsight test.
		game.bunkerXs[0] = game.bombX - 16;
		game.bunkerYs[0] = game.bombY - 16;
		// The clock reaches 0 during the explosion: the game ends on that frame and the hit is
		// still flagged.
		game.timeLeft = 0;
		Game.frames(game, 1);
		assertTrue(game.gameOverFlag);
		assertTrue(game.hitFlag);

		// After game over, -5 leads to the menu in state 10, whose "Play Again" opens the
		// submission prompt, state 13.
		game.keyPressed(-5);
		assertTrue(Game.shows(midlet, menu));
		Game.frames(menu, 1);
		assertEquals(10, Bomber_Command_N60.state);
		assertEquals("Play Again", menu.menuItems[0]);
		menu.keyPressed(-5);
		assertEquals(13, Bomber_Command_N60.state);

		// All five table entries are set to 100, above this game's score, so -7 at the prompt goes
		// straight back to the menu, as in the score-table tests.
		menu.scores = new int[] {100, 100, 100, 100, 100, 0};
		menu.keyPressed(-7);
		assertEquals(2, Bomber_Command_N60.state);
		// Start Game then begins afresh: 90 seconds, 20 bombs, and both flags cleared.
		menu.keyPressed(-5);
		assertEquals(20, Bomber_Command_N60.state);
		assertEquals(90, game.timeLeft);
		assertEquals(20, game.bombsLeft);
		assertFalse(game.gameOverFlag);
		assertFalse("the next bomb explodes as a miss unless it hits", game.hitFlag);
	}

	@Test
	public void scorecardArithmetic() throws Exception
	{
		BomberCanvas game = play(Game.fresh(), 0);

		// Raid 1 cleared with 50 seconds left: kills plus the time bonus
		game.timeLeft = 50;
		// Points per kill follow from the sum: tank 50, bunker 20, bridge 25, plus 500 for 50
		// seconds left, so 100 + 60 + 50 + 500 = 710.
		game.tankKills = 2;
		game.bunkerKills = 3;
		game.bridgeKills = 2;
		Game.frames(game, 4);
		assertEquals(2 * 50 + 3 * 20 + 2 * 25 + 500, game.score);
		int first = game.score;

		// Raid 2 lost to the clock: no time bonus, the first raid still counts
		game.keyPressed(-5);
		// -5 moved on to raid 2. There an HQ gives 100 and a half-track 50, with no bonus, because
		// the clock is at 0.
		Game.frames(game, 1);
		game.hqKills = 1;
		game.halfTrackKills = 1;
		game.timeLeft = 0;
		Game.frames(game, 1);
		assertTrue(game.gameOverFlag);
		assertEquals(first + 100 + 50, game.score);

		// Bombs run out too; the ambulance costs 100
		game.resetGame();
		// The expected 50 - 100 shows that resetGame set the score back to 0. Running out of bombs
		// also ends the game, and an ambulance costs 100 points.
		game.bombsLeft = 0;
		game.tankKills = 1;
		game.ambulanceKills = 1;
		Game.frames(game, 1);
		assertTrue(game.gameOverFlag);
		assertEquals(50 - 100, game.score);
	}
}
