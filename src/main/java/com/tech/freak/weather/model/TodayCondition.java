/*
 * Holds the current conditions for one city, copied from a wwo WeatherCurrentCondition:
 * temperature in both units, humidity, wind speed in km and miles, wind direction in degrees and
 * as text, the first icon URL, and a localized condition text. It extends DayCondition to reuse
 * the icon and condition fields. Its constructor sets neither the date nor the forecast lows and
 * highs, so those keep their defaults of null and zero. The fragment reads the city, condition,
 * icon, both temperatures, humidity, mph speed and point direction from it.
 */
package com.tech.freak.weather.model;

import android.content.Context;

import com.tech.freak.weather.R;
import com.tech.freak.weather.model.wwo.WeatherCurrentCondition;

import java.io.Serializable;

public class TodayCondition extends DayCondition  implements
		Serializable {

	private static final long serialVersionUID = 6962618255558284986L;
	/**
	 * Current temperature in Celsius; the fragment shows it beside temp_f.
	 */
	private float temp_c;
	private String city;

	private float temp_f;
	/**
	 * Stored as a float, so the fragment's text shows a decimal: a humidity of 80 appears as 80.0.
	 */
	private float humidity;

	/**
	 * Wind is kept as two speeds and two direction forms; the fragment shows only windSpeedMph
	 * with windDirPoint.
	 */
	private float windSpeedKm;
	private float windSpeedMph;
	private float windDirDegrees;
	private String windDirPoint;

	/**
	 * The implicit super() runs DayCondition's empty constructor first, so only the fields set
	 * here carry data. The city is passed in rather than read from the condition.
	 */
	public TodayCondition(Context context, WeatherCurrentCondition current_condition, String city) {
		this.city = city;
		temp_c = current_condition.getTemp_C();
		temp_f = current_condition.getTemp_F();
		humidity = current_condition.getHumidity();
		windSpeedKm = current_condition.getWindspeedKmph();
		windDirDegrees = current_condition.getWinddirDegree();
		windSpeedMph = current_condition.getWindspeedMiles();
		windDirPoint = current_condition.getWinddir16Point();
		// Only the first icon entry's value is kept, as in the forecast days.
		icon_url = current_condition.getWeatherIconUrl().get(0).getValue();	
		// This call resolves to TodayCondition's own initCondition, because DayCondition's version
		// is private and not visible here.
		initCondition(context,current_condition.getWeatherCode());		
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public float getTemp_c() {
		return temp_c;
	}

	public void setTemp_c(float temp_c) {
		this.temp_c = temp_c;
	}

	public float getTemp_f() {
		return temp_f;
	}

	public void setTemp_f(float temp_f) {
		this.temp_f = temp_f;
	}

	public float getHumidity() {
		return humidity;
	}

	public void setHumidity(float humidity) {
		this.humidity = humidity;
	}

	public float getWindSpeedKm() {
		return windSpeedKm;
	}

	public void setWindSpeedKm(float windSpeedKm) {
		this.windSpeedKm = windSpeedKm;
	}

	public float getWindSpeedMph() {
		return windSpeedMph;
	}

	public void setWindSpeedMph(float windSpeedMph) {
		this.windSpeedMph = windSpeedMph;
	}

	public float getWindDirDegrees() {
		return windDirDegrees;
	}

	public void setWindDirDegrees(float windDirDegrees) {
		this.windDirDegrees = windDirDegrees;
	}

	public String getWindDirPoint() {
		return windDirPoint;
	}

	public void setWindDirPoint(String windDirPoint) {
		this.windDirPoint = windDirPoint;
	}
	
	/**
	 * Uses the same code-to-text mapping as DayCondition; for example, code 296 stores the
	 * light_rain text in the inherited condition field. A code with no case leaves condition null,
	 * since nothing else in this constructor sets it.
	 */
	private void initCondition(Context context, int weatherCode) {
		switch (weatherCode) {
		case 113:
			condition = context.getString(R.string.clear_sunny);
			break;
		case 116:
			condition = context.getString(R.string.partly_cloudy);
			break;
		case 119:
			condition = context.getString(R.string.cloudy);
			break;
		case 122:
			condition = context.getString(R.string.overcast);
			break;
		case 143:
			condition = context.getString(R.string.mist);
			break;
		case 176:
			condition = context.getString(R.string.patchy_rain_nearby);
			break;
		case 179:
			condition = context.getString(R.string.patchy_snow_nearby);
			break;
		case 182:
			condition = context.getString(R.string.patchy_sleet_nearby);
			break;
		case 185:
			condition = context.getString(R.string.patchy_freezing_drizzle_nearby);
			break;
		case 200:
			condition = context.getString(R.string.thundery_outbreaks_in_nearby);
			break;
		case 227:
			condition = context.getString(R.string.blowing_snow);
			break;
		case 230:
			condition = context.getString(R.string.blizzard);
			break;
		case 248:
			condition = context.getString(R.string.fog);
			break;
		case 260:
			condition = context.getString(R.string.freezing_fog);
			break;
		case 263:
			condition = context.getString(R.string.patchy_light_drizzle);
			break;
		case 266:
			condition = context.getString(R.string.light_drizzle);
			break;
		case 281:
			condition = context.getString(R.string.freezing_drizzle);
			break;
		case 284:
			condition = context.getString(R.string.heavy_freezing_drizzle);
			break;
		case 293:
			condition = context.getString(R.string.patchy_light_rain);
			break;
		case 296:
			condition = context.getString(R.string.light_rain);
			break;
		case 299:
			condition = context.getString(R.string.moderate_rain_at_times);
			break;
		case 302:
			condition = context.getString(R.string.moderate_rain);
			break;
		case 305:
			condition = context.getString(R.string.heavy_rain_at_times);
			break;
		case 308:
			condition = context.getString(R.string.heavy_rain);
			break;
		case 311:
			condition = context.getString(R.string.light_freezing_rain);
			break;
		case 314:
			condition = context.getString(R.string.moderate_or_heavy_freezing_rain);
			break;
		case 317:
			condition = context.getString(R.string.light_sleet);
			break;
		case 320:
			condition = context.getString(R.string.moderate_or_heavy_sleet);
			break;
		case 323:
			condition = context.getString(R.string.patchy_light_snow);
			break;
		case 326:
			condition = context.getString(R.string.light_snow);
			break;
		case 329:
			condition = context.getString(R.string.patchy_moderate_snow);
			break;
		case 332:
			condition = context.getString(R.string.moderate_snow);
			break;
		case 335:
			condition = context.getString(R.string.patchy_heavy_snow);
			break;
		case 338:
			condition = context.getString(R.string.heavy_snow);
			break;
		case 350:
			condition = context.getString(R.string.ice_pellets);
			break;
		case 353:
			condition = context.getString(R.string.light_rain_shower);
			break;
		case 356:
			condition = context.getString(R.string.moderate_or_heavy_rain_shower);
			break;
		case 359:
			condition = context.getString(R.string.torrential_rain_shower);
			break;
		case 362:
			condition = context.getString(R.string.light_sleet_showers);
			break;
		case 365:
			condition = context.getString(R.string.moderate_or_heavy_sleet_showers);
			break;
		case 368:
			condition = context.getString(R.string.light_snow_showers);
			break;
		case 371:
			condition = context.getString(R.string.moderate_or_heavy_snow_showers);
			break;
		case 374:
			condition = context.getString(R.string.light_showers_of_ice_pellets);
			break;
		case 377:
			condition = context.getString(R.string.moderate_or_heavy_showers_of_ice_pellets);
			break;
		case 386:
			condition = context.getString(R.string.patchy_light_rain_in_area_with_thunder);
			break;
		case 389:
			condition = context.getString(R.string.moderate_or_heavy_rain_in_area_with_thunder);
			break;
		case 392:
			condition = context.getString(R.string.patchy_light_snow_in_area_with_thunder);
			break;
		case 395:
			condition = context.getString(R.string.moderate_or_heavy_snow_in_area_with_thunder);
			break;
		
		}
	}




}
