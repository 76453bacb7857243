// Stand-in for the game's global score server, which can't be had: it keeps the entries
// in memory. Start it with `java stubs/ScoreServer.java 8080`.
// GET ?name=N&score=S records the entry and answers its rank;
// a GET without them answers the scorecard, best first, one line an entry.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer implements HttpHandler
{
	private final List<String> names = new ArrayList<String>();
	private final List<Integer> scores = new ArrayList<Integer>();

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]));
	}

	static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new ScoreServer());
		server.start();
		return server;
	}

	public synchronized void handle(HttpExchange exchange) throws IOException
	{
		String name = null;
		String score = null;
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null)
		{
			for (String pair : query.split("&"))
			{
				String[] parts = pair.split("=", 2);
				String value = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
				if (parts[0].equals("name"))
				{
					name = value;
				}
				else if (parts[0].equals("score"))
				{
					score = value;
				}
			}
		}

		int status = 200;
		StringBuilder reply = new StringBuilder();
		if (name != null && score != null)
		{
			try
			{
				int value = Integer.parseInt(score);
				int rank = 0;
				while (rank < scores.size() && scores.get(rank) >= value)
				{
					rank++;
				}
				names.add(rank, name);
				scores.add(rank, value);
				reply.append("Rank ").append(rank + 1).append(" of ").append(scores.size());
			}
			catch (NumberFormatException e)
			{
				status = 400;
				reply.append("Bad score: ").append(score);
			}
		}
		else if (scores.isEmpty())
		{
			reply.append("No scores yet\n");
		}
		else
		{
			for (int i = 0; i < scores.size(); i++)
			{
				reply.append(i + 1).append(". ").append(names.get(i)).append(" ").append(scores.get(i)).append('\n');
			}
		}

		byte[] body = reply.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
