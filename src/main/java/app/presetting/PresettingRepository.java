/*
 * Storage for preset rows, looked up by project id and deleted by row id.
 */
package app.presetting;

public interface PresettingRepository {
    PresetSetting queryByProjectId(long proJectID);
    long insertOrReplace(PresetSetting presetSetting);
    void deleteById(long id);
}
