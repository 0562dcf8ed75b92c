/*
 * Robolectric tests for the order details screen, answered by the local ShopServer: each test
 * opens OrderInfoActivity with an orderId extra, waits for its loading dialog to close, then
 * checks the shown fields, the pay flow or the screen a tap starts. Offline cases clear the shadow
 * connectivity manager's active network.
 */
package com.renrorio.scjj.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrorio.scjj.R;
import com.renrorio.scjj.constant.Constant;

import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ShopServer.start("stubs/shop.properties", 8090);
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// Polls up to 250 times at 20 ms, about five seconds, idling the main looper each time so
		// work posted with runOnUiThread, such as the dismiss in stopProgressDialog, actually
		// runs; the final assert fails on timeout.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static void waitForDialogClosed() throws Exception {
		// Only the dialog that is latest at call time is watched; with no dialog at all, the wait
		// ends at once.
		Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor(() -> dialog == null || !dialog.isShowing());
	}

	private static OrderInfoActivity open(String orderId) throws Exception {
		OrderInfoActivity activity = Robolectric.buildActivity(OrderInfoActivity.class, new Intent().putExtra("orderId", orderId)).setup().get();
		waitForDialogClosed();
		return activity;
	}

	private static String text(OrderInfoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent click(OrderInfoActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Gives null when the click started no activity, which several asserts rely on.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static NetworkInfo setNetwork(NetworkInfo info) {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// The previous network is returned so the caller can put it back.
		NetworkInfo before = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(info);
		return before;
	}

	@Test
	public void showsTheOrder() throws Exception {
		OrderInfoActivity screen = open("1001");
		ListView listView = screen.findViewById(R.id.order_listView);
		// Order 1001 has two items; getView with a null convertView inflates a fresh row, whose
		// count shows as x plus the item count.
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals("x1", ((TextView) listView.getAdapter().getView(1, null, listView).findViewById(R.id.item_count)).getText());
		assertEquals("35.0", text(screen, R.id.totalPrice));
		assertEquals("订单号:202412110001", text(screen, R.id.order_number));
		assertEquals("卖家:鲜果铺", text(screen, R.id.item_name));
		assertTrue(text(screen, R.id.order_time).startsWith("成交日期:2024-12-11"));
		assertEquals("备注:请尽快发货", text(screen, R.id.order_remark));
		assertEquals("物流公司：顺丰速运", text(screen, R.id.wuliugongsi));
		assertEquals("快递单号：SF1234567890", text(screen, R.id.kuaididanhao));
		assertEquals("(运费: ￥8.00)", text(screen, R.id.show_postage));
		assertEquals(View.GONE, screen.findViewById(R.id.show_address).getVisibility());

		screen = open("1002");
		assertEquals("北京市海淀区中关村大街1号", text(screen, R.id.address_info));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.show_address).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.pay).getVisibility());

		// An unknown id yields an empty order list, and no adapter is set.
		assertNull(((ListView) open("9999").findViewById(R.id.order_listView)).getAdapter());
	}

	@Test
	public void offlineThenRetry() throws Exception {
		// A null network makes Utils.isNetworkEnable false; online keeps the old value for
		// restoring.
		NetworkInfo online = setNetwork(null);
		OrderInfoActivity activity = open("1001");
		View noNetwork = activity.findViewById(R.id.show_noNetwork);
		assertEquals(View.VISIBLE, noNetwork.getVisibility());
		assertFalse(activity.findViewById(R.id.pay).isEnabled());

		// A retry while still offline leaves the no-network view up.
		click(activity, R.id.update_data);
		waitForDialogClosed();
		assertEquals(View.VISIBLE, noNetwork.getVisibility());

		setNetwork(online);
		click(activity, R.id.update_data);
		waitForDialogClosed();
		assertEquals(View.GONE, noNetwork.getVisibility());
		assertEquals("订单号:202412110001", text(activity, R.id.order_number));
	}

	@Test
	public void backFinishes() throws Exception {
		OrderInfoActivity activity = open("1001");
		click(activity, R.id.back_img_id);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void paySendsIdsAndCountsThenAsksAlipay() throws Exception {
		OrderInfoActivity activity = open("1001");
		click(activity, R.id.pay);
		// The PayTask in use always answers 6001, so PayUtil toasts 未支付 from a worker thread,
		// hence waitFor.
		waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
		// Goods ids and counts are joined with commas in item order, the format that checkKucun
		// splits.
		assertEquals("11,12", activity.goods_Id);
		assertEquals("2,1", activity.goods_count);
	}

	@Test
	public void payIsRefusedWithoutStockOrPrice() throws Exception {
		click(open("1003"), R.id.pay);
		// The stock refusal only comes after the server answers, so it is awaited.
		waitFor(() -> "库存不足，暂无法支付".equals(ShadowToast.getTextOfLatestToast()));

		OrderInfoActivity activity = open("1004");
		click(activity, R.id.pay);
		// The zero-price refusal is immediate and goods_Id stays empty, so the price check comes
		// before ids are gathered.
		assertEquals("支付金额必须为非零数", ShadowToast.getTextOfLatestToast());
		assertEquals("", activity.goods_Id);

		click(open("9999"), R.id.pay);
		assertEquals("订单信息有误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addressOpensMyAddress() throws Exception {
		OrderInfoActivity activity = open("1002");
		// Before leaving, the screen puts order 1002 first in the shared cache that
		// MyAddressActivity reads.
		assertEquals(MyAddressActivity.class.getName(), click(activity, R.id.show_address).getComponent().getClassName());
		assertEquals("1002", Constant.cacheOrderlist.get(0).getOrderId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void merchantOpensMerchantInfo() throws Exception {
		OrderInfoActivity activity = open("1001");
		Intent started = click(activity, R.id.order_merchant);
		assertEquals(MerchantInfoActivity.class.getName(), started.getComponent().getClassName());
		// The key that MerchantInfoActivity compares with each cached order's e_uid.
		assertEquals("501", started.getStringExtra("merchant_id"));
		assertTrue(activity.isFinishing());
		assertNull(click(open("9999"), R.id.order_merchant));
	}

	@Test
	public void telOpensTheDialer() throws Exception {
		Intent started = click(open("1001"), R.id.order_tel);
		assertEquals(Intent.ACTION_DIAL, started.getAction());
		assertEquals("tel:13800000000", started.getDataString());

		// Order 1002 has no phone, so a toast replaces the dialer.
		assertNull(click(open("1002"), R.id.order_tel));
		assertEquals("该商家没有电话", ShadowToast.getTextOfLatestToast());
		assertNull(click(open("9999"), R.id.order_tel));
	}

	@Test
	public void itemOpensGoodsInfoOnline() throws Exception {
		OrderInfoActivity activity = open("1001");
		ListView listView = activity.findViewById(R.id.order_listView);
		// Position 1 is the second item, whose gid 12 goes out as goods_id along with type 1.
		listView.performItemClick(null, 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("type"));
		assertEquals("12", started.getStringExtra("goods_id"));

		setNetwork(null);
		// Without network the tap only toasts and starts nothing.
		listView.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
