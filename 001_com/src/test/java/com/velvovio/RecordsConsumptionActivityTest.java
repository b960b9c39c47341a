/*
 * Tests RecordsConsumptionActivity. The first test opens it from the cashier's records button; the
 * second starts it directly with a non-JSON reply. ShadowHttpUtil supplies the record list. The
 * tests poll until the list adapter is set and the wait box has closed, then check request fields
 * and row texts through ids looked up by name.
 */
package com.velvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 消费记录：从收银台“消费记录”按钮打开，服务器返回的记录数组经 JsonUtil 变成列表
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHttpUtil.class, instrumentedPackages = "com.velvovio")
public class RecordsConsumptionActivityTest {

	@Test
	public void recordsButton_opensListOfServerRecords() throws Exception {
		ShadowHttpUtil.replies.clear();
		ShadowHttpUtil.requests.clear();
		Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
		// A single pay type is enough, since only the records button is used.
		ChargeTypeLayout layout = new ChargeTypeLayout(cashier, PaymentActivityTest.rechargeExtras(), "1");
		cashier.setContentView(layout);
		layout.findViewById(ResourceTool.GetResourceId(cashier, "linkpay_charge_type_records_button", "id")).performClick();
		// The captured intent is reused to build the records activity, so it carries the cashier's
		// extras, including customer 10001.
		Intent intent = shadowOf(cashier).getNextStartedActivity();
		assertEquals(RecordsConsumptionActivity.class.getName(), intent.getComponent().getClassName());

		// Queued only now, because the click sends no request. The records activity's first
		// request is made on start.
		ShadowHttpUtil.replies.add("{\"result\":0,\"list\":[" +
				"{\"softgood\":\"星光10元乐豆\",\"money\":\"1000\",\"paytype\":\"联通短信\",\"paystate\":\"支付成功\",\"time\":\"2013-11-15 10:00\"}," +
				"{\"softgood\":\"星光30元乐豆\",\"money\":\"3000\",\"paytype\":\"神州付\",\"paystate\":\"支付中\",\"time\":\"2013-11-16 11:00\"}]}");
		final RecordsConsumptionActivity records = Robolectric.buildActivity(RecordsConsumptionActivity.class, intent).setup().get();
		final ListView list = (ListView) records.findViewById(ResourceTool.GetResourceId(records, "linkpay_recordsconsumption_listview", "id"));
		PaymentActivityTest.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && !records.waitDialog.isShowing();
			}
		});
		assertEquals("1", ShadowHttpUtil.requests.get(0).getString("searchtype"));
		assertEquals("10001", ShadowHttpUtil.requests.get(0).getString("customer"));
		assertEquals("尊敬的用户：10001", text(records, records.getWindow().getDecorView(), "linkpay_recordsconsumption_title_textview"));
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second record, and its order number counts from one, so it shows 2.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2", text(records, row, "linkpay_activity_recordsconsumption_line_ordernum"));
		assertEquals("星光30元乐豆", text(records, row, "linkpay_activity_recordsconsumption_line_product"));
		assertEquals("神州付", text(records, row, "linkpay_activity_recordsconsumption_line_pay_way"));
		assertEquals("支付中", text(records, row, "linkpay_activity_recordsconsumption_line_pay_result"));
		assertTrue(!records.isFinishing());
	}

	@Test
	public void replyNotAJsonObject_showsErrorAndClosesWait() throws Exception {
		ShadowHttpUtil.replies.clear();
		// A body that is not a JSON object must produce the system-error message and close the
		// wait box.
		ShadowHttpUtil.replies.add("<html>502 Bad Gateway</html>");
		final RecordsConsumptionActivity records = Robolectric.buildActivity(RecordsConsumptionActivity.class,
				new Intent().putExtras(PaymentActivityTest.rechargeExtras())).setup().get();
		PaymentActivityTest.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !records.waitDialog.isShowing();
			}
		});
		assertEquals(records.getString(ResourceTool.GetResourceId(records, "linkpay_service_system_error", "string")),
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	private static String text(Activity a, View root, String id) {
		return ((TextView) root.findViewById(ResourceTool.GetResourceId(a, id, "id"))).getText().toString();
	}
}
