/*
 * Base activity that inflates the layout a subclass supplies, binds its views with ButterKnife,
 * styles the status bar and shows error messages that arrive by broadcast in a Snackbar. The error
 * receiver is created and registered at the end of onCreate and unregistered in onDestroy, so it
 * only listens while the activity exists.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.brarelio.ai.xjenglish.app.utils.BroadcastUtils;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.ListenListActivity;
import com.brarelio.ai.xjenglish.app.utils.StatusBarUtil;

public abstract class BaseStatueBarActivity extends AppCompatActivity {

	/**
	 * Shows the error_message extra of an intent whose action matches errorAction, ignoring case;
	 * intents with no action are dropped.
	 */
	class ErrorReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(errorAction)) {
				String message = intent.getStringExtra("error_message");
				showSnackbar(message);
			}

		}

	}

	ErrorReceiver receiver;

	/**
	 * Senders must broadcast with this action for their message to reach the receiver, since the
	 * same string builds its IntentFilter.
	 */
	final String errorAction = "xjenglish.mvp.ui.activity.spokenlanguage.base.error.message";

	private void applyStatusBar() {
		StatusBarUtil.setStatusBar(this);
	}

	protected abstract @LayoutRes int getLayoutId();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (this instanceof ListenListActivity) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		// A zero layout id fails at once; binding has to follow setContentView so the views it
		// looks up already exist.
		if (getLayoutId() == 0) {
			throw new IllegalArgumentException("You must return a right contentView layout resource Id");
		} else {
			setContentView(getLayoutId());
			ButterKnife.bind(this);
		}

		applyStatusBar();
		StatusBarUtil.setStatusBar(this);
		receiver = new ErrorReceiver();
		BroadcastUtils.register(this, receiver, new IntentFilter(errorAction));
	}

	protected void showSnackbar(String message) {
		try {
			// Anchors the Snackbar on the first child of the content frame, the root of the
			// subclass layout; any failure, such as a missing child, is printed and the message is
			// dropped.
			Snackbar.make(((ViewGroup)findViewById(android.R.id.content)).getChildAt(0), message, Snackbar.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastUtils.unregister(this, receiver);
	}
}
