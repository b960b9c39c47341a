// 替身：中国移动 MM 计费 SDK（mm.purchasesdk）的 Purchase。init 回答初始化成功；order 回答未付费
// （onBillingFinish(PurchaseCode.BILL_CANCEL_FAIL, null)），只有测试自己把 pay 设为 true 时回答 ORDER_OK。
package mm.purchasesdk;

import java.util.HashMap;

import android.content.Context;

public class Purchase {
	/** 测试可设为 true，order 即回答已付费 */
	public static boolean pay = false;
	private static Purchase instance;
	private String appId, appKey;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(PurchaseCode.INIT_OK);
	}

	public String order(Context context, String paycode, int count, String userData, boolean nextFlag, OnPurchaseListener listener) {
		if (!pay) {
			listener.onBillingFinish(PurchaseCode.BILL_CANCEL_FAIL, null);
			return null;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		result.put(OnPurchaseListener.PAYCODE, paycode);
		result.put(OnPurchaseListener.ORDERID, appId + paycode + System.currentTimeMillis());
		result.put(OnPurchaseListener.TRADEID, "T" + System.currentTimeMillis());
		listener.onBillingFinish(PurchaseCode.ORDER_OK, result);
		return null;
	}

}
