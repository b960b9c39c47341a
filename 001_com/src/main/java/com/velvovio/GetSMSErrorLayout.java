/*
 * Screen shown when an SMS payment's outcome is not yet known; it offers retry and exit buttons.
 * getResult asks the server (serverid "ConsumeRecordService", searchtype "3") for the record of
 * PaymentActivity.smspaymentid and maps its "paystate" to handler messages: what 0 after 5000 ms
 * to poll again, what 3 for success, or what 1 with an error text for failure. The retry button
 * runs getResultRunnable on a new thread, and the results come back through GetResultHandler.
 * showExitDialog and showErrorDialog build their alerts only while the activity is not finishing.
 */
package com.velvovio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ScrollView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetSMSErrorLayout extends ScrollView
{
  /**
   * Must carry "softcode", "keys" and "customer"; getResult copies them into each request.
   */
  private Bundle extras;
  ProgressDialog progressDialog;
  Activity activity;
  Runnable getResultRunnable = new GetResultRunnable(this);
  private Handler handler = new GetResultHandler(this);

  public GetSMSErrorLayout(Activity activity, Bundle extras)
  {
    super(activity);
    this.activity = activity;
    this.extras = extras;
    // One progress dialog for the life of the view, shared with GetResultRetryListener.
    this.progressDialog = new ProgressDialog(GetSMSErrorLayout.this.activity);
    // Inflates into this ScrollView, so the findViewById calls below only work after this line.
    LayoutInflater.from(this.activity).inflate(ResourceTool.GetResourceId(this.activity, "linkpay_getsmsresult_error", "layout"), this);
    Button button = (Button)findViewById(ResourceTool.GetResourceId(this.activity, "linkpay_getsmsresult_error_again_button", "id"));
    button.setOnClickListener(new GetResultRetryListener(this));
    button = (Button)findViewById(ResourceTool.GetResourceId(this.activity, "linkpay_getsmsresult_error_exit_button", "id"));
    button.setOnClickListener(new ExitClickListener(this));
  }

  void showExitDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle(ResourceTool.GetResourceId(this.activity, "linkpay_prompt", "string"));
    builder.setMessage(ResourceTool.GetResourceId(this.activity, "linkpay_sms_exit_getresult_dialog_message", "string"));
    builder.setPositiveButton(ResourceTool.GetResourceId(this.activity, "linkpay_exit", "string"), new ExitConfirmListener(this));
    builder.setNegativeButton(ResourceTool.GetResourceId(this.activity, "linkpay_cancel", "string"), new ExitCancelListener(this));
    AlertDialog dialog = builder.create();
    // Skips showing the alert when the activity is finishing, since its window may already be
    // gone.
    if (!this.activity.isFinishing())
      dialog.show();
  }

  /**
   * Blocks on HTTP, so it is meant to run from getResultRunnable on a worker thread.
   */
  public void getResult()
  {
    JSONObject jsonRequest = new JSONObject();
    try
    {
      jsonRequest.put("serverid", "ConsumeRecordService");
      jsonRequest.put("softcode", this.extras.getString("softcode"));
      jsonRequest.put("keys", this.extras.getString("keys"));
      jsonRequest.put("customer", this.extras.getString("customer"));
      jsonRequest.put("searchtype", "3");
      jsonRequest.put("paymentid", PaymentActivity.smspaymentid);
    }
    catch (JSONException e1)
    {
    	e1.printStackTrace();
    	// Schedules another poll but does not return, so the request below is still sent with
    	// whatever fields were set.
    	handler.sendEmptyMessageDelayed(0, 5000L);
    }

    String code = HttpUtil.sendHttpEncodeMsg(jsonRequest);
    JSONTokener tokener = new JSONTokener(code);
    JSONObject myJsonObject;
    try
    {
      myJsonObject = (JSONObject)tokener.nextValue();
      if (myJsonObject.getInt("result") != 0) {
        // A non-zero result is treated as not ready yet: no error is shown, only another poll in 5
        // s.
        handler.sendEmptyMessageDelayed(0, 5000L);
        return;
      }

      String info = myJsonObject.getString("list");
      List lists = JsonUtil.getList(info);
      if (lists.isEmpty()) { // 记录还没存上，稍后再查
        handler.sendEmptyMessageDelayed(0, 5000L);
        return;
      }
      // Only the first record counts; a missing "paystate" becomes the text "null" and falls into
      // the failure branch.
      String smsResult = String.valueOf(((Map)lists.get(0)).get("paystate"));
      
      // paystate is compared with localized resource strings, so server values must match these
      // texts exactly.
      if (getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_sms_paying", "string")).equals(smsResult))
      {
        handler.sendEmptyMessageDelayed(0, 5000L);
      }
      else if ((getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_sms_payed", "string")).equals(smsResult)) || 
        (getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_sms_pay_success", "string")).equals(smsResult))) {
    	  //支付成功
    	 
          handler.sendEmptyMessage(3);
      } else {
        String errorStr = getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_sms_pay_faild", "string"));

        // Records the failure in PaymentActivity's static fields before the message is sent.
        PaymentActivity.paymentResult = 1;
        PaymentActivity.errorstr = errorStr;
        PaymentActivity.smsoperationresult = "1";
        Message msg = handler.obtainMessage(1,errorStr);
        handler.sendMessage(msg);// 支付交易失败!
      }
    }
    catch (JSONException | ClassCastException e)
    {
      // A malformed or empty reply also just polls again in 5 s, with no limit on the number of
      // polls.
      handler.sendEmptyMessageDelayed(0, 5000L);
    }
  }

  protected void showErrorDialog(String errorStr)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle(ResourceTool.GetResourceId(this.activity, "linkpay_error", "string"));
    builder.setMessage(errorStr);
    builder.setPositiveButton(ResourceTool.GetResourceId(this.activity, "linkpay_confirm_char", "string"), new ErrorDialogConfirmListener(this));
    AlertDialog dialog = builder.create();
    if (!this.activity.isFinishing())
      dialog.show();
  }
}
