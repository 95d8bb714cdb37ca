/*
 * Supplies list rows from the order_list_new_item layout, inflating a row only when none is
 * recycled. Child views are looked up once per inflated row and cached in a ViewHolder stored as
 * the row's tag. getView returns the row as inflated or recycled and does not read position or the
 * list. getSchoolMode separately maps a teaching-mode code to its label, and appointmentid is only
 * held through its getter and setter.
 */
package com.prineza.jlr.ui.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineza.jlr.app.R;
import com.prineza.jlr.common.StringUtils;

import java.util.List;

public class OrderListNewAdapter extends MyBaseAdpater {

	/**
	 * holder is a single field overwritten on every getView call, so it refers only to the row
	 * returned most recently.
	 */
	private ViewHolder holder = null;
	int REQUEST_CODE = 0;
	private String appointmentid;

	public OrderListNewAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}

	public String getAppointmentid() {
		return appointmentid;
	}
	public void setAppointmentid(String appointmentid) {
		this.appointmentid = appointmentid;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView already carries its ViewHolder in its tag, so the findViewById
		// lookups run once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout_ attributes on the item's root are not
			// applied against the list.
			convertView = inflater.inflate(R.layout.order_list_new_item, null);
			// Setting the tag before filling the holder is fine because the tag holds the same
			// object the fields are written into.
			convertView.setTag(holder);
			holder.item_orderdetail = (LinearLayout) convertView
					.findViewById(R.id.item_orderdetail);
			holder.item_order_time = (TextView) convertView
					.findViewById(R.id.item_order_time);
			holder.item_order_num = (TextView) convertView.findViewById(R.id.item_order_num);
			holder.item_order_islecture = (TextView) convertView.findViewById(R.id.item_order_islecture);
			holder.item_order_name = (TextView) convertView.findViewById(R.id.item_order_name);
			holder.item_order_grade = (TextView) convertView.findViewById(R.id.item_order_grade);
			holder.item_order_phone = (TextView) convertView.findViewById(R.id.item_order_phone);
			holder.item_order_teachtype = (TextView) convertView.findViewById(R.id.item_order_teachtype);
			holder.item_order_address = (TextView) convertView.findViewById(R.id.item_order_address);
			holder.item_order_state = (TextView) convertView.findViewById(R.id.item_order_state);
			holder.item_order_button1 = (Button) convertView.findViewById(R.id.item_order_button1);
			holder.item_order_button2 = (Button) convertView.findViewById(R.id.item_order_button2);
			holder.item_order_logo = (ImageView) convertView.findViewById(R.id.item_order_logo);
			holder.lin=(TextView) convertView.findViewById(R.id.lin);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	static class ViewHolder {
		public LinearLayout item_orderdetail;
		public TextView item_order_time,item_order_num, item_order_islecture,
				item_order_name, item_order_grade, item_order_phone,
				item_order_teachtype, item_order_address, item_order_state,lin;
		public Button item_order_button1, item_order_button2;
		public ImageView item_order_logo;

	}
	/**
	 * "1" maps to 教师上门, "2" to 学生上门 and "3" to 公共场所; an empty code or any other integer such as
	 * "4" keeps 未选择. Non-numeric text such as "a" makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public  String getSchoolMode(String skfs) {
		String result = "未选择";
		if (!StringUtils.isEmpty(skfs)) {
			switch (Integer.valueOf(skfs)) {
			case 1:
				result = "教师上门";
				break;
			case 2:
				result = "学生上门";
				break;
			case 3:
				result = "公共场所";
				break;
			}
		}
		return result;
	}
}
