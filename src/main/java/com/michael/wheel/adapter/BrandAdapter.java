/*
 * Lists brands under alphabet headers. A row's section is the character code of the first
 * character of its CBFirstGB, and a row shows the header only if it is the first row with that
 * character. The list should be sorted by that field, so that each letter forms a single group.
 */
package com.michael.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.michael.framework.AQuery;
import com.michael.wheel.R;
import com.michael.wheel.protocol.BrandInfo;
import com.michael.widget.GenericAdapter;

import java.util.List;

/**
 * 品牌适配器
 *
 */
public class BrandAdapter extends GenericAdapter<BrandInfo> {

	public BrandAdapter(Context context,List<BrandInfo> list) {
		super(context, list);
	}
	
	public int getSectionForPosition(int position) {
		// Returns the char as an int, e.g. 'A' gives 65; an empty CBFirstGB throws here.
		return list.get(position).getCBFirstGB().charAt(0);
	}
	
	public int getPositionForSection(int section) {  
        // Linear scan from the top, so each getView call costs O(n); returns -1 when no row starts
        // with that character.
        for (int i = 0; i < getCount(); i++) {  
            String sortStr = list.get(i).getCBFirstGB();  
            char firstChar = sortStr.charAt(0);  
            if (firstChar == section) {  
                return i;  
            }  
        }  
        return -1;  
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BrandInfo d = list.get(position);
		if (convertView == null) {
			convertView = createListItemView(R.layout.item_brand, parent);
		}
		AQuery aq = new AQuery(convertView);
		int section = getSectionForPosition(position);
		// With rows Audi, BMW and Benz under A, B and B, rows 0 and 1 show a header and row 2
		// hides it.
		if (position == getPositionForSection(section)) {
			aq.find(R.id.alpha).text(d.getCBFirstGB());
			aq.find(R.id.alpha_container).visible();
		} else
			aq.find(R.id.alpha_container).gone();
		aq.find(R.id.name).text(d.getCBName());
		aq.find(R.id.brand).image(d.getWebImgUrl());
		return convertView;
	}

}
