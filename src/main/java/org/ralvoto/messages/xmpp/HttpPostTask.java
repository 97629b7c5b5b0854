/*
 * Posts a form-encoded body to a URL and leaves the response text in the shared intent under
 * "result", where postForm reads it after the join.
 */
package org.ralvoto.messages.xmpp;

import android.content.Intent;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

final class HttpPostTask implements Runnable {
	final String url;
	final String body;
	final Intent resultIntent;
	
	HttpPostTask(final String url, final String body, final Intent resultIntent) {
		this.url = url;
		this.body = body;
		this.resultIntent = resultIntent;
	}
	
	@Override
	public final void run() {
		// Any exception leaves "result" unset, and postForm then returns null.
		try {
			final HttpURLConnection httpcon = (HttpURLConnection) (new URL(url)).openConnection();
			try {
				httpcon.setDoOutput(true);
				httpcon.setRequestMethod("POST");
				httpcon.setUseCaches(false);
				httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				final PrintWriter out = new PrintWriter(httpcon.getOutputStream());
				out.print(body);
				out.close();
				final Scanner in = new Scanner(httpcon.getInputStream());
				// Lines are joined with no separator, so a reply of "a" then "b" becomes "ab".
				String outputString = "";
				while (in.hasNextLine())
					outputString += in.nextLine();
				in.close();
				resultIntent.putExtra("result", outputString);
			} finally {
				httpcon.disconnect();
			}
		} catch (Exception e) {
			
		}
	}
}
