/*
 * One-method interface that receives a url and a result object of any type.
 */
package app.core.callback;

/**
 * 把原生的处理结果回传给网页
 */
public interface JsCallback {
    void invoke(String url, Object data);
}
