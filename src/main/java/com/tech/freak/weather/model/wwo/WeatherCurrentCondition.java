/*
 * Gson fills it from the current condition of the JSON, matching each field name such as temp_C to
 * a key of the reply, so renaming a field breaks its mapping. Int fields the reply lacks stay 0,
 * and weatherIconUrl is a list of value objects.
 */
package com.tech.freak.weather.model.wwo;

import java.util.List;

/**
 * The current condition of a weather reply.
 */
public class WeatherCurrentCondition {

	private int temp_C;
	private int temp_F;
	private int humidity;
	private int windspeedKmph;
	private int windspeedMiles;
	private int winddirDegree;
	private String winddir16Point;
	private int weatherCode;
	private List<WeatherValue> weatherIconUrl;

	public int getTemp_C() {
		return temp_C;
	}

	public int getTemp_F() {
		return temp_F;
	}

	public int getHumidity() {
		return humidity;
	}

	public int getWindspeedKmph() {
		return windspeedKmph;
	}

	public int getWindspeedMiles() {
		return windspeedMiles;
	}

	public int getWinddirDegree() {
		return winddirDegree;
	}

	public String getWinddir16Point() {
		return winddir16Point;
	}

	public int getWeatherCode() {
		return weatherCode;
	}

	public List<WeatherValue> getWeatherIconUrl() {
		return weatherIconUrl;
	}
}
