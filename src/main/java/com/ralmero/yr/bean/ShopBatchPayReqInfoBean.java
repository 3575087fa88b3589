/*
 * Pairs a uid with an imid, both longs, set by the constructor and changeable through setters.
 */
package com.ralmero.yr.bean;

public class ShopBatchPayReqInfoBean {


    /**
     * The parameters are uid then imid, the reverse of the field order; both are long, so swapped
     * arguments still compile.
     */
    public ShopBatchPayReqInfoBean(long uid, long imid) {
        this.uid = uid;
        this.imid = imid;
    }

    /**
     * imid : 1
     * uid : 1
     */

    private long imid;
    private long uid;

    public long getImid() {
        return imid;
    }

    public long getUid() {
        return uid;
    }

    public void setImid(long imid) {
        this.imid = imid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
