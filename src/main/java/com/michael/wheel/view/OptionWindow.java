/*
 * Shows a dropdown popup that lists strings. Each show call builds a new adapter over the given
 * list and anchors the window below a view at a horizontal offset. Tapping a row closes the popup
 * and then reports that row's position to the registered listener, if one is set.
 */
package com.michael.wheel.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.michael.wheel.R;
import com.michael.widget.GenericAdapter;

import java.util.List;

public class OptionWindow extends PopupWindow {

	private OnOptionSelectedListener mListener;
	private Context _context;

	private ListView mListView;

	public interface OnOptionSelectedListener {
		public void onOptionSelected(int index);
	}

	public void setOnOptionSelectedListener(OnOptionSelectedListener l) {
		mListener = l;
	}

	public OptionWindow(Context context) {
		super(context);

		_context = context;

		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.window_option, null);

		mListView = (ListView) view.findViewById(R.id.listview);

		// window背景设置transparent时才点击back或空白位置才会被dismiss
		setBackgroundDrawable(new ColorDrawable());
		// Focus lets the back key reach this window, and outside-touchable lets taps around it
		// close the popup, along with the background set above.
		setFocusable(true);
		setOutsideTouchable(true);
		// Sized to its content, so the widest option text sets the popup's width.
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is dismissed before the callback, so it is already closed by the time
				// the listener runs.
				dismiss();

				// 回调选中第几个项目
				if (mListener != null)
					mListener.onOptionSelected(position);
			}
		});
	}

	public void show(List<String> textList, View parent, int x) {
		OptionAdapter adapter = new OptionAdapter(_context, textList);
		mListView.setAdapter(adapter);

		// The y offset is 0, so the popup sits just below parent and is shifted x pixels sideways.
		showAsDropDown(parent, x, 0);
	}

	private class OptionAdapter extends GenericAdapter<String> {

		public OptionAdapter(Context context, List<String> listData) {
			super(context, listData);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row is reused, and item_option is inflated only when none is passed in.
			// The cast below needs that layout's root to be a TextView.
			if (view == null) {
				view = createListItemView(R.layout.item_option, parent);
			}

			TextView itemView = (TextView) view;
			itemView.setText(getItem(position));

			return view;
		}
	}
}
