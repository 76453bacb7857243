// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves:
// a Canvas in full-screen mode.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	/**
	 * Unlike Nokia's, addCommand does not throw here.
	 */
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
