/*
 * Holds one forecast day, copied from a wwo DayCondition: lows and highs in both Celsius and
 * Fahrenheit, the first icon URL, the raw date string, and a localized condition text chosen from
 * the numeric weather code. The condition text is resolved through the Context once, at
 * construction, so it stays in the language active at that moment. getDisplayDate turns the stored
 * date into a weekday label for display. The class is Serializable so that it can travel inside a
 * saved WeatherInfo.
 */
package com.tech.freak.weather.model;

import android.content.Context;

import com.tech.freak.weather.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DayCondition implements Serializable {

	private static final long serialVersionUID = -7091951789450329050L;

	/**
	 * Both formats are static, so every instance shares them and they are left out of
	 * serialization. The input pattern reads year-month-day strings; the output gives the full
	 * weekday name followed by day and month, using the default locale.
	 */
	static final SimpleDateFormat IN_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd");
	static final SimpleDateFormat OUT_DATE_FORMAT = new SimpleDateFormat(
			"EEEE dd/MM");

	/**
	 * Lows and highs are kept in both units so the list can switch units without converting.
	 */
	private float lowTemp_c;
	private float highTemp_c;

	private float lowTemp_f;
	private float highTemp_f;

	/**
	 * These three are protected so that the subclass constructor can fill them directly.
	 */
	protected String icon_url;
	protected String date;
	protected String condition;

	/**
	 * Runs implicitly from the subclass constructor and leaves every field at its default until it
	 * is set.
	 */
	public DayCondition() {
	}

	public DayCondition(Context context, com.tech.freak.weather.model.wwo.DayCondition dayCondition) {
		lowTemp_c = dayCondition.getTempMinC();
		highTemp_c = dayCondition.getTempMaxC();

		lowTemp_f = dayCondition.getTempMinF();
		highTemp_f = dayCondition.getTempMaxF();

		// Only the value of the first icon entry is kept.
		icon_url = dayCondition.getWeatherIconUrl().get(0).getValue();

		// The date is stored unparsed; conversion happens only in getDisplayDate.
		date = dayCondition.getDate();

		// A weather code that matches no case leaves condition null.
		initCondition(context,dayCondition.getWeatherCode());
	}

	/**
	 * Maps a weather code to a string resource and stores its text in condition; for example, code
	 * 116 stores the partly_cloudy text. Codes without a case leave condition unchanged. The
	 * method is private, so TodayCondition has its own method with the same cases.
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

	public float getLowTemp_c() {
		return lowTemp_c;
	}

	public void setLowTemp_c(float lowTemp_c) {
		this.lowTemp_c = lowTemp_c;
	}

	public float getHighTemp_c() {
		return highTemp_c;
	}

	public void setHighTemp_c(float highTemp_c) {
		this.highTemp_c = highTemp_c;
	}

	public float getLowTemp_f() {
		return lowTemp_f;
	}

	public void setLowTemp_f(float lowTemp_f) {
		this.lowTemp_f = lowTemp_f;
	}

	public float getHighTemp_f() {
		return highTemp_f;
	}

	public void setHighTemp_f(float highTemp_f) {
		this.highTemp_f = highTemp_f;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * Parses the stored date with the input pattern and reformats it with the output pattern. If
	 * parsing fails, the stack trace is printed and null is returned, and the adapter passes that
	 * null straight to setText.
	 */
	public CharSequence getDisplayDate() {
		String displayDate = null;
		try {
			displayDate = OUT_DATE_FORMAT.format(IN_DATE_FORMAT
					.parse(getDate()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return displayDate;
	}

}
