/*
 * Renders a grid of payment method cells from PayType_XML_info records. getView picks each cell's
 * background by the record's numeric type. Types 1, 2 and 11 share one background, and types 3 to
 * 7 each map to a drawable, with 6 and 7 sharing one. Types above 50 get a width-dependent text
 * size or a badge image chosen by dex, on a common background. Drawables and bitmaps come from
 * Utils.cache, and after styling the record's fields are copied into text views and
 * Utils.imageType_Info.pay_param is applied, with a toast shown instead when that shared object is
 * unset.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.info.PayType_XML_info;
import com.garvelor.hallerqw.R;
import com.utils.Utils;

import java.util.List;

public class PayType_Gridview_Adapter extends BaseAdapter
{

    /**
     * Owned by the caller; getCount and getView index it directly, so it must be non-null.
     */
    private List<PayType_XML_info> data;
    private Context context;

    public PayType_Gridview_Adapter(List<PayType_XML_info> data, Context context)
    {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Always null, and getItemId always returns 0.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (null == convertView)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_paytype_item, null);
        }

        // Views are looked up on every call, since no holder is cached on the cell.
        ImageView pay_gridview2_item_img = (ImageView) convertView.findViewById(R.id.pay_gridview2_item_img);
        TextView pay_gridview2_item_info = (TextView) convertView.findViewById(R.id.pay_gridview2_item_info);
        TextView pay_gridview2_item_infos = (TextView) convertView.findViewById(R.id.pay_gridview2_item_Info_s);
        TextView pay_gridview2_item_Rmb = (TextView) convertView.findViewById(R.id.pay_gridview2_item_Rmb);
        TextView pay_gridview2_item_coin = (TextView) convertView.findViewById(R.id.pay_gridview2_item_coin);
        TextView pay_gridview2_item_gv = (TextView) convertView.findViewById(R.id.pay_gridview2_item_gv);
        TextView pay_gridview2_item_dex = (TextView) convertView.findViewById(R.id.pay_gridview2_item_dex);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.pay_gridview2_item);

        TextView pay_gridview2_item_ZHIFU = (TextView) convertView.findViewById(R.id.pay_gridview2_item_ZHIFU);

        // Types 1, 2 and 11 share one background and hide the image. Types from 8 to 50, and below
        // 1, match no branch, so their background and image visibility stay as the inflated or
        // recycled cell had them.
        if (data.get(position).type == 1 || data.get(position).type == 2 || data.get(position).type == 11)
        {
            layout.setBackgroundDrawable(Utils.cache.getDrawable(R.drawable.pay_phone, context));
            pay_gridview2_item_img.setVisibility(View.GONE);
        }
        else
        {
            if (data.get(position).type == 3)
            {
                layout.setBackgroundDrawable(Utils.cache.getDrawable(R.drawable.pay_alipay, context));

                pay_gridview2_item_img.setVisibility(View.GONE);
            }
            else if (data.get(position).type == 4)
            {
                layout.setBackgroundDrawable(Utils.cache.getDrawable(R.drawable.pay_phone_card, context));
                pay_gridview2_item_img.setVisibility(View.GONE);

            }
            else if (data.get(position).type == 5)
            {
                layout.setBackgroundDrawable(Utils.cache.getDrawable(R.drawable.pay_card, context));
                pay_gridview2_item_img.setVisibility(View.GONE);

            }
            else if (data.get(position).type == 6)
            {
                layout.setBackgroundDrawable(Utils.cache.getDrawable(R.drawable.pay_bank, context));
                pay_gridview2_item_img.setVisibility(View.GONE);

            }
            else if (data.get(position).type == 7)
            {
                layout.setBackgroundDrawable(Utils.cache.getDrawable(R.drawable.pay_bank, context));
                pay_gridview2_item_img.setVisibility(View.GONE);

            }
            else if (data.get(position).type > 50)
            {
                // The width checks come before the dex checks, so a badge is set only at 870
                // pixels or more, or exactly 840. For example, 860 only resizes text, while 1080
                // with dex "3" shows the pay_10_type badge; a dex other than "2", "3" or "4"
                // leaves the image untouched.
                int dm = Utils.getwidthPixels(context);

                if (dm < 870 && dm > 840)
                {
                    pay_gridview2_item_infos.setTextSize(13);
                    pay_gridview2_item_coin.setTextSize(15);
                }
                else if (dm < 840)
                {
                    pay_gridview2_item_infos.setTextSize(11);
                    pay_gridview2_item_coin.setTextSize(13);
                }
                else if (data.get(position).dex.equals("2"))
                {
                    pay_gridview2_item_img.setImageBitmap(Utils.cache.getBitmap(R.drawable.pay_5_type, context));
                    pay_gridview2_item_img.setVisibility(View.VISIBLE);
                }
                else if (data.get(position).dex.equals("3"))
                {
                    pay_gridview2_item_img.setImageBitmap(Utils.cache.getBitmap(R.drawable.pay_10_type, context));
                    pay_gridview2_item_img.setVisibility(View.VISIBLE);
                }
                else if (data.get(position).dex.equals("4"))
                {
                    pay_gridview2_item_img.setImageBitmap(Utils.cache.getBitmap(R.drawable.pay_100_type, context));
                    pay_gridview2_item_img.setVisibility(View.VISIBLE);
                }
                // Runs for every type above 50, whichever branch of the chain above was taken.
                layout.setBackgroundDrawable(Utils.cache.getDrawable(R.drawable.pay_bg3, context));

            }
        }
        pay_gridview2_item_infos.setText(data.get(position).info);
        // Appending an empty string turns rmb into text whatever its type.
        pay_gridview2_item_Rmb.setText(data.get(position).rmb + "");
        pay_gridview2_item_coin.setText(data.get(position).coin);
        pay_gridview2_item_gv.setText(data.get(position).gv);
        pay_gridview2_item_dex.setText(data.get(position).dex);
        // The numeric type is also written out as text in its own view.
        pay_gridview2_item_ZHIFU.setText(data.get(position).type + "");
        // name must be non-null, or toString() throws.
        pay_gridview2_item_info.setText(data.get(position).name.toString());
        // pay_param is the shared layout for these cells, distinct from payitem_param used by the
        // amount grid.
        if (null != Utils.imageType_Info)
        {
            convertView.setLayoutParams(Utils.imageType_Info.pay_param);
        }
        else
        {
            // Runs on each getView call while the shared object is unset, so the toast can repeat
            // once per visible cell.
            Utils.Toast(context, "连接超时或内存不足，请重新登录!");
        }
        return convertView;
    }

}
