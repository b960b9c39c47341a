// 替身：中国移动 MM 计费 SDK（mm.purchasesdk）的回调接口 OnPurchaseListener，只有本项目用到的部分。
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	/** onBillingFinish 结果 HashMap 的键 */
	String PAYCODE = "Paycode";
	String TRADEID = "TradeID";
	String ORDERID = "OrderId";

	/** 初始化结果，code 为 PurchaseCode.INIT_OK 表示成功 */
	void onInitFinish(int code);

	/** 计费结果，code 为 PurchaseCode.ORDER_OK 或 AUTH_OK 表示已付费，其余为失败；result 可为 null */
	void onBillingFinish(int code, HashMap result);
}
