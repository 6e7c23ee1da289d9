/*
 * Converts between Java maps and XML documents shaped as root, then head, then body.
 * getParseResult turns a string into a map whose "head" entry maps lowercased tag names to
 * URL-decoded text, and whose "body" entry is a list with one map per body record. getXmlDoc goes
 * the other way, writing one URL-encoded element per map entry under root and a caller-chosen tag.
 * The head, body, code and message helpers read from that result map, and their String overloads
 * reparse the XML on every call.
 */
package com.michael.soap;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParseUtils {

	private static final String TAG = "XmlParse";

	// 固定标签
	private static final String Name_root = "root";
	private static final String Name_head = "head";
	private static final String Name_body = "body";

	/**
	 * 解析XML文档，并将解析结果放入Map，Map里面可能会嵌套List
	 * 
	 * @param xml
	 *            XML文档
	 * @return 解析之后的结果
	 */
	public static Map<String, Object> getParseResult(String xml) {
		// root
		// head
		// body
		Map<String, String> headResult = new HashMap<String, String>(); // 存储head结果
		List<Map<String, String>> bodyResult = new ArrayList<Map<String, String>>(); // 存储body结果
		Map<String, Object> resultMap = new HashMap<String, Object>(); // 存储总的解析结果
		XmlPullParser parser = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			parser.setInput(is, "UTF-8");
			parser.next();
			// If the first element is not root, require throws; the exception is caught below and
			// an empty map is returned, so every getter then sees no head.
			parser.require(XmlPullParser.START_TAG, null, Name_root);
			// An empty root returns END_TAG here, so neither "head" nor "body" is stored.
			// Otherwise the first child must be head.
			if (parser.nextTag() != XmlPullParser.END_TAG) { // 非空标签
				parser.require(XmlPullParser.START_TAG, null, Name_head);
				while (parser.nextTag() != XmlPullParser.END_TAG) { // 读取head的子节点
					String key = parser.getName();
					// Only head values are URL-decoded, so "a%20b" or "a+b" becomes "a b". Keys
					// are lowercased, so <Code> is stored as "code", and a repeated tag overwrites
					// the earlier value.
					String val = URLDecoder.decode(parser.nextText(), "utf-8");
					headResult.put(key.toLowerCase(Locale.CHINESE), val);
				} // 结束while
				// The head is stored before the body is read, so a failure inside the body still
				// leaves the head in the result, but with no "body" entry.
				resultMap.put(Name_head, headResult);
				
				// If root closes right after head, the body list stays empty but is still stored
				// below.
				if (parser.nextTag() != XmlPullParser.END_TAG) { // 非空标签
					parser.require(XmlPullParser.START_TAG, null, Name_body);
					// Each body child is one record. Its own tag name is ignored, and its child
					// elements become the record's keys. Values here are not URL-decoded, and
					// nextText throws if a field holds nested elements.
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						Map<String, String> node = new HashMap<String, String>();
						String name = parser.getName();
						parser.require(XmlPullParser.START_TAG, null, name);
						while (parser.nextTag() != XmlPullParser.END_TAG) {
							String key = parser.getName();
							String value = parser.nextText();
							node.put(key.toLowerCase(Locale.CHINESE), value);
						} // 结束while
						bodyResult.add(node);
					} // body 结束
						// 解析完毕
				} // body 终结
				resultMap.put(Name_body, bodyResult);
			} // root 迭代结束
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/**
	 * 生成XML文档的方法 返回XmlDoc(String类型）
	 * 
	 * @param docParaMap
	 *            字段及其值
	 * @param type
	 *            root下的标签名
	 */
	public static String getXmlDoc(Map<String, Object> docParaMap, String type) {
		StringBuffer xmlDoc = new StringBuffer("");
		// Values are URL-encoded, so "a b" is written as "a+b". Keys and type are inserted
		// unescaped. Entries follow the map's iteration order, and a null value throws
		// NullPointerException from toString.
		xmlDoc.append(String.format("<?xml version='1.0' encoding='gb2312' ?><root><%s>", type));
		for (Map.Entry<String, Object> entry : docParaMap.entrySet()) {
			String key = entry.getKey(), value;
			try {
				value = URLEncoder.encode(entry.getValue().toString(), "utf-8");
				xmlDoc.append(String.format("<%s>%s</%s>", key, value, key));
			} catch (UnsupportedEncodingException e) {
				// An encoding failure drops only that entry; the rest of the document is still
				// written.
				Log.d(TAG, Log.getStackTraceString(e));
			}
		}
		xmlDoc.append(String.format("</%s></root>", type));

		return xmlDoc.toString();
	}

	public static Map<String, String> getHead(String xml) {
		Map<String, Object> result = getParseResult(xml);

		@SuppressWarnings("unchecked")
		Map<String, String> head = (Map<String, String>) result
				.get(Name_head);
		return head;
	}

	@SuppressWarnings("rawtypes")
	public static Map<String, String> getHead(Map result) {
		@SuppressWarnings("unchecked")
		Map<String, String> head = (Map<String, String>) result
				.get(Name_head);
		return head;
	}

	public static List<Map<String, String>> getBody(String xml) {
		Map<String, Object> result = getParseResult(xml);
		@SuppressWarnings("unchecked")
		List<Map<String, String>> body = (List<Map<String, String>>) result
				.get(Name_body);
		return body;
	}

	@SuppressWarnings("rawtypes")
	public static List<Map<String, String>> getBody(Map result) {
		@SuppressWarnings("unchecked")
		List<Map<String, String>> body = (List<Map<String, String>>) result
				.get(Name_body);
		return body;
	}

	public static int getCode(String xml) {
		Map<String, String> head = getHead(xml);
		// Returns -1 when there is no head (empty root or a failed parse) or head has no code; a
		// non-numeric code throws NumberFormatException.
		if (head != null && head.containsKey("code"))
			return Integer.parseInt(head.get("code").toString());
		else
			return -1;

	}

	@SuppressWarnings("rawtypes")
	public static int getCode(Map result) {
		Map<String, String> head = getHead(result);

		if (head != null && head.containsKey("code"))
			return Integer.parseInt(head.get("code").toString());
		else
			return -1;
	}

	@SuppressWarnings("rawtypes")
	public static String getMessage(Map result) {
		// If a head exists but has no message entry, get returns null and toString throws
		// NullPointerException.
		Map<String, String> head = getHead(result);
		// The key is lowercase because the parser lowercases head keys. Without a head there is no
		// message.
		return head == null ? null : head.get("message").toString();
	}

	@SuppressWarnings("rawtypes")
	public static boolean isSuccess(Map result) {
		int code = getCode(result);
		// Success means the code is exactly 1, so a missing head or code, which gives -1, counts
		// as failure.
		if (1 == code)
			return true;
		return false;
	}
}
