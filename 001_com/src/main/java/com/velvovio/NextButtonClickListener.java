/*
 * Validates the card form and starts the card payment. On a tap it checks card type, value,
 * account and password in that order and toasts the first one that is missing. Otherwise it writes
 * the choices into the layout's params bundle, shows the wait dialog and runs PayVarRunnable on a
 * new thread with the layout's handler.
 */
package com.velvovio;

import android.view.View;
import android.widget.Toast;

final class NextButtonClickListener implements android.view.View.OnClickListener {
	private ShenZhouFuLayout layout;
	NextButtonClickListener(ShenZhouFuLayout _layout) {
		this.layout = _layout;
	}

	public final void onClick(View v) {
		// submitEnabled blocks repeat taps. Each failed check sets it back, but a started payment
		// leaves it false.
		if(layout.submitEnabled){
			layout.submitEnabled = false;
			// -1 is the initial cardType, so no card-type button has been matched yet.
			if(layout.cardType == -1){
				int cardTypeMsg = ResourceTool.GetResourceId(layout.activity, "linkpay_please_choose_paycard_type", "string");
				Toast toast = Toast.makeText(layout.activity, cardTypeMsg, Toast.LENGTH_SHORT);
				toast.show();
				layout.submitEnabled = true;
				return;
			}
			if(layout.cardValue == 0){
				int cardValueMsg = ResourceTool.GetResourceId(layout.activity, "linkpay_please_choose_paycard_value", "string");
				Toast toast = Toast.makeText(layout.activity, cardValueMsg, Toast.LENGTH_SHORT);
				toast.show();
				layout.submitEnabled = true;
				return;
			}
			// The input is trimmed, so an account made only of spaces counts as empty.
			String account = layout.accountEdit.getText().toString().trim();
			if("".equals(account)){
				int accountMsg = ResourceTool.GetResourceId(layout.activity, "linkpay_account_cannot_be_null", "string");
				Toast toast = Toast.makeText(layout.activity, accountMsg, Toast.LENGTH_SHORT);
				toast.show();
				layout.submitEnabled = true;
				return;
			}
			String password = layout.passwordEdit.getText().toString().trim();
			if("".equals(password)){
				int passwordMsg = ResourceTool.GetResourceId(layout.activity, "linkpay_password_cannot_be_null", "string");
				Toast toast = Toast.makeText(layout.activity, passwordMsg, Toast.LENGTH_SHORT);
				toast.show();
				layout.submitEnabled = true;
				return;
			}
			layout.params.putString("paytype", "szf");
			layout.params.putString("ver", "2");
			// The numbers go in as strings: for example, cardType 0 and cardValue 50 become "0"
			// and "50".
			layout.params.putString("szcardtype",layout.cardType+"");
			layout.params.putString("szcardvalue",layout.cardValue+"");
			layout.params.putString("szcardaccount",account);
			layout.params.putString("szcardpass",password);
			String waitMessage = layout.getResources().getString(ResourceTool.GetResourceId(layout.activity, "linkpay_sms_chargeing", "string"));
			UiFunctions.startWaitDialog(waitMessage, layout.waitDialog, layout.activity);
			PayVarRunnable payVarRunnable = new PayVarRunnable(layout.handler, layout.activity, "szf", layout.params);
			Thread payVarThread = new Thread(payVarRunnable);
			payVarThread.start();
		}
	}
}
