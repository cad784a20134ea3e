/*
 * Collects a customer's phone, name, address and notes and returns them to the caller with result
 * code 1. Server replies reach onMessage through MessageDispatcher: code 17 refills the phone
 * drop-down, 18 fills the form after a pick, 19 confirms a saved customer and closes the screen.
 * The listener is added in onResume and removed in onPause; each request is JSON handed to
 * ApplicationUtil.encodeMessage and sent on a new thread running sendRunnable. OK saves a new
 * customer and waits for 19, or returns at once for a known one.
 */
package com.branevia.masterchefpad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ActionCodes;
import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.base.MessageDispatcher;
import com.branevia.masterchefpad.base.MessageListener;
import com.branevia.masterchefpad.base.StringUtils;
import com.branevia.masterchefpad.compat.CustomAutoCompleteView;
import com.branevia.masterchefpad.compat.UserinfoTextWatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone number, name, and address can be entered here, if entered the phone number exists,the phone number will automatically complete other information.
 * <p>
 * 1、Take out the phone number input here, if the customer information has a match, automatically complete all the information.
 * 2、If the phone number does not match, ready to add a new customer, click OK data to save, and return the order screen
 * 3、If the phone number matched an existing customer, clicking OK returns directly to the order screen
 */
public class UserinfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, MessageListener {

    private Button okButton = null, cancelButton = null;
    public CustomAutoCompleteView phoneInput = null;
    private EditText nameInput = null, addressInput = null, cityInput = null, stateInput = null, zipInput = null, note1Input = null, note2Input = null;
    private TextView errorText = null;
    /**
     * Holds the strings shown in the phone drop-down; onItemClick reads it by position, so it must
     * stay in step with phoneAdapter.
     */
    public String[] phoneList = null;
    ArrayAdapter phoneAdapter;
    private MessageDispatcher sessionManager;
    ApplicationUtil appUtil;
    /**
     * requesting is set by sendPhoneQuery and cleared when a suggestion is picked. isNewCustomer
     * starts true and turns false on a pick and, in fillCustomerInfo, when the details are not
     * empty; it decides whether OK saves or returns at once.
     */
    boolean requesting, isNewCustomer = true;
    /**
     * eatType is replaced by the "eattype" extra in setupAutoComplete and returned by OK and
     * Cancel; defaultEatType is returned only on Back. custId is filled by reply 18 or 19.
     */
    String userInfo = "", eatType = "4", defaultEatType = "TakeOut", custId = "";

    private void setupAutoComplete() {
        // Needs the launching intent to carry extras; without them getExtras() is null and
        // onCreate fails here.
        Bundle extras = getIntent().getExtras();
        userInfo = extras.getString("userInfo");
        eatType = extras.getString("eattype");

        // The list starts with a single prompt string until the first reply 17 replaces it.
        phoneList = new String[]{getString(R.string.msg_phone_input)};
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setOnItemClickListener(this);
        phoneInput.addTextChangedListener(new UserinfoTextWatcher(this));
        phoneAdapter = new ArrayAdapter(this, R.drawable.cust_dropdown_list, phoneList);
        phoneInput.setAdapter(phoneAdapter);
    }

