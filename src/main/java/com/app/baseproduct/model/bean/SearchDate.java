/*
 * ORMLite-mapped search history row: two rows are equal when they have the same place name and
 * exactly the same coordinates, and the natural order puts the newest first.
 */
package com.app.baseproduct.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 地图搜索记录（hasHome 为 1 时是首页展示的地址）
 */
@DatabaseTable(tableName = "search_date")
public class SearchDate implements Serializable, Comparable<SearchDate> {
    /**
     * Assigned by the database on insert, so it is 0 on a new object and plays no part in equals.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = "hasHome")
    public int hasHome;
    @DatabaseField
    public long time;
    @DatabaseField
    public String name;
    @DatabaseField
    public double lat;
    @DatabaseField
    public double lon;

    public SearchDate() {
    }

    /** 同名同坐标的是同一个地点 */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchDate)) {
            return false;
        }
        SearchDate other = (SearchDate) o;
        // Coordinates are compared with exact ==, so 30.1 and 30.1000001 count as different
        // places.
        return lat == other.lat && lon == other.lon
                && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Uses only the name, which stays consistent with equals because equal records always
        // share a name.
        return name == null ? 0 : name.hashCode();
    }

    /** 新的排在前面 */
    @Override
    public int compareTo(SearchDate other) {
        // Reversed arguments make larger times sort first: times 100 and 200 sort as 200, then
        // 100. Records with equal times compare as 0 whatever their place.
        return Long.compare(other.time, time);
    }
}
