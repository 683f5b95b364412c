/*
 * Plain holder for one project's preset row: its own id, the owning project id, frame rate,
 * resolution code, and original stream width and height. The fields are public and also reachable
 * through getters and setters. PresettingDbUtil fills it from a project and copies it back.
 */
package app.presetting;

/**
 * 工程的预设配置，按工程 id 存取
 */

public class PresetSetting {
    public Long presettingId;
    public Long projectId;
    public int fps;
    public int resolution;
    public int width;
    public int height;
    public int getFps() {
        return fps;
    }

    public int getHeight() {
        return height;
    }

    public Long getProjectId() {
        return projectId;
    }

    public int getResolution() {
        return resolution;
    }

    public int getWidth() {
        return width;
    }

    public Long getPresettingId() {
        return presettingId;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPresettingId(Long presettingId) {
        this.presettingId = presettingId;
    }

    /**
     * The first argument is stored as presettingId.
     */
    public PresetSetting(Long id, Long projectId,  int fps, int resolution, int width, int height) {
        this.presettingId = id;
        this.projectId = projectId;
        this.fps = fps;
        this.resolution = resolution;
        this.width = width;
        this.height = height;
    }

    /**
     * Leaves both ids null and the numbers at 0 until they are set.
     */
    public PresetSetting() {
    }
}
