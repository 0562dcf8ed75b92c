/*
 * Builds an Alipay order string from a PayBean, runs the blocking payment on the shared pool and
 * toasts the outcome on the UI thread.
 */
package com.renrorio.scjj.utils;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renrorio.scjj.beans.PayBean;

import java.util.Map;

public class PayUtil {

	private Activity activity;
	private PayBean payBean;

	public PayUtil(Activity activity, PayBean payBean) {
		this.activity = activity;
		this.payBean = payBean;
	}

	public void zhiFuBaoPay() {
		// Fields are joined raw, e.g. number 202412110001, name X and price 35.0 give
		// out_trade_no=202412110001&subject=X&total_amount=35.0.
		final String orderInfo = "out_trade_no=" + payBean.getOrderNum() + "&subject=" + payBean.getName()
				+ "&total_amount=" + payBean.getPrice();
		// payV2 blocks, so it runs off the main thread.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			public void run() {
				Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				// Only resultStatus 9000 counts as paid; any other code, or none, shows 未支付.
				final boolean paid = "9000".equals(result.get("resultStatus"));
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, paid ? "支付成功" : "未支付", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
