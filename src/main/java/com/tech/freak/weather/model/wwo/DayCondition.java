/*
 * Gson fills it by field name from one forecast day of the JSON. Temperatures come in both Celsius
 * and Fahrenheit, and the icon URL arrives as a list of value objects.
 */
package com.tech.freak.weather.model.wwo;

import java.util.List;

/**
 * One forecast day of a weather reply.
 */
public class DayCondition {

	private String date;
	private int tempMaxC;
	private int tempMaxF;
	private int tempMinC;
	private int tempMinF;
	private int weatherCode;
	private List<WeatherValue> weatherIconUrl;

	public String getDate() {
		return date;
	}

	public int getTempMaxC() {
		return tempMaxC;
	}

	public int getTempMaxF() {
		return tempMaxF;
	}

	public int getTempMinC() {
		return tempMinC;
	}

	public int getTempMinF() {
		return tempMinF;
	}

	public int getWeatherCode() {
		return weatherCode;
	}

	public List<WeatherValue> getWeatherIconUrl() {
		return weatherIconUrl;
	}
}
