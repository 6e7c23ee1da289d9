/*
 * Lists products as labelled spec lines. The price flag shows the unit price and colours price and
 * stock in the app theme colour; otherwise the price line is hidden. When an
 * OnProductClickListener is set, each row's button stores the product id in tag R.id.tag1 and its
 * click goes through onClick to onAdd2Cart; without a listener the button is hidden.
 */
package com.michael.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.michael.framework.AQuery;
import com.michael.wheel.R;
import com.michael.wheel.protocol.ProductInfo;
import com.michael.widget.GenericAdapter;

import java.util.List;

/**
 * 商品适配器
 *
 */
public class ProductAdapter extends GenericAdapter<ProductInfo> implements View.OnClickListener{

	private boolean price;
	private OnProductClickListener listener;
	private int themeColor;

	public ProductAdapter(Context context, boolean price, List<ProductInfo> list) {
		super(context, list);
		this.price = price;
		// Resolved once when the adapter is built, not for each row.
		this.themeColor = context.getResources().getColor(R.color.apptheme);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createListItemView(R.layout.item_modles, parent);
		}
		ProductInfo d = getItem(position);
		AQuery aq = new AQuery(convertView);
		aq.find(R.id.xh).text("型\t号："+d.getProductModel());
		aq.find(R.id.size).text("尺\t寸："+d.getSIZE());
		aq.find(R.id.et).text("偏\t距："+d.getET());
		aq.find(R.id.hpcd).text("数\t据："+d.getHPCD());
		aq.find(R.id.cb).text("中心孔："+d.getCB());
		aq.find(R.id.stock).text("库\t存："+d.getStockStateString());
		aq.find(R.id.price).text("单\t价："+d.getSell_price());
		if(price) {
			aq.find(R.id.price).visible().textColor(themeColor);
			aq.find(R.id.stock).textColor(themeColor);
		}else
			aq.find(R.id.price).gone();
		aq.find(R.id.ref).text("轮\t胎："+d.getTireModel());
		aq.find(R.id.image).image(d.getWebImgUrl(), R.drawable.none);
		if(listener != null) {
			// Storing the id on the button lets the single shared onClick tell rows apart without
			// a position.
			aq.find(R.id.btn).tag(R.id.tag1, d.getProID()).clicked(this);
		}else
			aq.find(R.id.btn).gone();
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if(listener == null)
			return;
		// Reads the id stored in getView; only a click on R.id.btn calls onAdd2Cart.
		String proId = v.getTag(R.id.tag1).toString();
		switch (v.getId()) {
		case R.id.btn:
			listener.onAdd2Cart(proId);
			break;
		}
	}

	/**
	 * Rows bound while no listener is set have their button hidden, so set this before the list is
	 * shown.
	 */
	public void setOnProductClickListener(OnProductClickListener listener) {
		this.listener = listener;
	}

	public interface OnProductClickListener {

		void onAdd2Cart(String proId);
	}
}
