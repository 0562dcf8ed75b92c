/*
 * Binds each Order item to a recycled order_item row: the picture goes through the image loader
 * and options passed in, and the name, the price after a yuan sign and the count after an x go to
 * text views.
 */
package com.renrorio.scjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrorio.scjj.R;
import com.renrorio.scjj.beans.Order;

import java.util.List;

public class OrderItemAdapter extends ArrayAdapter<Order> {

	private ImageLoader imageloader;
	private DisplayImageOptions options;

	public OrderItemAdapter(Context context, List<Order> items, String pay, String used, String delivery,
			String orderId, ImageLoader imageloader, DisplayImageOptions options) {
		super(context, R.layout.order_item, items);
		this.imageloader = imageloader;
		this.options = options;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and every field is set again below, so values left from
		// another position are replaced.
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.order_item, parent, false);
		}
		Order item = getItem(position);
		imageloader.displayImage(item.getPicture(), (ImageView) convertView.findViewById(R.id.item_img), options);
		((TextView) convertView.findViewById(R.id.item_goods_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.item_price)).setText("￥" + item.getPrice());
		((TextView) convertView.findViewById(R.id.item_count)).setText("x" + item.getCount());
		return convertView;
	}
}
