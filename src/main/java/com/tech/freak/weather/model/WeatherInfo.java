/*
 * Converts a parsed wwo Weather response into the app's model: one TodayCondition for the city,
 * taken from the first current-condition entry, and one DayCondition per forecast day, in response
 * order. It is Serializable so the fragment can save and restore it whole.
 */
package com.tech.freak.weather.model;

import android.content.Context;

import com.tech.freak.weather.model.wwo.Weather;
import com.tech.freak.weather.model.wwo.WeatherData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherInfo implements Serializable {

	private static final long serialVersionUID = -3528763718650922869L;
	private List<DayCondition> nextDays;
	private TodayCondition today;

	public WeatherInfo(Context context, Weather w, String city) {

		WeatherData data = w.getData();
		// iterator().next() takes the first entry and throws NoSuchElementException when there is
		// none.
		today = new TodayCondition(context,data.getCurrent_condition().iterator()
				.next(),city);
		for (com.tech.freak.weather.model.wwo.DayCondition dayCondition : data.getWeather()) {
			getNextDays().add(new DayCondition(context,dayCondition));
		}
	}

	public List<DayCondition> getNextDays() {
		// The list is created on first use, so a fresh or nulled list reads as empty rather than
		// null.
		if (nextDays == null)
			nextDays = new ArrayList<DayCondition>();
		return nextDays;
	}
	
	public void setNextDays(List<DayCondition> nextDays) {
		this.nextDays = nextDays;
	}

	public TodayCondition getToday() {
		return today;
	}

	public void setToday(TodayCondition today) {
		this.today = today;
	}

}
