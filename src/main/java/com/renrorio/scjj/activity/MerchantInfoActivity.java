/*
 * Looks up the seller in the shared order cache by the merchant_id extra and shows its name and
 * phone in the show_info text.
 */
package com.renrorio.scjj.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renrorio.scjj.R;
import com.renrorio.scjj.beans.Order;
import com.renrorio.scjj.constant.Constant;

public class MerchantInfoActivity extends StsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_info);
		String merchantId = getIntent().getStringExtra("merchant_id");
		for(Order order : Constant.cacheOrderlist){
			// The last matching order wins; with no match, the text is never set.
			if(order.getE_uid().equals(merchantId)){
				((TextView) findViewById(R.id.info_text)).setText("卖家:" + order.getName() + "\n电话:" + order.getTel());
			}
		}
	}
}
