// 替身：神州付手机充值卡支付 SDK 的 com.shenzhoufu.android.mobilegamerechargetool.MOBILEPAYR：
// 按名字在应用包 pkg 的 R（pkg.R$layout、pkg.R$id）里查资源 id，找不到返回 0。
package com.shenzhoufu.android.mobilegamerechargetool;

public class MOBILEPAYR {
	static int getId(String pkg, String type, String name) {
		try {
			return Class.forName(pkg + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	public static final class layout {
		public static int getId(String pkg, String name) {
			return MOBILEPAYR.getId(pkg, "layout", name);
		}
	}

	public static final class id {
		public static int getId(String pkg, String name) {
			return MOBILEPAYR.getId(pkg, "id", name);
		}
	}
}
