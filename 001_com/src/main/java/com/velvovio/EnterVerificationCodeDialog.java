/*
 * Shows a non-cancelable dialog for entering the SMS verification code and checks it with the
 * server (serverid "checkRandomC"). The request pairs the code with the number that
 * EnterPhoneNumberDialog stored in PaymentActivity.payment_playerid and with the subscriber id
 * saved earlier under "payment_playersi". On success the current subscriber id and the number are
 * written to shared data, this dialog's VerificationCodeHandler gets what 1, then the parent
 * handler gets what 6; failures send what 2 with a message. It reuses the phone-number dialog
 * layout and only swaps the prompt text.
 */
package com.velvovio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EnterVerificationCodeDialog extends Dialog
{
  /**
   * Created in onCreate for the listeners and handler to show and dismiss.
   */
  ProgressDialog progressDialog;
  Handler parentHandler;
  /**
   * Sent as "random"; it must be set before checkVerificationCode runs, as nothing in this class
   * assigns it.
   */
  String randomCode;
  Activity activity;
  private Handler handler = new VerificationCodeHandler(this);

  public EnterVerificationCodeDialog(Activity activity, Handler parentHandler)
  {
    super(activity);
    this.activity = activity;
    this.parentHandler = parentHandler;
  }

  /**
   * Does a blocking network call, so callers must run it on a worker thread.
   */
  final void checkVerificationCode()
  {
    JSONObject jsonRequest = new JSONObject();
    try
    {
      jsonRequest.put("serverid", "checkRandomC");
      jsonRequest.put("mobile", PaymentActivity.payment_playerid);
      jsonRequest.put("random", randomCode);
      // Sends the subscriber id stored by an earlier successful check, not the one read from the
      // device now.
      jsonRequest.put("emsi", DataTool.getShareData(activity, "payment_playersi"));
    }
    catch (JSONException e1)
    {
      e1.printStackTrace();
      // A failed request build returns without any message to either handler.
      return;
    }

    // An empty reply from a failed HTTP call or decryption reaches the catch below as a
    // JSONException.
    String code = HttpUtil.sendHttpEncodeMsg(jsonRequest);
    JSONTokener tokener = new JSONTokener(code);
    JSONObject myJsonObject;
    try
    {
      myJsonObject = (JSONObject)tokener.nextValue();

      // The server's "desc" text is shown as is for any non-zero result.
      if (myJsonObject.getInt("result") != 0) {
        Message msg = handler.obtainMessage(2,myJsonObject.getString("desc"));
        handler.sendMessage(msg);
      }
      else {
        // Replaces the stored subscriber id with the current one, so the next check sends this
        // value as "emsi".
        DataTool.setShareData(activity, "payment_playersi", PhoneBaseUtil.getSubscriberId(activity));
        DataTool.setShareData(activity, "payment_playerid", PaymentActivity.payment_playerid);
        
        // Here the dialog's own handler is told first and the parent second, the reverse of the
        // phone-number dialog.
        handler.sendEmptyMessage(1);
        parentHandler.sendEmptyMessage(6);
      }
    }
    catch (JSONException | ClassCastException e)
    {
      e.printStackTrace();

      String errorStr = activity.getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_verification_faild", "string"));
       Message msg = handler.obtainMessage(2,errorStr);
       handler.sendMessage(msg);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Same layout as EnterPhoneNumberDialog; only the message text and the listeners differ.
    setContentView(ResourceTool.GetResourceId(this.activity, "linkpay_enter_phonenumber_dialog", "layout"));
    setTitle(ResourceTool.GetResourceId(this.activity, "linkpay_prompt", "string"));
    // Back press cannot close it; only the confirm and cancel buttons act.
    setCancelable(false);
    progressDialog = new ProgressDialog(activity);
    progressDialog.setTitle(ResourceTool.GetResourceId(activity, "linkpay_waiting_title", "string"));
    TextView textView = (TextView)findViewById(ResourceTool.GetResourceId(this.activity, "linkpay_dialog_message_textview", "id"));
    textView.setText(activity.getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_enter_verificationcode_msg", "string")));
    EditText editText = (EditText)findViewById(ResourceTool.GetResourceId(this.activity, "linkpay_dialog_edittext", "id"));
    editText.setKeyListener(new VerificationCodeKeyListener(this));

    Button button = (Button)findViewById(ResourceTool.GetResourceId(this.activity, "linkpay_dialog_determine_button", "id"));
    button.setOnClickListener(new VerificationCodeConfirmListener(this, editText));

    button = (Button)findViewById(ResourceTool.GetResourceId(this.activity, "linkpay_dialog_cancle_button", "id"));
    button.setOnClickListener(new VerificationCodeCancelListener(this));
  }
}
