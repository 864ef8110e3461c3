/*
 * A list adapter that shows each subscriber's name in a row. Tapping a row's name area opens that
 * subscriber through OrderClickListener. Rows are recycled through a view holder stored as the
 * view's tag.
 */
package com.ralsadex.mhs.phone.doctor.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.mhs.phone.http.bean.common.SubscriberInfo;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.List;

public class OrderUserAdapter extends BaseAdapter{

	/**
	 * Package-private so that OrderClickListener can pass it to showSubscriber.
	 */
	Context context;//上下文组件
	private List<SubscriberInfo> orders;//在adapter中定义一个用户列表的list
	private int						mode = 0;//模式
	private Handler                 handler;
	
	/**
	 * Overwritten on every getView call, so it holds the last row bound, not a selection. Each
	 * click listener keeps its own subscriber instead.
	 */
	SubscriberInfo currentOrder; //当前用户
	
	private LayoutInflater inflater;
	
	public OrderUserAdapter(Context context, List<SubscriberInfo> orders) {
		this.context = context;//赋值上下文组件
		this.orders = orders;//赋值用户
		this.mode = mode;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {//获取OrderList中用户的数量
		// A null list counts as empty, so the list asks for no rows.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {//获取指定位置的用户
		return orders == null ? null : orders.get(position);
	}

	@Override
	public long getItemId(int position) {//以位置作为id
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		OrderViewHolder holder;
		// Only a new row inflates the layout and looks up its views; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_online_order_user, null);//初始化convertView得到R.layout.item_list_online_order_user
			holder = new OrderViewHolder();//利用一个用户holder初始化该list界面
			holder.nameText = (TextView) convertView
					.findViewById(R.id.orderNameTv);
			holder.nameImage = (ImageView) convertView
					.findViewById(R.id.orderNameImage);
			holder.nameLayout = (LinearLayout) convertView
					.findViewById(R.id.orderNameLayout);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();//将convertView转换为用户holder
		}
		currentOrder = orders.get(position);//定义一个用户对象，并将获取到的用户信息赋值给当前用户
		holder.nameText.setText(currentOrder.subscriberName);//显示当前用户控件的姓名
		// Each bind sets a new listener, replacing the one left from the row's earlier position,
		// so a recycled row opens the subscriber now shown in it.
		holder.nameLayout.setOnClickListener(new OrderClickListener(this, currentOrder));//设置当前用户控件的点击监听器
			
		return convertView;
	}

	private static class OrderViewHolder {//订单holder
		private TextView nameText;
		private ImageView nameImage;
		private LinearLayout nameLayout;
	}
}
