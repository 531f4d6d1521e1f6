package com.tech.freak.weather.model.wwo;

/**
 * A World Weather Online weather reply.
 */
public class Weather {

	/**
	 * The reply's root "data" object; Gson matches it by field name.
	 */
	private WeatherData data;

	public WeatherData getData() {
		return data;
	}
}
