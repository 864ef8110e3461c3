/*
 * Click handler for the add buttons in SportRecommendAdapter rows. It reads the row position from
 * the button's tag and sends the adapter's handler a message with that position as what and the
 * record's items as obj.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.os.Message;
import android.view.View;

import com.ralsadex.mhs.phone.diabetes.bean.DietRecord2;

class SportAddClickListener implements View.OnClickListener {

	final SportRecommendAdapter adapter;
	
	SportAddClickListener(SportRecommendAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
        // Nothing is sent when the adapter was built without a handler.
        if(adapter.handler != null){
            Message msg = new Message();
            msg.what = position;
            msg.obj = ((DietRecord2) adapter.records.get(position)).items;
            adapter.handler.sendMessage(msg);
        }
	}
}
