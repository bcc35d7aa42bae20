/*
 * Handles incoming SMS broadcasts. Each message is rebuilt from its PDUs, its body is appended to
 * a running text, and that text is relayed to in-app listeners through a local "otp" broadcast.
 * The text is then split on colons. When the second piece, trimmed, equals "MU3_UPDATE", an
 * EmployeeTable row carrying the app's versionCode is saved. Every message also runs an
 * ActiveAndroid update on the EmployeeTable rows whose EmpCode is "1".
 */
package com.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.activeandroid.query.Update;

import ixnenix.approvalsystem.database.EmployeeTable;

public class MySMSBroadCastReceiver extends BroadcastReceiver
{
	@Override
    public void onReceive(Context context, Intent intent)
    {
		//---get the SMS message passed in---     

	        Bundle bundle = intent.getExtras();        
	        SmsMessage[] msgs = null;        
	        // This text accumulates across all PDUs, so the broadcast for a later PDU carries
	        // every body seen so far, each one prefixed with "\r\nMessage: ".
	        String message = "";
	        if (bundle != null)
	        {            //---retrieve the SMS message received---            
	            Object[] pdus = (Object[]) bundle.get("pdus");            
	            msgs = new SmsMessage[pdus.length];            
	            for (int i=0; i<msgs.length; i++){               
	            	msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);                
	                message += "\r\nMessage: ";                   
	                message += msgs[i].getMessageBody().toString();                   
	                message += "\r\n";                
	            	String sender=msgs[i].getOriginatingAddress();                   
	                Intent broadCastIntent = new Intent("otp");                    
	        		broadCastIntent.putExtra("message", message);   
	        		// The text starts with "\r\nMessage: ", so spliter[0] is "\r\nMessage" and
	        		// spliter[1] is the first body up to its first colon. For example, body
	        		// "MU3_UPDATE" gives ["\r\nMessage", " MU3_UPDATE\r\n"], and spliter[1].trim()
	        		// is "MU3_UPDATE".
	        		String[] spliter=message.split(":");
					String splitedval=spliter[1];
	        		LocalBroadcastManager.getInstance(context).sendBroadcast(broadCastIntent);                  
	                Log.e("Message_log",message);
					try {
						// spliter[2] exists only when the body itself contains a colon; the catch
						// keeps this logging from ending the loop.
						Log.e("Message_log",spliter[0]+","+spliter[1].trim()+","+spliter[2]);
					}catch (Exception ex){
						Log.e("Message_log",ex.toString());
						ex.printStackTrace();
					}
					if(spliter[1].trim().equals("MU3_UPDATE")){
						PackageInfo pInfo = null;
						try {
							pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						// A versionCode of 12 becomes the string "12.0".
						String version = pInfo.versionCode + ".0";
						Log.e("Message_log",splitedval.trim());
						EmployeeTable forceUpdate=new EmployeeTable("1","0","1","1","",version,"0");
						forceUpdate.save();
					}

					// Failures here are printed and swallowed, so the remaining PDUs are still
					// processed.
					try {
						new Update(EmployeeTable.class)
								.set("EmpCode = ?", "1")
								.where("EmpCode = ?", "1")
								.execute();

					} catch (Exception ex) {
						ex.printStackTrace();
					}
		}
	    }
	}
	
	    
}
