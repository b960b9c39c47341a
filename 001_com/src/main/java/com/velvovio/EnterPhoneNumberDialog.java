/*
 * Shows a non-cancelable dialog where the user enters a phone number, then asks the server
 * (serverid "getRandomC") to send a verification code to that number. onCreate builds the view
 * from resources looked up by name and attaches the key, submit and cancel listeners.
 * submitPhoneNumber makes a blocking HTTP call and reports through two handlers: this dialog's
 * PhoneNumberHandler gets what 2 with a text to show and what 1 on success, and the parent handler
 * gets what 8 on success. On success the number is stored in the static
 * PaymentActivity.payment_playerid, which EnterVerificationCodeDialog later sends, so this step
 * must finish before the code check.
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

public class EnterPhoneNumberDialog extends Dialog
{
  /**
   * Created in onCreate and left for the listeners and handler to show and dismiss.
   */
  ProgressDialog progressDialog;
  Handler parentHandler;
  /**
   * Read only by submitPhoneNumber as the "mobile" value; it must be assigned before that call,
   * since nothing in this class sets it.
   */
  String phoneNumber;
  Activity activity;
  /**
   * Built at field initialization, so it is bound to the looper of the thread that constructs the
   * dialog.
   */
  Handler handler = new PhoneNumberHandler(this);

  public EnterPhoneNumberDialog(Activity activity, Handler parentHandler)
  {
    super(activity);
    this.activity = activity;
    this.parentHandler = parentHandler;
  }

  // Asks the server to send a verification code SMS to the entered number
  void submitPhoneNumber()
  {
    // Sends the request synchronously through HttpUtil, so this must run off the UI thread.
    JSONObject jsonRequest = new JSONObject();
    try
    {
      jsonRequest.put("serverid", "getRandomC");
      jsonRequest.put("mobile", phoneNumber);
    }
    catch (JSONException e1)
    {
      e1.printStackTrace();
      // If the request object cannot be built, the method returns without telling either handler,
      // so the UI keeps waiting.
      return;
    }

    // HttpUtil returns an empty string when the HTTP call or decryption fails; nextValue on that
    // text throws JSONException and the catch below shows the send-failed string.
    String code = HttpUtil.sendHttpEncodeMsg(jsonRequest);
    JSONTokener tokener = new JSONTokener(code);
    JSONObject myJsonObject;
    try
    {
      // A reply that parses to an array or a plain value throws ClassCastException here, which the
      // same catch handles.
      myJsonObject = (JSONObject)tokener.nextValue();

      // A non-zero result shows the server's own "desc" text instead of a local string.
      if (myJsonObject.getInt("result") != 0) {
        Message msg = handler.obtainMessage(2, myJsonObject.getString("desc"));
        handler.sendMessage(msg);
      }
      else {
        // Order on success: store the number for the next dialog, show the wait-for-SMS prompt,
        // tell the parent with what 8, then send what 1 to this dialog's handler.
        PaymentActivity.payment_playerid = phoneNumber;
        String promptStr = activity.getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_wait_verificationcode_sms", "string"));
        Message msg = handler.obtainMessage(2, promptStr);
        handler.sendMessage(msg);
        parentHandler.sendEmptyMessage(8);
        handler.sendEmptyMessage(1);
      }
    }
    catch (JSONException | ClassCastException e)
    {
      e.printStackTrace();

      String errorStr = activity.getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_send_sms_faild", "string"));
      Message msg = handler.obtainMessage(2, errorStr);
      handler.sendMessage(msg);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Every view, layout and string id is resolved by name at run time, so a renamed resource
    // fails only when the dialog opens.
    setContentView(ResourceTool.GetResourceId(this.activity, "linkpay_enter_phonenumber_dialog", "layout"));
    setTitle(ResourceTool.GetResourceId(this.activity, "linkpay_prompt", "string"));
    // Back press cannot dismiss the dialog; it closes only through its own buttons.
    setCancelable(false);
    progressDialog = new ProgressDialog(activity);
    progressDialog.setTitle(ResourceTool.GetResourceId(activity, "linkpay_waiting_title", "string"));
    TextView phoneNumberTextView = (TextView)findViewById(ResourceTool.GetResourceId(this.activity, "linkpay_dialog_message_textview", "id"));
    phoneNumberTextView.setText(ResourceTool.GetResourceId(activity, "linkpay_enter_phonenum_msg", "string"));
    EditText phoneNumberEditText = (EditText)findViewById(ResourceTool.GetResourceId(this.activity, "linkpay_dialog_edittext", "id"));
    // The key listener gets this dialog, so key events can drive the same submit path as the
    // button.
    phoneNumberEditText.setKeyListener(new PhoneNumberKeyListener(this));

    Button submitButton = (Button)findViewById(ResourceTool.GetResourceId(this.activity, "linkpay_dialog_determine_button", "id"));
    submitButton.setOnClickListener(new PhoneNumberSubmitListener(this, phoneNumberEditText));

    Button backButton = (Button)findViewById(ResourceTool.GetResourceId(this.activity, "linkpay_dialog_cancle_button", "id"));
    backButton.setOnClickListener(new PhoneNumberCancelListener(this));
  }
}
