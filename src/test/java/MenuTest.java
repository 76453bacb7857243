/*
 * Checks the menu canvas from start-up, through the loading bar and the intro picture, to the main
 * menu. It also covers the wrapping item navigation, the sound toggle, and the instructions, about
 * and exit items. Keys are pressed and frames painted by hand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest
{
	@Test
	public void startsThroughLoadingAndIntroToTheMenu() throws Exception
	{
		Bomber_Command_N60 midlet = Game.fresh();
		MenuCanvas menu = midlet.menuCanvas;
		assertTrue(Game.shows(midlet, menu));

		// The loading bar fills by itself, then the intro picture waits for 5
		for (int i = 0; i < 25 && Bomber_Command_N60.state == 0; i++)
		{
			Game.frames(menu, 1);
		}
		assertEquals(1, Bomber_Command_N60.state);
		menu.keyPressed(-5);
		assertEquals(2, Bomber_Command_N60.state);

		// Up from the first item wraps to Exit, down from Exit to the first
		menu.keyPressed(-1);
		// Menu indexes run from 0 to 6, so up from 0 wraps to 6.
		assertEquals(6, menu.menuIndex);
		menu.keyPressed(-2);
		assertEquals(0, menu.menuIndex);

		menu.keyPressed(-2);
		menu.keyPressed(-2);
		menu.keyPressed(-5);
		// Each press on item 2 flips soundMode between 0 and 1 and the label between "Sound On"
		// and "Sound Off", while the state stays at 2.
		assertEquals("Sound Off", menu.menuItems[2]);
		assertEquals(1, midlet.soundMode);
		menu.keyPressed(-5);
		assertEquals("Sound On", menu.menuItems[2]);
		assertEquals(0, midlet.soundMode);
		assertEquals(2, Bomber_Command_N60.state);
	}

	@Test
	public void instructionsAboutAndExit() throws Exception
	{
		Bomber_Command_N60 midlet = Game.fresh();
		MenuCanvas menu = midlet.menuCanvas;
		Bomber_Command_N60.state = 2;

		// Items 1 and 5 lead to states 21 and 25, and in each of them key 53 returns to the menu.
		int[] items = {1, 5};
		int[] screens = {21, 25};
		for (int i = 0; i < items.length; i++)
		{
			menu.menuIndex = items[i];
			menu.keyPressed(-5);
			assertEquals(screens[i], Bomber_Command_N60.state);
			Game.frames(menu, 1);
			menu.keyPressed(53);
			assertEquals(2, Bomber_Command_N60.state);
		}

		menu.menuIndex = 6;
		menu.keyPressed(-5);
		// Exit takes effect on the next painted frame, after which the emulator no longer has this
		// MIDlet as current.
		Game.frames(menu, 1);
		assertTrue(MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
