package com.mellato.conference2017;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Loads a URL (http or https) with a GET and returns the response; callers read its entity.
 */
public class DataLoader {

	public HttpResponse secureLoadData(String url) throws IOException, KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, URISyntaxException {
		// A new client for each call. A malformed url throws URISyntaxException before any request
		// is sent.
		return new DefaultHttpClient().execute(new HttpGet(new URI(url)));
	}
}
