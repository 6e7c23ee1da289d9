/*
 * Base for data models that talk to the server, either over HTTP through BeeQuery or as SOAP
 * calls, and that pass each successful reply on to registered BusinessResponse listeners. Each
 * request path funnels its reply into callback, which closes the progress dialog and returns true
 * only for status 200, showing an error toast otherwise. A successful reply then goes to
 * OnMessageResponse, which fans it out to each listener. SOAP replies are wrapped as a JSON object
 * holding the raw XML under AppConst.KEY. The context constructor creates the progress dialog and
 * query object that the requests use.
 */
package com.michael.framework;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.michael.AppConst;
import com.michael.soap.SoapParameter;
import com.michael.soap.XmlParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 数据注册类
 */
public class BaseModel implements BusinessResponse
{
	private ProgressDialog pd;
	protected BeeQuery aq;
	protected Context mContext;
	
	/**
	 * Kept free of duplicates by addResponseListener; listeners are called in the order they were
	 * added.
	 */
	protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();

	public BaseModel()
	{
	}
	
	public BaseModel(Context context)
	{
		mContext = context;
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("请稍候...");
		aq = new BeeQuery<Void>(context, pd);
	}

	protected void saveCache() {}
	protected void cleanCache() {}

	public void addResponseListener(BusinessResponse listener)
	{
		if (!businessResponseArrayList.contains(listener))
		{
			businessResponseArrayList.add(listener);
		}
	}

	public void removeResponseListener(BusinessResponse listener)
	{
		businessResponseArrayList.remove(listener);
	}
	
	public boolean callback(String url, JSONObject jo, AjaxStatus status)
	{
		boolean result = false;
		// Dismissed before either outcome is handled, so it closes whether the request succeeded
		// or not.
		if(pd.isShowing()) pd.dismiss();
		if (status.getCode() == 200)
    	{
            System.out.println("result:" + jo.toString());
            result = true;
    	}
    	else
    	{
            System.err.println("url:" + url + " code:" + status.getCode() + " message:" + status.getMessage());
            ToastView toast = new ToastView(mContext, "哎呀,出错啦...请检测网络是否异常");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
    	}
		return result;
	}
	
