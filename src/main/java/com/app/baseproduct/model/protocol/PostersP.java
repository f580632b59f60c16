/*
 * Carries a response with a big and a small poster, both parsed as ADConfigB.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.ADConfigB;
import com.app.model.protocol.BaseProtocol;

/**
 * ClassName: 首页广告栏<br/>
 *
 */
public class PostersP extends BaseProtocol {

    /**
     * Same field names as HomePosterP but typed ADConfigB for both, so the two classes are not
     * interchangeable.
     */
    public ADConfigB poster_big;
    public ADConfigB poster_small;

    public ADConfigB getPoster_big() {
        return poster_big;
    }

    public ADConfigB getPoster_small() {
        return poster_small;
    }

    public void setPoster_big(ADConfigB poster_big) {
        this.poster_big = poster_big;
    }

    public void setPoster_small(ADConfigB poster_small) {
        this.poster_small = poster_small;
    }
}
