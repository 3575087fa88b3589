package com.ralmero.baselib.base;

/**
 * Presenter 的基类接口
 **/
public interface IPresenter<T extends BaseView> {
    //将view 与 presenter 关联
    public void attachView(T view);

    //获取关联的 view
    public T getView();

    //解绑要做的操作
    public void detachView();
}
