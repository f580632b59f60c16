/*
 * Holds one lazily created shared instance, built under a lock on the first getInstance call; its
 * release method takes an owner and performs no work.
 */
package lib.core.app.util;

/**
 * 界面销毁时释放它占用的资源；presenter 与组件已在各自的 onDestroy 中释放，这里没有别的要释放
 */
public class ReleaseHelper {
    private static ReleaseHelper instance;

    public static synchronized ReleaseHelper getInstance() {
        if (instance == null) {
            instance = new ReleaseHelper();
        }
        return instance;
    }

    public void release(Object owner) {
    }
}
