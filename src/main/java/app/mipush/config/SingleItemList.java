/*
 * A string list that starts holding one element, with that first string also kept in seed.
 */
package app.mipush.config;

import java.util.ArrayList;

/**
 * 带种子数据的 ArrayList<String>
 */
class SingleItemList extends ArrayList<String> {
    final String seed;

    SingleItemList(String log) {
        this.seed = log;
        add(log);
    }
}
