package com.tech.freak.weather.model.wwo;

import java.util.List;

/**
 * The data of a weather reply: the current condition and one entry per forecast day.
 */
public class WeatherData {

	/**
	 * The names follow the reply's keys. The current condition comes as a list, and weather holds
	 * the forecast days.
	 */
	private List<WeatherCurrentCondition> current_condition;
	private List<DayCondition> weather;

	public List<WeatherCurrentCondition> getCurrent_condition() {
		return current_condition;
	}

	public List<DayCondition> getWeather() {
		return weather;
	}
}
