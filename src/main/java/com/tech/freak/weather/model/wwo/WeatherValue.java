package com.tech.freak.weather.model.wwo;

/**
 * A value object of a weather reply, such as an icon URL.
 */
public class WeatherValue {

	/**
	 * The reply wraps such values in objects with a single "value" key.
	 */
	private String value;

	public String getValue() {
		return value;
	}
}
