// Stand-in for the WeatherView library's constants. Not the real library.
package xyz.evletra.library.Common;

/** Weather kinds a WeatherView can show. */
public final class Constants {

    public enum weatherStatus {
        SUN, RAIN, SNOW
    }

    private Constants() {
    }
}
