/*
 * Tests BaseModel against real requests. A test subclass records every reply its listener gets,
 * with the request URL added. A local HttpServer on a free port stands in for the web service.
 * Each test waits on the main looper until a toast or a reply appears, then checks the toast, the
 * progress dialog and what the listener got.
 */
package com.michael.framework;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.michael.library.R;
import com.michael.wheel.AppTestCase;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class BaseModelTest extends AppTestCase {

	static class Model extends BaseModel {
		/**
		 * Each reply the listener received, with "url" added; empty means the listener was never
		 * called.
		 */
		List<JSONObject> got = new ArrayList<JSONObject>();

		Model(Context context) {
			super(context);
			// JSONObject.put returns the same object, so the stored reply carries both its own
			// fields and the url.
			addResponseListener((url, jo, status) -> got.add(jo.put("url", url)));
		}
	}

	/**
	 * The model's context is a fully set-up activity, so the toast and dialog it shows can be read
	 * through the shadows.
	 */
	private final Model model = new Model(Robolectric.buildActivity(Activity.class).setup().get());
	private final Map<String, Object> params = new HashMap<String, Object>();

	/** A SOAP call that fails (getDefault leaves the address empty) shows the error toast, no listener. */
	@Test
	public void soapFailureShowsToastOnly() {
		params.put("hphm", "A1");
		// "A01-2" splits into jkid A01 and search type 2, and getDefault leaves the address empty,
		// so the call fails.
		model.sendRequest("A01-2", params);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("哎呀,出错啦...请检测网络是否异常",
				((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
		assertEquals(Gravity.CENTER, toast.getGravity());
		// The progress dialog must be closed even though the request failed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(model.got.isEmpty());
	}

	/** postJSON sends the params as a JSON body; the JSON object cut out of the reply reaches the listeners. */
	@Test
	public void postJsonSendsJsonBody() throws Exception {
		String[] sent = new String[2];
		// Port 0 lets the system pick a free port, which is read back through getAddress when the
		// URL is built.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", x -> {
			// The handler runs on the server's thread and a lambda can't assign locals, so it
			// records the header and body in this array.
			sent[0] = x.getRequestHeaders().getFirst("Content-Type");
			sent[1] = new String(x.getRequestBody().readAllBytes(), "UTF-8");
			// The JSON sits inside a string element, so the model has to cut the object out of the
			// text.
			byte[] b = "<string>{\"status\":1,\"msg\":\"ok\"}</string>".getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		http.start();
		String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/Svc.asmx/Do";
		params.put("Mobile", "13800138000");
		params.put("n", 2);
		try {
			model.postJSON(url, params);
			// The server is stopped in finally, so a timed-out wait does not leave it running.
			waitFor(() -> !model.got.isEmpty());
		} finally {
			http.stop(0);
		}
		// startsWith allows a charset suffix, and the assertion message shows the header actually
		// sent.
		assertTrue(sent[0], sent[0].startsWith("application/json"));
		JSONObject body = new JSONObject(sent[1]);
		assertEquals("13800138000", body.getString("Mobile"));
		assertEquals(2, body.getInt("n"));
		assertEquals("ok", model.got.get(0).getString("msg"));
		assertEquals(url, model.got.get(0).getString("url"));
	}

	/** A postJSON reply with no JSON object, or a failed request, closes the dialog and shows the error toast, no listener. */
	@Test
	public void postJsonFailureShowsToastOnly() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", x -> {
			byte[] b = "<string>busy</string>".getBytes("UTF-8");
			// A path ending in "Fail" gets status 500; any other gets 200 with a body that holds
			// no JSON object. Both must end with the toast.
			x.sendResponseHeaders(x.getRequestURI().getPath().endsWith("Fail") ? 500 : 200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		http.start();
		String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/Svc.asmx/";
		try {
			for (String path : new String[] { "Do", "Fail" }) {
				// Resetting before each request makes the wait see this request's toast, not the
				// one left by the previous loop.
				ShadowToast.reset();
				model.postJSON(url + path, params);
				waitFor(() -> ShadowToast.getLatestToast() != null);
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
		} finally {
			http.stop(0);
		}
		assertTrue(model.got.isEmpty());
	}
}
