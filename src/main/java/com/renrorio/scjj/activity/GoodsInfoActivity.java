/*
 * Shows the goods_id extra from the starting intent as one line of text in the show_info layout;
 * nothing else is loaded.
 */
package com.renrorio.scjj.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renrorio.scjj.R;

public class GoodsInfoActivity extends StsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_info);
		((TextView) findViewById(R.id.info_text)).setText("商品编号:" + getIntent().getStringExtra("goods_id"));
	}
}
