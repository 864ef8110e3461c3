/*
 * A list adapter that shows registration orders, one row per RegisterOrder. getView inflates
 * item_list_register_order once for each new row and caches its ten text views in a holder set as
 * the view's tag. On every bind it fills those views from the order at that position, so a
 * recycled row shows no leftover values.
 */
package com.ralsadex.mhs.phone.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.http.bean.register.RegisterOrder;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.List;

public class RegisterOrderAdapter extends BaseAdapter {
	
	private Context context;//上下文对象
	private LayoutInflater inflater;//声明布局加载器
	/**
	 * Scratch for the order being bound in getView, so it holds the last order bound, not a
	 * selection.
	 */
	private RegisterOrder currentOrder;//当前用户
	private List<RegisterOrder>	orders;//declare a list of client fill in with RegisterOrder info
	
	public RegisterOrderAdapter(Context context, List<RegisterOrder> orders) {
		this.context = context;//将获取到的上下文赋值给成员变量
		this.orders = orders;//赋值给用户信息
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {//判断是否为空，有何多少
		// A null list counts as empty, so the list asks for no rows.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders == null ? null : orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an order's id changes whenever the list order changes.
		return position;
	}
	
	/**
	 * 显示挂号订单信息的GetView方法。
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.log("hgf", "hgf=====================" + position);
		RegisterOrderViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the root's layout params from the XML are not
			// applied against the list.
			convertView = inflater.inflate(R.layout.item_list_register_order, null);//初始化convertView得到R.layout.item_list_register_order
			holder = new RegisterOrderViewHolder();//利用一个用户holder初始化该list界面
			holder.orderIdText = (TextView) convertView.findViewById(R.id.vOrderID);
			holder.orderTimeText = (TextView) convertView.findViewById(R.id.vOrderDateTime);
			holder.doctorText = (TextView) convertView.findViewById(R.id.vDoctorMan);
			holder.hospitalText = (TextView) convertView.findViewById(R.id.vHospital);
			holder.timeText = (TextView) convertView.findViewById(R.id.vTime);
			holder.sectionText = (TextView) convertView.findViewById(R.id.vSection);
			holder.doctorNameText = (TextView) convertView.findViewById(R.id.vDoctors);
			holder.feeText = (TextView) convertView.findViewById(R.id.vOrderFee);
			holder.statusText = (TextView) convertView.findViewById(R.id.vOrderStatus);
			holder.feeStatusText = (TextView) convertView.findViewById(R.id.vFeeStatus);
			convertView.setTag(holder);
		} else {
			holder = (RegisterOrderViewHolder) convertView.getTag();//将convertView转换为用户holder
		}
		currentOrder = orders.get(position);//定义一个用户对象，并将获取到的用户信息赋值给当前用户
		holder.orderIdText.setText(currentOrder.orderNo);
		holder.orderTimeText.setText(currentOrder.createDate);
		holder.doctorText.setText(currentOrder.truename);//显示当前用户控件的医生姓名
		holder.hospitalText.setText(currentOrder.unitName);
		// Joins the date, two spaces, then beginTime-endTime. String concatenation turns any null
		// field into the text null.
		String time = currentOrder.toDate + "  " + currentOrder.beginTime + "-" + currentOrder.endTime;
		holder.timeText.setText(time);
		holder.sectionText.setText(currentOrder.depName);
		holder.doctorNameText.setText(currentOrder.doctorName);
		// The amount is shown with a fixed currency suffix appended, without any number
		// formatting.
		String fee = currentOrder.guahaoAmt + "元";
		holder.feeText.setText(fee);
		// Status and payment state are shown as received, with no mapping to display labels.
		holder.statusText.setText(currentOrder.itemStatus);
		holder.feeStatusText.setText(currentOrder.payState);
		
		return convertView;
	}

	/**
	 * Holds one row's views so recycled rows skip the findViewById lookups.
	 */
	private static class RegisterOrderViewHolder {
		private TextView orderIdText;
		private TextView orderTimeText;
		private TextView doctorText;//显示了医生姓名的文本框
		private TextView hospitalText;//显示了医院名称的文本框
		private TextView timeText;//显示了全部时间信息的文本框
		private TextView sectionText;//显示了科室的文本框
		private TextView doctorNameText;//显示了医生的文本框
		private TextView feeText;//显示了挂号费的文本框
		private TextView statusText;//显示了订单状态的文本框
		private TextView feeStatusText;//显示了订单费用状态的文本框
	}
	

}
