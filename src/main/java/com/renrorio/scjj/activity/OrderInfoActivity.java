/*
 * Shows one order fetched by its id and lets the user pay for it after a stock check. onCreate
 * reads orderId from the intent and, when online, a ThreadPoolManager task posts it to the order
 * endpoint. The parsed list comes back to the handler as message 11, and showText fills the views
 * from the first order. Tapping pay builds a PayBean, joins the item ids and counts into comma
 * lists and posts them to a stock endpoint; the reply arrives as message 15, and only "1" starts
 * payment. The list, order and callback fields are shared between those worker tasks and the
 * handler.
 */
package com.renrorio.scjj.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrorio.scjj.R;
import com.renrorio.scjj.adapter.OrderItemAdapter;
import com.renrorio.scjj.beans.Order;
import com.renrorio.scjj.beans.PayBean;
import com.renrorio.scjj.constant.Constant;
import com.renrorio.scjj.utils.HttpUtil;
import com.renrorio.scjj.utils.PayUtil;
import com.renrorio.scjj.utils.StringUtil;
import com.renrorio.scjj.utils.ThreadPoolManager;
import com.renrorio.scjj.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderInfoActivity extends StsActivity implements View.OnClickListener{

	ThreadPoolManager manager;
	LinearLayout pay,order_merchant, order_tel;
	TextView page_title,address_info,item_name,order_number,order_time,order_remark,order_gongsi,order_kuaidi;
	ImageView back_img_id;
	/**
	 * order is the first entry of the parsed list; backOrder is only read in the case 12 block of
	 * the handler.
	 */
	Order order,backOrder;
	/**
	 * Replaced by the parse result in getOrderInfo and again in case 11; also handed to
	 * Constant.cacheOrderlist before leaving for the address or merchant screens.
	 */
	List<Order>  list = new ArrayList<Order>();
	OrderItemAdapter adapter;
	ListView order_listView;
	TextView submitorder_totalprice,show_postage,update_data;
	RelativeLayout show_address,show_noNetwork;
	JSONArray js = new JSONArray();
	/**
	 * callback holds the stock-check answer, where "1" means payment may start.
	 */
	String orderId,info,id,callback;
	Double totalPrice;
	PayBean payBean=null;
	/**
	 * Comma-joined item ids and counts, filled by getGoods_id and getGoods_count just before
	 * check_kucun sends them.
	 */
	String goods_Id = "", goods_count = "";
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = ThreadPoolManager.getInstance();
		setContentView(R.layout.order_info);
		getIntentData();
		findViewById();
		setEvent();
		// Without a network the request is never sent, the no-network panel shows and pay stays
		// disabled until update_data is tapped.
		if(isNetworkConnected(getApplicationContext())){
			startProgressDialog();
			show_noNetwork.setVisibility(View.GONE);
			pay.setEnabled(true);
			getOrderInfo();
		}else{
			show_noNetwork.setVisibility(View.VISIBLE);
			pay.setEnabled(false);
		}
		initlistener();

	}

	/**
	 * Returns true as soon as any item has nature "1"; an empty list gives false.
	 */
	private Boolean isShowAddress(){
		Boolean b= false;
		for(int i=0;i<list.size();i++){
			if("1".equals(list.get(i).getNature())){
				b = true;
				break;
			}else{
				b = false;
			}
		}
		return b;
	}

	private void initlistener() {
		back_img_id.setOnClickListener(this);
		pay.setOnClickListener(this);
		show_address.setOnClickListener(this);
		order_merchant.setOnClickListener(this);
		order_tel.setOnClickListener(this);
		update_data.setOnClickListener(this);
	}

	private void findViewById() {
		order_listView = findViewById(R.id.order_listView);
		back_img_id = findViewById(R.id.back_img_id);
		page_title = findViewById(R.id.page_title);
		submitorder_totalprice = findViewById(R.id.totalPrice);
		pay = findViewById(R.id.pay);
		show_address = findViewById(R.id.show_address);
		back_img_id.setVisibility(View.VISIBLE);
		page_title.setVisibility(View.VISIBLE);
		page_title.setText(R.string.order_info_title);
		address_info = findViewById(R.id.address_info);
		item_name = findViewById(R.id.item_name);
		order_number = findViewById(R.id.order_number);
		order_time = findViewById(R.id.order_time);
		order_merchant = findViewById(R.id.order_merchant);
		order_tel = findViewById(R.id.order_tel);
		show_postage = findViewById(R.id.show_postage);
		show_noNetwork = findViewById(R.id.show_noNetwork);
		update_data = findViewById(R.id.update_data);
		order_remark = findViewById(R.id.order_remark);
		order_gongsi = findViewById(R.id.wuliugongsi);
		order_kuaidi = findViewById(R.id.kuaididanhao);
	}

	private void setEvent() {
		order_listView.setOnItemClickListener(listViewOnItemClickListener);
		// Runs before any data has loaded, while list is still the empty initial ArrayList, so the
		// address row starts hidden. showText later decides its visibility from the order's claim.
		if(isShowAddress()){
			show_address.setVisibility(View.VISIBLE);
		}else{
			show_address.setVisibility(View.GONE);
		}
	}

	private void getOrderInfo() {
		if (manager != null) {
			manager.addTask(new Runnable() {
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String,String> pram = new HashMap<String,String>();
					pram.put("platform_id", OrderInfoActivity.this.getString(R.string.platform_id));
					pram.put("business_id", OrderInfoActivity.this.getString(R.string.business_id));
					// Appending "" turns a missing orderId into the text "null" rather than
					// omitting the parameter.
					pram.put("orderId", orderId + "");
					String s1 = OrderInfoActivity.this.getString(R.string.ip);
					String s2 = OrderInfoActivity.this.getString(R.string.getOrderInfo_url);
					String result = httpUtil.doPost(s1.concat(s2), pram);
					Log.i("wowo", "b" + result);
					if (result != null) {
						try {
							// A null result, an empty result or a JSONException leaves list at its
							// previous value, so message 11 still carries a list, possibly an
							// empty one.
							if (!"".equals(result)) {
								list = Utils.analygetOrderList(result,"getOrderInfo");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.obj = list;
					msg.what = 11;
					handler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * Joins each item's gid with commas and drops the trailing comma. For gids 5 and 9 the loop
	 * builds "5,9," and the substring gives "5,9". A null or empty list leaves goods_Id unchanged.
	 */
	protected void getGoods_id(List<Order> oList) {
		String goods_id = "";
		if(oList != null && oList.size()>0){
			for(int i=0;i<oList.size();i++){
				goods_id += oList.get(i).getGid()+",";
			}
			goods_Id = goods_id.substring(0, goods_id.length()-1);
			Log.d("msg", "goods_id==>>"+goods_Id);
		}
	}

	/**
	 * Joins each item's count the same way as getGoods_id. A null or empty list leaves it unchanged.
	 */
	protected void getGoods_count(List<Order> oList) {
		String count = "";
		if(oList != null && oList.size()>0){
			for(int i=0;i<oList.size();i++){
				count += oList.get(i).getCount()+",";
			}
			// For counts 2 and 1 this turns "2,1," into "2,1".
			goods_count = count.substring(0, count.length()-1);
			Log.d("msg", "goods_count==>>"+goods_count);
		}
	}

	private void check_kucun(final String goodsId,final String goodscount) {
		if(Utils.isNetworkEnable(getApplicationContext())){
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					// Cleared first so that a "1" left by an earlier check cannot start payment
					// when this request fails.
					callback = null;
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put("platform_id", getApplicationContext().getString(R.string.platform_id));
					pram.put("business_id", getApplicationContext().getString(R.string.business_id));
					pram.put("gid", goodsId);
					pram.put("count", goodscount);
					String s1 = getApplicationContext().getString(R.string.ip);
					String s2 = getApplicationContext().getString(R.string.kucunnum_vl);
					String result = httpUtil.doPost(s1.concat(s2), pram);
					Log.i("wowo", "x"+result);
					// If the request or parsing fails, callback stays null. Message 15 is sent either way.
					if (result != null) {
						try {
							if(!"".equals(result)){
								callback = Utils.analyCheck_kucun(result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.obj = callback;
					msg.what = 15;
					handler.sendMessage(msg);
				}
			});
		}else{
			// Offline, message 12 is sent instead, so no payment starts.
			Message msg = Message.obtain();
			msg.what = 12;
			handler.sendMessage(msg);
		}
	}

	private void getIntentData() {
		// Without the extra, orderId stays null.
		if(getIntent().hasExtra("orderId")){
			orderId = getIntent().getStringExtra("orderId");
		}
	}

	/**
	 * Created on the main thread, so every message is handled there and views can be touched
	 * safely from these cases.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				// Closes the progress dialog 500 ms later from a Timer thread. update_data uses
				// this path when there is no network.
				Timer timer = new Timer();
				TimerTask tt = new TimerTask() {

					@Override
					public void run() {
						stopProgressDialog();
					}
				};
				timer.schedule(tt, 500);
				break;
			case 11:
				// The detail views are filled only when the first order has at least one item. An
				// empty or null list hides the address row instead.
				list = (ArrayList<Order>) msg.obj;
				if(list != null && list.size()>0){
					order = list.get(0);
					if(order.getOrderList() != null && order.getOrderList().size() > 0){
						showText();
					}
				}else{
					show_address.setVisibility(View.GONE);
				}
				stopProgressDialog();
			// Case 11 has no break, so after loading it continues into this block as well. Message
			// 12 from check_kucun also lands here.
			case 12:
				if(!"".equals(backOrder) && backOrder != null){
					if("1".equals(backOrder.getState())){
						showToast(getString(R.string.do_succeed));
					}else{
						showToast(getString(R.string.do_fial));
					}
				}
				stopProgressDialog();
				break;
			case 15:
				callback = (String)msg.obj;
				Log.d("msg", "callback2===>>"+callback);
				// Only the exact answer "1" calls PayUtil with the payBean built in the pay click;
				// null or any other value shows the out-of-stock toast.
				if("1".equals(callback)){
					new PayUtil(OrderInfoActivity.this, payBean).zhiFuBaoPay();
				}else{
					showToast("库存不足，暂无法支付");
				}
				break;
			case 16:
				showToast(getApplicationContext().getResources().getString(R.string.net_work_not_use));
				break;
			}
		}
	};

	private void showText() {
		// The adapter gets the first order's item list together with its pay, used and delivery
		// flags and its order id.
		adapter = new OrderItemAdapter(this,
				order.getOrderList(),
				order.getPay(),
				order.getUsed(),
				order.getDelivery(),
				order.getOrderId(),
				imageloader,
				listItemOptions);
		order_listView.setAdapter(adapter);
		submitorder_totalprice.setText(order.getTotalPrice() + "");
		order_number.setText("订单号:"+order.getOrderNum());
		item_name.setText("卖家:"+order.getName());
		order_time.setText("成交日期:"+StringUtil.pareData(order.getTime()));
		// Remark, logistics company and tracking number are each hidden when the value is empty or
		// null.
		if(!"".equals(order.getRemark()) && order.getRemark() != null){
			order_remark.setVisibility(View.VISIBLE);
			order_remark.setText("备注:"+order.getRemark());
		}else{
			order_remark.setVisibility(View.GONE);
		}

		if(!"".equals(order.getWuliu()) && order.getWuliu() != null){
			order_gongsi.setVisibility(View.VISIBLE);
			order_gongsi.setText("物流公司："+order.getWuliu());
		}else{
			order_gongsi.setVisibility(View.GONE);
		}
		if(!"".equals(order.getKuaidi()) && order.getKuaidi() != null){
			order_kuaidi.setVisibility(View.VISIBLE);
			order_kuaidi.setText("快递单号："+order.getKuaidi());
		}else{
			order_kuaidi.setVisibility(View.GONE);
		}
		// A null or empty claim leaves show_postage at its layout visibility. Claim "2" shows
		// freight unless the text is "0.00", "0" or "null"; for "8.00" it reads (运费: ￥8.00).
		if(order.getClaim()!= null && !"".equals(order.getClaim())){
			if("2".equals(order.getClaim())){
				show_postage.setVisibility(View.VISIBLE);
				if("0.00".equals(order.getFreight()) || "0".equals(order.getFreight()) || "null".equals(order.getFreight()) ){
					show_postage.setVisibility(View.GONE);
				}else{
					show_postage.setText("(运费: ￥"+order.getFreight()+")");
				}
			}else{
				show_postage.setVisibility(View.GONE);
			}
		}
		// Claim "1" shows the address row. Its text is replaced only when the address is neither
		// empty nor the string "null".
		if("1".equals(order.getClaim())){
			show_address.setVisibility(View.VISIBLE);
			if(!"".equals(order.getAddress()) && !"null".equals(order.getAddress())){
				address_info.setText(order.getAddress());
			}
		}else{
			show_address.setVisibility(View.GONE);
		}
		Log.d("msg", "order===>>"+order.getPay());
		// A pay value of "1" hides the pay button; any other value shows it.
		if("1".equals(order.getPay())){
			pay.setVisibility(View.GONE);
		}else{
			pay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, getOrderInfo skips adding its task because manager is null.
		manager = null;
	}

	@Override
	public void onClick(View v)
	{
		Intent it = new Intent();
		switch(v.getId()){
		case R.id.update_data://请求网络
			startProgressDialog();
			if(isNetworkConnected(getApplicationContext())){
				show_noNetwork.setVisibility(View.GONE);
				pay.setEnabled(true);
				getOrderInfo();
			}else{
				show_noNetwork.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(0);
				pay.setEnabled(false);
			}
			break;
		case R.id.back_img_id:
			finish();
			break;
		case R.id.show_address:
			// The list is parked in Constant.cacheOrderlist because this activity finishes right
			// after starting MyAddressActivity.
			Constant.cacheOrderlist = list;
			it.setClass(getApplicationContext(), MyAddressActivity.class);
			startActivity(it);
			finish();
			break;
		case R.id.pay:
			// A loaded order with non-empty name, total price and order number makes the PayBean.
			if(order != null && !"".equals(order.getName()) && !"".equals(order.getTotalPrice()) &&!"".equals(order.getOrderNum())){
				payBean = new PayBean(order.getName(), order.getTotalPrice(), order.getOrderNum());
				// Only the exact strings "0.0", "0" and "" are rejected as zero prices. Payment
				// itself waits for the stock check's reply in message 15.
				if(!"0.0".equals(payBean.getPrice()) && !"0".equals(payBean.getPrice()) && !"".equals(payBean.getPrice())){
					//判断库存之前，先拿到购物车里面所有商品id和数量
					getGoods_id(order.getOrderList());
					getGoods_count(order.getOrderList());
					check_kucun(goods_Id,goods_count);
				}else{
					showToast("支付金额必须为非零数");
				}

			}else{
				showToast(getString(R.string.order_wrong));
			}
			break;
		case R.id.order_merchant:
			// Same as show_address: the list stays in Constant.cacheOrderlist because this activity
			// finishes.
			if(order == null) break;
			Constant.cacheOrderlist = list;
			it.putExtra("merchant_id", order.getE_uid());
			it.setClass(getApplicationContext(), MerchantInfoActivity.class);
			startActivity(it);
			finish();
			break;
		case R.id.order_tel:
			if(order != null && order.getTel() != null && !"".equals(order.getTel())){
				Intent intent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in; the user still has to
				// place the call.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + order.getTel()));
				startActivity(intent);
			}else{
				showToast(getString(R.string.this_merchant_not_tel));
			}

			break;
		}

	}

	private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(OrderInfoActivity.this,GoodsInfoActivity.class);
			if(isNetworkConnected(getApplicationContext())){
				// The bounds check skips clicks whose position is past the loaded item list. A
				// valid click opens GoodsInfoActivity with type "1" and that item's gid.
				if(order != null && order.getOrderList() != null && order.getOrderList().size()>position){
					intent.putExtra("type", "1");
					intent.putExtra("goods_id", order.getOrderList().get(position).getGid());
					startActivity(intent);
				}
			}else{
				showToast(getString(R.string.net_work_not_use));
			}

		}
	};
}
