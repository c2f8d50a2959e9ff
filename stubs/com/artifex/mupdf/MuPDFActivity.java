// Stands in for the MuPDF document viewer: shows the file it is given (name, size, and the
// first bytes when they are text) in a plain TextView.
package com.artifex.mupdf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callers pass Uri.parse(path) or Uri.fromFile(file): both give the path.
		File file = new File(getIntent().getData().getPath());
		StringBuilder text = new StringBuilder(file.getName() + "\n" + file.length() + " bytes\n\n");
		byte[] head = new byte[512];
		int n = 0;
		try {
			FileInputStream in = new FileInputStream(file);
			n = Math.max(in.read(head), 0);
			in.close();
		} catch (IOException e) {
			text.append(e.getMessage());
		}
		boolean plain = !new String(head, 0, n).startsWith("%PDF");
		for (int i = 0; i < n; i++)
			if ((head[i] & 0xff) < 9 || ((head[i] & 0xff) > 13 && (head[i] & 0xff) < 32)) plain = false;
		if (plain)
			text.append(new String(head, 0, n));
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
