// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SocketWechatAccountBean {
    private List<WechatAccountBean> wechatAccountList;

    @JSONField(name = "WechatAccount")
    public List<WechatAccountBean> getWechatAccountList() {
        return wechatAccountList;
    }

    @JSONField(name = "WechatAccount")
    public void setWechatAccountList(List<WechatAccountBean> wechatAccountList) {
        this.wechatAccountList = wechatAccountList;
    }

    public static class WechatAccountBean {
        private String phone;

        @JSONField(name = "Phone")
        public String getPhone() {
            return phone;
        }

        @JSONField(name = "Phone")
        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
