package com.mellato.conference2017;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into the app's data folder. Failures throw an unchecked exception, so callers
 * can tell a failed download from a finished one. The file appears only when complete, since
 * callers wait for it to exist and then open it.
 */
public class DownloadManager {
	// The value of R.string.dataPath; this class is built without a Context to read it from.
	private static final String dataPath = "data/data/com.mellato.conference2017/";

	public void DownloadFromUrl(String url, String fileName) {
		File file = new File(dataPath + fileName);
		// Written under the .part name and renamed only when complete, so a reader that waits for
		// fileName never opens half a file.
		File part = new File(dataPath + fileName + ".part");
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 is a failure, and nothing is written.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + con.getResponseCode() + " for " + url);
			// Creates any folders named inside fileName.
			file.getParentFile().mkdirs();
			InputStream in = con.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int n;
			try {
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
			} finally {
				out.close();
				in.close();
			}
			if (!part.renameTo(file))
				throw new IOException("cannot rename " + part);
		} catch (IOException e) {
			// Removes only the partial file; a complete copy from an earlier download is left as
			// it was.
			part.delete();
			throw new RuntimeException("Download failed: " + url, e);
		}
	}
}
