package xyz.evletra.library;

public final class R {
  private R() {}

  public static final class attr {
    public static final int angle = 2130968626;

    public static final int fadeOutTime = 2130968982;

    public static final int fps = 2130969030;

    public static final int lifeTime = 2130969177;

    public static final int numParticles = 2130969280;

    public static final int startingWeather = 2130969429;

    private attr() {}
  }

  public static final class drawable {
    public static final int rain = 2131231243;

    public static final int snow = 2131231290;

    private drawable() {}
  }

  public static final class id {
    public static final int RAIN = 2131296275;

    public static final int SNOW = 2131296281;

    public static final int SUN = 2131296282;

    private id() {}
  }

  public static final class string {
    public static final int app_name = 2131755055;

    private string() {}
  }

  public static final class styleable {
    public static final int[] WeatherView = {
      0x7f040032, 0x7f040196, 0x7f0401c6, 0x7f040259, 0x7f0402c0, 0x7f040355
    };

    public static final int WeatherView_angle = 0;

    public static final int WeatherView_fadeOutTime = 1;

    public static final int WeatherView_fps = 2;

    public static final int WeatherView_lifeTime = 3;

    public static final int WeatherView_numParticles = 4;

    public static final int WeatherView_startingWeather = 5;

    private styleable() {}
  }
}
