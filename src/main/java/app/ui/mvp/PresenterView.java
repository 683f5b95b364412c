package app.ui.mvp;

/**
 * MVP View 基类接口（空接口，仅用于泛型约束）
 */
public interface PresenterView {
}
