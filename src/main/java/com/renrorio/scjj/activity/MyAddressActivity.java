/*
 * Shows the cached order's delivery address in the show_info text.
 */
package com.renrorio.scjj.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renrorio.scjj.R;
import com.renrorio.scjj.beans.Order;
import com.renrorio.scjj.constant.Constant;

public class MyAddressActivity extends StsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_info);
		// Each pass overwrites the text, so the last cached order shows; an empty cache leaves it
		// unset.
		for(Order order : Constant.cacheOrderlist){
			((TextView) findViewById(R.id.info_text)).setText("收货地址:" + order.getAddress());
		}
	}
}
