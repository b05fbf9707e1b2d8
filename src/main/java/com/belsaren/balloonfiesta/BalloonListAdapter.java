/*
 * Feeds search results into a ListView: each row shows a balloon's name, pilot and registration,
 * and tapping a row opens the detail screen for that registration. Rows are inflated once and
 * reused through a ViewHolder kept in the view's tag.
 */
package com.belsaren.balloonfiesta;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class BalloonListAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<BalloonInfo> balloonInfoList = new ArrayList<BalloonInfo>();

	public BalloonListAdapter(Context context, ArrayList<BalloonInfo> balloons) {
		this.context = context;
		this.balloonInfoList = balloons;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return (balloonInfoList == null) ? 0 : balloonInfoList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled convertView already carries its ViewHolder tag, so only new rows pay for
		// inflation and lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_item, null);
			holder = new ViewHolder();
			holder.balloonName = (TextView) convertView
					.findViewById(R.id.balloonName);
			holder.locationField = (TextView) convertView
					.findViewById(R.id.locationField);
			holder.otherField = (TextView) convertView
					.findViewById(R.id.otherField);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		BalloonInfo thisBalloon = balloonInfoList.get(position);
		
		holder.balloonName.setText("Balloon Name: " + thisBalloon.name);
		holder.locationField.setText("Pilot: " + thisBalloon.owner);
		holder.otherField.setText("Registration #: " + thisBalloon.reg_num);
		// A new listener is set on every bind because a reused row may now show a different
		// position.
		convertView.setOnClickListener(new listItemClickListener(position));
		
		return convertView;
	}
	
	class listItemClickListener implements View.OnClickListener {
		int position;
		public listItemClickListener(int pos) {
			this.position = pos;
		}
		
		@Override
		public void onClick(View v) {
			// The list is read at click time, using the position captured when the row was bound.
			BalloonInfo bi = balloonInfoList.get(position);
			Intent msgIntent = new Intent(context, BalloonDetailView.class);
			msgIntent.putExtra("reg_num", bi.reg_num);
			context.startActivity(msgIntent);
		}
	}

	public static class ViewHolder {
		public TextView balloonName;
		public TextView locationField;
		public TextView otherField;
	}
}
