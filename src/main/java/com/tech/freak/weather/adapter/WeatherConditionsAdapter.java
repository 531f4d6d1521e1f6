/*
 * Renders each forecast day of a list into a weather_forecast_item row. getView reuses a recycled
 * row or inflates a new one, then bindView fills in the date, condition text, icon and the low and
 * high temperatures. The unit is picked by the symbol passed at construction.
 */
package com.tech.freak.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tech.freak.weather.R;
import com.tech.freak.weather.model.DayCondition;

import java.util.List;

public class WeatherConditionsAdapter extends ArrayAdapter<DayCondition> {

	private final Context context;
	private List<DayCondition> conditions;
	private final String degreeSymbol;

	public WeatherConditionsAdapter(Context context,
			List<DayCondition> conditions, String degreeSymbol) {
		// The -1 layout id is never used to build rows, because getView is overridden and inflates
		// its own layout. The same list is also kept in conditions so that bindView can index it
		// by position.
		super(context, -1, conditions);
		this.context = context;
		this.conditions = conditions;
		this.degreeSymbol = degreeSymbol;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.weather_forecast_item, parent, false);
		}
		bindView(position,v);
        return v;
	}
	
	private void bindView(int position, View v){
		DayCondition condition = conditions.get(position);

        TextView dayTv = (TextView) v.findViewById(R.id.weather_day);
        dayTv.setText(condition.getDisplayDate());
        TextView conditionTv = (TextView) v.findViewById(R.id.weather_condition);
        conditionTv.setSelected(true);
        conditionTv.setText(condition.getCondition());
        ImageView icon = (ImageView) v.findViewById(R.id.weather_icon);
        Picasso.with(v.getContext()).load(condition.getIcon_url()).into(icon);
        TextView low = (TextView) v.findViewById(R.id.weather_low);
        TextView high = (TextView) v.findViewById(R.id.weather_high);
		// Celsius values are shown only when the symbol equals the Celsius string resource; any
		// other symbol falls to the Fahrenheit fields. With lowTemp_c at 12, the low text reads
		// 12.0, then a space, then the symbol, since float concatenation keeps one decimal.
		if(degreeSymbol.equals(getContext().getString(R.string.weather_celsius_symbol))){
			low.setText(condition.getLowTemp_c() + " " + degreeSymbol);
			high.setText(condition.getHighTemp_c() + " " + degreeSymbol);
		}else{
			low.setText(condition.getLowTemp_f() + " " + degreeSymbol);
			high.setText(condition.getHighTemp_f() + " " + degreeSymbol);
		}
	}
}
