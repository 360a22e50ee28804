/*
 * Declares a key-value store that AdvPrefUtil writes through; each getter takes as its second
 * argument the value returned when the key is missing.
 */
package us.renbenix.advsdk.iinterface;

public interface IDataSave {
    void putDataLong(String key, long m);

    void putDataString(String key, String m);

    void putDataInt(String key, int m);

    int getDataInt(String key, int m);

    long getDataLong(String key, long m);

    String getDataString(String key, String m);
}
