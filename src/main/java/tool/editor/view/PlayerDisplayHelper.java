package tool.editor.view;

public interface PlayerDisplayHelper extends ProgressView {
    int getCurrentIndex();

    int getDuration();

    int getPosition();

    void play();

    void seekTo(int i);

    void setIndex(int i);

    void setRotation(int i);

    void setSpeed(int i);

    void setVolume(int i);

    void setZoom(int i);

    void stop();
}
