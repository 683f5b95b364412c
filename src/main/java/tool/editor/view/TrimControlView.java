package tool.editor.view;

public interface TrimControlView extends ProgressView {
    int getDuration();

    int getPosition();

    void setRotation(int i);

    void setSpeed(int i);

    void setVolume(int i);

    void setZoom(int i);
}
