/*
 * On each timer tick, menuCanvas.refreshMode chooses between a menu repaint and a game refresh,
 * and the forms in states 12 and 11 get their own tick.
 */
import java.util.TimerTask;

final class RefreshTask extends TimerTask
{
	Bomber_Command_N60 midlet;
	
	RefreshTask(Bomber_Command_N60 midlet)
	{
		this.midlet = midlet;
	}
	
	public final void run()
	{
		// In menu mode
		if (this.midlet.menuCanvas.refreshMode == 0)
		{
			this.midlet.menuCanvas.advanceFrame();
		}
		
		// In game mode
		else if (this.midlet.menuCanvas.refreshMode == 2)
		{
			this.midlet.gameCanvas.refresh();
		}

		if (midlet.state == 12)
		{
			this.midlet.globalScoreForm.tick();
		}
		// Outside state 11 the menu also advances, so in menu mode it advances twice per tick.
		if (midlet.state == 11)
		{
			this.midlet.resultForm.tick();
		}
		else 
		{
			this.midlet.menuCanvas.advanceFrame();
		}
	}
}
