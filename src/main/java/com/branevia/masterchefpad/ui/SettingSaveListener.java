/*
 * Validates and saves the server address. An empty IP or port marks that field and shows a
 * message. A well-formed IP stores both strings in private shared preferences, and any other IP is
 * flagged as invalid.
 */
package com.branevia.masterchefpad.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.base.StringUtils;

/**
 * Description: 保存设置
 */
class SettingSaveListener implements View.OnClickListener {
    final SettingActivity activity;
	
    SettingSaveListener(SettingActivity activity){
		this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
    	String ip = activity.ipInput.getText().toString();
    	String port = activity.portInput.getText().toString();

    	// 验证IP有效性
    	if (StringUtils.isEmpty(ip)) {
    		activity.ipInput.showError();
    		activity.infoView.setText(activity.getString(R.string.msg_empty_ip));
    	} else if (StringUtils.isEmpty(port)) {
    		activity.portInput.showError();
    		activity.infoView.setText(activity.getString(R.string.msg_empty_port));
    	} else if (StringUtils.isIpAddress(ip)) {
    		SharedPreferences sp = activity.getSharedPreferences(CommonUtils.PREFERENCE_NAME,
    				Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor = sp.edit();
    		editor.putString(CommonUtils.IP_KEY, ip);
    		editor.putString(CommonUtils.PORT_KEY, port);
    		// commit writes the preferences synchronously before onClick returns.
    		editor.commit();
    	} else {
    		activity.ipInput.showError();
    		activity.infoView.setText(activity.getString(R.string.msg_error_ip));
    	}
    }
}
