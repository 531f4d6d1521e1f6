package com.tech.freak.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tech.freak.ciudades.TestSupport;
import com.tech.freak.weather.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    /** The codes the stub's Bogotá table uses, and the text the app must show for them. */
    private static final Map<Integer, Integer> CONDITIONS = Map.of(
            116, R.string.partly_cloudy, 119, R.string.cloudy,
            176, R.string.patchy_rain_nearby, 296, R.string.light_rain);

    @Rule
    public final TestSupport.StubServerRule server = new TestSupport.StubServerRule();

    @Test
    public void showsTheForecastAndSwitchesTheUnit() throws Exception {
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        TestSupport.await("the forecast", () -> list.getAdapter() != null);
        JsonObject data = stubData(activity);

        assertShown(activity, data, "°C");
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.degrees_menu_item, 0);
        assertShown(activity, data, "°F");
        ShadowLooper.idleMainLooper(); // the menu is rebuilt with the other unit as the item's title
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.degrees_menu_item, 0);
        assertShown(activity, data, "°C");
    }

    @Test
    public void keepsTheForecastAcrossRecreation() throws Exception {
        ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
        TestSupport.await("the forecast",
                () -> ((ListView) controller.get().findViewById(android.R.id.list)).getAdapter() != null);

        // Shown at once from the saved state, before the recreated activity's own fetch ends.
        controller.recreate();
        assertShown(controller.get(), stubData(controller.get()), "°C");
    }

    /** What the stub answers for the app's request. */
    private static JsonObject stubData(Activity activity) throws Exception {
        String url = activity.getString(R.string.weather_api_url) + "?q=" + activity.getString(R.string.city_lat)
                + "," + activity.getString(R.string.city_long) + "&num_of_days=5&format=json";
        HttpResponse<String> response = HttpClient.newHttpClient()
                .send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
        return JsonParser.parseString(response.body()).getAsJsonObject().getAsJsonObject("data");
    }

    /** The header shows today's conditions and the list one row per day with temperatures in unit. */
    private static void assertShown(Activity activity, JsonObject data, String unit) {
        JsonObject now = data.getAsJsonArray("current_condition").get(0).getAsJsonObject();
        View header = activity.findViewById(R.id.weatherFragment);
        assertEquals(activity.getString(R.string.city_name), text(header, R.id.weather_city));
        assertEquals(activity.getString(CONDITIONS.get(now.get("weatherCode").getAsInt())),
                text(header, R.id.weather_condition));
        assertEquals(now.get("temp_C").getAsFloat() + " ℃ / " + now.get("temp_F").getAsFloat() + "℉",
                text(header, R.id.weather_temp));
        assertEquals(String.valueOf(now.get("humidity").getAsFloat()), text(header, R.id.weather_humidity));
        assertEquals(now.get("windspeedMiles").getAsFloat() + " " + now.get("winddir16Point").getAsString(),
                text(header, R.id.weather_wind));

        JsonArray days = data.getAsJsonArray("weather");
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(5, adapter.getCount());
        String suffix = unit.equals("°C") ? "C" : "F";
        for (int i = 0; i < days.size(); i++) {
            JsonObject day = days.get(i).getAsJsonObject();
            View row = adapter.getView(i, null, list);
            assertEquals(LocalDate.parse(day.get("date").getAsString()).format(DateTimeFormatter.ofPattern("EEEE dd/MM")),
                    text(row, R.id.weather_day));
            assertEquals(activity.getString(CONDITIONS.get(day.get("weatherCode").getAsInt())),
                    text(row, R.id.weather_condition));
            assertEquals(day.get("tempMin" + suffix).getAsFloat() + " " + unit, text(row, R.id.weather_low));
            assertEquals(day.get("tempMax" + suffix).getAsFloat() + " " + unit, text(row, R.id.weather_high));
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