    /**
     * Update drop-down list entries
     *
     * @param phoneListObj Phone number drop-down array
     */
    private void updatePhoneList(JSONArray phoneListObj) {
        try {
            // phoneList is replaced before the loop, so an entry lacking "Phone" leaves the new
            // array partly null while the old adapter stays set. E.g.
            // [{"Phone":"123"},{"Phone":"456"}] gives {"123","456"}.
            phoneList = new String[phoneListObj.length()];
            for (int i = 0; i < phoneListObj.length(); i++) {
                JSONObject phoneObj = (JSONObject) phoneListObj.get(i);
                phoneList[i] = phoneObj.getString("Phone");
            }
            phoneAdapter.notifyDataSetChanged();
            // A new adapter is built from the new array and set on the field, so the drop-down
            // shows the fresh entries.
            phoneAdapter = new ArrayAdapter(this, R.drawable.cust_dropdown_list, phoneList);
            phoneInput.setAdapter(phoneAdapter);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Populate customer information
     *
     * @param custInfo 查询到的用户信息
     */
    private void fillCustomerInfo(JSONObject custInfo) {
        try {
            if (!CommonUtils.isEmptyString(custInfo.toString())) {
                isNewCustomer = false;
            }
            // getString throws on a missing key, so fields after the first missing one keep their
            // old text. custId is set only when every key is present. Note 1 comes as "Note", the key
            // it is saved under; a reply without it leaves the field empty.
            nameInput.setText(custInfo.getString("Name").trim());
            addressInput.setText(custInfo.getString("Address").trim());
            cityInput.setText(custInfo.getString("City").trim());
            stateInput.setText(custInfo.getString("State").trim());
            zipInput.setText(custInfo.getString("ZipCode").trim());
            note1Input.setText(custInfo.optString("Note").trim());
            note2Input.setText(custInfo.getString("Note2").trim());
            custId = custInfo.getString("CustId").trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(Message msg) {
        try {
            String content = msg.obj.toString();
            // This notice is plain text, so after the toast the JSONObject constructor throws and
            // the empty catch ends the call.
            if ("server lost please check! Reset connection....".equals(content)) {
                Toast.makeText(getApplicationContext(), "server lost please check! Reset connection....", Toast.LENGTH_SHORT).show();
            }
            // Any reply that is not JSON, lacks actionCode or carries another code is ignored
            // without notice.
            JSONObject jResult = new JSONObject(content);
            // 17: phone drop-down list, 18: customer details, 19: customer saved
            switch (jResult.getInt("actionCode")) {
                case 17:
                    String phoneList = jResult.getString("resultLists");
                    updatePhoneList(new JSONArray(phoneList));
                    break;
                case 18:
                    String memInfo = jResult.getString("resultLists");
                    fillCustomerInfo(new JSONObject(memInfo));
                    break;
                case 19:
                    // The saved customer's id comes back as resultLists; the result is then built
                    // from the current field text, untrimmed.
                    custId = jResult.getString("resultLists");
                    Intent i = new Intent();
                    i.putExtra("type", eatType);
                    i.putExtra("uid", nameInput.getText().toString());
                    i.putExtra("phone", phoneInput.getText().toString());
                    i.putExtra("address", addressInput.getText().toString());
                    i.putExtra("city", cityInput.getText().toString());
                    i.putExtra("state", stateInput.getText().toString());
                    i.putExtra("zip", zipInput.getText().toString());
                    i.putExtra("note1", note1Input.getText().toString());
                    i.putExtra("note2", note2Input.getText().toString());
                    i.putExtra("CustId", custId);
                    // Every exit path in this class uses result code 1; the paths differ only in
                    // their extras.
                    setResult(1, i);
                    finish();
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Send network request
     *
     * @param msg Phone number to look up
     */
    public void sendPhoneQuery(String msg) {
        // Set before sending and left true; only onItemClick clears it.
        requesting = true;
        try {
            // The typed text goes out as Phone under PHONE_QUERY; any answer arrives later through
            // onMessage.
            JSONObject formObject = new JSONObject();
            formObject.put(ActionCodes.ACTION_KEY, ActionCodes.PHONE_QUERY);
            formObject.put("Phone", msg);
            appUtil.encodeMessage(formObject.toString());
            Thread thread = new Thread(appUtil.sendRunnable);
            thread.start();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            String strPhone = phoneInput.getText().toString();
            // A blank phone stops here with an error message and the screen stays open.
            if (StringUtils.isBlank(strPhone)) {
                errorText.setText("Please enter the Phone number!");
                return;
            }
            String strName = nameInput.getText().toString(), strAddress = addressInput.getText().toString();
            String strState = stateInput.getText().toString(), strCity = cityInput.getText().toString(), strZip = zipInput.getText().toString();
            String strNote1 = note1Input.getText().toString(), strNote2 = note2Input.getText().toString();
            // A new customer is sent as SAVE_CUSTOMER with Custlevel "1" and the screen stays open
            // until reply 19 closes it; a known one returns straight away with custId from reply
            // 18, or "" if that reply never came.
            if (isNewCustomer) {
                try {
                    JSONObject formObject = new JSONObject();
                    formObject.put(ActionCodes.ACTION_KEY, ActionCodes.SAVE_CUSTOMER);
                    formObject.put("Phone", strPhone);
                    formObject.put("Name", strName);
                    formObject.put("Address", strAddress);
                    formObject.put("City", strCity);
                    formObject.put("State", strState);
                    formObject.put("ZipCode", strZip);
                    formObject.put("Custlevel", "1");
                    formObject.put("Note", strNote1);
                    formObject.put("Note2", strNote2);
                    appUtil.encodeMessage(formObject.toString());
                    Thread thread = new Thread(appUtil.sendRunnable);
                    thread.start();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent i = new Intent();
                i.putExtra("type", eatType);
                i.putExtra("uid", strName.trim());
                i.putExtra("phone", strPhone);
                i.putExtra("address", strAddress);
                i.putExtra("city", strCity);
                i.putExtra("state", strState);
                i.putExtra("zip", strZip);
                // Name and notes are trimmed on this path only; reply 19 returns them as typed.
                i.putExtra("note1", strNote1.trim());
                i.putExtra("note2", strNote2.trim());
                i.putExtra("CustId", custId);
                setResult(1, i);
                finish();
            }
        }

        if (v == cancelButton) {
            // Cancel keeps eatType but clears the customer fields; city, state and zip are not
            // included.
            Intent i = new Intent();
            i.putExtra("type", eatType);
            i.putExtra("uid", "");
            i.putExtra("phone", "");
            i.putExtra("address", "");
            i.putExtra("note1", "");
            i.putExtra("note2", "");
            i.putExtra("CustId", "");
            setResult(1, i);
            finish();
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo);
        bindViews();
        setupAutoComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Marked as existing before the details arrive; if reply 18 never comes, OK returns with
        // the current custId.
        isNewCustomer = false;
        requesting = false;
        try {
            JSONObject formObject = new JSONObject();
            formObject.put(ActionCodes.ACTION_KEY, ActionCodes.SELECT_CUSTOMER);
            // position indexes phoneList, which matches the drop-down only while phoneAdapter was
            // built from this array.
            formObject.put("Phone", phoneList[position]);
            appUtil.encodeMessage(formObject.toString());
            Thread thread = new Thread(appUtil.sendRunnable);
            thread.start();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back returns defaultEatType instead of eatType and sends no CustId, city, state or zip.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.putExtra("type", defaultEatType);
            i.putExtra("uid", "");
            i.putExtra("phone", "");
            i.putExtra("address", "");
            i.putExtra("note1", "");
            i.putExtra("note2", "");
            setResult(1, i);
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        // Removal here pairs with addListener in onResume, so replies are only handled while the
        // screen is in front.
        sessionManager.removeListener(this);
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        // sessionManager is assigned in onStart, which runs before onResume; if that assignment
        // failed it is still null here.
        sessionManager.addListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Done on every start, so the dispatcher's handler is set on the application before
            // any send; appUtil stays null until this runs, and the catch only shows a toast.
            sessionManager = MessageDispatcher.getInstance();
            appUtil = (ApplicationUtil) getApplication();
            appUtil.setHandler(sessionManager.getHandler());
            appUtil.getSocket();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super consumes every touch the views do not take, so
        // Activity's default handling, which can finish a floating window on an outside touch,
        // never runs.
        return true;
    }

    /**
     * Bind view and listener
     */
    private void bindViews() {
        // Called from onCreate after setContentView and before setupAutoComplete, which needs
        // phoneInput; both buttons report to this activity's onClick.
        phoneInput = (CustomAutoCompleteView) findViewById(R.id.autoViewPhone);
        nameInput = (EditText) findViewById(R.id.txtUserName);
        errorText = (TextView) findViewById(R.id.txtErrInfo);
        addressInput = (EditText) findViewById(R.id.txtAddress);
        cityInput = (EditText) findViewById(R.id.txtCity);
        stateInput = (EditText) findViewById(R.id.txtState);
        note1Input = (EditText) findViewById(R.id.txtNote1);
        note2Input = (EditText) findViewById(R.id.txtNote2);
        zipInput = (EditText) findViewById(R.id.txtZip);
        okButton = (Button) findViewById(R.id.btnok);
        okButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btncancel);
        cancelButton.setOnClickListener(this);
    }
}
