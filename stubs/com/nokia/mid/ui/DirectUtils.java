// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves:
// a DirectGraphics drawing through Graphics.drawRegion and the Sprite transforms.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils
{
	public static DirectGraphics getDirectGraphics(final Graphics g)
	{
		return new DirectGraphics()
		{
			// Flips and combined manipulations draw unchanged here, unlike Nokia's.
			public void drawImage(Image img, int x, int y, int anchor, int manipulation)
			{
				// Sprite turns clockwise, Nokia counter-clockwise
				int transform;
				switch (manipulation)
				{
				case 90:
					transform = Sprite.TRANS_ROT270;
					break;
				case 180:
					transform = Sprite.TRANS_ROT180;
					break;
				case 270:
					transform = Sprite.TRANS_ROT90;
					break;
				default:
					transform = Sprite.TRANS_NONE;
				}
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
			}
		};
	}
}
