/*
 * Static helpers: a connectivity check, and parsers that turn server JSON into Order lists or into
 * the kucun stock flag.
 */
package com.renrorio.scjj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renrorio.scjj.beans.Order;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	public static boolean isNetworkEnable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	public static ArrayList<Order> analygetOrderList(String json, String key) throws JSONException {
		// A missing key or invalid JSON throws JSONException rather than giving an empty list.
		JSONArray array = new JSONObject(json).getJSONArray(key);
		ArrayList<Order> orders = new ArrayList<Order>();
		for(int i=0;i<array.length();i++){
			orders.add(new Order(array.getJSONObject(i)));
		}
		return orders;
	}

	public static String analyCheck_kucun(String json) throws JSONException {
		// getString throws when kucun is missing.
		return new JSONObject(json).getString("kucun");
	}
}
