/*
 * Static HTTP helpers. sendHttpEncodeMsg is the entry that the dialogs and runnables use: it
 * decrypts a fixed endpoint URL, then postEncryptedJson AES-encrypts the JSON text, Base64-encodes
 * it and prefixes "p=1003", and postRequest POSTs it and Base64-decodes and AES-decrypts the
 * reply. Failures are not thrown; they give an empty string, or null when encryption fails, so
 * callers see them as JSON parse errors. The other helpers do plain GET requests with 4000 ms
 * timeouts or check whether Wi-Fi is connected.
 */
package com.velvovio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class HttpUtil
{
	protected static final String NETNUM_HTTP_URI = "http://203.0.113.10:8080/gpiServer/netNumber.jsp";
	protected static final String NETNUM_HTTP = "bcuarkFBSz5peMpjorrhzpOKF8RaO284KBuGJcDLt3edD.pK98nT8.9VmfWK3TXpCXuG4HyH67MaQHt3SXNl0w==";
	
	/**
	 * Only static methods, so no instances.
	 */
	private HttpUtil() {}

	private static String postRequest(final String url,final String content){
		// Stays empty on every failure path, including a non-200 status and a decryption error.
		String retContent="";
		HttpURLConnection connection=null;
		try{
			 connection=(HttpURLConnection)new URL(url).openConnection();
			 connection.setDoOutput(true);
			 connection.setUseCaches(false);
			 connection.setRequestMethod("POST");
			 // Content-length is the UTF-8 byte count, not the character count; a two-byte
			 // character adds 2.
			 byte[] senddata=content.getBytes("UTF-8");
			 connection.setRequestProperty("Content-length",""+senddata.length);
			 connection.setRequestProperty("Content-Type",
			 "application/x-www-form-urlencoded");
			 connection.setRequestProperty("Content-Version", "1.0");
			 connection.setRequestProperty("Charset", "UTF-8");
			 connection.setRequestProperty("Connection","Close");
			 connection.setConnectTimeout(4000);
			 // Writing the body opens the connection, so every request property must be set before
			 // this point.
			 OutputStream dos = connection.getOutputStream();
			 dos.write(senddata);
			 dos.close();
			 int state =connection.getResponseCode();
			 if(HttpURLConnection.HTTP_OK==state){
			   BufferedReader reader = new BufferedReader(new InputStreamReader(
			   connection.getInputStream(), "UTF-8"));
			   StringBuffer buffer=new StringBuffer();
			   String tmp="";
			   // Joins the reply lines with a newline after each one before decoding.
			   while((tmp=reader.readLine())!=null){
			  buffer.append(tmp).append("\n");
			 }
			 reader.close();
			 String ret=buffer.toString();
			 Log.d("res: ", ret);
				
			 // 解密
			 try{
				 // Reply path is the reverse of the request: Base64 text to bytes, bytes to a
				 // String in the platform charset, then AES decryption with the same key.
				 byte[] decode=B64.decode(ret);
				 String b = new String(decode);
				 retContent = AES.decrypt("YOUR_AES_KEY_16B", b);
			  Log.d("rec: ",retContent);
		     }catch(Exception e){
				 e.printStackTrace();
			 }
			 
			}else{
			  Log.e("http response error", String.valueOf(state));
			  retContent="";
			}
			}catch(MalformedURLException mue){
			 mue.printStackTrace();
			}catch(IOException e){
			 e.printStackTrace();
			}finally{
			 if(null!=connection){
			 connection.disconnect();
			 }
			}
			return retContent;
	}
	
	private static String postEncryptedJson(String url, JSONObject jsonRequest){
		// Returned as null when encryption or encoding throws, since postRequest is then never
		// called.
		String res=null;
		
		String strJson = jsonRequest.toString();

		// 对json加密
		try {
			String en = AES.encrypt("YOUR_AES_KEY_16B", strJson);
			String s = B64.encode(en.getBytes());
			// The Base64 text follows "p=1003" directly, with no separator.
			String sp = "p=1003";
			
			res = postRequest(url, sp+ new String(s));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	}

	/**
	 * Returns the GET response body, or an empty string on any exception; the client is shut down
	 * after each call, so none are reused.
	 */
	protected static String getMsg(final String url) {
		HttpGet request;
		HttpResponse response;
		HttpClient httpclient;
		httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.connection.timeout", 4000);
		httpclient.getParams().setParameter("http.socket.timeout", 4000);
		String retValue = "";
		try {
			request = new HttpGet(url);
			response = httpclient.execute(request);
			retValue = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return retValue;
	}
	
	/**
	 * Fetches a number from NETNUM_HTTP_URI; any body containing "<html>" counts as no result, and
	 * CR and LF are removed, so "123\r\n" becomes "123".
	 */
	protected static String getUnicomNum() {
		String s = getMsg(NETNUM_HTTP_URI);	
		if(s.contains("<html>")) {
			s="";
		}
		
		s = s.replace("\r", "");
		s = s.replace("\n", "");
		
		return s;
	}
	
	/**
	 * Performs a GET and ignores the body: only the "szfResponseCode" header decides the result,
	 * giving "200" on success or an error text on failure, and an empty string on a non-200 status
	 * or any exception.
	 */
	protected static String httpGetShenZhouMsg(String url) {
		HttpURLConnection conn=null;
		BufferedReader in = null;
		String res = "";
		try {
			URL realUrl = new URL(url);
			conn = (HttpURLConnection) realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestMethod("GET");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			
			conn.setConnectTimeout(4000);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection","Close");

			// request properties must be set before the connection is made
			int code = conn.getResponseCode();
			
			if(HttpURLConnection.HTTP_OK == code){
				try{
					in = new BufferedReader(new InputStreamReader(
							 conn.getInputStream(), "UTF-8"));
					 
					// A missing header reads as 0, which takes the error branch with code 0.
					int result = conn.getHeaderFieldInt("szfResponseCode", 0);
					if (result == 200) {
						res = String.valueOf(result);
					} else {
						res = String.valueOf("充值错误，错误代码："+result+"'，请联系客服人员!!");
						// Besides returning the text, a failure is written into PaymentActivity's
						// static fields.
						PaymentActivity.paymentResult = 1;
						PaymentActivity.errorstr = res;
						PaymentActivity.szoperationresult = "1";
					}
				}catch(IOException e){
					
				}
			}
		} catch (Exception e) {
			return res;
		} finally {
			if (conn!=null) {
				conn.disconnect();
			}
		}
		return res;
	}
	
	/**
	 * Returns false for a null context or when no Wi-Fi NetworkInfo exists; otherwise its
	 * isConnected state.
	 */
	protected static boolean isWifiConnected(Context context){
		// 获取手机当前wifi连接状态
		if (context != null) {
			ConnectivityManager wifiManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = wifiManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi!=null) {
				return mWifi.isConnected();
			}
		}
		return false;
	}

	/**
	 * Blocks for the whole request and reply, so callers run it on worker threads.
	 */
	protected static String sendHttpEncodeMsg(JSONObject jsonRequest) {
		String url = "";

		// 解密
		try {
			url = "DojfqBuBBSg2XTJVzI4K6FgxmWcViTWN1T8kxczJqSuypUYSqB4E/sjMIhlCcywP";
			url = AES.decrypt("YOUR_URL_KEY_16B", url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return HttpUtil.postEncryptedJson(url, jsonRequest);
	}

}
