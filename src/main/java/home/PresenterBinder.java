/*
 * Generic getter and setter pair through which an implementer exposes a presenter of type T.
 */
package home;

/**
 * 功能: Presenter设置
 */
public interface PresenterBinder<T>{

    T getPresenter();

    void setPresenter(T presetner);
}
