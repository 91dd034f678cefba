/*
 * One day's weather, held as five strings and read through getters only. WeatherActivity joins
 * weather, temperature and wind into one line and takes the city from the first day.
 */
package com.belretro.mynews.activity.weather;

/**
 * 一天的天气
 */
public class WeatherModel {
	private String City;
	private String Date;
	private String Weather;
	private String Temperature;
	private String Wind;

	public String getCity() {
		return City;
	}

	public String getDate() {
		return Date;
	}

	public String getWeather() {
		return Weather;
	}

	public String getTemperature() {
		return Temperature;
	}

	public String getWind() {
		return Wind;
	}
}
