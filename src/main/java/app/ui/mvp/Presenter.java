package app.ui.mvp;

/**
 * MVP Presenter 基类接口
 *
 * @param <V> View 类型
 */
public interface Presenter<V extends PresenterView> {

    /**
     * 绑定 View
     */
    void attachView(V view);

    /**
     * 解绑 View
     */
    void detachView();

}
