import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

//Asks the player's name and enters the game score in the top 5 table
final class ScoreForm extends Form implements CommandListener
{
	Bomber_Command_N60 midlet;
	TextField nameField;
	Command okCommand;

	ScoreForm(Bomber_Command_N60 midlet)
	{
		super("Top Score");
		this.midlet = midlet;
		nameField = new TextField("Your name", "", 10, TextField.ANY);
		okCommand = new Command("OK", Command.OK, 1);
		append(nameField);
		addCommand(okCommand);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d)
	{
		MenuCanvas menu = midlet.menuCanvas;

		//Slot 5 holds the player's own entry
		menu.scoreNames[5] = nameField.getString();
		menu.scores[5] = midlet.gameCanvas.score;

		//A copy takes its place among the five best, best first; a tie goes above
		for (int i = 0; i < 5; i++)
		{
			if (menu.scores[5] >= menu.scores[i])
			{
				for (int j = 4; j > i; j--)
				{
					menu.scoreNames[j] = menu.scoreNames[j - 1];
					menu.scores[j] = menu.scores[j - 1];
				}
				menu.scoreNames[i] = menu.scoreNames[5];
				menu.scores[i] = menu.scores[5];
				break;
			}
		}
		midlet.saveProgress();

		if (menu.formPending)
		{
			//Go on to the global submission
			midlet.state = 11;
			midlet.display.setCurrent(midlet.resultForm);
		}
		else
		{
			midlet.state = 2;
			midlet.display.setCurrent(menu);
		}
	}
}
