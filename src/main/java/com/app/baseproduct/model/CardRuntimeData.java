/*
 * Process-wide singleton that extends RuntimeData with app state: registries of open activities
 * and ad activities, a cached VIP flag backed by SpStorage, ad configuration, search data and the
 * oaid sent with HTTP requests. Activities are expected to register with addActivity or
 * addAdActivity and unregister with the matching remove method. The finish methods walk those
 * lists and compare simple class names. The VIP flag is read lazily from storage and written back
 * when it changes, and the oaid reaches HTTPCaller both when it is set and whenever the common
 * fields are rebuilt.
 */
package com.app.baseproduct.model;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import lib.core.util.SpStorage;

import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.SearchDate;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class CardRuntimeData extends RuntimeData {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public volatile static CardRuntimeData instance;

    public boolean isGetPost;

    public int is_report_step = 0;

    public boolean isRefresh;

    public String oaid;
    /**
     * -1 means not yet loaded; 1 means VIP.
     */
    public int isVip = -1;
    public List<NameValuePair> commonField = null;
    public ADConfigB adConfigB = new ADConfigB();
    public List<Activity> activityList = new ArrayList<>();
    public List<Activity> adActivityList = new ArrayList<>();
    public SearchDate searchDate;
    public static boolean isRefreshOrder = false;

    public static CardRuntimeData getInstance() {
        if (instance == null) {
            synchronized (CardRuntimeData.class) {
                if (instance == null) {
                    instance = new CardRuntimeData();

                }
            }
        }
        return instance;
    }

    /**
     * 添加activity
     */
    public void addActivity(Activity activity) {
        // The list accepts duplicates, and every add logs the simple names of all registered
        // activities under the ActivityTAG tag.
        if (activityList != null) {
            activityList.add(activity);
            for (Activity acti : activityList) {
                Log.d("ActivityTAG", acti.getClass().getSimpleName());
            }
        }
    }

    /**
     * 添加广告 Activity
     */
    public void addAdActivity(Activity activity) {
        if (adActivityList != null) {
            adActivityList.add(activity);
            for (Activity acti : adActivityList) {
                Log.d("ActivityTAG", acti.getClass().getSimpleName());
            }
        }
    }

    public void removeAdActivity(Activity activity) {
        if (adActivityList != null) {
            // List.remove drops only the first matching entry, so an activity added twice stays
            // registered once after one removal.
            adActivityList.remove(activity);
        }
    }

    public void finishActivity(String className) {
        if (activityList == null) {
            return;
        }
        for (Activity activity : activityList) {
            if (activity != null) {
                // Matching is by simple class name, so every registered activity of that class is
                // finished, whatever its package.
                if (TextUtils.equals(activity.getClass().getSimpleName(), className)) {
                    activity.finish();
                }
            }
        }
    }

    public void setIsVip(int ret) {
        // -1 and values equal to the current one are ignored, and any other value is cached and
        // persisted under the isVip key; for example, setIsVip(0) while isVip is -1 stores 0.
        if (isVip != ret) {
            if (ret != -1) {
                isVip = ret;
                SpStorage.getInstance().putInt("isVip", isVip);
            }
        }
    }

    public void setAdConfigB(ADConfigB adConfigB) {
        this.adConfigB = adConfigB;
    }

    public boolean getIsVip() {
        if (isVip == -1) {
            // The stored value replaces -1 when first read, and only 1 counts as VIP, so a stored
            // 0 or any other number returns false.
            isVip = SpStorage.getInstance().getInt("isVip");
        }
        return isVip == 1;
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    public void removeActivity(Activity activity) {
        if (activityList != null) {
            activityList.remove(activity);
        }
    }

    public void setSearchDate(SearchDate searchDate) {
        this.searchDate = searchDate;
    }

    public SearchDate getSearchDate() {
        return searchDate;
    }
    /**
     * Finishes every registered activity whose simple class name matches, like finishActivity, and
     * does not itself take entries out of the list.
     */
    public void removeActivity(String className) {
        if (activityList != null) {
            for (Activity activity : activityList) {
                if (activity != null) {
                    if (TextUtils.equals(activity.getClass().getSimpleName(), className)) {
                        activity.finish();
                    }
                }
            }
        }
    }

    public void finishActivityTo(String className) {
        if (activityList == null) {
            return;
        }
        for (Activity activity : activityList) {
            if (activity != null) {
                // Finishes every registered activity except those of the named class, which stay
                // open.
                if (!TextUtils.equals(activity.getClass().getSimpleName(), className)) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 栈内所有Activity退出
     */
    public void finishActivityAll() {
        if (activityList == null) {
            return;
        }
        for (Activity activity : activityList) {
            // Activities that are already finishing or destroyed are skipped, so finish is not
            // called on them again.
            if (activity!=null&&!activity.isDestroyed()&&!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 广告栈内所有Activity退出
     */
    public void finishAdActivityAll() {
        if (adActivityList == null) {
            return;
        }

        for (Activity activity : adActivityList) {
            if (activity!=null&&!activity.isDestroyed()&&!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public ADConfigB getAdConfigB() {
        return adConfigB;
    }

    public boolean isGetPost() {
        return isGetPost;
    }

    public void setGetPost(boolean getPost) {
        isGetPost = getPost;
    }


    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    /**
     * 初始化公共请求参数，并附带 oaid
     */
    @Override
    public void initCommonField() {
        // super builds the shared fields first, and oaid is added on top only when it is
        // non-empty.
        super.initCommonField();
        if(!TextUtils.isEmpty(oaid)){
            HTTPCaller.Instance().updateCommonField("oaid", oaid);
        }
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
        // Unlike initCommonField, this pushes the value to HTTPCaller even when it is null or
        // empty.
        HTTPCaller.Instance().updateCommonField("oaid", oaid);
    }
}
