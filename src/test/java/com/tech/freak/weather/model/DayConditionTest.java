package com.tech.freak.weather.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.tech.freak.ciudades.TestSupport;
import com.tech.freak.weather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.format.TextStyle;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DayConditionTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void mapsTheWeatherCodeToItsText() {
        assertEquals(context.getString(R.string.clear_sunny), day("2014-03-05", 113).getCondition());
        assertEquals(context.getString(R.string.light_rain), day("2014-03-05", 296).getCondition());
        assertEquals(context.getString(R.string.moderate_or_heavy_snow_in_area_with_thunder),
                day("2014-03-05", 395).getCondition());
        assertNull(day("2014-03-05", 999).getCondition());
    }

    @Test
    public void showsTheDateAsDayNameAndDayMonth() {
        String wednesday = DayOfWeek.WEDNESDAY.getDisplayName(TextStyle.FULL, Locale.getDefault());
        assertEquals(wednesday + " 05/03", day("2014-03-05", 113).getDisplayDate());
        assertNull(day("05/03/2014", 113).getDisplayDate());
    }

    private DayCondition day(String date, int weatherCode) {
        String json = "{\"date\":\"" + date + "\",\"tempMaxC\":\"20\",\"tempMaxF\":\"68\",\"tempMinC\":\"8\","
                + "\"tempMinF\":\"46\",\"weatherCode\":\"" + weatherCode + "\","
                + "\"weatherIconUrl\":[{\"value\":\"http://localhost:8765/images/wsymbol_" + weatherCode + ".jpg\"}]}";
        return new DayCondition(context, new Gson().fromJson(json, com.tech.freak.weather.model.wwo.DayCondition.class));
    }
}
