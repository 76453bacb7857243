import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator, headless and in-process, with the score server stand-in beside it. */
final class Game
{
	static final File HOME = new File("target/test-home");
	static final File JAD = new File("target/test.jad");
	static int port;
	static HttpServer server;

	/** A freshly started MIDlet with no saved record, its frame timer stopped. */
	static Bomber_Command_N60 fresh() throws Exception
	{
		// The file record store of a suite with no name; deleting it leaves no saved level or
		// scores.
		File store = new File(HOME, ".microemulator/suite-null/BomberCommand.rs");
		// Stops first, so the file is deleted once the running MIDlet is gone rather than while it
		// runs.
		stop();
		store.delete();
		return start();
	}

	/** Closes the running MIDlet, if any, and starts it again. */
	static Bomber_Command_N60 restart() throws Exception
	{
		stop();
		return start();
	}

	private static void stop()
	{
		Object current = MIDletBridge.getCurrentMIDlet();
		if (current instanceof Bomber_Command_N60)
		{
			((Bomber_Command_N60) current).destroyApp(true);
			((Bomber_Command_N60) current).notifyDestroyed();
		}
	}

	private static Bomber_Command_N60 start() throws Exception
	{
		if (server == null)
		{
			// Done only on the first start, before the emulator runs, so its file record store
			// lands under HOME.
			System.setProperty("user.home", HOME.getAbsolutePath());
			// Port 0 takes a free port; the socket is closed so the score server can bind the same
			// number.
			ServerSocket socket = new ServerSocket(0);
			port = socket.getLocalPort();
			socket.close();
			startServer();
			FileWriter jad = new FileWriter(JAD);
			// The Score-URL line points the MIDlet at the local score server on that port.
			jad.write("MIDlet-1: Bomber Command, , Bomber_Command_N60\nMIDlet-Name: Bomber Command\n"
					+ "MIDlet-Vendor: Tidewave\nMIDlet-Version: 1.0\nScore-URL: http://localhost:" + port + "/scores\n");
			jad.close();
		}
		Headless.main(new String[] {"--quiet", "--usesystemclassloader", "--rms", "file", "--propertiesjad", JAD.getPath(),
				"--resizableDevice", "176", "208", "Bomber_Command_N60"});
		Bomber_Command_N60 midlet = (Bomber_Command_N60) MIDletBridge.getCurrentMIDlet();
		// With the timer stopped, tests paint frames themselves through frames(), so each frame
		// happens when they choose.
		midlet.timer.cancel();
		// Lets the frames it asked for before it stopped be painted
		Thread.sleep(300);
		return midlet;
	}

	static void startServer() throws Exception
	{
		server = ScoreServer.start(port);
	}

	/** Paints the canvas the given number of frames, as the frame timer does. */
	static void frames(BomberCanvas canvas, int count)
	{
		for (int i = 0; i < count; i++)
		{
			canvas.paint(Image.createImage(176, 208).getGraphics());
		}
	}

	static void frames(MenuCanvas canvas, int count)
	{
		for (int i = 0; i < count; i++)
		{
			canvas.paint(Image.createImage(176, 208).getGraphics());
		}
	}

	/** Whether the display switches to the screen, and has painted it, within two seconds. */
	static boolean shows(Bomber_Command_N60 midlet, Displayable screen) throws InterruptedException
	{
		// 100 tries of 20 ms make the two seconds; the extra 100 ms lets the new screen be
		// painted.
		for (int i = 0; i < 100 && midlet.display.getCurrent() != screen; i++)
		{
			Thread.sleep(20);
		}
		Thread.sleep(100);
		return midlet.display.getCurrent() == screen;
	}
}
