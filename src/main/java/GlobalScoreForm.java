import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

//Talks to the game's score server, at the MIDlet property Score-URL
final class GlobalScoreForm extends Form implements CommandListener, Runnable
{
	Bomber_Command_N60 midlet;
	int mode;	//0 = send the player's score, 1 = fetch the global scorecard
	boolean started;	//The request of this showing has begun
	volatile String answer;	//The server's reply or the error, null while the request runs

	Gauge gauge;
	StringItem answerItem;
	Command backCommand;

	GlobalScoreForm(Bomber_Command_N60 midlet)
	{
		super("Global Scorecard");
		this.midlet = midlet;
		gauge = new Gauge(null, false, 10, 0);
		answerItem = new StringItem(null, "");
		backCommand = new Command("Back", Command.BACK, 1);
		append(gauge);
		append(answerItem);
		addCommand(backCommand);
		setCommandListener(this);
	}

	//Called every frame while the form's state is on
	final void tick()
	{
		if (!started)
		{
			//The result screen's own frames send nothing
			if (mode == 1 || midlet.menuCanvas.formPending)
			{
				midlet.menuCanvas.formPending = false;
				started = true;
				answer = null;
				new Thread(this).start();
			}
		}
		else if (answer == null)
		{
			gauge.setValue((gauge.getValue() + 1) % 11);
		}
		else
		{
			gauge.setValue(10);
			answerItem.setText(answer);
		}
	}

	public void run()
	{
		HttpConnection connection = null;
		InputStream in = null;
		try
		{
			String url = midlet.getAppProperty("Score-URL");
			if (mode == 0)
			{
				url += "?name=" + encode(midlet.menuCanvas.scoreNames[5]) + "&score=" + midlet.gameCanvas.score;
			}
			connection = (HttpConnection) Connector.open(url);
			in = connection.openInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1)
			{
				reply.write(b);
			}
			answer = new String(reply.toByteArray(), "UTF-8");
		}
		catch (Exception e)
		{
			answer = "Connection failed: " + e.getMessage();
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (connection != null)
				{
					connection.close();
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	//Percent-encodes a name for the query, as MIDP has no URL encoder
	static String encode(String s) throws IOException
	{
		StringBuffer encoded = new StringBuffer();
		byte[] bytes = s.getBytes("UTF-8");
		for (int i = 0; i < bytes.length; i++)
		{
			int b = bytes[i] & 0xff;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9'))
			{
				encoded.append((char) b);
			}
			else
			{
				encoded.append('%').append(Integer.toHexString(0x100 | b).substring(1));
			}
		}
		return encoded.toString();
	}

	public void commandAction(Command c, Displayable d)
	{
		//Ready for the next showing
		started = false;
		gauge.setValue(0);
		answerItem.setText("");
		midlet.state = 2;
		midlet.display.setCurrent(midlet.menuCanvas);
	}
}
