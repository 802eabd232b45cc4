package co.caldevo.library.mobile.weather;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The OpenWeatherMap current weather API.
 */
public interface OpenWeatherMapService {

    /**
     * @param units "metric" gives the temperature in degrees Celsius.
     */
    @GET("/data/2.5/weather")
    void getCurrentWeather(@Query("lat") double latitude, @Query("lon") double longitude,
                           @Query("units") String units, Callback<CurrentWeather> callback);

    class CurrentWeather {
        String name;
        long dt; // seconds since the epoch
        Main main;
        List<Weather> weather;
    }

    class Main {
        double temp;
    }

    class Weather {
        String main;
        String icon;
    }
}
