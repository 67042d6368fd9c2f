/*
 * Carries one donation-result message typed Type.DONATERES. The map constructor passes the decoded
 * key/value map to the Response base, then hands this bean and the same map to
 * MessagePack.getRcvGiveYuWanMsgBean. The no-argument constructor only sets the type and leaves
 * the fields to the setters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RcvGiveYuWanMsgBean extends Response implements Serializable{

    private String amount = "";
    private UserInfoBean userInfo = null;
    private String hitsCount = null;

    public String getAmount() {
        return amount;
    }

    public String getHitsCount() {
        return hitsCount;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setHitsCount(String hitsCount) {
        this.hitsCount = hitsCount;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // With no user info the result is a fixed placeholder, so amount and hitsCount are left
        // out of the text.
        if (userInfo == null){
            return "userInfoBean is null";
        }else{
            StringBuilder sb = new StringBuilder();
            sb.append("DanmakuBean{");
            sb.append("amount='").append(amount).append('\'');
            sb.append("hitsCount='").append(hitsCount).append('\'');
            sb.append("userinfo='").append(userInfo.toString());
            sb.append('}');
            return sb.toString();
        }
    }

    public RcvGiveYuWanMsgBean(HashMap<String, String> map) {
        super(map);
        // Assigned after super(map), so this value replaces any type the base constructor set.
        mType = Type.DONATERES;
        MessagePack.getRcvGiveYuWanMsgBean(this, map);
    }

    public RcvGiveYuWanMsgBean() {
        mType = Type.DONATERES;
    }
}
