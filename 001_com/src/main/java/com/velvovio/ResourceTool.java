/*
 * Resolves resource IDs by name at run time through Resources.getIdentifier, looking them up in
 * the calling context's own package.
 */
package com.velvovio;

import android.content.Context;

/**
 * 按名字查找资源编号（收银台以源码方式打进不同的应用，R 的包名不固定）
 */
public final class ResourceTool {
	private ResourceTool() {}

	/**
	 * type 为 "layout"、"id"、"string"、"drawable"；找不到时返回 0
	 */
	public static int GetResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
