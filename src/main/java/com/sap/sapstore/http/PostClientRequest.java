/*
 * Posts a request object as JSON to the web service URL held in preferences and maps the reply
 * into the type the caller asks for. exec serializes the object with Jackson and, when allowed,
 * first looks for a cached reply keyed by an MD5 hash of the URL plus that JSON. On a miss it
 * sends the JSON as a single multipart part tagged with the function id chosen at construction. It
 * then parses the multipart reply, keeps part 0, and can store that part's text under the same
 * key. Both the cached and fresh paths end in the same Jackson mapping step.
 */
package com.sap.sapstore.http;

import android.util.Log;

import com.sap.sapstore.common.Constants;
import com.sap.sapstore.data.Preferences;
import com.sap.sapstore.data.SAPStoreCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

public class PostClientRequest<T> {
	public static String CATALOG_FUNC = "00163E0136C01EE0AE8B059433A71727";
	public static String INQUIRY_FUNC = "00163E0136C01EE0AE8B059433A73727";

	
	private String func;
	private Preferences preferences;

	public PostClientRequest(boolean catalog, Preferences preferences) {
		

		// The function id is fixed per instance and goes out as the function field of every
		// request this object sends.
		this.func = catalog ? CATALOG_FUNC : INQUIRY_FUNC;
		this.preferences = preferences;
	}

	public T exec(Object requestObject, Class<T> respType, boolean readCache,
			boolean writeCache) throws JsonGenerationException,
			JsonMappingException, IOException, IllegalStateException,
			MessagingException, Exception {

		// use the local preferences, to retrieve the webservice url
		String url = preferences.get("webserviceUrlPref");

		Log.i("postclientrequest", "entering...");
		ObjectMapper mapper = new ObjectMapper();
		// Null properties are dropped from the request JSON, and properties in the reply that
		// respType does not know are ignored rather than failing the mapping.
		mapper.configure(SerializationConfig.Feature.WRITE_NULL_PROPERTIES,
				false)
				.configure(
						JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true)
				.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
		
		
		String json = mapper.writeValueAsString(requestObject);
		Log.i("json", json);

		InputStream responseStream = null;
		
		if (readCache) {
			// The key covers both URL and JSON, so the same request sent to another URL gets its
			// own cache entry.
			String fID = Constants.hashMD5(url + json);
			responseStream = SAPStoreCache.getText(fID);
		}
		
		// Reached with null when readCache is false or the cache has no entry for the key; either
		// way the request goes over the network.
		if (responseStream == null){

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		StringBody jsonBody = new StringBody(json, "text/json",
				Charset.forName("UTF-8"));

		MultipartEntity reqEntity = new MultipartEntity();
		// The part named params carries the JSON body plus the Request-Id, Request-Type and
		// function header fields.
		reqEntity.addPart(new StoreFormBodyPart("params", jsonBody, func));

		httppost.addHeader("Accept-Language", Constants.getLanguageCode());

		httppost.setEntity(reqEntity);
		Log.i("json", "Multipart entity created...");

		long sent = System.currentTimeMillis();
		Log.i("Time sent", sent + "");

		HttpResponse response = httpclient.execute(httppost);
		Log.i("json", "http response retreived...");
		long received = System.currentTimeMillis();

		Log.i("Time received", received + "");
		Log.i("Time duration", (received - sent) + "");

		HttpEntity resEntity = response.getEntity();

		Log.i("json", "----------------------------------------");
		System.out.println(response.getStatusLine());
		if (resEntity != null) {
			Log.i("json", "Response content length: "
					+ resEntity.getContentLength());
		}

		// The reply body is parsed as MIME multipart, and only its first body part is used below.
		MimeMultipart contents = new MimeMultipart(new ByteArrayDataSource(
				resEntity.getContent(), "application/json"));
		// The data source has read the whole body, so the client's connections can go.
		httpclient.getConnectionManager().shutdown();

		responseStream = contents.getBodyPart(0).getInputStream();
		
		// A second stream over part 0 is read into text for the cache, leaving responseStream
		// unread for the mapper.
		String responseText = inputStreamToString(contents.getBodyPart(0).getInputStream());
		
		// purge any to be overwritten cache data
		if (writeCache) {
			// The old entry is purged before the new text is put under the same key, so it
			// replaces any earlier reply.
			SAPStoreCache.purgeText(Constants.hashMD5(url + json));
			SAPStoreCache.putText(Constants.hashMD5(url + json), responseText);
		}
		} else {
			Log.i("Using Cache", "cache");
		}

		// responseStream is the cached text or part 0 of the fresh reply; both are mapped with the
		// same mapper settings.
		return mapper.readValue(responseStream, respType);
	}

	/**
	 * readLine strips line breaks, so the lines are joined with no separator; closing the reader
	 * also closes the given stream.
	 */
	private String inputStreamToString(InputStream in) throws IOException {

		BufferedReader r = new BufferedReader(new InputStreamReader(in));
		StringBuilder total = new StringBuilder();
		String line;
		while ((line = r.readLine()) != null) {
			total.append(line);
			Log.i("resp", line);
		}

		r.close();
		return total.toString();
	}

}
