/*
 * Builds wheel item views, either inflated from a layout resource or as bare TextViews, and fills
 * them with text from the subclass's getItemText. getItem reuses a passed-in view or creates one
 * through createView. It then finds the TextView through findTextView and sets its text and a size
 * that depends on whether the index equals currentItem. getEmptyItem creates filler views the same
 * way but sets no text. Only views built as bare TextViews (resource -1) receive the fixed styling
 * of configureTextView.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.wheelview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class AbstractWheelAdapter2 extends AbstractWheelAdapter {

	protected Context context;

	protected int itemResourceId;

	protected int emptyItemResourceId;

	protected int textResourceId;

	private int textColor = 0xFF101010;

	/**
	 * Both sizes belong to each instance and are set by its constructor.
	 */
	private int selectedTextSize = 14;
	private int textSize = 12;

	private int emptyTextSize = 24;

	/**
	 * Index whose item gets selectedTextSize; only the constructor assigns it, so the highlighted
	 * position stays fixed for the adapter's lifetime.
	 */
	private int currentItem = 0;

	private ArrayList<View> itemViews = new ArrayList<View>();

	protected LayoutInflater inflater;

	protected AbstractWheelAdapter2(Context context, int itemResourceId, int textResourceId,int currentItem,int SelectedTextSize,int textSize) {
		this.context = context;
		this.itemResourceId = itemResourceId;
		this.textResourceId = textResourceId;
		this.currentItem = currentItem;
		selectedTextSize=SelectedTextSize;
		this.textSize = textSize;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Maps the resource ID to a view: -1 builds a bare TextView, 0 yields null, and any other
	 * value is inflated with parent's layout params but not attached, leaving attachment to the
	 * caller.
	 */
	private View createView(int itemResourceId, ViewGroup parent) {
		switch (itemResourceId) {
		case -1: // plain TextView item
			return new TextView(context);
		case 0: // no resource
			return null;
		default:
			return inflater.inflate(itemResourceId, parent, false);
		}
	}

	/**
	 * With ID 0 the item view itself must be the TextView, otherwise null comes back; with a
	 * non-zero ID the child is looked up, and a child that isn't a TextView turns the cast failure
	 * into an IllegalStateException.
	 */
	private TextView findTextView(View convertView, int textResourceId) {
		TextView textView = null;
		try {
			if (textResourceId == 0 && convertView instanceof TextView) {
				textView = (TextView)convertView;
			} else if (textResourceId != 0) {
				textView = (TextView)convertView.findViewById(textResourceId);
			}
		} catch (ClassCastException e) {
			Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
			throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
		}
		return textView;
	}

	public void setTextResourceId(int textResourceId) {
		this.textResourceId = textResourceId;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Indices outside 0 to getItemsCount()-1 yield null instead of a view.
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = createView(itemResourceId, parent);
			}
			TextView textView = findTextView(convertView, textResourceId);
			if (!itemViews.contains(textView)){
				itemViews.add(textView);
			}
			if (textView != null) {
				CharSequence text = getItemText(index);
				if (text == null) {
					text = "";
				}
				textView.setText(text);
				// Example: built with currentItem 3, selected size 18 and size 14, index 3 gets 18
				// and every other index gets 14.
				textView.setTextSize(index==currentItem?selectedTextSize:textSize);
				if (itemResourceId == -1) {
					configureTextView(textView);
				}
			}
			return convertView;
		}
		return null;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(emptyItemResourceId, parent);
		}
		// Styling applies only when the empty resource is -1 and the view really is a TextView, so
		// a reused view of another type is left untouched.
		if (emptyItemResourceId == -1 && convertView instanceof TextView) {
			configureTextView((TextView)convertView);
		}
		return convertView;
	}

	protected abstract CharSequence getItemText(int index);

	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(emptyTextSize);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}
}
