/*
 * Shows today's weather in fixed views and the forecast days in the list, rebuilding both each
 * time a WeatherInfo arrives through onWeatherInfoUpdated or is restored from saved state.
 * onCreateView must run first, because bindView writes into the views that initViews looks up. The
 * unit used in the list comes from degreesSymbol, which the language string sets and the options
 * menu item switches; the item's title names the other unit.
 */
package com.tech.freak.weather.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tech.freak.weather.R;
import com.tech.freak.weather.activity.WeatherActivity;
import com.tech.freak.weather.adapter.WeatherConditionsAdapter;
import com.tech.freak.weather.model.WeatherInfo;

public class WeatherFragment extends ListFragment implements WeatherActivity.OnWeatherInfoUpdated{

	private ImageView weather_icon;
	private String degreesSymbol;
	private WeatherInfo weatherInfo;
	private WeatherConditionsAdapter adapter;
	TextView weather_city;
	TextView weather_condition;
	TextView weather_temp;
	TextView weather_humidity;
	TextView weather_wind;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.weather_fragment, container, false);
		initViews(v);
		initListeners();
		setHasOptionsMenu(true);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The saved WeatherInfo is read back under the same weatherInfo key that
		// onSaveInstanceState writes, and the views are filled only when one exists.
		if(savedInstanceState != null){
			weatherInfo =(WeatherInfo) savedInstanceState.getSerializable("weatherInfo");
		}
		if (weatherInfo != null) {
			bindView();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(weatherInfo != null){
			outState.putSerializable("weatherInfo", weatherInfo);
		}
	}
	private void initViews(View v) {

		// Only the en language code selects Fahrenheit; every other code selects Celsius.
		if (getString(R.string.weather_lang_code).equals("en")) {
			degreesSymbol = getString(R.string.weather_fahrenheit_symbol);
		} else {
			degreesSymbol = getString(R.string.weather_celsius_symbol);
		}

		weather_icon = (ImageView) v.findViewById(R.id.weather_icon);
		weather_city = (TextView) v.findViewById(R.id.weather_city);
		weather_condition = (TextView) v.findViewById(R.id.weather_condition);
		weather_temp = (TextView) v.findViewById(R.id.weather_temp);
		weather_humidity = (TextView) v.findViewById(R.id.weather_humidity);
		weather_wind = (TextView) v.findViewById(R.id.weather_wind);

	}

	private void initListeners() {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.weather_menu, menu);
		MenuItem weather_menu = menu.findItem(R.id.degrees_menu_item);
		// The item offers the unit not in use: with Celsius active its title is the Fahrenheit
		// symbol, and the reverse.
		if (getString(R.string.weather_celsius_symbol).equals(degreesSymbol)) {
			weather_menu.setTitle(getString(R.string.weather_fahrenheit_symbol));
		} else {
			weather_menu.setTitle(getString(R.string.weather_celsius_symbol));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		boolean result = false;
		if (id == R.id.degrees_menu_item) {

			ListView lv = getListView();

			if (lv != null) {
				// The tapped title becomes the new unit, so with Celsius active a tap switches to
				// Fahrenheit. A new adapter is built because the adapter holds its symbol in a
				// final field.
				degreesSymbol = (String) item.getTitle();
				if (weatherInfo != null) {
					adapter = new WeatherConditionsAdapter(getActivity(),
							weatherInfo.getNextDays(), degreesSymbol);
					lv.setAdapter(adapter);
					lv.invalidate();
				}
			}
			// Rebuilding the menu reruns onCreateOptionsMenu, which flips the title to the unit
			// just left.
			getActivity().supportInvalidateOptionsMenu();
			result = true;
		}

		if (!result)
			result = super.onOptionsItemSelected(item);

		return result;
	}

	@Override
	public void onWeatherInfoUpdated(WeatherInfo weather) {
		weatherInfo = weather;
		bindView();

	}

	private void bindView() {
		Picasso.with(getActivity())
				.load(weatherInfo.getToday().getIcon_url())
				.into(weather_icon);
		weather_city.setText(weatherInfo.getToday().getCity());
		weather_condition.setText(weatherInfo.getToday().getCondition());
		// Today's temperature always shows both Celsius and Fahrenheit; degreesSymbol governs only
		// the forecast list.
		String tempString = weatherInfo.getToday().getTemp_c() + " ℃ / " + weatherInfo.getToday().getTemp_f() + "℉";
		weather_temp.setText(tempString);
		// Appending the empty string turns the float into text for setText.
		weather_humidity.setText(weatherInfo.getToday().getHumidity() + "");
		weather_wind.setText(weatherInfo.getToday().getWindSpeedMph() + " "
				+ weatherInfo.getToday().getWindDirPoint());
		adapter = new WeatherConditionsAdapter(getActivity(),
				weatherInfo.getNextDays(),degreesSymbol);
		getListView().setAdapter(adapter);
	}
}
