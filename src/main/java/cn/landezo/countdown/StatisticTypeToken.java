/*
 * Subclassing TypeToken captures Map<String, BeanWebStatistic> as a runtime type so Gson can
 * deserialize JSON objects into that map.
 */
package cn.landezo.countdown;

import cn.landezo.wapsdk.WapView;
import cn.landezo.wapsdk.bean.BeanWebStatistic;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class StatisticTypeToken extends TypeToken<Map<String, BeanWebStatistic>> {

    public StatisticTypeToken(WapView view) {
    }
}