	@Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		for (BusinessResponse listener : businessResponseArrayList)
		{
			listener.OnMessageResponse(url, jo, status);
		}
	}
	
	protected void post(String url)
	{
		post(url, null);
	}
	
	protected void post(String url, Map<String, Object> params)
	{
		post(url, params, true);
	}
	
	/**
	 * show is passed on to BeeQuery.ajax. The JSON reply reaches listeners only when callback
	 * reports status 200, and a JSONException from a listener is printed, not thrown.
	 */
	protected void post(String url, Map<String, Object> params, boolean show)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
	    	@Override
	    	public void callback(String url, JSONObject jo, AjaxStatus status)
	    	{
	    		boolean success = BaseModel.this.callback(url, jo, status);
	    		if (success)
		    	{
	    			try
					{
						BaseModel.this.OnMessageResponse(url, jo, status);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
		    	}
	    	}
		};
		System.out.println("params:" + params);
		cb.url(url).type(JSONObject.class).params(params);
		aq.ajax(cb, show);
	}
	
	protected void postJSON(String url, Map<String, Object> params, boolean show)
	{
		BeeCallback<String> cb = new BeeCallback<String>()
		{
	    	@Override
	    	public void callback(String url, String json, AjaxStatus status)
	    	{
	    		try
	    		{
	    			System.out.println(json);
	    			// 截取响应中的JSON对象部分; a failed request brings no text
	    			if (json == null || json.indexOf("{") < 0) throw new JSONException("no JSON object in the reply");
		    		// Keeps the span from the first '{' to the last '}', so a reply like x{"a":1}y
		    		// becomes {"a":1} and the text around the object is dropped.
		    		json = json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1);
	    			JSONObject jo = new JSONObject(json);
		    		boolean success = BaseModel.this.callback(url, jo, status);
		    		if (success)
			    	{
		    			try
						{
							BaseModel.this.OnMessageResponse(url, jo, status);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
			    	}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					// Reported like any failed request: the dialog closes and the error toast shows.
					BaseModel.this.callback(url, null, status.getCode() == 200 ? new AjaxStatus(AjaxStatus.TRANSFORM_ERROR, e.getMessage()) : status);
				}
	    	}
		};
		cb.url(url).type(String.class);
		// The params are wrapped into a single JSONObject and handed to BeeQuery.post, rather than
		// set on the callback as post does.
		aq.post(cb, new JSONObject(params), show);
	}
	
	protected void postJSON(String url, Map<String, Object> params)
	{
		postJSON(url, params, true);
	}
	
	protected void sendRequest(String jkidAndType, Map<String, Object> doc)
	{
		sendRequest(jkidAndType, doc, true);
	}
	
	protected void sendRequest(String jkidAndType, Map<String, Object> doc, boolean progress)
	{
		// Sets the property for the whole process, turning off HTTP keep-alive for every later
		// connection, not only this one.
		System.setProperty("http.keepAlive", "false");
		final SoapParameter parameter = SoapParameter.getDefault(jkidAndType);
		parameter.setDocParaMap(doc);
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		SoapObject soapObject = getSoapObject(parameter);
		soapEnvelope.bodyOut = soapObject;
		soapEnvelope.setOutputSoapObject(soapObject);
		final HttpTransportSE httpTransportSE = new HttpTransportSE(parameter.getWSDL());
		// The Handler below is created on the calling thread, so that thread needs a Looper (the
		// main thread has one). This callback then runs there, where touching the dialog is
		// allowed.
		Handler.Callback callback = new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message message)
			{
				if(pd.isShowing()) pd.dismiss();
				System.out.println("xml:" + message.obj.toString());
				AjaxStatus status;
				if (message.what == 0)
				{
					// what 0 comes from a non-null SOAP response. The worker thread uses 1 for a
					// null response or an exception, which callback then reports as a failure.
					status = new AjaxStatus(200, "");
				}
				else
				{
					status = new AjaxStatus(404, message.obj.toString());
				}
				// SOAP calls have no URL, so listeners get an id instead; for example, jkid A01
				// with search type 2 gives A01-2.
				String url = parameter.getJkid() + "-" + parameter.getSearchType();
				Map<String, String> map = new HashMap<String, String>();
				map.put(AppConst.KEY, message.obj.toString());
				JSONObject jo = new JSONObject(map);
				boolean success = BaseModel.this.callback(url, jo, status);
	    		if (success)
		    	{
	    			try
					{
						BaseModel.this.OnMessageResponse(url, jo, status);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
		    	}
				return false;
			}
		};
		Handler handler = new Handler(callback);
		// Shown before the worker thread starts, so the spinner is up before any reply can dismiss
		// it.
		if(progress) pd.show();
		sendRequest(httpTransportSE, soapEnvelope, handler);
	}
	
	private void sendRequest(final HttpTransportSE httpTransportSE, final SoapSerializationEnvelope soapEnvelope, final Handler handler)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				final Message message = handler.obtainMessage();
				// Set first so the message carries a string even if the call fails before a
				// response exists, because handleMessage calls toString on it.
				message.obj = "";
				try
				{
					httpTransportSE.call(null, soapEnvelope);
					if (soapEnvelope.getResponse() != null)
					{
						message.obj = soapEnvelope.getResponse().toString();
						message.what = 0;
					}
					else
					{
						message.what = 1;
						message.obj = "socket time out";
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// String.valueOf turns a null exception message into the text null, so obj
					// never becomes null.
					message.obj = String.valueOf(e.getMessage());
					message.what = 1;
				}
				handler.sendMessage(message);
			}
		}.start();
	}
	
	private SoapObject getSoapObject(SoapParameter parameter)
	{
		// Properties are added in a fixed order; only jkid, xlh and xmlDoc take values from the
		// parameter, and the rest are constant.
		SoapObject object = new SoapObject(parameter.getTargetNameSpace(), parameter.getMethod());
		object.addProperty("jkid", parameter.getJkid());
		object.addProperty("xlh", parameter.getJkxlh());
		object.addProperty("yhbz", "");
		object.addProperty("dwmc", "");
		object.addProperty("dwjgdm", "");
		object.addProperty("yhxm", "");
		object.addProperty("zdbs", "");
        String xmlDoc = XmlParseUtils.getXmlDoc(parameter.getDocParaMap(), parameter.getSearchType());
		object.addProperty("xmlDoc", xmlDoc);
		return object;
	}
}
