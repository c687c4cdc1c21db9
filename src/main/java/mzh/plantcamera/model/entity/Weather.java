/*
 * Gson fills this tree from the weather JSON by matching field names, so each field keeps the
 * reply's own spelling, such as HeWeather5 and daily_forecast. The reply holds a list of
 * HeWeather5Bean entries. Each entry carries a now block, with the temperature, the wind direction
 * and speed, and the condition text, and also a list of daily forecasts with min and max
 * temperatures. Every value is kept as a String.
 */
package mzh.plantcamera.model.entity;

import java.util.List;

/**
 * Gson model of the HeWeather v5 reply: only the parts the app reads.
 */
public class Weather {
    /**
     * Null when the reply has no HeWeather5 key; any other part missing from the reply also stays
     * null.
     */
    private List<HeWeather5Bean> HeWeather5;

    public List<HeWeather5Bean> getHeWeather5() {
        return HeWeather5;
    }

    public static class HeWeather5Bean {
        private NowBean now;
        private List<DailyForecastBean> daily_forecast;

        public NowBean getNow() {
            return now;
        }

        public List<DailyForecastBean> getDaily_forecast() {
            return daily_forecast;
        }
    }

    public static class NowBean {
        private String tmp;
        private WindBean wind;
        private CondBean cond;

        public String getTmp() {
            return tmp;
        }

        public WindBean getWind() {
            return wind;
        }

        public CondBean getCond() {
            return cond;
        }
    }

    public static class WindBean {
        private String dir;
        private String spd;

        public String getDir() {
            return dir;
        }

        public String getSpd() {
            return spd;
        }
    }

    public static class CondBean {
        private String txt;

        public String getTxt() {
            return txt;
        }
    }

    public static class DailyForecastBean {
        private TmpBean tmp;

        public TmpBean getTmp() {
            return tmp;
        }
    }

    public static class TmpBean {
        private String min;
        private String max;

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }
    }
}
