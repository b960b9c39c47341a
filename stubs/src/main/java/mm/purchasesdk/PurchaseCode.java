// 替身：中国移动 MM 计费 SDK（mm.purchasesdk）的结果码 PurchaseCode，只有本项目用到的部分。
package mm.purchasesdk;

public class PurchaseCode {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int AUTH_OK = 104;
	/** 用户未付费（取消） */
	public static final int BILL_CANCEL_FAIL = 401;
	public static final int UNPAID = BILL_CANCEL_FAIL;
}
