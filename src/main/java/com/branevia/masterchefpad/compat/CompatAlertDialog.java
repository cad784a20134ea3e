/*
 * A full-screen dialog built from one inflated layout whose panels and buttons are looked up once,
 * at construction; every setter returns the dialog so calls chain before show(). Showing fires
 * DialogShowListener, which reveals parentPanel and plays the chosen DialogAnimation on
 * mainLayout. A click on mainLayout goes to DialogCancelListener, which dismisses only while
 * cancelable is true. The text setters make buttons visible and dismiss() hides all three again,
 * so a dialog shown a second time needs its button texts set anew.
 */
package com.branevia.masterchefpad.compat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.animation.AnimationBase;

public class CompatAlertDialog extends Dialog implements DialogInterface {

	private View dialogView;
	LinearLayout parentPanel;
	private RelativeLayout mainLayout;
	private LinearLayout topPanel;
	private LinearLayout contentPanel;
	private FrameLayout customPanel;
	private TextView titleView;
	private TextView messageView;
	private ImageView iconView;
	private View titleDivider;
	private Button positiveButton;
	private Button negativeButton;
	private Button neutralButton;
	private final String textColor = "#FFFFFFFF";
	private final String overlayColor = "#11000000";
	private final String buttonTextColor = "#FFFFFFFF";
	private final String accentColor = "#FFE74C3C";
	/**
	 * Null until set; DialogShowListener stores Slidetop here on the first show, so later shows
	 * keep it unless setAnimation changes it.
	 */
	DialogAnimation animation = null;
	/**
	 * -1 keeps the animation's own duration; any other value goes through Math.abs, so -300 and
	 * 300 both give 300.
	 */
	private int duration = -1;
	/**
	 * DialogCancelListener reads this when mainLayout is clicked; setCancelOnTouchOutside updates
	 * it together with the platform flag.
	 */
	boolean cancelable = true;
	/**
	 * Each create() call overwrites it, so it refers only to the most recently created dialog.
	 */
	private static CompatAlertDialog instance;

	public static CompatAlertDialog create(Context context)
	{

		instance = new CompatAlertDialog(context, R.style.dialog_untran);

		return instance;
	}

	public CompatAlertDialog(Context context, int theme) {
		super(context,theme);
		initViews(context);
	}


	/**
	 * Only null hides the view; any other value, empty text included, shows it.
	 */
	private void setViewVisibility(View view, Object property)
	{
		if (property == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	private void initViews(Context context)
	{
		dialogView = View.inflate(context, R.layout.dialog_layout, null);

		parentPanel = (LinearLayout) dialogView.findViewById(R.id.parentPanel);
		mainLayout = (RelativeLayout) dialogView.findViewById(R.id.main);
		topPanel = (LinearLayout) dialogView.findViewById(R.id.topPanel);
		contentPanel = (LinearLayout) dialogView.findViewById(R.id.contentPanel);
		customPanel = (FrameLayout) dialogView.findViewById(R.id.customPanel);
		titleView = (TextView) dialogView.findViewById(R.id.alertTitle);
		messageView = (TextView) dialogView.findViewById(R.id.message);
		iconView = (ImageView) dialogView.findViewById(R.id.icon);
		titleDivider = dialogView.findViewById(R.id.titleDivider);
		positiveButton = (Button) dialogView.findViewById(R.id.button1);
		negativeButton = (Button) dialogView.findViewById(R.id.button2);
		neutralButton = (Button) dialogView.findViewById(R.id.button3);

		setContentView(dialogView);

		// These listeners are registered for every instance, so each show() plays an animation.
		setOnShowListener(new DialogShowListener(this));
		mainLayout.setOnClickListener(new DialogCancelListener(this));
	}

	void applyAnimation(DialogAnimation animation)
	{
		AnimationBase anim = animation.getAnimation();
		if (duration != -1) {
			anim.setDuration(Math.abs(duration));
		}
		anim.start(mainLayout);
	}

	public CompatAlertDialog setDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public CompatAlertDialog setIcon(Drawable icon)
	{
		iconView.setImageDrawable(icon);
		return this;
	}

	public CompatAlertDialog setPositiveButton(View.OnClickListener listener)
	{
		positiveButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * Existing children are removed first, so the panel holds only the latest custom view.
	 */
	public CompatAlertDialog setCustomView(View customView, Context context) {

		if (customPanel.getChildCount() > 0) {
			customPanel.removeAllViews();
		}

		customPanel.addView(customView);

		return this;
	}

	public CompatAlertDialog setAnimation(DialogAnimation anim) {
		this.animation = anim;
		return this;
	}

	public CompatAlertDialog setMessage(CharSequence text)
	{
		// Passing null hides the whole content panel rather than showing an empty message.
		setViewVisibility(contentPanel, text);
		messageView.setText(text);
		return this;
	}

	/**
	 * Shows the button with its text. It stays clickable whatever dismissOnClick says: the listener
	 * set with setPositiveButton(listener) closes the dialog itself, or keeps it open. The same holds
	 * for the negative and neutral buttons.
	 */
	public CompatAlertDialog setPositiveButton(CharSequence text, final boolean dismissOnClick)
	{
		positiveButton.setEnabled(true);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(text);
		return this;
	}

	public CompatAlertDialog setCancelOnTouchOutside(boolean cancelable) {
		this.cancelable = cancelable;
		// Both are set together: the field governs clicks on mainLayout, and the platform call
		// governs touches the window reports as outside.
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public CompatAlertDialog setNegativeButton(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
		return this;
	}

	public CompatAlertDialog setTitleText(CharSequence text)
	{
		setViewVisibility(topPanel, text);
		titleView.setText(text);
		return this;
	}

	public CompatAlertDialog setNegativeButton(CharSequence text, final boolean dismissOnClick)
	{
		negativeButton.setEnabled(true);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(text);
		return this;
	}

	public CompatAlertDialog setNeutralButton(View.OnClickListener listener) {
		neutralButton.setOnClickListener(listener);
		return this;
	}

	public CompatAlertDialog setNeutralButton(CharSequence text, final boolean dismissOnClick){
		neutralButton.setEnabled(true);
		neutralButton.setVisibility(View.VISIBLE);
		neutralButton.setText(text);
		return this;
	}

	@Override
	public void dismiss() {
		// The window is dismissed first; hiding the buttons afterwards resets them for the next
		// setup.
		super.dismiss();
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		neutralButton.setVisibility(View.GONE);
	}

	@Override
	 @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These are set in onCreate so the fullscreen flag and MATCH_PARENT size apply before the
		// window first appears, making the dialog cover the whole screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(wl);

	}

	@Override
	public void show() {
		// Adds nothing; the animation comes from the OnShowListener set in initViews.
		super.show();
	}

}
