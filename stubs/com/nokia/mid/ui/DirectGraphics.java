// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves:
// the one drawing call the game makes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
	/** Draws the image turned by manipulation degrees counter-clockwise. */
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
