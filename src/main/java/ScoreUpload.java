import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends a score to the leaderboard in its own thread, so the network never blocks the event
 * thread, and keeps the board that comes back: one "name:score" line per entry, best first.
 */
final class ScoreUpload implements Runnable {

	// -1 idle, 0 working, 1 done, 2 failed; screen 41 acts on 1 and 2
	static volatile int status = -1;
	static String[] names = new String[0];
	static String[] scores = new String[0];

	private String url;

	private ScoreUpload(String url) {
		this.url = url;
	}

	public static void start(String leaderboardUrl, String name, long score) {
		status = 0;
		new Thread(new ScoreUpload(leaderboardUrl + "?name=" + name + "&score=" + score)).start();
	}

	public void run() {
		HttpConnection connection = null;
		InputStream inputStream = null;
		try {
			connection = (HttpConnection) Connector.open(url);
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				status = 2;
				return;
			}
			inputStream = connection.openInputStream();
			Vector lines = new Vector();
			StringBuffer line = new StringBuffer();
			int b;
			while ((b = inputStream.read()) != -1 && lines.size() < 100) {
				if (b == '\n') {
					if (line.toString().indexOf(':') != -1) {
						lines.addElement(line.toString());
					}
					line.setLength(0);
				} else {
					line.append((char) b);
				}
			}
			String[] boardNames = new String[lines.size()];
			String[] boardScores = new String[lines.size()];
			for (int i = 0; i < lines.size(); i++) {
				String entry = (String) lines.elementAt(i);
				int splitPos = entry.lastIndexOf(':');
				boardNames[i] = entry.substring(0, splitPos);
				boardScores[i] = entry.substring(splitPos + 1);
			}
			names = boardNames;
			scores = boardScores;
			status = 1;
		} catch (Exception e) {
			status = 2;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
