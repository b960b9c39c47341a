/*
 * Package-private bundle of one image view and four text views for a list row.
 */
package com.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView imageView;
	TextView listId;
	TextView listName;
	TextView listPwd;
	TextView listShow;
}
