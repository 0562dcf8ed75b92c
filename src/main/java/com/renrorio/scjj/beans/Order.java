/*
 * Wraps one server JSON object and reads every field on demand with optString, so a missing key
 * gives an empty string instead of throwing. The constructor turns an optional orderList array
 * into nested Order objects, one per item, recursively.
 */
package com.renrorio.scjj.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** An order as the server sends it, or one of its items. */
public class Order {

	private JSONObject json;
	/**
	 * Filled only by the constructor; getOrderList returns this same list, not a copy.
	 */
	private List<Order> orderList = new ArrayList<Order>();

	public Order(JSONObject json) throws JSONException {
		this.json = json;
		JSONArray items = json.optJSONArray("orderList");
		// optJSONArray gives null when orderList is missing or not an array, so the loop is
		// skipped; an element that is not an object makes getJSONObject throw JSONException.
		for(int i=0;items != null && i<items.length();i++){
			orderList.add(new Order(items.getJSONObject(i)));
		}
	}

	public List<Order> getOrderList() { return orderList; }

	/**
	 * Numbers come back as text too, e.g. a numeric price of 35 reads as "35".
	 */
	public String getOrderId() { return json.optString("orderId"); }
	public String getOrderNum() { return json.optString("orderNum"); }
	public String getName() { return json.optString("name"); }
	public String getTotalPrice() { return json.optString("totalPrice"); }
	public String getTime() { return json.optString("time"); }
	public String getRemark() { return json.optString("remark"); }
	public String getWuliu() { return json.optString("wuliu"); }
	public String getKuaidi() { return json.optString("kuaidi"); }
	public String getClaim() { return json.optString("claim"); }
	public String getFreight() { return json.optString("freight"); }
	public String getAddress() { return json.optString("address"); }
	public String getPay() { return json.optString("pay"); }
	public String getUsed() { return json.optString("used"); }
	public String getDelivery() { return json.optString("delivery"); }
	public String getState() { return json.optString("state"); }
	public String getE_uid() { return json.optString("e_uid"); }
	public String getTel() { return json.optString("tel"); }
	public String getNature() { return json.optString("nature"); }
	public String getGid() { return json.optString("gid"); }
	public String getPrice() { return json.optString("price"); }
	public String getCount() { return json.optString("count"); }
	public String getPicture() { return json.optString("picture"); }
}
