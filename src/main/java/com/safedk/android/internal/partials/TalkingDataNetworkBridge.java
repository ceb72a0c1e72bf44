/*
 * Wraps network calls made by one embedded SDK, identified by a fixed package key. Each method
 * logs a debug trace, asks NetworkBridge.isNetworkEnabled for that key, and then either forwards
 * to the real Android or java.net call or answers as if the network were absent. Queries fall back
 * to null or false. Connection, stream, lookup and socket calls throw IOException or
 * UnknownHostException, so callers take their normal failure path. Stream and response-code calls
 * also record a start timestamp through NetworkBridge.monitorRequest and route data through
 * CreativeInfoManager. An HTTP input stream of type f is registered so that
 * httpUrlConnectionDisconnect can find it again.
 */
package com.safedk.android.internal.partials;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.g;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class TalkingDataNetworkBridge {
	/**
	 * Denial returns null, which is also what getActiveNetworkInfo gives when no network is
	 * active, so callers already have to handle this case.
	 */
	public static NetworkInfo connectivityManagerGetActiveNetworkInfo(ConnectivityManager targetInstance) {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->connectivityManagerGetActiveNetworkInfo(Landroid/net/ConnectivityManager;)Landroid/net/NetworkInfo;");
		if (NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {
			return targetInstance.getActiveNetworkInfo();
		}
		
		// default behavior of pretending that we encountered an error return the same as a network with no info
		return null;
	}
	
	/**
	 * networkType is passed through unchanged; a denied call gives null, the same answer as for a
	 * type the device does not support.
	 */
	public static NetworkInfo connectivityManagerGetNetworkInfo(ConnectivityManager targetInstance, int networkType) {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->connectivityManagerGetNetworkInfo(Landroid/net/ConnectivityManager;I)Landroid/net/NetworkInfo;");
		if (NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {
			return targetInstance.getNetworkInfo(networkType);
		}
		
		// default behavior of pretending that we encountered an error return the same as a network with no info
		return null;
	}
	
	/**
	 * When denied, false is returned without touching targetInstance, so a null NetworkInfo from
	 * the denied getters above is never dereferenced on this path.
	 */
	public static boolean networkInfoIsAvailable(NetworkInfo targetInstance) {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->networkInfoIsAvailable(Landroid/net/NetworkInfo;)Z");
		if (NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {
			return targetInstance.isAvailable();
		}
		
		// default behavior of reporting no network
		return false;
	}
	
	public static boolean networkInfoIsConnected(NetworkInfo targetInstance) {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->networkInfoIsConnected(Landroid/net/NetworkInfo;)Z");
		if (NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {
			return targetInstance.isConnected();
		}
		
		// default behavior of reporting no connection
		return false;
	}
	
	public static URLConnection urlOpenConnection(URL targetInstance) throws IOException {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");

		// Denial is a throw rather than a null, which keeps the caller on the IOException path it
		// already declares. Nothing is monitored here, because opening a connection sends no
		// request yet.
		if (!NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {
			throw new IOException("Network access denied.");
		}
		
		return targetInstance.openConnection();
	}
	
	public static InputStream urlConnectionGetInputStream(URLConnection targetInstance) throws IOException {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
		if (!NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {
			throw new IOException("Network access denied.");
		}
		
		// The timestamp is taken before getInputStream, which may block while the request runs, so
		// monitorRequest receives the time the call started.
		long id = System.currentTimeMillis();
		
		final String requestedURL = targetInstance.getURL().toString();
		// The URL string and header fields are read first because both are handed to
		// CreativeInfoManager.a along with the connection's stream.
		final Map<String, List<String>> headerFields = targetInstance.getHeaderFields();
		InputStream inputStream;
		
		// The caller receives whatever CreativeInfoManager.a returns, not necessarily the
		// connection's own stream.
		inputStream = CreativeInfoManager.a("com.tendcloud.tenddata", requestedURL, targetInstance.getInputStream(), headerFields);
		NetworkBridge.monitorRequest("com.tendcloud.tenddata", id, requestedURL);
		
		/** Triggered only when following HttpURLConnection*/
		if((targetInstance instanceof HttpURLConnection) && inputStream instanceof f) {
			Logger.d("SafeDKNetwork", "following HttpURLConnection:" +targetInstance+" and stream: " + inputStream);
			// The pairing is stored only when the connection is HTTP and the returned stream is an
			// f. It is stored with put, keyed by the connection, so that
			// httpUrlConnectionDisconnect can take it back out and call a() on it.
			f stream = (f) inputStream;
			HttpURLConnection httpURLConnection = (HttpURLConnection)targetInstance;
			NetworkBridge.b.put(httpURLConnection, stream);
			stream.a(httpURLConnection);
		}
		
		return inputStream;
	}
	
	public static OutputStream urlConnectionGetOutputStream(URLConnection targetInstance) throws IOException {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
		if (!NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {
			throw new IOException("Network access denied.");
		}
		
		// As in urlConnectionGetInputStream, the timestamp is taken before the connection's stream
		// is obtained.
		long id = System.currentTimeMillis();
		
		OutputStream outputStream;
		Boolean isConnected = ((Boolean) g.a(targetInstance, "connected")).booleanValue();

		outputStream = targetInstance.getOutputStream();
		
		final String requestedURL = targetInstance.getURL().toString();
		// The connection's output stream is replaced by the result of CreativeInfoManager.a before
		// it is returned, so the caller writes to that returned stream.
		outputStream = CreativeInfoManager.a("com.tendcloud.tenddata", requestedURL, outputStream);
		NetworkBridge.monitorRequest("com.tendcloud.tenddata", id, requestedURL);
		
		return outputStream;
	}
	
	public static int httpUrlConnectionGetResponseCode(HttpURLConnection targetInstance) throws IOException {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
		if (!NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {
			throw new IOException("Network access denied.");
		}
		
		long id = System.currentTimeMillis();
		
		// getResponseCode runs first, and only then are the URL read and monitorRequest and
		// CreativeInfoManager.a called. If the request fails, its IOException propagates and
		// nothing is recorded.
		int responseCode = targetInstance.getResponseCode();
		final String requestedURL = targetInstance.getURL().toString();
		NetworkBridge.monitorRequest("com.tendcloud.tenddata", id, requestedURL);
		CreativeInfoManager.a("com.tendcloud.tenddata", requestedURL);
		return responseCode;
	}
	
	public static void httpUrlConnectionDisconnect(HttpURLConnection targetInstance) {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");
		// When access is denied the method returns without touching the connection or any stream
		// stored for it.
		if (NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {

			// Any Throwable from the lookup or from a() is swallowed, so disconnect below still
			// runs.
			try {
				// This takes out the entry put by urlConnectionGetInputStream for this connection;
				// a null result means nothing was stored and is skipped.
				f inputStream = NetworkBridge.b.remove(targetInstance);
				if (inputStream != null) {
					inputStream.a();
				}
			} catch (Throwable e) {
			} 


			targetInstance.disconnect();
		}
	}
	
	
	public static InetAddress getByName(String host) throws UnknownHostException {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->getByName(Ljava/lang/String;)Ljava/net/InetAddress;");
		if (NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {
			return InetAddress.getByName(host);
		}
		// Denial looks like an unresolvable host, the same exception getByName throws for names it
		// cannot find.
		throw new UnknownHostException();
	}
	
	
	/**
	 * The unconnected socket is handed out unchecked; socketConnect and the stream getters below
	 * each apply the gate.
	 */
	public static Socket socketCtor() throws IOException {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->socketCtor()Ljava/net/Socket;");
		// no check here - access is checked when connecting
		return new Socket();
	}
	
	
	public static Socket socketCtor(String dstName, int dstPort) throws IOException {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->socketCtor(Ljava/lang/String;I)Ljava/net/Socket;");
		// This Socket constructor connects immediately, so the gate has to run before
		// construction, unlike the no-argument form.
		if (NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {
			return new Socket(dstName, dstPort);
		}
		throw new IOException("Network access denied.");
	}
	
	public static void socketConnect(Socket targetInstance, SocketAddress remoteAddr, int timeout) throws IOException {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->socketConnect(Ljava/net/Socket;Ljava/net/SocketAddress;I)V");
		
		// secure from connect to target instance
		if (NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {
			// remoteAddr and timeout are passed through unchanged; a denial throws before any
			// connection attempt is made.
			targetInstance.connect(remoteAddr, timeout);
		} else {
			throw new IOException("Network access denied.");
		}
	}
	
	public static InputStream socketGetInputStream(Socket targetInstance) throws IOException {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->socketGetInputStream(Ljava/net/Socket;)Ljava/io/InputStream;");
		
		// secure from creating streams or access them
		if (NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {
			return targetInstance.getInputStream();
		} else {
			throw new IOException("Network access denied.");
		}
	}
	
	public static OutputStream socketGetOutputStream(Socket targetInstance) throws IOException {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->socketGetOutputStream(Ljava/net/Socket;)Ljava/io/OutputStream;");
		
		// secure from creating streams or access them
		if (NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {
			return targetInstance.getOutputStream();
		} else {
			throw new IOException("Network access denied.");
		}
	}
	
	public static void webviewLoadUrl(WebView targetInstance, String url) {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");
		
		// On denial the load is dropped silently: no exception reaches the caller and the WebView
		// keeps its current page.
		if (NetworkBridge.isNetworkEnabled("com.tendcloud.tenddata")) {				
			Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url);
			// The request is logged before loadUrl is called, so it is recorded before the WebView
			// starts loading.
			NetworkBridge.logWebviewLoadURLRequest(targetInstance, url);
			targetInstance.loadUrl(url);
		}
	}
	
	public static void webViewOnPageFinished(WebView webview, String url) {
		Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->webViewOnPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
		// Not gated: the page-finished event is passed to NetworkBridge with the package key
		// whether or not network access is allowed.
		NetworkBridge.logWebviewPageFinished(webview, url, "com.tendcloud.tenddata");
	}
}
